/*
 * Supplies the SCCP call-control dictionary entries: two ToneEntry pairs, each binding a property
 * key to a class that is looked up by name on first use and then cached in a static field, plus
 * the fixed dictionary id "sccp". If a named class cannot be found, the lookup fails with an
 * unchecked NoClassDefFoundError.
 */
package cip.l10n;

public class CallControlLocalizations {

   static Class sccpClientDictionaryClass;
   static Class sccpServerDictionaryClass;
   private final static String SCCP_ID = "sccp";

   private CallControlLocalizations() {
   }

   /**
    * Each call builds a new array, but a class lookup runs only while its cached field is still
    * null, so later calls reuse the stored Class.
    */
   public static final ToneEntry [] getDictionaries() {
      return new ToneEntry [] {
         new ToneEntry("device.localization.dictionary.callcontrol.client",
            sccpClientDictionaryClass == null ?
            (sccpClientDictionaryClass = classForName(
                "cip.l10n.CallControlLocalePropsFactory$SccpClientDictionary"))
            : sccpClientDictionaryClass),
         new ToneEntry("device.localization.dictionary.callcontrol.server",
            sccpServerDictionaryClass == null ?
            (sccpServerDictionaryClass = classForName(
                "cip.l10n.CallControlLocalePropsFactory$SccpServerDictionary"))
            : sccpServerDictionaryClass)
      };
   }

   public static final String getDictionaryId() {
      return SCCP_ID;
   }

   /**
    * Wraps the checked ClassNotFoundException in an unchecked error that carries only the message,
    * so the array initialisers above need no try block.
    */
   static Class classForName(String className) {
      try {
         return Class.forName(className);
      } catch (ClassNotFoundException e) {
         throw new NoClassDefFoundError(e.getMessage());
      }
   }
}
