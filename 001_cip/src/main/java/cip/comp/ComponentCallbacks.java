package cip.comp;

import cip.app.KeyEvent;

public interface ComponentCallbacks
{
	void handleArray(Object[] objs, boolean selectable);
	
	void onAttach();
	void onDetach();

	void moveDown();
	void moveUp();

	void nextLeft();
	void nextRight();

	void previousLeft();
	void previousRight();
	
	void addDrawInfo(DrawInformation view);
	void addDrawInfos(DrawInformation[] views);
	
	void bottom();
	
	void top();
	void select();

	int getCount();

	Object getEntry(int i);

	int getListSize();
	
	int getState();
	
	int getLastDisplayed();

	void reset();
	void clear();


	void setup();
	void selectEntry(String entry, boolean active);
	boolean hasEntry(String entry);
	
	void refresh();
	void deactivate();
	void initialize();
	
	void attach(Object obj);
	
	void replace(Object obj);
	void detach(Object obj);
	ComponentModel2 getRoot();
	ComponentModel2[] getItems();
	boolean hasSelection();
	void onKeyPressed(KeyEvent key);

	void onKeyReleased(KeyEvent key);
	void onKeyLongPressed(KeyEvent key);

	/** The page of the list shown now, counted from 0. */
	int getCurrentPage();
	/** The number of pages the list fills. */
	int getPageCount();
	/** Whether entries follow the last one shown. */
	boolean hasMore();

	/** A touch pressed, dragged or released at this point of the list's area. */
	void pressAt(cip.display.Point point);
	void dragTo(cip.display.Point point);
	void releaseAt(cip.display.Point point);

}
