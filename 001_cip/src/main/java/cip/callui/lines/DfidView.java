/*
 * Adds an LED icon widget and a state-driven lamp to the label view. controlLed picks a lamp state
 * and count from a chain of state-id comparisons, falls back to the height and length of the
 * CallDataItem, and sends the pair to the input manager. updateLedView looks up the icon for the
 * state and switches between an AgwWidget and a BoundedWidget presenter to fit it. The presenter
 * is first built in onValueChanged, so updates before that draw no icon.
 */
package cip.callui.lines;

import cip.app.Feature;
import cip.callagent.CallAgentConstants;
import cip.callagent.CallAgentFlags;
import cip.callagent.CallDataItem;
import cip.callui.CallUiLog;
import cip.cfg.ConfigLimits;
import cip.comp.ComponentHandle;
import cip.comp.DrawInformation;
import cip.display.Rect;
import app.display.BoundedWidget;
import app.display.Graphic;
import cip.display.Point;
import app.display.Resources;
import app.display.Widget;
import app.display.WidgetContainer;
import app.display.AnimatedGraphic;
import app.display.AgwWidget;
import cip.logger.LogLevel;
import cip.snf.PresenceStatus;
import cip.system.QueueManager;

public class DfidView extends BaseLedView {
	/**
	 * Icon widget. onValueChanged creates a BoundedWidget, and updateLedView replaces it with an
	 * AgwWidget when the icon is animated. It is null before the first value change and after
	 * onStop.
	 */
	Widget presenter;
	/**
	 * Background region handed to every presenter. The constructor sets it to DEFAULT_BACKGROUND
	 * and nothing here reassigns it.
	 */
	Graphic ledRegion;
	protected ComponentHandle ledHost;

	public DfidView(final Feature feature, final int line, final ComponentHandle ledHost) {
		super(feature, line);
		if (CallUiLog.isLevelEnabled(LogLevel.INFO_LEVEL)) {
			CallUiLog.logger.info(this.getClass().getName() + ":ctor()", "?", "DFID.<init>");
		}
		this.ledRegion = Resources.DEFAULT_BACKGROUND;
		this.ledHost = ledHost;
	}

	/**
	 * Method setFeatureIndex.
	 * @param index
	 */
	public void setFeatureIndex(final int index) {
		// Index 4 recomputes the lamp from the state instead of using the fixed sendPress pattern,
		// and getLine() + 1 gives the same one-based number as the base. The base setFeatureIndex
		// is not called; the index goes straight to the feature when one is set.
		if (index == 4) {
			this.controlLed();
		} else if (index == 2) {
			this.inputManager.lightLamp(3, ConfigLimits.passThrough(getLine() + 1), 2, 2);
		}
		if (this.feature != null)
			feature.setIndex(index);
	}

	/**
	 * Method onUpdate.
	 */
	protected void onUpdate() {
		// Order per update: the base refreshes the label text, then the lamp is set, then the
		// icon.
		super.onUpdate();
		controlLed();
		updateLedView();
	}

	// LED state and count for the current feature state
	private void controlLed() {
		int ledState = 1;
		int ledCount = 2;

		final int state = getStateId();
		// Only the first matching id applies, so if two constants share an id the earlier branch
		// wins. Busy and DND give 2, 1, expired gives 4, 3, and disabled gives 3, 1.
		if (state == CallDataItem.STATE_OFF.getId()) {
			ledState = 2;
			ledCount = 3;
		} else if (state == CallDataItem.STATE_ON.getId()) {
			ledState = 1;
			ledCount = 2;
		} else if (state == PresenceStatus.idleStatus.getId() || state == PresenceStatus.unknownStatus.getId()) {
			ledState = 1;
			ledCount = 3;
		} else if (state == PresenceStatus.busyStatus.getId() || state == PresenceStatus.dndStatus.getId()) {
			ledState = 2;
			ledCount = 1;
		} else if (state == PresenceStatus.expiredStatus.getId()) {
			ledState = 4;
			ledCount = 3;
		} else if (state == CallAgentConstants.ENABLED_STATE.getId()) {
			ledState = 1;
			ledCount = 3;
		} else if (state == CallAgentConstants.DISABLED_STATE.getId()) {
			ledState = 3;
			ledCount = 1;
		} else if (state == CallAgentFlags.PRIMARY_FLAG.getId()) {
			ledState = 1;
			ledCount = 3;
		} else if (state == CallAgentFlags.SECONDARY_FLAG.getId()) {
			ledState = 1;
			ledCount = 3;
		} else if (state == CallAgentFlags.TERTIARY_FLAG.getId()) {
			ledState = 1;
			ledCount = 3;
		} else if (state == CallAgentFlags.QUATERNARY_FLAG.getId()) {
			ledState = 1;
			ledCount = 3;
		} else if (state == CallAgentFlags.QUINARY_FLAG.getId()) {
			ledState = 1;
			ledCount = 3;
		} else {
			// Fallback for any other state, which requires the feature to be a CallDataItem.
			// Heights 1 to 7 become the lamp state unchanged, and lengths 1, 2 and 3 map to counts
			// 2, 1 and 3. For example height 5 and length 2 give 5, 1, while height 9 and length 4
			// keep the defaults 1, 2.
			final CallDataItem dataItem = (CallDataItem)this.getFeature();
			switch (dataItem.getHeight()) {
				case 1 :
					ledState = 1;
					break;
				case 2 :
					ledState = 2;
					break;
				case 3 :
					ledState = 3;
					break;
				case 4 :
					ledState = 4;
					break;
				case 5 :
					ledState = 5;
					break;
				case 6 :
					ledState = 6;
					break;
				case 7 :
					ledState = 7;
					break;
				default :
					break;
			}

			switch (dataItem.getLength()) {
				case 1 :
					ledCount = 2;
					break;
				case 2 :
					ledCount = 1;
					break;
				case 3 :
					ledCount = 3;
					break;
				default :
					break;
			}
		}

		final int position = ConfigLimits.passThrough(this.getLine() + 1);
		if (CallUiLog.isLevelEnabled(LogLevel.INFO_LEVEL)) {
			CallUiLog.logger.info((new StringBuffer()).append(getClass().getName()).append(":controlLed()").toString(), "?", (new StringBuffer("p= ")).append(position).append(" ls=").append(ledState).append(" lc=").append(ledCount).append("\n").toString());
		}
		this.inputManager.lightLamp(3, position, ledState, ledCount);
	}

