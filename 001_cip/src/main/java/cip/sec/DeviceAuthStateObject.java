/*
 * Immutable record of a device's authentication state: id, state code, mode and secret length are
 * fixed by the constructor. toString turns the state code into a localized message.
 */
package cip.sec;

import cip.l10n.LocalizedStrings;

/**
 * <P>
 * Data object describing the authentication state of a device.
 * <P>
 */
public class DeviceAuthStateObject {

   private final String deviceId;
   private final int state;
   private final int mode;
   private final int secretLength;
   public final static int MODE_ONE  = 1;
   public final static int MODE_TWO  = 2;

   /**
    * No argument is checked, so a null deviceId is stored and later returned as is.
    */
   public DeviceAuthStateObject(String deviceId, int state, int mode,
                                int secretLength) {
      this.deviceId = deviceId;
      this.state = state;
      this.mode = mode;
      this.secretLength = secretLength;
   }

   public int getMode() {
      return mode;
   }

   public String toString() {
      String ret = "";
      // States 1 through 7 each pick their own localized string. Any other state, such as 0 or -1,
      // falls through to the default string.
      switch(this.state) {
         case 1:
         ret = LocalizedStrings.getString(773);
         break;
         case 2:
         ret = LocalizedStrings.getString(900);
         break;
         case 3:
         ret = LocalizedStrings.getString(720);
         break;
         case 4:
         ret = LocalizedStrings.getString(901);
         break;
         case 5:
         ret = LocalizedStrings.getString(917);
         break;
         case 6:
         ret = LocalizedStrings.getString(921);
         break;
         case 7:
         ret = LocalizedStrings.getString(731);
         break;
         default: {
            ret = LocalizedStrings.getString(862);
         }
      }

      return ret;
   }

   public String getDeviceId() {
      return deviceId;
   }

   public int getSecretLength() {
      return secretLength;
   }

}
