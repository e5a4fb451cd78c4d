package cip.go4.input;

import cip.comp.Component;
import cip.comp.ComponentHandle;
import cip.comp.DataItem;
import cip.comp.Editor;
import cip.comp.ValueProvider;

/**
 * Widget of option rows that open no page of their own: the page that lists them handles the
 * choice (by index, which selecting the row sends it), so create builds nothing.
 */
public final class OptionItemFactory extends Widget {

  protected String getTypeName() {
    return "OPTION";
  }

  public Component create(Object data, String name, ComponentHandle handle, DataItem item) {
    return null;
  }

  public Editor createEditor(ValueProvider provider, DataItem item) {
    return new ComponentItem(instanceId, provider, item) {
      /** The row's view tells the page the chosen index (reopenMe). */
      public void onSelect() {
        host.sendDisplayState();
      }
    };
  }
}
