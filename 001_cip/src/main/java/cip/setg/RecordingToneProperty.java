package cip.setg;

import cip.l10n.LocalizedStrings;
import cip.props.IntegerProperty;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * This property stores a flag whether the recording tone is on or off. The recording
 * tone is a tone played just before recording starts.
 */
public final class RecordingToneProperty extends IntegerProperty
{

	/** Flag indicating tone is off. */
	private static final int TONE_OFF = 0;

	/** Flag indicating tone is on. */
	private static final int TONE_ON = 1;

	/** Second constant for the tone on flag. */
	private static final int TONE_DEFAULT_ON = TONE_ON;

	/**
	 * Constructs a new RecordingToneProperty, initializing the value to the default
	 */
	public RecordingToneProperty()
	{
		// The default is TONE_OFF (0), so a new property has the tone off.
		setValue(defaultValue());
	}

	/**
	 * Returns the default value for the property
	 * @return Default value (tone off)
	 */
	public static int defaultValue()
	{
		return TONE_OFF;
	}

	/**
	 * Indicates if the recording tone is on
	 * @return True if the recording tone should be played.
	 */
	public boolean isToneOn()
	{
		return getValue() == TONE_ON;
	}

	/**
	 * Sets the value of the recording tone property and commits it to storage.
	 * @param value New value (need be either <code>ON</code> or <code>OFF</code>)
	 * @return True if value was changed, false otherwise
	 */
	public boolean updateValue(int value)
	{
		boolean ret = false;
		// This commits only on a real change, so repeating the current value neither writes to
		// storage nor returns true. The value is not range checked: any int is stored, and only 1
		// counts as on.
		if (getValue() != value)
		{
			setValue(value);
			commit();
			ret = true;
		}
		return ret;
	}

	/**
	 * Returns a string representation of the property.
	 * @return non null value.
	 */
	public String toString()
	{
		// Any value other than TONE_ON, including out of range values, shows text 773.
		switch (getValue())
		{
			case TONE_ON:
				return LocalizedStrings.getString(772);
			default:
				return LocalizedStrings.getString(773);
		}
	}

	/**
	 * Reads the property attributes from the in object.
	 * @param in in stream containing the attributes to
	 * @throws IOException if an I/O error occurs
	 */
    public void readAttributes(DataInput in) throws java.io.IOException
    {
        // This reads exactly one int, matching writeAttributes, and does not range check it.
        setValue(in.readInt());
    }

	/**
	 * Writes the property attributes to the out object.
	 * @param out out stream to write attributes to
	 * @throws IOException if an I/O error occurs
	 */
    public void writeAttributes(DataOutput out) throws java.io.IOException
    {
        out.writeInt(getValue());
    }

	/**
	 * Returns the class version number
	 * @return class version number
	 */
	public int getClassVersion()
	{
		return 1;
	}
}
