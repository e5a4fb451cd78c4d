package cip.go4.input;

import app.StateId;

/**
 * The kind of a list row: the state id its icon is registered under (PRIMARY, the plain row).
 * Each row of the kind gets a fresh id of its own (create(), or createIcon() as a number).
 */
public final class ItemKind extends StateId {
  public static final ItemKind PRIMARY = new ItemKind();

  private ItemKind() {
  }

  /** A new row id, as a number (the 002 name, app.ui.ListIcons.DEFAULT.createIcon()). */
  public int createIcon() {
    return create().getId();
  }
}
