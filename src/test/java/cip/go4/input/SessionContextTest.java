package cip.go4.input;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import cip.app.Feature;
import cip.comp.DataItem;
import org.junit.jupiter.api.Test;

/**
 * The list page of a settings group (SessionContext): the pages built on it name its hooks in
 * their own words, and a softkey or a child's event (as ComponentModel hands them on) reaches the
 * name a page overrides.
 */
class SessionContextTest {

    @Test
    void aSoftkeyAndAChildEventReachTheHooksThePageOverrides() {
        KeyPage page = new KeyPage(new SettingsGroup("Line Prefs"));
        Feature save = new DataItem("Save", true, 0, "save");

        page.onFeatureChanged(save, 2);
        assertSame(save, page.feature);
        assertEquals(2, page.index);

        page.onModelUpdate(2097188, null, "row");
        assertEquals("row", page.childEvent);
    }

    /** A page that handles its keys and child events under the names the line pages use. */
    private static final class KeyPage extends SessionContext {
        Feature feature;
        int index;
        Object childEvent;

        KeyPage(SettingsGroup group) {
            super("page", group, "Line Prefs", null, new DataItem("Line Prefs", true, 0, null), 1015, 1016);
        }

        protected void handleEvent(Feature f, int i) {
            feature = f;
            index = i;
        }

        public void onChildEvent(int type, Object data1, Object data2) {
            childEvent = data2;
        }
    }
}
