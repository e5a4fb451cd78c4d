/*
 * Long property that keeps its value as a Long. It serializes the value as eight bytes and parses
 * decimal text, reporting parse errors as PropertyFormatException.
 */
package cip.props;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public final class LongProperty extends Property
{
	Defaultable defaultable6 = new LongProperty$MyDefaultableImpl(this);
	
	public LongProperty(long defaultValue)
	{
		super(new Long(defaultValue));
	}

	public LongProperty()
	{
	}


	public boolean setValue(long value)
	{
		return setPersistentValue(new Long(value), true);
	}


	public long getValue()
	{
		return ((Long)getPersistentValue()).longValue();
	}

	public void readAttributes(DataInput in)
	throws IOException
	{
		setPersistentValue(new Long(in.readLong()), false);
	}

	public void writeAttributes(DataOutput out)
	throws IOException
	{
		out.writeLong(getValue());
	}

	public int getClassVersion()
	{
		return 1;
	}

	public String toString()
	{
		return Long.toString(getValue());
	}

	/**
	 * Long.parseLong rejects values outside the long range, such as "9223372036854775808", as well
	 * as null. The NumberFormatException becomes PropertyFormatException.
	 */
	public void fromString(String str)
	{
		try
		{
			setValue(Long.parseLong(str));
		}
		catch (NumberFormatException ex)
		{
			throw new PropertyFormatException(ex.getMessage());
		}
	}

	public Defaultable getDefaultableIF() {
		return defaultable6;
	}

	
}
