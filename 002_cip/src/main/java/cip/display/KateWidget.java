package cip.display;

import app.display.PaletteColor;

import cip.app.KeyEvent;
import cip.text.KateKey;
import cip.l10n.KateProperty;
import cip.logger.LogLevel;
import cip.props.PropertyException;
import cip.system.TimerListenerProxy;
import cip.system.TimerListenerSink;
import cip.system.SystemManager;
import cip.system.SystemTimer;
import cip.system.Timer;
import cip.system.TimerListener;

/**
 *  The class for the Kate widget
 *
 *
 */
public class KateWidget extends TextField implements TimerListener {
    private String[] keyChars;
    private TimerListenerProxy timer;
    private Timer timerHandle = Timer.NONE;
    private int charIndex = 0;
    private KeyEvent lastKeyEvent;
    private final static int REPEAT_DELAY = 750;
    private Screen buffer = SkinResources.kateWindow;
    private KateKey keyLayout;
    private InputListener keyboard;
    protected KateProperty kateProperty;
    /**
     * Initialized from buffer, so this field must stay declared after buffer, because field
     * initializers run in order before the constructor body.
     */
    private Graphics graphics = buffer.getGraphics();
    private Drawable target;
    private static final int MARGIN = 5;
    private Font font ;
    private int fontSize ;
    private double scale = 1.0;
    private double scaleThreshold = 0.8;


    /**
     * constructor for KateWidget class
     *
     * @param inputListener the listener for input
     * @param screen the screen stream.
     * @param position the field bounds
     * @param name the field name
     * @param width the field width
     * @param height the field height
     * @param color the field color
     * @param font the field font
     * @param target the drawable object for widget to paint
     */
    public KateWidget(InputListener inputListener, Screen screen,
            Rect position, String name, int width, int height, PaletteColor color,
            Font font, Drawable target) {
    	super(inputListener, screen, position, name, width, height, color, font);
        keyboard = inputListener;

        try {
            // A missing localization property is not fatal. The catch falls back to a default
            // KateProperty and logs the exception only at DEBUG.
            kateProperty = (KateProperty) SystemManager.getInstance().getProperty("device.localization.kate");
        } 
        catch (PropertyException ex) {
            if (Log.isEnabled(LogLevel.DEBUG_LEVEL)) {
                
                Log.logger.log(ex);
            }
            kateProperty = new KateProperty();
        }

        keyLayout = keyboard.getKateKey();
        keyChars = kateProperty.getList(keyLayout.getName());
        this.target = target;
        this.font=SkinResources.kateFont;
        fontSize=this.font.getHeight(3);
    }

    /**
     * does nothing when the timer is canceled
     *
     * @param timer the canceled timer
     */
    public void keyDown(KeyEvent keyEvent) {
        handleKey(keyEvent);
    }

    public void keyUp(KeyEvent keyEvent) {
        keyReleased(keyEvent);
    }

    /** Draws the field again after its bounds changed. */
    public void relayout() {
        paint();
    }

    /** Moves the text by offset within the field. */
    public void setOffset(Point offset) {
        setPosition(offset);
    }

    public void timerCanceled(Timer timer) {
    }

    /**
     * ends drawing and resets the current input once the timer expires.
     *
     * @param timer the actual expiring timer
     */
    public void timerFired(SystemTimer timer) {
    	// Once the timer fires with no further press, the cycle state is dropped, so the next
    	// press of the same key starts again at index 0.
    	buffer.endDraw();
        resetInput();

    }

