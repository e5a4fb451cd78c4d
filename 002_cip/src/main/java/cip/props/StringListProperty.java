package cip.props;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.StringTokenizer;

/**
 * A list of strings. Subclasses may work on the values array directly and then call
 * setPropertyChanged.
 */
public class StringListProperty extends Property
{
	protected String[] values;

	public StringListProperty(String[] values)
	{
		this.values = values;
	}

	public StringListProperty()
	{
		this(new String[0]);
	}

	public void setValue(String[] value)
	{
		values = value;
		setPropertyChanged();
	}

	public void setValue(int index, String value)
	{
		values[index] = value;
		setPropertyChanged();
	}

	public String[] getValue()
	{
		return values;
	}

	public String getValue(int index)
	{
		return values[index];
	}

	/**
	 * The count, then each string.
	 */
	public void readAttributes(DataInput in)
	throws IOException
	{
		String[] read = new String[in.readInt()];
		for (int i = 0; i < read.length; i++)
		{
			read[i] = in.readUTF();
		}
		values = read;
	}

	public void writeAttributes(DataOutput out)
	throws IOException
	{
		out.writeInt(values.length);
		for (int i = 0; i < values.length; i++)
		{
			out.writeUTF(values[i]);
		}
	}

	public int getClassVersion()
	{
		return 1;
	}

	public String toString()
	{
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < values.length; i++)
		{
			sb.append(i == 0 ? "" : ",").append(values[i]);
		}
		return sb.toString();
	}

	/**
	 * Comma separated items; blanks around an item are dropped, so "a, b" gives {"a", "b"}.
	 */
	public void fromString(String value)
	{
		StringTokenizer st = new StringTokenizer(value, ",");
		String[] parsed = new String[st.countTokens()];
		for (int i = 0; i < parsed.length; i++)
		{
			parsed[i] = st.nextToken().trim();
		}
		setValue(parsed);
	}
}
