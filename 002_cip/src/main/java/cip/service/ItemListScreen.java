package cip.service;

import cip.app.Feature;
import cip.comp.ComponentContext2;

public class ItemListScreen extends SoftKeyScreen {

  public ItemListScreen(ComponentContext2 context, Feature feature) {
    super(context, feature);
    // Set after super(), so it replaces any host the base constructor assigned.
    this.handler = new SoftKeyHelper(this);
    // The directory entries' list: BlfManager watches the presence of each entry's number.
    this.listModel = new BlfManager(this);
  }

  protected void onInitialize() {
    super.onInitialize();
    ((BlfManager) listModel).start();
  }

  protected void onDeactivate() {
    ((BlfManager) listModel).dispose2();
    super.onDeactivate();
  }
}
