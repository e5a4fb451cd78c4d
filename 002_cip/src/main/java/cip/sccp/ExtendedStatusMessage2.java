/*
 * Reads a status, meter id, meter group and a string (length argument 96) in fixed order, then
 * forwards them to blfNotification2 when a call manager exists.
 */
package cip.sccp;

final class ExtendedStatusMessage2 extends SccpMessage {

	/**
	 * One above StatusMessage's ID of 338.
	 */
	static private final int ID = 338 + 1;

	private int status;
	private int meterId;
	private int meterGroup;
	private String phoneNumber;

	void readFields(SccpInputStream sccpStream) {
		status = sccpStream.readInt();
		meterId = sccpStream.readInt();
		meterGroup = sccpStream.readInt();
		phoneNumber = sccpStream.readString(96);
	}

	void execute() {
		if (getCallManager() != null)
			getCallManager().blfNotification2(status, meterId, meterGroup, phoneNumber);
	}
}
