/*
 * Builds a MessageFormat for a phone from one fixed row {0, 1, 7} and a null second argument.
 */
package cip.sccp;

class ConstructedMessage extends MessageFormat
{

    ConstructedMessage(DeviceRecoverySm phone)
    {
        super(phone, new int[][] { { 0, 1, 7 } }, null);
    }

    ConstructedMessage(DeviceRecoverySm phone, Message msg)
    {
        // The Message argument is ignored.
        this(phone);
    }
}
