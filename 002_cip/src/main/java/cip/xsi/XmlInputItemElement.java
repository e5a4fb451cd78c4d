/*
 * Describes one input field: an optional DisplayName and DefaultValue, a QueryStringParam name and
 * an InputFlags string. InputFlags holds one type letter from VALID_TYPES, optionally with the
 * password modifier P. onParseComplete rejects any other combination once parsing ends,
 * getInputMode maps the type letter to a KateProperty constant, and getPassword reports whether P
 * is present. DisplayName and DefaultValue fall back to an empty string when their lookup throws
 * IllegalArgumentException.
 */
package cip.xsi;

import cip.l10n.KateProperty;
import cip.util.TextItem;
import ipphone.xml.BaseItem;
import ipphone.xml.PathKey;
import ipphone.xml.XmlBoundedNode;
import ipphone.xml.XmlElement;
import ipphone.xml.XmlParseException;

public final class XmlInputItemElement extends XmlElement
{

    /**
     * Each letter is one accepted input type and has its own case in getInputMode.
     */
    private static final String VALID_TYPES = "AULNET";
    /**
     * Letter that may accompany a type letter; getPassword returns true when it is present.
     */
    private static final char PASSWORD_MODIFIER = 'P';

    private static final String DISPLAY_NAME = "DisplayName";
    private static final String QUERY_STRING_PARAM = "QueryStringParam";
    private static final String INPUT_FLAGS = "InputFlags";
    private static final String DEFAULT_VALUE = "DefaultValue";

    protected final BaseItem[] getXmlNodeMap()
    {
        // DisplayName and DefaultValue are flagged false with an empty-string fallback, while
        // QueryStringParam and InputFlags are flagged true.
        return new BaseItem[]
                {
                        new XmlBoundedNode(DISPLAY_NAME, false, 0, 32, ""),
                        new XmlBoundedNode(QUERY_STRING_PARAM, true, 1, 32),
                        new XmlBoundedNode(INPUT_FLAGS, true, 1, 2),
                        new XmlBoundedNode(DEFAULT_VALUE, false, 0, 32, "")
                };
    }

    public final String getDisplayName()
    {
        try
        {
            return getStringElement(DISPLAY_NAME);
        }
        catch (IllegalArgumentException e)
        {
            return "";
        }
    }

    public final String getQueryStringParam()
    {
        return getStringElement(QUERY_STRING_PARAM);
    }

    public final String getInputFlags()
    {
        return getStringElement(INPUT_FLAGS);
    }

    public final String getDefaultValue()
    {
        try
        {
            return getStringElement(DEFAULT_VALUE);
        }
        catch (IllegalArgumentException e)
        {
            return "";
        }
    }

    public TextItem getInputMode()
    {
        TextItem inputMode = null;
        // Flags are upper-cased first, so 'n' still selects NUMERIC here; letters with no case,
        // such as P, leave inputMode unchanged.
        String flags = getStringElement(INPUT_FLAGS).toString().toUpperCase();
        // If several type letters were present the last would win; after onParseComplete succeeds
        // exactly one remains. Example: "NP" gives NUMERIC.
        for (int i = 0; i < flags.length(); i++)
            switch (flags.charAt(i))
            {
                case 65: // 'A'
                    inputMode = KateProperty.ALPHA;
                    break;

                case 69: // 'E'
                    inputMode = KateProperty.EQUATION;
                    break;

                case 76: // 'L'
                    inputMode = KateProperty.LOWER;
                    break;

                case 78: // 'N'
                    inputMode = KateProperty.NUMERIC;
                    break;

                case 84: // 'T'
                    inputMode = KateProperty.TELEPHONE;
                    break;

                case 85: // 'U'
                    inputMode = KateProperty.UPPER;
                    break;
            }

        // No recognised letter, for example flags of only "P", yields UNDEFINED rather than null.
        if (inputMode == null)
            inputMode = KateProperty.UNDEFINED;
        return inputMode;
    }

    public final boolean getPassword()
    {
        String flags = getStringElement(INPUT_FLAGS);
        boolean hasPasswordFlag = false;
        // Case-sensitive: only uppercase P counts, and the scan stops at the first match. Example:
        // "NP" returns true, "N" returns false.
        for (int i = 0; i < flags.length(); i++)
        {
            if (flags.charAt(i) != 'P')
                continue;
            hasPasswordFlag = true;
            break;
        }

        if (hasPasswordFlag)
            return true;
        else
            return false;
    }

    protected final void onParseComplete() throws XmlParseException
    {
        String flags = getStringElement(INPUT_FLAGS);
        // valid turns true on the first type letter and back to false on a second type letter or
        // on any letter that is neither a type nor P.
        boolean valid = false;
        // exactly one type flag is allowed, optionally combined with the password modifier
        for (int i = 0; i < flags.length(); i++)
        {
            char ch = flags.charAt(i);
            // Example: "NP" passes (N sets valid, P is skipped); "AN" fails on N; "P" alone fails
            // because valid never turns true; "np" fails because the check is case-sensitive; an
            // empty string also fails.
            if ("AULNET".indexOf(ch) != -1)
            {
                if (valid)
                {
                    valid = false;
                    break;
                }
                valid = true;
                continue;
            }
            if (ch != 'P')
            {
                valid = false;
                break;
            }
        }

        // The message carries the rejected flags, e.g. "Invalid Input Field Flag (AN)".
        if (!valid)
            throw new XmlParseException(String.valueOf(String.valueOf((new StringBuffer(
                    "Invalid Input Field Flag (")).append(flags).append(")"))));
        else
            return;
    }

    public XmlInputItemElement(PathKey pathKey)
    {
        super(pathKey);
    }
}
