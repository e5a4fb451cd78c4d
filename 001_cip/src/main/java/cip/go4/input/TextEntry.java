package cip.go4.input;

/**
 * A text entry field: the text as typed (with the character still pending) and the text as
 * committed.
 */
public interface TextEntry extends TextResult {
  String getValue();

  /** As getValue (the dialer's name). */
  default String getCommittedText() {
    return getValue();
  }
}
