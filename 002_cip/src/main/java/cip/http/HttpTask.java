/*
 * Runs the HTTP module: it owns a static table of ten client sessions indexed by session id, and
 * turns configuration and request calls into commands placed on a RequestQueue. onPreload must run
 * before any enqueuing method, since it creates the queue, the queue listener and the server
 * thread; onLoad then reads device properties, pushes initial values, attaches listeners and maps
 * servlets, and onUnload undoes the registrations. getClientConnection2 hands out session slots,
 * revoking the oldest active session when eight or more slots are taken. Results come back through
 * the static requestDone, which fills in the response and forwards it, under the session lock, to
 * the connection owning that session.
 */
package cip.http;

import net.jalvovia.NameValueArrays;
import net.jalvovia.HttpTaskPropertyListener;
import net.jalvovia.HttpService;
import net.jalvovia.HttpProxy;
import net.jalvovia.HttpMessage;
import cip.logger.LogLevel;
import cip.props.BooleanProperty;
import cip.props.IPropertyListener;
import cip.props.Property;
import cip.props.PropertyException;
import cip.props.PropertyManagerServices;
import cip.props.StringListProperty;
import cip.props.StringProperty;
import cip.system.Listener;
import cip.system.MessageFamily;
import cip.system.ModuleBase;
import cip.system.ServiceThread;
import cip.system.ServiceInterface;
import cip.system.SystemManager;

public class HttpTask extends ModuleBase implements HttpTaskService {
   /**
    * A status of 0 is logged as a start-up error; any other status is ignored.
    */
   public static void initialized(int status) {
      if (status == 0) {
         if (TraceLog.isEnabled(LogLevel.ERROR))
            TraceLog.log.error("HttpTask", "?", "HTTP Error Starting");
      }
   }

   /**
    * Returns the object most recently constructed, or null before any construction.
    */
   public static HttpTask getTask() {
      return instance;
   }

   /**
    * getTask under the name HttpTaskPropertyListener uses.
    */
   public static HttpTask getNativeTask() {
      return instance;
   }

   static MessageFamily getPropertyServices() {
      return propertyManager;
   }


   private static HttpTask getInstance() {
      return instance;
   }

   /**
    * For a name such as "foo" it reads "device.servlets.foo" into ret[0] and
    * "device.servlets.foo.path" into ret[1]. If either property is missing, the whole result is
    * null rather than a half-filled array.
    */
   private static String[] readServletConfig(String name) {
      String[] ret = new String[2];

      try {

         PropertyManagerServices sp = SystemManager.getPropertyServices();
         String dp = SERVLETS_PREFIX + name;

         StringProperty sprop = (StringProperty) sp.getProperty(dp);
         ret[0] = sprop.getValue();

         sprop = (StringProperty) sp.getProperty(dp + ".path");
         ret[1] = sprop.getValue();

      } catch (PropertyException pe) {
         ret = null;
      }

      return ret;
   }

   public Listener getInterface(Class key) {
      Listener si = null;

      // The class object is looked up once and cached in serviceClass. Only the HttpTaskService key yields the
      // queue handle; any other key falls through to the base module.
      if (key.equals( (serviceClass == null) ? (serviceClass = class$("cip.http.HttpTaskService")) : serviceClass)) {
         // queueHandle is null until onPreload has registered the queue listener.
         si = queueHandle;
      }
      else {
         si = super.getInterface(key);
      }

      return si;
   }

   public boolean onPreload() {
      // Nothing is registered when the base preload fails, and that failure is returned unchanged.
      boolean success = super.onPreload();

      if (success) {
         // Register log hook
         TraceLog.hook.register(TraceLog.hookId, TraceLog.hookHandler);

         // The handle stored here is what getInterface hands out for the HttpTaskService key.
         queueHandle = (HttpTaskService) getQueueManager().register(
                 new QueueListener(this), HttpTaskService.QUEUE_KEY);

         SystemManager.registerService( (serviceClass == null) ? (serviceClass = class$("cip.http.HttpTaskService")) : serviceClass, this);

         // Create our RequestQueue
         requestQueue = new RequestQueue(this);

         // Create and start our ServerThread
         serverThread = new ServerThread(this, "HttpServerThread");
         serverThread.start();

      }

      return success;
   }

