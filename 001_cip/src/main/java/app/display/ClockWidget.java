package app.display;

import cip.display.Rect;

import cip.display.Point;
import cip.display.Font;

import cip.util.TimeFormat;

import java.util.Date;

/**
 * This class implements a clock widget showing the wall clock time or an
 * elapsed time.
 */
public class ClockWidget extends TextWidget
implements cip.system.TimerListener
{
    /**
     * Operating mode
     */
    public static final int MODE_WALL_CLOCK = 0;

    /**
     * Operating mode
     */
    public static final int MODE_DATE = 1;

    /**
     * Operating mode
     */
    public static final int MODE_ELAPSED = 2;

    /**
    * Time between ticks in milliseconds
    */
    private static final int TICK_MS = 1000;

    /**
    * Byte order mark put in front of the displayed text.
    */
    private static final char BOM_MARKER = '\ufeff';

    /**
    * Date object, reused to save memory.
    */
    private final Date clock = new Date();

    /**
    * Operating mode
    */
    private final int mode;

    /**
    * Start time in local clock time for internal use
    */
    private long startTime;
    
    /**
     * Created on the first enable with a system manager and released in dispose.
     */
    private cip.system.TimerListenerProxy timerHandle;

	/**
	 * Toggles on each wall-clock tick to blink the colon.
	 */
	private boolean colonVisible = true;

    /**
     * Startup the clock
     *
     * @param aSystemManager System manager
     * @param aContainer Parent container
     * @param aDrawBounds Clip rectangle
     * @param aStartTime Start time
     * @param aHAlignment Horizontal alignment
     * @param aVAlignment Vertical alignment
     * @param aColor Text color
     * @param aFont Text font
     * @param aMode Operating mode
     */
    public ClockWidget(
        cip.comp.ManagerProvider aSystemManager, 
        WidgetContainer aContainer,
        Rect aDrawBounds, 
        long aStartTime,
        int aHAlignment,
        int aVAlignment,
        PaletteColor aColor, 
        Font aFont,
        int aMode)
    {
        super(
			aSystemManager,
			aContainer,
			aDrawBounds,
			"", 
			aHAlignment,
			aVAlignment,
            aColor,
			aFont);
				
		setStartTime(aStartTime);

        mode = aMode;
    }

    /**
    * Ignores external text; the clock sets its own.
    */
    public void setText(String aText)
    {
    }

    /**
    * Restore function
    */
    public void restore(long aStartTime, Paintable aListener, Point aPosition)
    {
    	setListener(aListener);
    	setPosition(aPosition);
    	// The start time is the amount already elapsed. 90000 makes the elapsed display begin at
    	// 90 seconds.
    	setStartTime(aStartTime);
    }

    /**
    * Used to restore the start time
    */
    public void setStartTime(long aOffset)
    {
	    // Compute and save the start time
	    startTime = System.currentTimeMillis() - aOffset;

	    // updateText calls enable, so setting a start time also starts or restarts the timer.
	    updateText();
    }

    private cip.system.SystemTimer timer = cip.system.SystemTimer.NULL_TIMER;

    /**
     * Enable the widget and start the timer
     */
    public void enable()
    {
		super.enable();
    if (timer.equals(cip.system.SystemTimer.NULL_TIMER))
    {
        // Without a system manager no timer is made and the text stays static.
        if (parent.getSystemManager() != null)
    	{
            timerHandle =
                (cip.system.TimerListenerProxy) parent.getSystemManager().createProxy(
                    new cip.system.TimerListenerSink(this),
                    cip.system.TimerListener.NO_OP_TYPE);
            timer =
                new cip.system.SystemTimer(timerHandle, TICK_MS, "TimerWidget");
                // timerCanceled is empty, so the cancel callback is not needed.
                timer.suppressCancelCallback();
    	}
    }
    else if (!timer.isRunning())
        timer.start(TICK_MS);
    }

    /**
    * @see #disableAndRepaint(boolean)
    */
    public void disable()
    {
        disableAndRepaint(true);
    }

    /**
    * Cancels the timer and disables the widget.
    */
    public void disableAndRepaint(boolean aRedrawState)
    {
        timer.cancel();

        super.disableAndRepaint(aRedrawState);
    }

    /**
    * Updates the text fields in the clock
    */
    private void updateText()
    {
        // MODE_DATE and any unknown mode fall to the short elapsed format.
        switch (mode)
        {
            case MODE_WALL_CLOCK:
            {
                // Compute the new hour and minute values
	            clock.setTime(System.currentTimeMillis());
            	// The byte order mark is prefixed in every mode. Display.isDateFirst sets whether
            	// date or time comes first.
            	if (Display.isDateFirst() == true)
                    super.setText(
                        BOM_MARKER + TimeFormat.formatDateThenTime(clock, false));
    	        else
                    super.setText(
                        BOM_MARKER + TimeFormat.formatTimeThenDate(clock, false));

                enable();
                break;
            }

            case MODE_ELAPSED:
            {
                // Compute the new hour and minute values
                clock.setTime(System.currentTimeMillis() - startTime);
                super.setText(
                    BOM_MARKER + TimeFormat.formatElapsedTime(clock, true));

                enable();
                break;
            }

            default:
            {
                // Compute the new hour and minute values
                clock.setTime (System.currentTimeMillis() - startTime);
                super.setText(BOM_MARKER + TimeFormat.formatTimeShort(clock));

                enable();
                break;
            }
        }
    }

    /**
    * @see cip.system.TimerListener#timerCanceled(cip.system.SystemTimer)
    */
    public void timerCanceled(cip.system.SystemTimer aTimer)
    {
    }

    /**
    * @see cip.system.TimerListener#timerFired(cip.system.SystemTimer)
    */
    public void timerFired(cip.system.SystemTimer aTimer)
    {
    	// Ticks while not touchable are ignored and the text is not updated.
    	if (isTouchable() == true)
    	{
            updateText();

            // Update the colon
        	if (mode == MODE_WALL_CLOCK)
        	{
        		// updateText restores the colon each tick, so it shows one tick and is blanked the
        		// next. The formatted text must contain a colon here.
        		if (colonVisible)
        		{
        			colonVisible = false;
        		}
        		else
        		{
        			int colonIndex = text.indexOf(":");
        			// This writes the inherited field directly because this class's setText
        			// ignores input.
        			text = text.substring(0, colonIndex) + " " + text.substring(colonIndex+1, text.length());
        			colonVisible = true;
        		}
        	}
            paint();
    	}
    }

    /**
    * Clean up resources.  Do not perform drawing or other operations
    * on the widget after calling this method.
    */
    public void dispose()
    {
        // Runs only once a timer exists. Restoring NULL_TIMER makes a second dispose skip this
        // block.
        if (!timer.equals(cip.system.SystemTimer.NULL_TIMER))
        {
            timer.cancel();
			parent.getSystemManager().releaseProxy(timerHandle);
			timerHandle = null;
            timer = cip.system.SystemTimer.NULL_TIMER;
        }

        super.dispose();
    }

	/** Draws the widget again. */
	public void refresh()
	{
		paint();
	}

	/** Starts the clock (its timer) and shows it. */
	/** Shows the elapsed time on screen at position (a call's timer in its status view). */
	public void updateTime(long elapsed, WidgetContainer screen, cip.display.Point position)
	{
		if (screen != getContainer())
			setContainer(screen);
		setPosition(position);
		setStartTime(elapsed);
		refresh();
	}

	/** The picture the clock is drawn over. */
	public void setOverlayImage(Picture overlay) {
		setListener(overlay);
	}

	public void startTimer()
	{
		enable();
	}

	/** Stops the clock; clears its area when erase. */
	public void stop(boolean erase)
	{
		disableAndRepaint(erase);
	}

	public void cancel()
	{
		disableAndRepaint(false);
	}
}
