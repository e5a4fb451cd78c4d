/*
 * Displays a status message with an optional image. setStatus takes an object that is both an
 * ItemSource and a StatusMessage, decides whether the status is empty, sets the title and
 * countdown timer, swaps in the new bitmap, and then computes the drawing area and image position.
 * An empty status (no text and a timeout of zero or less) is drawn as a small bordered box at the
 * bottom of the screen; any other status uses the whole surface with a header line. drawContent
 * and paintBackground read the bounds and location that setStatus computes, so setStatus must run
 * before either paints.
 */
package cip.appstatus;

import cip.app.Feature;
import cip.comp.DataItem;
import cip.comp.ValueProvider;
import app.display.AbstractDisplayWidget;
import app.display.BorderShape;
import app.display.CachedBitmap;
import app.display.ClockWidget;
import app.display.DisplayToolkit;
import app.display.Picture;
import app.display.PaletteColor;
import cip.display.Point;
import cip.display.Rect;
import cip.go4.input.ImageInfo;
import cip.go4.input.ItemSource;
import cip.logger.LogLevel;
import cip.system.QueueManager;

public class StatusImagePanel extends AbstractDisplayWidget {
    /**
     * Image descriptor from the latest status; its x and y become imageX and imageY in loadImage.
     */
    private ImageInfo source;

    private CachedBitmap image;
    /**
     * Requested image position: -1 means centre on that axis, 0 means place at MIN_BORDER, and any
     * other value is used as given (see computeImageLocation).
     */
    private int imageX = -1;
    private int imageY = -1;
    private Rect overlayBounds;
    private ClockWidget progressTimer;
    private boolean timerActive = false;
    private final QueueManager statusModel;
    /**
     * True when the status has empty text and a timeout of zero or less. It switches sizing,
     * positioning, timer use and painting to the bottom-box mode.
     */
    private boolean emptyStatus = false;
    private int imageWidth = 0;
    private int imageHeight = 0;
    // height of the application area below the title
    private static final int CONTENT_HEIGHT = (DisplayToolkit.APP_AREA.getHeight()) - (DisplayToolkit.TITLE_AREA.getHeight());
    private Rect contentBounds = null;

    //bounds of image
    private Rect imageBounds = null;
    private Point imageLocation = null;


    private static final int IMAGE_PADDING = 3;
    private static final int BORDER_SIZE = 2;
    private static final int MIN_BORDER = 1;
    /**
     * Any image taller than this is replaced by the placeholder bitmap in loadImage. In empty mode
     * it is also the side of the square box used for small images.
     */
    private static final int MAX_IMAGE_SIZE = CONTENT_HEIGHT - BORDER_SIZE;


    public StatusImagePanel(ValueProvider provider, Feature feature, QueueManager manager) {
        super(provider, feature);
        this.statusModel = manager;
    }

    /**
     * Realigns the X coordinate within the full application-area width through
     * DisplayToolkit.alignX and keeps Y, width and height unchanged.
     */
    protected Rect reserveScrollbarSpace(Rect bounds) {
        final int space = DisplayToolkit.APP_AREA.getWidth();
        final int newBounds = DisplayToolkit.alignX(bounds.getX(), bounds.getWidth(), space, 0);
        return new Rect(newBounds, bounds.getY(), bounds.getWidth(), bounds.getHeight());
    }

    /**
     * Draws the part of the bitmap inside imageBounds at imageLocation. It then draws a two-pixel
     * right edge from two adjacent vertical lines and one bottom line, all relative to
     * contentBounds, and flushes.
     */
    public void drawContent() {
        image.draw2(imageBounds, drawSurface, imageLocation, 0);

        drawSurface.drawLine(this.contentBounds.getRight(), 0,
                this.contentBounds.getRight(), this.contentBounds.getHeight(),
                1, PaletteColor.black, 0);
        drawSurface.drawLine(this.contentBounds.getRight() - 1, 0,
                this.contentBounds.getRight() - 1, this.contentBounds.getHeight(),
                1, PaletteColor.black, 0);
        drawSurface.drawLine(0, this.contentBounds.getHeight() - 1,
                this.contentBounds.getWidth(), this.contentBounds.getHeight() - 1,
                1, PaletteColor.black, 0);
        super.drawInfo.flush();
    }

