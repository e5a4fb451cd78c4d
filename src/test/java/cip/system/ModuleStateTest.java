/*
 * Checks the module life cycle through a subclass whose preload and load hooks return fixed
 * results and whose listener writes each event name into a shared list. Each test drives preload,
 * load and unload in turn, then compares the recorded events and the final state.
 */
package cip.system;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

/** The module life cycle that the start and the restart rest on. */
class ModuleStateTest {

    /**
     * Filled by the listener of each TestModule; JUnit makes a new test instance per method by
     * default, so every test starts with an empty list.
     */
    private final List<String> events = new ArrayList<>();

    /**
     * Not static, so its listener can reach the outer events list.
     */
    private class TestModule extends ModuleBase {
        final boolean preloads;
        final boolean loads;

        TestModule(boolean preloads, boolean loads) {
            this.preloads = preloads;
            this.loads = loads;
            addListener(new ModuleListener() {
                public void onPreloading(ModuleBase m) { events.add("PRELOADING"); }
                public void onLoading(ModuleBase m) { events.add("LOADING"); }
                public void onLoaded(ModuleBase m) { events.add("LOADED"); }
                public void onUnloading(ModuleBase m) { events.add("UNLOADING"); }
                public void onUnloaded(ModuleBase m) { events.add("UNLOADED"); }
            });
        }

        /**
         * The hooks return the constructor's flags, so passing false makes preload or load report
         * failure.
         */
        protected boolean onPreload() { return preloads; }
        protected boolean onLoad() { return loads; }
    }

    @Test
    void loadedModuleUnloadsThroughUnloadingOnce() {
        TestModule m = new TestModule(true, true);
        assertTrue(m.preload(1, "test", "Test"));
        assertTrue(m.load());
        assertEquals(ModuleBase.LOADED, m.getState());
        // The second unload must add nothing: the expected list holds UNLOADING and UNLOADED once
        // each.
        m.unload();
        m.unload();
        assertEquals(List.of("PRELOADING", "LOADING", "LOADED", "UNLOADING", "UNLOADED"), events);
        assertEquals(ModuleBase.UNLOADED, m.getState());
    }

    @Test
    void moduleThatFailsToPreloadIsUnloadedAndNeverLoads() {
        TestModule m = new TestModule(false, true);
        // After a failed preload, load also returns false and records no LOADING; with the unload
        // call as well, a single UNLOADED is recorded.
        assertFalse(m.preload(1, "test", "Test"));
        assertFalse(m.load());
        m.unload();
        assertEquals(List.of("PRELOADING", "UNLOADED"), events);
    }

    @Test
    void moduleThatFailsToLoadIsUnloaded() {
        TestModule m = new TestModule(true, false);
        assertTrue(m.preload(1, "test", "Test"));
        // A failed load ends in UNLOADED with no UNLOADING before it, and the second load adds no
        // event.
        assertFalse(m.load());
        assertFalse(m.load());
        assertEquals(List.of("PRELOADING", "LOADING", "UNLOADED"), events);
        assertEquals(ModuleBase.UNLOADED, m.getState());
    }
}
