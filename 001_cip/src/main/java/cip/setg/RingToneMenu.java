/*
 * Widget of type RING with no screen of its own: create returns null, and only createEditor
 * contributes, as a MenuActionItem entry.
 */
package cip.setg;

import cip.comp.Component;
import cip.comp.ComponentHandle;
import cip.comp.DataItem;
import cip.comp.ItemEditor;
import cip.comp.ValueProvider;
import cip.go4.input.Widget;

public final class RingToneMenu extends Widget {

  protected String getTypeName() {
    return "RING";
  }

  public Component create(Object configData, String keyGroupName,
    ComponentHandle handle, DataItem dataItem) {
    return null;
  }

  public ItemEditor createEditor(ValueProvider features, DataItem dataItem) {
    return new MenuActionItem(instanceId, features, dataItem);
  }

}
