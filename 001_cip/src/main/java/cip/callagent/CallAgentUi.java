/*
 * Interface for a user interface that lists calls by Integer id, answers access and password
 * checks for them with a boolean, and can be shown, hidden or reset.
 */
package cip.callagent;

public interface CallAgentUi {
    void reset();

    void addCall(Integer callId, CallState state, CallAgentCall call,
            int lineIndex, String callingName, String callingNumber, int callingType);

    boolean checkAccess(Integer callId, int accessType, String passwordMsg, String ani, String dnis);

    boolean checkPassword(Integer callId, String params, String address);

    void show();

    void hide();

    void removeCall(Integer callId);
}