    /**
     * The argument must implement both ItemSource and StatusMessage, or one of the casts throws
     * ClassCastException. The order matters: emptyStatus is set first because the title, timer and
     * bounds steps read it, and computeContentBounds2 must run before computeImageLocation, which
     * uses contentBounds.
     */
    public void setStatus(Object o) {
        this.source = ((ItemSource) o).getSource();
        StatusMessage status = (StatusMessage) o;

        //decide whether we will draw on whole screen or just bottom permanent status
        if (status.getText().equals("") && status.getTimeout() <= 0) {
            emptyStatus = true;
        } else {
            emptyStatus = false;
        }

        setTitle(status.getText());
        if (!emptyStatus) {

            // A non-zero timeout, including a negative one when text is present, uses TITLE_AREA;
            // a zero timeout uses WIDE_TITLE_AREA. Either area is then shrunk by BORDER_SIZE on
            // each side.
            overlayBounds = status.getTimeout() != 0 ?
                    new Rect(this.adjustForScrollbar(DisplayToolkit.TITLE_AREA)) :
                    new Rect(this.adjustForScrollbar(DisplayToolkit.WIDE_TITLE_AREA));

            overlayBounds.inset(BORDER_SIZE);
            setTitleBounds(this.overlayBounds);

            if (progressTimer != null) {
                // The timeout is in seconds and is turned into milliseconds, so 5 becomes 5000.
                // The timer is only driven if initTimer has already created it; a zero timeout
                // stops it.
                long time = new Integer(status.getTimeout()).longValue();
                time *= 1000;
                if (time == 0) {
                    timerActive = false;
                    progressTimer.stop(true);
                } else {
                    timerActive = true;
                    progressTimer.setStartTime(time);
                    progressTimer.startTimer();
                }
            }
        } else {
            // Clearing timerActive keeps enableComponents from restarting a cancelled timer.
            timerActive = false;
            if (progressTimer != null) {
                progressTimer.cancel();
            }
            titleLabel.clear();

        }
        // The previous bitmap is released before it is replaced. A status without an image source
        // keeps the old image and its size values.
        if (source != null) {
            if (this.image != null) {
                image.release();
            }
            this.image = (CachedBitmap) source.image;
            loadImage();
        }

        if(AppStatusLogger.isLoggable(LogLevel.INFO_LEVEL)) {
            AppStatusLogger.logger.logDebug(getClass().getName(),"?"," Incoming image height and width are " + imageHeight + " and " + imageWidth + " X is " + imageX + " and Y is " + imageY + " New image height and width are " + imageHeight + " and " + imageWidth);
        }

        computeContentBounds2();
        computeImageLocation();

    }

    /**
     * Records the requested position and size, then fits the width. For example, with an
     * application width of 240 the allowed width is 237. A 239-wide image is kept but drawn
     * through bounds (1, 0, 237, h) with imageWidth set to 237, while a 241-wide image is released
     * and replaced by the placeholder bitmap. A height above MAX_IMAGE_SIZE also triggers the
     * placeholder.
     */
    private void loadImage() {
        this.imageX = source.x;
        this.imageY = source.y;
        this.imageWidth = this.image.getWidth();
        this.imageHeight = this.image.getHeight();

        final int actualMaxWidth = DisplayToolkit.APP_AREA.getWidth();

        final int allowedWidth = actualMaxWidth - (IMAGE_PADDING);


        if (!(imageWidth > actualMaxWidth || imageHeight > MAX_IMAGE_SIZE)) {
            if (imageWidth > allowedWidth && imageWidth <= actualMaxWidth)  {

                //image will be clipped, resize it
                imageBounds = new Rect(MIN_BORDER, 0, allowedWidth, imageHeight);
                this.imageWidth = allowedWidth;
            } else {
                //image is smaller than allowed
               
                imageBounds = image.getBounds();

            }
        } else {

            image.release();
            this.image = new CachedBitmap("/images/BadImage.png");
            imageBounds = image.getBounds();
            this.imageWidth = imageBounds.getWidth();
            this.imageHeight = imageBounds.getHeight();
        }
    }

