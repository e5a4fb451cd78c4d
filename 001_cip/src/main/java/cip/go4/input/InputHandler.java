package cip.go4.input;

import cip.comp.ManagerProvider;
import cip.util.TextItem;

/**
 * What a text entry widget (app.display.TextView) types into: the key layout, whether more text
 * may be typed, the pending character of a multi-tap key, its commit, and direct characters.
 */
public interface InputHandler extends ManagerProvider {

  public TextItem getDisplay();

  /** True while no more characters may be typed. */
  public boolean isEnabled();

  public void setPendingChar(char ch);

  public void commitPendingChar();

  public void onCharCommit(char ch);
}
