/*
 * Holds one lazily created settings store for the package; getStore is synchronized, so concurrent
 * first calls still create only one.
 */
package cip.setg;

public class SettingsRegistry {

  private static BaseSettingsPage store = null;

  private SettingsRegistry() {
  }

  static synchronized BaseSettingsPage getStore() {
    if (store == null) {
      store = new UserModifiableSettings();
    }
    return store;
  }

}
