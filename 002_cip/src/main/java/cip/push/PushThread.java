package cip.push;

import cip.logger.LogLevel;
import cip.service.MacroParser;
import cip.system.ModuleCallbacks;
import cip.system.ModuleThread;
import cip.system.SystemManager;
import cip.text.WorkerThreadPool;
import ipphone.xml.XmlDocument;
import ipphone.xml.XmlErrorObject;
import cip.xsi.XmlExecuteItemElement;
import cip.xsi.XmlExecuteObject;

/** The main push thread in Push. Dispatches the items of execute objects to
 * their registered URIs and passes any other document on to its handler.
 */
public class PushThread extends ModuleThread 
{
    private WorkerThreadPool queue;
    private ModuleCallbacks interfaceHandle;
    private PushInterface pushInterfaceHandle;
	/**
	 * The same value is used for both size arguments of the pool.
	 */
	private final int QUEUE_SIZE = 10;
        
    /**
     * Creates the push thread with a worker thread pool using a queue size
     * for the manager queue and thread count for the amount of worker threads
     * to be assigned, and starts it.
     */
    public PushThread() 
    {
    	super(null, "PushThread");
    	queue = new WorkerThreadPool("PushThread", QUEUE_SIZE, QUEUE_SIZE, this);
    	// Started by the constructor, so the thread is already running when PushService is
    	// constructed, before onPreload.
    	start();
    }
    
    /**
     * Takes requests from the queue and processes them while the thread is running.
     */    
    public void execute2() 
    {
        while( isRunning() ) {
            PushRequest request = (PushRequest)queue.take();
            // A null from take is skipped, and the loop re-checks isRunning.
            if( request != null ) {
            	processRequest(request);
            }
        }
    }
    
    /**
     * Dispatches the execute items of the request's document to their URIs,
     * or hands any other document to its handler.
     * @param request a PushRequest object containing a document.
     */    
    protected void processRequest( PushRequest request )
    {
    	// A request without a command, such as the one queued by terminate, gets no pending entry
    	// and no callback.
    	if( request.getCommand() == null ) {
            return;
        }
        
        // Looked up on the first request, not in the constructor, because the module class is
        // registered only in onPreload, after this thread exists.
        if( interfaceHandle == null ) {
            interfaceHandle = SystemManager.getModule( pushInterfaceClass == null ? (pushInterfaceClass = loadClass("cip.push.g")) : pushInterfaceClass );
            pushInterfaceHandle = (PushInterface)interfaceHandle.getInterface( pushInterfaceClass == null ? (pushInterfaceClass = loadClass("cip.push.g")) : pushInterfaceClass );
        }
        
        XmlDocument document = request.getCommand().getDocument();
        // Only the exact XmlExecuteObject class is dispatched by item. A null document goes to
        // processDocument, which answers with code 400.
        if( document == null || !document.getClass().equals( executeObjectClass == null ? (executeObjectClass = loadClass("cip.xsi.XmlExecuteObject")) : executeObjectClass )) {
            // documents other than execute objects have no URIs to
            // dispatch and are passed on to their handler.
            processDocument( document, request );
            
        } else {
            XmlExecuteObject xml = (XmlExecuteObject)document;
            XmlExecuteItemElement[] items = xml.getExecuteItems();
            int itemCount = items.length;
            String uri = new String();
            // create the cipPendingRequest.
            PendingRequest pending = new PendingRequest( request, itemCount );
            
            // and add it to the pendingRequestVector
            PushService.addPending( pending );
            
            for( int i=0; i < items.length; i++ ) {
                uri = items[i].getUrl();

                if( MacroParser.isCompoundMacro(uri) )
                {
                    // Compound macros are not allowed in execute objects
                	if (PushLog.isEnabled(LogLevel.WARNING))
                	{
                		PushLog.log.warning( this.getClass().getName(), "?",
                				"PushThread::execute--(Macro:(" + uri +
                				")not allowed in execute objects" +
                				"),WILL NOT EXECUTE\n");
                	}
                	// Each rejected item still adds one result, so the count can reach itemCount.
                	pending.addItemResult( uri, "Invalid URI",
                                    1 );
                }
                else
                {
                	KeyBinding kb = UriRegistry.lookup( uri );
                    // A binding that is not allowed can still be used by trusted commands.
                    if( kb == null ||
                        ( kb.allowed == false && 
                          request.getCommand().trusted == false ) ) {

                        pending.addItemResult( uri, "URI not found",
                                        6 );
                    } else {
	                // Only http URIs pass on the item's priority. Other schemes use execute
	                // without it.
	                if( uri.startsWith("http:") ) {
	                    try {
    	                	kb.executeWithPriority( pending, uri, items[i].getPriority() );
    	                }
	                    catch (Exception e) {
	                    	if (PushLog.isEnabled(LogLevel.ERROR))
	                    	{
	                		    PushLog.log.exception(e);
	                    	}
	                		// An exception becomes a code 6 result, so the request can still
	                		// complete without waiting for the timeout.
	                		pending.addItemResult( uri, "URI Exception",  6 );
	                    }
                	} else {
	                    try {
                    		 kb.execute(pending, uri);
	                    }
	                    catch (Exception e)
	                    {
	                		if (PushLog.isEnabled(LogLevel.ERROR))
	                		{
	                		    PushLog.log.exception(e);
	                		}
	                		pending.addItemResult( uri, "URI Exception",  6 );
	                    }
                	}
	            }
                }
                
            }
            
            // With no items, expectedCount is 0, so this single result finishes the request at
            // once.
            if (itemCount == 0) {
                pending.addItemResult("Execute object is empty", "null", 6);
            }
        }       
    }
    
