package cip.app;

/**
 * The two keypad keys the call overview hands to a shown call and takes back on the overview,
 * where the keypad sequences (such as **#) start with them.
 */
public final class SrstInfo {
  public static final KeyEvent FEATURE_A = KeyEvent.KEY_STAR;
  public static final KeyEvent FEATURE_B = KeyEvent.KEY_HASH;

  private SrstInfo() {
  }
}
