package cip.go4.input;

import cip.comp.Component;
import cip.comp.ComponentHandle;
import cip.comp.DataItem;
import cip.comp.Editor;
import cip.comp.ValueProvider;

/**
 * Widget of text entry rows: the row's data is an Option (label, key, input mode, initial text,
 * password flag, longest text) and the row itself is the entry field (MaskedInputField), edited
 * in place in the list, so create builds no page.
 */
public final class TextItemFactory extends Widget {

  protected String getTypeName() {
    return "TEXT";
  }

  public Component create(Object data, String name, ComponentHandle handle, DataItem item) {
    return null;
  }

  public Editor createEditor(ValueProvider provider, DataItem item) {
    Option option = (Option) item.getData();
    return new MaskedInputField(instanceId, option.key, provider, item, option.label,
        option.owner, option.hint, option.enabled, option.order);
  }
}
