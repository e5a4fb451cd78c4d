/*
 * Keeps one string as the Property's persistent value, with every setter going through
 * setPersistentValue and getValue casting it back. It is stored on disk as a single UTF string.
 */
package cip.props;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class StringProperty extends Property
{
	public StringProperty(String defaultValue)
	{
		super(defaultValue);
	}

	public StringProperty()
	{
	}

	public boolean setValue(String value)
	{
		return setPersistentValue(value);
	}

	public final String getValue()
	{
		return (String)getPersistentValue();
	}

	public void readAttributes(DataInput in)
	throws IOException
	{
		setPersistentValue(in.readUTF(), false);
	}

	public void writeAttributes(DataOutput out)
	throws IOException
	{
		// DataOutput.writeUTF rejects null, so a property with no value cannot be written.
		out.writeUTF(getValue());
	}

	public int getClassVersion()
	{
		return 1;
	}

	public String toString()
	{
		return getValue();
	}

	/**
	 * Any text is a valid string value.
	 */
	public void fromString(String value)
	{
		setValue(value);
	}
}
