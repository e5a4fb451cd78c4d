/*
 * Parses a URL string into scheme, host, path and either the raw query text or a table of
 * UrlEncoder name/value pairs, and buildUrl rebuilds a string from those parts. The constructor
 * runs each parse helper on the same input, and every helper works by indexOf searches for ':',
 * "//", '/', '?', '&' and '='. The constructor sets only one of params and query, but addParam can
 * later create params next to a query, and buildUrl then joins the two with '&'.
 */
package cip.service;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Url class:
 * encapsulates the concept of a Url/Uri
 * and makes it easier to parse parameters, etc.
 *
 */

public class Url extends ServiceUri {
    // private members
    private final String scheme;
    private final String host;
    private final String path;
    /**
     * Keyed by parameter name; stays null unless parseQuery found a '?' or addParam has run.
     */
    private Hashtable params = null;
    /**
     * Text after the first '?', or null when there is none or the query went into params.
     */
    private String query = null;

    /**
     * Constructor: creates a new url object.
     *
     * @param url to be parsed.
     */
    public Url(String url) {
        this(url, false);
    }

    /**
     * Constructor: creates a new url object.
     *
     * @param url to be parsed.
     * @param parseQuery if true, the URL's query string subparts
     *  will be extracted into param key/value pairs, if false,
     *  then the query string will be parsed directly into a single
     *  string.
     */
    public Url(String url, boolean parseQuery) {
        super(url);
        scheme = parseScheme(url);
        host = parseHost(url);
        path = parsePath(url);
        if (parseQuery) {
            params = parseParams(url);
        } else {
            query = parseQueryString(url);
        }
    }

    /**
     * builds a string containing the proper
     * url format.
     *
     * @return built url in string format.
     */
    public final String buildUrl() {
        // Without a scheme the result is "", so a string with no ':' rebuilds as empty.
        String url = "";
        if (!scheme.equals("")) {
            StringBuffer sb = new StringBuffer(scheme);
            sb.append("://");
            sb.append(host);
            sb.append('/');
            if (!path.equals("") || params != null || query != null) {
                sb.append(path);
                if (params != null || query != null) {
                    sb.append('?');
                    if (query != null) {
                        sb.append(query);
                    }
                    if (params != null) {
                        // Hashtable enumeration order is unspecified, so parameters can come out
                        // in a different order than they were added.
                        Enumeration e = params.elements();
                        char ch = '&';
                        // separate the query string from
                        // the following parameters
                        if (query != null) {
                            sb.append(ch);
                        }
                        while (e.hasMoreElements()) {
                            sb.append(e.nextElement().toString());
                            if (e.hasMoreElements()) {
                                sb.append(ch);
                            }
                        }
                    }
                }
            }

            url = sb.toString();
        }
        return url;
    }

    /**
     * Returns the built url.
     *
     * @return built url, in string format.
     */
    public String toString() {
        return buildUrl();
    }

    /**
     * add a parameter to this url.
     *
     * @param name to be added to url.
     * @param value associated with name.
     * @param encode true if name/value pair should be url encoded.
     */
    public final void addParam(String name, String value, boolean encode) {
        if (params == null) {
            params = new Hashtable();
        }
        // For an existing name only the value changes; the pair keeps the encode setting it was
        // first created with.
        if (params.containsKey(name)) {
            UrlEncoder.setValue(((UrlEncoder)params.get(name)), value);
        } else {
            UrlEncoder pair = new UrlEncoder(name, value, false ? encode : encode, null);
            params.put(name, pair);
        }
    }

    /**
     * add the parameters parsed from the given string to this url.
     *
     * @param name string holding the parameters.
     */
    public final void removeParam(String name) {
        // Parses the argument as a parameter string from index 0 and adds each pair with encode
        // false, replacing the values of names already present; only this local table is cleared
        // afterwards.
        Hashtable params = parseParamTable(name, 0);
        if (params != null) {
            Enumeration e = params.elements();
            while (e.hasMoreElements()) {
                UrlEncoder pair = (UrlEncoder) e.nextElement();
                addParam(UrlEncoder.getKey(pair),
                        UrlEncoder.getValue(pair), false);
            }
            params.clear();
        }
    }

    final String parseScheme(String url) {
        String result;
        int pos = url.indexOf(':');
        if (pos != -1) {
            result = url.substring(0, pos);
        } else {
            result = "";
        }
        return result;
    }

