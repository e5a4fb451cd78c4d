/*
 * Reads status, meter id, meter group and meter program as four ints in that order, then passes
 * them to sendBlfStatus when a call manager exists.
 */
package cip.sccp;

final class StatusMessage extends SccpMessage {

	static private final int ID = 338;

	private int status;
	private int meterId;
	private int meterGroup;
	private int meterProgram;

	void readFields(SccpInputStream sccpStream) {
		status = sccpStream.readInt();
		meterId = sccpStream.readInt();
		meterGroup = sccpStream.readInt();
		meterProgram = sccpStream.readInt();
	}

	void execute() {
		if (getCallManager() != null)
			getCallManager().sendBlfStatus(status, meterId, meterGroup, meterProgram);
	}
}
