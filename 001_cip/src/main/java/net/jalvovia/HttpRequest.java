/*
 * Holds one incoming request to a micro servlet, parsed once in the constructor. Host, language,
 * referer and user agent become headers, and the path yields a context path. For type 1 the body
 * is split into parameters. The cookie string is split into cookies, and the JSESSIONID cookie is
 * used to look up and refresh an existing session instead of being stored. The connection is
 * attached later through setConnection, and cancel needs it to be set.
 */
package net.jalvovia;

import cip.http.MicroServletContainer;
import cip.logger.LogLevel;

import java.util.Hashtable;

public class HttpRequest {
   public static final String AUTH_BASIC = "BASIC";
   public static final String AUTH_CLIENT_CERT = "CLIENT_CERT";
   public static final String AUTH_DIGEST = "DIGEST";
   public static final String AUTH_FORM = "FORM";

   public static final String HEADER_HOST = "Host";
   public static final String HEADER_CONTENT_LANGUAGE = "Content-Language";
   public static final String HEADER_REFERER = "Referer";
   public static final String HEADER_USER_AGENT = "User-Agent";

   public static final String COOKIE_SESSION_ID = "JSESSIONID";
   
   private boolean authenticated;
   private int type;
   private String url;
   private String contextPath;
   private String body;
   private String host;
   private String contentLanguage;
   private Hashtable headers;
   private Hashtable parameters;
   private Hashtable cookies;
   TimestampHolder session;
   HttpSession responseSink;
   HttpConnection connection;
   MicroServlet authenticator;


   public HttpRequest( int type, String path, String host, String referer, String userAgent, String contentLanguage, String body, String cookies, HttpSession responseSink, MicroServlet authenticator ) {
      int i;
      int j;
      String cookieName;
      String cookieValue;

      this.type = type;
      this.url = path;
      this.host = host;
      this.contentLanguage = contentLanguage;
      this.responseSink = responseSink;
      session = null;
      this.authenticator = authenticator;
      headers = new Hashtable();
      parameters = new Hashtable();
      this.cookies = new Hashtable();

      // Only non-null values are stored, since Hashtable rejects null values.
      if ( host != null ) {
         headers.put( HEADER_HOST, host );
      }

      if ( contentLanguage != null ) {
         headers.put( HEADER_CONTENT_LANGUAGE, contentLanguage );
      }

      if ( referer != null ) {
         headers.put( HEADER_REFERER, referer );
      }

      if ( userAgent != null ) {
         headers.put( HEADER_USER_AGENT, userAgent );
      }

      // compute contextPath
      j = path.lastIndexOf( '/' );
      // The context path is everything before the last slash: "/CGI/Java/CallInfo3" gives
      // "/CGI/Java", "/x" gives an empty string, and a path without a slash gives null.
      if ( j == -1 ) {
         contextPath = null;
      }
      else {
         contextPath = path.substring( 0, j );
      }

      if ( HttpLogger.isLoggable( LogLevel.INFO_LEVEL ) ) {
         HttpLogger.traceLogger.logDebug( getClass().getName(), "?", "context: " + contextPath + " path: " + path );
      }

      // type 1: the body string holds the request parameters
      if ( type == 1 ) {
         // The body is used up as parameters and not kept; the result of parseParams is stored in
         // authenticated.
         authenticated = parseParams( parameters, body );
         this.body = null;
      }
      else {
         this.body = body;
      }

      // Pairs are separated by single spaces, and a name ends at its first '='. For
      // "JSESSIONID=abc lang=en", the first pair is handled at the space and "lang=en" by the step
      // after the loop.
      if ( cookies != null ) {
         i = 0;
         cookieName = null;
         cookieValue = null;


         for ( j = 0; j < cookies.length(); j++ ) {
            if ( cookies.charAt( j ) == '=' ) {
               // Once a name is set, further '=' characters fall inside the value, so "k=a=b"
               // gives the value "a=b".
               if ( cookieName == null ) {
                  cookieName = cookies.substring( i, j );
                  i = j + 1;
               }
            }
            else if ( cookies.charAt( j ) == ' ' ) {
               cookieValue = cookies.substring( i, j );
               if ( cookieName.compareTo( COOKIE_SESSION_ID ) == 0 ) {
                  // The session cookie is not put into cookies. A found session gets clearDirty
                  // and updateTime; an unknown id leaves session null.
                  session = MicroServletContainer.findSession( cookieValue );
                  if ( session != null ) {
                     session.clearDirty();
                     session.updateTime();
         if ( HttpLogger.isLoggable( LogLevel.INFO_LEVEL ) ) {
            HttpLogger.traceLogger.logDebug( getClass().getName(), "?", "session:[" + cookieName + "]" );
         }
                  }
                  else {
         if ( HttpLogger.isLoggable( LogLevel.INFO_LEVEL ) ) {
            HttpLogger.traceLogger.logDebug( getClass().getName(), "?", "session:[" + cookieName + "] not found!" );
         }
                  }
               }
               else {
                  this.cookies.put( cookieName, new NameValuePair( cookieName, cookieValue ) );
         if ( HttpLogger.isLoggable( LogLevel.INFO_LEVEL ) ) {
            HttpLogger.traceLogger.logDebug( getClass().getName(), "?", "cookie inserted: " + cookieName + " " + cookieValue );
         }
               }
               // Restarts after the space so the next pair is parsed from scratch.
               i = j + 1;
               cookieName = null;
            }
         }
         // Handles the last pair, which has no trailing space, in the same way as the loop.
         if ( cookieName != null ) {
            cookieValue = cookies.substring( i, cookies.length() );
            if ( cookieName.compareTo( COOKIE_SESSION_ID ) == 0 ) {
               session = MicroServletContainer.findSession( cookieValue );
               if ( session != null ) {
                  session.clearDirty();
                  session.updateTime();
         if ( HttpLogger.isLoggable( LogLevel.INFO_LEVEL ) ) {
            HttpLogger.traceLogger.logDebug( getClass().getName(), "?", "session:[" + cookieName + "]" );
         }
               }
               else {
         if ( HttpLogger.isLoggable( LogLevel.INFO_LEVEL ) ) {
            HttpLogger.traceLogger.logDebug( getClass().getName(), "?", "session:[" + cookieName + "] not found!" );
         }
               }
            }
            else {
               this.cookies.put( cookieName, new NameValuePair( cookieName, cookieValue ) );
         if ( HttpLogger.isLoggable( LogLevel.INFO_LEVEL ) ) {
            HttpLogger.traceLogger.logDebug( getClass().getName(), "?", "cookie inserted: " + cookieName + " " + cookieValue );
         }
            }
         }
      }
      else {
         if ( HttpLogger.isLoggable( LogLevel.INFO_LEVEL ) ) {
            HttpLogger.traceLogger.logDebug( getClass().getName(), "?", "no Cookies" );
         }
      }
   }

