/*
 * Byte property that keeps its value as a Byte. It serializes the value as one byte and parses
 * decimal text, reporting parse errors as PropertyFormatException.
 */
package cip.props;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class ByteProperty extends Property
{
	Defaultable defaultable4 = new ByteProperty$MyDefaultableImpl(this);
	
	public ByteProperty(byte defaultValue)
	{
		super(new Byte(defaultValue));
	}

	public ByteProperty()
	{
	}


	public boolean setValue(byte value)
	{
		return setPersistentValue(new Byte(value), true);
	}


	public byte getValue()
	{
		return ((Byte)getPersistentValue()).byteValue();
	}

	public void readAttributes(DataInput in)
	throws IOException
	{
		setPersistentValue(new Byte(in.readByte()), false);
	}

	public void writeAttributes(DataOutput out)
	throws IOException
	{
		out.writeByte(getValue());
	}

	public int getClassVersion()
	{
		return 1;
	}

	public String toString()
	{
		return String.valueOf(getValue());
	}

	/**
	 * Byte.parseByte accepts decimal values from -128 to 127 only. Input such as "128", "0x10" or
	 * null throws NumberFormatException, which is rethrown with its message as
	 * PropertyFormatException.
	 */
	public void fromString(String str)
	{
		try
		{
			setValue(Byte.parseByte(str));
		}
		catch (NumberFormatException ex)
		{
			throw new PropertyFormatException(ex.getMessage());
		}
	}

	public Defaultable getDefaultableIF() {
		return defaultable4;
	}

}
