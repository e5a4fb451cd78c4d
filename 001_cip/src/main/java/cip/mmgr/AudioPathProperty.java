/*
 * Integer property for an audio path whose value can be only INTERNAL (1), EXTERNAL (2) or
 * INTERNAL_EXTERNAL (3). A validator is installed in the constructor before the initial value is
 * set. toString picks a localized label from the pair of property name and value.
 */
package cip.mmgr;

import cip.l10n.LocalizedStrings;
import cip.props.IntegerProperty;

public final class AudioPathProperty extends IntegerProperty
{
	// generic property for ringer & speaker
	public static final String RINGER_PROPERTY_NAME = "device.settings.mediamanager.audiopath.ringer";
	public static final String SPEAKER_PROPERTY_NAME = "device.settings.mediamanager.audiopath.speaker";
	public static final String MIC_PROPERTY_NAME = "device.settings.mediamanager.audiopath.mic";
	public static final int INTERNAL = 1;
	public static final int EXTERNAL = 2;
	public static final int INTERNAL_EXTERNAL = 3;

public AudioPathProperty()
{
	this( INTERNAL );
}
public AudioPathProperty(int tmpValue )
{
	super();
	
	//set the validator
		
	// the value can be one of the following:
	// INTERNAL 
	// EXTERNAL
	// INTERNAL_EXTERNAL
	
	Validator MyIface = new Validator()
	{
		// Ignores currentMin and currentMax and accepts exactly the three constants, so a value of
		// 0 or 4 is OUT_OF_RANGE even though it lies next to the bounds.
		public int isValid( int value, int currentMin, int currentMax )
		{
			// return the result
			return (( value == INTERNAL ) || ( value == EXTERNAL ) || ( value == INTERNAL_EXTERNAL )) ? VALID : OUT_OF_RANGE;
		}

		
		public int lowerBound() { return INTERNAL; }

		public int upperBound() { return INTERNAL_EXTERNAL; }
	};

	setValidator( MyIface );

		
	// initialize the value
	if ( !setValue( tmpValue ) )
	{
		// Whenever setValue(tmpValue) returns false, the property falls back to INTERNAL.
		setValue( INTERNAL );
	}
}
	public int getClassVersion()
	{
		return 2;
	}
	/**
	 * Internal method to create the audio path display string.
	 */
	public String
	toString()
	{
		String text;
		// The text of string 879 is the fallback and is kept when no case below overrides it. For
		// example, the mic property with value EXTERNAL, or any property name not listed here,
		// keeps it.
		text = LocalizedStrings.getString( 879 );
		String name = getName();
		int value = getValue();
		switch (value)
		{
		case INTERNAL:
			if (name.equals( RINGER_PROPERTY_NAME ) || 
					 (name.equals( SPEAKER_PROPERTY_NAME )))
			{
				text = LocalizedStrings.getString( 650 );
			}
			else if (name.equals( MIC_PROPERTY_NAME ))
			{
				text = LocalizedStrings.getString( 648 );
			}
			break;
		case EXTERNAL:
			if (name.equals( RINGER_PROPERTY_NAME ) || 
					 (name.equals( SPEAKER_PROPERTY_NAME )))
			{
				text = LocalizedStrings.getString( 651 );
			}
			break;
		case INTERNAL_EXTERNAL:
			if (name.equals( RINGER_PROPERTY_NAME ) || 
					 (name.equals( SPEAKER_PROPERTY_NAME )))
			{
				text = LocalizedStrings.getString( 677 );
			}
			else if (name.equals( MIC_PROPERTY_NAME ))
			{
				text = LocalizedStrings.getString( 649 );
			}
			break;
		}
		return text;
	}
}
