/*
 * A call control as wide as the owner's display and 30 high.
 */
package cip.callui;

import cip.display.Size;

class SmallLayout extends BaseCallControl
{
    SmallLayout(final CallLineWindow callLineWindow) {
        super(callLineWindow);
        super.size = new Size(CallLineWindow.getDisplay(callLineWindow).getBounds().getWidth(), 30);
    }
}
