/*
 * Property whose value is a byte array. It serializes the array as an int length followed by the
 * raw bytes and prints it as uppercase hex; parsing from text is refused.
 */
package cip.props;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public final class ByteArrayProperty extends Property
{
	/**
	 * A null default becomes an empty array, so the value set here is never null.
	 */
	public ByteArrayProperty(byte[] defaultValue)
	{
		if (defaultValue == null)
		{
			defaultValue = new byte[0];
		}

		setValue(defaultValue);
	}

	public ByteArrayProperty()
	{
	}

	public boolean setValue(byte[] value)
	{
		return setPersistentValue(value, true);
	}

	public byte[] getValue()
	{
		return (byte[])getPersistentValue();
	}

	/**
	 * Reuses the current array when its length already equals the stored length and allocates a
	 * new one otherwise; readFully then fills that array in place. A negative length makes the
	 * allocation throw NegativeArraySizeException.
	 */
	public void readAttributes(DataInput in)
	throws IOException
	{
		int bytesToRead = in.readInt();

		if ((getValue() == null) || (getValue().length != bytesToRead))
		{
			setPersistentValue(new byte[bytesToRead], false);
		}

		in.readFully(getValue());
	}

	public void writeAttributes(DataOutput out)
	throws IOException
	{
		out.writeInt(getValue().length);
		out.write(getValue());
	}

	public int getClassVersion()
	{
		return 1;
	}

	/**
	 * Each byte becomes two hex digits. The mask turns a negative byte such as -1 into 255, giving
	 * "ff" instead of a sign-extended value. Example: {0x0A, -1} gives "0AFF".
	 */
	public String toString()
	{
		String retval = "";
		final int MASK = 0xFF;
		byte[] value = getValue();

		for (int i = 0; i < value.length; i++)
		{
			String hexStr = Integer.toHexString(value[i] & MASK);

			if (hexStr.length() == 1)
			{
				hexStr = "0" + hexStr;
			}

			retval = retval + hexStr;
		}

		return retval.toUpperCase();
	}

	public void fromString(String str)
	{
		throw new PropertyFormatException("fromString not supported");
	}
	
}
