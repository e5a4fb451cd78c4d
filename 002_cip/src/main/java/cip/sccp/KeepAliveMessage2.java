/*
 * Has no fields; execute and sendReplyTo both call the call context's notifyStatus with code 1.
 */
package cip.sccp;

class KeepAliveMessage2 extends SccpMessage {

	static private final int ID = -3;

	void readFields(SccpInputStream sccpStream) {
	}

	void execute() {
		getCallContext().notifyStatus(this.getReaderValue(), 1);
	}

	void sendReplyTo(int i) {
		getCallContext().notifyStatus(i, 1);
	}
}
