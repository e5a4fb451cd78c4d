package cip.props;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * Char property that keeps its value as a Character. It serializes the value as one char and
 * converts it to and from strings of at most one character.
 */
public final class CharProperty extends Property
{
	Defaultable defaultable5 = new CharProperty$MyDefaultableImpl(this);
	
	public CharProperty(char defaultValue)
	{
		super(new Character(defaultValue));
	}

	public CharProperty()
	{
	}


	public boolean setValue(char value)
	{
		return setPersistentValue(new Character(value), true);
	}


	public char getValue()
	{
		return ((Character)getPersistentValue()).charValue();
	}

	public void readAttributes(DataInput in)
	throws IOException
	{
		setPersistentValue(new Character(in.readChar()), false);
	}

	public void writeAttributes(DataOutput out)
	throws IOException
	{
		out.writeChar(getValue());
	}

	public int getClassVersion()
	{
		return 1;
	}

	public String toString()
	{
		return new String(new char[]{getValue()});
	}

	/**
	 * An empty string stores char 0, and a single character stores that character. Longer strings
	 * throw PropertyFormatException. A null argument throws NullPointerException from length().
	 */
	public void fromString(String str)
	{
		int numChars = str.length();

		if (numChars > 1)
		{
			throw new PropertyFormatException("more than one character specified");
		}
		else
		{
			setValue((numChars == 0) ? 0 : str.charAt(0));
		}
	}

	public Defaultable getDefaultableIF() {
		return defaultable5;
	}

	
}
