package app;

import cip.app.Feature;

import cip.app.KeyEvent;

import cip.input.userio.KeyState;
import cip.input.userio.KeypadKey;
import cip.input.userio.KeypadListener;
import cip.input.userio.NavigationListener;
import cip.logger.LogLevel;
import cip.push.PendingRequest;
import cip.push.UriListener;
import cip.system.Reservation;
import cip.system.Resource;
import cip.system.ReservationListener;

/**
 * Dispatches keypad keys, navigation keys and navigation key URIs to the
 * features of the manager's current application environment.
 *
 */
final class KeyPadHandler implements KeypadListener,
        NavigationListener, UriListener, ReservationListener {

    private final FireboxApplicationManager manager;

    /**
     * Construct a new <code>KeyPadHandler</code>.
     *
     * @param manager the application manager whose environment receives the
     *            key events
     */
    KeyPadHandler(FireboxApplicationManager manager) {
        this.manager = manager;
    }

    /**
     * Only four key states translate; NAV_KEY_FLAG maps to FIRST. Any other state returns null and
     * the caller drops the event.
     */
    private KeyActionType toKeyAction(KeyState keyState) {
        KeyActionType keyAction = null;

        if (keyState == KeyState.NAV_KEY_FLAG) {
            keyAction = KeyActionType.FIRST;
        } else if (keyState == KeyState.PRESSED) {
            keyAction = KeyActionType.SECOND;
        } else if (keyState == KeyState.HELD) {
            keyAction = KeyActionType.THIRD;
        } else if (keyState == KeyState.RELEASED) {
            keyAction = KeyActionType.FOURTH;
        }

        return keyAction;
    }

    private void dispatchKeyPad(KeyEvent keyCode, KeyState keyState) {
        KeyActionType keyAction = toKeyAction(keyState);

        // Both the key and its action must translate. Otherwise the event is only logged, and only
        // when info logging is on.
        if (keyCode != null && keyAction != null) {
            AppEnvironment environment = (AppEnvironment) manager.getEnvironment();
            // Without a current environment the event is dropped without any log.
            if (environment != null) {
                Feature rootFeature = environment.findFeature(keyCode, false);
                // A selectable feature gets the environment's feature listener attached just
                // before it is invoked.
                if (rootFeature instanceof SelectableItem) {
                    FeatureListener listener =
                            environment.getListener();
                    ((SelectableItem) rootFeature).setListener(listener);
                }

                // The invoke reason depends only on the translated action type.
                rootFeature.invokeReason(Feature.getInvokeReason(keyAction));
            }
        } else {
            if (AppLog.isEnabled(LogLevel.INFO_LEVEL)) {
                AppLog.logger.debug(getClass().getName(), "?", (new StringBuffer(
                        String.valueOf(manager.getDescriptiveName())))
                        .append(": keyPadKey couldn't translate ").append(
                                "key or keyAction").toString());
            }
        }
    }

    /**
     * Dispatches a keypad key event to the feature bound to the key.
     */
    public void onKeypad(KeyState keyState, KeypadKey key) {
        dispatchKeyPad(key.keyCode, keyState);
    }

    /**
     * Same flow as keypad dispatch, but the feature is looked up as the group for the given
     * direction. An untranslatable state is logged at warn level.
     */
    private void dispatchNavKey(ApplicationState applicationState,
            KeyState keyState) {
        KeyActionType keyAction = toKeyAction(keyState);
        if (keyAction == null) {
            if (AppLog.isEnabled(LogLevel.WARN_LEVEL)) {
                AppLog.logger.warn(getClass().getName(), "?", (new StringBuffer(
                        String.valueOf(manager.getDescriptiveName()))).append(
                        ": navKey couldn't translate keyAction").toString());
            }
        } else {
            AppEnvironment environment = (AppEnvironment) manager.getEnvironment();
            if (environment != null) {
                Feature rootFeature = environment.findGroup(applicationState,
                        false);
                if (rootFeature instanceof SelectableItem) {
                    FeatureListener listener =
                            environment.getListener();
                    ((SelectableItem) rootFeature).setListener(listener);
                }
                rootFeature.invokeReason(Feature.getInvokeReason(keyAction));
            }
        }
    }

    /**
     * Listens to navigation keys. Invoked when a user presses or releases UP.
     * @param keyState
     */
    public void onNavKey1(KeyState keyState) {
        dispatchNavKey(ApplicationState.UP, keyState);
    }

    /**
     * Listens to navigation keys. Invoked when a user presses or releases DOWN.
     */
    public void onNavKey2(KeyState keyState) {
        dispatchNavKey(ApplicationState.DOWN, keyState);
    }

    /**
     * Listens to navigation keys. Invoked when a user presses or releases LEFT.
     */
    public void onNavKey3(KeyState keyState) {
        dispatchNavKey(ApplicationState.LEFT, keyState);
    }

    /**
     * Listens to navigation keys. Invoked when a user presses or releases RIGHT.
     */
    public void onNavKey4(KeyState keyState) {
        dispatchNavKey(ApplicationState.RIGHT, keyState);
    }

    /**
     * Listens to navigation keys. Invoked when a user presses or releases UP-RIGHT.
     */
    public void onNavKey7(KeyState keyState) {
        dispatchNavKey(ApplicationState.UP_RIGHT, keyState);
    }

    /**
     * Listens to navigation keys. Invoked when a user presses or releases UP-LEFT.
     */
    public void onNavKey6(KeyState keyState) {
        dispatchNavKey(ApplicationState.UP_LEFT, keyState);
    }

    /**
     * Listens to navigation keys. Invoked when a user presses or releases DOWN-RIGHT.
     */
    public void onNavKey9(KeyState keyState) {
        dispatchNavKey(ApplicationState.DOWN_RIGHT, keyState);
    }

    /**
     * Listens to navigation keys. Invoked when a user presses or releases DOWN-LEFT.
     */
    public void onNavKey8(KeyState keyState) {
        dispatchNavKey(ApplicationState.DOWN_LEFT, keyState);
    }

    /**
     * Listens to navigation keys. Invoked when a user presses or releases SELECT.
     */
    public void onNavKey5(KeyState keyState) {
        dispatchNavKey(ApplicationState.SELECT, keyState);
    }

    public void requestUriWithTimeout(String uri, int timeout,
            PendingRequest pending) {
    }

    /**
     * Handles navigation key URIs; any other URI is answered as a success
     * without further action.
     */
    public void requestUri(String uri, PendingRequest pending) {
        AppEnvironment environment =
                (AppEnvironment) manager.getEnvironment();
        boolean validUri = true;
        if (environment != null) {
            // The prefix and the names below are matched case-sensitively.
            if (uri.startsWith("Key:Nav")) {
                // it's a nav key!
                ApplicationState navState = null;

                if (uri.equals("Key:NavUp")) {
                    navState = ApplicationState.UP;
                } else if (uri.equals("Key:NavDwn")) {
                    navState = ApplicationState.DOWN;
                } else if (uri.equals("Key:NavLeft")) {
                    navState = ApplicationState.LEFT;
                } else if (uri.equals("Key:NavRight")) {
                    navState = ApplicationState.RIGHT;
                } else if (uri.equals("Key:NavUpLeft")) {
                    navState = ApplicationState.UP_LEFT;
                } else if (uri.equals("Key:NavDwnLeft")) {
                    navState = ApplicationState.DOWN_LEFT;
                } else if (uri.equals("Key:NavUpRight")) {
                    navState = ApplicationState.UP_RIGHT;
                } else if (uri.equals("Key:NavDwnRight")) {
                    navState = ApplicationState.DOWN_RIGHT;
                } else if (uri.equals("Key:NavSelect")) {
                    navState = ApplicationState.SELECT;
                } else {
                    // A "Key:Nav" URI with an unknown direction is reported as invalid rather than
                    // ignored.
                    validUri = false;
                }

                // One URI produces two dispatches in a fixed order: NAV_KEY_FLAG (FIRST action),
                // then SECOND.
                if (navState != null) {
                    dispatchNavKey(navState, KeyState.NAV_KEY_FLAG);
                    dispatchNavKey(navState, KeyState.PRESSED);
                }
            }

            // For example, "Key:NavUp" gives "Success" with code 0, and "Key:NavSideways" gives
            // "Invalid URI" with code 1.
            pending.addEntry(uri, validUri ? "Success" : "Invalid URI",
                    validUri ? 0 : 1);
        }
    }

    public void onReserved(Reservation reservation, Resource resource) {
        //nothing to do
    }

    public void onReleased(Reservation reservation, Resource resource) {
        // nothing to do

    }

    /**
     * Refreshes the current environment under the manager lock so the refresh does not interleave
     * with other work holding that lock.
     */
    public void onExpired(Reservation reservation, Resource resource) {

        synchronized (manager.getLock()) {
            final AppEnvironment env = (AppEnvironment) manager.getEnvironment();
            if (env != null) {
                manager.refresh(env, true);
            }
        }
    }

    /**
     * Any state change gives the reservation back. This happens under the manager lock, so it
     * cannot run during a refresh.
     */
    public void onStateChanged(Reservation reservation,
            Resource resource, boolean state) {
        synchronized (manager.getLock()) {
            reservation.release();
        }
    }
}