   /**
    * Each property is read in its own try block, so a missing property affects only its own
    * setting. The setters go through instance, so the constructor must have run, and onPreload
    * must have created the request queue they enqueue into.
    */
   public boolean onLoad() {
      Property property;

      try {
          property = (BooleanProperty) (SystemManager.getPropertyServices())
                   .getProperty("device.settings.config.vendorconfig.webaccess");
          property.addListener(propertyListener);
      }
      catch(PropertyException pe)
       {
        // A missing web-access property is created with the value true and added to the property
        // services, so later changes still reach the listener.
        property = new BooleanProperty(true);

        try
      {
           SystemManager.getPropertyServices()
                   .addProperty(property, "device.settings.config.vendorconfig.webaccess",
                                false);
           property.addListener(propertyListener);
      }
      catch(PropertyException pe2)
       {
          if(TraceLog.isEnabled(LogLevel.INFO))
             TraceLog.log.logException(pe2);
      }
      }

    try{
      StringProperty stringProperty;
      stringProperty= (StringProperty) SystemManager.getPropertyServices().getProperty( "device.settings.config.authenticationurl");
      stringProperty.addListener(propertyListener);
      String value=stringProperty.getValue();
      instance.setAuthenticationUrl(value);
    }
    catch(PropertyException e)
    {
       // A missing authentication URL enqueues null rather than leaving the setting untouched; the
       // proxy URL below is handled the same way.
       instance.setAuthenticationUrl(null);
    }
    try{
      StringProperty stringProperty;
      stringProperty= (StringProperty) SystemManager.getPropertyServices().getProperty( "device.settings.config.proxyserverurl");
      stringProperty.addListener(propertyListener);
      String value=stringProperty.getValue();
      instance.setProxyServerUrl(value);
    }
    catch(PropertyException e)
    {
      instance.setProxyServerUrl(null);
    }
    // For the charset, language code and Unicode properties, only a listener is attached; their
    // current values are logged here, not enqueued.
    try {
       StringProperty stringProperty;
       stringProperty = (StringProperty) SystemManager.getPropertyServices().getProperty( "device.settings.config.localization.userlocale.charset");
       stringProperty.addListener(propertyListener);
       if (TraceLog.isEnabled(LogLevel.DEBUG))
          TraceLog.log.debug(this.getClass().getName(), "?", "USER_LOCALE_CHARSET:"+stringProperty.getValue());
    }
    catch (PropertyException e) {
       if (TraceLog.isEnabled(LogLevel.WARNING))
          TraceLog.log.warn(this.getClass().getName(), "?", "USER_LOCALE_CHARSET:"+e);
    }
    try {
       StringProperty stringProperty;
       stringProperty = (StringProperty) SystemManager.getPropertyServices().getProperty( "device.settings.config.localization.userlocale.languagecode");
       stringProperty.addListener(propertyListener);
       if (TraceLog.isEnabled(LogLevel.DEBUG))
          TraceLog.log.debug(this.getClass().getName(), "?", "USER_LOCALE_LANG_CODE:"+stringProperty.getValue());
    }
    catch (PropertyException e) {
       if (TraceLog.isEnabled(LogLevel.WARNING))
          TraceLog.log.warn(this.getClass().getName(), "?", "USER_LOCALE_LANG_CODE:"+e);
    }
    try {
       BooleanProperty booleanProperty;
       booleanProperty = (BooleanProperty) SystemManager.getPropertyServices().getProperty( "device.callagent.unicodesupported");
       booleanProperty.addListener(propertyListener);
    }
    catch (PropertyException e) {
       if (TraceLog.isEnabled(LogLevel.WARNING))
          TraceLog.log.warn(this.getClass().getName(), "?", "UNICODE_SUPPORTED:"+e);
    }
    try {
       StringProperty stringProperty;
       stringProperty = (StringProperty) SystemManager.getPropertyServices().getProperty("device.settings.network.hostname");
       // The hostname gets no listener, so it is read once at load; a missing property sets an
       // empty string.
       instance.setHostname(stringProperty.getValue());
    }
    catch (PropertyException e) {
       instance.setHostname("");
    }

    // Fires the listener by hand with the web-access property, either the loaded one or the new
    // default, so the listener sees its starting value without waiting for a change.
    propertyListener.propertyChanged(property) ;

      ServletMapper map = ServletMapper.getInstance();

      try {
         StringListProperty sprop = (StringListProperty) (SystemManager.getPropertyServices()).
                 getProperty("device.servlets");

         String[] items = sprop.getValue();

         // Each configured name maps CGI_PREFIX plus its path to the servlet name; a path of
         // "status" maps "/CGI/Java/status". A name with missing properties is skipped after a
         // console message.
         for (int i = 0; i < items.length; ++i) {
            String[] entry = readServletConfig(items[i]);
            if (entry != null) {
               map.mapServlet(CGI_PREFIX + entry[1], entry[0]);
            }
            else {
               System.out.println("ERROR HERE");
            }
         }

      }
      catch (PropertyException pe) {
         System.out.println(pe);
      }

      try{
         BooleanProperty booleanProperty;
         booleanProperty= (BooleanProperty) SystemManager.getPropertyServices().getProperty( "device.settings.fullyregistered");
         booleanProperty.addListener(propertyListener); 
      }
      catch(PropertyException e)
      { 
         TraceLog.log.warn("HttpTask", "?", "FULLY_REGISTERED:"+e);
      }

      return true;

   }

