/*
 * Declares the registry's operations: lookup and existence by name, enumeration and bulk removal
 * by an exp argument, and four addProperty overloads that add an optional persist flag and default
 * value. It also declares flushing, fetching, and adding or removing listeners by exp or outright.
 */
package cip.props;

import java.util.Enumeration;

/**
 * The property registry's services, as SystemManager.getPropertyManager() hands them out.
 * PropertyManager implements them.
 */
public interface PropertyManagerServices
{
	boolean propertyExists(String name);

	Property getProperty(String name);

	Enumeration getProperties(String exp);

	void addProperty(Property prop, String name);

	void addProperty(Property prop, String name, boolean persist);

	void addProperty(Property prop, String name, Object defaultValue);

	void addProperty(Property prop, String name, boolean persist, Object defaultValue);

	void removeProperty(String name);

	void removeProperty(Property prop);

	void removeProperties(String exp);

	void flushProperties();

	void triggerFetch();

	void addListener(IPropertyListener listener, String exp);

	void removeListener(IPropertyListener listener, String exp);

	void removeListener(IPropertyListener listener);
}