    /**
     * A non-empty status uses the whole drawing surface. An empty status gets a box anchored just
     * above the screen bottom: a full-width strip CONTENT_HEIGHT tall when imageX is positive, a
     * square of MAX_IMAGE_SIZE plus padding when the image is smaller than that on both axes, and
     * otherwise a box sized to the image plus padding and border.
     */
    private void computeContentBounds2() {
        if (!emptyStatus) {
            contentBounds = drawSurface.getBounds();
        } else {
            int offset = 0;
            int screenHeight = (DisplayToolkit.SCREEN_BOUNDS.getBottom());
            if (imageX > 0) {
                offset = screenHeight - (CONTENT_HEIGHT) + 1;
                contentBounds = new Rect(0, offset, DisplayToolkit.APP_AREA.getWidth(), (CONTENT_HEIGHT));
            } else if (imageHeight < MAX_IMAGE_SIZE && imageWidth < MAX_IMAGE_SIZE) {
                offset = screenHeight - MAX_IMAGE_SIZE - 1;
                contentBounds = new Rect(0, offset, MAX_IMAGE_SIZE + IMAGE_PADDING, MAX_IMAGE_SIZE + BORDER_SIZE);
            } else {
                offset = screenHeight - imageHeight - 1;
                contentBounds = new Rect(0, offset, imageWidth + IMAGE_PADDING, imageHeight + BORDER_SIZE);
            }
        }


 }

    /**
     * Resolves the sentinels, where 0 becomes MIN_BORDER and -1 means centred. For example, with
     * an application width of 240 and a 100-wide image, x = -1 gives (240 - 100) / 2 = 70. In the
     * full-surface case the Y position is shifted down by the title height when isSelectable is
     * true.
     */
    private void computeImageLocation() {
        int locX = this.imageX;
        int locY = this.imageY;
        if (this.imageX == 0) {
            locX = MIN_BORDER;
        }
        if (this.imageY == 0) {
            locY = MIN_BORDER;
        }

        if (!emptyStatus || this.imageX > 0) {
            if (this.imageX == -1) {
                locX = (DisplayToolkit.APP_AREA.getWidth() - imageWidth) / 2;
            }
            if (this.imageY == -1) {
                locY = (CONTENT_HEIGHT - imageHeight) / 2;
            }
            int offset = 0;
            if (isSelectable()) {
                offset = DisplayToolkit.TITLE_AREA.getHeight();
            }

            imageLocation = new Point(locX, offset + locY);
        } else {
            // Images smaller than the square box on both axes are centred in it, and any explicit
            // position is ignored. Larger images are centred in contentBounds only on axes
            // requested as -1.
            if (imageWidth < MAX_IMAGE_SIZE && imageHeight < MAX_IMAGE_SIZE) {
                locX = (MAX_IMAGE_SIZE - imageWidth) / 2;
                locY = (MAX_IMAGE_SIZE - imageHeight) / 2;
            } else {
                if (this.imageX == -1) {
                    locX = (contentBounds.getWidth() - imageWidth) / 2;
                }
                if (this.imageY == -1) {
                    locY = (contentBounds.getHeight() - imageHeight) / 2;
                }
            }
            imageLocation = new Point(locX, locY);
        }

        if(AppStatusLogger.isLoggable(LogLevel.INFO_LEVEL)) {
            AppStatusLogger.logger.logDebug(getClass().getName(),"?"," Calculated image location coordinates X is " + imageX + " and Y is " + imageY);
        }


    }

    /**
     * Selectable exactly when the status is not empty. This also controls the title-height offset
     * in computeImageLocation.
     */
    protected boolean isSelectable() {
        if (!emptyStatus) {
            return true;
        }

        return false;
    }

    protected boolean allowsFocus() {
        return false;
    }


    protected void onDetach() {


    }