   /**
    * Undoes onPreload and onLoad: the service and log hook are unregistered, servlet mappings are
    * cleared, the server thread is shut down and the property listener is removed before the base
    * module unloads.
    */
   public void onUnload() {
      SystemManager.unregisterService( (serviceClass == null) ? (serviceClass = class$("cip.http.HttpTaskService")) : serviceClass);

      TraceLog.hook.unregister(TraceLog.hookId);

      ServletMapper.getInstance().clear();

      if (serverThread != null) {
         serverThread.shutDown();
         serverThread = null;
      }

      SystemManager.getPropertyServices().removeListener(propertyListener);
      super.onUnload();

   }

   //CONFIG COMMANDS

   public void setWebAccessMode(int socketTimeout) {
      // Each of these setters only wraps its argument in an HttpCommand with a fixed command code
      // and enqueues it. None waits for the command to be handled, and each needs the queue
      // created in onPreload.
      requestQueue.enqueue(new HttpCommand((short) 12, socketTimeout));
   }

   public void setAcceptCharset(String serverName) {
      requestQueue.enqueue(new HttpCommand((short) 11, serverName));
   }


   public void setAuthenticationUrl(String url) {
      requestQueue.enqueue(new HttpCommand((short) 13, url));
   }

   public void setHostname(String hostname) {
      requestQueue.enqueue(new HttpCommand((short) 16, hostname));
   }

   public void setProxyServerUrl(String url) {
      requestQueue.enqueue(new HttpCommand((short) 14, url));
   }

   public void setLanguageCode(String url) {
      requestQueue.enqueue(new HttpCommand((short) 15, url));
   }

   public void onFullyRegistered() {
      requestQueue.enqueue(new HttpCommand((short) 17));
   }

   //Registration 

   public void changeTos(int state)
   {
      requestQueue.enqueue( new HttpCommand( (short) 9, state) ); 
   }

   public void setStatus(int req_timeout, int socket_timeout, int max_zzz_time) {
      requestQueue.enqueue(new HttpCommand((short) 8, req_timeout, socket_timeout, max_zzz_time));
   }

   public void setHeaders(int sessionId, int type, int mimeType, int flags, String[] mappingIds, String[] servletNames) {
      // Header settings go as an HttpMessage rather than an HttpCommand, carrying the mapping ids
      // and servlet names as paired arrays.
      requestQueue.enqueue(new HttpMessage((short) 0, sessionId, type, mimeType, flags, new NameValueArrays(mappingIds, servletNames)));
   }

