package cip.comp;

import cip.app.KeyEvent;
import cip.util.Condition;

/**
 * The control side of a component view: focus, keys, actions A..I, state and the display it
 * drives. NullControl is the control of a view that has none.
 */
public interface Control extends ComponentControl
{
	void setHost(ComponentHost host);

	void setInFocus(boolean inFocus);

	boolean tryDetach(boolean dispose, Condition condition);

	void clearInFocus(boolean inFocus);

	boolean tryRelease(Condition condition);

	void prepare();

	boolean tryDisposeAll(boolean dispose, Condition condition);

	boolean tryDispose(boolean dispose, Condition condition);

	void sendKeyPress(KeyEvent code);

	void sendKeyRelease(KeyEvent code);

	void sendKeyRepeat(KeyEvent code);

	boolean validateInput(String data);

	void setValue(Object value);

	void autoFocus();

	void updateView();

	void resetState();

	int getStateId();

	void applyStatus(String status);

	void onActionA();

	void onActionB();

	void onActionC();

	void onActionD();

	void onActionE();

	void onActionF();

	void onActionG();

	void onActionH();

	void onActionI();

	void resume();

	void pause();

	void startKeypad();

	String getComponentName();

	void setName(String name);

	void closeView();

	void openView();

	void setComponent(AbstractComponent2 component);

	AbstractComponent2 getComponent();

	DisplayComponent getDisplay();

	void setDisplay(DisplayComponent display);

	void setDisplay(DisplayComponent display, boolean add);

	void setEnabled(boolean enabled);

	boolean tryClose(Condition condition);

	ComponentModel2[] getModels();

	int getEventType();

	ComponentModel2 getActiveModel();

	/**
	 * Brings the view up to date before it opens (as refreshView).
	 */
	default void refresh()
	{
		refreshView();
	}
}
