/*
 * Tests the list of a display component. Before any test, one icon registry is registered as the
 * IconManager service that the components look up. The test fills a NullDisplay with three
 * counting Item entries and one plain string, then moves the focus past both ends. It then checks
 * that navSelect reaches only the focused entry, and that an entry can be chosen by its name. Item
 * implements ComponentModel2 with a name and a selection counter, and every other method is empty
 * or returns its argument.
 */
package cip.comp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cip.app.Feature;
import cip.system.SystemManager;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The list of a display (DisplayComponent over its list model): the focus moves through the
 * entries it was given and stops at both ends, and selecting hands the focused entry its
 * selection.
 */
class DisplayListTest {

    /** The state icon table the components look up, as the display task registers it. */
    @BeforeAll
    static void iconTable() {
        app.display.IconRegistry registry = new app.display.IconRegistry();
        // Every lookup of IconManager returns this same registry, whatever argument it is passed.
        SystemManager.registerService(IconManager.class, c -> registry);
    }

    @Test
    void focusStopsAtTheEndsAndSelectionGoesToTheFocusedEntry() {
        Item a = new Item("a"), b = new Item("b"), c = new Item("c");
        DisplayComponent display = new NullDisplay();
        // The string is not a ComponentModel2 entry, so the size expected below is 3 rather than
        // 4.
        display.set(new Object[] {a, "not an entry", b, c});

        assertEquals(3, display.getListSize());
        assertEquals(0, display.getSelectedEntry());
        // The focus is already at entry 0, so moving up leaves it there.
        display.moveUp();
        assertEquals(0, display.getSelectedEntry());
        display.moveDown();
        display.moveDown();
        // Two moves down reach index 2, the last entry, and the third leaves it there.
        display.moveDown();
        assertEquals(2, display.getSelectedEntry());
        display.moveUp();
        // Moving up from 2 gives index 1, which is b because the string is not counted.
        assertSame(b, display.getSelectedItem());

        display.navSelect();
        assertEquals(1, b.selections);
        assertEquals(0, a.selections + c.selections);

        display.setSelectedEntry("c");
        assertSame(c, display.getSelectedItem());
        assertTrue(display.hasEntry("a"));
    }

    /** An entry of the list that counts its selections. */
    private static final class Item implements ComponentModel2 {
        private final String name;
        /**
         * Raised by handleSelection, so after navSelect it is 1 for b and 0 for a and c.
         */
        int selections;

        Item(String name) {
            this.name = name;
        }

        public String getName2() {
            return name;
        }

        public boolean handleSelection(Object obj) {
            selections++;
            return true;
        }

        public DrawInformation setValueAt(int i, DrawInformation value) { return value; }
        public DrawInformation setValue(DrawInformation value) { return value; }
        public void deactivateFeature() {}
        public void activateFeature() {}
        public DrawInformation activateWithValueAt(int i, DrawInformation value) { return value; }
        public DrawInformation activateWithValue(DrawInformation value) { return value; }
        public void suspend() {}
        public void resume() {}
        public void show() {}
        public DrawInformation computeValue(DrawInformation value) { return value; }
        public Feature getFeature() { return null; }
        public boolean isDisplayed() { return false; }
        public void refreshModel() {}
        public boolean hasNext() { return false; }
        public boolean hasPrevious() { return false; }
        public void reset() {}
        public boolean isEmpty() { return false; }
    }
}
