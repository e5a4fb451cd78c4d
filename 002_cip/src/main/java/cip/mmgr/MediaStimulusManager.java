/*
 * Connects media-related user input to a MediaManager. start fetches the InputManager service and
 * wraps the single MediaStimulusManager$MyListeners object in a trunk-key sink, a hook-switch sink
 * and a URI sink, each behind a proxy on the model's low-priority queue. It registers the first
 * two proxies with the InputManager and binds five key URIs to the third. stop undoes this and
 * needs start to have run first, because it dereferences the proxies and key bindings that start
 * creates. The static helpers give MyListeners access to the manager and to the
 * KeyState-to-KeyActionType mapping.
 */
package cip.mmgr;

import app.KeyActionType;
import cip.cfg.ConfigReader;
import cip.input.userio.HookSwitchListener;
import cip.userio.InputManager;
import cip.input.userio.FunctionKeySink;
import cip.input.userio.HookSwitchSink;
import cip.input.userio.KeyState;
import cip.input.userio.TrunkKeyListener;
import cip.push.KeyBinding;
import cip.push.UriListenerSink;
import cip.push.UriListener;
import cip.push.KeyEventRegistration;
import cip.push.PushHandler;
import cip.system.Proxy;
import cip.system.SystemManager;

public final class MediaStimulusManager {
    private static final String KEY_HEADSET_URI = "Key:Headset";
    private static final String KEY_MUTE_URI = "Key:Mute";
    private static final String KEY_SPEAKER_URI = "Key:Speaker";
    private static final String KEY_VOL_DWN_URI = "Key:VolDwn";
    private static final String KEY_VOL_UP_URI = "Key:VolUp";
    /**
     * These lazily loaded Class objects are shared with MyListeners, and mediaTerminationClass
     * also serves as the lock for its callbacks.
     */
    static Class inputManagerClass;
    static Class mediaTerminationClass;
    private KeyBinding headsetKey;
    private Proxy inputSubscription;
    private Proxy listenerSubscription;
    private KeyBinding muteKey;
    private KeyBinding speakerKey;
    private final MediaManager theMediaManager;
    private KeyBinding volumeDownKey;
    private KeyBinding volumeUpKey;
    /**
     * One listener object sits behind all three proxies; it is created with this during field
     * initialisation.
     */
    private final MediaStimulusManager$MyListeners myListeners = new MediaStimulusManager$MyListeners(this);
    private Proxy callStateSubscription;

    public MediaStimulusManager(MediaManager mediaManager) {
        this.theMediaManager = mediaManager;
    }

    public void start() {
        // The first ternary loads and caches the InputManager class if needed, so the second one
        // reads the cached value.
        InputManager inputManager = (InputManager) SystemManager.getService(inputManagerClass == null ? (inputManagerClass = loadClass("cip.userio.InputManager")) : inputManagerClass).getInterface(inputManagerClass == null ? (inputManagerClass = loadClass("cip.userio.InputManager")) : inputManagerClass);
        this.inputSubscription = this.theMediaManager.getModel().getLowPriorityQueue().createProxy(new FunctionKeySink(this.myListeners), TrunkKeyListener.trunkKeyFactory);
        // The InputManager is handed the queue proxy rather than myListeners, so media-button
        // events are delivered through that proxy.
        inputManager.setMediaButtonListener((TrunkKeyListener) this.inputSubscription);
        this.callStateSubscription = this.theMediaManager.getModel().getLowPriorityQueue().createProxy(new HookSwitchSink(this.myListeners), HookSwitchListener.hookFactory);
        inputManager.setHookSwitchListener((HookSwitchListener) this.callStateSubscription);
        this.listenerSubscription = this.theMediaManager.getModel().getLowPriorityQueue().createProxy(new UriListenerSink(this.myListeners), UriListener.factory);
        // Each binding ties one URI string to the URI proxy, so a push of that URI reaches
        // MyListeners.requestUri; the headset, speaker and mute bindings also receive the default
        // ConfigReader.
        this.volumeDownKey = new KeyBinding((PushHandler) this.listenerSubscription, KEY_VOL_DWN_URI);
        this.volumeUpKey = new KeyBinding((PushHandler) this.listenerSubscription, "Key:VolUp");
        this.headsetKey = new KeyBinding((PushHandler) this.listenerSubscription, KEY_HEADSET_URI, ConfigReader.getDefault());
        this.speakerKey = new KeyBinding((PushHandler) this.listenerSubscription, KEY_SPEAKER_URI, ConfigReader.getDefault());
        this.muteKey = new KeyBinding((PushHandler) this.listenerSubscription, KEY_MUTE_URI, ConfigReader.getDefault());
    }

    public void stop() {
        if (inputManagerClass == null) {
            inputManagerClass = loadClass("cip.userio.InputManager");
        }
        InputManager inputManager = (InputManager) SystemManager.getService(inputManagerClass).getInterface(inputManagerClass);
        // Each proxy is released from the queue and then removed from the InputManager.
        this.theMediaManager.getModel().getLowPriorityQueue().release(this.inputSubscription);
        inputManager.removeMediaButtonListener((TrunkKeyListener) this.inputSubscription);
        this.theMediaManager.getModel().getLowPriorityQueue().release(this.callStateSubscription);
        inputManager.removeHookSwitchListener((HookSwitchListener) this.callStateSubscription);
        this.theMediaManager.getModel().getLowPriorityQueue().release(this.listenerSubscription);
        // The bindings are nulled after release, so a second stop without a new start throws
        // NullPointerException here.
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
     * For example, HELD maps to THIRD; any state other than the four named, including null, falls
     * back to FOURTH, the same as RELEASED.
     */
    private KeyActionType toAudioRoute(KeyState stimulusKey) {
        if (stimulusKey == KeyState.NAV_KEY_FLAG) {
            return KeyActionType.FIRST;
        }
        if (stimulusKey == KeyState.PRESSED) {
            return KeyActionType.SECOND;
        }
        if (stimulusKey == KeyState.HELD) {
            return KeyActionType.THIRD;
        }
        if (stimulusKey == KeyState.RELEASED) {
            return KeyActionType.FOURTH;
        }
        return KeyActionType.FOURTH;
    }

    /**
     * The checked ClassNotFoundException is wrapped in NoClassDefFoundError, so callers need no
     * throws clause or try block.
     */
    static Class loadClass(String str) {
        try {
            return Class.forName(str);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    /**
     * These static accessors let MyListeners reach the private field and the private mapping
     * method.
     */
    static MediaManager getMediaManager(MediaStimulusManager manager) {
        return manager.theMediaManager;
    }

    static KeyActionType audioRouteFor(MediaStimulusManager manager, KeyState stimulusKey) {
        return manager.toAudioRoute(stimulusKey);
    }
}
