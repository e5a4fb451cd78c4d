package cip.callagent;

import cip.mmgr.IMediaRingerRequestListener;
import cip.mmgr.MediaRingerRequest;

class RingerCompletionListener implements IMediaRingerRequestListener {
    private final RingerController owner;

    RingerCompletionListener(RingerController ca) {
        owner = ca;
    }

    @Override
    public void ringerCompleted(MediaRingerRequest req) {
        System.out.println(this + " ringerCompleted " + Thread.currentThread());

        // A completion the controller did not ask for (the ring ran out, or the media manager
        // silenced it, as answering on the speaker does): the line's ring is released, its request
        // dropped, and the call agent re-applies the ring queue (refresh), so later rings still play.
        if (!RingerController.isRingerEnabled(owner)) {
            RingerController.setRingerActive(owner, false, req.id + 1);
            RingerController.setRingIndex(owner, req.id);

            // The current state is cleared only while it still refers to this request, so a newer
            // request is kept.
            if ((RingerController.getCurrentState(owner) != null) && (RingerController.getCurrentState(owner).request == req)) {
                RingerController.setCurrentState(owner, null);
            }

            RingerController.getSettings(owner).refresh();
        } else {
            // With the ringer enabled, only the active flag is cleared.
            RingerController.setRingerActive(owner, false);
        }
    }
}
