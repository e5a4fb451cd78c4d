package app;

import cip.app.Application;
import cip.app.FocusContext;

import cip.callagent.ForwardProperty;
import cip.callagent.LineProperty;
import cip.util.CircularList;
import cip.util.ElementCursor;
import cip.util.ListCursor;
import cip.util.ObjectList;
import app.display.AgwWidget;
import cip.display.Rect;
import app.display.ClockWidget;
import app.display.DynamicPanel;
import app.display.PaletteColor;
import cip.display.Point;
import app.display.Screen;
import app.display.TaskBarPanel;
import app.display.WidgetContainer;
import cip.logger.LogLevel;
import cip.props.IPropertyListener;
import cip.system.QueueManager;
import cip.system.SystemManager;
import cip.system.SystemTimer;
import cip.system.TimerListener;
import cip.system.TimerListenerProxy;
import cip.system.TimerListenerSink;

import java.util.Hashtable;

/**
 * Shows one view per active application, left to right in list order, then a left and a right
 * panel in the remaining width. When both panels do not fit, a reorder timer alternates which one
 * is shown.
 */
final class AppFrameTaskBar implements AppListener, TimerListener
{
	/**
	 * <code>NO_INDEX</code> used to represent the index not set.
	 * 
	 * @hidden
	 */
	private final int NO_INDEX = -1;

	/**
	 * Parameter key for application order
	 * 
	 * @hidden
	 */
	private static final String TASKBAR_ORDER = "taskbarOrder";

	/**
	 * The frame to display the application on.
	 * 
	 * @hidden
	 */
	private final WidgetContainer frame;

	/**
	 * The application controller instance.
	 * 
	 * @hidden
	 */
	private final ApplicationController owner;

	/**
	 * Remember the system queue manager so that we can allocate a timer
	 * proxies.
	 * 
	 * @hidden
	 */
	private QueueManager systemRegistry;

	/**
	 * The list of application to be displayed in the menu.
	 * 
	 * @hidden
	 */
	private static final Hashtable entries = new Hashtable(20);

	/**
	 * Static, so shared by every instance, as is entries; dispose clears both. addItem keeps it in
	 * ascending entry order.
	 */
	private static final ObjectList taskList = new CircularList();

	private ClockWidget leftPanel;

	private TaskBarPanel rightPanel;

	private AgwWidget clockView;

	private TimerListenerProxy timerQueue;

	/**
	 * NULL_TIMER means no reorder timer is held; checks compare against it with equals.
	 */
	private SystemTimer reorderTimer = SystemTimer.NULL_TIMER;

	private boolean showLeft = true;

	private static final int REORDER_DELAY_MS = 6000;

	private final int rightMargin = 22;

	private final int leftPanelWidth = 130;

	private String lineText = "";

	private LineProperty lineProperty;

	private ForwardProperty forwardProperty;

	private boolean forwardActive = false;

	private IPropertyListener propertyListener =
		new ApplicationPropertyListener(this);

