/*
 * Binds a CallHistoryDetailsView, its ViewWrapper, a ComponentManager and the application proxy
 * into a ChildRef, adding nothing of its own.
 */
package cip.dir;

import cip.comp.ApplicationProxy;
import cip.comp.ChildRef;
import cip.comp.ComponentManager;
import app.ui.ViewWrapper;

final class CallHistoryDetailsStep extends ChildRef {
  public CallHistoryDetailsStep(CallHistoryDetailsView view, ViewWrapper panel, ComponentManager manager, ApplicationProxy applicationProxy) {
    super(view, panel, manager, applicationProxy);
  }
}
