package cip.go4.input;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import app.SelectableItem;
import cip.app.Feature;
import cip.input.userio.KeyState;
import cip.system.Reservation;
import cip.system.Resource;
import cip.system.SystemManager;
import org.junit.jupiter.api.Test;

/**
 * A Go4Application and its hard button: holding the page registered under its name, the
 * application hands its main context to the button (through its CallbackProxy), and the button
 * reaches the application's handleReason.
 */
class HardButtonPageTest {

    @Test
    void theApplicationHoldingItsPageGetsItsButton() {
        Go4Manager go4 = new Go4Manager();
        go4.onPreload();
        Resource page = SystemManager.getItem("settings");
        page.setEnabled(true);

        Settings app = new Settings();
        CallbackProxy callbacks = new CallbackProxy(app, null);
        app.context.setListener(callbacks);
        Reservation reservation = page.reserve(callbacks, 15);
        reservation.setFlag(true);

        go4.onButtonB(KeyState.PRESSED);
        assertEquals(1, app.reasons);
        assertSame(app.context, app.lastReason);
    }

    /** The smallest Go4Application: its main context is one item, its reasons are counted. */
    private static final class Settings extends Go4Application {
        final SelectableItem context = new SelectableItem("Settings", true, 0, null);
        int reasons;
        Feature lastReason;

        protected String getAppName() {
            return "settings";
        }

        protected SelectableItem createMainContext() {
            return context;
        }

        protected void handleReason(Feature reason) {
            lastReason = reason;
            reasons++;
        }

        protected String getPushKey() {
            return "App:Settings";
        }

        protected boolean startSubclass() {
            return true;
        }

        protected void cleanUpSubclass() {
        }

        protected void prepareLoseFocus() {
        }

        protected Object createInternalState() {
            return null;
        }

        public int getDefaultFeatureCount() {
            return 0;
        }
    }
}
