/*
 * Reads a mode, a level and an address, then broadcasts the address through the codecs with a
 * clamped, inverted level.
 */
package cip.sccp;

class ConfigMessage extends SccpMessage {

   private static final int MESSAGE_TYPE = 0x120;

   private static final int MIN_LEVEL = 1;
   private static final int MAX_LEVEL = 5;
   private static final int DEFAULT_LEVEL = 3;

   protected int mode;
   protected String address;
   protected int level;


   /**
    * Maps 1..5 onto 5..1: level 2 gives 4, and level 3 stays 3.
    */
   static int invert(int level) {
      return 6 - level;
   }

   void readFields(SccpInputStream sccpInputStream) {
      mode = sccpInputStream.readInt();
      level = sccpInputStream.readInt();
      address = sccpInputStream.readString();
   }

   final void execute() {
      // Out-of-range levels such as 0 or 9 become 3 before inversion; level is changed in place,
      // so a second execute would invert it back.
      if (level < MIN_LEVEL || level > MAX_LEVEL)
         level = DEFAULT_LEVEL;

      level = invert(level);
      if (mode==0)
         getCodecs().broadcastEvent(address, level);
      else
         getCodecs().broadcastEvent(address, mode, level);
   }
}
