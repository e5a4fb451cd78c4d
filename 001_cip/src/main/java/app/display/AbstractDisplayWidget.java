package app.display;

import cip.display.Rect;

import cip.display.Point;

import cip.system.SystemManager;

/**
 * This class provides the basic framework for subclasses of DisplayWidget.
 */
public abstract class AbstractDisplayWidget extends cip.comp.DisplayComponent implements cip.comp.ManagerProvider,
	cip.system.TimerListener, PointerTarget
{
	// private members
	private final static int FADE_ALPHA_TIME = 150; // total fade time in milliseconds
	/**
	 * FADE_ALPHA_STEPS must not be zero, because the step size and the interval below both divide
	 * by it.
	 */
	private final static int FADE_ALPHA_STEPS = 3; // number of steps over which to fade
	private final static int MAX_ALPHA_VALUE = 255;
	/**
	 * 255 / 3 = 85 per step. Fading in starts at 85 and reaches 255 after two timer ticks (170,
	 * 255). Fading out starts at 170 and reaches 0 after two ticks (85, 0).
	 */
	private final static int FADE_ALPHA_STEP_SIZE = MAX_ALPHA_VALUE / FADE_ALPHA_STEPS;
	/**
	 * 150 / 3 = 50 ms between alpha steps.
	 */
	private final static int FADE_ALPHA_INTERVAL = FADE_ALPHA_TIME / FADE_ALPHA_STEPS;

	/**
	 * Resolved once per instance during field initialization, before either constructor body runs.
	 * If the class cannot be loaded, classOf throws NoClassDefFoundError and construction fails.
	 */
	private final cip.comp.IconManager iconManager =
		(cip.comp.IconManager) SystemManager.getService(iconManagerClass != null
			? iconManagerClass : (iconManagerClass = classOf("cip.comp.IconManager")))
			.getInterface(iconManagerClass != null
			? iconManagerClass : (iconManagerClass = classOf("cip.comp.IconManager")));

	protected WidgetContainer drawInfo;
	protected Surface drawSurface;
	protected Picture background;
	protected Picture foreground;
	private ScrollBarWidget overlay;
	protected TextWidget titleLabel;
	private BoundedWidget valueGraphic;
	private Widget iconGraphic;
	protected Picture shadow = null;
	private PointerWidget highlightOverlay;

	// private members related to alpha transitions
	private boolean fadingIn;
	private boolean fadingOut;
	private cip.system.TimerListenerProxy fadeHandle;
	private cip.system.SystemTimer fadeTimer = null;
	private int fadeAlpha;

	// bounds of the value graphic
	private Rect bounds = new Rect(DisplayLayout.defaultRect);

	/**
	 * A one-pixel-high, full-width strip along the bottom of the window. It is set in initialize
	 * and repainted from the background on every paintContents call, so it is null until
	 * initialize runs.
	 */
	private Rect fullBounds = null;

	// true on compact displays, where space is reserved for the scroll bar
	protected boolean compact = false;

	public AbstractDisplayWidget(cip.comp.ValueProvider source, cip.app.Feature feature, int style) {
		super(source, feature, style);

		compact = DisplayLayout.isCompact();
	}

	public AbstractDisplayWidget(cip.comp.ValueProvider source, cip.app.Feature feature) {
		super(source, feature);

		compact = DisplayLayout.isCompact();
	}

	/**
	 * Reserves space for the scrollbar
	 *
	 * @param area The area
	 * @return Rect The area with adjustments for the scroll bar
	 */
	protected Rect reserveScrollbarSpace(Rect area) {
		// 15 pixels is the scroll bar width. It matches the bar built in paintContents and the
		// left inset in computeContentBounds, so change all three together.
		int realScreenWidth = DisplayLayout.screenRect.getWidth() - 15;

		// calculate where the x-coordinate should be relative to the real screen width
		int newX = DisplayLayout.fitX(area.getX(), area.getWidth(), realScreenWidth, 15);

		return new Rect(newX, area.getY(), area.getWidth(), area.getHeight());
	}

	/**
	 * Modifies area to reserve space for the scrollbar where compact.
	 *
	 * @param area The area
	 */
	/** As adjustForScrollbar (the input views' name). */
	protected Rect adjust(Rect area) {
		return adjustForScrollbar(area);
	}

	protected Rect adjustForScrollbar(Rect area) {
		// Non-compact layouts get the same instance back unchanged. Compact ones get a new Rect
		// with only x moved.
		if (compact) area = reserveScrollbarSpace(area);

		return area;
	}

	/**
	 * Widget creation is guarded, so a second call keeps the existing widgets; super.initialize
	 * still runs on every call.
	 */
	public final void initialize() {
		if (!isInitialized()) {
			drawInfo = (WidgetContainer) getDrawInformation().data;
			drawSurface = drawInfo.getSurface();
			background = PictureSet.of(drawInfoSource.getValue()).background;
			foreground = PictureSet.of(drawInfoSource.getValue()).foreground;
			// A shadow set by a subclass before initialize takes precedence over the picture set's
			// shadow.
			if (shadow == null) shadow = PictureSet.of(drawInfoSource.getValue()).shadow;

			titleLabel = new TextWidget(this, drawInfo, adjustForScrollbar(DisplayLayout.titleArea), "", compact ? 0 : 1,
				2, PaletteColor.black, DisplayLayout.titleStyle);
			titleLabel.setFont(R2d.defaultFont());
			titleLabel.setListener(foreground);
			titleLabel.disableAndRepaint(false);

			iconGraphic = new BoundedWidget(this, drawInfo, adjustForScrollbar(DisplayLayout.iconArea), foreground, null, Point.ORIGIN);
			iconGraphic.disableAndRepaint(false);

			// Resets the shared bounds field before growing it, so every pass through this block
			// gives the same size.
			bounds = new Rect(DisplayLayout.defaultRect);
			bounds.grow(2);

			// create value widget
			valueGraphic = new BoundedWidget(this, drawInfo, adjustForScrollbar(bounds), foreground, shadow, Point.ORIGIN);
			valueGraphic.disableAndRepaint(false);

			// The highlight overlay exists only when hasOverlay is true, and every later use
			// checks hasOverlay again. An override must return the same value for the widget's
			// whole lifetime.
			if (hasOverlay()) {
				// create overlay for highlight
				highlightOverlay = new PointerWidget(this, drawInfo, new Rect(Point.ORIGIN, drawInfo.getSurface().getSize()),
					Point.ORIGIN);
				highlightOverlay.disable();
			}

			// This is the area that we will erase when handling widget paints.
			fullBounds = new Rect(0, drawInfo.getBounds().getBottom(), drawInfo.getBounds().getWidth(),
				1);
		}
		super.initialize();
	}

	public boolean deactivate(boolean fade, cip.util.Condition callback) {
		// When not initialized, nothing is disposed and super.deactivate is not called.
		if (isInitialized()) {
			titleLabel.dispose();
			titleLabel = null;

			iconGraphic.dispose();
			iconGraphic = null;

			valueGraphic.dispose();
			valueGraphic = null;
			if (hasOverlay()) {
				highlightOverlay.dispose();
				highlightOverlay = null;
			}
			if (overlay != null) {
				overlay.dispose();
				overlay = null;
			}
		} else return false;

		return super.deactivate(fade, callback);
	}

	public void setTitle(String title) {
		// The tracker is updated first so that titleChanged reflects the new title.
		titleTracker.setText(title);
		if (titleChanged()) titleLabel.setText(title);
	}

	protected void setTitleText(String title) {
		setTitle(title);
	}

	public void setTitleBounds(Rect bounds) {
		titleLabel.setBounds(bounds);
	}

	/** The picture the title is drawn over. */
	public void setTitleBounds(Picture background) {
		if (titleLabel != null) titleLabel.setListener(background);
	}

	public final void raise() {
		raise(false);
	}

	public final void raise(boolean force) {
		drawInfo.setRaised(true);
	}

	public final void lower() {
		lower(false);
	}

	public final void lower(boolean force) {
		drawInfo.setRaised(false);
	}

	protected void refreshValue() {
		// enable graphic
		if (hasValue()) {
			valueGraphic.enable();
			valueGraphic.paint();
		}
	}

	protected void refreshIcon() {
		// enable graphic
		if (hasState()) {
			// enable widget
			if (iconGraphic != null) {
				iconGraphic.enable();
				iconGraphic.paint();
			}
		}
	}

	// redraws the background and all components
	protected void redrawAll() {
		if (isInitialized()) {
			paintBackground();
			refreshValue();
			refreshTitle();
			if (hasOverlay()) {
				// draw overlay
				highlightOverlay.enable();
			}
			if (hasItems()) {
				listModel.refresh();
			}
		}
	}

	protected void refreshTitle() {
		if (isSelectable()) {
			// enable title
			titleLabel.enable();
			titleLabel.paint();
		}
	}

	protected void hideComponents() {
		if (isInitialized()) {
			titleLabel.disableAndRepaint(false);
			valueGraphic.disableAndRepaint(false);
			if (overlay != null) overlay.disableAndRepaint(false);
			if (hasOverlay()) highlightOverlay.disableAndRepaint(false);
		}
	}

	/**
	 * Updates changed parts and draws the content.
	 */
	public final void draw() {
		if (active && isInitialized()) {
			if (isSelectable() && titleChanged()) {
				titleTracker.getText();
				refreshTitle();
			}
			if (hasValue()) refreshValue();
			if (hasState()) refreshIcon();

			if (hasItems() && needsRedraw) {
				// The flag is cleared before layout. drawContent runs only when there are no items
				// or no redraw is pending.
				needsRedraw = false;

				// With no column layouts, the list fills computeContentBounds as one area;
				// otherwise every prepared column is laid out.
				if (drawInfos.length == 0) {
					// compute content bounds
					Rect contentBounds = computeContentBounds();

					// generate items and handle scrollbar
					listModel.addDrawInfo(new cip.comp.DrawInformation(contentBounds, drawInfo));
				} else {
					listModel.addDrawInfos(drawInfos);
				}
			} else drawContent();
		}
	}

	public void paintContents(cip.comp.DrawInformation info) {
		// get the paint bounds
		Rect paintBounds = (Rect) info.target;

		// Erases any area to the bottom of the last item
		if (paintBounds.getY() < drawInfo.getBounds().getHeight()) {
			// Changes the caller's target rectangle in place: its height becomes the distance from
			// its y to the window bottom. For example, y 60 in a 100-high window gives height 40,
			// and that area is erased to the background.
			paintBounds.setHeight(drawInfo.getBounds().getHeight() - paintBounds.getY());
			background.drawArea(paintBounds, drawSurface, paintBounds.getLocation(), 0);
			drawInfo.invalidate(paintBounds);
		}

		// overlay list scrollbar
		if (hasItems()) {
			// The scroll bar is created on the first paint with items; after that it is only
			// pointed at the current list model.
			if (overlay == null) overlay = new ScrollBarWidget(this, drawInfo,
				new Rect(drawInfo.getBounds().getX(), drawInfo.getBounds().getY(), 15, drawInfo.getBounds().getHeight() - 1), background, Point.ORIGIN, listModel);
			else overlay.setContext(listModel);
			overlay.paint();
		}

		// repaint the background in the full bounds
		background.drawArea(fullBounds, drawSurface, fullBounds.getLocation(), 0);
		drawInfo.invalidate(fullBounds);
	}

	public boolean isAtOrBeyondEdge(cip.comp.DrawInformation info) {
		// A target starting exactly at the window height counts as at the edge here, but not in
		// isBeyondEdge.
		if (((Rect) info.target).getY() >= drawInfo.getBounds().getHeight()) return true;

		return false;
	}

	public boolean isBeyondEdge(cip.comp.DrawInformation info) {
		if (((Rect) info.target).getY() > drawInfo.getBounds().getHeight()) return true;

		return false;
	}

	protected final void onOpenWindow(boolean isBase) {
		// With fading, the window appears at alpha 85 and handler.flush waits until
		// timerFired reaches full alpha. Without fading, the window is shown fully opaque and
		// notified at once.
		if (usesFade()) {
			// set up fade transition
			fadingIn = true;
			fadingOut = false;
			fadeAlpha = FADE_ALPHA_STEP_SIZE;

			// enable window and enable alpha blending
			drawInfo.setRaised(isBase);
			drawInfo.show();
			drawInfo.setAlpha(fadeAlpha);

			// Stops a fade still in progress, such as an interrupted fade-out, before its timer is
			// replaced.
			synchronized (this) {
				if (fadeTimer != null) fadeTimer.cancel();
				if (fadeHandle != null) {
					getSystemManager().release(fadeHandle);
					fadeHandle = null;
				}
			}

			// start alpha timer
			fadeHandle = (cip.system.TimerListenerProxy) getSystemManager()
				.createProxy(new cip.system.TimerListenerSink(this),
				cip.system.TimerListener.NO_OP_TYPE);

			fadeTimer = new cip.system.SystemTimer(fadeHandle, FADE_ALPHA_INTERVAL, "FireboxFullDisplay fadeTimer");
		} else {
			drawInfo.setAlpha(MAX_ALPHA_VALUE);

			// paint the window
			drawInfo.setRaised(isBase);
			drawInfo.show();

			// notify that the window is open
			handler.flush();
		}
	}

	/**
	 * @return boolean true if a fade was started.
	 */
	protected final boolean closeWindow(cip.util.Condition callback) {
		// The callback is signaled only when a fade-out completes in timerFired. When this method
		// returns false, the window is hidden at once and the callback is not signaled here.
		this.updateFlags = callback;
		if (usesFade()) {
			// set up and start fade transition
			fadingOut = true;
			fadingIn = false;
			fadeAlpha = MAX_ALPHA_VALUE - FADE_ALPHA_STEP_SIZE;
			drawInfo.setAlpha(fadeAlpha);

			synchronized (this) {
				if (fadeTimer != null) fadeTimer.cancel();
				if (fadeHandle != null) {
					getSystemManager().release(fadeHandle);
					fadeHandle = null;
				}
			}

			// create the timer handle
			// start alpha timer
			fadeHandle = (cip.system.TimerListenerProxy) getSystemManager()
				.createProxy(new cip.system.TimerListenerSink(this),
				cip.system.TimerListener.NO_OP_TYPE);
			fadeTimer = new cip.system.SystemTimer(fadeHandle, FADE_ALPHA_INTERVAL, "FireboxFullDisplay fadeTimer");

			return true;
		} else {
			// close the window
			drawInfo.hide();
			return false;
		}
	}

	//
	// Implement the cip.system.TimerListener methods
	//
	public final void timerFired(cip.system.SystemTimer timer) {
		if (fadingIn) { // IN
			fadeAlpha += FADE_ALPHA_STEP_SIZE;

			// Alpha is clamped to 255 on the last step, and the timer, proxy and flag are cleared
			// before the open notification.
			if (fadeAlpha >= MAX_ALPHA_VALUE) {
				// stop alpha timer, reset fading flag
				timer.cancel();
				drawInfo.setAlpha(MAX_ALPHA_VALUE);
				fadeAlpha = MAX_ALPHA_VALUE;
				getSystemManager().release(fadeHandle);
				fadeHandle = null;
				fadeTimer = null;
				fadingIn = false;

				// notify that the window is open
				handler.flush();
			} else drawInfo.setAlpha(fadeAlpha);
		} else if (fadingOut) { // OUT
			fadeAlpha -= FADE_ALPHA_STEP_SIZE;

			// The window is hidden only once alpha reaches 0; then the callback stored by
			// closeWindow is signaled.
			if (fadeAlpha <= 0) {
				// stop alpha timer, reset fading flag
				timer.cancel();
				drawInfo.setAlpha(0);
				drawInfo.hide();
				fadeAlpha = 0;
				getSystemManager().release(fadeHandle);
				fadeHandle = null;
				fadeTimer = null;
				fadingOut = false;

				// signal that the window is closed
				updateFlags.signal();
			} else drawInfo.setAlpha(fadeAlpha);
		} else { // not fading
			// A tick with no fade in progress snaps alpha and visibility to the window's opened
			// state.
			if (windowOpened) fadeAlpha = MAX_ALPHA_VALUE;
			else fadeAlpha = 0;
			drawInfo.setAlpha(fadeAlpha);
			if (windowOpened) drawInfo.show();
			else drawInfo.hide();
		}
	}

	public final void timerCanceled(cip.system.SystemTimer timer) {
	}

	protected void disableComponents() {
		if (isInitialized()) {
			if (overlay != null) overlay.disableAndRepaint(false);
			titleLabel.disableAndRepaint(false);
			valueGraphic.disableAndRepaint(false);
			iconGraphic.disableAndRepaint(false);
			if (hasOverlay()) highlightOverlay.disableAndRepaint(false);
		}
	}

	protected void enableComponents() {
		if (isInitialized()) {
			if (overlay != null) overlay.enable();
			if (isSelectable()) {
				titleLabel.enable();
				titleLabel.paint();
			}
			if (hasValue()) {
				valueGraphic.enable();
				valueGraphic.paint();
			}
			if (hasState() && iconGraphic != null) {
				iconGraphic.enable();
				iconGraphic.paint();
			}
			if (hasOverlay()) highlightOverlay.enable();
		}
	}

	/**
	 * The state id is always recorded, but the widget is untouched while iconGraphic is null,
	 * before initialize or after deactivate.
	 */
	public final void setState(int id) {
		stateTracker.setValue(id);
		if (iconGraphic != null) {
			if (hasState()) {
				Object icon = getIcon(id);
				// An id with no registered icon falls back to DisplayLayout.defaultIcon, so icon
				// is never null below.
				if (icon == null) icon = DisplayLayout.defaultIcon;

				// recreate the icon widget if the icon type changed
				boolean animatedIcon = icon.getClass() ==
					(animatedGraphicClass != null ? animatedGraphicClass
					: (animatedGraphicClass = classOf("app.display.AnimatedGraphic")));
				boolean animatedWidget = iconGraphic.getClass() ==
					(animatedGraphicWidgetClass != null ? animatedGraphicWidgetClass
					: (animatedGraphicWidgetClass = classOf("app.display.AgwWidget")));
				// An animated icon needs the animated widget class and a picture needs
				// BoundedWidget. On a mismatch the old widget is disposed and a matching one is
				// built; otherwise the existing widget just takes the new icon.
				if (animatedWidget != animatedIcon) {
					iconGraphic.dispose();
					iconGraphic = null;
				}

				if (animatedIcon) {
					if (iconGraphic == null) iconGraphic = new AgwWidget(this, drawInfo, adjustForScrollbar(DisplayLayout.iconArea).getLocation(),
						(AnimatedGraphic) icon, foreground, 0);
					else ((AgwWidget) iconGraphic).setAgw((AnimatedGraphic) icon);
				} else {
					// create icon widget
					if (iconGraphic == null) iconGraphic = new BoundedWidget(this, drawInfo, adjustForScrollbar(DisplayLayout.iconArea), foreground,
						(Picture) icon, Point.ORIGIN);
					// otherwise, reset the widget
					else ((BoundedWidget) iconGraphic).setImage((Picture) icon);
				}
			} else {
				// recreate with null icon to disable
				iconGraphic.dispose();
				// Without a state, the widget is replaced by an empty, disabled one rather than
				// left null, so later setState calls still take effect.
				iconGraphic = new BoundedWidget(this, drawInfo, adjustForScrollbar(DisplayLayout.iconArea), foreground, null, Point.ORIGIN);
				iconGraphic.disableAndRepaint(false);
			}
		}
	}

	protected boolean usesFade() {
		return false;
	}

	protected abstract void drawContent();

	protected void paintBackground() {
		background.drawAt(drawSurface, Point.ORIGIN);
		// ensure that the background will repaint
		drawInfo.invalidateAll();
	}

	/** The same for a view layer (the input views hand their layer). */
	protected void setOverlayImage(Layer overlay) {
		if (titleLabel != null) titleLabel.setListener(overlay);
		if (valueGraphic != null) valueGraphic.setListener(overlay);
		if (iconGraphic != null) iconGraphic.setListener(overlay);
	}

	protected void setOverlayImage(Picture overlay) {
		// change the overlays of all the widgets to the specified overlay
		if (titleLabel != null) titleLabel.setListener(overlay);
		if (valueGraphic != null) valueGraphic.setListener(overlay);
		if (iconGraphic != null) iconGraphic.setListener(overlay);
	}

	public void onPress(Point pressPoint) {
		if (hasOverlay()) listModel.pressAt(pressPoint);
	}

	public void onDrag(Point dragPoint) {
		if (hasOverlay()) listModel.dragTo(dragPoint);
	}

	public void onRelease(Point releasePoint) {
		if (hasOverlay()) listModel.releaseAt(releasePoint);
	}

	public boolean hasOverlay() {
		return true;
	}

	protected final Object getIcon(int id) {
		return iconManager.getById(id);
	}

	public final cip.comp.DrawInformation[] columnize(cip.comp.DrawInformation source, int columnWidth) {
		return R2d.columnize(source, columnWidth);
	}

	public void pointerPressed(Point position) {
		onPress(position);
	}

	public void pointerReleased(Point position) {
		onRelease(position);
	}

	public void pointerMoved(Point position) {
		onDrag(position);
	}

	public boolean canOpen() {
		return true;
	}

	// DisplayComponent's hooks, answered by this widget's own members
	public boolean canDisplay(cip.comp.DrawInformation info) { return !isAtOrBeyondEdge(info); }

	public boolean canSelect(cip.comp.DrawInformation info) { return !isBeyondEdge(info); }

	public void updateDrawInfo(cip.comp.DrawInformation info) { paintContents(info); }

	protected void clearDisplay() { hideComponents(); }

	protected void onShowWindow() { enableComponents(); }

	protected void onHideWindow() { disableComponents(); }

	protected void onValueChanged(Object value) { redrawAll(); }

	protected void clearSelection() {
	}

	protected void onCreateItems() {
	}

	protected void prepareView() {
	}

	protected void prepareItems() {
	}

	protected void onStopView() {
	}

	protected void onInitialize() {
	}

	protected void onDeactivate() {
	}

	public cip.system.QueueManager getSystemManager() {
		// the handler may not be set yet, so callers must check for null
		if (handler != null) return handler.getSystemManager();
		else return null;
	}

	protected Rect computeContentBounds() {
		// 15 pixels on the left are kept for the scroll bar and the bottom row is dropped; the
		// title row is skipped when there is a title or a value. A 240 by 100 window with a
		// 20-high title gives (15, 20, 225, 79).
		if (!isSelectable() && !hasValue()) {
			return new Rect(15, 0, drawInfo.getBounds().getWidth() - 15, drawInfo.getBounds().getHeight() - 1);
		} else {
			return new Rect(15, DisplayLayout.titleArea.getHeight(),
				drawInfo.getBounds().getWidth() - 15,
				drawInfo.getBounds().getHeight() - DisplayLayout.titleArea.getHeight() - 1);
		}
	}

	/**
	 * Lazily loaded classes used for the icon manager lookup and icon type checks.
	 */
	static Class iconManagerClass;
	static Class animatedGraphicClass;
	static Class animatedGraphicWidgetClass;

	/**
	 * Turns a missing class into an unchecked NoClassDefFoundError.
	 */
	static Class classOf(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException cnfe) {
			throw new NoClassDefFoundError(cnfe.getMessage());
		}
	}
}
