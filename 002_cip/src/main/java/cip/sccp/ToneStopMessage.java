/*
 * Reads an index, a call reference and a device name, in that order, into fields inherited from
 * DeviceNameMessage.
 */
package cip.sccp;

class ToneStopMessage extends DeviceNameMessage
{

   private static final int messageType = 325;

    ToneStopMessage()
    {
    }

    void readFields(SccpInputStream in)
    {
        super.index = in.readInt();
        super.callReference = in.readCallReference();
        super.deviceName = in.readString();
    }
}
