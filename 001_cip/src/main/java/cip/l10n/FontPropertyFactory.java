package cip.l10n;

import cip.cfg.ConfigLimits;
import cip.sidecar.SidecarFontProperty;

/**
 * Lists the font items handled by the Localization package.
 */
public class FontPropertyFactory
{

   /**
    * This constructor is included to prevent the creation of an object
    * of this type; as it is a convenience utility class, it should
    * only be accessed via static functions.
    */
    private FontPropertyFactory(){}


    public static final ToneEntry[] getFontItems()
    {
        // The sidecar font item is listed only while ConfigLimits.isEnabledFlag() is true. A new
        // array is built on each call.
        if (ConfigLimits.isEnabledFlag()) {
           return new ToneEntry[] {
               new ToneEntry("device.localization.font",         PhoneFontProperty.class),
               new ToneEntry("device.localization.sidecar.font", SidecarFontProperty.class)
           };
        } else {
           return new ToneEntry[] {
               new ToneEntry("device.localization.font", PhoneFontProperty.class)
           };
        }
    } // getFontItems



} // FontPropertyFactory
