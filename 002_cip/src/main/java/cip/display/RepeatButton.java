package cip.display;

import cip.app.Application;
import cip.comp.ComponentListener;

/** RepeatButton with implements of Repeatable
 */
public class RepeatButton extends Component implements Repeatable, MouseListener {

   private Drawable activeImage;
   private Drawable inactiveImage;
   private Drawable shadowImage;
   private Drawable currentImage;
   /**
    * true when activated
    */
   private boolean active;
   private Application application;
   private QueuedTask repeatTimer;

   /**
    * constructor, creates the repeat button.
    *
    * @param clistener the listener for button
    * @param screen stream.
    * @param drawable the rect.
    * @param drw
    * @param pos
    * @param app the application.
    * @param act the active button.
    * @param vis the visible button.
    */
   public RepeatButton(ComponentListener clistener, Screen screen, Rect drawable,
         Drawable drw, Point pos, Application app, boolean act, boolean vis) {
      super(clistener, screen, drawable, drw, pos);

      active = act;
      setVisible(vis);
      application = app;
      // Registration happens in the constructor, so the application's queue manager must already
      // exist. getRepeatTimer returns this request.
      repeatTimer = (QueuedTask)
            application.getQueueManager().register(new RepeatAction(this), Repeatable.TYPE);

      // Button images come from the theme for the application's default feature count.
      ButtonImages images = (ButtonImages)
            IconItem.getTheme(ButtonImages.class,
                  application.getDefaultFeatureCount());

      activeImage = images.active;
      inactiveImage = images.inactive;
      shadowImage = images.shadow;

      // The button is always enabled, whatever act and vis are.
      super.setEnabled(true);

      updateCurrentImage();
   }

   /**
    * refresh the button.
    */
   public void refresh() {
      this.redraw(true);
   }

   /**
    * update the current image.
    */
   private void updateCurrentImage() {
      if (active) {
         currentImage = activeImage;
      }
      else {
         currentImage = inactiveImage;
      }
   }

   /**
    * redrawing the button.
    */
   public void redraw(boolean onScreen) {
      // An invisible button draws nothing and invalidates nothing, even when onScreen is true.
      if (isVisible()) {
         prepareDraw();

         currentImage.paintClippedOffset(currentImage.getBounds(), super.screen.getGraphics(),
             super.drawable.getLocation(), position, 0);

         // The shadow is painted after the current image, so it lies over it, offset 10 right and
         // 2 down.
         shadowImage.paintClippedOffset(shadowImage.getBounds(), super.screen.getGraphics(),
             super.drawable.getLocation(), new Point(position.getX() + 10, position.getY() + 2), 0);

         finishDraw();

         if (onScreen) {
            super.screen.invalidate(super.drawable, position);
         }
      }
   }

   /**
    * set the active true.
    *
    * @param act
    */
   public void setActive(boolean act) {
      active = act;
      // The image is swapped before refresh, so the redraw shows the new state immediately.
      updateCurrentImage();
      refresh();
   }

   /**
    * raises the application when the button is not active.
    *
    * @param button
    * @param origin
    */
   public void onPress(int button, Point origin) {
      // Pressing an active button does nothing. Only an inactive one raises the application.
      if (!active) {
         application.raise();
      }
   }

   /**
    * releases the button.
    *
    * @param button
    * @param origin
    */
   public void onRelease(int button, Point origin) {
   }

   /**
    * on move of the button.
    *
    * @param location the location of the button.
    */
   public void onMove(Point location) {
   }

   /**
    * on hide.
    */
   public void onHide() {
   }

   /**
    * return repeat timer.
    *
    * @return repeat timer.
    */
   public QueuedTask getRepeatTimer() {
      return repeatTimer;
   }
}
// END OF FILE
