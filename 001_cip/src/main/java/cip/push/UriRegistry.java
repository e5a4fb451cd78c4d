/*
 * Maps URIs to UriEntry objects and turns a URI into an execute request for the push service. A
 * URI is split at its first colon into an outer key and an inner key, stored as a Hashtable of
 * Hashtables, so register, find and unregister each repeat the same split. execute checks find
 * first, then wraps the URI in a one-item execute document, builds a DocumentContext and
 * ExecutionState, and submits a PushMessage with defaultHandler. All state is static; the static
 * initializer creates it and clear resets it.
 */
package cip.push;

import cip.logger.LogLevel;
import cip.service.MacroSplitter;
import cip.system.SystemManager;
import cip.util.TextEncoder;
import ipphone.xml.XmlDocument;
import ipphone.xml.XmlParseException;
import ipphone.xml.XmlDocumentParser;
import cip.xsi.XmlExecuteObject;
import cip.xsi.XsiObjectTypes;

import java.util.Hashtable;
import java.util.ListIterator;

public class UriRegistry
{
    /**
     * Maps the outer key (text before the first colon) to a Hashtable that maps the inner key
     * (text after it) to a UriEntry.
     */
    private static Hashtable entries;
    /**
     * Handler passed with each PushMessage built by execute; a LogResponseHandler that logs the
     * response when the PendingRequest completes.
     */
    private static ResponseHandler defaultHandler;
    private static final String logTag = "UriRegistry";
    /**
     * Lazily filled by the conditional expressions below, so Class.forName runs once per field.
     */
    static Class pushRequestHandlerClass;
    static Class xmlExecuteObjectClass;

    private UriRegistry()
    {
    }

    /**
     * Empties the whole registry and replaces defaultHandler, so entries registered earlier are no
     * longer found; PushService.onUnload calls it.
     */
    public static void clear()
    {
        entries.clear();
        defaultHandler = new LogResponseHandler();
    }

    /**
     * The first registration for a URI wins: a later entry under the same outer and inner key is
     * not stored. Example: "App:Main" is stored under "App" then "Main", and "App:" under inner
     * key "". "App:Main:Extra" goes under "App" then "Main:Extra", since only the first colon
     * splits. A URI with no colon is logged and dropped, so its entry can never be found.
     */
    protected static void register(String s, UriEntry uriRegistryEntry)
    {
        int i = s.indexOf(":");
        if(i == -1)
        {
            if(PushLogging.isLoggable(LogLevel.INFO_LEVEL)){
                PushLogging.eventService.info(logTag, "?", "URI not valid. Missing ':' " + s);
            }
            return;
        }
        String s1 = s.substring(0, i);
        String s3;
        if(i == s.length())
            s3 = "";
        else
            s3 = s.substring(i + 1, s.length());
        Hashtable hashtable;
        if(entries.containsKey(s1))
            hashtable = (Hashtable)entries.get(s1);
        else
            hashtable = new Hashtable();
        // Keeps the existing entry when the inner key is already taken.
        if(!hashtable.containsKey(s3))
            hashtable.put(s3, uriRegistryEntry);
        if(PushLogging.isLoggable(LogLevel.DEBUG_LEVEL)){
            PushLogging.eventService.debug(logTag, "?", "UriRegistryEntry for " + s + " added.");
        }
        // This put runs even for a known outer key, storing the same inner table again; for a new
        // key it is what adds the table.
        entries.put(s1, hashtable);
    }

    /**
     * Returns null for a null URI, a URI without a colon, or an unknown outer key. When the inner
     * key is absent it falls back to the entry under "", which is the one registered as "outer:";
     * with no such entry the result is null. Example: with only "App:" registered, "App:Other"
     * finds that entry, while "Other:Main" returns null.
     */
    protected static UriEntry find(String s)
    {
        UriEntry uriRegistryEntry;
        if(s == null)
        {
            if(PushLogging.isLoggable(LogLevel.INFO_LEVEL)){
                PushLogging.eventService.info(logTag, "?", "URI search failed. URI " + s + " not valid.");
            }
            return null;
        }
        int i = s.indexOf(":");
        if(i == -1)
        {
            if(PushLogging.isLoggable(LogLevel.INFO_LEVEL)){
                PushLogging.eventService.info(logTag, "?", "URI search failed. URI " + s + " not valid.");
            }
            return null;
        }
        String s1 = s.substring(0, i);
        String s3;
        if(i == s.length())
            s3 = "";
        else
            s3 = s.substring(i + 1, s.length());
        Hashtable hashtable = (Hashtable)entries.get(s1);
        if(hashtable == null)
        {
            if(PushLogging.isLoggable(LogLevel.INFO_LEVEL)){
                PushLogging.eventService.info(logTag, "?", "URI search failed. URI " + s + " not found.");
            }
            return null;
        }
        if(!hashtable.containsKey(s3))
            uriRegistryEntry = (UriEntry)hashtable.get("");
        else
            uriRegistryEntry = (UriEntry)hashtable.get(s3);
        if(PushLogging.isLoggable(LogLevel.INFO_LEVEL)){
            PushLogging.eventService.info(logTag, "?", "URI search successful. " + s);
        }
        return uriRegistryEntry;
    }

