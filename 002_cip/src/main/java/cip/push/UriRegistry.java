package cip.push;

import cip.logger.LogLevel;
import cip.service.MacroParser;
import cip.system.SystemManager;
import cip.text.UrlEncoder;
import ipphone.xml.XmlDocument;
import ipphone.xml.XmlDocumentParser;
import ipphone.xml.XmlParseException;
import cip.xsi.XmlExecuteObject;
import cip.xsi.XmlObjectRegistry;

import java.util.Hashtable;
import java.util.ListIterator;

/**
 * This class maps URIs, by scheme and path, to the key bindings that handle them.
 * Uri lists contain multiple uri's. They are sent to the macroparser to be split
 * and then dispatched one by one.
 * A dispatched uri is wrapped in an internal execute object and submitted to the
 * push service.
 */
public class UriRegistry 
{	
	/**
	 * Maps scheme to a table, and that table maps the rest of the URI to its KeyBinding.
	 */
	private static Hashtable registry = new Hashtable();
	/**
	 * Callback for requests built by dispatch. reset sets a new one, so later dispatched requests
	 * keep a callback.
	 */
	private static UriCallback defaultHandler = new DefaultUriCallback();
	private final static String TAG = "UriRegistry"; 
        
	private UriRegistry() {}
	
    /** Resets the uri registry to a known state. **/
	public static void reset() 
	{
		registry.clear();
		defaultHandler = new DefaultUriCallback();
	}
        
    /** Puts a URI and the KeyBinding associated with it into a registry.<p>
     * If the URI key is already present, the uri is not added.
     * @param uri URI to be added to the registry.
     * @param kb KeyBinding associated with the previous uri. <p>
     * The registry is keyed by the URI scheme; each scheme holds a table
     * keyed by the rest of the URI with the KeyBinding as value.
     */
	protected static void register( String uri, KeyBinding kb )
    {
		// The split is at the first colon, so "http:a:b" gives scheme "http" and subpath "a:b".
		int i = uri.indexOf( ":" );
		if( i == -1 ) {
            if (PushLog.isEnabled(LogLevel.DEBUG))
            {
                PushLog.log.debug(TAG, "?", "URI not valid. Missing \':\' " + uri);
            }
			return;
        }
		String scheme = uri.substring( 0, i );
		// For "tel:" the substring after the colon is already "". That empty path is the scheme's
		// fallback entry used by lookup.
		String subpath = ( i == uri.length() ? "" : uri.substring( i + 1, uri.length()) );
		Hashtable uriRegistry;
		if( registry.containsKey(scheme) ) {
			uriRegistry = (Hashtable)registry.get( scheme );			
		} else {
			uriRegistry = new Hashtable();
		}
		// The first binding for a URI wins. Later registrations of the same URI are ignored.
		if( !uriRegistry.containsKey( subpath ) ) {
			uriRegistry.put( subpath, kb );
		}
        if (PushLog.isEnabled(LogLevel.INFO))
        {
            PushLog.log.info(TAG, "?",
                    "UriRegistryEntry for " + uri + " added.");
        }
		// Needed when the scheme table was just created. For an existing table this puts back the
		// same object.
		registry.put( scheme, uriRegistry );		
	}
    
    /** Looks for the URI in the Hashtable registry. Unknown paths fall back to the
     * entry registered for the scheme with an empty path.
     * @param uri to search for in the registry
     * @return KeyBinding that holds the matching URI
     */
    protected static KeyBinding lookup( String uri ) 
    {
    	int i;
    	
    	if (uri == null) {
    		if (PushLog.isEnabled(LogLevel.DEBUG))
    		{
    			PushLog.log.debug(TAG, "?",
    					"URI search failed. URI " + uri + " not valid.");
    		}
    		return null;
    	}
    	
        i = uri.indexOf( ":" );
        if( i == -1 ) {
        	if (PushLog.isEnabled(LogLevel.DEBUG))
        	{
        		PushLog.log.debug(TAG, "?",
        				"URI search failed. URI " + uri + " not valid.");
        	}
            return null;
        }
        String scheme = uri.substring( 0, i );
        String subpath = ( i == uri.length() ? "" : uri.substring(i + 1, uri.length()) );

        Hashtable uriRegistry = (Hashtable) registry.get( scheme );
        if( uriRegistry == null ) {
        	if (PushLog.isEnabled(LogLevel.DEBUG))
        	{
        		PushLog.log.debug(TAG, "?",
        				"URI search failed. URI " + uri + " not found.");
        	}
            return null;
        }
        
        KeyBinding kb;
        // An unknown path falls back to the "" entry. If the scheme has no such entry, the result
        // is null.
        if( !uriRegistry.containsKey( subpath ) ) {
            kb = (KeyBinding) uriRegistry.get( "" );
        } else {
        	kb = (KeyBinding) uriRegistry.get( subpath );
        }
        
        if (PushLog.isEnabled(LogLevel.DEBUG))
        {
        	PushLog.log.debug(TAG, "?",
        			"URI search successful. " + uri);
        }        
        return kb;
    }
	
