package cip.sccp;

final class ConnectionMessage extends DisplayNameMessage {

  private static final int MESSAGE_TYPE = 0x146;

  ConnectionMessage() {

  }

  @Override
  void readFields(SccpInputStream sccpInputStream) {
    firstValue = sccpInputStream.readInt();
    secondValue = sccpInputStream.readInt();
    thirdValue = sccpInputStream.readInt();
    // Three ints precede a zero-terminated name of unbounded length.
    displayName = sccpInputStream.readString();
  }
}
