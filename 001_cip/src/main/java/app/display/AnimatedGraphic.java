package app.display;

import cip.display.Size;

import cip.display.Rect;

import java.util.Enumeration;
import java.util.Vector;

/**
 * An animation whose frames are arranged horizontally in a single bitmap,
 * drawn to each registered surface on a timer.
 * <p/>
 * Each registered surface uses an offset/origin pair to specify the
 * area available for drawing.
 */
public class AnimatedGraphic implements cip.system.TimerListener, cip.display.Drawable {
	// default number of Drawables to support
	final static private int INITIAL_CAPACITY = 10;

	// the animation timer
	private cip.system.Proxy timerHandle;
	private cip.system.SystemTimer timer;

	// all entries in this Vector are linked and updated together
	final private Vector entries = new Vector(INITIAL_CAPACITY);

	// frame source, frame count
	final private CachedBitmap frameSource;
	final private int[] delays;
	final private int frameCount;

	// frame width
	final private int frameWidth;
	final private int frameHeight;

	// the current image offset
	final private int originX;
	final private int originY;

	// current information used in drawing
	private final Rect currentBounds = new Rect(0, 0, 0, 0);
	private final Rect scratchBounds = new Rect(0, 0, 0, 0);

	// the current frame
	private int currentFrame;

	// is anything currently in an animation loop?
	private boolean running = true;

	// the owner of the timer required for animation
	private cip.system.QueueManager owner;

	// name of this AG, used in debugging message printing
	private String name;

	/**
	 * Convenience constructor
	 *
	 * @see #AnimatedGraphic(String, CachedBitmap, int, int[], int, int)
	 */
	public AnimatedGraphic(String name, String sourceName, int originX, int originY) {
		// One frame with delay 0, so the timer never starts and the picture stays static.
		this(name, new CachedBitmap(sourceName), 1, new int[]{0}, originX, originY);
	}

	/**
	 * Convenience constructor
	 *
	 * @see #AnimatedGraphic(String, CachedBitmap, int, int[], int, int)
	 */
	public AnimatedGraphic(String name, String sourceName, int frameCount, int[] delays, int originX, int originY) {
		this(name, new CachedBitmap(sourceName), frameCount, delays, originX, originY);
	}

	/**
	 * Alternate constructor, hold onto the cache.
	 * <p/>
	 * Assume that the image arrives with all of the frames arranged horizontally
	 * in their respective order.
	 *
	 * @param name       String name of this instance
	 * @param source     CachedBitmap bitmap for the animation
	 * @param frameCount int number of frames
	 * @param delays     int[] array of delays
	 * @param originX    int x-origin of the image
	 * @param originY    int y-origin of the image
	 */
	public AnimatedGraphic(String name, CachedBitmap source, int frameCount, int[] delays, int originX, int originY) {
		this.originX = originX;
		this.originY = originY;

		// the delay array
		this.delays = delays;

		// frame info
		this.frameCount = frameCount;
		// delays needs an entry for every frame index below frameCount, since it is indexed by
		// currentFrame. A delay of 0 holds the animation on that frame.
		this.currentFrame = 0;
		this.name = name;

		frameSource = source;
		// frameCount must be greater than 0. This is integer division: a 300-pixel-wide source
		// with 4 frames gives 75-pixel frames, and any remainder columns are never drawn.
		frameWidth = frameSource.getWidth() / frameCount;
		frameHeight = frameSource.getHeight();

		// currentBounds holds the bounds of a single frame within the frame source
		currentBounds.setWidth(frameWidth);
		currentBounds.setHeight(frameHeight);
	}

	/**
	 * @return AnimatedGraphic a copy of this graphic
	 */
	public AnimatedGraphic copy2() {
		// The copy loads its own bitmap from the source name and gets its own timer owner, so it
		// can serve another queue. The delays array is shared.
		return new AnimatedGraphic(name + "-copy",
			frameSource.getSourceName(), frameCount, delays, originX, originY);
	}

	public void timerCanceled(cip.system.SystemTimer timer) {
		// do nothing
	}

	public void timerFired(cip.system.SystemTimer timer) {
		// Each tick advances one frame. drawFrame then rearms the timer with the new frame's own
		// delay, so frames can have different durations.
		advanceFrame();
	}

	/**
	 * Step through the frame list once, resets at end
	 */
	public void advanceFrame() {
		// reset if we're at the end
		if (++currentFrame >= frameCount) currentFrame = 0;

		// draw the frame
		drawFrame();
	}

