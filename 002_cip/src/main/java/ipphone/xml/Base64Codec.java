/*
 * Converts between text and bytes using the 64-character alphabet. parseValue checks a text's
 * length and implied byte count against the inherited limits before decoding it into data.
 * decodeToBytes turns every four characters into three bytes and trims padding, and encode does
 * the reverse. Both directions work on 24-bit groups, with pad characters marking a final group
 * that holds one or two bytes.
 */
package ipphone.xml;

public class Base64Codec extends XmlByteValue {
    static final char PAD_CHAR = 61;

    static final int MIN_BYTE = -128;

    private static final String ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";

    public Base64Codec(int minValue, int maxValue) {
        super(minValue, maxValue);
    }

    /**
     * The text must come in whole four-character groups. Padding is not subtracted here, so 8
     * characters count as 6 bytes against maxValue and minValue even when 2 of them are pads.
     */
    protected final void parseValue(String text) throws XmlParseException {
        int length = text.length();
        if (length % 4 != 0) {
            throw new XmlParseException("".concat(String.valueOf(String.valueOf(length))));
        }
        int byteCount = (length >> 2) * 3;
        if (byteCount > this.maxValue) {
            throw new XmlParseException(String.valueOf(String.valueOf(new StringBuffer("").append(byteCount).append("").append(this.maxValue))));
        }
        if (byteCount < this.minValue) {
            throw new XmlParseException(String.valueOf(String.valueOf(new StringBuffer("").append(byteCount).append("").append(this.minValue))));
        }
        this.data = decodeToBytes(text);
    }

    /**
     * Builds a 24-bit value from each group, each character adding 6 bits at shifts 18, 12, 6 and
     * 0, then splits it into three bytes. A pad in the third or fourth place adds nothing, and the
     * result is shortened by the pad count, so 8 characters ending in two pads give 6 - 2 = 4
     * bytes.
     */
    public static final byte[] decodeToBytes(String text) {
        int byteCount = (text.length() >> 2) * 3;
        // each pad character at the end stands for one byte less
        int padCount = text.endsWith("==") ? 2 : text.endsWith("=") ? 1 : 0;
        byte[] result = new byte[byteCount];
        int readIndex = 0;
        int writeIndex = 0;
        while (writeIndex < byteCount) {
            char ch1 = text.charAt(readIndex++);
            char ch2 = text.charAt(readIndex++);
            char ch3 = text.charAt(readIndex++);
            char ch4 = text.charAt(readIndex++);
            int value = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".indexOf(ch1) << 18;
            value += "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".indexOf(ch2) << 12;
            value += ch3 == PAD_CHAR ? 0 : "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".indexOf(ch3) << 6;
            value += ch4 == PAD_CHAR ? 0 : "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".indexOf(ch4) << 0;
            result[writeIndex++] = (byte)(value >> 16);
            result[writeIndex++] = (byte)(value >> 8);
            result[writeIndex++] = (byte)value;
        }
        return padCount == 0 ? result : java.util.Arrays.copyOf(result, byteCount - padCount);
    }

    /**
     * Splits the input into full 3-byte groups plus a remainder of 0, 8 or 16 bits. For 5 bytes,
     * bitCount is 40, groupCount 1, remainderBits 16 and capacity (1 + 1) * 4 = 8 characters.
     */
    public static final String encode(byte[] data) {
        int lowNibble;
        byte lowBits;
        byte firstShifted;
        byte secondShifted;
        byte thirdShifted;
        byte thirdLow;
        byte third;
        byte second;
        byte first;
        int offset;
        int bitCount = data.length * 8;
        int remainderBits = bitCount % 24;
        int groupCount = bitCount / 24;
        int capacity = remainderBits != 0 ? (groupCount + 1) * 4 : groupCount * 4;
        StringBuffer stringBuffer = new StringBuffer(capacity);
        int group = 0;
        while (group < groupCount) {
            offset = group * 3;
            first = data[offset + 0];
            second = data[offset + 1];
            third = data[offset + 2];
            // Each group's 24 bits become four 6-bit indexes: first's top 6 bits, then first's low
            // 2 bits above second's top 4, then second's low 4 bits above third's top 2, then
            // third's low 6 bits.
            lowNibble = (byte)(second & 0xF);
            lowBits = (byte)(first & 3);
            // shifts with the sign bits cleared, as an unsigned shift would
            firstShifted = (first & -128) == 0 ? (byte)(first >> 2) : (byte)(first >> 2 ^ 0xC0);
            secondShifted = (second & -128) == 0 ? (byte)(second >> 4) : (byte)(second >> 4 ^ 0xF0);
            thirdShifted = (third & -128) == 0 ? (byte)(third >> 6) : (byte)(third >> 6 ^ 0xFC);
            thirdLow = (byte)(third & 0x3F);
            stringBuffer.append(ALPHABET.charAt(firstShifted));
            stringBuffer.append(ALPHABET.charAt(secondShifted | lowBits << 4));
            stringBuffer.append(ALPHABET.charAt(thirdShifted | lowNibble << 2));
            stringBuffer.append(ALPHABET.charAt((int)thirdLow));
            ++group;
        }
        // The tail bytes are read here only when two remain; with one remaining, first and second
        // are zero and that byte is reread below.
        offset = group * 3;
        first = remainderBits == 16 ? data[offset + 0] : (byte)0;
        second = remainderBits == 16 ? data[offset + 1] : (byte)0;
        lowNibble = (byte)(second & 0xF);
        lowBits = (byte)(first & 3);
        firstShifted = (first & -128) == 0 ? (byte)(first >> 2) : (byte)(first >> 2 ^ 0xC0);
        secondShifted = (second & -128) == 0 ? (byte)(second >> 4) : (byte)(second >> 4 ^ 0xF0);
        // Two leftover bytes give three characters plus one pad, and one leftover byte gives two
        // characters plus two pads. A zero remainder appends nothing.
        if (remainderBits == 16) {
            stringBuffer.append(ALPHABET.charAt(firstShifted));
            stringBuffer.append(ALPHABET.charAt(secondShifted | lowBits << 4));
            stringBuffer.append(ALPHABET.charAt(lowNibble << 2));
            stringBuffer.append('=');
        } else if (remainderBits == 8) {
            firstShifted = data[offset + 0];
            lowBits = (byte)(firstShifted & 3);
            firstShifted = (firstShifted & -128) == 0 ? (byte)(firstShifted >> 2) : (byte)(firstShifted >> 2 ^ 0xC0);
            stringBuffer.append(ALPHABET.charAt(firstShifted));
            stringBuffer.append(ALPHABET.charAt(lowBits << 4));
            stringBuffer.append('=');
            stringBuffer.append('=');
        }
        return stringBuffer.toString();
    }
}