	protected void updateLedView() {
		final Object ledObject = lookupIcon(getStateId()); // resource mapped for the current state
		final DrawInformation info = this.copyValue();
		final Rect area = (Rect)info.target;
		final WidgetContainer container = (WidgetContainer)info.data;
		// configure widget
		final Point position = area.getPosition();
		if (presenter != null && ledObject != null) {
			// Compares exact classes, so a subclass of AnimatedGraphic counts as a still icon and
			// is cast to Graphic.
			final boolean isAgw = ledObject.getClass() == (animatedGraphicClass != null ? animatedGraphicClass : (animatedGraphicClass = forName("app.display.AnimatedGraphic")));
			// An AnimatedGraphic icon needs an AgwWidget presenter, and any other icon needs a BoundedWidget. On a
			// mismatch, the old presenter is disposed and rebuilt.
			if ((presenter.getClass() == (agwWidgetClass != null ? agwWidgetClass : (agwWidgetClass = forName("app.display.AgwWidget")))) != isAgw) {
				presenter.dispose();
				presenter = null;
			}
			if (isAgw) {
				if (presenter == null) {
					// A new AgwWidget is placed at LED_OFFSET and given the icon. Only the
					// BoundedWidget branch below calls paint in this method.
					presenter = new AgwWidget(this, container, position, (AnimatedGraphic)ledObject, ledRegion, 0);
					presenter.setPosition(Resources.LED_OFFSET);
					((AgwWidget)presenter).setAgw((AnimatedGraphic)ledObject);
				} else {
					((AgwWidget)presenter).setAgw((AnimatedGraphic)ledObject);
				}
			} else {
				if (presenter == null) {
					// Sized to LED_ON_IMAGE whatever graphic it shows.
					presenter = new BoundedWidget(this, container, new Rect(position, Resources.LED_ON_IMAGE.getSize()), ledRegion, (Graphic)ledObject, Resources.LED_OFFSET);
				} else {
					((BoundedWidget)presenter).setGraphic((Graphic)ledObject);
				}
				(presenter).paint();
			}
		}
	}

	/**
	 * Method onValueChanged.
	 */
	protected void onValueChanged() {
		super.onValueChanged();
		final DrawInformation info = this.copyValue();
		final Rect area = (Rect)info.target;
		final WidgetContainer container = (WidgetContainer)info.data;
		// configure widget
		final Point position = area.getPosition();
		// The first call creates the widget with LED_ON_IMAGE. Later calls move the existing
		// widget to the new container, and a BoundedWidget also to the new area.
		if (presenter == null) {
			presenter = new BoundedWidget(this, container, new Rect(position, Resources.LED_ON_IMAGE.getSize()), ledRegion, Resources.LED_ON_IMAGE, Resources.LED_OFFSET);
		} else {
			(presenter).setContainer(container);
			// An AgwWidget only changes container; its position is not updated here.
			if (presenter instanceof BoundedWidget) {
				((BoundedWidget)presenter).setBounds(area, true);
			}
		}
	}

	/**
	 * Method onStart.
	 */
	protected void onStart() {
		super.onStart();
	}

	/**
	 * Method onStop.
	 */
	protected void onStop() {
		super.onStop();
		if (presenter != null) {
			(presenter).disableAndRepaint(true);
			presenter.dispose();
			presenter = null;
			// The lamp is reset to 1, 2, the sendPress pattern, only when a presenter existed.
			final int position = ConfigLimits.passThrough(DfidView.this.getLine() + 1);
			inputManager.lightLamp(3, position, 1, 2);
		}
		// Cleared on every stop, so getSystemManager returns null afterwards.
		this.ledHost = null;
	}

	/**
	 * Retrieve the queue manager of the LED host.
	 */
	public QueueManager getSystemManager() {
		return this.ledHost != null ? this.ledHost.getQueueManager2() : null;
	}

	/**
	 * Classes looked up by name, cached on first use.
	 */
	static Class animatedGraphicClass = null;
	static Class agwWidgetClass = null;

	/**
	 * Hides BaseLedView.forName and behaves the same; the two static fields above cache its
	 * results on first use.
	 */
	static Class forName(final String className) {
		try {

			return Class.forName(className);
		}

		catch (final ClassNotFoundException ex) {
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}
}
