/*
 * Splits a colon-separated server URI into host, path and port when constructed, falling back to
 * empty strings and port 0 when the text does not parse.
 */
package cip.service;

import cip.logger.LogLevel;

public class ServerAddress extends ServiceUri {

/**
 *  Raw URI looks like
 *  scheme:host:path:port
 */
 

  /** the server's host */
  private String host;

  /** the path */
  private String path;

  /** the server's port */
  private int port;


  public ServerAddress( String uri ) {
    super( uri );
    parse();
  }

  /**
   * Text before the first colon is skipped. For "x:alpha:beta:5060", host is "alpha", path is
   * "beta" and port is 5060. A missing colon or a non-numeric port throws, and all three fields
   * are reset.
   */
  private void parse() {
    try {
      String rawUri = getUri();
      int begin = 0;
      int end = rawUri.indexOf( ':' );
      begin = end + 1;
      end = rawUri.indexOf(':' , end + 1 );
      host = rawUri.substring( begin, end );

      begin = end + 1;
      end = rawUri.indexOf(':' , end + 1 );
      path = rawUri.substring( begin, end );

      begin = end + 1;
      port = Integer.parseInt( rawUri.substring( begin ));
    }
    catch( Exception ex ) {
       if( Log.isLoggable( LogLevel.DEBUG_LEVEL))
          Log.logger.log( ex );
       ex.printStackTrace();
       host = "";
       path = "";
       port = 0;
    }
  }
}
