package cip.props;

import cip.util.ObjectFactory;

import java.io.IOException;

/**
 * Builds the Java property for a native one, and reloads a Java property from the native layer.
 */
final class NativePropertyFactory
{
	private NativePropertyFactory()
	{
	}

	/**
	 * The native layer names the class; a class that cannot be made gives null.
	 */
	static Property createProperty(int dataType, int key, String className)
	{
		return (Property) ObjectFactory.createByName(className, Property.class);
	}

	static void syncProperty(int dataType, int key, Property property)
	{
		try
		{
			property.readAttributes(new NativeDataInput(key));
			property.setPropertyChanged();
		}
		catch (IOException e)
		{
			throw new PropertyFormatException(property.getName() + ": " + e);
		}
	}
}
