package app.display;

import cip.system.Resource;

/**
 * A resource that belongs to a widget container.
 */
public class DisplayItem extends Resource implements cip.display.Canvas {
  private WidgetContainer pane;

  /**
   * Create DisplayItem with container.
   * 
   * @param name Resource name.
   * @param pane Container; the item is enabled at creation if non-null.
   */
  public DisplayItem(String name, WidgetContainer pane) {
    super(name, pane != null);
    setPane(pane);
  }
    
  public WidgetContainer getPane() {
    return pane;
  }
  
  /** The window of the area: its container. */
  public cip.display.DrawSurface getSurface() {
    return pane;
  }

  public void setPane(WidgetContainer pane) {
    this.pane = pane;
    setEnabled(pane != null);
  }

  /**
   * Does nothing.
   */
  protected void onIdle() { }
}
