package cip.sccp;

/**
 * An event queued for the device recovery thread: a start event, or an event for the connection
 * task at the given index.
 */
final class GraphicItem
{
    final DeviceRecoveryThread owner;
    final int type;
    final int event;
    final int index;

    GraphicItem(DeviceRecoveryThread owner, int type, int event, int index)
    {
        this.owner = owner;
        this.type = type;
        this.event = event;
        this.index = index;
    }
}
