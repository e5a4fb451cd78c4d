package ipphone.xml;

/**
 * An icon's index and bitmap, with its dimensions checked on creation.
 *
 */
public class XmlIcon {

    /**
     * All limits are inclusive: width 1..16, height 1..10, depth 1..2 bits per pixel.
     */
    private static final int MIN_WIDTH = 1;

    private static final int MAX_WIDTH = 16;

    private static final int MIN_HEIGHT = 1;

    private static final int MAX_HEIGHT = 10;

    private static final int MIN_DEPTH = 1;

    private static final int MAX_DEPTH = 2;

    public final int iconIndex;

    public final GraphicItem iconData;

    /**
     * store the values and do error checks
     *
     * @param index The index of the icon.
     * @param height Number of pixels in the vertical.
     * @param width Number of pixels in the horizontal.
     * @param depth Number of bits per pixel.
     * @param bitmap Image data.
     */
    XmlIcon(int index, int height, int width, int depth, byte[] bitmap) throws XmlParseException {

        // Runs before the GraphicItem is built, so out-of-range dimensions never reach it. The
        // bitmap length is not checked here.
        validateDimensions(width, height, depth);
        iconData = new GraphicItem(width, height, depth, bitmap);
        iconIndex = index;
    }

    private final void validateDimensions(int w, int h, int d)
            throws XmlParseException {

        // Every failing dimension is collected, so width 20 with depth 3 reports both in one
        // exception.
        String errorMessage = "";

        if (w < MIN_WIDTH || w > MAX_WIDTH) {
            errorMessage += "\n(" + "Width:" + w + ", " + "Outside Valid Range:"
                    + "<" + MIN_WIDTH + "," + MAX_WIDTH + ">" + ")";
        }
        if (h < MIN_HEIGHT || h > MAX_HEIGHT) {
            errorMessage += "\n(" + "Height:" + h + ", " + "Outside Valid Range:"
                    + "<" + MIN_HEIGHT + "," + MAX_HEIGHT + ">" + ")";
        }
        if (d < MIN_DEPTH || d > MAX_DEPTH) {
            errorMessage += "\n(" + "Depth:" + d + ", " + "Outside Valid Range:"
                    + "<" + MIN_DEPTH + "," + MAX_DEPTH + ">" + ")";
        }

        if (!errorMessage.equals("")) {
            throw new XmlParseException(("****XmlIconItem::validate--"
         		    + "ERROR--" + errorMessage));
        }
    }
}
