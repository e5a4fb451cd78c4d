/*
 * Holds a menu label, its target and an enabled flag, each set once by the constructor.
 */
package cip.service;

public final class MenuEntry {
  public final String label;
  public final String target;
  public final boolean enabled;

  public MenuEntry(String label, String target, boolean enabled) {
    this.label = label;
    this.target = target;
    this.enabled = enabled;
  }
}
