/*
 * Reads an int into the inherited protocol type, hands the next string to resolveAddress and
 * stores a third string as label, in that wire order.
 */
package cip.sccp;

final class AckMessage extends DeviceNameMessage2 {

   private static final int MESSAGE_TYPE = 0x148;

   AckMessage() {
   }

   void readFields(SccpInputStream sccpInputStream) {

      protocolType = sccpInputStream.readInt();

      String string = sccpInputStream.readString();
      resolveAddress(string);


      label = sccpInputStream.readString();

   }
}
