package app.display;

import cip.comp.ManagerProvider;
import cip.util.TextItem;

public interface CharInputListener extends ManagerProvider {
  public void onCharInput(char typ);

  public void onClose();

  public void onCharRelease(char typ);

  /**
   * Same value as TextCursor.NULL_CHAR, which render treats as no character to insert.
   */
  public static final char NULL_CHAR = 0;

  public TextItem getDisplay();

  public boolean isEnabled();

  /** The typing calls of a multi-tap key (CharTypist): the pending character, its commit, and a
   * character typed directly; a text entry that types otherwise names its own. */
  public default void setPendingChar(char ch) {
    onCharRelease(ch);
  }

  public default void commitPendingChar() {
    onClose();
  }

  public default void onCharCommit(char ch) {
    onCharInput(ch);
  }
}