    /**
     * Finds the handler this document belongs to and runs that handler on the document.
     * @param document any kind of XmlDocument
     * @param request a PushRequest object containing the PushResponse that will 
     * handle the document.
     */ 
    private void processDocument( XmlDocument document, PushRequest request ) 
    {    	
        // Expects one result, so a single send or result finishes it.
        PendingRequest pending = new PendingRequest( request, 1 );
        PushService.addPending( pending );
        
        if (document == null) {
        	pending.sendDocumentWithCode( new XmlErrorObject(1), 400 );
            return;
        }
        
        XmlPushHandler handler = HandlerRegistry.find( document );
        if( handler != null ) {
            try {
            	handler.handle( document, pending );
            }
            catch (Exception e) {
            	if (PushLog.isEnabled(LogLevel.FATAL))
            	{
            		PushLog.log.error( this.getClass().getName(), "?",
            				e.toString() );
            	}
            	// The error is reported through pending, so the request finishes at once.
            	pending.addItemResult( document.toString(), "ERROR ", 6 );
            }
        } else {
        	// Also reported through pending, so the request finishes at once.
        	pending.addItemResult( "NULL", "ERROR NO LISTENER", 6 );
        }        
    }
    
    /**
     * Queues an empty request so the waiting thread wakes up.
     */
    protected void terminate() 
    {
    	// Queues a request without a command so a thread blocked in take wakes and re-checks
    	// isRunning.
    	enqueue( new PushRequest( null, null, null ) );
    }
    
    /**
     * Cleans up when the XML PushThread is being terminated.
     */
    protected void cleanup() 
    {
        super.cleanup();
    }

    /**
     * Queues the passed in request.
     * @param request the request being handled.
     */
    public void enqueue( PushRequest request ) 
    {
        try {
            // If interrupted, the request is not queued and the interrupt status is restored.
            queue.put( request );
        }
        catch( InterruptedException e ) {
            Thread.currentThread().interrupt();
        }
    }

	static Class loadClass(String s) {
		try {
			return Class.forName(s);
		} catch (ClassNotFoundException classnotfoundexception) {
			throw new NoClassDefFoundError(classnotfoundexception.getMessage());
		}
	}
	
	static Class pushInterfaceClass;
	static Class executeObjectClass;
	
}
