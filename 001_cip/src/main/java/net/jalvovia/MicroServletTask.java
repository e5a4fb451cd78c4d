/*
 * Runs servlet requests on a service thread fed by a bounded queue. Requests are added through
 * setPendingCall, or through addAsyncRequest for type-4 requests. doRun takes each request, uses
 * the servlet it carries, dispatches it unless it is type 4, and finishes the connection, closing
 * it instead when an exception is thrown. getServlet resolves a servlet name through RequestStore
 * to a class name, creates that class once and caches it by name. The constructor starts the
 * thread itself, and cleanup closes the queue.
 */
package net.jalvovia;

import cip.logger.LogLevel;
import cip.system.ModuleBase;
import cip.system.ServiceThread;
import cip.util.BoundedBuffer;

import java.io.IOException;
import java.util.Hashtable;

public class MicroServletTask extends ServiceThread {

    // default number of threads to execute servlets
    protected static int threadCount = 6;

    /**
     * Used for both size arguments of the request queue.
     */
    private int maxConcurrent;

   // map servlet names to servlet class names
   private RequestStore servletRegistry;

   // hashtable currently loaded servlets
   private Hashtable servletCache;

   // queue of pending requests from other applications
   private BoundedBuffer requestQueue;

   /**
    * start() is the last step because doRun reads requestQueue; the body of any subclass
    * constructor still runs after the thread has started.
    */
   public MicroServletTask( ModuleBase sdaRunner, int maxConcurrent)
   {
     super( sdaRunner, "MicroServletTask" );
     this.maxConcurrent = maxConcurrent;
     // initialize servlet registry singleton
     servletRegistry = RequestStore.getInstance();

     // initialize a bounded buffer with the specified number of threads
     requestQueue = new BoundedBuffer( "MicroServletTaskMan", maxConcurrent, maxConcurrent, this );

     //
     // initialize the servlet hash table
     //
     servletCache = new Hashtable();

     // start this task
     start();
   }

   /**
    * A cached instance is returned as it is, so only the session passed when the servlet was first
    * created becomes its config; later sessions are ignored.
    */
   public MicroServlet getServlet(String servletName, HttpSession session)
   {
      MicroServlet servlet = null;

      // Only the cache read holds the lock; the registry lookup and the creation below run outside
      // it.
      synchronized (servletCache)
      {
         // check if it's in the servlet cache
         // if it is, then return it
         servlet = (MicroServlet)servletCache.get( servletName );

         if (servlet != null)
            return servlet;
         // else instantiate it
     }

      // An unregistered name logs at INFO and returns null; nothing is cached, so each later call
      // looks it up again.
      String servletClassName = servletRegistry.get( servletName );

      if (servletClassName == null)
      {
         if (HttpLogger.isLoggable( LogLevel.INFO_LEVEL ))
         {
            HttpLogger.traceLogger.info( this.getClass().getName(), "?",
               "Servlet for " + servletName + " was not registered" );
         }
         return null;
      }
      try
      {
         // The class needs an accessible no-argument constructor; exceptions thrown by that
         // constructor, or a class that is not a MicroServlet, are not caught here and reach the
         // caller.
         Class servletClass = Class.forName( servletClassName );
         servlet = (MicroServlet) servletClass.newInstance();

         // now that we have a servlet instance
         // set the initial parameters
         servlet.setName( servletName );
         servlet.setConfig( session );

         // add the servlet to the servlet cache
         servletCache.put( servletName, servlet );

      } catch (ClassNotFoundException ce)
      {
         // Each load failure logs the class name and returns null without caching, so a later call
         // tries again.
         if (HttpLogger.isLoggable( LogLevel.INFO_LEVEL ))
         {
            HttpLogger.traceLogger.info( this.getClass().getName(), "?",
               "unable to load servlet for " + servletClassName );
         }
         servlet = null;
      } catch (InstantiationException ie)
      { // can't instantiate Abstract
         if (HttpLogger.isLoggable( LogLevel.INFO_LEVEL ))
         {
            HttpLogger.traceLogger.info( this.getClass().getName(), "?",
               "unable to load servlet for " + servletClassName );
         }
         servlet = null;
      } catch (IllegalAccessException ae)
      { // no public nullary constructure
         if (HttpLogger.isLoggable( LogLevel.INFO_LEVEL ))
         {
            HttpLogger.traceLogger.info( this.getClass().getName(), "?",
               "unable to load servlet for " + servletClassName );
         }
         servlet = null;
      }
      return servlet;
   }

