package cip.system;

/**
 * This class delivers information between MessageSink objects. In addition,
 * it is the base type for internal operations through MessageSink.
 *@see MessageSink
 */
public class Message extends Event
{
    /**
     * The family associated with this message.
     */
    private MessageFamily family;
    /**
     * The message id for this message.
     */
    private short         id;
    /**
     * First parameter.
     */
    private Object param1;
    /**
     * Second parameter.
     */
    private Object param2;
    /**
     * Third parameter.
     */
    private Object param3;
    /**
     * Fourth parameter.
     */
    private Object param4;
    /**
     * Fifth parameter.
     */
    private Object param5;
    /**
     * Sixth parameter.
     */
    private Object param6;
    /**
     * Seventh parameter.
     */
    private Object param7;
    /**
     * Eighth parameter.
     */
    private Object param8;
    /**
     * Ninth parameter.
     */
    private Object param9;

    /**
     * Create a new message with the given {@link MessageFamily},
     * message ID, and source, but without any parameters.
     */
    public Message(MessageFamily f, Object source, short id)
    {
        // Every other parameterized constructor chains down to this one.
        super(source);
        family = f;
        this.id = id;
    }


    /**
     * Leaves family and source null and id 0 until the setters fill them.
     */
    public Message()
    {
    }


    public void setFamily(MessageFamily f)
    {
        family = f;
    }


    public void setID(short id)
    {
        this.id = id;
    }


    public void setSource(Object src)
    {
        // Sets the public source field inherited from Event.
        source = src;
    }


    /**
     * Null parameters are left out and the others keep their numbers. For example, family F, id 2,
     * source S, param1 "x" and param3 "y" print "Family: F ID: 2 Source: S P1: x P3: y".
     */
    public String toString()
    {
        StringBuffer result = new StringBuffer();

        result.append("Family: ");
        result.append(family);

        result.append(" ID: ");
        result.append(id);

        result.append(" Source: ");
        result.append(source);

        if (param1 != null)
        {
            result.append(" P1: ");
            result.append(param1);
        }

        if (param2 != null)
        {
            result.append(" P2: ");
            result.append(param2);
        }

        if (param3 != null)
        {
            result.append(" P3: ");
            result.append(param3);
        }

        if (param4 != null)
        {
            result.append(" P4: ");
            result.append(param4);
        }

        if (param5 != null)
        {
            result.append(" P5: ");
            result.append(param5);
        }

        if (param6 != null)
        {
            result.append(" P6: ");
            result.append(param6);
        }

        if (param7 != null)
        {
            result.append(" P7: ");
            result.append(param7);
        }

        if (param8 != null)
        {
            result.append(" P8: ");
            result.append(param8);
        }

        if (param9 != null)
        {
            result.append(" P9: ");
            result.append(param9);
        }

        return result.toString();
    }


    /**
     * Sets the parameter with the given number (1 to 9); other numbers
     * are ignored.
     */
    public void setParam(int number, Object value)
    {
        // Numbers outside 1 to 9 are ignored without error. Passing null removes that parameter
        // from toString().
        switch (number)
        {
        case 1:
            param1 = value;
            break;
        case 2:
            param2 = value;
            break;
        case 3:
            param3 = value;
            break;
        case 4:
            param4 = value;
            break;
        case 5:
            param5 = value;
            break;
        case 6:
            param6 = value;
            break;
        case 7:
            param7 = value;
            break;
        case 8:
            param8 = value;
            break;
        case 9:
            param9 = value;
            break;
        }
    }


    /**
     * Create a new message with the given {@link MessageFamily},
     * message ID, source, and one parameter.
     */
    public Message(MessageFamily f, Object s, short i,
                   Object      p1)
    {
        // Each constructor chains to the one with one fewer parameter. The nine-parameter form
        // passes through all of them.
        this(f, s, i);
        param1 = p1;
    }

    /**
     * Create a new message with the given {@link MessageFamily},
     * message ID, source, and two parameters.
     */
    public Message(MessageFamily f, Object s, short i,
                   Object      p1, Object p2)
    {
        this(f, s, i, p1);
        param2 = p2;
    }

