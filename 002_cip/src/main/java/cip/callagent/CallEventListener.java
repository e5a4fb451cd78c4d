/*
 * Receives call events, each naming a call handle, two integers and a string.
 */
package cip.callagent;

public interface CallEventListener
{

    public abstract void onEvent(CallHandle streamFormat, int i, int j, String s);
}
