/*
 * Builds the dialer component. One empty DataItem is shared as the initial feature of both the
 * entry view and the DialerModel. The model takes the wrapping DirectoryComponent as its host, the
 * dialer name as its input text, and the caller's string as its title.
 */
package cip.callui;

import cip.comp.Component;
import cip.comp.ComponentController;
import cip.comp.ComponentHandle;
import cip.comp.ComponentWrapper;
import cip.comp.DataItem;
import cip.dir.DirectoryComponent;

public final class DialerView extends Component {
  private static final String DIALER_NAME = "Dialer";

  public DialerView(ComponentHandle owner, String data) {
    super(new ComponentController(DIALER_NAME), owner);
    DataItem feat = new DataItem("", false, 0, null);
    DirectoryComponent wrapper = new DirectoryComponent(new ComponentWrapper(new DialEntryView(DisplayFactory.INSTANCE, feat)));
    setView(wrapper);
    setModel(new DialerModel(DIALER_NAME, data, wrapper, DisplayFactory.INSTANCE, feat));
  }
}
