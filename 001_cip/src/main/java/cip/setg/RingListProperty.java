package cip.setg;

import app.Application;
import cip.logger.LogLevel;
import cip.props.Property;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * Holds RING_COUNT (7) ring slots and a selected index. A slot whose name is empty counts as free.
 */
public class RingListProperty extends Property {

	public static final int RING_TYPE_ONE = 1;

	public static final int RING_TYPE_TWO = 2;

	public static final int NO_RING = -1;

	public static final int RING_TYPE_NONE = 0;

	public static final int RING_COUNT = 7;

	private int selectedIndex = 0; 

	private Ring[] rings = new Ring[RING_COUNT];

	public static final java.lang.String CUSTOM_RING_FILE = "CustomRing.raw";

	private Application application;

	/**
	 * Constructor
	 */

	public RingListProperty(String[] ringNames)
	{
		int i;
		// More than seven names overflow the array and throw. Fewer names leave the remaining
		// slots empty.
		for (i = 0; i < ringNames.length; i++)
		{
			rings[i] = new Ring(this, ringNames[i]);
		}
		for (int j = ringNames.length; j < RING_COUNT; j++)
		{
			rings[j] = new Ring(this, "");
		}
	}

	public RingListProperty()
	{
		for(int i = 0; i < RING_COUNT; i++)
		{
			rings[i] = new Ring(this, "");
		}
	}

	/**
	 * Unlike setRing, this does not call setPropertyChanged.
	 */
	public void clearRing(int index)
	{
		rings[index].set("", "");
	}

	/**
	 * Sets the stored ring for the given index
	 * @param ringName name of ring to set
	 * @param filePath path that contains the ring file
	 * @param index Of the index to set
	 */
	public void setRing(String ringName, String filePath, int index)
	{
		rings[index].set(ringName, filePath);
		setPropertyChanged();
	}

	public void commitRing(String ringName, String filePath, int index)
	{
		rings[index].commit(ringName, filePath);
		commitPropertyAndNotify();
	}
	
	/**
	 * Returns the current selected ring index.
	 * @return Index(from 0-6) of selected ring.
	 */
	public int getSelectedIndex()
	{
		return selectedIndex;
	}

	/**
	 * Sets the current selected ring index.
	 * @param selIndex Index(from 0-6) to set as the current selected ring.
	 */
	public void setSelectedIndex(int selIndex )
	{
		selectedIndex = selIndex;
	}

	/**
	 * Gets all the rings.
	 * @return Rings in the Property object
	 */

	public Ring[] getRings()
	{
		return rings;
	}

	public Ring getRing(int index)
	{
		return rings[index];
	}


	/** 
	 * Finds the index of the ring with a given name.
	 * @param ringName Name of the ring to find.
	 * @return Index of ring 0-6, or -1 if not found.
	 */
	public int indexOfRing( String ringName )
	{
		int returnVal = NO_RING;
		
		// This scans RING_COUNT slots, so the array must hold at least seven rings. When names
		// repeat, the first match wins. A null name throws.
		for(int i = 0; i < RING_COUNT; i++)
		{
			if( ringName.equals( rings[i].getName()))
			{
				returnVal = i;
				break;
			}
		}
		
		return returnVal;
	}
	
	/** 
	 * Returns the index of the first empty ring.
	 * @return Empty ring index 0-6 or -1 if no ring is empty.
	 */
	public int findEmptyRingIndex()
	{
		// Empty slots carry the name "", as set by the constructors and clearRing.
		return indexOfRing("");
	}

	/**
	 * Reads the rings from the stream.
	 * @param in Source of data.
	 */
	public void readAttributes(DataInput in) throws IOException
	{
		// The count comes from the stream, so the array may end up with more or fewer than seven
		// rings. The field is replaced only after every ring is read, so a failure part way
		// through keeps the old rings.
		int len = in.readInt();
		Ring[] tmpRings = new Ring[len];
		for (int i = 0; i < len; i++)
		{
			tmpRings[i] =  new Ring(this);
			// Each ring gets the application before it reads itself.
			if (application != null)
				tmpRings[i].setApplication(application);
			tmpRings[i].readFrom(in);
		}
		rings = tmpRings;
	}

	/**
	 * Writes the rings to the stream.
	 * @param out Destination stream.  
	 */
	public void writeAttributes(DataOutput out) throws IOException
	{
		Ring[] tmpRings = rings;
		int len = rings.length;
		// The format is the count followed by each ring, and readAttributes reads it back in that
		// order.
		out.writeInt(len);
		for (int i = 0; i < len; i++)
		{
			tmpRings[i].writeTo(out);
		}
	}


	public void fromString(String value)
	{

	}

	public int getClassVersion()
	{
		return 2;
	}

	/**
	 * Applies each ring.
	 */
	public void getVersionOffset()
	{		 
        for(int i = 0; i < rings.length; i++)
        {
            rings[i].apply();
        }
	}

	/**
	 * Saves each ring.
	 */
	public void saveAllRings()
	{
		for(int i = 0; i < RING_COUNT; i++)
		{
			rings[i].save();
		}
	}

	public void setApplication(Application application)
	{
		this.application = application;
		for(int i = 0; i < RING_COUNT; i++)
		{
			rings[i].setApplication(application);
		}
	}

	public boolean removeOnVersionMismatch()
	{
		if (SettingsLogger.isLoggable(LogLevel.INFO_LEVEL))
		{
			SettingsLogger.eventLoggerInterface.logDebug(this.getClass().getName(), "?", //$NON-NLS-1$
			"RingProp:removeOnVersionMismatch() stored: " + getVersion() + "  current:  " + getClassVersion()); //$NON-NLS-1$ //$NON-NLS-2$
		}
		if ((getVersion()>1) && (getVersion()<2))
		{
			return true;
		}
		return false;
	}
}
