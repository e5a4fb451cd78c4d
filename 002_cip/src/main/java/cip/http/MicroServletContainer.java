/*
 * Dispatches servlet and CGI requests. requestServlet derives a context path from the URL, reuses
 * or creates the HttpSession stored for that context, asks the shared MicroServletTask scheduler
 * for the servlet and queues the request with it; requestCgi wraps the URL and output file in a
 * push message and submits it to the push request service. All dispatch state is static and shared
 * by every instance: the constructor creates the scheduler and tables only while they are still
 * null, and onUnload shuts the scheduler down and sets it to null.
 */
package cip.http;

import net.jalvovia.TimestampHolder;
import net.jalvovia.MicroServletTask;
import net.jalvovia.MicroServlet;
import net.jalvovia.HttpSession;
import net.jalvovia.HttpRequest;
import net.jalvovia.HttpConnection;
import net.jalvovia.HttpCallbackAdapter;
import net.jalvovia.FileWriteTask;
import cip.logger.LogLevel;
import cip.system.SystemManager;

import java.util.Hashtable;

public final class MicroServletContainer extends cip.system.ModuleBase {

  public MicroServletContainer()
  {
    // pushChannel is static but replaced on every construction, unlike the structures created
    // below only when null.
    pushChannel=new HttpCallbackAdapter();

    if (servletScheduler == null)
          servletScheduler = new MicroServletTask(this, POOL_SIZE);
    if (contexts == null)
      contexts=new Hashtable();
    if (servletRegistry == null )
      servletRegistry = new Hashtable();
  }

  public boolean onLoad()
  {
     return true;
  }

  protected void onUnload()
  {
     if (TraceLog.isEnabled(LogLevel.DEBUG))
        TraceLog.log.debug(getClass().getName(), "?", "shuting down");

     // After this, the static scheduler stays null until a new container is constructed.
     servletScheduler.shutDown();
     servletScheduler = null;
     super.onUnload();
  }

  /**
   * Returns everything before the last slash, or "/" when the slash is first or absent:
   * "/a/b/page" gives "/a/b", "/page" and "page" give "/", and "/a/b/" gives "/a/b".
   */
  private static String getContextPath(String path)
  {
     String res="/";
     int pos;
     pos=path.lastIndexOf('/');
     if (pos  !=0 && pos != -1 )
        res=path.substring(0,pos);

     if (TraceLog.isEnabled(LogLevel.DEBUG))
        TraceLog.log.debug(LOG_TAG,"?","path:["+path+"] context:["+res+"]");

     return res;
  }

  // request servlet, return 1 on success
  static int requestServlet(int taskId, int sessionId, String url, 
     String method, String contentType, String dataType, String charSet,
     String data, String body, String resultFile )
  {
      MicroServlet hrd=null;
      HttpSession context;
      String cntext;

      cntext=getContextPath(url);

      // Requests whose URLs share a directory share one HttpSession, created on the first request
      // for that context and kept in contexts.
      context=(HttpSession)contexts.get(cntext);

      if(context == null)
      {
         context= new HttpSession(cntext);
         contexts.put(cntext, context);
      }

      if (TraceLog.isEnabled(LogLevel.DEBUG))
      {
         String msg=new StringBuffer("requestServlet: id:")
            .append(taskId)
            .append(" path:[")
            .append(url)
            .append("] param:[")
            .append(data)
            .append("] result: ")
            .append(resultFile)
            .toString();
         TraceLog.log.debug(LOG_TAG,"?",msg);
      }

      // A servlet that cannot be obtained gives 0 and nothing is queued. Otherwise the request and
      // its result connection are linked both ways before the request goes to the scheduler, and 1
      // is returned.
      hrd = servletScheduler.getServlet(url, context );
      if( hrd == null )
      {
         if (TraceLog.isEnabled(LogLevel.SEVERE))
          TraceLog.log.severe(LOG_TAG, "?", "not able to load servlet:" + url);
        return 0;
      }
      else
      {
         HttpRequest req=new HttpRequest(sessionId, url, method, contentType, dataType, charSet, data, body, context, hrd);
         HttpConnection rc=new HttpConnection(taskId, resultFile, req);
         req.setConnection(rc);

         if (TraceLog.isEnabled(LogLevel.DEBUG))
             TraceLog.log.logTrace(LOG_TAG,"?","enqueued request for servlet:"+hrd.getName());

         servletScheduler.setPendingCall(req);
      }

      return 1;

  }

   protected static MicroServlet lookupServlet(String path)
   {
      return (MicroServlet)servletRegistry.get(path);
   }

   // Queue a cgi request
   static void requestCgi(int taskId, String url, String result_file)
   {
      if (TraceLog.isEnabled(LogLevel.DEBUG))
      {
         String msg=new StringBuffer("requestCgi index:")
            .append(taskId)
            .append(" input: ")
            .append(url)
            .append(" output: ")
            .append(result_file)
            .toString();
         TraceLog.log.debug(LOG_TAG,"?",msg);
      }
      XmlResponseReader xmlReader = new XmlResponseReader(url);
      FileWriteTask responseWriter = new 
         FileWriteTask(taskId, result_file);
      // The push service is looked up by its class, and its interface is taken with the same
      // class, so one cached class object serves both calls.
      cip.push.PushRequestHandler service =         
      (cip.push.PushRequestHandler) SystemManager.getService( (pushServiceClass ==
          null) ? (pushServiceClass = class$("cip.push.PushRequestHandler"))
                                                    : pushServiceClass).getInterface( (pushServiceClass == null) ? (pushServiceClass = class$("cip.push.PushRequestHandler")) : pushServiceClass);
      
      cip.push.PushMessage pushRequest = new cip.push.PushMessage(xmlReader,responseWriter, pushChannel);
      // The message is only submitted; this method reports nothing back to its caller.
      service.submit(pushRequest);

      return;
   }

   /**
    * The session named by a JSESSIONID cookie, or null.
    */
   public static TimestampHolder findSession(String id)
   {
      return (TimestampHolder)sessions.get(id);
   }

   /**
    * Hands a finished request back to the shared scheduler as an asynchronous request.
    */
   public static void complete(HttpRequest req)
   {
      servletScheduler.addAsyncRequest(req);
   }

   static Class class$(String className) {
      try {
         return Class.forName(className);
      }
      catch (ClassNotFoundException cnfe) {
         throw new NoClassDefFoundError(cnfe.getMessage());
      }
   }

   //scheduler pool size
   private static final int POOL_SIZE=5;

   private static final int MAX_QUEUE_SIZE=15;
   private static String LOG_TAG="MicroServletContainer";

   private static MicroServletTask servletScheduler;
   /**
    * Keyed by context path as produced by getContextPath.
    */
   private static Hashtable contexts;
   private static Hashtable servletRegistry;

   private static cip.push.ResponseHandler pushChannel;
   private static Hashtable sessions = new Hashtable();
   static Class pushServiceClass;
}
