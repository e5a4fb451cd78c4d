package cip.callui.lines;

/**
 * A line child of the call overview, as the overview picks the line to show: its name, the index
 * of its highlighted call (-1 when it has none) and its rank against another line.
 */
interface ChildView {
	String getName();

	int getIndex();

	/**
	 * True when the other line is to be shown before this one.
	 */
	boolean isHigherPriority(ChildView other);
}