    /**
     * Create a new message with the given {@link MessageFamily},
     * message   ID, source, and three parameters.
     */
    public Message(MessageFamily f, Object s, short i,
                   Object      p1, Object p2, Object p3)
    {
        this(f, s, i, p1, p2);
        param3 = p3;
    }

    /**
     * Create a new message with the given {@link MessageFamily},
     * message ID, source, and four parameters.
     */
    public Message(MessageFamily f, Object s, short i,
                   Object      p1, Object p2, Object p3, Object p4)
    {
        this(f, s, i, p1, p2, p3);
        param4 = p4;
    }

    /**
     * Create a new message with the given {@link MessageFamily},
     * message ID, source, and five parameters.
     */
    public Message(MessageFamily f, Object s, short i,
                   Object      p1, Object p2, Object p3, Object p4, Object p5)
    {
        this(f, s, i, p1, p2, p3, p4);
        param5 = p5;
    }

    /**
     * Create a new message with the given {@link MessageFamily},
     * source, message ID, and six parameters.
     */
    public Message(MessageFamily f, Object s, short i,
                   Object      p1, Object p2, Object p3, Object p4, Object p5,
                   Object      p6)
    {
        this(f, s, i, p1, p2, p3, p4, p5);
        param6 = p6;
    }

    /**
     * Create a new message with the given {@link MessageFamily},
     * message ID, source, and seven parameters.
     */
    public Message(MessageFamily f, Object s, short i,
                   Object      p1, Object p2, Object p3, Object p4, Object p5,
                   Object      p6, Object p7)
    {
        this(f, s, i, p1, p2, p3, p4, p5, p6);
        param7 = p7;
    }

    /**
     * Create a new message with the given {@link MessageFamily},
     * message ID, source, and eight parameters.
     */
    public Message(MessageFamily f, Object s, short i,
                   Object      p1, Object p2, Object p3, Object p4, Object p5,
                   Object      p6, Object p7, Object p8)
    {
        this(f, s, i, p1, p2, p3, p4, p5, p6, p7);
        param8 = p8;
    }

    /**
     * Create a new message with the given {@link MessageFamily},
     * message ID, source, and nine parameters
     */
    public Message(MessageFamily f, Object s, short i,
                   Object      p1, Object p2, Object p3, Object p4, Object p5,
                   Object      p6, Object p7, Object p8, Object p9)
    {
        this(f, s, i, p1, p2, p3, p4, p5, p6, p7, p8);
        param9 = p9;
    }

    /**
     * Get the first parameter associated with this Message.
     */
    final public Object getParam1()
    {
        return param1;
    }

    /**
     * Get the second parameter associated with this Message.
     */
    final public Object getParam2()
    {
        return param2;
    }

    /**
     * Get the third parameter associated with this Message.
     */
    final public Object getParam3()
    {
        return param3;
    }

    /**
     * Get the fourth parameter associated with this Message.
     */
    final public Object getParam4()
    {
        return param4;
    }

    /**
     * Get the fifth parameter associated with this Message.
     */
    final public Object getParam5()
    {
        return param5;
    }

    /**
     * Get the sixth parameter associated with this Message.
     */
    final public Object getParam6()
    {
        return param6;
    }

    /**
     * Get the seventh parameter associated with this Message.
     */
    final public Object getParam7()
    {
        return param7;
    }

    /**
     * Get the eighth parameter associated with this Message.
     */
    final public Object getParam8()
    {
        return param8;
    }

    /**
     * Get the ninth parameter associated with this Message.
     */
    final public Object getParam9()
    {
        return param9;
    }

    /**
     * Get the message ID associated with this Message.
     */
    final public short getID()
    {
        // Implements Event.getID(), which dispatchers switch on.
        return id;
    }

    /**
     * Get the {@link MessageFamily} associated with this Message.
     */
    final public MessageFamily getFamily()
    {
        // Implements Event.getFamily(), which dispatchers check before the ID.
        return family;
    }
}