	/**
	 * Get the name
	 *
	 * @return String the name
	 */
	public String toString() {
		return "AG: " + name;
	}

	/**
	 * Run or stop the animation timer
	 *
	 * @param running boolean on/off flag
	 */
	public void setRunning(boolean running) {
		// The timer restarts only on a switch from stopped to running, and only when the current
		// frame's delay is nonzero.
		if (running) {
			if (!this.running && delays[currentFrame] > 0 && timer != null)
				timer.startRepeating(delays[currentFrame], 1);
			this.running = true;
		} else {
			this.running = false;
			if (timer != null) timer.cancel();
		}
	}

	/**
	 * Set up the drawable entry; returns a 'handle'
	 * <p/>
	 * The newly added SurfaceInfo uses an offset and
	 * origin to specify the area available for drawing.
	 *
	 * @param source SurfaceInfo information about the target surface
	 * @return A 'handle' that can be used to update or draw the drawable.
	 */
	public int addDrawable(SurfaceInfo source, cip.system.QueueManager owner) {
		// on first use, create the timer on the owner's queue
		if (this.owner == null) {
			// The first call fixes the owning queue and creates the timer on it. A null owner
			// leaves no timer, so the animation does not advance, and a later call with a non-null
			// owner can still claim it.
			this.owner = owner;
			if (owner != null) {
				timerHandle = owner.createProxy(new cip.system.TimerListenerSink(this),
					cip.system.TimerListener.NO_OP_TYPE);
				timer = new cip.system.SystemTimer((cip.system.TimerListenerProxy)
					timerHandle, "AnimatedGraphic");
				timer.suppressCancelCallback();
			} else {
				timerHandle = null;
				timer = null;
			}
		} else if (this.owner != owner) {
			// Every later drawable must use the same queue. A drawable on another queue needs its
			// own instance, for example from copy2.
			throw new IllegalArgumentException("AnimatedGraphic(" + name +
				") doesn't support multi-threaded rendering -- use copy()");
		}

		// add to Vector
		synchronized (entries) {
			entries.addElement(source);
		}

		// enable timers
		if (delays[currentFrame] > 0 && running && timer != null)
			timer.startRepeating(delays[currentFrame], 1);

		// draw the current frame for the first drawable
		if (entries.size() == 1) drawFrame();

		// the bounds of the image, for use in clipping
		source.bounds = source.clipped ?
			new Rect(source.offset.getX() + source.origin.getX(),
			source.offset.getY() + source.origin.getY(),
			currentBounds.getSize().getWidth(),
			currentBounds.getSize().getHeight()) :
			new Rect(source.offset, currentBounds.getSize());

		// 'refresh' the drawable once we've got the frame drawn
		if (source.clip == null) source.handle.copyBlit(source.bounds, source.surface, source.offset, source.origin,
			originY);
		else source.handle.copyBlit(source.clip, source.surface, source.offset, source.origin, originY);
		// The new drawable gets its background restored (the clip when set, otherwise its bounds)
		// with the current frame drawn on top. The handle returned is source.hashCode().
		frameSource.draw(currentBounds, source.surface, source.offset, source.origin, originY);

		// return the 'handle' to the newly created drawable
		return source.hashCode();
	}

	public void removeDrawable(int handle) {
		removeDrawable(handle, true);
	}

	public void removeDrawable(int handle, boolean doBlit) {
		// find the specified handle and remove it
		synchronized (entries) {
			for (int i = 0; i < entries.size(); i++) {
				SurfaceInfo drawable = (SurfaceInfo) entries.elementAt(i);
				// Handles are hash codes, so only the first entry with a matching hash is removed.
				// With doBlit, the background is first restored over its bounds.
				if (drawable.hashCode() == handle) {
					if (doBlit) drawable.handle.copyBlit(drawable.bounds, drawable.surface, drawable.offset, drawable.origin, originY);
					entries.removeElementAt(i);
					break;
				}
			}
		}

		// cancel() if we've removed the last one
		if (entries.isEmpty()) {
			// Removing the last drawable rewinds to frame 0 and stops the timer; a later
			// addDrawable starts it again, on the queue it comes with (the owning queue is let go
			// with its timer, as dispose does).
			currentFrame = 0;
			if (timer != null) timer.cancel();
			if (owner != null) {
				owner.release(timerHandle);
				owner = null;
			}
		}
	}

