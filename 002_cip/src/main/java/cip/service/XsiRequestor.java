/*
 * Keeps one HTTP requestor per integer id or per view context in a shared static table, and passes
 * the results of its requests to a single listener. init must run first: it builds the two queue
 * proxies (session for HTTP callbacks, connection for the client connection) and opens the task
 * that send uses. Callbacks come in through onResponse, onError, onUnauthorized and onCancelled.
 * The pending flag tracks whether a sent request still awaits a response or error.
 */
package cip.service;

import cip.http.HttpListener;
import cip.http.HttpTask;
import cip.logger.LogLevel;

import java.util.Hashtable;

public final class XsiRequestor  implements net.jalvovia.HttpTimerListener, cip.http.HttpListener
{
    private cip.http.HttpListenerMessenger session = null;
    private net.jalvovia.HttpProxy connection = null;
    private cip.http.HttpClientConnection task;
    private cip.http.HttpListener listener = null;
    private cip.system.QueueManager registry;
    private boolean pending = false;
    private Url requestBody;
    /**
     * Holds both Integer keys and context keys; the constructors add the entry themselves, so
     * getInstance never puts.
     */
    private static Hashtable instances = new Hashtable();  // Map of XsiRequestor instances, keyed by id

    public static synchronized XsiRequestor getInstance(int id) 
    {
        XsiRequestor xr = (XsiRequestor) instances.get( new Integer(id) );
        if ( xr == null ) 
        {
            xr = new XsiRequestor(id);
        }
        return xr;
    }

    /**
     * A requestor per view context (002 cip.setg.PersonalizationApp), kept in the same table under
     * the context itself.
     */
    public static synchronized XsiRequestor getInstance(cip.comp.ComponentContext2 context)
    {
        XsiRequestor xr = (XsiRequestor) instances.get(context);
        if ( xr == null )
        {
            xr = new XsiRequestor(context);
        }
        return xr;
    }

    /**
     * Registers under the given object as it is, which is the same key getInstance(context) looks
     * up.
     */
    private XsiRequestor(Object key)
    {
        requestBody = new Url("");
        instances.put(key, this);
    }

    private XsiRequestor(int id)
    {
        requestBody = new Url("");
        instances.put(new Integer(id), this);
    }

    /**
     * Returns false before init or after release, since session is null then. Also returns false
     * when a missing task cannot be opened; a task closed by stop is reopened here.
     */
    boolean isReady() 
    {
        if ( session == null ) 
        {
            if ( Log.isLevelEnabled(LogLevel.ERROR) )  
            {
                Log.logger.error(getClass().getName(),
                        "?",
                        "XsiRequestor uninitialized");
            }
            return false;
        }

        if ( task == null ) 
        {
            task = HttpTask.getClientConnection2(connection);
            if ( task == null ) 
            {
                return false;
            }
        }
        return true;
    }

    /**
     * With no task the request is dropped and pending is unchanged. Otherwise the URL is kept, and
     * the session proxy receives the reply.
     */
    public void send(Url request) 
    {
        if ( task != null ) 
        {
            requestBody = request;
            task.sendRequest(session, 0, request.buildUrl());
            pending = true;
        }
    }

    /**
     * The name 002 cip.setg.XmlRequestHandler uses: the listener is set before the request is sent.
     */
    public void send(HttpListener listener)
    {
        setListener(listener);
    }

    /**
     * The name 002 cip.setg.PersonalizationApp uses for setListener.
     */
    public void addListener(HttpListener listener)
    {
        setListener(listener);
    }

    public void setListener(HttpListener listener) 
    {
        this.listener = listener;
    }

    /**
     * A listener other than the current one leaves both the request and the listener untouched.
     */
    public void removeListener(HttpListener listener)
    {
        if ( this.listener == listener ) 
        {
            cancel();
            this.listener = null;
        }
    }


    /**
     * Both proxies wrap this object, so replies and timer events come back to the methods below.
     */
    public void init(cip.system.QueueManager qm)
    {
        registry = qm;
        session = (cip.http.HttpListenerMessenger) qm.createProxy( new cip.http.HttpMessageSink(this),
                                                      cip.http.HttpListener.messageFamily  );
        connection = (net.jalvovia.HttpProxy) qm.createProxy(
                new net.jalvovia.HttpProxyDispatcher(this),
                net.jalvovia.HttpTimerListener.TIMER_FAMILY);

        task = HttpTask.getClientConnection2(connection);
    }

    /**
     * Leaves session and listener in place, so isReady can open a new task afterward.
     */
    public void stop()
    {
        cancel();
        if ( task != null ) 
        {
            task.close();
            task = null;
        }
        requestBody = null;
    }

    public void release(int id)
    {
        // Remove from the instance map
        
        instances.remove(new Integer(id));
        // Also drops entries keyed by a context, which the Integer removal above cannot reach.
        instances.values().remove(this);

        cancel();

        // Passing the current listener makes this cancel again and clear the listener.
        removeListener(listener);

        // registry is set only by init, so release follows init.
        registry.release(session);
        registry.release(connection);
        if ( task != null ) 
        {
            task.close();
            task = null;
        }
        
        requestBody = null;
        session = null;
        connection = null;
    }

    /**
     * pending is cleared even when no task exists.
     */
    void cancel() 
    {
        if ( task != null ) 
        {
            task.cancelRequest();
        }
        pending = false;

    }

    public void onResponse(cip.http.HttpClientResponse response) 
    {
        pending = false;
        if ( listener != null ) 
        {
           listener.onResponse(response);
        }
    }

    public void onError(int error) 
    {
        pending = false;
        if ( listener != null ) 
        {
            listener.onError(error);
        }
    }

    /**
     * Unlike onResponse and onError, this method and onCancelled leave pending as it is.
     */
    public void onUnauthorized(cip.http.HttpClientResponse response) 
    {
        if ( listener != null ) 
        {
            listener.onUnauthorized(response);
        }
    }

    public void onCancelled() 
    {
        if ( listener != null ) 
        {
            listener.onCancelled();
        }
    }
    
    public boolean isPending() 
    {
        return pending;
    }
}
