/*
 * Parses and extends a colon-separated notification uri of the form Notify:http:host:port:path,
 * which may be followed by parameters and further colon-joined fields. The constructor hands the
 * raw string to BaseUri, and parseUri must then be called to fill the fields. Until a parse
 * reaches them, host, port, path and protocol stay null, while parameters and extraParams start as
 * empty strings. appendToUri and the setters built on it rewrite only the stored uri string, so
 * the parsed fields show the new text only after parseUri runs again.
 */
package cip.xsi;

import cip.logger.LogLevel;
import cip.service.BaseUri;
import cip.util.StringUtil;

public class NotifyUri extends BaseUri {

    private final static String directive = "Notify";
    private final static String defaultProtocol = "http";
    /**
     * At least five tokens are required: directive, protocol, host, port and path. A uri with
     * fewer is rejected before any field is set.
     */
    private final static int minTokens = 5;
    private final static int maxTokens = 7;
    private final static int minPort = 1;
    private final static int maxPort = 65535;
    private String protocol;
    private String host;
    private String port;
    private String path;
    private String parameters;
    private String extraParams;
    /**
     * Set true only when a parse walks every token. Each rejection returns it without changing it.
     */
    private boolean parsed = false;

    public NotifyUri (String uri) {
        super(uri);
        // Empty rather than null, so appendToUri can call equals on parameters and getExtraParams
        // returns a string before any parse.
        this.extraParams = "";
        this.parameters = "";
    }

    public final boolean parseUri () {

        String uri = getUri();
        String tkns[] = StringUtil.split(uri, ':');
        int count = tkns.length;

        if (count < minTokens) {
            if (XsiLogger.isLoggable(LogLevel.WARN_LEVEL)) {
                XsiLogger.logger.logWarn(getClass().getName(), "?",
                                           "NotifyUri::parseUri--(Invalid URI--(Too few tokens)"
                                           + uri  + ")\n");
            }
            return parsed;
        }

        // Each token fills the slot for its position. A field assigned earlier in the loop keeps
        // its new value even if a later token causes rejection; for example, a bad port leaves
        // protocol and host set.
        for (int i = 0; i < count; i++) {
            String tkn = tkns[i];

            switch (i) {
                case 0:
                   // Exact, case-sensitive match, so "notify" is rejected.
                   if (tkn.equals(directive) == false) {
                       if (XsiLogger.isLoggable(LogLevel.WARN_LEVEL)) {
                           XsiLogger.logger.logWarn(getClass().getName(), "?",
                                               "NotifyUri::parseUri--(Invalid URI--(Invalid Directive)"
                                                  + uri  + ")\n");
                       }
                       return parsed;
                   }
                   break;
                 case 1:
                   if (tkn.equals(defaultProtocol) == false) {
                       if (XsiLogger.isLoggable(LogLevel.WARN_LEVEL)) {
                           XsiLogger.logger.logWarn(getClass().getName(), "?",
                                               "NotifyUri::parseUri--(Invalid URI--(Invalid protocol)"
                                                  + uri  + ")\n");
                       }
                       return parsed;
                   }
                   else {
                       protocol = tkn;
                   }
                   break;
                case 2:
                   host = tkn;
                   break;
		case 3:
                   try {
		       // The token is only checked as an integer and its original text is stored. "080"
		       // passes as 80, but getPort returns "080". Both 0 and 65536 fall outside 1..65535
		       // and are rejected.
		       int intPort = Integer.parseInt(tkn);
                       if (intPort > maxPort || intPort < minPort) {
                           if (XsiLogger.isLoggable(LogLevel.WARN_LEVEL)) {
                               XsiLogger.logger.logWarn(getClass().getName(),
                                                         "?",
                                                         "NotifyUri::parseUri--(Invalid URI--(Invalid port)"
                                                      + uri  + ")\n");
                           }
                     
                           return parsed;
                       }
                   }
                   catch (NumberFormatException e) {
                       if (XsiLogger.isLoggable(LogLevel.WARN_LEVEL)) {
                           XsiLogger.logger.logWarn(getClass().getName(), "?",
                                               "NotifyUri::parseUri--(Invalid URI--(Invalid port)"
                                                  + uri  + ")\n");
                       }
                       return parsed;
                   }
	 	 
		   port = tkn;
		   break;
		case 4:
		   path = tkn;
		   break;
				
		case 5:
		   parameters = tkn;
		   break;
		case 6:
		   extraParams = tkn;
		   break;
	        default:
		   // Tokens past the seventh are rejoined with colons. For example, "...:/p:user=a:x:y"
		   // gives parameters "user=a" and extraParams "x:y".
		   extraParams += ":" + tkn;
                   break;
            }
        }

        parsed = true;
        return parsed;
    }

    public final String getProtocol () {
        return protocol;
    }
    
    public final String getHost () {
         return host;
    } 

    public final String getPort () {
         return port;
    }

    public final String getPath () {
         return path;
    }

    public final String getParameters () {
         return parameters;
    }

    public final String getExtraParams () {
         return extraParams;
    }

    /**
     * The fields and the body under the names the 002 callers use: the server is the host, the
     * credentials are the parameters, and the body (data, payload) is the extra parameters, set
     * by appending it to the uri.
     */
    public final String getServer () {
         return host;
    }

    public final String getCredentials () {
         return parameters;
    }

    public final String getData () {
         return extraParams;
    }

    public final String getBody () {
         return extraParams;
    }

    public final String getPayload () {
         return extraParams;
    }

    public void setBody (String body) {
        appendToUri(body);
    }

    public void setPayload (String payload) {
        appendToUri(payload);
    }

    public final String toUri () {
        return getUri();
    }

    public void appendToUri (String arg) {

        // Only the stored uri changes. Host, path, parameters and the other fields keep their
        // values until parseUri runs again.
        StringBuffer newUri = new StringBuffer(getUri().length() + arg.length());
        newUri.append(getUri());

        // With empty parameters an empty field is written before arg, so "Notify:http:h:80:/p"
        // plus "b" becomes "Notify:http:h:80:/p::b". Otherwise only ":b" is added.
        if (parameters.equals("")) {  // first make sure parameters are not there
            newUri.append(":");
        }
        newUri.append(":");
        newUri.append(arg);
        setUri(newUri.toString());

    }

    // The names 002 cip.service.XsiMenuResponse calls.

    public void addParam (String param) {
        appendToUri(param);
    }

    public final String buildUri () {
        return getUri();
    }
}