	public void refreshDrawable(int handle) {
		// find the specified handle
		for (int i = 0; i < entries.size(); i++) {
			SurfaceInfo drawable = (SurfaceInfo) entries.elementAt(i);
			if (drawable.hashCode() == handle) {
				// clear and redraw the drawable
				if (drawable.clip == null) drawable.handle.copyBlit(drawable.bounds, drawable.surface, drawable.offset, drawable.origin, originY);
				else drawable.handle.copyBlit(drawable.clip, drawable.surface, drawable.offset, drawable.origin, originY);
				frameSource.draw(currentBounds, drawable.surface, drawable.offset, drawable.origin, originY);
				break;
			}
		}
	}

	/**
	 * Draws the current frame to each of the registered surfaces.
	 * <p/>
	 * This is done by clipping the cached frame source to the correct
	 * width, and then drawing at the positions in the list.
	 */
	private void drawFrame() {
		// make sure we're not in timer cancel mode
		if (!running) return;

		// for each of the known drawables
		if (entries.size() != 0) {
			// Reached only while running. A stopped animation neither draws nor rearms its timer,
			// which is why setRunning(true) restarts it.
			synchronized (entries) {
				// currentBounds selects the current frame in the source; frame 2 of 75-pixel
				// frames starts at x 150.
				for (Enumeration e = entries.elements(); e.hasMoreElements();) {
					// get the information
					SurfaceInfo drawable = (SurfaceInfo) e.nextElement();

					// setup the currentBounds to draw on this run
					currentBounds.setX(frameWidth * currentFrame);

					// Set up the scratch bounds to paint.
					scratchBounds.setX(drawable.offset.getX());
					scratchBounds.setY(drawable.offset.getY());
					scratchBounds.setWidth(currentBounds.getWidth());
					scratchBounds.setHeight(currentBounds.getHeight());

					// 'refresh' for the newly drawn frame
					if (drawable.clip == null) drawable.handle.copyBlit(drawable.clipped ?
						new Rect(drawable.offset.getX() + drawable.origin.getX(),
						drawable.offset.getY() + drawable.origin.getY(),
						currentBounds.getSize().getWidth(),
						currentBounds.getSize().getHeight()) :
						new Rect(drawable.offset, currentBounds.getSize()), drawable.surface, drawable.offset, drawable.origin, originY);
					else drawable.handle.copyBlit(drawable.clip, drawable.surface, drawable.offset, drawable.origin, originY);
					frameSource.draw(currentBounds, drawable.surface, drawable.offset, drawable.origin, originY);
				}
			}
		}

		// reset the timer
		if (delays[currentFrame] > 0 && timer != null) timer.startRepeating(delays[currentFrame], 1);
	}

	public Size getSize() {
		return new Size(frameWidth, frameHeight);
	}

	/**
	 * Get the width of a single frame.
	 *
	 * @return int width of a single animation frame
	 */
	public int getWidth() {
		return getFrameWidth();
	}

	public int getFrameWidth() {
		return frameWidth;
	}

	/**
	 * Cancels the timer, releases its proxy and the frame bitmap, and forgets all drawables.
	 */
	public void dispose() {
		if (timer != null) timer.cancel();
		if (owner != null) {
			owner.release(timerHandle);
			owner = null;
		}

		frameSource.release();
		entries.removeAllElements();
	}

	// As a Drawable (the list rows draw a state's icon through it): the current frame.

	public int getHeight() {
		return frameHeight;
	}

	public Rect getBounds() {
		return new Rect(0, 0, frameWidth, frameHeight);
	}

	public void paint(cip.display.Graphics g, cip.display.Point position) {
		paintClippedOffsetFlags(getBounds(), g, position, cip.display.Point.ORIGIN, 0, 0);
	}

	public void paintClipped(Rect inside, cip.display.Graphics g, cip.display.Point at, int base) {
		paintClippedOffsetFlags(inside, g, at, cip.display.Point.ORIGIN, base, 0);
	}

	public void paintClippedOffset(Rect inside, cip.display.Graphics g, cip.display.Point at, cip.display.Point offset, int base) {
		paintClippedOffsetFlags(inside, g, at, offset, base, 0);
	}

	public void paintClippedOffsetFlags(Rect inside, cip.display.Graphics g, cip.display.Point at, cip.display.Point offset, int base, int flags) {
		frameSource.draw(new Rect(frameWidth * currentFrame + inside.getX(), inside.getY(), inside.getWidth(), inside.getHeight()),
			new Surface(g.getHandle(), true, null), at, offset, base);
	}

	public void paintRegion(Rect region, cip.display.Graphics g, cip.display.Point at, cip.display.Point offset, Rect source, int base) {
		paintClippedOffsetFlags(region, g, at, offset, base, 0);
	}
}
