package cip.mmgr;

import app.KeyActionType;
import cip.cfg.ConfigReader;
import cip.userio.CallStateListener;
import cip.userio.InputManager;
import cip.userio.KeyEventListener;
import cip.userio.KeyStateListener;
import cip.userio.StimulusKey;
import cip.userio.StimulusListener;
import cip.push.UriEntry;
import cip.push.KeyEventRegistration;
import cip.push.UriListener;
import cip.system.Proxy;
import cip.system.SystemManager;

/**
 * Routes hook-switch and media-button callbacks and the "Key:" push URIs to one
 * MediaStimulusManager$MyListeners instance, each through a listener added to the model's
 * low-priority queue.
 */
public final class MediaStimulusManager {
    private static final String KEY_HEADSET_URI = "Key:Headset";
    private static final String KEY_MUTE_URI = "Key:Mute";
    private static final String KEY_SPEAKER_URI = "Key:Speaker";
    private static final String KEY_VOL_DWN_URI = "Key:VolDwn";
    private static final String KEY_VOL_UP_URI = "Key:VolUp";
    /**
     * Filled lazily through loadClass on first use and reused afterwards.
     */
    static Class inputManagerClass;
    static Class mediaTerminationClass;
    private UriEntry headsetKey;
    private Proxy inputSubscription;
    private Proxy listenerSubscription;
    private UriEntry muteKey;
    private UriEntry speakerKey;
    private final MediaManager theMediaManager;
    private UriEntry volumeDownKey;
    private UriEntry volumeUpKey;
    private final MediaStimulusManager$MyListeners myListeners = new MediaStimulusManager$MyListeners(this);
    private Proxy callStateSubscription;

    public MediaStimulusManager(MediaManager mediaManager) {
        this.theMediaManager = mediaManager;
    }

    public void start() {
        InputManager inputManager = (InputManager) SystemManager.getService(inputManagerClass == null ? (inputManagerClass = loadClass("cip.g3.userio.InputManager")) : inputManagerClass).getInterface(inputManagerClass == null ? (inputManagerClass = loadClass("cip.g3.userio.InputManager")) : inputManagerClass);
        this.inputSubscription = this.theMediaManager.getModel().getLowPriorityQueue().addListener(new KeyEventListener(this.myListeners), StimulusListener.TYPE);
        // The input manager receives the queue's handle, not myListeners itself, and stop()
        // removes that same handle.
        inputManager.setHookSwitchListener((StimulusListener) this.inputSubscription);
        this.callStateSubscription = this.theMediaManager.getModel().getLowPriorityQueue().addListener(new KeyStateListener(this.myListeners), CallStateListener.TYPE);
        inputManager.setMediaButtonListener((CallStateListener) this.callStateSubscription);
        this.listenerSubscription = this.theMediaManager.getModel().getLowPriorityQueue().addListener(new KeyEventRegistration(this.myListeners), UriListener.TYPE);
        // Each binding attaches one "Key:" URI to the push handle. Headset, speaker and mute also
        // take the default ConfigReader.
        this.volumeDownKey = new UriEntry((UriListener) this.listenerSubscription, KEY_VOL_DWN_URI);
        this.volumeUpKey = new UriEntry((UriListener) this.listenerSubscription, "Key:VolUp");
        this.headsetKey = new UriEntry((UriListener) this.listenerSubscription, KEY_HEADSET_URI, ConfigReader.getDefault());
        this.speakerKey = new UriEntry((UriListener) this.listenerSubscription, KEY_SPEAKER_URI, ConfigReader.getDefault());
        this.muteKey = new UriEntry((UriListener) this.listenerSubscription, KEY_MUTE_URI, ConfigReader.getDefault());
    }

    /**
     * Must follow start(), because the handles and bindings are set only there. The bindings are
     * nulled here, so a second stop() throws NullPointerException.
     */
    public void stop() {
        if (inputManagerClass == null) {
            inputManagerClass = loadClass("cip.g3.userio.InputManager");
        }
        InputManager inputManager = (InputManager) SystemManager.getService(inputManagerClass).getInterface(inputManagerClass);
        this.theMediaManager.getQueueManager().removeListener(this.inputSubscription);
        inputManager.removeHookSwitchListener((StimulusListener) this.inputSubscription);
        this.theMediaManager.getQueueManager().removeListener(this.callStateSubscription);
        inputManager.removeMediaButtonListener((CallStateListener) this.callStateSubscription);
        this.theMediaManager.getQueueManager().removeListener(this.listenerSubscription);
        this.volumeDownKey.release();
        this.volumeDownKey = null;
        this.volumeUpKey.release();
        this.volumeUpKey = null;
        this.headsetKey.release();
        this.headsetKey = null;
        this.speakerKey.release();
        this.speakerKey = null;
        this.muteKey.release();
        this.muteKey = null;
    }

    /**
     * KEY_A to KEY_D map to ROUTE_A to ROUTE_D. Any other key, null included, falls back to
     * ROUTE_D.
     */
    private KeyActionType toAudioRoute(StimulusKey stimulusKey) {
        if (stimulusKey == StimulusKey.KEY_A) {
            return KeyActionType.FIRST;
        }
        if (stimulusKey == StimulusKey.KEY_B) {
            return KeyActionType.SECOND;
        }
        if (stimulusKey == StimulusKey.KEY_C) {
            return KeyActionType.THIRD;
        }
        if (stimulusKey == StimulusKey.KEY_D) {
            return KeyActionType.FOURTH;
        }
        return KeyActionType.FOURTH;
    }

    /**
     * The failure is rethrown as an Error so the lazy class lookups need no checked-exception
     * handling. A missing class fails at first use.
     */
    static Class loadClass(String str) {
        try {
            return Class.forName(str);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    /**
     * These static accessors let MediaStimulusManager$MyListeners reach the private field and
     * method.
     */
    static MediaManager getMediaManager(MediaStimulusManager manager) {
        return manager.theMediaManager;
    }

    static KeyActionType audioRouteFor(MediaStimulusManager manager, StimulusKey stimulusKey) {
        return manager.toAudioRoute(stimulusKey);
    }
}
