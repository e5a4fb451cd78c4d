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
 * Updates the sidecar panel when a sidecar comes online.
 */
class SidecarLineListener implements IPropertyListener {

	private final SidecarPanel sidecar;

	/**
	 * Class constructor.
	 * 
	 * @param sidecar the sidecar panel to update.
	 */
	SidecarLineListener(final SidecarPanel sidecar) {
		this.sidecar = sidecar;
	}

	/** 
	 * This function receives a call when a <code>property</code> already
	 * known to the propertyManager changes in any way.
	 */
	public void propertyChanged(final Property property) {
		final String propertyID = property.getName();

		// Only a change to true acts. A false value or any other property is ignored.
		if (propertyID.equals("device.settings.sidecar.online.1")) {
			if (((BooleanProperty)property).getValue() == true) {
				// If the property is missing, the error is logged at debug level, the old value is
				// kept, and the range check still runs.
				try {
					SidecarPanel.setPageIndex(
						this.sidecar,
						((IntegerProperty)SystemManager.getPropertyManager().getProperty("device.settings.sidecar.addonmodule1.deviceline")).getValue());
				} catch (PropertyException e) {
					if (CallUiLog.isLevelEnabled(LogLevel.DEBUG_LEVEL)) {
						CallUiLog.logger.debug(this.getClass().getName(), "?", e.getMessage());
					}
				}

				// This refreshes only when mode+1 lies in (cfgLimit, cfgLimit+pageIndex]. For
				// example, with cfgLimit 6 and pageIndex 10, mode+1 runs from 7 to 16.
				if (SidecarPanel.getMode(sidecar) + 1 > SidecarPanel.getCfgLimit(sidecar)
					&& SidecarPanel.getMode(sidecar) + 1 < SidecarPanel.getCfgLimit(sidecar) + SidecarPanel.getPageIndex(sidecar) + 1)
				{
					this.sidecar.onUpdate();
				}
			}
		} else if (propertyID.equals("device.settings.sidecar.online.2")) {
			if (((BooleanProperty)property).getValue() == true) {
				try {
					SidecarPanel.setLastWidth(
						this.sidecar,
						((IntegerProperty)SystemManager.getPropertyManager().getProperty("device.settings.sidecar.addonmodule2.deviceline")).getValue());
				} catch (PropertyException e) {
					if (CallUiLog.isLevelEnabled(LogLevel.DEBUG_LEVEL)) {
						CallUiLog.logger.debug(this.getClass().getName(), "?", e.getMessage());
					}
				}

				// The second range starts where the first ends: (cfgLimit+pageIndex,
				// cfgLimit+pageIndex+lastWidth]. With 6, 10 and 10, mode+1 runs from 17 to 26.
				if (SidecarPanel.getMode(sidecar) + 1 > SidecarPanel.getCfgLimit(sidecar) + SidecarPanel.getPageIndex(sidecar)
					&& SidecarPanel.getMode(sidecar) + 1 < SidecarPanel.getCfgLimit(sidecar) + SidecarPanel.getPageIndex(sidecar) + SidecarPanel.getLastWidth(sidecar) + 1)
				{
					this.sidecar.onUpdate();
				}
			}
		}
	}

	/** 
	 * This function is called when a property has been added.
	 */
	public void propertyAdded(final Property property) {
		// Nothing to do. 
	}

	/** 
	 * This function is called when a property has been removed.
	 */
	public void propertyRemoved(final Property property) {
		// Nothing to do
	}
}
