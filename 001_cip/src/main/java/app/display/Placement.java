package app.display;

/**
 * Where a line of text is laid out, as a text cursor measures it: the widths of the characters
 * of a text, and the metrics of the line (the width the text may take).
 */
public interface Placement {

	/** The width of each character of text, in pixels. */
	public byte[] charWidths(String text);

	public Placement getMetrics();

	/** The width the text may take, in pixels. */
	public int getLimit();
}
