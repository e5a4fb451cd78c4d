/*
 * Registers a display resource for each line, call, data-item, feature and flag state when the
 * component activates, and removes state mappings when it deactivates.
 */
package cip.callui.lines;

import cip.callagent.CallAgentConstants;
import cip.callagent.CallAgentFlags;
import cip.callagent.CallDataItem;
import cip.callagent.CallFeatureType;
import cip.callagent.CallState;
import cip.callagent.CallAgentItem;
import cip.comp.ActivatableComponent;
import app.display.Resources;

/**
 * Maps the line states to their display resources.
 */
public class HelpIndexTable extends ActivatableComponent {

	/**
	 * Method onActivate.
	 */
	protected void onActivate() {
		// Each state gets one resource, but one resource can serve many states. CALL_ICON covers
		// dial tone, setup, dialing, init and idle, and IN_CALL_ICON covers both in-call and
		// offering.
		this.addMapping(CallAgentItem.LINE_IDLE, Resources.INTEGRATION_ICON);
		this.addMapping(CallState.DIAL_TONE, Resources.CALL_ICON);
		this.addMapping(CallState.WAITING, Resources.WAITING_ICON);
		this.addMapping(CallState.SETUP, Resources.CALL_ICON);
		this.addMapping(CallState.ANSWERED, Resources.MARKER_ICON);
		this.addMapping(CallState.IN_CALL, Resources.IN_CALL_ICON);
		this.addMapping(CallState.DIALING, Resources.CALL_ICON);
		this.addMapping(CallState.INIT, Resources.CALL_ICON);
		this.addMapping(CallState.OFFERING, Resources.IN_CALL_ICON);
		this.addMapping(CallState.HOLD, Resources.HOLD_ICON);
		this.addMapping(CallState.ERROR, Resources.ERROR_ICON);
		this.addMapping(CallState.IDLE, Resources.CALL_ICON);
		this.addMapping(CallState.DISCONNECTED, Resources.DISCONNECTED_ICON);
		this.addMapping(CallState.CONNECTING, Resources.CONNECTING_ICON);
		// LED images are shared across states. STATE_ON, STATE_ACTIVE and ENABLED_STATE show
		// LED_ON_IMAGE, while STATE_OFF, STATE_INACTIVE and DISABLED_STATE show LED_OFF_IMAGE.
		this.addMapping(CallDataItem.STATE_OFF, Resources.LED_OFF_IMAGE);
		this.addMapping(CallDataItem.STATE_ON, Resources.LED_ON_IMAGE);
		this.addMapping(CallDataItem.STATE_INACTIVE, Resources.LED_OFF_IMAGE);
		this.addMapping(CallDataItem.STATE_ACTIVE, Resources.LED_ON_IMAGE);
		this.addMapping(CallDataItem.STATE_ALERTING, Resources.ALERTING_ICON);
		this.addMapping(CallFeatureType.TYPE_A, Resources.FEATURE_ICON);
		this.addMapping(CallAgentConstants.ENABLED_STATE, Resources.LED_ON_IMAGE);
		this.addMapping(CallAgentConstants.DISABLED_STATE, Resources.LED_OFF_IMAGE);
		// Each of the five flags gets its own icon. DfidView.controlLed gives all five the same
		// lamp pattern, 1, 3, so only the icon tells them apart.
		this.addMapping(CallAgentFlags.PRIMARY_FLAG, Resources.PRIMARY_ICON);
		this.addMapping(CallAgentFlags.SECONDARY_FLAG, Resources.SECONDARY_ICON);
		this.addMapping(CallAgentFlags.TERTIARY_FLAG, Resources.TERTIARY_ICON);
		this.addMapping(CallAgentFlags.QUATERNARY_FLAG, Resources.QUATERNARY_ICON);
		this.addMapping(CallAgentFlags.QUINARY_FLAG, Resources.QUINARY_ICON);

	}

	/**
	 * Method onDeactivate.
	 */
	protected void onDeactivate() {
		// Removal names each state by the same constants as registration, so a state added to
		// onActivate needs its matching entry in this list.
		this.removeMapping(CallAgentItem.LINE_IDLE);
		this.removeMapping(CallState.DIAL_TONE);
		this.removeMapping(CallState.WAITING);
		this.removeMapping(CallState.SETUP);
		this.removeMapping(CallState.ANSWERED);
		this.removeMapping(CallState.IN_CALL);
		this.removeMapping(CallState.DIALING);
		this.removeMapping(CallState.INIT);
		this.removeMapping(CallState.OFFERING);
		this.removeMapping(CallState.HOLD);
		this.removeMapping(CallState.ERROR);
		this.removeMapping(CallState.IDLE);
		this.removeMapping(CallState.DISCONNECTED);
		this.removeMapping(CallState.CONNECTING);
		this.removeMapping(CallDataItem.STATE_OFF);
		this.removeMapping(CallDataItem.STATE_ON);
		this.removeMapping(CallDataItem.STATE_INACTIVE);
		this.removeMapping(CallDataItem.STATE_ACTIVE);
		this.removeMapping(CallDataItem.STATE_ALERTING);
		this.removeMapping(CallFeatureType.TYPE_A);
		this.removeMapping(CallFeatureType.TYPE_B);
		this.removeMapping(CallFeatureType.TYPE_C);
		this.removeMapping(CallFeatureType.TYPE_D);
		this.removeMapping(CallFeatureType.TYPE_E);
		this.removeMapping(CallAgentConstants.ENABLED_STATE);
		this.removeMapping(CallAgentConstants.DISABLED_STATE);
		this.removeMapping(CallAgentFlags.PRIMARY_FLAG);
		this.removeMapping(CallAgentFlags.SECONDARY_FLAG);
		this.removeMapping(CallAgentFlags.TERTIARY_FLAG);
		this.removeMapping(CallAgentFlags.QUATERNARY_FLAG);
		this.removeMapping(CallAgentFlags.QUINARY_FLAG);
	}

}
