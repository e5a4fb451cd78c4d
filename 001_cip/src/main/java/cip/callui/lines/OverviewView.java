package cip.callui.lines;

import app.ApplicationState;
import cip.app.Feature;
import cip.app.KeyEvent;
import cip.callui.CallUiLog;
import cip.comp.ComponentActivity;
import cip.comp.ComponentHost;
import cip.logger.LogLevel;

/**
 * Overview screen for the call lines. It forwards custom actions to the line model and places
 * line, speed and dynamic views in the owner's LineContainer.
 */
public class OverviewView extends ComponentActivity {
	private final CallLineManager model;

	/**
	 * Class constructor.
	 * 
	 * @param _component the parent component.
	 * @param _model the line model
	 */
	public OverviewView(final cip.comp.Control _component, final CallLineManager _model) {
		super(_component);

		this.model = _model;
	}

	public final void onInitialize() {
		// do nothing
	}

	public final void onRelease() {
		// do nothing
	}

	/**
	 * Applies the help indexes and activates the view.
	 */
	protected final void activate() {
		// Help indexes are applied before super.activate(), so the keys already carry them once
		// the view is active.
		this.updateChildControl();
		super.activate();
	}

	/**
	 * Registers the view with its application (add true) or drops it (as notifyStateChanged).
	 */
	public final void updateStatus(final boolean add, final String name) {
		notifyStateChanged(add, name);
	}

	public final void notifyViewClosed() {
		// Closing a child view reopens this overview.
		open();
	}

	/**
	 * The overview is the call screen's root view: no parent hears its pause, so the pause ends
	 * the application's loss of focus and the application raised over it gets the focus.
	 */
	protected final void pauseView() {
		super.pauseView();
		this.applicationProxy.completeLoseFocus();
	}

	/**
	 * Opens the view.
	 */
	protected final void open() {
		if (CallUiLog.isLevelEnabled(LogLevel.INFO_LEVEL)) {
			CallUiLog.logger.info(this.getClass().getName(), "?", "<== Overview View: processOpen ");
		}
		// prepareOpen must run before the child controls are updated and super.open() is called.
		// onViewReady fires only after the open has completed.
		this.opening = true;
		this.updateChildControl();
		super.open();
		this.onViewReady();
	}

	/**
	 * Closes the view.
	 */
	protected final void close() {
		super.close();
		// The onViewClosed hook runs only after the base close.
		this.onViewClosed();
	}

	/**
	 * Method refresh.
	 */
	protected final void refresh() {
		if (CallUiLog.isLevelEnabled(LogLevel.INFO_LEVEL)) {
			CallUiLog.logger.info(this.getClass().getName(), "?", "<== Overview View: processChildOpened remove");
		}
	}

	/**
	 * Handles the common key actions.
	 */
	protected final void handleKeyAction(final ApplicationState applicationProxy) {
		// Only the two line keys lead to a model notification. See onLineChanged.
		this.onLineChanged(applicationProxy);
	}

	/**
	 * Update the child component.
	 */
	protected final void updateChildControl() {
		this.applyBasicHelpIndexes();
		this.applyLineHelpIndexes();
	}