   /**
    * Splits "name=value&name=value" into aHashtable. Returns false for a null string and when the
    * text ends in a complete pair. Returns true for an empty string, for a trailing '&', and when
    * an '&' is reached with no name pending, which stops parsing early. For "a=1&b=2" both pairs
    * are stored and false is returned; for "a=1&b" only a is stored and true is returned.
    */
   private boolean parseParams( Hashtable aHashtable, String aString ) {
      int i, j;
      String name, value;

      if ( aString != null ) {
         j = 0;
         name = null;
         value = null;

         for ( i = 0; i < aString.length(); i++ ) {
            if ( aString.charAt( i ) == '=' ) {
               // Each '=' restarts the name, so "a=b=c" stores c under b.
               name = aString.substring( j, i );
               j = i + 1;
            }

            if ( aString.charAt( i ) == '&' ) {
               if ( name == null ) {
                  return true;
               }
               else {
                  value = aString.substring( j, i );
                  j = i + 1;
                  aHashtable.put( name, value );
         if ( HttpLogger.isLoggable( LogLevel.INFO_LEVEL ) ) {
            HttpLogger.traceLogger.logDebug( getClass().getName(), "?", "inserted: " + name + " " + value );
         }
                  name = null;
               }
            }
         }
         if ( name == null ) {
            return true;
         }
         else {
            value = aString.substring( j, aString.length() );
            aHashtable.put( name, value );
         if ( HttpLogger.isLoggable( LogLevel.INFO_LEVEL ) ) {
            HttpLogger.traceLogger.logDebug( getClass().getName(), "?", "last inserted: " + name + " " + value );
         }
         }
      }

      return false;
   }

   public String getParameter( String name ) {
      return (String)parameters.get( name );
   }

   /** The path the request was made for, e.g. "/CGI/Java/CallInfo3". */
   public String getPath() {
      return url;
   }

   public String getHost() {
       return host;
   }

   public void setConnection( HttpConnection aHttpConnection ) {
      connection = aHttpConnection;
   }

   public HttpConnection getConnection() {
      return connection;
   }

   public MicroServlet getAuthenticator() {
      return authenticator;
   }
   
   public int getType(){
       return type;
   }
   
   /**
    * Sets the request type to 4 and suspends the attached connection, so its next finish reports
    * nothing; the connection must have been set, or this throws NullPointerException.
    */
   public void cancel() {
      type = 4;
      connection.suspend();
   }
}
