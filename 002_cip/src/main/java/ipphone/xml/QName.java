package ipphone.xml;

/**
 * A QName class representing an XML namespace qualified name.
 * 
 * A name consists of a prefix, a local name and a name type, which must be
 * TYPE_SIMPLE or TYPE_QUALIFIED. The hash code is computed whenever these
 * values are set.
 */

public final class QName
{
    public static final byte TYPE_SIMPLE = 1;
    public static final byte TYPE_QUALIFIED = 2;

    public static final String EMPTY_PREFIX = "";

    /**
     * hashCode only returns this field, so every change to prefix, localName or nameType must be
     * followed by computeHash.
     */
    private int cachedHash; // precomputed hash code
    private String prefix; // conventional namespace prefix, or "" if none
    private String localName;

    /**
     * See class comments for usage.
     */
    private byte nameType;

    public QName()
    {
        this(EMPTY_PREFIX, "", TYPE_SIMPLE);
    }

    public QName(String initName)
    {
        this(EMPTY_PREFIX, initName, TYPE_SIMPLE);
    }

    public QName(String initName, byte type)
    {
        this(EMPTY_PREFIX, initName, type);
    }

    /**
     * Prefix and local name must be non-null, because computeHash calls hashCode on both. Only set
     * checks the name type; the constructors do not.
     */
    public QName(String initPrefix, String initLocalName, byte type)

    {
        prefix = initPrefix;
        localName = initLocalName;
        nameType = type;
        computeHash();
    }
    /**
     * Copy constructor
     * @param original
     */
    public QName(QName original)
	{
		this.prefix = original.prefix;
		this.localName = original.localName;
		this.nameType = original.nameType;
		computeHash();
	}

	/**
     * Returns the qualified name for this QName in the form
     * "{prefix}name". If there is no prefix in this QName the
     * constructed qualified name is the same as the local name.
     * 
     * Also returned by toString.
     */

    public final String getQualifiedName()
    {
        String qualifiedName = null;
        // The name type is not printed, so a simple and a qualified QName with the same strings
        // look alike but are not equal.
        if (getPrefix().equals(EMPTY_PREFIX))
        {
            qualifiedName = getLocalName();
        }
        else
        {
            qualifiedName = "{" + getPrefix() + "}" + getLocalName();
        }
        return qualifiedName;
    }

    public final String toString()
    {
        return getQualifiedName();
    }

    public final boolean equals(Object o)
    {
        boolean isEqual = false;
        if (o instanceof QName)
        {
            final QName n = (QName)o;
            isEqual =
                    getPrefix().equals(n.getPrefix())
                            && getLocalName().equals(n.getLocalName())
                            && (getNameType() == n.getNameType());
        }
        return isEqual;
    }

    protected final void computeHash()
    {
        // Two names that differ only in type differ by 737 per step of nameType.
        cachedHash =
                getPrefix().hashCode() * 37 + getLocalName().hashCode() + 737
                        * nameType;
    }

    public final int hashCode()
    {
        return cachedHash;
    }

    /**
     * Changes the name in place. A QName already used as a HashMap key then sits under a stale
     * hash.
     */
    final void set(String prefix, String localName, byte nameType)
    {

        if ((nameType == TYPE_SIMPLE) || (nameType == TYPE_QUALIFIED))
        {
            this.prefix = prefix;
            this.localName = localName;
            this.nameType = nameType;
            computeHash();
        }
        else
        {
            throw new IllegalArgumentException("Name type must be "
                    + TYPE_SIMPLE + " or " + TYPE_QUALIFIED + ", is "
                    + nameType);
        }
    }

    public final String getLocalName()
    {
        return localName;
    }

    public final byte getNameType()
    {
        return nameType;
    }

    public final String getPrefix()
    {
        return prefix;
    }
}
