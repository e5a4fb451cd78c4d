package cip.l10n;

/**
 * Handles SIP client and server properties.
 */
public class SipLocalePropsFactory
{
   /**
    * The name of the SIP protocol.
    */
    private static final String SIP_PROTOCOL = "sip";


   /**
    * This constructor is included to prevent the creation of an object
    * of this type; as it is a convenience utility class, it should
    * only be accessed via static functions.
    */
    private SipLocalePropsFactory(){}


   /**
    * Return an array of ToneEntry objects used to specify items
    * to be polled for in a locale package.
    *
    * @return an array describing items relevant to this class.
    */
    public static final ToneEntry[] getCallControlItems()
    {
        // Both dictionary classes are resolved by name on first use and cached in the static
        // fields below. The names point into CallControlLocalePropsFactory and are not checked at
        // compile time, so renaming those nested classes means changing these strings.
        return new ToneEntry[] {
            new ToneEntry(
                "device.localization.dictionary.callcontrol.client",
                clientDictionaryClass == null ? (clientDictionaryClass =
                    classForName("cip.l10n.CallControlLocalePropsFactory$SccpClientDictionary")) :
                clientDictionaryClass),
            new ToneEntry(
                "device.localization.dictionary.callcontrol.server",
                serverDictionaryClass == null ? (serverDictionaryClass =
                    classForName("cip.l10n.CallControlLocalePropsFactory$SccpServerDictionary")) :
                serverDictionaryClass)
        };
    } // getCallControlItems


   /**
    * Return the name of the protocol handled here; it is part of
    * the locale jar file name.
    *
    * @return the name of the protocol we handle.
    */
    public static final String getProtocolName()
    {
        // This name forms the part after the hyphen in the locale jar name, as in
        // "French_France/ipc-sip.jar".
        return SIP_PROTOCOL;
    } // getProtocolName


    /**
     * These fields are unsynchronized, so two first calls at once may both resolve. Class.forName
     * still gives the same Class object for the same loader.
     */
    static Class clientDictionaryClass = null;
    static Class serverDictionaryClass = null;


   /**
    * Returns the <code>Class</code> object associated with the
    * class or interface with the given string name.
    *
    * Invoking this method is equivalent to:
    * <blockquote>
    *  <code>
    *      Class.forName(className)
    *  </code>
    * </blockquote>
    *
    * @param     className   the fully qualified name of the
    *                        desired class.
    * @return    the <code>Class</code> object for the class with the
    *                        specified name.
    * @exception java.lang.NoClassDefFoundError
    *                        if the class could not be found.
    */
    static Class classForName(String className)
    {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException CNFx) {
            // A missing class surfaces as NoClassDefFoundError, an Error that callers need not
            // declare.
            throw new NoClassDefFoundError(CNFx.getMessage());
        }
    }


} // SipLocalePropsFactory class
