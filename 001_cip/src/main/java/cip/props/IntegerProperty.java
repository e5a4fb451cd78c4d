/*
 * Integer property that keeps its value as an Integer. It offers increment and decrement,
 * four-byte serialization and decimal parsing, and an optional range-style validator that plugs
 * into the base validator.
 */
package cip.props;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class IntegerProperty extends Property
{
	Defaultable defaultable3 = new IntegerProperty$MyDefaultableImpl(this);
	
	public IntegerProperty(int defaultValue)
	{
		super(new Integer(defaultValue));
	}

	public IntegerProperty()
	{
	}

	public boolean setValue(int value)
	{
		return setPersistentValue(new Integer(value));
	}

	/**
	 * Uses plain int arithmetic, so Integer.MAX_VALUE wraps to Integer.MIN_VALUE. The result is
	 * whatever setPersistentValue returns.
	 */
	public boolean increment()
	{
		int temp = getValue();

		return setPersistentValue(new Integer(++temp));
	}

	/**
	 * Integer.MIN_VALUE wraps to Integer.MAX_VALUE.
	 */
	public boolean decrement()
	{
		int temp = getValue();

		return setPersistentValue(new Integer(--temp));
	}

	public final int getValue()
	{
		return ((Integer)getPersistentValue()).intValue();
	}

	public void readAttributes(DataInput in)
	throws IOException
	{
		setPersistentValue(new Integer(in.readInt()), false);
	}

	public void writeAttributes(DataOutput out)
	throws IOException
	{
		out.writeInt(getValue());
	}

	public int getClassVersion()
	{
		return 1;
	}

	public String toString()
	{
		return Integer.toString(getValue());
	}

	/**
	 * Parses decimal text such as "-42". Text like "4.2", an out-of-range number or null is
	 * reported as PropertyFormatException.
	 */
	public final void fromString(String value)
	{
		try
		{
			setValue(Integer.parseInt(value));
		}
		catch(NumberFormatException e)
		{
			throw new PropertyFormatException(e.getMessage());
		}
	}
	
	public Defaultable getDefaultableIF() {
		return defaultable3;
	}

	/**
	 * A check of an integer value: VALID, or why the value is refused.
	 */
	public interface Validator
	{
		int VALID = 0;
		int OUT_OF_RANGE = 1;

		int isValid(int value, int currentMin, int currentMax);

		int lowerBound();

		int upperBound();
	}

	/**
	 * The check runs as the property's validator, so setValue refuses a value it does not find
	 * VALID and returns false.
	 */
	protected final void setValidator(final Validator check) {
		// Adapts the int Validator to the base interface by unboxing the value as an Integer and
		// passing the check's own lowerBound and upperBound as the current range. Any code other
		// than VALID, such as OUT_OF_RANGE, counts as invalid.
		setValidator(new ValidatorIF() {
			public boolean isValid(Property p, Object v) {
				return check.isValid(((Integer)v).intValue(), check.lowerBound(), check.upperBound()) == Validator.VALID;
			}
		});
	}

}
