/*
 * A data item that, when invoked while a help manager exists and help is active, sets its own help
 * index on the Feature held as its data and invokes that Feature instead of the normal invocation.
 */
package cip.callui;

import cip.app.Feature;
import cip.comp.DataItem;
import cip.system.SystemManager;

public class DialerButton extends DataItem {
  public DialerButton(String text, boolean small, int helpIndex, Object data) {
    super(text, true, helpIndex, data);
  }

  public void invokeReason(int mode) {
    if (wantsInvocation(mode)) {
      if (SystemManager.getHelpManager() != null) {
        if (SystemManager.getHelpManager().isHelpActive()) {
          ((Feature) getData()).setHelpIndex(getHelpIndex());
          ((Feature) getData()).invoke();
          return;
        }

        super.invokeReason(mode);
        return;
      }

      super.invokeReason(mode);
    }
  }
}
