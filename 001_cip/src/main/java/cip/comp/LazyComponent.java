/*
 * Holds what is needed to build a Component and builds it on the first createComponent call
 * through a factory made from type, itself created on first use. The component is cached until
 * clearComponent drops it or dispose releases it; after either, the next createComponent builds a
 * new one. As a Navigable it reports itself as non-empty with no next or previous entry.
 */
package cip.comp;

import cip.util.ObjectFactory;

public abstract class LazyComponent implements Navigable
{

	protected Component component;
	private ComponentFactory factory;

	public final DataItem feature;
	protected final Class type;
	public final Object data;
	
	private boolean disposed = false; 

	protected final String status;
	
	public LazyComponent(Object value, Class type, String label, DataItem feature)
	{
		this.data = value;
		this.type = type;
		this.status = label;
		this.feature = feature;
	}
	
	public LazyComponent(Object value, Class type, String label, int level)
	{
		this(value, type, label, new DataItem("", true, 0, value, level));
	}

	/**
	 * The handle is used only when building; once cached, the same component is returned whatever
	 * handle is passed.
	 */
	public Component createComponent(ComponentHandle applicationProxy)
	{
		if (component == null)
			component = getFactory().create(data, status, applicationProxy, feature);
		return component;
	}

	private void loadFactory()
	{
		// The factory instance is built from type.
		factory = (ComponentFactory) ObjectFactory.createInstance(type, ComponentFactory.class);
	}
	
	public ComponentFactory getFactory()
	{
		if (factory == null)
			loadFactory();
		return factory;
	}

	public final void clearComponent()
	{
		// Drops the reference without calling release, unlike dispose.
		if (component != null)
			component = null;
	}

	public void dispose()
	{
		disposed = true;

		if (component != null)
		{
			component.release();
			component = null;
		}
	}

	public boolean isDisposed()
	{
		return disposed;
	}
	
	public boolean isEmpty()
	{
		return false;
	}

	public void reset()
	{
	}

	public boolean hasNext()
	{
		return false;
	}
	

	public boolean hasPrevious()
	{
		return false;
	}

	
	static Class classForName(String className)
	{
		try
		{
			return Class.forName(className );
		}
		catch(ClassNotFoundException exception)
		{
			throw new NoClassDefFoundError(exception.getMessage());
		}
	}

}
