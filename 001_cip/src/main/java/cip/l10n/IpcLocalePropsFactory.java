package cip.l10n;

/**
 * Handles ipc target properties.
 */
public class IpcLocalePropsFactory
{
   /**
    * The name of the IPC protocol.
    */
    private static final String IPC_PROTOCOL = "ipc";


   /**
    * This constructor is included to prevent the creation of an object
    * of this type; as it is a convenience utility class, it should
    * only be accessed via static functions.
    */
    private IpcLocalePropsFactory(){}


   /**
    * Return an array of ToneEntry objects used to specify items
    * to be polled for in a locale package.
    *
    * @return an array describing items relevant to this class.
    */
    public static final ToneEntry[] getTargetItems()
    {
        // The dictionary class is looked up by name on the first call and cached in
        // targetDictionaryClass. The name string is not checked at compile time, so renaming that
        // nested class needs this string changed too.
        return new ToneEntry[] {
            new ToneEntry(
                "device.localization.dictionary.target",
                (targetDictionaryClass == null ?
                 (targetDictionaryClass =
                    classForName("cip.l10n.TargetLocalePropsFactory$CommunicatorDictionary")) :
                 targetDictionaryClass))
        };
    } // getTargetItems


   /**
    * Return the name of the protocol handled here; it is part of
    * the locale jar file name.
    *
    * @return the name of the protocol we handle.
    */
    public static final String getProtocolName()
    {
        // This name forms the part before the hyphen in the locale jar name, as in
        // "French_France/ipc-sip.jar".
        return IPC_PROTOCOL;
    } // getProtocolName


    static Class targetDictionaryClass = null;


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
            // A missing class surfaces as NoClassDefFoundError, an unchecked Error, so callers
            // need no throws clause.
            throw new NoClassDefFoundError(CNFx.getMessage());
        }
    }


} // IpcLocalePropsFactory class
