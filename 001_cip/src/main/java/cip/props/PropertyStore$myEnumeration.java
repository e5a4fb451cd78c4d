package cip.props;

import java.util.Enumeration;

/**
 * Base of the enumerations over the keys of a property store.
 */
public abstract class PropertyStore$myEnumeration implements Enumeration
{
}
