/*
 * Reads one int and passes it, with getReaderValue(), to the call context's notifyRate.
 */
package cip.sccp;

final class ValueTask extends SccpMessage {
  private static final int MESSAGE_TYPE = 280;

  private int value;

  void readFields(SccpInputStream in) {
    value = in.readInt();
  }

  void execute() {
    getCallContext().notifyRate(getReaderValue(), value);
  }
}