   // Takes queued requests and runs each servlet call as a unit of work
   public void doRun()
   {
      MicroServlet servlet = null;
      HttpRequest req = null;

      HttpConnection con = null;

      // isRunning() is checked only between requests, so a request already taken is always
      // processed.
      while (isRunning())
      {
         try
         {
            // An InterruptedException or other Exception from take() or from the request getters
            // skips to the next iteration.
            req = (HttpRequest) requestQueue.take();

            con = req.getConnection();

            // The servlet comes from the request's getAuthenticator(); when it is null the request
            // is dropped, and its connection is neither finished nor closed.
            servlet = req.getAuthenticator();
            if (HttpLogger.isLoggable( LogLevel.INFO_LEVEL ))
            {
               HttpLogger.traceLogger.info( this.getClass().getName(), "?",
                  "processing request for a servlet. " );
            }
         } catch (InterruptedException e)
         {
            if (HttpLogger.isLoggable( LogLevel.DEBUG_LEVEL ))
            {
            	HttpLogger.traceLogger.logException( e );
            }
            continue;
         } catch (Exception e)
         {
            if (HttpLogger.isLoggable( LogLevel.DEBUG_LEVEL ))
            {
               HttpLogger.traceLogger.debug( this.getClass().getName(), "?", e.toString() );
					
					HttpLogger.traceLogger.logException( e );
            }
            continue;
         } catch (Throwable e)
         {
            if (HttpLogger.isLoggable( LogLevel.DEBUG_LEVEL ))
            {
               HttpLogger.traceLogger.debug( this.getClass().getName(), "?", e.toString() );
            	HttpLogger.traceLogger.logException( e );
            }
         }

         if (servlet != null)
         {
            try
            {
               // Type-4 requests are only logged here, not dispatched; their connection is still
               // finished below.
               if (req.getType() != 4)
               {
                  if (HttpLogger.isLoggable( LogLevel.INFO_LEVEL ))
                  {
                     HttpLogger.traceLogger.info( this.getClass().getName(), "?",
                        "processing servlet:" + servlet.getName() );
                  }

                  servlet.dispatch( req, con );
               } else
               {
                  

                  if (HttpLogger.isLoggable( LogLevel.INFO_LEVEL ))
                  {
                     HttpLogger.traceLogger.info( this.getClass().getName(), "?",
                        "async processing servlet:" + servlet.getName() );
                  }

                  
               }

               con.finish();
            } catch (IOException e)
            {
            	if (HttpLogger.isLoggable( LogLevel.DEBUG_LEVEL ))
               {
               	HttpLogger.traceLogger.logException( e );
               }
               // An IOException or other Exception closes the connection instead of finishing it;
               // an Error is only logged at DEBUG and the connection is left as it is.
               con.close();
            } catch (Exception e)
            {
               if (HttpLogger.isLoggable( LogLevel.DEBUG_LEVEL ))
               {
                  HttpLogger.traceLogger.debug( this.getClass().getName(), "?", e.toString() );
               }
					
               if (HttpLogger.isLoggable( LogLevel.DEBUG_LEVEL ))
               {
					   HttpLogger.traceLogger.logException( e );
               }
					
               con.close();
            } catch (Throwable e)
            {
               if (HttpLogger.isLoggable( LogLevel.DEBUG_LEVEL ))
               {
                  HttpLogger.traceLogger.debug( this.getClass().getName(), "?", e.toString() );
					   
                  HttpLogger.traceLogger.logException( e );
               }
            }
         }
      }

      if (HttpLogger.isLoggable( LogLevel.DEBUG_LEVEL ))
      {
         HttpLogger.traceLogger.debug( this.getClass().getName(), "?", "exiting MicroServletTask" );
      }
   }

   public void setPendingCall( HttpRequest request )
   {
      try
      {
         // If put() is interrupted the request is not queued, and the interruption is only logged
         // at DEBUG.
         this.requestQueue.put( request );
      } catch (InterruptedException e)
      {
         if (HttpLogger.isLoggable( LogLevel.DEBUG_LEVEL ))
         {
            HttpLogger.traceLogger.logException( e );
         }
      }
   }
   
   public void addAsyncRequest( HttpRequest request ) 
   {
   	try {
   		// Only type-4 requests are accepted; any other type is logged at CRIT and dropped, and an
   		// interruption drops the request without a log.
   		if (request.getType()==4) 
   		{
   			requestQueue.put(request);
   		}
   		else 
   		{
   			if (HttpLogger.isLoggable( LogLevel.CRIT_LEVEL ))
   		      {
   		         HttpLogger.traceLogger.crit( this.getClass().getName(), "?",
   								"Trying to process non async servlet request" );
   		      }
   		}
   	} catch ( InterruptedException e) {
   	}
   }

   protected void cleanup()
   {
      requestQueue.close();
   }
}
