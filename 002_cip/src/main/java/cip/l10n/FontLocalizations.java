/*
 * Lists the font property entries used for localization. The phone font entry is always included,
 * and the sidecar font is added as a second entry only when ConfigLimits.isEnabledFlag() returns
 * true. Each font class is looked up by name once and cached in a static field that both branches
 * share.
 */
package cip.l10n;

import cip.cfg.ConfigLimits;

public class FontLocalizations {

   static Class phoneFontClass;
   static Class sidecarFontClass;

   private FontLocalizations() {
   }

   public static final ToneEntry [] getFonts() {
      // The flag is checked on every call, so the array length (2 or 1) can differ between calls
      // while the cached classes stay set.
      if (ConfigLimits.isEnabledFlag()) {
         return new ToneEntry [] {
         new ToneEntry("device.localization.font",
            phoneFontClass == null ?
            (phoneFontClass = classForName("cip.l10n.PhoneFontProperty")) :
            phoneFontClass
         ),
         new ToneEntry("device.localization.sidecar.font",
            sidecarFontClass == null ?
            (sidecarFontClass = classForName ("cip.sidecar.SidecarFontProperty")) :
            sidecarFontClass
         )
         };
      } else {
         return new ToneEntry [] {
         new ToneEntry("device.localization.font",
            phoneFontClass == null ?
            (phoneFontClass = classForName("cip.l10n.PhoneFontProperty")) :
            phoneFontClass
         )
         };
      }
   }

   /**
    * Turns a missing class into an unchecked error that keeps only the message text.
    */
   static Class classForName(String className) {
      try {
         return Class.forName(className);
      } catch (ClassNotFoundException e) {
         throw new NoClassDefFoundError(e.getMessage());
      }
   }
}
