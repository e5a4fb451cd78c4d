/*
 * Timer callback for a ComponentBase. When the pending timer fires, it moves the focus to the item
 * at the base's current index, shows that item, and deactivates the feature of the item focused
 * before. Both firing and cancellation set the base's pending-timer field to 0.
 */
package cip.comp;

import cip.system.SystemTimer;
import cip.system.TimerListener;

class ComponentTimerListener implements TimerListener {

    private final ComponentBase base;

    ComponentTimerListener(ComponentBase base) {
        this.base = base;
    }

    // Switches the selection to the requested (1-based) item once the timer fires.
    public void timerFired(SystemTimer timer) {
        synchronized (this) {
            // The current index is 1-based. Example: with 3 items, index 2 focuses item 1, while 0
            // or 4 fall outside the range and only clear the pending timer.
            if (ComponentBase.getCurrentIndex(base) - 1 < base.items.length &&
                ComponentBase.getCurrentIndex(base) > 0) {
                int previousIndex = base.focusIndex;
                base.focusIndex = ComponentBase.getCurrentIndex(base) - 1;
                ComponentBase.setName(base, base.itemAt(base.focusIndex).getName2());
                if (previousIndex != ComponentBase.getCurrentIndex(base) - 1 &&
                    base.model.hasItems() && previousIndex != base.focusIndex) {
                    base.itemAt(previousIndex).deactivateFeature();
                }
                ComponentBase.setCurrentIndex(base, base.focusIndex);
                base.itemAt(base.focusIndex).show();
            }
            // Cleared whether or not the index was in range.
            ComponentBase.setPendingTimer(base, 0);
        }
    }

    public void timerCanceled(SystemTimer timer) {
        ComponentBase.setPendingTimer(base, 0);
    }
}
