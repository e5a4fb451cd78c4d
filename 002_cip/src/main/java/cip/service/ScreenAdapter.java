/*
 * Passes the XSI model, the notifying model, the component manager and the proxy to ChildRef
 * unchanged, and adds nothing else.
 */
package cip.service;

import cip.comp.ApplicationProxy;
import cip.comp.ChildRef;
import cip.comp.ComponentManager;

final class ScreenAdapter extends ChildRef {
  public ScreenAdapter(
      XsiModel model,
      NotifyingModel retainer,
      ComponentManager manager,
      ApplicationProxy proxy
  ) {
    super(model, retainer, manager, proxy);
  }
}
