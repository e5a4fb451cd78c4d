package cip.mmgr;

import app.ApplicationWindowListener;
import app.StateId;
import cip.comp.DataItem;

/**
 * A data item for the audio path, together with the states it can report.
 */
public final class AudioPathFeature extends DataItem
{
/**
 * AudioPathFeature constructor.
 * @param tmpName java.lang.String
 * @param tmpSelectable boolean
 * @param tmpOptions int
 * @param tmpData java.lang.Object
 */
public AudioPathFeature
(
	String tmpName, 
	boolean tmpSelectable,
	int tmpOptions, 
	Object tmpData
)
{
	super(tmpName, tmpSelectable, tmpOptions, tmpData);
}
	/**
	 * Each state id is created once when the class loads and is shared by every instance, so
	 * compare against these constants.
	 */
	public static final StateId HANDSET_STATE = StateId.create();

	public static final StateId MUTE_STATE = StateId.create();

	public static final StateId HEADSET_STATE = StateId.create();

	public static final StateId SPEAKER_STATE = StateId.create();

	public static final StateId EXT_SPEAKER_STATE = StateId.create();

	/** The view that shows this item is told of its changes. */
	public void registerListener(ApplicationWindowListener listener)
	{
		setManager(listener);
	}
}
