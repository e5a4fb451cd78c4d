package cip.push;

import cip.system.Listener;
import cip.system.MessageFamily;

public interface PushRequestHandler extends Listener
{

    /**
	 * Adds a result entry to a pending request.
	 * @param r the pending request
	 * @param uriName id of the entry
	 * @param entryCode not used
	 * @param value the entry
	 */
	void updateResult(PendingRequest r, String uriName, int entryCode, String value);


	/**
	 * Hands a message over for dispatch; PushService passes it to its dispatcher thread.
	 */
	public abstract void submit(PushMessage pushmessage);
    /**
     * Family used to proxy these calls; IDs 1 and 2 are decoded by PushRequestSink.
     */
    public static final MessageFamily factory = new PushRequestFactory();
}
