/*
 * A Control that does nothing, used through the single INSTANCE that ComponentView takes when
 * built without a control. Methods with no result are empty, and the rest answer false, zero or
 * null, apart from the two name queries. Because every try method answers false, a ComponentView
 * never waits on its Condition with this control; because validateInput answers false and
 * getModels null, checkInput and handleSelection pass everything up to the parent view.
 */
package cip.comp;

import cip.util.Condition;
import cip.app.KeyEvent;

class NullControl implements Control
{

	/**
	 * One instance serves every view made by ComponentView's default constructor; no method keeps
	 * any state.
	 */
	static NullControl INSTANCE = new NullControl();
	
	/**
	 * Private, so INSTANCE is the only instance.
	 */
	private NullControl()
	{
	}
	
	public void setHost(ComponentHost host)
	{
	}

	public void setInFocus(boolean inFocus)
	{
	}

	public boolean tryDetach(boolean dispose, Condition condition)
	{
		return false;
	}
	
	public void clearInFocus(boolean inFocus)
	{
	}

	public boolean tryRelease(Condition condition)
	{
		return false;
	}

	public void prepare()
	{
	}

	public boolean tryDisposeAll(boolean dispose, Condition condition)
	{
		return false;
	}
	
	public boolean tryDispose(boolean dispose, Condition condition)
	{
		return false;
	}

	public void sendKeyPress(KeyEvent code)
	{
	}

	public void sendKeyRelease(KeyEvent code)
	{
	}

	public void sendKeyRepeat(KeyEvent code)
	{
	}

	public boolean validateInput(String data)
	{
		return false;
	}

	public void setValue(Object value)
	{
	}

	public void autoFocus()
	{
	}

	public void updateView()
	{
	}

	public void resetState()
	{
	}

	public int getStateId()
	{
		// Views send this 0 as their state id in model notices such as those from open, close and
		// handleModelEvent.
		return 0;
	}

	public void applyStatus(String status)
	{
	}

	public void onActionA()
	{
	}

	public void onActionB()
	{
	}

	public void onActionC()
	{
	}

	public void onActionD()
	{
	}

	public void onActionE()
	{
	}

	public void onActionF()
	{
	}

	public void onActionG()
	{
	}

	public void onActionH()
	{
	}

	public void onActionI()
	{
	}

	public void resume()
	{
	}

	public void pause()
	{
	}

	public void startKeypad()
	{
	}

	public String getComponentName()
	{
		return "";
	}

	public void setName(String name)
	{
	}

	public void closeView()
	{
	}

	public void openView()
	{
	}

	public void setComponent(AbstractComponent2 component)
	{
	}

	public AbstractComponent2 getComponent()
	{
		return null;
	}

	public DisplayComponent getDisplay()
	{
		return null;
	}

	public void setDisplay(DisplayComponent display)
	{
	}

	public void setDisplay(DisplayComponent display, boolean add)
	{
	}

	public void setEnabled(boolean enabled)
	{
	}

	public boolean tryClose(Condition condition)
	{
		return false;
	}

	public ComponentModel2[] getModels()
	{
		return null;
	}

	public int getEventType()
	{
		return 0;
	}

	public ComponentModel2 getActiveModel()
	{
		return null;
	}

	// The ComponentControl calls: none does anything, every query answers false or null.

	public void setBoolean(boolean flag)
	{
	}

	public boolean handleKeyAction(boolean flag, Condition condition)
	{
		return false;
	}

	public void setKeypadEnabled(boolean flag)
	{
	}

	public boolean canYieldFocus(Condition condition)
	{
		return false;
	}

	public void onRelease()
	{
	}

	public boolean canPause(boolean flag, Condition condition)
	{
		return false;
	}

	public boolean canResume(boolean flag, Condition condition)
	{
		return false;
	}

	public void onKeyPress(KeyEvent keycode)
	{
	}

	public void onKeyRelease(KeyEvent keycode)
	{
	}

	public void onKeyRepeat(KeyEvent keycode)
	{
	}

	public void setTransient(boolean flag)
	{
	}

	public boolean isOpen(Condition condition)
	{
		return false;
	}

	public void flush()
	{
	}

	public void close()
	{
	}

	public void setStatusText(String s)
	{
	}

	public void open()
	{
	}

	public void refreshView()
	{
	}

	public void setView(ComponentView componentView)
	{
	}

	public void setView(ComponentView componentView, boolean flag)
	{
	}

	public ComponentView getView()
	{
		return null;
	}

	public void disposeAll()
	{
	}

	public String getName()
	{
		// Delegates so the two name queries always agree.
		return getComponentName();
	}
}
