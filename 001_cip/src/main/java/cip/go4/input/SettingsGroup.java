package cip.go4.input;

/**
 * A named settings group: the 001 name of the 002 app.ui.Section (name, items), the node of the
 * settings and menu trees that a GroupLink opens.
 */
public class SettingsGroup extends app.ui.Section {

  /** The line the group's entries belong to (the SIP line of a speed dial page). */
  public int lineIndex;

  public SettingsGroup(String name) {
    super(name);
  }

  /**
   * Appends an entry that another module contributes to this group; key names the entry (the
   * configuration section it edits).
   */
  public void addItem(LazyComponent item, String key) {
    items.addLast(item);
  }
}
