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
 * Updates the sidecar line display when a sidecar comes online.
 */
class SidecarOnlineListener2 implements IPropertyListener {

	private final SidecarLineDisplay sidecar;

	/**
	 * Class constructor.
	 * 
	 * @param sidecar the sidecar line display to update.
	 */
	SidecarOnlineListener2(final SidecarLineDisplay sidecar) {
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
				// If the line-count property is missing, the error is logged at debug level, the
				// previous index is kept, and the range check still runs.
				try {
					SidecarLineDisplay.setLineIndex(
						this.sidecar,
						((IntegerProperty)SystemManager.getPropertyManager().getProperty("device.settings.sidecar.addonmodule1.deviceline")).getValue());
				} catch (PropertyException e) {
					if (CallUiLog.isLevelEnabled(LogLevel.DEBUG_LEVEL)) {
						CallUiLog.traceLogger.logTrace(this.getClass().getName(), "?", e.getMessage());
					}
				}

				// This refreshes only when slot+1 lies in (baseId, baseId+lineIndex]. For example,
				// with baseId 10 and lineIndex 12, slot+1 runs from 11 to 22.
				if (SidecarLineDisplay.getSidecarSlot(sidecar) + 1 > SidecarLineDisplay.getBaseId()
					&& SidecarLineDisplay.getSidecarSlot(sidecar) + 1 < SidecarLineDisplay.getBaseId() + SidecarLineDisplay.getLineIndex(sidecar) + 1)
				{
					this.sidecar.onUpdate();
				}
			}
		} else if (propertyID.equals("device.settings.sidecar.online.2")) {
			if (((BooleanProperty)property).getValue() == true) {
				try {
					SidecarLineDisplay.setFeatureIndex(
						this.sidecar,
						((IntegerProperty)SystemManager.getPropertyManager().getProperty("device.settings.sidecar.addonmodule2.deviceline")).getValue());
				} catch (PropertyException e) {
					if (CallUiLog.isLevelEnabled(LogLevel.DEBUG_LEVEL)) {
						CallUiLog.traceLogger.logTrace(this.getClass().getName(), "?", e.getMessage());
					}
				}

				// The second module's range follows the first: (baseId+lineIndex,
				// baseId+lineIndex+featureIndex]. With 10, 12 and 12, slot+1 runs from 23 to 34.
				if (SidecarLineDisplay.getSidecarSlot(sidecar) + 1 > SidecarLineDisplay.getBaseId() + SidecarLineDisplay.getLineIndex(sidecar)
					&& SidecarLineDisplay.getSidecarSlot(sidecar) + 1 < SidecarLineDisplay.getBaseId() + SidecarLineDisplay.getLineIndex(sidecar) + SidecarLineDisplay.getFeatureIndex(sidecar) + 1)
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
