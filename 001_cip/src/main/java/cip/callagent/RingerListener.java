package cip.callagent;

import cip.system.Listener;
import cip.system.MessageFamily;

/**
 * Told by the RingerController when the ringer starts (offer) or stops (release) playing a
 * request. The CallAgent module listens through a queued proxy.
 */
public interface RingerListener extends Listener {

	MessageFamily FAMILY = new RingerListenerFamily();

	void onRingerOffer(int ringerId);

	void onRingerRelease(int ringerId);
}
