package cip.go4.input;

import cip.callagent.LineProperty;
import cip.props.InvalidPropertyNameException;
import cip.props.NoSuchPropertyException;
import cip.system.SystemManager;

/**
 * A LineItem is a selectable item that carries a line
 */
public final class LineItem extends app.SelectableItem {

    /**
     * Creates a LineItem for the given line
     *
     * @param line line number
     */
    public LineItem(String line) {
        // Uses an empty label and a reply id of 0.
        this("", line);
    }

    /**
     * Creates a item using the given data
     *
     * @param label label of the line
     * @param line line number
     */
    public LineItem(String label, String line) {
        this(label, line, 0);
    }

    /**
     * Creates a item using the given data
     *
     * @param label label of the line
     * @param line line number
     * @param replyId reply id stored with the line
     */
    public LineItem(String label, String line, int replyId) {
        // The item's own label is empty. The given label is stored in LineData, with null as the
        // fourth value.
        super("", true, 0, new LineData(label, line, replyId, null));
    }

    /**
     * Sets the line number using the given line.
     *
     * @param line line number
     */
    public void setLine(String line, int replyId) {
        // Relies on the data being the LineData set by the constructor.
        LineData data = (LineData) getData();
        data.line = line;
        // Leaves the marked state and markedReplyId unchanged.
        data.replyId = replyId;
    }

    /**
     * Sets the line number and marks it with the given reply id.
     *
     * @param line line number
     * @param replyId reply id of the mark
     */
    public void setLineMarked(String line, int replyId) {
        LineData data = (LineData) getData();
        data.line = line;
        // Sets markedReplyId, not replyId. Nothing in this class clears marked again.
        data.markedReplyId = replyId;
        data.marked = true;
    }


    /**
     * Returns the label of line
     *
     * @param line line index
     * @return the label, or an empty string if the line has no property
     */
    public static String getLineName(int line) {
        // Check if the line has related property
        try {
            // A missing or invalid property name yields "". Any other exception propagates to the
            // caller.
            return ((LineProperty) SystemManager.getProperties().getProperty(LineProperty.lineKey(line))).getLabel();
        } catch (NoSuchPropertyException noSuchPropEx) {
            return "";
        } catch (InvalidPropertyNameException badNameEx) {
            return "";
        }
    }
}