    /**
     * the method hadles the key stroke of passed key events
     *
     * @param keyEvent
     */
    public void handleKey(KeyEvent keyEvent) {
       
        // TELEPHONE and NUMERIC layouts skip multi-tap cycling and the timer, and insert directly
        // in the else branch.
        if ((keyLayout != KateProperty.TELEPHONE) && (keyLayout != KateProperty.NUMERIC)) {
            if (lastKeyEvent == null) {
                lastKeyEvent = keyEvent;
            }

            // A different key ends the current cycle before the new key is handled, so charIndex
            // restarts at 0 for it.
            if (lastKeyEvent.value != keyEvent.value) {
                resetInput();
                lastKeyEvent = keyEvent;
            }

            // While input is blocked the press is dropped and the cycle state cleared, but the
            // timer is left as it is.
            if (keyboard.isInputBlocked()) {
            	buffer.endDraw();
                charIndex = 0;
                lastKeyEvent = null;
                return;
            }

            keyboard.insertChar(kateProperty.getItemFor(keyLayout.getName(),keyEvent).charAt(charIndex));
            // drawText runs before charIndex++, so the highlighted character is the one just
            // inserted.
            drawText(kateProperty.getItemFor(keyLayout.getName(),keyEvent));

            charIndex++;

            // Wraps the cycle. For an item "abc", repeated presses insert a, b, c, a.
            if (charIndex >= kateProperty.getItemFor(keyLayout.getName(),keyEvent).length()) {
                charIndex = 0;
            }

            // The timer is created once the queue request exists. Later presses restart it, so
            // each press extends the window by REPEAT_DELAY.
            if ((timerHandle == Timer.NONE) && (getTimer() != null)) {
                timerHandle = new Timer(getTimer(), REPEAT_DELAY, 1, "KateWidget.processKeyDown");
            } else {
                timerHandle.start(REPEAT_DELAY, 1);
            }
        } 
        else {
            // Only the first character of the event's string form is inserted.
            keyboard.insertCharDirect(keyEvent.toString().charAt(0));
        }
    }


    // shrinks the scale in steps of 0.01 until the line fits or the threshold is reached
    private int measureWidth(String mLine, double scaleFactor) {

    
        // Each call lowers the factor by 0.01, so from 1.0 it takes about 20 calls to reach 0.8.
        // The width limit is the integer 241*100/85 = 283. Example: fontSize 20 and a 15-char line
        // give 300 at 1.0 and first fit at about 0.94 (282), returning 18.
        if( scaleFactor<=  scaleThreshold)
            return (int)(fontSize*scaleFactor);
        else if ((int)(mLine.length()*fontSize*scaleFactor) < ((241*100)/85))
         return (int)(fontSize*scaleFactor);
        else
        return measureWidth(  mLine.toString(), scaleFactor- 0.01);
        
    }

