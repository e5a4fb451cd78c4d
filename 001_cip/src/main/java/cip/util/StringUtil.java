package cip.util;

/**
 * String utility methods.
 */
public class StringUtil {

    /**
     * Splits a String into chunks.
     *
     * @param str String to split.
     * @param delimiter character upon which to split the string: ','.
     */
    public final static String[] split(String str, char delimiter) {
        // With no delimiter the input comes back whole and untrimmed; a null str throws
        // NullPointerException.
        if (str.indexOf(delimiter) == -1) {
            return new String[] {str};
        }

        int arrayLength = 1;

        // Counts delimiters plus one; ++i steps past each match, so "a,b,,c" gives 4 chunks.
        for (int i = 0;
                (i = str.indexOf(delimiter, i)) != -1;
                ++i, ++arrayLength);

        String[] split = new String[arrayLength];
        int chunkStart = 0;
        int delimStart = 0;
        int index = 0;

        while ((delimStart = str.indexOf(delimiter, delimStart)) != -1) {
            split[index++] = str.substring(chunkStart, delimStart)
                             .trim();
            ++delimStart;
            chunkStart = delimStart;
        }

        // Consecutive or trailing delimiters yield empty chunks; this last chunk is not trimmed.
        split[index] = str.substring(chunkStart);

        return split;
    }

    /**
     * Replaces all occurrences of searchFor in the String with sub.
     *
     * @param str String on which to run replacement.
     * @param searchFor substring to replace.
     * @param sub replace with this substring.
     */
    public final static String replaceAll(String str, String searchFor, String sub) {
        // indexOf("") matches at start without advancing it, so the loop below would never end.
        if (searchFor.equals("")) {
            return str;
        }

        int start = 0;
        int match = 0;
        StringBuffer out = new StringBuffer();

        // Matches are non-overlapping, left to right: replacing "aa" by "b" in "aaa" gives "ba".
        while ((match = str.indexOf(searchFor, start)) >= 0) {
            out.append(str.substring(start, match));
            out.append(sub);
            start = match + searchFor.length();
        }

        out.append(str.substring(start));

        return out.toString();
    }

    /**
     * Replace all occurrences of searchFor with sub in the String str.
     * Unlike replaceAll, this method does not check for an empty
     * searchFor string, on which it falls in an infinite loop.
     *
     * @param str String on which to run replacement.
     * @param searchFor substring to replace.
     * @param sub replace with this substring.
     */
    public final static String replaceAllRaw(String str, String searchFor, String sub) {
        int start = 0;
        int match = 0;
        StringBuffer out = new StringBuffer();

        while ((match = str.indexOf(searchFor, start)) >= 0) {
            out.append(str.substring(start, match));
            out.append(sub);
            start = match + searchFor.length();
        }

        out.append(str.substring(start));

        return out.toString();
    }

    /**
     * Returns the text, or an empty string for null.
     */
    public final static String normalize(String str) {
        return str == null ? "" : str;
    }
}
