package cip.callagent;

/**
 * <p>Description: the calling party directory number xml item of a Call Agent call</p>
 */
final class CallingPartyDirNumItem extends ipphone.xml.XmlElement2
{
	private final CallSession owner;

	/**
	 * Element name written by writeName for this item.
	 */
	private static final String NAME = "CallingPartyDirNum";

	/**
	 * the initialization constructor
	 * @param _owner the call session to read from
	 */
	private CallingPartyDirNumItem(CallSession _owner)
	{
		owner = _owner;
	}
	
	/**
	 * return the calling party directory number
	 * @return the directory number
	 */
	public String toString()
	{
		// The number is read from the session's active local call on each call and never cached,
		// so written XML shows the state at write time.
		return CallSession.infoOf(owner).callingParty().second;
	}
	
	/**
	 * write the data value to xml
	 * @param writer the stream writer
	 */
	protected void writeBody(app.io.SafeFileWriter writer)
	{
		writer.writeSafe(toString());
	}
	
	/**
	 * write the data name to xml
	 * @param writer the stream writer
	 */
	protected void writeEnd(app.io.SafeFileWriter writer)
	{
		writer.writeSafe(NAME);
	}
	


	/** The call info writer creates the element (the unused second argument as it passes it). */
	CallingPartyDirNumItem(CallSession _owner, Object unused)
	{
		this(_owner);
	}
}
