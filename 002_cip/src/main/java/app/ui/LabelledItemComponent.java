/*
 * A list row that draws a skin background in pieces and places an index label, an optional icon
 * and an image from its data on top. createViews builds the child views, updateData takes the
 * image from the feature's ItemData, and updateLayout positions and shows everything relative to
 * the cursor rectangle, shifting it for right-to-left layouts. measure advances the cursor by the
 * same row height that layoutContent draws, and the hit area recorded while drawing answers
 * contains.
 */
package app.ui;

import cip.app.Feature;
import cip.comp.Component;
import cip.comp.ComponentContext;
import cip.comp.DrawInformation;
import cip.display.Color;
import cip.display.DrawSurface;
import cip.display.Drawable;
import cip.display.NativeImage;
import cip.display.OptionButton;
import cip.display.Point;
import cip.display.Rect;
import cip.display.Size;
import cip.display.SkinResources;
import cip.display.TextField;

public class LabelledItemComponent
  extends TooltipComponent
{
  protected String text = "";

  private TextField valueLabel;
  private OptionButton iconLabel;
  private OptionButton arrowView;

  private Drawable normalImage;
  private Drawable highlightImage;
  private Rect marginStyle
    = new Rect( SkinResources.ICON_BOUNDS );
  /**
   * Holds the bounds of the last drawn row; layoutContent replaces it and contains reads it. It is
   * the empty rectangle until the first layout.
   */
  private Rect hitArea
   = new Rect (0,0,0,0);

  /**
   * Half the skin indent width, used by both the left and the right margin calculations.
   */
  private static final int HALF_WIDTH
      = SkinResources.INDENT_BOUNDS.getWidth() / 2;

  private NativeImage dataHolder;

  public LabelledItemComponent (
    String id,
    ComponentContext listener,
    Feature feature)
  {
    super (id, listener, feature);
  }

  /**
   * Starts from a 15-pixel margin and widens it by half an indent when the row's x is at least
   * half an indent plus 15. For example, with a half indent of 20 and x of 40, 40 is at least 35,
   * so the margin becomes 35. Only x changes.
   */
  protected Rect layoutLeft (Rect bounds)
  {
    int size = HALF_WIDTH;
    int margin = 15;

    if (
         bounds.getX() >=
           (size + margin) ) {
      // enough room: widen the lefthand margin
      margin += size;
    }
    int x =
      SkinResources.availableWidth (
        bounds.getX(),
        bounds.getWidth(),
        size,
        margin);

    return
      new Rect (
        x,
        bounds.getY(),
        bounds.getWidth(),
        bounds.getHeight());
  }

  /**
   * The mirror case reserves a full indent width with a fixed margin of 15 and keeps y, width and
   * height.
   */
  protected Rect layoutRight (Rect bounds)
  {
    // right margin
    int size = HALF_WIDTH * 2;
    int x =
     SkinResources.availableWidth (
       bounds.getX(),
       bounds.getWidth(),
       size,
       15);

    return ( new Rect (
               x,
               bounds.getY(),
               bounds.getWidth(),
               bounds.getHeight()));
   }

  public void updateLayout ()
  {
    DrawInformation garment = getCursor ();

    // Only right-to-left rows are shifted; left-to-right rows use the cursor rectangle as it is.
    Rect contentBounds =
      rightToLeft ? layoutRight ((Rect)garment.target) : (Rect)garment.target;

    DrawSurface surface =
      (DrawSurface)garment.data;

    // iconLabel and valueLabel are attached without null checks, so createViews must have built
    // them before layout.
    if (largeLayout) {
      // image from data binding
      normalImage = (Drawable)getImage(getImageId());
      iconLabel.attach (surface);
    }
    if (hasLabel()) {
      // label
      valueLabel.attach (surface);
    }

    if (null != arrowView) {
      arrowView.attach (surface);
    }

    // A selected row gets the focused skin drawable, and any other row gets the normal one.
    if (isSelected()) {
      highlightImage = super.focusedDrawable;
    }
    else {
      highlightImage = super.normalDrawable;
    }
    // paint the background
    Rect descriptor =
      layoutContent (
        new Rect (
          contentBounds),
        highlightImage,
        surface);

    // The label, icon and arrow image all start 15 pixels left of the content edge.
    int withinMargin = -15;

    Point imagePt =
      new Point (
        contentBounds.getX() + withinMargin,
        contentBounds.getY());

    if (hasLabel()) {
      // The label shows the row's index as a decimal number.
      valueLabel.setText ( Integer.toString (super.index));
      valueLabel.setPosition (imagePt);
      valueLabel.show ();
      valueLabel.setDirty (false);
    }

    // For example, with a row 40 high and an icon 24 high, the icon sits (40 - 24) / 2 = 8 pixels
    // below the row top.
    if (null != iconLabel) {
      iconLabel.setOwner      (normalImage);
      // centre the icon vertically
      iconLabel.setPosition  (
        new Point (
          imagePt.getX(),
          imagePt.getY() + ((descriptor.getHeight() - iconLabel.getSize().getHeight()) / 2))
      );
      iconLabel.show ();
      iconLabel.setDirty (false);
    }

    if (null != arrowView) {
      arrowView.setNativeImage      (dataHolder);
      arrowView.setPosition (imagePt);
      arrowView.show ();
      arrowView.setDirty (false);
    }

    // Only the row rectangle returned by layoutContent is invalidated.
    surface.invalidate (descriptor);
  }

  ///////////////////////////////////////////////////////////////////////////////
  // General view functions
  //////////////////////////////////////////////////////////////////////////////
  private Rect layoutContent (Rect bounds, Drawable content, DrawSurface surface)
  {
    // transparent is fixed at 1, so the split path is taken. The body is drawn from the drawable's
    // left part, rightX - rad wide, and the drawable's last rad columns are drawn separately at
    // the row's right end. For a 200-wide row with rad 5, that is 195 columns at tx and 5 columns
    // at tx + 195.
    int transparent = 1;
    int rad = 5;
    Rect innerBg = null;
    Rect hiliteBord = null;

    // The row height is the skin item height plus 10, the same step that measure adds to the
    // cursor.
    int bordWidth =
      SkinResources.ITEM_BOUNDS.getHeight() + 10;

    int rightX = bounds.getWidth();
    int width = rightX;
    int tx = bounds.getLeft();
    int ty = bounds.getTop();

    Rect descriptor =
      new Rect (tx, ty, width, bordWidth);

    // hitArea and result take the full row rectangle before descriptor is narrowed and moved for
    // the separate pieces.
    hitArea = new Rect (tx, ty, width, bordWidth);

    Rect result =
      new Rect (tx, ty, width, bordWidth);

    if (transparent != 0) {
      // draw the body and the right edge separately
      innerBg =
        new Rect (0,0,rightX - rad, bordWidth);

      // top left
      descriptor.setWidth (innerBg.getWidth());

      content.draw (
        innerBg,
        surface.getGraphics(),
        toAbsolute(descriptor).getOrigin(),
        Point.ORIGIN,
        rightToLeft ? 2 : 0,
        0);

      // top right
      innerBg.setWidth (rad);

      // x rad from the end
      innerBg.setX (content.getWidth() - rad);
      // right bound
      descriptor.setX (tx + rightX - rad);
      descriptor.setWidth (rad);

      content.draw (
        innerBg,
        surface.getGraphics(),
        toAbsolute(descriptor).getOrigin(),
        Point.ORIGIN,
        rightToLeft ? 2 : 0,
        0);

    }
    else {
      innerBg =
        new Rect (0,0,rightX, bordWidth);
      content.draw (
        innerBg,
        surface.getGraphics(),
        descriptor.getOrigin(),
        Point.ORIGIN,
        rightToLeft ? 2 : 0,
        0);
    }
    // reset desc x
    descriptor.setX (tx);
    // next line down
    descriptor.setY ((descriptor.getY()) + innerBg.getHeight() - rad);
    // descriptor now sits rad rows above the row bottom, so the bottom strips overdraw the body's
    // last rad rows with the drawable's bottom rad rows.
    innerBg.setHeight   (rad);
    innerBg.setY (content.getSize().getHeight() - rad);
    // draw the bottom edge if it fits on the surface
    if ( (bordWidth + ty) < surface.getBounds().getHeight() ) {
      if (transparent != 0) {
        hiliteBord =
          new Rect (0,content.getHeight() - rad,rightX - rad, rad);
        // bottom left
        descriptor.setWidth (hiliteBord.getWidth());

        content.draw (hiliteBord,
                 surface.getGraphics(),
                 toAbsolute(descriptor).getOrigin(),
                 Point.ORIGIN,
                 rightToLeft ? 2 : 0, 0);
        // bottom right
        hiliteBord.setWidth (rad);
        // x rad from the end
        hiliteBord.setX (content.getWidth() - rad);
        // right bound
        descriptor.setX (tx + rightX - rad);
        descriptor.setWidth (rad);
        content.draw (hiliteBord,
                 surface.getGraphics(),
                 toAbsolute(descriptor).getOrigin(),
                 Point.ORIGIN,
                 rightToLeft ? 2 : 0, 0);
      }
      else {
        content.blit (
          innerBg, surface.getGraphics(), descriptor.getOrigin(), 0);
      }
    }
    // The caller gets the whole row rectangle, not the position of the last piece drawn.
    return result;
  }
  /////////////////////////////////////////////////////////////////////////////
  // Helper methods
  /////////////////////////////////////////////////////////////////////////////
  public DrawInformation measure (DrawInformation garment)
  {
    // Moves the cursor rectangle down in place by one row height (skin item height plus 10) and
    // returns the same DrawInformation.
    Rect bounds = (Rect)garment.target;

    Size imageSize =
      SkinResources.ITEM_BOUNDS.getSize();

    bounds.setY (
      bounds.getY() + imageSize.getHeight() + 10);

    return garment;
  }

  protected void updateData (Feature component)
  {
    // The feature's data must be an ItemData; any other type makes the cast throw
    // ClassCastException.
    dataHolder =
      (NativeImage)(
        (ItemData)component.getData()
      ).getImage();
  }
  protected void refreshData () {}


  /**
   * Each view is released and set to null, so the next createViews call builds it anew.
   */
  protected void disposeViews ()
  {
    if (null != valueLabel) {
      valueLabel.release ();
      valueLabel = null;
    }
    if (null != iconLabel) {
      iconLabel.release ();
      iconLabel = null;
    }
    if (null != arrowView) {
      arrowView.release ();
      arrowView = null;
    }
    if (null != dataHolder) {
      dataHolder.release ();
    }
  }

  /**
   * Feature events reach the host only while this row holds focus.
   */
  public void onGainFocus ()
  {
    host.receiveFeatureEvents (true);
  }

  public void onLoseFocus ()
  {
    host.receiveFeatureEvents (false);
  }
  public void onItemSelected ()
  {
  }

  protected void hideViews ()
  {
    if (null != valueLabel) {
      valueLabel.setVisible (false);
    }
    if (null != iconLabel) {
      iconLabel.setVisible (false);
    }
    if (null != arrowView) {
      arrowView.setVisible (false);
    }
  }
  protected void showViews ()
  {
    if (null != valueLabel) {
      valueLabel.show ();
    }
    if (null != iconLabel) {
      iconLabel.show ();
    }
    if (null != arrowView) {
      arrowView.show ();
    }
  }

  /**
   * item must be a Point; the test uses the row rectangle from the latest draw.
   */
  public boolean contains (Object item)
  {
    return hitArea.contains ((Point)item);
  }

  /**
   * Builds only the views that are still null, so repeated calls keep existing views. The icon is
   * made only for a nonzero image id, which also turns on largeLayout, and the label only when
   * hasLabel is true. Both start hidden until updateLayout shows them.
   */
  protected void createViews ()
  {
    if (getImageId() != 0) {
    largeLayout= true;

      if (iconLabel == null) {
        iconLabel =
          new OptionButton (
            this,
            null,
            toAbsolute(marginStyle),
            null,
            normalImage,
            Point.ORIGIN);
        iconLabel.setVisible (false);
      }
    }
    if ((valueLabel == null) && hasLabel()) {
      valueLabel =
        new TextField (
          this,
          null,
          toAbsolute(SkinResources.LABEL_BOUNDS),
          "",
          rightToLeft ? 1 : 0,
          2,
          Color.LABEL_TEXT,
          SkinResources.LABEL_FONT);

      valueLabel.setVisible (false);
    }
    // The arrow view is always created; updateLayout later gives it its image from dataHolder.
    if (null == arrowView) {
      arrowView =
        new OptionButton (
          this,
          null,
          toAbsolute(SkinResources.ITEM_BOUNDS),
          null,
          null,
          Point.ORIGIN);
    }
  }
}
