package cip.mmgr;

import app.ApplicationWindowListener;
import cip.comp.DataItem;

/**
 * A data item for the volume slider: its range and current value; it is shown while enabled.
 */
public final class SliderFeature extends DataItem
{
	private int minValue;
	private int maxValue;
	private int currentValue;

	public SliderFeature(String tmpName, boolean tmpSelectable, int tmpOptions, Object tmpData)
	{
		super(tmpName, tmpSelectable, tmpOptions, tmpData);
	}

	public void setRange(int min, int max, int current)
	{
		minValue = min;
		maxValue = max;
		currentValue = current;
		changed();
	}

	/** Shows the slider at the given level. */
	public void showLevel(int min, int max, int current)
	{
		setRange(min, max, current);
		setVisible(true);
	}

	/** The slider is shown while the item is enabled. */
	public void setVisible(boolean on)
	{
		setEnabled(on);
	}

	public int getMinValue()
	{
		return minValue;
	}

	public int getMaxValue()
	{
		return maxValue;
	}

	public int getCurrentValue()
	{
		return currentValue;
	}

	/** The view that shows this item is told of its changes. */
	public void registerListener(ApplicationWindowListener listener)
	{
		setManager(listener);
	}
}
