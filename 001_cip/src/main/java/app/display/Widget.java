package app.display;

import cip.display.Rect;

import cip.display.Size;

import cip.display.Point;

import cip.comp.ManagerProvider;
import cip.system.QueueManager;
import cip.system.SystemTimer;
import cip.system.TimerListener;
import cip.system.TimerListenerProxy;
import cip.system.TimerListenerSink;

/**
 * Represents a display item that can move.
 *
 */
public abstract class Widget implements TimerListener {
  /**
   * Used for draw requests.
   * {@link WidgetContainer} that the item is attached to.
   */
  protected WidgetContainer container;

  protected ManagerProvider parent;
    
  /**
   * The Canvas that this widget is repainted on.
   */
  protected Canvas listener;
  
  /**
   * The offset position of the screen where this appear is painted.
   * The bounds and position combined make up the drawBounds.
   */
  protected Point position = Point.ORIGIN;
  
  /**
   * Screen region, including offset, bounding widget for drawing.
   */
  protected Rect drawBounds;
  
  /**
   * Region used for repaint requests instead of the other bounds when set.
   */
  protected Rect highlightBounds;
  
  /**
   * Position and size of the widget, without offset.
   */
  protected Rect bounds;
  
  /**
   * Larger, including offset screen region within which the Widget is in
   * focus scope. 
   */
  protected Rect focusBounds;
  
  /**
   * Alignment passed along with repaint requests.
   */
  protected int alignment = 0;
  
  protected PaletteColor color;

  protected boolean alerting = false;
  
  /**
   * Lets a ISelectorListener press/release pass through this Widget for processing.
   */
  private boolean touchable;

  /**
   * Timer to trigger blinking alerts. 
   */
  private SystemTimer alertTimer;

  /**
   * Current alerting effect step. Selects the alert color.
   */
  private int blinkStep = 0;
  
  /**
   * Direction in which the blink step moves.
   */
  private boolean blinkUp = true;
  
  /**
   * Determines if the drawBounds should be used for repaint requests,
   * otherwise the bounds are used.
   */
  protected boolean useDrawBounds = false;
    
  /**
   * Alert effect listener.
   */
  private TimerListenerProxy alertEffect;
  
  /**
   * The period for the alerting effect.
   */
  private final long ALERT_PERIOD = 150;

  /** 
   * The blink color sequence colors.  
   */
  private static final PaletteColor[] BLINK_COLORS = {
    new PaletteColor(0, 0, 0, 0),
    new PaletteColor(51, 0, 0, 0),
    new PaletteColor(102, 0, 0, 0),
    new PaletteColor(153, 0, 0, 0),
    new PaletteColor(204, 0, 0, 0),
    new PaletteColor(255, 0, 0, 0)    
  };
  
  /**
   * @param parent Provider of the system manager.
   * @param container Container to attach to, or null.
   * @param position Position of the bounds.
   * @param size Size of the bounds.
   */
  public Widget(ManagerProvider parent, WidgetContainer container, 
      Point position, Size size) {
    this.parent = parent;
    this.container = container;
        
    // drawBounds is derived from bounds, so bounds must be set first.
    bounds = new Rect(position, size);
    updateDrawBounds();
    touchable = true;
    blinkStep = 0;
        
    if (container != null) {
      container.addChild(this);
    }
  }
    
  /**
   * Used for most applications wishing to display in a standard container.
   * 
   * @param parent Provider of the system manager.
   * @param container Container to attach to, or null.
   * @param bounds Position and size of the widget.
   * @param listener Canvas the widget is repainted on.
   * @param position Offset position.
   */
  public Widget(ManagerProvider parent, WidgetContainer container, Rect bounds,  Canvas listener, Point position) {
    this(parent, container, bounds.getOffsetBounds(), bounds.getSize());
    this.listener = listener;
    // The position is copied, and drawBounds is recomputed because the delegated constructor built
    // it with the default origin position.
    this.position = new Point(position);
    updateDrawBounds();
  }
  
  
  /** The unmirrored area the widget lays out in (right-to-left screens place it mirrored). */
  protected Rect layoutBounds;

