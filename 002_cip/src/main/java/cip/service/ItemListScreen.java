package cip.service;

import cip.app.Feature;
import cip.comp.ComponentContext2;
import app.ui.BaseListScreen;

public class ItemListScreen extends BaseListScreen {

  public ItemListScreen(ComponentContext2 context, Feature feature) {
    super(context, feature);
    // Set after super(), so it replaces any name the base constructor assigned.
    this.name = new Log2(this);
  }
}