	AppFrameTaskBar(
		ApplicationController owner,
		QueueManager systemRegistry,
		WidgetContainer frame)
	{
		// remember our owner
		this.owner = owner;

		// remember the frame
		this.frame = frame;

		// remember the system registry
		this.systemRegistry = systemRegistry;

		// Timer callbacks arrive through this proxy on the system queue rather than being called
		// directly on this object.
		timerQueue =
			(TimerListenerProxy) systemRegistry.createProxy(
				new TimerListenerSink(this),
				TimerListener.NO_OP_TYPE);

		try
		{
			// Listeners are registered before the current values are read below, so a change made
			// after the read still reaches propertyListener. A failed registration leaves the
			// defaults in place.
			SystemManager.getPropertyManager().addListener(
				propertyListener,
				LineProperty.lineKey(1));
		}
		catch (Exception ex)
		{
			//	no line property available
			lineText = "";
		}
		try
		{
			SystemManager.getPropertyManager().addListener(
				propertyListener,
				ForwardProperty.forwardName(1));
		}
		catch (Exception ex)
		{
			forwardActive = false;
		}

		// ############################################################
		// get the line number line property
        // ############################################################
		try
		{
			lineProperty =
				(LineProperty) SystemManager.getPropertyManager().getProperty(
					LineProperty.lineKey(1));
			lineText = lineProperty.getLabel();
		}
		catch (Exception ex)
		{
			// not lineProperty in property manager
			lineText = "";
		}

		// ############################################################
		// get the forward property
        // ############################################################
		try
		{
			forwardProperty =
				(ForwardProperty) SystemManager.getPropertyManager().getProperty(
					ForwardProperty.forwardName(1));
			// Forwarding counts as active only for a non-empty unconditional number; a missing
			// property or a null number ends in the catch with false.
			forwardActive = !(forwardProperty.getUnconditionalNumber().equals(""));
		}
		catch (Exception ex)
		{
			// no forward property in property manager
			forwardActive = false;
		}

		// ############################################################
		// create left-hand panel
        // ############################################################
		leftPanel =
			new ClockWidget(
				owner,
				frame,
				new Rect(
					Screen.screen.getX(),
					Screen.screen.getY(),
					leftPanelWidth,
					Screen.screen.getHeight()),
				0L,
				1,
				2,
				PaletteColor.white,
				Screen.clockFont,
				0);
		leftPanel.setColor(25165824);
		leftPanel.setUseDrawBounds(true);
		leftPanel.setFont(Screen.defaultFont);

		// ############################################################
		// create the right-hand panel
        // ############################################################
		rightPanel =
			new TaskBarPanel(
				owner,
				frame,
				new Rect(
					Screen.screen.getX(),
					Screen.screen.getY(),
					Screen.screen.getWidth() - leftPanelWidth - rightMargin,
					Screen.screen.getHeight()),
				lineText,
				0,
				2,
				PaletteColor.white,
				Screen.clockFont);
		rightPanel.setColor(58720256);
		rightPanel.setUseDrawBounds(true);
		// The initial right panel starts after the left panel and takes the rest minus
		// rightMargin. For example, a 480-wide screen gives 480 - 130 - 22 = 328 at x 130.
		// layoutTaskBar recomputes both panels once entries exist.
		rightPanel.setPosition(new Point(leftPanelWidth, 0));
		rightPanel.setFont(Screen.defaultFont);

		// ############################################################
		// create the clock view
		// set the widget to show the correct agw icon
        // ############################################################
		clockView =
			new AgwWidget(
				owner,
				frame,
				Screen.agwNormal,
				Screen.agwHidden,
				Screen.defaultFont,
				0);
		clockView.setUseDrawBounds(true);
		clockView.setAgw(forwardActive ? Screen.agwFocused : Screen.agwHidden);
		clockView.enable();

		//	register for application events
		AppListener2 appControl =
			(AppListener2) SystemManager.getService(AppListener2.class).getInterface(
				AppListener2.class);
		// Registration comes last because callbacks lay out the panels and clock view, so these
		// must already exist.
		appControl.addPanelListener(this);

	}

	// ################################################################
	
	/**
	 * This method needs to be called to clean up the task bar.
	 */
    // ################################################################
	public void dispose()
	{
		//	release the watch on activities
		AppListener2 appControl =
			(AppListener2) SystemManager.getService(AppListener2.class).getInterface(AppListener2.class);
		// Unregister first so no callback touches entries or panels while they are torn down.
		appControl.removePanelListener(this);

		// clear the tasklist entries
		entries.clear();
		// Each entry's view is disposed before the list is cleared.
		ElementCursor cursor = taskList.cursor();
		while (cursor.hasNext())
			((TaskBarEntry) cursor.next()).close();
		taskList.clear();

		rightPanel.dispose();
		rightPanel = null;

		clockView.disableAndRepaint(true);
		clockView.dispose();
		clockView = null;

		leftPanel.dispose();
		leftPanel = null;

		systemRegistry.release(timerQueue);
		timerQueue = null;

		//	cancel any running timer
		if (!reorderTimer.equals(SystemTimer.NULL_TIMER))
		{
			reorderTimer.cancel();
			reorderTimer = null;
		}
	}

	/**
	 * Add an entry for a newly registered application to the task bar.
	 */
	// ################################################################
	public void addItem(FocusContext item)
	{
		if (AppLog.isEnabled(LogLevel.INFO_LEVEL))
		{
			AppLog.debugLogger.log(
				getClass().getName(),
				"?",
				"AppFrameTaskBar: applicationRegistered: " + item);
		}

		Application app = item.getApplication();
		
		DynamicPanel view =
			new DynamicPanel(
				owner,
				frame,
				Screen.panelStyle,
				Screen.defaultFont,
				Point.ORIGIN,
				app,
				false,
				false);

		// New views start disabled. Only insertItem with active true enables one, and layout only
		// positions entries whose application is active.
		view.disable();

		TaskBarEntry entry = new TaskBarEntry(this, app, view);

		// Every other callback looks the handle up here and uses the result without a null check,
		// so a handle must pass through addItem first.
		entries.put(item, entry);

		//	add entry to list based on requested order
		//	if entry order is less than current entry then insert
		//	before if order is greater then try next entry
		ListCursor cursor = taskList.cursor();
		// An empty list gets a plain add. Otherwise the scan stops at the first entry whose order
		// is at least the new one, or at the last entry. Entries without taskbarOrder have order
		// -1.
		if(cursor.hasNext())
		{
			while(cursor.hasNext())
			{
				TaskBarEntry current = (TaskBarEntry)cursor.next();
				if(current.getOrder() >= entry.getOrder() || !cursor.hasNext())
				{
					if(current.getOrder() >= entry.getOrder())
						cursor.addPrevious(entry);
					else
						cursor.add(entry);
					break;
				}
			}
		}
		else cursor.add(entry);

		//	layout task bar
		layoutTaskBar();
	}

