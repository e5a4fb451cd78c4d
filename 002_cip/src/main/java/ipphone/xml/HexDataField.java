package ipphone.xml;

/**
 * Utility class for parsing Hex data.
 *
 * This is a byte[] that has min/max size constraints
 * and receives a hex string (2-chars per byte).
 *
 */
public final class HexDataField extends XmlByteValue {

    /**
     * create a hex byte array field with the given size limits
     */
    public HexDataField(int minCount, int maxCount) {
        super(minCount,maxCount);
    }

    /**
     * parse a hex string of byte data and store in the array
     */
    protected final void parseValue(String hexValue) 
        throws XmlParseException {

        int len = hexValue.length();
        String value = hexValue;
        // An odd length is either padded with a trailing "0" ("abc" is parsed as "abc0") or
        // rejected, depending on the static lenient flag.
        if( (len&1) == 1) {
            if (lenientHexLength) {
                value += "0";
            } else {
                throw new XmlParseException(": Hex data string length is odd: length is " + len);
            }
        }

        int numBytes = value.length() >> 1;  // 2 hex digits for each byte
        // minValue and maxValue are byte counts, inclusive, set through the constructor.
        if(numBytes > maxValue) {
            throw new XmlParseException(": "+" Byte array is too long: length is "+numBytes+", max length = "+maxValue);
        }

        if(numBytes < minValue) {
            throw new XmlParseException(": "+" Byte array is too short: length is "+numBytes+", min length = "+minValue);
        }

        try {
            data = hexToBytes(value);
        }
        catch (NumberFormatException x) {
            // The message carries the original unpadded string.
            throw new XmlParseException(": "+ "Unable to parse number: value="+hexValue+" radix="+HEX_RADIX);
        }
    }

    static private final int HEX_RADIX = 16;
    static private final int HEX_CHAR_LENGTH = 2; // 2 hex digits per byte
    static private final int HEX_LOOP_INC = 6;    // 6 hex digits consumed per chunk

    /**
     * Parse a hex string into a byte array.
     *
     * Six hex digits are parsed per step, so the byte array is written in
     * chunks of 3; the remainder is parsed one byte at a time.
     */
    static public final byte[] hexToBytes(String hexStr) {

        int pos0 = 0;

        int len = hexStr.length();

        // hexStr must have even length: an odd tail makes the last substring run past the end.
        // parseValue guarantees this.
        byte[] data = new byte[len>>1];

        int pos = 0;
        // The chunk loop stops with 1 to 6 digits left for the byte loop. For "0a0b0c0d", k is 2:
        // "0a0b0c" gives 0A, 0B, 0C, and the tail "0d" gives 0D. Six digits are at most 0xFFFFFF,
        // so they fit in an int.
        int k = len-HEX_LOOP_INC;
        while (pos0<k) {
            int p0 = pos0;
            pos0 += HEX_LOOP_INC;
            String t1 = hexStr.substring(p0,pos0);

            try {
                int t = Integer.parseInt(t1, HEX_RADIX);
                data[pos++] = (byte)(t>>16);
                data[pos++] = (byte)(t>>8);
                data[pos++] = (byte)t;
            }
            catch (NumberFormatException x) {
                throw x;
            }
        }

        while (pos0<len) {
            int p0 = pos0;
            pos0 += HEX_CHAR_LENGTH;
            String t1 = hexStr.substring(p0,pos0);
            int t = Integer.parseInt(t1, HEX_RADIX);
            data[pos++] = (byte)t;
        }

        return data;
    }

    static public final String bytesToHex(byte[] ba) {
        StringBuffer ret = new StringBuffer(ba.length*2);

        for (int i=0; i<ba.length; i++) {
            // Maps a signed byte to 0..255, e.g. -1 becomes 255, which is "ff".
            int t = (ba[i]<0) ? (256+ba[i]) : ba[i];
            String h = Integer.toHexString(t);
            // Pads single digits so every byte takes two characters, e.g. 10 becomes "0a". The
            // output is lowercase.
            ret.append((t>0xf) ? h : "0"+h);

        }
        return ret.toString();
    }

    /**
     * Static, so changing it affects every HexDataField parsed afterwards.
     */
    static private boolean lenientHexLength = false;
    static boolean setLenientHexLength(boolean value) {
        return (lenientHexLength = value);
    }
}
