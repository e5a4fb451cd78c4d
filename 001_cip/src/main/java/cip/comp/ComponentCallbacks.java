package cip.comp;

import cip.app.KeyEvent;

public interface ComponentCallbacks
{
	void handleArray(Object[] value, boolean feature);
	
	void onAttach();
	void onDetach();

	void onEnter();
	void onLeave();

	void onFocusGained();
	void onFocusLost();

	void onShow();
	void onHide();
	
	void onSuspend();
	void onRestore();
	
	void onReset();
	
	void addInfo(DrawInformation item);
	void addInfos(DrawInformation[] items);

	int getCount();

	void setLabel(String label, boolean reset);

	int getState();
	
	int getSize();
	
	Object itemAt(int index);

	boolean isReady();
	int getPosition();


	void clear();
	void select();
	void deselect();
	
	/**
	 * Named like ComponentView's key handlers for press, release and repeat.
	 */
	void handleKeyPress(KeyEvent keyCode);
	void handleKeyRelease(KeyEvent keyCode);
	void handleKeyRepeat(KeyEvent keyCode);
	
	boolean handleText(String text);
	
	void onBegin();
	void onFinish();
	void onCancel();
	void onAdded(Object component);
	void onRemoved(Object component);
	void onUpdated(Object component);

	/**
	 * Children and root are typed as ComponentModel2.
	 */
	ComponentModel2[] getChildren();
	ComponentModel2 getRoot();

}