    public final String parseHost(String url) {
        String result;
        int start;
        int pos;

        // indexOf gives -1 when "//" is missing, which makes start 1; that value means there is no
        // host.
        start = url.indexOf("//") + 2;
        if (start != 1) {
            pos = url.indexOf('/', start);
            if (pos == -1) {
                result = url.substring(start);
            } else {
                result = url.substring(start, pos);
            }
        } else {
            result = "";
        }
        return result;
    }

    public final String parseHostname(String url) {
        String host;
        host = parseHost(url);
        // Drops the port part: "h:80" gives "h", and a host with no ':' is returned whole.
        int port = host.indexOf(':');
        if (port == -1) {
            return host;
        }
        return host.substring(0, port);
    }

    public final String parsePort(String url) {
        String host = parseHost(url);
        int port = host.indexOf(':');
        if (port == -1) {
            return "";
        }
        // Text after the first ':' of the host, "80" for "h:80", or "" when there is no port.
        return host.substring(port+1, host.length());
    }

    public final String withHost(String url, String host) {
        String result;
        int start, pos;

        start = url.indexOf("//") + 2;
        if (start != 1) {
            StringBuffer sb = new StringBuffer();
            pos = url.indexOf('/', start);
            String port = parsePort(url);
            sb.append(parseScheme(url));
            sb.append("://");
            sb.append(host);
            if (!(port.equals(""))) {
                sb.append(":" + port);
            }
            if (pos != -1) {
                sb.append("/");
                sb.append(url.substring(pos + 1, url.length()));
            }
            result = sb.toString();
        } else {
            result = "";
        }
        return result;
    }

    final String parsePath(String url) {
        String result;
        int start, pos;

        start = url.indexOf("//") + 2;
        if (start != 1) {
            // Adding 1 turns a missing '/' into 0, the no-path case; otherwise pos is the first
            // path character.
            pos = url.indexOf('/', start) + 1;
            if (pos != 0) {
                start = url.indexOf('?', pos);
                if (start != -1) {
                    result = url.substring(pos, start);
                } else {
                    result = url.substring(pos);
                }
            }
            else {
                result = "";
            }
        } else {
            result = "";
        }
        return result;
    }

    private final String parseQueryString(String url) {
        String result = null;
        int start;
        start = url.indexOf('?');
        if (start != -1) {
            result = url.substring(start + 1);
        }
        return result;
    }

    public final Hashtable parseParams(String url) {
        int start;
        start = url.indexOf('?');
        // null when there is no '?'; otherwise parsing starts just after it.
        if (start == -1) {
            return null;
        }
        ++start;
        return parseParamTable(url, start);
    }

    private final Hashtable parseParamTable(String url, int start) {
        Hashtable params = null;

        // skip the ampersand characters at the start of the parameters
        char delimiter = '&';
        // Skips leading '&' characters, so "u?&&x=1" starts parsing at "x=1".
        while (url.indexOf(delimiter, start) == start && url.length() > 1) {
            if (start++ == url.length()) {
                return null;
            }
        }

        while (start != -1) {
            // Each pass reads one pair at start and then moves past the next '&'. An empty segment
            // gives a null pair and stops parsing, and a repeated name replaces the earlier pair.
            UrlEncoder pair = parseParam(url.substring(start));
            if (pair == null) {
                break;
            }
            start = url.indexOf(delimiter, start);
            if (start != -1) {
                ++start;
            }
            if (params == null) {
                params = new Hashtable();
            }
            params.put(UrlEncoder.getKey(pair), pair);
        }

        return params;
    }

    private UrlEncoder parseParam(String url) {
        UrlEncoder pair = null;
        String nvp;
        char delim = '&';
        int delimIndex = url.indexOf(delim);
        if (delimIndex != -1) {
            nvp = url.substring(0, delimIndex);
        } else {
            nvp = url;
        }
        char nvpDelim = '=';
        int nvpIndex = nvp.indexOf(nvpDelim);
        nvpIndex ++;
        // nvpIndex is 0 only when there is no '='. Then a non-empty segment becomes a name with a
        // null value, so "flag" gives (flag, null), while "a=b=c" gives name "a" and value "b=c".
        if (nvpIndex != 0) {
            String value;
            String name = nvp.substring(0, nvpIndex -1);
            value = nvp.substring(nvpIndex);
            pair = new UrlEncoder(name, value, false, null);
        } else {
            if (nvp.length() > 0) {
                pair = new UrlEncoder(nvp, null, false, null);
            }
        }
        return pair;
    }
}
