/*
 * Maps a document class to the XmlHandlerEntry registered for it and submits documents that have a
 * handler to the PushRequestHandler service as a PushMessage answered by defaultHandler. Lookup is
 * by exact class, with a single fallback to the XmlDocument entry. All state is static and shared
 * by every caller.
 */
package cip.push;

import cip.logger.LogLevel;
import cip.system.SystemManager;
import ipphone.xml.XmlDocument;

import java.util.Hashtable;

public class XmlRegistry 
{
	/**
	 * Keeps the XmlHandlerEntry registered for each document class
	 * and submits documents that have a handler as a PushMessage.
	 */
	private static Hashtable entries = new Hashtable();
    /**
     * A RegistryResponseHandler, which renders the response back through log.
     */
    private static ResponseHandler defaultHandler = new RegistryResponseHandler();
    private static final String logTag = "XmlRegistry";
    static Class pushRequestHandlerClass;
    /**
     * Lazily filled by the conditional in find, so Class.forName runs once.
     */
    static Class xmlDocumentClass;	
	private static void log2(String s)
	{
	    if(PushLogging.isLoggable(LogLevel.INFO_LEVEL)){
	        PushLogging.eventService.info(logTag, "?", s);
	    }
	}

	private XmlRegistry()
	{
	}

	/**
	 * Also resets defaultHandler to a new RegistryResponseHandler, so later executes still submit
	 * with a response handler.
	 */
	public static void clear()
	{
	    entries.clear();
	    defaultHandler = new RegistryResponseHandler();
	}

	protected static void register(Class c, XmlHandlerEntry xmlhandlerentry)
	{
		String logBuffer = "Register: "+ c + " entry=" + xmlhandlerentry;
		log2(logBuffer);
		// The first registration for a class wins; later ones are logged but not stored.
		if(!entries.containsKey(c))
			entries.put(c, xmlhandlerentry);
	}
	

	/**
	 * Only the document's own class or XmlDocument is tried, not any intermediate superclass.
	 * Example: with entries for XmlDocument and class A, a document of A's subclass B gets the
	 * XmlDocument entry; with no XmlDocument entry it gets null.
	 */
	protected static XmlHandlerEntry find(XmlDocument xmldocument)
	{
		Class c;
		if(entries.containsKey(xmldocument.getClass()))
			c = xmldocument.getClass();
		else
			c = (xmlDocumentClass != null ? xmlDocumentClass : (xmlDocumentClass = loadClass("ipphone.xml.XmlDocument")));
		Class class1 = c;
		return (XmlHandlerEntry)entries.get(class1);
	}
	

	/**
	 * The handler check only gates submission; delivery is left to the service. The handler it
	 * submits to is the one PushService sets in onPreload.
	 */
	public static void execute(XmlDocument document)
	{
		if(find(document) != null){
			String logBuffer = "Executing " + document.toString() ;
			log2(logBuffer);
			DocumentContext context = new DocumentContext(document, true);
			ExecutionState state = new ExecutionState(0);
			PushRequestHandler request = (PushRequestHandler)SystemManager.getService((pushRequestHandlerClass != null ? pushRequestHandlerClass : (pushRequestHandlerClass = loadClass("cip.push.PushRequestHandler")))).getInterface((pushRequestHandlerClass != null ? pushRequestHandlerClass : (pushRequestHandlerClass = loadClass("cip.push.PushRequestHandler"))));
			request.submit(new PushMessage(context, state, defaultHandler));
		}else {
			String logBuffer2 = "Didn't execute " + document.toString() + ". No listener.";
			log2(logBuffer2);
		}
	}
	

	protected static void unregister(XmlHandlerEntry xmlhandlerentry)
	{
		// Removes by class key, only if this entry currently holds it.
		if(entries.get(xmlhandlerentry.getDocumentClass()) == xmlhandlerentry)
			entries.remove(xmlhandlerentry.getDocumentClass());
	}

    static Class loadClass(String s)
    {
        Class c;
        try
        {
            c = Class.forName(s);
        }
        catch(ClassNotFoundException classnotfoundexception)
        {
            throw new NoClassDefFoundError(classnotfoundexception.getMessage());
        }
        return c;
    }




    /**
     * Entry point for RegistryResponseHandler within the package; it logs only at INFO level.
     */
    static void log(String s)
 {
        log2(s);
    }
}
