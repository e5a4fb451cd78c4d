/*
 * Holds the outcome of one HTTP client request. It is created with its connection, session id and
 * URL, filled in by populate once a result is known, and then read through getters by whatever
 * handles the response. conId stays -1 until setConId is called.
 */
package cip.http;

import app.io.PathResolver;

public final class HttpClientResponse {
   private final HttpClientConnection connection;

   public HttpClientConnection getConnection() {
      return connection;
   }

   HttpClientResponse(HttpClientConnection connection, int sessionId, String url) {
      this.connection = connection;
      this.sessionId = sessionId;
      this.url = url;
      conId=-1;
   }

   public void setConId(int id) {
      conId=id;
   }

   void populate(int mimeType, String filePath, int status, int type, int refreshSeconds, String redirectUrl, String cookie, int flags,
   String resultPath, long date, long expires) {
      this.mimeType = mimeType;
      this.filePath = filePath;
      this.status = status;
      this.type = type;
      this.redirectUrl = redirectUrl;
      this.flags = flags;
      this.refreshSeconds = refreshSeconds;
      this.cookie = cookie;
      // The given path is always prefixed with PathResolver.SCRATCHPAD_PREFIX, so an empty
      // resultPath yields the prefix alone.
      this.resultPath = PathResolver.SCRATCHPAD_PREFIX + resultPath;
      // An expires of 0 means the response never counts as expired. Otherwise it is expired only
      // when date is strictly later: date 1000 with expires 900 gives expired, while equal values
      // do not.
      if(expires ==0){
        expired=false;
      }
      else{
        expired=( (date-expires ) > 0);
      }
   }

   
   public String getUrl() {
      return url;
   }

   public int getMimeType() {
      return mimeType;
   }

   public String getFilePath() {
      return filePath;
   }

   public int getStatus() {
      return status;
   }

   public int getType() {
      return type;
   }

   public int getConId() {
      return conId;
   }

   public int getSessionId() {
      return sessionId;
   }

   public boolean hasCookie() {
      return !cookie.equals("");
   }

   public boolean hasRefresh() {
      return refreshSeconds != 0;
   }

   /**
    * Multiplying by 1000L makes the product a long, so large second counts cannot overflow int; 5
    * seconds gives 5000.
    */
   public long getRefreshMillis() {
      return refreshSeconds * 1000L;
   }

   public String getCookie() {
      return cookie;
   }

   public String getRedirectUrl() {
      return redirectUrl;
   }

  public boolean isExpired() {
      return expired;
   }

  public String getResultPath(){
     return resultPath;
  }


   private final String url;
   private int mimeType;
   private String filePath;
   private int status;
   private int type;
   private int flags;
   private int refreshSeconds;
   public int conId;
   private String cookie;
   private String redirectUrl;
   private int sessionId;
   private boolean expired = false;
   private String resultPath;  
   
   public String toString(){
      StringBuffer buff=new StringBuffer("Response ");
      buff.append("\nmime:");
      buff.append(mimeType);
      buff.append(" type:");
      buff.append(type);
      buff.append(" refresh: ");
      buff.append(refreshSeconds);
      buff.append(":" );
      buff.append( cookie );
      buff.append(" result:");
      buff.append(resultPath);
      return buff.toString();
   }

    private static final int DEFAULT_TIMEOUT = 30000;


    // The names of the 001 callers (cip.service.ResponseWrapper).

    public boolean isStale() {
       // These delegate to the methods above under the names those callers use.
       return isExpired();
    }

    public boolean isRefreshable() {
       return hasRefresh();
    }

    public boolean hasRedirect() {
       // An empty string means no redirect.
       return !redirectUrl.equals("");
    }
}
