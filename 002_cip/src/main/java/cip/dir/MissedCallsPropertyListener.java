package cip.dir;

import app.AppEntry;
import app.TaskBarModel;
import cip.callagent.CallHistoryProperty;
import cip.l10n.MessageCatalog;
import cip.props.IPropertyListener;
import cip.props.Property;
import cip.props.PropertyException;
import cip.system.SystemManager;

/**
 * Shows the missed call notice: each missed call added to device.calls.missed counts one more
 * and replaces the pending notice on the task bar with one that carries the new count; deleting
 * or clearing entries shows nothing. A key press in the directories application dismisses the
 * notice and resets the count.
 */
class MissedCallsPropertyListener implements IPropertyListener {
	private final DirectoriesApplication application;
	private int lastCount;

	MissedCallsPropertyListener(DirectoriesApplication application) {
		this.application = application;
		try {
			lastCount = ((CallHistoryProperty) SystemManager.getPropertyManager().getProperty("device.calls.missed")).getCallCount();
		} catch (PropertyException e) {
			lastCount = 0;
		}
	}

	public void propertyChanged(Property property) {
		int calls = ((CallHistoryProperty) property).getCallCount();
		boolean added = calls > lastCount;
		lastCount = calls;
		if (!added) {
			return;
		}
		int count = DirectoriesApplication.incrementPendingCount(application);
		TaskBarModel taskBar = DirectoriesApplication.getDisplayService(application);
		AppEntry old = DirectoriesApplication.getPendingEntry(application);
		if (old != null) {
			taskBar.removeEntry(old);
		}
		taskBar.addEntry(DirectoriesApplication.setPendingEntry(application,
				new AppEntry(count + " " + MessageCatalog.getString(344), 0)));
	}

	public void propertyAdded(Property property) {
	}

	public void propertyRemoved(Property property) {
	}
}
