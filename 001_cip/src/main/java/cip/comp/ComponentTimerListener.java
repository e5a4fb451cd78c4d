package cip.comp;

import cip.system.SystemTimer;
import cip.system.TimerListener;

/**
 * Runs the deferred selection change when the timer fires and clears the pending-timer mark
 * however it ends.
 */
class ComponentTimerListener implements TimerListener {

    private final ComponentList base;

    ComponentTimerListener(ComponentList base) {
        this.base = base;
    }

    // Switches the selection to the requested (1-based) item once the timer fires.
    public void timerFired(SystemTimer timer) {
        synchronized (this) {
            // The current index is 1-based, so 0 means no request. For example, index 3 selects
            // items[2]. Values outside 1..items.length are ignored.
            if (ComponentList.getCurrentIndex(base) - 1 < base.items.length &&
                ComponentList.getCurrentIndex(base) > 0) {
                int previousIndex = base.selectedIndex;
                base.selectedIndex = ComponentList.getCurrentIndex(base) - 1;
                ComponentList.setName(base, base.getItem(base.selectedIndex).getName2());
                // Only a different, previously selected item is deactivated, and only while the
                // view has items.
                if (previousIndex != ComponentList.getCurrentIndex(base) - 1 &&
                    ((ComponentView) base.displayComponent).hasItems() && previousIndex != base.selectedIndex) {
                    base.getItem(previousIndex).deactivateFeature();
                }
                ComponentList.setCurrentIndex(base, base.selectedIndex);
                base.getItem(base.selectedIndex).show();
            }
            // Cleared even when the index was out of range, so a new timer can be scheduled.
            ComponentList.setPendingTimer(base, 0);
        }
    }

    public void timerCanceled(SystemTimer timer) {
        ComponentList.setPendingTimer(base, 0);
    }
}