  public void setLayoutBounds(Rect bounds) {
    layoutBounds = bounds;
  }

  /**
   * @param bounds Set absolute position and size of this widget.
   */
  public void setBounds(Rect bounds) {
    this.bounds = bounds;
    updateDrawBounds();
  }
  
  /**
   * @param alignment Alignment passed along with repaint requests.
   */
  public void setAlignment(int alignment) {
    this.alignment = alignment;
  }
  
  /** The draw mode (alignment flags) passed along with repaint requests. */
  public int getMode() {
    return alignment;
  }

  public void setMode(int mode) {
    setAlignment(mode);
  }

  /** An enabled widget can be touched. */
  public void setEnabled(boolean enabled) {
    if (enabled)
      enable();
    else
      disableAndRepaint(false);
  }

  /**
   * Implemented by concrete widgets. 
   */
  public abstract void paint();
  
  /**
   * Implemented by concrete widgets.
   */
  public abstract void setHighlighted(boolean on); 
  
  /**
   * Requests a repaint of this widget from its listener.
   */
  protected void requestRepaint() {
    // Nothing is requested until both a listener and a container are set.
    if (listener != null && container != null) {
      // A nonzero offset uses repaintAt, with highlightBounds taking priority over the
      // drawBounds/bounds choice.
      if (!position.equals(Point.ORIGIN)) {
        if (highlightBounds == null) {
          listener.repaintAt(useDrawBounds ? drawBounds : bounds, container.getQueue(),
              bounds.getRegion(), position, alignment);
        }
        else {
          listener.repaintAt(highlightBounds, container.getQueue(), bounds.getRegion(), position, alignment);
        }
      }
      else {
        listener.repaint(bounds, container.getQueue(), bounds.getRegion(), alignment);
      }
    }
  }

  /**
   * Subclasses should override to implement invalidation modal alert effect.
   */
  protected void paintAlert() {
    // Drawing continues while blinkStep is nonzero, so the fade finishes after alerting is
    // cleared.
    if (alerting || blinkStep != 0) {          
      // Precondition: container and its queue are non-null; a disposed widget has no container.
      container.getQueue().draw(bounds, position,
          BLINK_COLORS[blinkStep], 1, 4);         
    }
  }
   
  public void timerCanceled(SystemTimer timer) {
    blinkStep = 0;
    blinkUp = true;
  }
  
  /**
   * Repaints with the next blink step until alerting is cleared and the
   * step is back at zero, then stops the timer.
   */
  public void timerFired(SystemTimer timer) {
    if (blinkUp) {
      //advance the blink step
      blinkStep++;
    
      if (blinkStep == BLINK_COLORS.length) {
        //toggle the direction
        blinkUp = false;
        blinkStep--;
      }
    }
    else {
      //decrement
      blinkStep--;
      
      if (blinkStep < 0) {
        //toggle the direction
        blinkUp = true;
        blinkStep++;
      }
    }

    paint();
    
    //if were no longer alerting stop and reset the animation
    if (!alerting && (blinkStep == 0)) {
      alertTimer.cancel();
      alertTimer = null;
    }
  }
  
  /**
   * Overridable.
   * @param alerting
   */
  public void setAlerting(boolean alerting) {
    this.alerting = alerting;

    // A timer is created only when alertTimer is null. It is scheduled on the proxy from getQueue,
    // which is null while the parent has no system manager.
    if (alerting && (alertTimer == null)) {
      //start the alerting, it's not already started.
      blinkStep = 0;
      blinkUp = true;
      
      //create a new alerting effect
      alertTimer = new SystemTimer(getQueue(), ALERT_PERIOD, "Widget isAlerting");  
    }
  }
  
  /**
   * Disable.  The object will no longer be touchable.
   */
  public void disable() {
    disableAndRepaint(true);
  }
  
  /**
   * Passing false lets a caller disable many widgets and repaint them once; deactivateAll does
   * this.
   */
  public void disableAndRepaint(boolean repaint) {
    touchable = false;
    
    if (repaint) {
      requestRepaint();
    }
  }

  /** Draws the widget again. */
  public void repaint() {
    paint();
  }

