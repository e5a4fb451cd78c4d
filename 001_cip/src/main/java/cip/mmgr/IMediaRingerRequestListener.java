package cip.mmgr;

import cip.system.Listener;
import cip.system.MessageFamily;

/**
 * Receives ringer completion, which is delivered as a message of FAMILY with ID 1.
 */
public interface IMediaRingerRequestListener extends Listener {

    /*
     * Identifies the message family of this listener.
     */
    public final MessageFamily FAMILY = new IMediaRingerRequestListener$Family();

    /**
     Invoked when a ringer request has completed.
     */
    public void ringerCompleted(MediaRingerRequest request);
}
