/*
 * Receives hook-switch, media-key and pushed key-URI callbacks for one MediaStimulusManager and
 * forwards each to that owner's MediaManager. The owner wraps this single object in three sinks
 * and delivers calls to it through proxies on the model's low-priority queue. The hook, key and
 * URI callbacks each forward inside a lock on the MediaTermination Class object, which is loaded
 * on first use and cached in a static field of MediaStimulusManager. These calls are therefore
 * serialized with each other and with any other code that locks that class. Key callbacks turn the
 * KeyState into a KeyActionType through the owner before calling the matching apply method.
 */
package cip.mmgr;

import app.KeyActionType;
import cip.input.userio.HookSwitchListener;
import cip.input.userio.KeyState;
import cip.input.userio.TrunkKeyListener;
import cip.push.PendingRequest;
import cip.push.UriListener;
import cip.push.PushHandler;

final class MediaStimulusManager$MyListeners implements HookSwitchListener, TrunkKeyListener, UriListener {
    /**
     * The callbacks reach the MediaManager and the state mapping through this manager, which is
     * set once at construction.
     */
    private final MediaStimulusManager owner;

    MediaStimulusManager$MyListeners(MediaStimulusManager mediaStimulusManager) {
        this.owner = mediaStimulusManager;
    }

    public void onHook() {
        // When the static cache is still null it is filled through loadClass, which throws
        // NoClassDefFoundError if the class cannot be found; later calls reuse the cached Class.
        Class<?> cls = MediaStimulusManager.mediaTerminationClass;
        if (cls == null) {
            cls = MediaStimulusManager.mediaTerminationClass = MediaStimulusManager.loadClass("cip.mmgr.MediaTermination");
        }
        // Locking the shared Class object rather than this listener makes hook handling exclusive
        // with the key and URI handlers of any instance.
        synchronized (cls) {
            MediaStimulusManager.getMediaManager(this.owner).hookOn();
        }
    }

    public void offHook() {
        Class<?> cls = MediaStimulusManager.mediaTerminationClass;
        if (cls == null) {
            cls = MediaStimulusManager.mediaTerminationClass = MediaStimulusManager.loadClass("cip.mmgr.MediaTermination");
        }
        synchronized (cls) {
            MediaStimulusManager.getMediaManager(this.owner).hookOff();
        }
    }

    public void hookFlash() {
        Class<?> cls = MediaStimulusManager.mediaTerminationClass;
        if (cls == null) {
            cls = MediaStimulusManager.mediaTerminationClass = MediaStimulusManager.loadClass("cip.mmgr.MediaTermination");
        }
        synchronized (cls) {
            MediaStimulusManager.getMediaManager(this.owner).hookFlash();
        }
    }

    /**
     * onKeyA drives the speaker setting, onKeyB the headset, onKeyC mute, onKeyD volume up and
     * onKeyE volume down; each passes the state as mapped by the owner, so PRESSED becomes SECOND.
     */
    public void onKeyA(KeyState stimulusKey) {
        Class<?> cls = MediaStimulusManager.mediaTerminationClass;
        if (cls == null) {
            cls = MediaStimulusManager.mediaTerminationClass = MediaStimulusManager.loadClass("cip.mmgr.MediaTermination");
        }
        synchronized (cls) {
            MediaStimulusManager.getMediaManager(this.owner).applySpeakerSetting(MediaStimulusManager.audioRouteFor(this.owner, stimulusKey));
        }
    }

    public void onKeyB(KeyState stimulusKey) {
        Class<?> cls = MediaStimulusManager.mediaTerminationClass;
        if (cls == null) {
            cls = MediaStimulusManager.mediaTerminationClass = MediaStimulusManager.loadClass("cip.mmgr.MediaTermination");
        }
        synchronized (cls) {
            MediaStimulusManager.getMediaManager(this.owner).applyHeadsetSetting(MediaStimulusManager.audioRouteFor(this.owner, stimulusKey));
        }
    }