    /**
     * draws the current kate character to display
     *
     * @param text the character string to draw
     */
    private void drawText(String text) {
        Rect cursor;
        Rect cursorx;
        Point p;
        int charWidth;
        int top;

        charWidth = measureWidth(text, scale);
        
        cursor = new Rect(buffer.getBounds());
        cursor.setBorderWidth(1);

        cursor.setWidth(charWidth);
        cursorx = new Rect(buffer.getRect());
        cursorx.setY(position.getY()
        		+ textBounds.getHeight() 
        		+ MARGIN
        		+ SkinResources.sideIcon.getBounds().getY()
        		+ textBounds.getPadding()
        		);
        cursorx.setWidth(text.length()*charWidth);
        // Centers the character row horizontally within the modeWindow width.
        cursorx.setX((SkinResources.modeWindow.getBounds().getWidth()-cursorx.getWidth())/2);

        // The background repaint and glyphs below are clipped to this row. resetClip at the end
        // undoes it.
        buffer.clipTo(cursorx);
        
        target.paintClipped(new Rect(buffer.getBounds(),new Point(15,0)), graphics, Point.ORIGIN, 0);
        cursorx.setY(0);
        cursorx.setX(target.getWidth() - 7);
        cursorx.setWidth(5);
        target.paintClipped( cursorx, graphics, new Point(
        		buffer.getBounds().getRight()-MARGIN+1  , 0), 0);


        
        // Centers vertically, clamping top to 0 when the cursor is shorter than the font. Example:
        // height 30 and font 20 give (30-20-1)/2 = 4.
        if (cursor.getHeight() < font.getHeight()) {
            top = 0;
        } 
        else {
            top = ((cursor.getHeight() - font.getHeight()) - 1)/2;
        }

        cursorx = new Rect(cursor);
        
        for (int i = 0; i < text.length(); i++) {
            String c = String.valueOf(text.charAt(i)).concat("");
            // mirrored layout when the locale flag is set
            if (SkinResources.isLocaleSet())
            	p = new Point(Math.abs(i - text.length()+1) * charWidth, 0);
            else
            	p = new Point(i * charWidth, 0);
            
            int cWidth = font.measure(c).getWidth();
            Point rectLocation;
            
           
                // A glyph narrower than its cell is centered in it. A cell of 18 and a glyph of 10
                // give an offset of 4.
                if (cWidth < charWidth) {
                	rectLocation = new Point(p.getX() + (charWidth - cWidth)/2, top);
                    cursorx.setWidth(cWidth);
                } 
                else {
                	rectLocation = new Point(p.getX(), top);
                    cursorx.setWidth(cursor.getWidth());
                }
            

            if (charIndex == i) {
                graphics.drawRegion(cursor, p, Color.HIGHLIGHT, 0,
                    4);
            }

            graphics.drawText((text.charAt(i)+""), font,
                (i == charIndex) ? (SkinResources.activeTextColor) : (SkinResources.textColor),
                Color.FOREGROUND, cursorx,rectLocation,
                0);
        }

        // Flushes while the clip is still applied, then resets the clip and marks the buffer
        // dirty.
        buffer.flush();
        buffer.resetClip();
        buffer.setDirty(true);
    }

    /**
     *  resets the current kate input.
     *
     */
    private void resetInput() {
        // Cancels a pending timer so it cannot fire after the state is cleared.
        if (timerHandle != Timer.NONE) {
            timerHandle.cancel();
            timerHandle = Timer.NONE;
        }

        keyboard.clearInput();
        charIndex = 0;
        lastKeyEvent = null;
    }

    /**
     * registers the timer request with the queue manager on first use
     *
     * @return the timer request, or null if there is no queue manager
     */
    private TimerListenerProxy getTimer() {
        // Registers once, lazily. Returns null while there is no queue manager.
        if ((timer == null) && (parent.getSystemManager() != null)) {
            timer = (TimerListenerProxy) parent.getSystemManager().register(new TimerListenerSink(
                        this), TimerListener.TIMER_TYPE);
        }

        return timer;
    }

    /**
     *this function to identifies when key has been unused.
     */
    public void keyReleased(KeyEvent keyEvent) {
    }

    /**
     * cancels a pending repeat timer and resets the input
     *
     */
    public void cancelRepeat() {
        // Only a pending timer triggers resetInput. endDraw runs regardless.
        if (timerHandle != Timer.NONE) {
            timerHandle.cancel();
            timerHandle = Timer.NONE;
            resetInput();
        }
        buffer.endDraw();
  
    }

    /**
     * reloads the key layout of Kate
     *
     */
    public void reload() {
    	// Ends any cycle in progress before switching layout, so a charIndex from the old layout
    	// is not applied to the new item strings.
    	cancelRepeat();
        keyLayout = keyboard.getKateKey();
        keyChars = kateProperty.getList(keyLayout.getName());
    }


    /**
     * deactivates the Kate widget
     *
     */
    public void deactivate() {
    	buffer.endDraw();
        super.deactivate();
    }

    /**
     * disposes the Kate widget and unregisters its timer
     *
     */
    public void dispose() {
    	buffer.endDraw();

        super.dispose();

        // A null timer afterwards means a later getTimer call would register again.
        if ((parent.getSystemManager() != null) && (timer != null)) {
            parent.getSystemManager().unregister(timer);
        }

        timer = null;
    }
}
// END OF FILE
