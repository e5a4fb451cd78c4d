package ipphone.xml;

/**
 * A path to an XML element: the element's name and the path of its parent.
 * The hash code is computed at construction time and whenever the parent and name are reset.
 */

public final class PathKey
{

    /**
     * The root path uses an empty simple QName.
     */
    private static final QName EMPTY_NAME = new QName();

    /**
     * Each element except the root has a parent.
     */
    private PathKey parent;

    private QName name;

    /**
     * The hash code, computed from the parent's hash code and the name.
     */
    private int cachedHash;

    public PathKey()
    {
        this(null, EMPTY_NAME);
    }

    public PathKey(PathKey parentPath, QName elementName)
    {
        parent = parentPath;
        name = elementName;
        if (parentPath != null)
        {
            // The hash chains from the parent, e.g. a parent hash of 2 and a name hash of 5 give
            // 79.
            cachedHash = parentPath.hashCode() * 37 + elementName.hashCode();
        }
        else
        {
            cachedHash = elementName.hashCode();
        }
    }

    public final QName getName()
    {
        return name;
    }

    /**
     * The cached hash is recomputed here; a path used as a map key must not be changed.
     */
    public final void setParentAndName(PathKey parentPath, QName elementName)
    {
        parent = parentPath;
        name = elementName;
        cachedHash = (parentPath != null)
                ? parentPath.hashCode() * 37 + elementName.hashCode()
                : elementName.hashCode();
    }

    /**
     * Returns the hash value computed at construction time or at the last reset.
     */

    public final int hashCode()
    {
        return cachedHash;
    }

    /**
     * Returns true if the other object is a path of the same nominal
     * value (name and parent path).
     */
    public final boolean equals(Object obj)
    {
        boolean isEqual = false;
        if (obj instanceof PathKey)
        {
            PathKey other = (PathKey) obj;
            // A path without a parent matches only a path with the same name that also has no
            // parent.
            if (parent != null)
            {
                // Compares recursively up both chains of parents.
                isEqual = parent.equals(other.parent)
                        && name.equals(other.name);
            }
            else
            {
                isEqual = other.parent == null && name.equals(other.name);
            }
        }
        else
        {
            isEqual = false;
        }
        return isEqual;
    }

    /**
     * Return the path referenced by this object, its names separated by "/".
     */

    public final String toString()
    {
        StringBuffer sb = new StringBuffer();

        // Each level adds "/" and its name, e.g. PathKey(null, a) gives "/a", and its child b gives
        // "/a/b".
        sb.append((parent == null) ? "" : parent.toString());

        sb.append("/");
        sb.append(name.toString());

        return sb.toString();
    }
}
