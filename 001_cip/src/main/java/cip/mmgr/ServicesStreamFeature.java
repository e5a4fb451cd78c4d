package cip.mmgr;

import app.ApplicationWindowListener;
import app.StateId;
import cip.comp.DataItem;

/**
 * A data item for the streaming state of the media manager (what the streaming icon shows),
 * together with the states it can report.
 */
public final class ServicesStreamFeature extends DataItem
{
	public ServicesStreamFeature(String tmpName, boolean tmpSelectable, int tmpOptions, Object tmpData)
	{
		super(tmpName, tmpSelectable, tmpOptions, tmpData);
	}

	public static final StateId RX_ONLY = StateId.create();
	public static final StateId TX_ONLY = StateId.create();
	public static final StateId RX_TX = StateId.create();
	public static final StateId VIEO = StateId.create();

	/** The view that shows this item is told of its changes. */
	public void registerListener(ApplicationWindowListener listener)
	{
		setManager(listener);
	}
}
