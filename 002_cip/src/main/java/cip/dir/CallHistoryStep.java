package cip.dir;

import app.ui.ViewWrapper;
import cip.comp.ApplicationProxy;
import cip.comp.ChildRef;
import cip.comp.ComponentManager;

/**
 * The step that shows one call history list.
 */
final class CallHistoryStep extends ChildRef {
	CallHistoryStep(CallHistoryListView view, ViewWrapper panel, ComponentManager manager, ApplicationProxy applicationProxy) {
		super(view, panel, manager, applicationProxy);
	}
}
