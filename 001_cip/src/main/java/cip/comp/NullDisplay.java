/*
 * A DisplayComponent in which every hook is empty: it draws nothing, ignores keys, values, labels
 * and lifecycle calls, and answers each query with a fixed value.
 */
package cip.comp;

import cip.app.Feature;
import cip.app.KeyEvent;
import cip.util.Condition;

class NullDisplay extends DisplayComponent {
	NullDisplay() {
		super(null);
	}

	public void setView(ComponentTag view) {}

	public void setState(int state) {}

	public void setLabel(String label) {}

	public void handleKeyDown(KeyEvent key) {}
	
	public void handleKeyUp(KeyEvent key) {}

	public void handleKeyRepeat(KeyEvent key) {}

	/**
	 * Closing its window never reports true.
	 */
	protected boolean closeWindow(Condition token) {return false;}
	protected void onOpenWindow(boolean force) {}
	public void draw() {}

	public void setValue(Object value) {}

	/**
	 * Every item counts as selectable and visible, so canSelect and canDisplay, which delegate
	 * here, also answer true.
	 */
	public boolean isSelectable(DrawInformation drawInfo) {
		return true;
	}
	
	public boolean isVisible(DrawInformation drawInfo) {
		return true;
	}
	
	public void updateDrawInfo(DrawInformation drawInfo) {}

	/**
	 * Returns null rather than an array, so callers get no columns for any row count.
	 */
	public DrawInformation[] columnize(DrawInformation drawInfo, int rowCount) {
		return null;
	}

	protected void onClose() {}

	protected void onOpen() {}

	protected void onHide() {}

	protected void onPause() {}

	protected void onResume() {}

	protected void onDestroy() {}

	protected void onShow() {}

	protected void onSelect() {}
   
   protected void onBack() {}

	protected void onDeselect() {}
	
	protected void raise() {}

	protected void lower() {}

	public void setFeature(Feature feature) {}
	
	/**
	 * Never reports itself as active or openable.
	 */
	public boolean isActive() {
		return false;
	}

	public boolean canOpen() {
		return false;
	}

	public boolean canSelect(DrawInformation drawInfo) {
		return isSelectable(drawInfo);
	}

	public boolean canDisplay(DrawInformation drawInfo) {
		return isVisible(drawInfo);
	}

	protected void onCreateItems() {}

	protected void prepareView() {}

	protected void prepareItems() {}

	protected void clearDisplay() {}

	protected void clearSelection() {}

	protected void onStopView() {}

	protected void onValueChanged(Object object) {}

	protected void onInitialize() {}

	protected void onDeactivate() {}

	protected void onShowWindow() {}

	protected void onHideWindow() {}

	protected void setTitleText(String title) {}
}
