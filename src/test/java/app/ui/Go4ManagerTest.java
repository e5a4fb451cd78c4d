package app.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.FeatureListener;
import app.SelectableItem;
import cip.app.Feature;
import cip.go4.input.SettingsPage;
import cip.input.userio.KeyState;
import cip.system.SystemManager;
import org.junit.jupiter.api.Test;

/**
 * The hard buttons (Go4Manager, the "go4" module): each application hands its main context to
 * the page registered under its name, and the button of that page invokes it.
 */
class Go4ManagerTest {

    @Test
    void eachHardButtonInvokesTheContextHandedToItsPage() {
        Go4Manager go4 = new Go4Manager();
        assertTrue(go4.onPreload());

        String[] pages = {"settings", "services", "messages", "directories", "information"};
        Context[] contexts = new Context[pages.length];
        for (int i = 0; i < pages.length; i++) {
            contexts[i] = new Context(pages[i]);
            ((SettingsPage) SystemManager.getItem(pages[i])).dispatchItem(contexts[i].item);
        }

        go4.onButtonB(KeyState.PRESSED);
        go4.onButtonA(KeyState.PRESSED);
        go4.onButtonC(KeyState.PRESSED);
        go4.onButtonD(KeyState.PRESSED);
        go4.onButtonE(KeyState.PRESSED);
        go4.onButtonB(KeyState.PRESSED);

        assertEquals(2, contexts[0].invocations);
        for (int i = 1; i < pages.length; i++) {
            assertEquals(1, contexts[i].invocations, pages[i]);
        }
    }

    /** An application's main context, counting the invocations that reach its listener. */
    private static final class Context implements FeatureListener {
        final SelectableItem item;
        int invocations;

        Context(String name) {
            item = new SelectableItem(name, true, 0, null);
            item.setListener(this);
        }

        public void featureChanged(Feature feature, int reason) {
            invocations++;
        }
    }
}
