package cip.l10n;

/**
 * Class for handling % patterns.
 */
class PercentPattern
{

    String pattern;
    private final Localizer owner;


    public PercentPattern(final Localizer owner, final String pattern) {
        this.owner = owner;
        this.pattern = pattern;
    }


    /**
     * Any pattern containing "%P" sets the owner's flag and counts as a percent spec, even when it
     * does not start with '%'.
     */
    public boolean isPercentSpec() {
        if ((pattern.indexOf("%P") >= 0)) {
            // Side effect, set a flag in the owning Localizer
            Localizer.setEscapePending(owner, true);
            return true;
        }
        return ((pattern.charAt(0) == '%') ? true : false);
    }


    public String expand(final String string) {
        String str1 = "";
        String str2 = "";
        int i = 1;
        int end = 2;
        int j = 0;
        int k = 0;

        // -- CASE 1 --
        // If string = '%', return '%' followed by pattern except first two chars.
        if (string.equals("%")) {
            str1 = "%" + pattern.substring(end, pattern.length());
            return str1;
            }

        // -- CASE 2 --
        // Assume that pattern.charAt(0) == '%'.
        // Discover desired number of leading chars of string to use.  Plain %
        // ("j=0") uses the whole string.
        while ( i < pattern.length() && Character.isDigit( pattern.charAt(i) ) ) {
            str2 += pattern.charAt(i);
            end++;
            i++;
            j = 1;
        }
        // Number of character to use from string.
        k = j != 0 ? Integer.parseInt(str2) : string.length();
        // Clip the count at the string length.
        if (k > string.length()) k = string.length();

        // Now truncate string and append the rest of the pattern, which
        // starts one character past the end of the digit sequence.
        return
            string.substring(0, k) +
               pattern.substring(Math.min(end, pattern.length()), pattern.length());

    } //expand


    public String getPattern() {
        return pattern;
    }

} // PercentPattern class
