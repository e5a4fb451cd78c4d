package cip.l10n;

import cip.util.UniqueId;

/**
 * Enumeration-like type used to indicate text alignment.
 */
public final class TextAlignment
    extends UniqueId
{

    /**
     * LEFT_ALT has the same label and id as LEFT but is a separate instance.
     */
    public static final TextAlignment
        LEFT = new TextAlignment("left", 0),
        LEFT_ALT = new TextAlignment("left",  0),
        RIGHT = new TextAlignment("right", 1),
        CENTER = new TextAlignment("center", 2);

    /**
     * The display's names for them: the alignment before a skin sets one, and right-to-left.
     */
    public static final TextAlignment DEFAULT = LEFT_ALT, RTL = RIGHT, MIRRORED = RIGHT;

    private String label;


    private TextAlignment(String label_, int id)
    {
        super(id);
        label = label_;
    }


    public String toString()
    {
        return label;
    }

} // TextAlignment