   public void cancelRequest(int numTries) {
      requestQueue.enqueue(new HttpCommand((short) 7, numTries));
   }

   public void setCustomHttpHeaders(String userLocaleCharset) {
      requestQueue.enqueue(new HttpCommand((short) 4, userLocaleCharset));
   }

   public void closeSession(int connectTimeout) {
      requestQueue.enqueue(new HttpCommand((short) 6, connectTimeout));
   }

   public void setAcceptHeader(String userLanguageCode) {
      requestQueue.enqueue(new HttpCommand((short) 5, userLanguageCode));
   }

   /**
    * sendResponse and startRequest put the response or connection object itself inside the
    * command, along with the session id.
    */
   public void sendResponse(HttpClientResponse resp, int sessionId, int flags, String response, String file) {
      HttpCommand cmd=new HttpCommand((short) 2, resp, sessionId, flags, response, file);
      requestQueue.enqueue(cmd);
   }

   public void startRequest(HttpClientConnection connection, int sessionId, int type, String url,
                                           String data, int mimeType, String sendFile) {

     HttpCommand cmd=new HttpCommand((short) 1, connection, sessionId, type,url,data,mimeType,sendFile);
      requestQueue.enqueue(cmd);
   }


 


   //////////////////////////////////////


   public HttpTask() {
      // instance and the static sessions table are replaced on every construction, so a second
      // HttpTask would drop all existing sessions.
      instance = this;

      // Create and initialize sessions[]
      sessions = new HttpSession[10];

      for (int i=0; i < sessions.length; ++i) {
         sessions[i] = null;
      }

   } // constructor

   /**
    * Scans all ten slots once. numActiveSessions counts every occupied slot whatever its state,
    * while the scan also keeps the first empty slot and the ACTIVE session with the earliest start
    * time.
    */
   public static HttpClientConnection getClientConnection2(HttpRequestor requestor) {
      int firstNullIndex = -1;
      int numActiveSessions = 0;
      int oldestIndex = -1;
      long oldestTime = -1;

      // A null requestor returns null without touching the table.
      if (requestor == null) {
         if (TraceLog.isEnabled(LogLevel.ERROR))
            TraceLog.log.error("HttpTask", "?", "getClientConnection() called with NULL requestor");
         return null;
      }

      synchronized(lock) {

         if (traceEnabled) traceSessions("Starting getClientConnection()");

         // Find an empty slot where we can put the new session
         for (int i=0; i < sessions.length; ++i) {
            if (sessions[i] != null) {
               // Track oldest ACTIVE session, in case we need to revoke it below
               if (HttpSession.getState(sessions[i]) == STATE_ACTIVE) {
                  if ((oldestIndex == -1) || (HttpSession.getStartTime(sessions[i])
                           < oldestTime)) {
                     oldestTime = HttpSession.getStartTime(sessions[i]);
                     oldestIndex = i;
                  }
               }
               ++numActiveSessions;
            }
            else {
               if (firstNullIndex == -1) {
                  firstNullIndex = i;
               }
            }
         }

         if (TraceLog.isEnabled(LogLevel.INFO))
             TraceLog.log.info("HttpTask", "?", " firstNullIndex="+firstNullIndex+" numActiveSessions="+numActiveSessions);

         // Test number of sessions, and revoke the oldest active one if necessary
         if ((numActiveSessions >= 8) &&
                 (oldestIndex != -1)) {
             if (TraceLog.isEnabled(LogLevel.DEBUG))
                TraceLog.log.debug("HttpTask", "?", "Revoking HTTP sessionID="+oldestIndex+" from requestor");
             sessions[oldestIndex].release();
         }

         if (firstNullIndex != -1) {

            // The slot index becomes the session id, so closeConnection and both requestDone paths
            // find the session by indexing sessions with it.
            HttpClientConnection connection = new HttpClientConnection(firstNullIndex);
            sessions[firstNullIndex] = new HttpSession(requestor,
                                                       connection);
            if (TraceLog.isEnabled(LogLevel.INFO))
               TraceLog.log.info("HttpTask", "?", "New requestor's sessionId="+firstNullIndex);
            if (traceEnabled) traceSessions("Leaving getClientConnection()");

            return connection;
         } else {
            if (TraceLog.isEnabled(LogLevel.WARNING))
                TraceLog.log.warn("HttpTask", "?", "no space for this requestor");
         }
      }

      return null;

   }

