package app.display;

import cip.display.Rect;

import cip.display.Point;

import cip.logger.LogLevel;

import java.util.Vector;

/**
 * A UI widget container. Can be used to bundle related widgets into separate
 * panels of related functionality.
 *
 */
public class WidgetContainer extends Container {
  /**
   * Remembers the Widget that got the ISelectorListener touch with the original
   *  PressedEvent. Subsequent Dragged and Released events must be sent to this
   *  ISelectorListener.
   */
  private static PointerEventSender activeListener;

  /**
   * Both vectors are guarded by the children monitor. touchables holds only the widgets that are
   * also Providers.
   */
  final Vector children = new Vector();
  final Vector touchables = new Vector();
  Widget currentChild;
  
  Canvas listener;
  
  /**
   * Create a container with the given clip mode.
   *  
   * @param ClipMode Type of clip to render parent.
   */
  WidgetContainer(int ClipMode) {
    super(ClipMode);
  }

  /**
   * Constructor.
   *
   * @param name Name under task manager.
   * @param parent Container display sequence should connect to.
   * @param bounds Canvas region for subsequent item updates.
   * @param clipMode Type of clip to render parent 
   */
  public WidgetContainer(String name, Container parent, Rect bounds, int clipMode) {
    super(name, parent, bounds, clipMode);
  }
  
  /**
   * Empty before showing.
   */
  public void onShow() {
    // Old children are disposed before the superclass shows the container.
    clearChildren();
    super.onShow();
  }
  
  /**
   * Dispose and remove all monitored Widget items.
   */
  void clearChildren() {
    synchronized(children) {
      for (int i = 0; i < children.size(); i++) {
        currentChild = (Widget)children.elementAt(i);
        currentChild.dispose();
      }
      
      children.removeAllElements();
      touchables.removeAllElements();
    }
  }
  
  /**
   * @param item Widget to add; touchable widgets are also tracked for touch events.
   */
  void addChild(Widget item) {
    synchronized(children) {
      children.addElement(item);
      
      // findTouchableAt casts entries back to Provider, so only Providers may go into touchables.
      if (item instanceof Provider) {
        touchables.addElement(item);
      }
    }
  }

  void removeChild(Widget item) {
    synchronized (children) {
      children.removeElement(item);
      touchables.removeElement(item);
    }
  }

  public void setListener(Canvas parent) {
    listener = parent;
  }

  /** Shows the window (a full display taking its line back) and hides it again. */
  public void activate() {
    show();
  }

  public void deactivate() {
    hide();
  }

  /**
   * Disables all of its managed Widget objects and refreshes.
   */
  public void deactivateAll() {
    synchronized (children) {
      //reset the listener before painting
      if (listener != null) {
        listener.reset(getQueue(), Point.ORIGIN);
      }

      //disable all of the widgets without repainting them
      for (int i = 0; i < children.size(); i++) {
        currentChild = (Widget)children.elementAt(i);
        // Passing false skips each widget's own repaint; the refresh below covers them all.
        currentChild.disableAndRepaint(false);
      }

      refresh();
    }
  }

  /**
   * Finds the ISelectorListener widget at the pressed event point and forwards that AbstractEvent, or sets the activeListener to that Widget.
   * @param point the mouse point.
   */
  public void dispatchPress(int buttonIndex, Point point) {
    Provider item = findTouchableAt(point);

    if (item != null) {
      // This local shadows the Canvas field of the same name.
      PointerEventSender listener = item.getQueue();

      if (listener != null) {
        setActiveListener(listener);
        listener.pressed(buttonIndex, point);
      }
      else if (Log.isEnabled(LogLevel.WARN_LEVEL)) {
        Log.logger.warn(getClass().getName(), "?", "TouchableIF object has null ISelectorListener.Proxy");
      }
    }
    else {
      // Unlike release and move, a press that hits no touchable leaves the active listener
      // unchanged.
      super.dispatchPress(buttonIndex, point);
    }
  }

  /**
   * Finds the ISelectorListener widget at the released event point and forwards that AbstractEvent, or sets the activeListener to that Widget.
   * If no ISelectorListener was found the activeListener is set to null.
   * @param point the mouse point.
   */
  public void dispatchRelease(int buttonIndex, Point point) {
    Provider item = findTouchableAt(point);

    if (item != null) { //an item is found at the point.
      PointerEventSender listener = item.getQueue();

      if (listener != null) {
        setActiveListener(listener);
        listener.released(buttonIndex, point);
      }
      else if (Log.isEnabled(LogLevel.WARN_LEVEL)) {
        Log.logger.warn(getClass().getName(), "?", "TouchableIF object has null ISelectorListener.Proxy");
      }
    }
    else {
      // Sends exited() to the previous active listener, if any, and clears it.
      setActiveListener((PointerEventSender)null);
      super.dispatchRelease(buttonIndex, point);
    }
  }

  /**
   * Finds the ISelectorListener widget at the dragged event point and forwards that AbstractEvent, or sets the activeListener to that Widget.
   * If no ISelectorListener was found the activeListener is set to null.
   * @param point the mouse point.
   */
  public void dispatchMove(Point point) {
    Provider item = findTouchableAt(point);

    if (item != null) { //an item is found at the point.
      PointerEventSender listener = item.getQueue();

      if (listener != null) {
        setActiveListener(listener);
        listener.moved(point);
      }
      else if (Log.isEnabled(LogLevel.WARN_LEVEL)) {
        Log.logger.warn(getClass().getName(), "?", "TouchableIF object has null ISelectorListener.Proxy");
      }
    }
    else {
      setActiveListener((PointerEventSender)null);
      super.dispatchMove(point);
    }
  }

  /**
   * Iterate over the vector of Widget objects to find the one that contains the point.
   * @param point the point to test.
   * @return the widget.
   */
  private Provider findTouchableAt(Point point) {
    Provider item = null;

    synchronized (children) {
      int s = touchables.size();

      for (int i = 0; i < s; i++) {
        Widget temp = (Widget)touchables.elementAt(i);

        if (temp.isTouchable() && temp.getDrawBounds().contains(point)) { //found the item for this point
          item = (Provider)temp;
          break;
        }
      }

      return item;
    }
  }

  /**
   * Sets the activeListener to the passed listener
   * @param listener the new active listener, or null
   */
  private static void setActiveListener(PointerEventSender listener) {
    // Setting the listener that is already active does nothing; no exited() is sent.
    if (activeListener != null) {
      if (!activeListener.equals(listener)) { //the currentListener does not equal one previously found.
        activeListener.exited();
        activeListener = listener;
      }
    }
    else {
      activeListener = listener;
    }
  }
}
