package cip.go4.input;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import cip.app.Feature;
import cip.comp.DataItem;
import cip.comp.FeatureRef;
import org.junit.jupiter.api.Test;

/**
 * The list page of a settings group (SessionContext): the pages built on it name its hooks in
 * their own words, and a softkey or a child's event reaches the name a page overrides.
 */
class SessionContextTest {

    @Test
    void aSoftkeyAndAChildEventReachTheHooksThePageOverrides() {
        KeyPage page = new KeyPage(new SettingsGroup("Line Prefs"));
        Feature save = Operator.createItem(Operator.SAVE, 1046);

        page.performAction(2097180, null, new FeatureRef(save, 2));
        assertSame(save, page.feature);
        assertEquals(2, page.index);

        page.performAction(2097188, null, "row");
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
