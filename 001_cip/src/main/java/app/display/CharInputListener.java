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
}
