/*
 * Routes property change notices to the owning DisplayTask's static helpers, which start,
 * activate, refresh or reset the task depending on which property changed. Changes to the call
 * count or to the task's own setting are ignored while the owner is busy. Call-count changes are
 * also ignored while it is suspended. Any other property marks the owner changed before its name
 * is examined further. Added and removed properties are ignored.
 */
package app.display;

import cip.logger.LogLevel;
import cip.props.BooleanProperty;
import cip.props.IPropertyListener;
import cip.props.IntegerProperty;
import cip.props.Property;

/**
 * Listens for property changes on behalf of a DisplayTask.
 */
class DisplayTaskPropertyListener implements IPropertyListener {

	private final DisplayTask owner;

	DisplayTaskPropertyListener(DisplayTask owner) {
		super();
		this.owner = owner;
	}

	public void propertyAdded(Property prop) {
		// do nothing
	}

	public void propertyChanged(Property prop) {
		DisplayTask.log(owner, LogLevel.INFO_LEVEL, prop.getName() + " changed");
		String propertyName = prop.getName();
		if (propertyName.equals("device.callagent.callcount")) {
			// Only if we are not suspended or busy
			if (!DisplayTask.isBusy(owner)) {
				if (!DisplayTask.isSuspended(owner)) {
					DisplayTask.log(owner, LogLevel.DEBUG_LEVEL, "Active Call Count: " + ((IntegerProperty) prop).getValue());
					// A positive count starts an inactive task if canStart allows, or activates an
					// active, unblocked task once it is ready. A count of zero or less only
					// reactivates a task that is active, enabled, unblocked and ready.
					if (((IntegerProperty) prop).getValue() > 0) {
						if (!DisplayTask.isActive(owner)) {
							if (DisplayTask.canStart(owner)) DisplayTask.start(owner);
						} else if (!DisplayTask.isBlocked(owner)) {
							if (DisplayTask.isReady(owner)) DisplayTask.activate(owner);
						}
					} else {
						if (DisplayTask.isActive(owner) && DisplayTask.isEnabled(owner) && !DisplayTask.isBlocked(owner)) {
							if (DisplayTask.isReady(owner)) DisplayTask.activate(owner);
						}
					}
				}
			}
		} else if (propertyName.equals(DisplayTask.getSetting(owner).getName())) {
			if (!DisplayTask.isBusy(owner)) {
				// A disabled or suspended task is restarted. Otherwise a ready task is activated
				// and then refreshed.
				if (!DisplayTask.isEnabled(owner) || DisplayTask.isSuspended(owner)) {
					DisplayTask.start(owner);
				} else if (DisplayTask.isReady(owner)) {
					DisplayTask.activate(owner);
					DisplayTask.refresh(owner);
				}
			}
		} else {
			// This runs for every other property, even while the owner is busy; only the reset
			// below waits on the busy check.
			DisplayTask.markChanged(owner);
			if (propertyName.equals("device.settings.powersave")
				|| propertyName.equals("device.settings.config.timeshift")) {
				if (!DisplayTask.isBusy(owner)) {
					DisplayTask.reset(owner);
					if (!DisplayTask.isEnabled(owner)) {
						DisplayTask.start(owner);
					}
				}
			} else if ((propertyName.equals("device.settings.sidecar.online.1") || propertyName.equals("device.settings.sidecar.online.2"))
				&& ((BooleanProperty) prop).getValue()) {
				// Only a true online value reaches this point, and the sidecar is redrawn only
				// while the task is inactive.
				if (!DisplayTask.isActive(owner) && cip.cfg.Config.isSidecarEnabled()) {
					DisplayTask.getSidecar(owner).redraw();
				}
			}
		}
	}

	public void propertyRemoved(Property prop) {
		// do nothing
	}
}
