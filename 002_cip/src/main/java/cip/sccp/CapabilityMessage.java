/*
 * Configuration message whose readFields fills the inherited mode, level and address in wire
 * order: two ints, then an address.
 */
package cip.sccp;

final class CapabilityMessage extends ConfigMessage
{
    private static final int MESSAGE_TYPE = 0x0144;

    // -------------------------------------------------------------------
    // Package private functions
    // -------------------------------------------------------------------

    void readFields(SccpInputStream dis)
    {
        mode = dis.readInt();
        level = dis.readInt();
        address = dis.readAddress();
    }
}
