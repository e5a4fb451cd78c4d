/*
 * Property holding a short, which is boxed as a Short for the persistent value. readAttributes and
 * writeAttributes move it as two bytes, so the stored form is fixed in size.
 */
package cip.props;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class ShortProperty extends Property
{
	public ShortProperty(short defaultValue)
	{
		super(new Short(defaultValue));
	}

	public ShortProperty()
	{
	}

	public boolean setValue(short value)
	{
		return setPersistentValue(new Short(value));
	}

	public final short getValue()
	{
		return ((Short)getPersistentValue()).shortValue();
	}

	public void readAttributes(DataInput in)
	throws IOException
	{
		setPersistentValue(new Short(in.readShort()), false);
	}

	public void writeAttributes(DataOutput out)
	throws IOException
	{
		out.writeShort(getValue());
	}

	public int getClassVersion()
	{
		return 1;
	}

	public String toString()
	{
		return Short.toString(getValue());
	}

	/**
	 * Decimal text only; anything else is rethrown as PropertyFormatException.
	 */
	public void fromString(String value)
	{
		try
		{
			// parseShort accepts an optional sign and only values from -32768 to 32767. For
			// example, "40000" or "" throws NumberFormatException, which is then reported as
			// PropertyFormatException.
			setValue(Short.parseShort(value));
		}
		catch(NumberFormatException e)
		{
			throw new PropertyFormatException(e.getMessage());
		}
	}
}