	/**
	 * Remove the entry of an unregistered application from the task bar.
	 */
	public void removeItem(FocusContext item)
	{
		item.getApplication();

		if (AppLog.isEnabled(LogLevel.INFO_LEVEL))
		{
			AppLog.debugLogger.log(
				getClass().getName(),
				"?",
				"AppFrameTaskBar: applicationUnregistered: " + item);
		}

		// remove the view base on app item
		TaskBarEntry entry = (TaskBarEntry)entries.get(item);
		// The entry is unlinked from the list before its view is disposed, so layout never visits
		// a closed view.
		taskList.removeItem(entry);
		entry.close();
		Object object = null;
		entries.remove(item);

		//	layout task bar
		layoutTaskBar();
	}

	/**
	 * Lower one application and raise another.
	 */
	public void replaceItem(FocusContext lowered, FocusContext raised)
	{
		if (AppLog.isEnabled(LogLevel.INFO_LEVEL))
		{
			AppLog.debugLogger.log(
				getClass().getName(),
				"?",
				"AppFrameTaskBar: applicationLowered: "
					+ ((lowered == null) ? "NONE" : lowered.toString())
					+ "\r\n"
					+ "AppFrameTaskBar: applicationRaised: "
					+ raised);
		}

		// lowered is null when no application was raised before; raised must be registered.
		if(lowered != null)
		{
		//	deselect lowered item if available
			((TaskBarEntry) entries.get(lowered)).setVisible(false);
		}
		
		//	select raised item
		((TaskBarEntry) entries.get(raised)).setVisible(true);

		//	layout task bar
		layoutTaskBar();
	}

	/**
	 * Notification of active state change of an application.
	 */
	public void insertItem(FocusContext item, boolean active, ApplicationStatus2 status)
	{
		if (AppLog.isEnabled(LogLevel.INFO_LEVEL))
		{
			AppLog.debugLogger.log(
				getClass().getName(),
				"?",
				"AppFrameTaskBar: applicationActiveStateChanged ("
					+ active
					+ "): "
					+ item);
		}

		((TaskBarEntry) entries.get(item)).setActive(active);

		//	layout task bar
		layoutTaskBar();
	}

	/**
	 * Notification of state change of an application.
	 */
	public void moveItem(FocusContext item, int state)
	{
		if (AppLog.isEnabled(LogLevel.INFO_LEVEL))
		{
			AppLog.debugLogger.log(
				getClass().getName(),
				"?",
				"AppFrameTaskBar: applicationStateChanged ("
					+ state
					+ "): "
					+ item);
		}

		((TaskBarEntry) entries.get(item)).setState(state);
	}