	/**
	 * Dispatches the actions to the line model and the line container.
	 */
	protected final void handleCustomAction(final int action, final Object data1, final Object data2) {
		// In the add cases, data2 must be a view of the matching type. In the remove and changed
		// cases it must be a Feature, or the cast throws ClassCastException. Codes not listed are
		// ignored.
		switch (action) {
			case 3145728 : // open
				// The owner is reset first, and then activate() reapplies the help indexes.
				control.resetState();
				activate();
				break;

			case 3145729 : // reset
				// Model rows are cleared before the owner is hidden.
				model.clearRows();
				control.tryDetach(false, null);
				break;

			case 3145733 : { // add line
				CallLineView view = (CallLineView)data2;
				// The view is bound in the model before it is added to the container. Line views
				// are keyed by getSlotIndex(); speed and dynamic views are keyed by getLine().
				model.bindLine(view);
				((LineContainer)control.getDisplay()).addItem(view.getSlotIndex(), view);
				if (CallUiLog.isLevelEnabled(LogLevel.DEBUG_LEVEL)) {
					CallUiLog.logger.debug(this.getClass().getName(), "?", "CallUI - add() Line");
				}
				break;
			}
			case 3145734 : { // add speed
				SpeedView view = (SpeedView)data2;
				model.bindSpeed(view);
				((LineContainer)control.getDisplay()).addItem(view.getLine(), view);
				if (CallUiLog.isLevelEnabled(LogLevel.DEBUG_LEVEL)) {
					CallUiLog.logger.debug(this.getClass().getName(), "?", "CallUI - add() Speed");
				}
				break;
			}
			case 3145747 : { // add dynamic
				BaseLedView view = (BaseLedView)data2;
				model.bindFeature(view);
				((LineContainer)control.getDisplay()).addItem(view.getLine(), view);
				if (CallUiLog.isLevelEnabled(LogLevel.DEBUG_LEVEL)) {
					CallUiLog.logger.debug(this.getClass().getName(), "?", "CallUI - add() Dynamic");
				}
				break;
			}
			case 3145735 : { // remove line
				Feature feature = (Feature)data2;
				// The model is unbound first, and then the container item is removed by its
				// Feature.
				model.unbindLine(feature);
				((LineContainer)control.getDisplay()).removeItem(feature);
				break;
			}
			case 3145736 : { // remove speed
				Feature feature = (Feature)data2;
				model.unbindSpeed(feature);
				((LineContainer)control.getDisplay()).removeItem(feature);
				break;
			}
			case 3145748 : { // remove dynamic
				Feature feature = (Feature)data2;
				model.unbindDynamic(feature);
				((LineContainer)control.getDisplay()).removeItem(feature);
				break;
			}
			case 3145749 :
				model.onFeatureChanged((Feature)data2);
				break;
			case 3145762 :
				// This is relayed to the model under a different code, 3145763.
				notifyModel(3145763, data2);
				break;
			case 3145750 :
				model.onLineChanged((Feature)data2);
				break;
			case 3145751 :
				model.onSpeedChanged((Feature)data2);
				break;
		}
	}

	/**
	 * Define the HelpIndex for KeyBoard.
	 */
	protected void applyBasicHelpIndexes() {
		// Digit keys get 8000 plus the digit, for example KEY_7 gets 8007. HASH gets 8010 and STAR
		// gets 8011.
		this.getApplicationProxy().getKey(KeyEvent.KEY_0).setHelpIndex(8000);
		this.getApplicationProxy().getKey(KeyEvent.KEY_1).setHelpIndex(8001);
		this.getApplicationProxy().getKey(KeyEvent.KEY_2).setHelpIndex(8002);
		this.getApplicationProxy().getKey(KeyEvent.KEY_3).setHelpIndex(8003);
		this.getApplicationProxy().getKey(KeyEvent.KEY_4).setHelpIndex(8004);
		this.getApplicationProxy().getKey(KeyEvent.KEY_5).setHelpIndex(8005);
		this.getApplicationProxy().getKey(KeyEvent.KEY_6).setHelpIndex(8006);
		this.getApplicationProxy().getKey(KeyEvent.KEY_7).setHelpIndex(8007);
		this.getApplicationProxy().getKey(KeyEvent.KEY_8).setHelpIndex(8008);
		this.getApplicationProxy().getKey(KeyEvent.KEY_9).setHelpIndex(8009);
		this.getApplicationProxy().getKey(KeyEvent.KEY_HASH).setHelpIndex(8010);
		this.getApplicationProxy().getKey(KeyEvent.KEY_STAR).setHelpIndex(8011);
	}

	/**
	 * Define the helpIndex for Line Keys.
	 */
	protected void applyLineHelpIndexes() {
		// Both line keys share one help index, while each speed key has its own.
		this.getApplicationProxy().getNavigationFeature(ApplicationState.UP).setHelpIndex(8087);
		this.getApplicationProxy().getNavigationFeature(ApplicationState.DOWN).setHelpIndex(8087);
		this.getApplicationProxy().getNavigationFeature(ApplicationState.LEFT).setHelpIndex(8164);
		this.getApplicationProxy().getNavigationFeature(ApplicationState.RIGHT).setHelpIndex(8165);
	}

	/**
	 * Notifies the model when one of the line keys was used.
	 * @param applicationProxy the key
	 */
	protected void onLineChanged(final ApplicationState applicationProxy) {
		if (applicationProxy.equals(ApplicationState.UP) || applicationProxy.equals(ApplicationState.DOWN)) {
			this.notifyModel(3145745);
		}
	}

	/**
	 * Hook method for subclasses that are notified when the view becomes ready.
	 * The default implementation does nothing.
	 */
	protected void onViewReady() {
		// empty hook method
	}

	/**
	 * Hook method for subclasses that are notified when the view is closed.
	 * The default implementation does nothing.
	 */
	protected void onViewClosed() {
		// empty hook method
	}
}
