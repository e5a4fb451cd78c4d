/*
 * Carries the transaction id of a push as its ExecutionState; PushSender reads the response
 * content from it when the answer comes back.
 */
package cip.sipcc;

import cip.push.ExecutionState;

final class PushRequest extends ExecutionState
{

    public PushRequest(int trid)
    {
        super(trid);
    }
}
