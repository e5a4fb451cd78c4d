/*
 * Watches the two sidecar online flags; when one turns true, that module's line count is read into
 * the panel (rows for module one, columns for module two). If the panel's line, getSidecarMode +
 * 1, falls in that module's range, the last-sent text, state, flags and level are reset and the
 * panel refreshes so everything is sent again. A false value, any other property, and every add or
 * remove do nothing.
 */
package cip.callui.lines;

import cip.callui.CallUiLog;
import cip.logger.LogLevel;
import cip.props.BooleanProperty;
import cip.props.IPropertyListener;
import cip.props.IntegerProperty;
import cip.props.Property;
import cip.props.PropertyException;
import cip.system.SystemManager;

/**
 * Updates the sidecar call panel when a sidecar comes online: it reads the module's line count
 * and, when the panel's line falls on that module, forgets what was sent last and sends it all
 * again.
 */
class SidecarPropertyListener implements IPropertyListener {
	private final SidecarCallPanel panel;

	SidecarPropertyListener(final SidecarCallPanel panel) {
		this.panel = panel;
	}

	public void propertyChanged(final Property property) {
		final String propertyID = property.getName();
		if (propertyID.equals("device.settings.sidecar.online.1")) {
			if (((BooleanProperty) property).getValue()) {
				try {
					// If the count property is missing, the error is logged and the old row count
					// stays, so the range check below runs with it.
					SidecarCallPanel.setRowCount(panel,
						((IntegerProperty) SystemManager.getPropertyManager().getProperty("device.settings.sidecar.addonmodule1.deviceline")).getValue());
				} catch (PropertyException e) {
					if (CallUiLog.isLevelEnabled(LogLevel.DEBUG_LEVEL)) {
						CallUiLog.logger.debug(this.getClass().getName(), "?", e.getMessage());
					}
				}
				// Module one shows the lines (cfgBound, cfgBound+rowCount].
				if (SidecarCallPanel.getSidecarMode(panel) + 1 > SidecarCallPanel.getCfgBound()
					&& SidecarCallPanel.getSidecarMode(panel) + 1 < SidecarCallPanel.getCfgBound() + SidecarCallPanel.getRowCount(panel) + 1) {
					// Example: cfgBound 10 and rowCount 12 refresh only when getSidecarMode + 1 is
					// from 11 to 22.
					resend();
				}
			}
		} else if (propertyID.equals("device.settings.sidecar.online.2")) {
			if (((BooleanProperty) property).getValue()) {
				try {
					SidecarCallPanel.setColCount(panel,
						((IntegerProperty) SystemManager.getPropertyManager().getProperty("device.settings.sidecar.addonmodule2.deviceline")).getValue());
				} catch (PropertyException e) {
					if (CallUiLog.isLevelEnabled(LogLevel.DEBUG_LEVEL)) {
						CallUiLog.logger.debug(this.getClass().getName(), "?", e.getMessage());
					}
				}
				// Module two follows module one: (cfgBound+rowCount, cfgBound+rowCount+colCount].
				if (SidecarCallPanel.getSidecarMode(panel) + 1 > SidecarCallPanel.getCfgBound() + SidecarCallPanel.getRowCount(panel)
					&& SidecarCallPanel.getSidecarMode(panel) + 1 < SidecarCallPanel.getCfgBound() + SidecarCallPanel.getRowCount(panel) + SidecarCallPanel.getColCount(panel) + 1) {
					// Example: cfgBound 10, rowCount 12 and colCount 12 refresh only when
					// getSidecarMode + 1 is from 23 to 34.
					resend();
				}
			}
		}
	}

	/**
	 * Resets the last-sent text to empty and the state, flags and level to -1, and raises the
	 * pending count, before onRefresh so the panel sends it all again.
	 */
	private void resend() {
		SidecarCallPanel.setLastText(panel, "");
		SidecarCallPanel.setLastState(panel, -1);
		SidecarCallPanel.setLastFlags(panel, -1);
		SidecarCallPanel.setLastLevel(panel, -1);
		SidecarCallPanel.setPendingCount(panel, SidecarCallPanel.getPendingCount(panel) + 1);
		panel.onRefresh();
	}

	public void propertyAdded(final Property property) {
	}

	public void propertyRemoved(final Property property) {
	}
}