    /**
     * Null-safe and leaves image null, so a second call does nothing.
     */
    protected void releaseImage() {
        if (this.image != null) {
            this.image.release();
            this.image = null;
        }
    }


    protected boolean hasItems() {
        return false;
    }

    protected void onAttach() {


    }

    protected void onRefresh() {


    }

    /**
     * Only a non-empty status gets a timer. It is created once and left stopped until setStatus
     * starts it with a non-zero timeout.
     */
    protected void initTimer() {
        if (!emptyStatus) {
            Rect timerBounds = new Rect(DisplayToolkit.TIMER_AREA);
            timerBounds.inset(BORDER_SIZE);
            if (this.progressTimer == null) {
                this.progressTimer = new ClockWidget(this,
                        super.drawInfo,
                        this.adjustForScrollbar(timerBounds),
                        new Integer(0).longValue(),
                        2,
                        2,
                        PaletteColor.black,
                        DisplayToolkit.TIMER_FONT,
                        2);
                this.progressTimer.stop(false);
            }
            setTitleBounds(background);
        }
    }


    /**
     * Disposes the timer and releases the bitmap. Both fields are nulled, so repeated calls are
     * harmless.
     */
    protected void releaseResources() {
        if (this.progressTimer != null) {
            this.progressTimer.dispose();
            this.progressTimer = null;
        }
        if (this.image != null) {
            this.image.release();
            this.image = null;
        }
    }


    /**
     * Stops the timer but leaves timerActive unchanged, so enableComponents can resume a countdown
     * that was running.
     */
    protected void disableComponents() {
        super.disableComponents();
        if (this.progressTimer != null) {
            this.progressTimer.stop(false);
        }
    }

    /** Closing the status (Init:AppStatus) takes its window off the screen. */
    protected void onHideWindow() {
        super.onHideWindow();
        if (drawInfo != null) {
            drawInfo.hide();
        }
    }

    protected void enableComponents() {
        super.enableComponents();
        if (this.progressTimer != null && timerActive) {
            this.progressTimer.startTimer();
        }
    }

    protected void setOverlayImage(Picture overlay) {
        super.setOverlayImage(overlay);
        this.progressTimer.setOverlayImage(overlay);
    }

    /**
     * BORDER_SHAPE is shared from DisplayToolkit, and this call sets its bounds.
     * StatusViewFactory.createView also reads those bounds. A non-empty status gets a frame around
     * the whole surface plus a line just under the header; an empty status gets a frame around
     * contentBounds only.
     */
    protected void paintBackground() {
        this.background.drawTo(this.drawSurface, Point.ORIGIN);
        BorderShape strokeSpec = DisplayToolkit.BORDER_SHAPE;
        if (!emptyStatus) {
            strokeSpec.setBounds(DisplayToolkit.APP_AREA);
            this.drawSurface.drawRect(this.drawSurface.getBounds(), Point.ORIGIN, PaletteColor.black, 1, 0);
            this.drawSurface.drawLine(0,
                    DisplayToolkit.HEADER_AREA.getBottom() + 1,
                    this.drawSurface.getBounds().getWidth(),
                    DisplayToolkit.HEADER_AREA.getBottom() + 1,
                    1,
                    PaletteColor.black,
                    0);
        } else {
            strokeSpec.setBounds(contentBounds);
            this.drawSurface.drawRect(strokeSpec.getBounds(), Point.ORIGIN, PaletteColor.black, 1, 0);
        }
        super.drawInfo.flush();
    }

    /** A new value of the status feature (the application holding the pushed status) is shown. */
    protected void onValueChanged(Object value) {
        // The panel's state is updated before the base class handles the new value.
        setStatus(value);
        super.onValueChanged(value);
    }

    /**
     * The feature must be a DataItem. Its value goes through setStatus without the base-class
     * notification that onValueChanged performs.
     */
    public void setFeature(Feature feature) {
        Object value = ((DataItem) feature).getValue();
        this.setStatus(value);
    }

    /**
     * Returns the QueueManager passed to the constructor.
     */
    public QueueManager getSystemManager() {
        return this.statusModel;
    }
}