	/**
	 * Layout the task bar.
     * @hidden
	 */
	// ################################################################
	private void layoutTaskBar()
	{
		//	disable all elements of task bar
		leftPanel.disableAndRepaint(false);
		// Both panels start disabled. The branches below re-enable both when they fit, otherwise
		// only the one whose turn it is.
		rightPanel.disableAndRepaint(false);

		//	calculate positions of task items
		ElementCursor cursor = taskList.cursor();
		// offset sums the draw widths of active entry views in list order. The fit test uses the
		// width of the right panel's text (its bounds are what the last layout gave it). For
		// example, with screen 480 and offset 200, 480 - 200 - 22 - 130 = 128 remains, so both
		// panels show if that width is at most 128.
		int offset = 0;
		while (cursor.hasNext())
		{
			TaskBarEntry entry = (TaskBarEntry) cursor.next();
			if (entry.isActive())
			{
				entry.view.setPosition(new Point(offset, 0));
				offset += entry.view.getDrawBounds().getWidth();
				entry.view.setHighlighted(false);
			}
		}

		//	check if all items visible
		if(((Screen.screen.getWidth()
			- offset
			- rightMargin) 
			- leftPanelWidth 
			- rightPanel.getTextSize().getWidth()) >= 0)
		{
			//	cancel reordering of menu items
			if (!reorderTimer.equals(SystemTimer.NULL_TIMER))
			{
				// Everything fits, so alternation stops and the slot returns to NULL_TIMER for the
				// next overflow.
				reorderTimer.cancel();
				reorderTimer = SystemTimer.NULL_TIMER;
			}

			//	reset bounds and position of left panel
			leftPanel.setBoundsAndPosition(
				new Rect(
					Screen.screen.getX(),
					Screen.screen.getY(),
					leftPanelWidth,
					Screen.screen.getHeight()),
				new Point(offset, 0));

			//	reset bounds and position of right panel
			rightPanel.setBoundsAndPosition(
				new Rect(
					Screen.screen.getX(),
					Screen.screen.getY(),
					(Screen.screen.getWidth()
						- offset
						- rightMargin)
						- leftPanelWidth,
					Screen.screen.getHeight()),
				new Point(offset + leftPanelWidth, 0));

			//	enable left and right panels
			leftPanel.enable();
			leftPanel.setHighlighted(false);

			// The right panel gets the remainder after the left panel, e.g. 128 wide at x 330 with
			// the numbers above. showLeft is reset so the next overflow starts with the left
			// panel.
			rightPanel.enable();
			rightPanel.setHighlighted(false);

			//	select left panel first
			showLeft = true;
		}
		else
		{
			//	create new timer if required
			if (reorderTimer.equals(SystemTimer.NULL_TIMER))
				reorderTimer =
					new SystemTimer(
						timerQueue,
						REORDER_DELAY_MS,
						"AppFrameTaskBar.reorderTaskBar");

			//	set the left panel for the next visible item
			if (showLeft)
			{
				// A timer is created only when none is held. The single visible panel takes all
				// width past the entries: 480 - 200 - 22 = 258 at x 200. timerFired flips showLeft
				// and repeats this layout.
				leftPanel.setBoundsAndPosition(
					new Rect(
						Screen.screen.getX(),
						Screen.screen.getY(),
						(Screen.screen.getWidth()
							- offset
							- rightMargin),
						Screen.screen.getHeight()),
					new Point(offset, 0));
				leftPanel.enable();
				leftPanel.setHighlighted(false);
			}

			//	set the right panel for the next visible item
			else
			{
				rightPanel.setBoundsAndPosition(
					new Rect(
						Screen.screen.getX(),
						Screen.screen.getY(),
						(Screen.screen.getWidth()
							- offset
							- rightMargin),
						Screen.screen.getHeight()),
					new Point(offset, 0));
				rightPanel.enable();
				rightPanel.setHighlighted(false);
			}
		}

		//	make sure the clock is not highlighted
		clockView.setHighlighted(false);

		//	update frame bounds
		frame.updateBounds(Screen.screen);
	}

	/**
	 * Listener called when the reorder timer fires.
	 */
	public void timerFired(SystemTimer timer)
	{
		//	switch to the next item
		showLeft = !showLeft;

		//	layout the task bar
		layoutTaskBar();
	}

	/**
	 * Nothing to do here; every place that cancels the timer also resets reorderTimer itself.
	 */
	public void timerCanceled(SystemTimer timer)
	{
		
	}

	/**
	 * Selection events are ignored; replaceItem drives which view is selected.
	 */
	public void selectItem(FocusContext item) {};

	// Access for ApplicationPropertyListener, which follows the line and forward settings.

	static void setLineProperty(AppFrameTaskBar bar, LineProperty property) {
		bar.lineProperty = property;
	}

	static LineProperty getLineProperty(AppFrameTaskBar bar) {
		return bar.lineProperty;
	}

	static void setLineText(AppFrameTaskBar bar, String text) {
		bar.lineText = text;
	}

	static void setForwardProperty(AppFrameTaskBar bar, ForwardProperty property) {
		bar.forwardProperty = property;
	}

	static ForwardProperty getForwardProperty(AppFrameTaskBar bar) {
		return bar.forwardProperty;
	}

	static void setForwardActive(AppFrameTaskBar bar, boolean active) {
		bar.forwardActive = active;
	}

	static boolean getForwardActive(AppFrameTaskBar bar) {
		return bar.forwardActive;
	}

	/** The bar while its line text panel exists, else null (the property listener's check). */
	static AppFrameTaskBar getOwner(AppFrameTaskBar bar) {
		return bar.rightPanel != null ? bar : null;
	}

	/** The line text the property listener stored. */
	static String getFrame(AppFrameTaskBar bar) {
		return bar.lineText;
	}

	/** Shows the line text in the right panel. */
	void updateStatus(String text) {
		rightPanel.setText(text);
	}

	/** The right panel of the bar, which shows the forward indicator. */
	static TaskBarPanel getTaskList(AppFrameTaskBar bar) {
		return bar.rightPanel;
	}

	static void relayoutTaskBar(AppFrameTaskBar bar) {
		bar.layoutTaskBar();
	}
}