  /** Puts the widget on the screen (drawn) or takes it off (its area left as it is). */
  public void setVisible(boolean visible) {
    if (visible)
      enable();
    else
      disableAndRepaint(false);
  }

  public void setHidden(boolean hidden) {
    setVisible(!hidden);
  }

  public void show() {
    enable();
    paint();
  }

  /** A widget with changes draws them. */
  public void setDirty(boolean dirty) {
    if (dirty && isTouchable())
      paint();
  }

  public void setModified(boolean modified) {
    setDirty(modified);
  }

  public void setSelected(boolean selected) {
    setHighlighted(selected);
  }

  /** Moves the widget to another window (a container). */
  public void attach(cip.display.DrawSurface window) {
    setContainer((WidgetContainer) window);
  }

  public void setScreen(WidgetContainer screen) {
    setContainer(screen);
  }

  public void setDisplay(WidgetContainer screen) {
    setContainer(screen);
  }

  public void setOrigin(Point origin) {
    setPosition(origin);
  }

  public void setLocation(Point origin) {
    setPosition(origin);
  }

  public void destroy() {
    dispose();
  }

  /** Takes the widget off the screen, clearing its area when erase, before it is disposed. */
  public void detach(boolean erase) {
    disableAndRepaint(erase);
  }

  /**
   * Enable.  The object will be touchable.
   */
  public void enable() {
    touchable = true;
  }
  
  /**
   * @param parent Handler of draw commands.
   */
  public void setListener(Canvas parent) {
    listener = parent;
  }
  
  /**
   * Repositions the item.
   *
   * @param position new position
   */
  public void setPosition(Point position) {
    this.position = new Point(position.getX(), position.getY());
    updateDrawBounds();
  }
  
  /**
   * Updates the current draw bounds from position and bounds information.
   */
  private void updateDrawBounds() {
    drawBounds = new Rect(bounds, position); 
  }
  
  /**
   * Removes this item from the associated parent item's list of children.
   */
  public void dispose() {
    // The widget is removed while container is still set; the fields are cleared after that.
    if (container != null) {
      container.removeChild(this);
    }
    
    container = null;
    listener = null;
    position = null;
    drawBounds = null;
    bounds = null;
    color = null;
    alerting = false;
    touchable = false;
    blinkStep = 0;
    blinkUp = true;
    useDrawBounds = false;
    
    if (alertTimer != null) {
      alertTimer.cancel();
    }
    
    // parent is not cleared above, so the proxy can still be released through its system manager.
    if ((alertEffect != null) && (parent.getSystemManager() != null)) {
      parent.getSystemManager().release(alertEffect);
    }              
  }
  
  /**
   * @return parent container of this node.
   */
  public final WidgetContainer getContainer() {
    return container;
  }

  /**
   * @param container Change parent.
   */
  public final void setContainer(WidgetContainer container) {
    // The widget is removed from the old container before being added to the new one, so this
    // method keeps it in only one container's lists.
    if (this.container != null) {
      this.container.removeChild(this);
    }

    if (container != null) {
      container.addChild(this);
    }

    this.container = container;
  }

  /**
   * @return Dimensions.
   */
  public final Size getSize() {
    return bounds.getSize();
  }
  
  /**
   * @return Absolute painted region. 
   */
  public final Rect getBounds() {
    return bounds;
  }
  
  /**
   * @return Bounds offset by the position.
   */
  public final Rect getDrawBounds() {
    return new Rect(bounds, position);
  }

  /**
   * @return true if the item can be touched.
   */
  public final boolean isTouchable() {
    return touchable;
  }
  
  /**
   * @param enabled Use the drawBounds for repaint requests.
   */
  public void setUseDrawBounds(boolean enabled) {
    useDrawBounds = enabled;
  }
  
  public void setHighlightBounds(Rect bounds) {
    highlightBounds = bounds;
  }
  
  private TimerListenerProxy getQueue() {
    if (alertEffect == null) {
      QueueManager manager = parent.getSystemManager();
      
      if (manager != null) {
        alertEffect = (TimerListenerProxy)manager.createProxy(new
                TimerListenerSink(this), TimerListener.NO_OP_TYPE);        
      }
    }
    
    return alertEffect;
  }
}
