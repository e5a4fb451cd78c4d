package net.jalvovia;

/**
 * Holds header names and values matched by index. The two arrays may differ in length.
 */
public final class NameValueArrays {
    // the idea is : name[i] pairs up with values[i]

    String[] names = new String[0];

    // the idea is : name[i] pairs up with values[i]
    String[] values = new String[0];

    // constructor
    public NameValueArrays(String[] nameStrings, String[] valueStrings) {
        // copy those array to this struct, to ensure they won't change later
        if (nameStrings != null) {
            names = new String[nameStrings.length];
            System.arraycopy(nameStrings, 0, names, 0, nameStrings.length);
        }
        if (valueStrings != null) {
            values = new String[valueStrings.length];
            System.arraycopy(valueStrings, 0, values, 0, valueStrings.length);
        }
    }
}