    public void onKeyC(KeyState stimulusKey) {
        Class<?> cls = MediaStimulusManager.mediaTerminationClass;
        if (cls == null) {
            cls = MediaStimulusManager.mediaTerminationClass = MediaStimulusManager.loadClass("cip.mmgr.MediaTermination");
        }
        synchronized (cls) {
            MediaStimulusManager.getMediaManager(this.owner).applyMuteSetting(MediaStimulusManager.audioRouteFor(this.owner, stimulusKey));
        }
    }

    public void onKeyD(KeyState stimulusKey) {
        Class<?> cls = MediaStimulusManager.mediaTerminationClass;
        if (cls == null) {
            cls = MediaStimulusManager.mediaTerminationClass = MediaStimulusManager.loadClass("cip.mmgr.MediaTermination");
        }
        synchronized (cls) {
            MediaStimulusManager.getMediaManager(this.owner).applyVolumeUpSetting(MediaStimulusManager.audioRouteFor(this.owner, stimulusKey));
        }
    }

    public void onKeyE(KeyState stimulusKey) {
        Class<?> cls = MediaStimulusManager.mediaTerminationClass;
        if (cls == null) {
            cls = MediaStimulusManager.mediaTerminationClass = MediaStimulusManager.loadClass("cip.mmgr.MediaTermination");
        }
        synchronized (cls) {
            MediaStimulusManager.getMediaManager(this.owner).applyVolumeDownSetting(MediaStimulusManager.audioRouteFor(this.owner, stimulusKey));
        }
    }

    /**
     * A pushed URI acts as a complete press: each matched key gets FIRST and then SECOND, the same
     * values the owner maps NAV_KEY_FLAG and PRESSED to.
     */
    public void requestUri(String key, PendingRequest request) {
        Class<?> cls = MediaStimulusManager.mediaTerminationClass;
        if (cls == null) {
            cls = MediaStimulusManager.mediaTerminationClass = MediaStimulusManager.loadClass("cip.mmgr.MediaTermination");
        }
        synchronized (cls) {
            // Keys are matched exactly against the five URI strings the owner binds; any other key
            // falls through without adding a result to the request.
            if (key.equals("Key:VolDwn")) {
                MediaStimulusManager.getMediaManager(this.owner).applyVolumeDownSetting(KeyActionType.FIRST);
                MediaStimulusManager.getMediaManager(this.owner).applyVolumeDownSetting(KeyActionType.SECOND);
                // Success is reported only after both apply calls return, so an exception from
                // either leaves the request without a result.
                request.addItemResult(key, "Success", 0);
            } else if (key.equals("Key:VolUp")) {
                MediaStimulusManager.getMediaManager(this.owner).applyVolumeUpSetting(KeyActionType.FIRST);
                MediaStimulusManager.getMediaManager(this.owner).applyVolumeUpSetting(KeyActionType.SECOND);
                request.addItemResult(key, "Success", 0);
            } else if (key.equals("Key:Headset")) {
                MediaStimulusManager.getMediaManager(this.owner).applyHeadsetSetting(KeyActionType.FIRST);
                MediaStimulusManager.getMediaManager(this.owner).applyHeadsetSetting(KeyActionType.SECOND);
                request.addItemResult(key, "Success", 0);
            } else if (key.equals("Key:Speaker")) {
                MediaStimulusManager.getMediaManager(this.owner).applySpeakerSetting(KeyActionType.FIRST);
                MediaStimulusManager.getMediaManager(this.owner).applySpeakerSetting(KeyActionType.SECOND);
                request.addItemResult(key, "Success", 0);
            } else if (key.equals("Key:Mute")) {
                MediaStimulusManager.getMediaManager(this.owner).applyMuteSetting(KeyActionType.FIRST);
                MediaStimulusManager.getMediaManager(this.owner).applyMuteSetting(KeyActionType.SECOND);
                request.addItemResult(key, "Success", 0);
            }
        }
    }

    public void requestUriWithTimeout(String key, int eventType, PendingRequest request) {
    }
}
