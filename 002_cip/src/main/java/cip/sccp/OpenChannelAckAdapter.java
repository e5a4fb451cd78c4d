/*
 * Turns media manager open-channel acknowledgements into SCCP traffic: each onAck is sent on the
 * connection, tagged with the call ID of the handle given at construction.
 */
package cip.sccp;

import cip.callagent.CallHandle;
import cip.mmgr.OpenChannelAckIF;

/**
 * OpenChannelAckAdapter
 *
 */

public class OpenChannelAckAdapter implements OpenChannelAckIF
{
    private final CallHandle callSession;
    private final SccpConnection ackSink;

    OpenChannelAckAdapter(CallHandle callSession, SccpConnection ackSink)
    {
        this.callSession = callSession;
        this.ackSink = ackSink;
    }

    public void onAck(int mediaId, int streamId, short statistics, int receiverId)
    {
        // The four ack values pass through unchanged, and the call ID is read at ack time and
        // appended last.
        ackSink.sendShortRoute(mediaId, streamId, statistics, receiverId, callSession.getCallId());
    }
}
