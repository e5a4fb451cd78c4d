/*
 * Boolean property that keeps its value as a Boolean. It can flip the persistent value or a
 * provisional value, serialize as one boolean, and parse only the exact strings "true" and
 * "false".
 */
package cip.props;

import cip.l10n.LocalizedStrings;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class BooleanProperty extends Property
{
	/**
	 * Returned by getDefaultableIF; it stores the default value as a single boolean.
	 */
	Defaultable defaultable2 = new BooleanProperty$MyDefaultableImpl(this);
	
	public BooleanProperty(boolean defaultValue)
	{
		super(new Boolean(defaultValue));
	}

	public BooleanProperty()
	{
		super(new Boolean(false));
	}

	public final void setValue(boolean value)
	{
		setPersistentValue(new Boolean(value));
	}

	/**
	 * Flips the provisional value, starting from the provisional value when one exists and from
	 * the persistent value otherwise. The persistent value is not changed. Example: persistent
	 * true with provisional false gives provisional true.
	 */
	public final void toggleProvisionalValue()
	{
		Object persistentValue = getValue();
		Provisional provisionalIF = this.getProvisionalIF();

		if (provisionalIF.hasProvisionalValue())
		{
			persistentValue = provisionalIF.getProvisionalValue();
		}

		if (((Boolean)persistentValue).booleanValue())
		{
			provisionalIF.setProvisionalValue(new Boolean(false));
		}
		else
		{
			provisionalIF.setProvisionalValue(new Boolean(true));
		}
	}

	/**
	 * Flips only the persistent value through setValue and ignores any provisional value.
	 */
	public final void toggleValue()
	{
		if (getValue())
		{
			setValue(false);
		}
		else
		{
			setValue(true);
		}
	}

	public final boolean getValue()
	{
		return ((Boolean)getPersistentValue()).booleanValue();
	}

	/**
	 * Reads exactly one boolean, the same layout writeAttributes writes.
	 */
	public final void readAttributes(DataInput stream)
	throws IOException
	{
		setPersistentValue(new Boolean(stream.readBoolean()), false);
	}

	public final void writeAttributes(DataOutput stream)
	throws IOException
	{
		stream.writeBoolean(getValue());
	}

	public int getClassVersion()
	{
		return 1;
	}

	public final String toString()
	{
		return String.valueOf(getPersistentValue());
	}

	/**
	 * Chooses between two localized strings by the current persistent value.
	 */
	public final String toLocalizedString()
	{
		if (getValue())
		{
			return LocalizedStrings.getString(583);
		}
		else 
		{
			return LocalizedStrings.getString(584);
		}
	}

	/**
	 * The check is case-sensitive, so "TRUE" or " true" is rejected. Null or any other text throws
	 * PropertyFormatException before setValue runs, so the current value is kept.
	 */
	public final void fromString(String str)
	{
		String failReason = null;
		boolean value = false;

		if (str == null)
		{
			failReason = "argument is null";
		}
		else if (str.equals("true"))
		{
			value = true;
		}
		else if (!str.equals("false"))
		{
			failReason = String.valueOf(String.valueOf((new StringBuffer("invalid boolean value \"")).append(str).append("\"")));
		}

		if (failReason != null)
		{
			throw new PropertyFormatException(failReason);
		}

		setValue(value);
	}

	public Defaultable getDefaultableIF() {
		return defaultable2;
	}

}
