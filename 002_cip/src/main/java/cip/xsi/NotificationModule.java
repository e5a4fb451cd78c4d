package cip.xsi;

import cip.logger.LogLevel;
import cip.push.KeyBinding;
import cip.push.PushHandler;
import cip.push.PushQueue;
import cip.push.PendingRequest;
import cip.push.UriListener;
import cip.system.ModuleBase;
import cip.system.ModuleCallbacks;
import cip.system.Listener;
import cip.system.ServiceInterface;

import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public final class NotificationModule extends ModuleBase implements PushHandler, ModuleCallbacks 
{
  private PushQueue notifyQueue;
  private KeyBinding notifier;

  private static final String HTTP_SCHEME = "http";

  static Class notificationServiceClass;

  public Listener getInterface(Class interfaceClass)
  {
    Listener iface = null;

    //
    // Check if the Client is requesting the PushQueue service
    //
    if (interfaceClass.equals(notificationServiceClass == null
        ? (notificationServiceClass = class$("cip.push.UriListener")) : notificationServiceClass))
    {
      iface = notifyQueue;
    }
    else
    {
      iface = super.getInterface(interfaceClass);
    }

    return iface;
  }
  
  protected boolean onPreload()
  {
    boolean returnCode = super.onPreload();
    
    if (returnCode)
    {
      //
      // init the PushQueue with the module implementing the module callbacks
      // and PushHandler interfaces
      //
      notifyQueue =
        (PushQueue)getQueueManager().register(new cip.push.KeyEventRegistration(this), PushHandler.DEFAULT_KEY);
    }

    return returnCode;
  }

  protected boolean onLoad() {

    notifier = new KeyBinding(notifyQueue, "Notify:");

    return true;    
  }

  protected void onUnload() {

    getQueueManager().unregister(notifyQueue);

    // release the KeyBinding
    notifier.release();

    super.onUnload();
  }

  public void requestUri(String uri, PendingRequest request) {

    dispatchNotification(uri, request);
  }

  public void requestUriWithTimeout(String uri, int priority, PendingRequest request) {

    // the priority is not used
    requestUri(uri, request);
  }

  private void dispatchNotification(String uri, PendingRequest request) {

    NotifyUri notifyUri = new NotifyUri(uri);

    // if the uri is invalid, do not send this notification... just log an error, then return
    if (!notifyUri.isValid())
    {
      if (Logging.isEnabled(LogLevel.ERROR))
        Logging.logger.logError(this.getClass().getName(), "?", "NotificationModule::parseUri--"+
            "(NotifyUri Parse Error--"+uri+")\n");

      request.addItemResult(uri, "Invalid URI", 1);
      return;
    }

    //
    // Check which protocol to use & make the call according to the protocol
    //
    if (notifyUri.getProtocol().equals(HTTP_SCHEME))
    {
      if (!postHttpMessage(notifyUri.getProtocol(),
          notifyUri.getServer(), 
          notifyUri.getPort(), 
          notifyUri.getPath(), 
          notifyUri.getCredentials(), 
          notifyUri.getData()))
      {
        request.addItemResult(uri, "URI Exception", 6);
        return;
      }
    }
    request.addItemResult(uri, "Success", 0);
  } 

  //
  // posts a message through http using the url specified by the parameters;
  // returns false when the server could not be reached or answered an error
  //
  private boolean postHttpMessage(String protocol,
      String server,
      String port, 
      String path, 
      String credentials,
      String data)
  {
    if (Logging.isEnabled(LogLevel.DEBUG))
      Logging.logger.logDebug(this.getClass().getName(), "?", "NotificationModule::postHttpMessage--"+
          "(protocol:"+protocol+
          ",server:"+server+
          ",port:"+port+
          ",path:"+path+
          ",credentials:****"+
          ",data:"+data+")\n");

    HttpURLConnection urlCon = null;
    try
    {
      String content = "DATA="+URLEncoder.encode(data);
      String urlName = protocol+"://"+server+":"+port+"/"+path;
      URL url = new URL(urlName);

      //
      // Open a connection
      //
      urlCon = (HttpURLConnection)url.openConnection();

      //
      // Set the connection parameters
      //
      urlCon.setDoInput(true);
      urlCon.setDoOutput(true);
      urlCon.setRequestMethod("POST");
      HttpURLConnection.setFollowRedirects(false);
      urlCon.setRequestProperty("Content-type",
      "application/x-www-form-urlencoded");
      urlCon.setRequestProperty("Authorization", "Basic "+credentials);

      //
      // Get an output stream to the connection and write the content to it
      //
      PrintWriter pw =
      new PrintWriter(new OutputStreamWriter(urlCon.getOutputStream()),
              true);
      pw.print(content);
      pw.flush();
      pw.close();

      //
      // Wait for the request to finish and then read the response
      //
      InputStream inputStream = urlCon.getInputStream();
      while (true)
      {
        int c = inputStream.read();
        if (c == -1) break;
      }
      inputStream.close();
      return true;

    }
    catch (Exception ex)
    {
      if (Logging.isEnabled(LogLevel.ERROR))
        Logging.logger.logError(this.getClass().getName(), "?", "NotificationModule::postHttpMessage--"+
            "Exception encountered:"+ex);
      return false;
    }
    finally
    {
      if (urlCon != null)
        urlCon.disconnect();
    }
  }

  static Class class$(String name)
  {
    try
    {
      return Class.forName(name);
    }
    catch (ClassNotFoundException ex)
    {
      throw new NoClassDefFoundError(ex.getMessage());
    }
  }
}