    /** Creates an internal execute object using the string passed in.
     * @param priority of the request to add to the internal execute
     * @param uri uri to add to the internal execute
     * @return XmlExecuteObject filled with the string that was passed in as execute values.
     */
	protected static XmlExecuteObject buildExecuteObject( String priority, String uri )
	{
		
		XmlExecuteObject exeObj = null;
		StringBuffer str = new StringBuffer();
		// The URI is URL-encoded before it goes into the attribute. The priority is inserted as
		// given.
		String temp_uri = UrlEncoder.encode( uri );
		str.append( "<CiscoIPPhoneExecute>\r\n");
		str.append( 
		    String.valueOf( new StringBuffer()
		    	.append(" <ExecuteItem Priority=\"")
		    	.append( priority )
		    	.append("\" URL=\"")
		    	.append( temp_uri )
		    	.append("\"/> ") ) );
		str.append( "</CiscoIPPhoneExecute>\r\n");
		
		if (PushLog.isEnabled(LogLevel.DEBUG))
		{
			PushLog.log.error(TAG, "?", "string=" + str.toString());
		}
		
		XmlDocumentParser p = new XmlDocumentParser(XmlObjectRegistry.elementTable);
		
		try
		{
			XmlDocument doc = p.parse( str.toString(), true );
			// Exact class match, so a subclass or any other document type leaves exeObj null.
			if( doc.getClass().equals( executeObjectClass == null ? (executeObjectClass = loadClass("cip.xsi.XmlExecuteObject")) : executeObjectClass ) )
			{
				exeObj = (XmlExecuteObject)doc;
			}
		}
		catch( XmlParseException e )
		{
			// will return null
            PushLog.log.debug(TAG, "?", 
                    "Failed to create internal Execute Object ");

		}
		
		// Null when parsing fails or the document is not an execute object.
		return exeObj;
		
	}
        
	/** This method processes a uri List through the macro parser.
     * @param uriList to be parsed and executed.
     */
	public static void executeUriList( String uriList )
	{
		MacroParser qs = null;
		// An empty list is silently ignored. A null list throws NullPointerException here.
		if (uriList.equals("")) {
			// return without error
			return;
		}
		
        qs = new MacroParser( uriList );
        
        // An invalid list dispatches nothing. There are no partial results.
        if( ! qs.isValid() ) {
        	return;
        }
        
        String uri = null;
        ListIterator li = qs.getUris().listIterator();
        
        while( li.hasNext() ) {
            uri = (String)li.next();
            // Each URI is dispatched on its own in list order. One unknown URI does not stop the
            // rest.
            dispatch( uri );
        }	        
    }

    /** Executes a given uri through the registry.
     * @param uri that needs to be executed.
     */
    public static void dispatch( String uri )
    {
        KeyBinding kb = lookup( uri );
        if( kb == null ) {
        	if (PushLog.isEnabled(LogLevel.DEBUG))
        	{
        		PushLog.log.debug(TAG, "?",
        				"Didn't execute " + uri + ". No listener.");
        	}
            return;
        }
        if (PushLog.isEnabled(LogLevel.DEBUG))
        {
        	PushLog.log.debug(TAG, "?", "Executing " + uri + ". ");
        }
        // Dispatched URIs always use priority "0".
        XmlExecuteObject exeObj = buildExecuteObject("0", uri);
        ExecuteCommand ec =	new ExecuteCommand(exeObj,true);
        PushResponse response = new PushResponse( 0 );
        // Submitting only queues the request on the push thread. The binding runs there, not in
        // this call.
        PushRequest pr = new PushRequest( ec, response, defaultHandler );
        ((PushInterface)SystemManager.getModule( pushServiceClass == null ? (pushServiceClass = loadClass("cip.push.g")) : pushServiceClass ).getInterface( pushServiceClass == null ? (pushServiceClass = loadClass("cip.push.g")) : pushServiceClass )).submit( pr );        
    }
    
    /** Removes a KeyBinding from its URI. 
     * @param kb KeyBinding associated with a removed URI.
     * @see KeyBinding
     */
    protected static void unregister( KeyBinding kb ) 
    {
		// Removal is by the URI's path, and only when kb itself is the binding stored there.
		String uri = kb.getUri();
        int i = uri.indexOf( ":" );
        if( i == -1 ) {
        	if (PushLog.isEnabled(LogLevel.DEBUG))
        	{
        		PushLog.log.debug(TAG, "?",
        				"Dispose failed. URI " + uri + " not valid.");
        	}
            return;
        }
        String scheme = uri.substring( 0, i );
        String subpath = ( i == uri.length() ? "" : uri.substring(i + 1, uri.length()) );
        Hashtable uriRegistry = (Hashtable) registry.get( scheme );
        if( uriRegistry == null ) {
        	if (PushLog.isEnabled(LogLevel.DEBUG))
        	{
        		PushLog.log.debug(TAG, "?",
        				"Dispose failed. UriRegistryEntry " +
        				uri + " not found.");
        	}
            return;
        }
        // An empty scheme table stays in the registry after its last path is removed.
        KeyBinding kbFromHash = uriRegistry.get( subpath ) == kb ? (KeyBinding) uriRegistry.remove( subpath ) : null;
        
        if( kbFromHash != null ) {
        	if (PushLog.isEnabled(LogLevel.DEBUG))
        	{
        		PushLog.log.debug(TAG, "?",
        				"Successfully disposed. UriRegistryEntry " + uri);
        	}
        } else {
        	if (PushLog.isEnabled(LogLevel.DEBUG))
        	{
        		PushLog.log.debug(TAG, "?",
        				"Dispose failed. Error removing UriRegistryEntry" + uri);
        	}
        }
    }
    
	static Class loadClass(String s) {
		try {
			return Class.forName(s);
		} catch (ClassNotFoundException classnotfoundexception) {
			throw new NoClassDefFoundError(classnotfoundexception.getMessage());
		}
	}
	
	static Class executeObjectClass;
	static Class pushServiceClass;
}
