/*
 * Contract for a control that ties an AbstractComponent2 to a ComponentView and a ComponentHost.
 * It takes key press, release and repeat events and answers Condition-based questions about key
 * handling, focus, pausing, resuming and whether it is open. It also runs an open, refresh, flush,
 * close and dispose cycle. Implementers supply getComponent, which the default getValue returns.
 */
package cip.comp;

import cip.app.KeyEvent;
import cip.util.Condition;

public interface ComponentControl {

    public abstract void setHost(ComponentHost componentHost);

    public abstract void setBoolean(boolean flag);

    public abstract boolean handleKeyAction(boolean flag, Condition condition);

    public abstract void setKeypadEnabled(boolean flag);

    public abstract boolean canYieldFocus(Condition condition);

    public abstract void onRelease();

    public abstract boolean canPause(boolean flag, Condition condition);

    public abstract boolean canResume(boolean flag, Condition condition);

    public abstract void onKeyPress(KeyEvent keycode);

    public abstract void onKeyRelease(KeyEvent keycode);

    public abstract void onKeyRepeat(KeyEvent keycode);

    public abstract void setTransient(boolean flag);

    public abstract boolean isOpen(Condition condition);

    public abstract void flush();

    public abstract void close();

    public abstract void setStatusText(String s);

    public abstract void open();

    public abstract void refreshView();

    public abstract void setComponent(AbstractComponent2 component);

    public abstract void setView(ComponentView componentView);

    public abstract void setView(ComponentView componentView, boolean flag);

    public abstract AbstractComponent2 getComponent();

    public abstract ComponentView getView();

    public abstract void disposeAll();

    public abstract String getName();

    /**
     * The control's value in a list of draw data: its component.
     */
    public default Object getValue() {
        return getComponent();
    }
}
