/*
 * Sends a video command for a call; the second overload also passes a capability array.
 */
package cip.mmgr;

import cip.callagent.CallHandle;

public interface VideoCommandIF
{
    void sendCommand(int command, int requester, CallHandle callHandle, int bitRate);
    void sendCommand(int command, int requester, CallHandle callHandle, int bitRate, int[] capabilities);
}