   /**
    * getClientConnection2 under the name the 002 callers use.
    */
   public static HttpClientConnection create(HttpClientProxy requestor) {
      return getClientConnection2((HttpProxy) requestor);
   }

   /**
    * An id outside 0 to 9 is only logged. A valid id frees native request state and empties the
    * slot, which getClientConnection2 can then reuse.
    */
   public void closeConnection(int sessionId) {
      if (traceEnabled) traceSessions("Starting closeConnectionHelper()");

       synchronized (lock) {
         // Check for invalid sessionId
         if ((sessionId < 0) || (sessionId >= sessions.length)) {
            Diagnostics.error(
                    "Unabled to close http connection, sessionId: " + sessionId);
         } else {

           NativeHttpTask.deallocateRequest(sessionId);
           sessions[sessionId] = null;

        }

      }

      if (traceEnabled) traceSessions("Leaving closeConnectionHelper()");
   }

   public void makeRequest(HttpClientConnection connection, int sessionId, int type, String url,
                                           String data, int mimeType, String sendFile) {
      Object requestBytes = null;
      int ret = -1;
      if( TraceLog.isEnabled(LogLevel.DEBUG) )
      {
         String msg=new StringBuffer("HTTP_REQUEST: sessionId: ")
            .append(sessionId)
            .append(" type: ")
            .append(type)
            .append(" hostname: ")
            .append(data)
            .append(" mime: ")
            .append(mimeType)
            .append(" sendFile: ")
            .append(sendFile)
            .toString(); 
         TraceLog.log.debug( "HttpTask", "?", msg );
      }
      // sessionId must name an occupied slot, since the session is marked busy before anything
      // else.
      sessions[sessionId].markBusy();
      // Create a new HttpClientResponse for this request and store it with the
      // connection so it can be retrieved later
      HttpClientResponse resp = new HttpClientResponse(connection, sessionId, url);
      // A null or empty URL skips the native call and leaves ret at -1, so it is treated as a
      // failed request.
      if (url != null && !url.equals("")) {
         ret = NativeHttpTask.makeRequest(resp, sessionId, type, url, data, mimeType, sendFile);
      }

      if (ret != -1) {
         resp.setConId(ret);
      }else {
         Diagnostics.error("Http client request failed");
         // A failed request is completed at once through the static requestDone with status 18,
         // type 500, and date and expires of "0". The response therefore reports not expired and
         // reaches the connection's handler like a real result.
         requestDone(resp, mimeType, null, 18, 500, 0,0,null,null,null,"0", "0");
      }

      // The response is stored on the connection in both cases, after any failure has already been
      // passed to the handler.
      connection.setResponse(resp);

   }

   /**
    * Ignores responses whose session slot is empty or whose session is not ACTIVE. Otherwise it
    * marks the session busy and passes the response to its connection while still holding lock, so
    * the handler runs inside the lock.
    */
   public void requestDone(HttpClientResponse resp) {
      int sessionId = -1,
         state = -1;

      synchronized (lock) {

         HttpClientConnection connection = null;

         sessionId = resp.getSessionId();

         if (sessions[sessionId] == null) {

            if (TraceLog.isEnabled(LogLevel.WARNING))
                TraceLog.log.warn("HttpTask", "?", "unexpected sessionId: " + sessionId);
            return;
         }
         else {
            connection = HttpSession.getConnection(sessions[sessionId]);
         }
 
         state = HttpSession.getState(sessions[sessionId]);

         if (!(state == STATE_ACTIVE)) {
            if (TraceLog.isEnabled(LogLevel.WARNING))
               TraceLog.log.warn("HttpTask", "?", "unexpected state: " + state + " sessionId: " + sessionId);
            return;
         }
         //change status
         sessions[sessionId].markBusy();
         connection.handleResponse(resp);

      } //synchronized

   }

