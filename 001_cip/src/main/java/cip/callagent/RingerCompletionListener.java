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

        // With the ringer disabled, the ringer is marked inactive, the finished index is recorded
        // and the controller is restarted.
        if (!RingerController.isRingerEnabled(owner)) {
            RingerController.setRingerActive(owner, false, req.id + 1);
            RingerController.setRingIndex(owner, req.id);

            // The current state is cleared only while it still refers to this request, so a newer
            // request is kept.
            if ((RingerController.getCurrentState(owner) != null) && (RingerController.getCurrentState(owner).request == req)) {
                RingerController.setCurrentState(owner, null);
            }

            RingerController.getController(owner).start();
        } else {
            // With the ringer enabled, only the active flag is cleared.
            RingerController.setRingerActive(owner, false);
        }
    }
}
