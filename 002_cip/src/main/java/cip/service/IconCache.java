/*
 * Holds the icon objects of icon menus and lets one cache at a time be active. Slot keys live in a
 * static ten-entry array shared by all instances, while each instance keeps its own key-to-icon
 * pairs. makeActive deactivates the previous cache, which clears its keys, and then sets every
 * icon of the new one. loadIcon resolves a key name to a built-in skin icon and otherwise falls
 * back to the default icon through putIcon, which keys an icon by its index written as a decimal
 * string.
 */
package cip.service;

import app.StateId;
import cip.comp.IconController;
import cip.display.AudioRoute;
import cip.display.NativeImage;
import cip.display.SkinResources;

import java.util.Enumeration;
import java.util.Hashtable;

final class IconCache extends IconController {
  private static final int MAX_KEY_PRESSES = 27;
  private static final int MAX_ICONS = 10;
  /**
   * Callers must pass indexes 0 to 9 to putIcon and loadIcon, which write this array at that index
   * directly.
   */
  private static StateId[] slots = new StateId[10];
  // built-in skin icons by key name
  private static final Hashtable keyIcons = new Hashtable(27);
  /**
   * The cache whose icons are currently set, or null when none is.
   */
  private static IconCache active;
  private Hashtable itemIcons = new Hashtable(10);

  protected void onStart() {
  }

  protected void release() {
    // The active cache clears and empties every filled slot; any other cache only hands its icons
    // to the active cache's releaseIcon.
    if(this.equals(active)) {
      for(int index = 0; index < slots.length; ++index) {
        if(slots[index] != null) {
          this.clearIcon(slots[index], true);
          slots[index] = null;
        }
      }
    } else {
      Enumeration keys = this.itemIcons.keys();

      while(keys.hasMoreElements()) {
        StateId key = (StateId)keys.nextElement();
        active.releaseIcon(this.itemIcons.get(key));
      }
    }

  }

  protected static StateId slotAt(int index) {
    // Out-of-range indexes give null instead of throwing, e.g. slotAt(10) or slotAt(-1).
    return index >= 0 && index < slots.length?slots[index]:null;
  }

  protected static void makeActive(IconCache cache) {
    // Calling again with the cache that is already active does nothing.
    if(active == null || !active.equals(cache)) {
      if(active != null) {
        // The old cache's keys are cleared before the new cache's icons are set.
        deactivate(active);
      }

      active = cache;
      Enumeration keys = cache.itemIcons.keys();

      while(keys.hasMoreElements()) {
        StateId key = (StateId)keys.nextElement();
        cache.setIcon(key, cache.itemIcons.get(key));
      }

    }
  }

  protected static void deactivate(IconCache cache) {
    // Unlike release, this clears keys with the false flag and leaves the slots array untouched;
    // it expects active to be non-null.
    if(active.equals(cache)) {
      Enumeration keys = active.itemIcons.keys();

      while(keys.hasMoreElements()) {
        StateId key = (StateId)keys.nextElement();
        cache.clearIcon(key, false);
      }

      active = null;
    }
  }

  protected void loadIcon(int index, String name) {
    StateId key = KeyType.forName(name);
    if(key != null) {
      Object icon = keyIcons.get(name);
      // A skin image is copied before use and an audio route gives its image; an entry of any
      // other type stores no icon, yet the slot below still records the key.
      if(icon instanceof NativeImage) {
        Object copy = ((NativeImage)icon).copy();
        this.setIcon(key, copy);
        this.itemIcons.put(key, copy);
      } else if(icon instanceof AudioRoute) {
        Object image = ((AudioRoute)icon).getImage();
        this.setIcon(key, image);
        this.itemIcons.put(key, image);
      }

      slots[index] = key;
    } else {
      this.putIcon(index, SkinResources.DEFAULT_ICON.copy());
    }

  }

  protected void putIcon(int index, Object icon) {
    // The key name is the index as text, e.g. index 3 looks up "3"; with no such key nothing is
    // stored.
    StateId key = KeyType.forName(Integer.toString(index));
    if(key != null) {
      this.setIcon(key, icon);
      this.itemIcons.put(key, icon);
      slots[index] = key;
    }

  }

  static {
    // When unsupported the table stays empty, so loadIcon stores no icon even for known key names.
    if(ServiceUtil.isSupported()) {
      keyIcons.put(KeyType.KEY_A.getName(), SkinResources.KEY_A_ICON);
      keyIcons.put(KeyType.KEY_B.getName(), SkinResources.KEY_B_ICON);
      keyIcons.put(KeyType.KEY_C.getName(), SkinResources.KEY_C_ICON);
      keyIcons.put(KeyType.KEY_D.getName(), SkinResources.KEY_D_ICON);
      keyIcons.put(KeyType.KEY_E.getName(), SkinResources.KEY_E_ICON);
      keyIcons.put(KeyType.KEY_F.getName(), SkinResources.KEY_F_ICON);
      keyIcons.put(KeyType.KEY_G.getName(), SkinResources.KEY_G_ICON);
      keyIcons.put(KeyType.KEY_H.getName(), SkinResources.KEY_H_ICON);
      keyIcons.put(KeyType.KEY_I.getName(), SkinResources.KEY_I_ICON);
      keyIcons.put(KeyType.KEY_J.getName(), SkinResources.KEY_J_ICON);
      keyIcons.put(KeyType.KEY_K.getName(), SkinResources.KEY_K_ICON);
      keyIcons.put(KeyType.KEY_L.getName(), SkinResources.KEY_L_ICON);
      keyIcons.put(KeyType.KEY_M.getName(), SkinResources.KEY_M_ICON);
      keyIcons.put(KeyType.KEY_N.getName(), SkinResources.KEY_N_ICON);
      keyIcons.put(KeyType.KEY_O.getName(), SkinResources.KEY_O_ICON);
      keyIcons.put(KeyType.KEY_P.getName(), SkinResources.KEY_P_ICON);
      keyIcons.put(KeyType.KEY_Q.getName(), SkinResources.KEY_Q_ICON);
      keyIcons.put(KeyType.KEY_R.getName(), SkinResources.KEY_R_ICON);
      keyIcons.put(KeyType.KEY_S.getName(), SkinResources.KEY_S_ICON);
      keyIcons.put(KeyType.KEY_T.getName(), SkinResources.KEY_T_ICON);
      keyIcons.put(KeyType.KEY_U.getName(), SkinResources.KEY_U_ICON);
      keyIcons.put(KeyType.KEY_V.getName(), SkinResources.KEY_V_ICON);
      keyIcons.put(KeyType.KEY_W.getName(), SkinResources.KEY_W_ICON);
      keyIcons.put(KeyType.KEY_X.getName(), SkinResources.KEY_X_ICON);
      keyIcons.put(KeyType.KEY_Y.getName(), SkinResources.KEY_Y_ICON);
      keyIcons.put(KeyType.KEY_Z.getName(), SkinResources.KEY_Z_ICON);
      keyIcons.put(KeyType.KEY_AA.getName(), SkinResources.KEY_AA_ICON);
    }

  }
}
