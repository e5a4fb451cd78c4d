/*
 * An input panel view that is retained, transient and not auto-focused; whether it is open comes
 * from the dial input mode property. Opening sets the help indexes of the UP and DOWN navigation
 * features from helpIndexFor and then calls the onOpened hook. Custom action 0x300022 is passed to
 * the model as 0x300023 with its second argument, and other actions are ignored.
 */
package cip.callui.lines;

import app.ApplicationState;
import app.FeatureListener;
import cip.callui.InputModeProperty;
import cip.comp.Control;
import cip.comp.ComponentView;
import cip.system.SystemManager;

public class DialerInputPanel extends ComponentView {
  private InputModeProperty inputModeProperty;

  {
    // An instance initializer runs after the superclass constructor returns, so anything that
    // constructor calls sees this field as null.
    inputModeProperty = (InputModeProperty) SystemManager.getPropertyManager().getProperty("device.system.modules.callui.dialinputmode");
  }

  public DialerInputPanel(Control parent) {
    super(parent);
  }

  protected final boolean isRetained() {
    return true;
  }

  protected final boolean isTransient() {
    return true;
  }

  protected final boolean shouldAutoFocus() {
    return false;
  }

  protected final void onRelease() {
  }

  protected final void onInitialize() {
  }

  protected final void open() {
    super.open();
    getApplicationProxy().getNavigationFeature(ApplicationState.UP).setHelpIndex(helpIndexFor(ApplicationState.UP));
    getApplicationProxy().getNavigationFeature(ApplicationState.DOWN).setHelpIndex(helpIndexFor(ApplicationState.DOWN));
    onOpened();
  }

  protected final void close() {
    super.close();
    onClosed();
  }

  protected final void handleCustomAction(int action, Object a, Object b) {
    switch (action) {
      case 0x300022:
        notifyModel(0x300023, b);
        break;
    }
  }

  public FeatureListener getFeatureListener() {
    return featureListener;
  }

  protected void onOpened() {
  }

  protected void onClosed() {
  }

  /**
   * UP maps to 8084; every other state maps to 8085.
   */
  protected int helpIndexFor(ApplicationState which) {
    if (which.equals(ApplicationState.UP)) {
      return 8084;
    } else {
      return 8085;
    }
  }

  /**
   * The panel counts as open only while the dial input mode is the default mode.
   */
  public boolean isOpen() {
    return inputModeProperty.isDefaultMode();
  }
}
