/*
 * A call control as wide as the parent window's frame and 50 units tall.
 */
package cip.callui;

import cip.display.Size;

class DialerSizedItem extends BaseCallControl {
  DialerSizedItem(CallLineWindow parent) {
    super(parent);
    size = new Size(CallLineWindow.getFrame(parent).getSize().getWidth(), 50);
  }
}
