package cip.props;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * A string property that only takes one of its allowed values, compared without regard to case.
 */
public class StringMatchProperty extends StringProperty
{
	private String[] allowedValues;

	public StringMatchProperty(String value, String[] allowedValues)
	{
		super(value);
		this.allowedValues = allowedValues;
	}

	public StringMatchProperty()
	{
		this("", new String[0]);
	}

	public String[] getAllowedValues()
	{
		return allowedValues;
	}

	public void setAllowedValues(String[] allowedValues)
	{
		this.allowedValues = allowedValues;
		setPropertyChanged();
	}

	/**
	 * A value that is not allowed is refused and false is returned.
	 */
	public boolean setValue(String value)
	{
		for (int i = 0; i < allowedValues.length; i++)
		{
			if (allowedValues[i].equalsIgnoreCase(value))
			{
				return super.setValue(value);
			}
		}
		return false;
	}

	/**
	 * The value, then the count of allowed values and each of them.
	 */
	public void readAttributes(DataInput in)
	throws IOException
	{
		super.readAttributes(in);
		String[] read = new String[in.readInt()];
		for (int i = 0; i < read.length; i++)
		{
			read[i] = in.readUTF();
		}
		allowedValues = read;
	}

	public void writeAttributes(DataOutput out)
	throws IOException
	{
		super.writeAttributes(out);
		out.writeInt(allowedValues.length);
		for (int i = 0; i < allowedValues.length; i++)
		{
			out.writeUTF(allowedValues[i]);
		}
	}
}
