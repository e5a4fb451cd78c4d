/*
 * Reads an index int, a two-int call reference and a zero-terminated device name into fields
 * inherited from DeviceNameMessage.
 */
package cip.sccp;

final class ConnectionMessage extends DeviceNameMessage {

  private static final int MESSAGE_TYPE = 0x146;

  ConnectionMessage() {

  }

  @Override
  void readFields(SccpInputStream sccpInputStream) {
    index = sccpInputStream.readInt();
    callReference = sccpInputStream.readCallReference();
    deviceName = sccpInputStream.readString();
  }
}
