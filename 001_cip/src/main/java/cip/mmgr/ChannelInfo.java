/*
 * Holds the state of one media stream channel. Stream ID, channel number and last sequence start
 * at -1 and the active and hold flags at false. Other fields keep Java defaults of 0 and false.
 */
package cip.mmgr;

/**
 * Information about a particular stream.
 */
public class ChannelInfo
{
	protected int channelNumber;
	protected int streamId;
	protected int deviceId;
	protected int direction;
	protected boolean mixing;
	protected boolean isOpen;
    
    protected int lastSequence;
    protected boolean active;
    protected boolean hold;

	protected StreamingEncryptionTypes encryptionType;


	public ChannelInfo( StreamingEncryptionTypes tmpType )
	{
		// bad values for streamid, channelNumber
		streamId = -1;
		// -1 marks a channel or sequence not yet assigned, since valid values are expected to be
		// non-negative.
		channelNumber = -1;
		lastSequence = -1;

		// flags
		active = false;
		hold = false;
		
		encryptionType = tmpType;
	}
}