   /**
    * Being static synchronized, this locks on HttpTask.class, and the instance requestDone then
    * takes lock as well. If date fails to parse, both values stay 0; if only expires fails, date
    * is kept with expires 0. Either way the response never counts as expired.
    */
   static synchronized void requestDone( Object resp, int mimeType, String filePath, int status, int type,
                                  int flags, int refreshSeconds, String cookie, String redirectUrl,
                                  String resultPath, String date, String expires) {

      HttpClientResponse resp2 = (HttpClientResponse)resp; //cast object

      long d2=0;
      long e2=0;

      try
      {
         d2=Long.parseLong(date);
         e2=Long.parseLong(expires);
      }
      catch(NumberFormatException e)
      {
        if (TraceLog.isEnabled(LogLevel.ERROR))
             TraceLog.log.error("HttpTask", "?", "requestDone :: Invalid arguments. date = "+date+" expiresDate = "+expires);
      }

      resp2.populate(mimeType,filePath,status,type,refreshSeconds,redirectUrl,cookie,flags, resultPath, d2, e2);

      // Forwards to the object set by the most recent construction, which must exist.
      getInstance().requestDone(resp2);

   }


   /**
    * Logs only at debug level; age is the time since the session started, in milliseconds.
    */
   private static void traceSessions(String header) {
     if (TraceLog.isEnabled(LogLevel.DEBUG)) {
         TraceLog.log.debug("HttpTask", "?", header);
         TraceLog.log.debug("HttpTask", "?", "httpSessionList[] non-NULL entries:");
         for (int i=0; i < sessions.length; ++i) {
            if (sessions[i] != null) {
               StringBuffer buff=new StringBuffer("  [");
               buff.append(i);
               buff.append("] state=");
               buff.append(HttpSession.getState(sessions[i]));
               buff.append(" age(msec)=");
               buff.append(System.currentTimeMillis() - HttpSession.getStartTime(sessions[i]));
               buff.append(" req=");
               buff.append(HttpSession.getRequestor(sessions[i]).getClass().getName() );

               TraceLog.log.debug("HttpTask", "?", buff.toString());

            }
         }
      }

   }

   /**
    * Loads a class by name and turns a missing class into NoClassDefFoundError, an unchecked
    * error, so callers need no checked-exception handling.
    */
   static Class class$(String className) {
      try {
         return Class.forName(className);
      }
      catch (ClassNotFoundException cnfe) {
         throw new NoClassDefFoundError(cnfe.getMessage());
      }
   }

   //////////////////////////////////////////

   private ServiceThread serverThread;

   private static HttpTask instance;

   /**
    * Guards the sessions table in getClientConnection2, closeConnection and the instance
    * requestDone.
    */
   private static Object lock = new Object(); 
   
   /**
    * STATE_ACTIVE is the only state checked, both when choosing a session to revoke and when
    * accepting a finished response.
    */
   private static final int STATE_ACTIVE = 1;
   private static final int STATE_COMPLETE = 2;

   /**
    * Ten slots indexed by session id, with null marking a free slot.
    */
   private static HttpSession sessions[];


   private static boolean traceEnabled = false;

   private IPropertyListener propertyListener = new PropertyListenerImpl(this);
   private static final MessageFamily propertyManager = HttpService.HTTP_FAMILY;

   // For readServletConfig(String)
   private static final String SERVLETS_PROPERTY = "device.servlets";
   private static final String SERVLETS_PREFIX = SERVLETS_PROPERTY + ".";

   private static final String CGI_PREFIX = "/CGI/Java/";
   private static final int MODE_NONE = 0;
   private static final int MODE_SERVLET = 1;
   private HttpTaskService queueHandle;
   private RequestQueue requestQueue;
   /**
    * Class object for the HttpTaskService key, filled on first use through class$.
    */
   static Class serviceClass;

}
