/*
 * Carries no payload; execute only passes the reader value to the listener's notifyState.
 */
package cip.sccp;

class KeepAliveMessage extends SccpMessage  {

  // Constants
  private static final int MESSAGE_ID = -1;

  // Methods
  void readFields(SccpInputStream in) {

  }

  void execute() {
	getCallContext().notifyState(getReaderValue());
  }
}
