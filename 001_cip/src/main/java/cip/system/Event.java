package cip.system;

/**
 * Events are reserved for use with MessageSink. Applications can subclass
 * Event as necessary.
 */
public abstract class Event extends cip.util.ReferenceCounted
{
    /**
     * The source of this Event.
     */
    public Object source;

    /**
     * Construct a new Event with the given source.
     */
    public Event(Object s)
    {
        source = s;
    }


    /**
     * Leaves source null until it is set.
     */
    public Event()
    {
    }


    /**
     Used to identify the source of the event (in the case of a request back
     to the source).

     @return the Object which created this Event
    **/
    final public Object getSource()
    {
        return source;
    }


    /**
     Get the ID for this Event. Events will be dispatched according to their
     ID.
    **/
    abstract public short getID();

    /**
     Get the MessageFamily for this Event. Events will be dispatched
     according to MessageFamily (and then by ID).
    **/
    abstract public MessageFamily getFamily();


    public final int intValue()
    {
        // Packs the family ID into the high 16 bits and the event ID into the low 16 bits. For
        // example, family 0x0601 and ID 2 give 0x06010002. The masks stop a negative short from
        // sign-extending over the family half.
        return (getFamily().getID() & 0xffff) << 16 | (getID() & 0xffff);
    }
}
