/*
 * Shows one feature key as a text label and drives the key's lamp through the input manager
 * fetched from SystemManager at construction. onValueChanged builds the label in the container and
 * area carried by the draw information. onUpdate copies the current text into the label and
 * repaints it, doing nothing until the label exists. onStop disposes the label. The protected
 * final methods give subclasses other names for base members.
 */
package cip.callui.lines;

import cip.app.Feature;
import cip.cfg.ConfigLimits;
import cip.comp.DrawInformation;
import cip.comp.AbstractComponent2;
import cip.display.Rect;
import app.display.LabelWidget;
import cip.display.Point;
import app.display.R2d;
import app.display.Resources;
import app.display.WidgetContainer;
import cip.userio.InputManager;
import cip.system.SystemManager;

public class BaseLedView extends AbstractComponent2 {
	protected final InputManager inputManager;
	private LabelWidget ledView = null;
	/**
	 * One-based line number: the constructor stores index + 1 and getLine subtracts 1 again, so
	 * index 0 is stored as 1 and reported as 0. Each lamp call passes this one-based value to
	 * ConfigLimits.passThrough.
	 */
	private final int line;

	public BaseLedView(final Feature feature, final int index) {
		super(feature, "");
		this.line = index + 1;
		// The first half of each conditional resolves the InputManager class by name and caches it
		// in the static field, so the second lookup reads the cache and getService and
		// getInterface get the same Class.
		this.inputManager = (InputManager)SystemManager.getService(inputManagerClass != null
			? inputManagerClass : (inputManagerClass = forName("cip.userio.InputManager"))).getInterface(inputManagerClass != null
			? inputManagerClass : (inputManagerClass = forName("cip.userio.InputManager")));
	}

	/**
	 * Method setFeatureIndex.
	 */
	public void setFeatureIndex(final int index) {
		// Index 4 lights the lamp with 1, 2 through sendPress, and index 2 lights it with 2, 2.
		// Any other index leaves the lamp unchanged, and the base receives every index afterwards.
		if (index == 4) {
			this.sendPress();
		} else if (index == 2) {
			this.inputManager.lightLamp(3, ConfigLimits.passThrough(line), 2, 2);
		}
		super.setFeatureIndex(index);
	}

	/**
	 * Method onUpdate.
	 */
	protected void onUpdate() {
		// isShown is true only when there is text, so an empty text is never pushed. The null
		// check skips updates before the first onValueChanged and after onStop.
		if (isShown() && this.ledView != null) {
			this.ledView.setText(this.getText());
			this.ledView.paint();
		}
	}

	protected void onValueChanged() {
		final DrawInformation info = this.getDrawInfo();
		final WidgetContainer container = (WidgetContainer)info.data;
		final Rect area = (Rect)info.target;

		// configure widget
		final Point position = area.getPosition();
		// A repeated value change disables and disposes the previous label first, so each view
		// keeps a single label widget.
		if (this.ledView != null) {
			this.ledView.disableAndRepaint(true);
			this.ledView.dispose();
		}
		// The label starts empty, and onUpdate fills it from getText.
		this.ledView = new LabelWidget(this, container, new Rect(Resources.LABEL_OFFSET, position), "", 0, 2, Resources.LABEL_FOREGROUND, Resources.LABEL_BACKGROUND);
		this.ledView.setFont(R2d.getFont());
		this.ledView.setBackground(Resources.DEFAULT_BACKGROUND);
	}

	protected void onItemAdded(final Feature feature) {
	}

	// The names this file and its subclasses use for the base's members (the base is the 002
	// FeatureController's twin; see NAMES.md).
	protected final void onFeatureChanged(final Feature feature) {
		onItemAdded(feature);
	}

	protected final boolean isShown() {
		return hasText();
	}

	protected final DrawInformation getDrawInfo() {
		return getCurrentValue();
	}

	protected final DrawInformation getDrawInformation() {
		return getCurrentValue();
	}

	protected final String getLabel() {
		return getText();
	}

	protected final void setLabel(final String label) {
		setText(label);
	}

	protected final int getKeyIndex() {
		return getLine();
	}

	protected final int getStateId() {
		return getState2();
	}

	protected final Object lookupIcon(final int state) {
		return sendQuery(state);
	}

	public DrawInformation computeValue() {
		return this.copyValue();
	}

	/**
	 * Method onStart.
	 */
	protected void onStart() {
		//Does nothing.
	}

	protected void onStop() {
		if (this.ledView != null) {
			this.ledView.disableAndRepaint(true);
			this.ledView.dispose();
			// Cleared so that onUpdate stops painting and a later onValueChanged does not dispose
			// the same widget again.
			this.ledView = null;
		}
	}

	/**
	 * Method getLine.
	 * @return int
	 */
	public int getLine() {
		return this.line - 1;
	}

	/**
	 * Method sendPress.
	 */
	protected void sendPress() {
		inputManager.lightLamp(3, ConfigLimits.passThrough(line), 1, 2);
	}

	/**
	 * Class looked up by name, cached on first use.
	 */
	static Class inputManagerClass = null;

	/**
	 * Turns a missing class into NoClassDefFoundError, an unchecked Error, so the constructor and
	 * field expressions that call it need no try block.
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
