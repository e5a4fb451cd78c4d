/*
 * Builds named StateId instances that each put themselves into one shared table as they are
 * constructed, so forName can map a text name back to the same instance. byName must stay declared
 * above the constants: static fields initialize in text order, and a constructor run before it
 * would put into a null table.
 */
package cip.service;

import app.StateId;

import java.util.Hashtable;

/**
 * The state ids an icon menu shows its icons under, looked up by name: the built-in key icons
 * KEY_A to KEY_AA (named "A" to "AA") and the menu slots "0" to "9". An unknown name gives null.
 */
final class KeyType extends StateId {
  /**
   * A capacity of 37 matches the 27 letter keys plus the ten digit keys.
   */
  private static final Hashtable byName = new Hashtable(37);

  static final KeyType KEY_A = new KeyType("A");
  static final KeyType KEY_B = new KeyType("B");
  static final KeyType KEY_C = new KeyType("C");
  static final KeyType KEY_D = new KeyType("D");
  static final KeyType KEY_E = new KeyType("E");
  static final KeyType KEY_F = new KeyType("F");
  static final KeyType KEY_G = new KeyType("G");
  static final KeyType KEY_H = new KeyType("H");
  static final KeyType KEY_I = new KeyType("I");
  static final KeyType KEY_J = new KeyType("J");
  static final KeyType KEY_K = new KeyType("K");
  static final KeyType KEY_L = new KeyType("L");
  static final KeyType KEY_M = new KeyType("M");
  static final KeyType KEY_N = new KeyType("N");
  static final KeyType KEY_O = new KeyType("O");
  static final KeyType KEY_P = new KeyType("P");
  static final KeyType KEY_Q = new KeyType("Q");
  static final KeyType KEY_R = new KeyType("R");
  static final KeyType KEY_S = new KeyType("S");
  static final KeyType KEY_T = new KeyType("T");
  static final KeyType KEY_U = new KeyType("U");
  static final KeyType KEY_V = new KeyType("V");
  static final KeyType KEY_W = new KeyType("W");
  static final KeyType KEY_X = new KeyType("X");
  static final KeyType KEY_Y = new KeyType("Y");
  static final KeyType KEY_Z = new KeyType("Z");
  static final KeyType KEY_AA = new KeyType("AA");

  static {
    for (int index = 0; index < 10; index++) {
      // These ten are kept only in the table and are reached through forName, for example
      // forName("3").
      new KeyType(Integer.toString(index));
    }
  }

  private final String name;

  private KeyType(String name) {
    this.name = name;
    // A repeated name would replace the earlier entry in the table.
    byName.put(name, this);
  }

  String getName() {
    return name;
  }

  static KeyType forName(String name) {
    // The null check avoids Hashtable.get throwing on a null key.
    return name == null ? null : (KeyType) byName.get(name);
  }
}