    /**
     * Builds the text of an execute document with one ExecuteItem carrying the given priority and
     * the URL escaped by TextEncoder, then parses it with the XSI object types. A parse failure,
     * or a parsed object of any other class, yields null.
     */
    protected static XmlExecuteObject buildExecuteObject(String s, String s1)
    {
        XmlExecuteObject execobject = null;
        StringBuffer stringbuffer = new StringBuffer();
        String s2 = TextEncoder.encode(s1);
        stringbuffer.append("<CiscoIPPhoneExecute>\r\n");
        stringbuffer.append(" <ExecuteItem Priority=\"" + s + "\"" + " URL=\"" + s2 + "\"/> ");
        stringbuffer.append("</CiscoIPPhoneExecute>\r\n");
        if(PushLogging.isLoggable(LogLevel.INFO_LEVEL)){
            PushLogging.eventService.trace(logTag, "?", "string=" + stringbuffer.toString());
        }
        XmlDocumentParser xmlparser = new XmlDocumentParser(XsiObjectTypes.objectTypes);
        try
        {
            XmlDocument xmldocument = xmlparser.parse(stringbuffer.toString(), true);
            // Exact class comparison, so a subclass of XmlExecuteObject would not be accepted.
            if(xmldocument.getClass() == (xmlExecuteObjectClass != null ? xmlExecuteObjectClass : (xmlExecuteObjectClass = loadClass("cip.xsi.XmlExecuteObject"))))
                execobject = (XmlExecuteObject)xmldocument;
        }
        catch(XmlParseException xmlparseexception)
        {
            PushLogging.eventService.info(logTag, "?", "Failed to create internal Execute Object ");
        }
        return execobject;
    }

    /**
     * s must be non-null, because equals is called on it. An empty string, or one that
     * MacroSplitter rejects, does nothing; otherwise each macro is passed to execute in order and
     * is checked and submitted on its own.
     */
    public static void executeAll(String s)
    {
        if(s.equals(""))
            return;
        MacroSplitter macrosplitter = new MacroSplitter(s);
        if(!macrosplitter.isValid())
            return;
        ListIterator listiterator = macrosplitter.getMacros().listIterator();
        while(listiterator.hasNext()) 
            execute((String)listiterator.next());
    }
    

    /**
     * Only a URI with a registered entry (found by find, including the "" fallback) is submitted.
     * The request goes to the service's getInterface result for PushRequestHandler, which
     * PushService answers with the queue-attached handler; that handler stays null until
     * PushService.onPreload has run. Priority "0" is written into the execute item, and the state
     * type is 0.
     */
    public static void execute(String s)
    {
        if(find(s) == null)
        {
            if(PushLogging.isLoggable(LogLevel.INFO_LEVEL)){
                PushLogging.eventService.info(logTag, "?", "Didn't execute " + s + ". No listener.");
            }
            return;
        }
        if(PushLogging.isLoggable(LogLevel.INFO_LEVEL)){
            PushLogging.eventService.info(logTag, "?", "Executing " + s + ". ");
        }
        XmlExecuteObject xmlExecuteObject = buildExecuteObject("0", s);
        DocumentContext documentContext = new DocumentContext(xmlExecuteObject, true);
        ExecutionState executionState = new ExecutionState(0);
        PushRequestHandler prh = (PushRequestHandler)SystemManager.getService((pushRequestHandlerClass != null ? pushRequestHandlerClass : (pushRequestHandlerClass = loadClass("cip.push.PushRequestHandler")))).getInterface((pushRequestHandlerClass != null ? pushRequestHandlerClass : (pushRequestHandlerClass = loadClass("cip.push.PushRequestHandler"))));
        prh.submit(new PushMessage(documentContext, executionState, defaultHandler));
    }

 
    
    /**
     * execute and executeAll under the names the 002 callers use.
     */
    public static void dispatch(String s)
    {
        execute(s);
    }

    public static void executeUriList(String s)
    {
        executeAll(s);
    }

    /**
     * Removes only the entry itself, so a different entry stored under the same URI is kept.
     */
    protected static void unregister(UriEntry uriRegistryEntry)
    {
        // Splits the entry's own URI the same way register did, so the lookup reaches the inner
        // table the entry was stored in.
        String s = uriRegistryEntry.getUri();
        int i = s.indexOf(":");
        if(i == -1)
        {
            if(PushLogging.isLoggable(LogLevel.INFO_LEVEL)){
                PushLogging.eventService.info(logTag, "?", "Dispose failed. URI " + s + " not valid.");
            }
            return;
        }
        String s1 = s.substring(0, i);
        String s3;
        if(i == s.length())
            s3 = "";
        else
            s3 = s.substring(i + 1, s.length());
        Hashtable hashtable = (Hashtable)entries.get(s1);
        if(hashtable == null)
        {
            if(PushLogging.isLoggable(LogLevel.INFO_LEVEL)){
                PushLogging.eventService.info(logTag, "?", "Dispose failed. UriRegistryEntry " + s + " not found.");
            }
            return;
        }
        // Identity check. If a different entry holds the inner key, as happens when register did
        // not store this one as a duplicate, nothing is removed and the failure is logged. The
        // inner table stays in entries even when it becomes empty.
        UriEntry uriRegistryEntry2 = hashtable.get(s3) == uriRegistryEntry ? (UriEntry)hashtable.remove(s3) : null;
        if(uriRegistryEntry2 != null)
        {
            if(PushLogging.isLoggable(LogLevel.INFO_LEVEL)){
                PushLogging.eventService.info(logTag, "?", "Successfully disposed. UriRegistryEntry " + s);
            }
        } else
        if(PushLogging.isLoggable(LogLevel.INFO_LEVEL)){
            PushLogging.eventService.info(logTag, "?", "Dispose failed. Error removing UriRegistryEntry" + s);
        }
    }

        /**
         * Turns a missing class into NoClassDefFoundError, an unchecked error, so the lazy Class
         * lookups need no try block.
         */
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
     * Runs at class load, so register and find can use entries before anything calls clear.
     */
    static
    {
        entries = new Hashtable();
        defaultHandler = new LogResponseHandler();
    }
}
