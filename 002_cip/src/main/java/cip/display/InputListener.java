package cip.display;

import cip.text.KateKey;

/**
 * What a text entry widget (KateWidget) types into: its key layout, and the characters it
 * inserts (pending while a multi-tap key cycles, or directly).
 */
public interface InputListener {

  public KateKey getKateKey();

  /** Whether no more characters may be typed. */
  public boolean isInputBlocked();

  /** Puts c in as the pending character of a multi-tap key. */
  public void insertChar(char c);

  /** Puts c in at once. */
  public void insertCharDirect(char c);

  /** Ends the pending character: it stays as typed. */
  public void clearInput();
}
