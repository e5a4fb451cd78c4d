package ipphone.xml;

import cip.l10n.KateProperty;
import cip.util.TextItem;

/**
 * Text flags of a named element. The control string is read letter by letter
 * (case-insensitive): A, E, L, N, T and U select the input mode, P marks a
 * password field.
 */

public final class TextFlags
{
    public final String name;
    public final String value;
    private boolean password;
    private TextItem alignment;
    public final String hint;

    /**
     * Text flags object constructor
     * 
     * @param itemName
     *            The name of the element
     * @param val
     *            The value of the element
     * @param cntrl
     *            The control flags
     * @param hintVal
     *            The hint of the element
     */

    TextFlags(String itemName, String val, String cntrl, String hintVal)
    {
        name = itemName;
        value = val;

        // Set to true only by a P in the control string.
        password = false;
        // cntrl must not be null. The letters are upper-cased, so "p" and "P" both mark a
        // password.
        String ct = cntrl.toString();
        ct = ct.toUpperCase();
        // A later mode letter overrides an earlier one, e.g. "NA" gives ALPHA. P may appear
        // anywhere; other characters are ignored.
        for (int i = 0; i < ct.length(); i++)
        {
            switch (ct.charAt(i))
            {
            case ('A'):
                alignment = KateProperty.ALPHA;
                break;
            case ('U'):
                alignment = KateProperty.UPPER;
                break;
            case ('L'):
                alignment = KateProperty.LOWER;
                break;
            case ('N'):
                alignment = KateProperty.NUMERIC;
                break;
            case ('T'):
                alignment = KateProperty.TELEPHONE;
                break;
            case ('E'):
                alignment = KateProperty.EQUATION;
                break;
            case ('P'):
                password = true;
                break;
            }
        }
        // With no mode letter, including an empty control string, the mode is UNDEFINED.
        if (alignment == null)
            alignment = KateProperty.UNDEFINED;
        hint = hintVal;
    }

}
