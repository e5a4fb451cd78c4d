package cip.callagent;

import app.PlainFeature;

/**
 * The call overview's request for the entry at a position of the dial pad's list (its state is
 * the position; -1 when the text given was not a number).
 */
public class XmlElementDescriptor extends PlainFeature {
  public XmlElementDescriptor(int position) {
    super("Position", true, position, null);
  }
}
