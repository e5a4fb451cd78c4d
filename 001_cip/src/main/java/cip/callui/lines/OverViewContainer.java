package cip.callui.lines;

import cip.app.Application;
import cip.callagent.CallAgentListener2;
import cip.callagent.CallState;
import cip.comp.AbstractComponent;
import cip.comp.ComponentController;
import cip.comp.DataItem;
import cip.comp.ValueProvider;

/**
 * The call overview component of the call screen: the overview controller (Clock) as its model
 * and the line overview (OverviewView) on the desktop as its view.
 */
public final class OverViewContainer extends AbstractComponent {

	public OverViewContainer(CallAgentListener2 callAgent, Application application, LineContainer desktop,
			ValueProvider provider, DataItem feature, CallLineManager lineManager) {
		super(new Clock(callAgent, feature), new OverviewView(new cip.comp.ComponentWrapper(desktop), lineManager),
				new ComponentController("Call-Overview"), application, provider);
	}

	/** The state of the call shown, as the overview controller reports it. */
	public CallState getCallState() {
		return ((Clock) getModel()).getCallState();
	}
}
