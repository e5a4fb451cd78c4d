/*
 * Wraps an Integer array so it can serve as a hash key compared element by element. The array is
 * held by reference, so changing it after use as a key changes its hash.
 */
package cip.callagent;

public final class IntegerArrayKey {

    public final Integer[] values;

    IntegerArrayKey(Integer[] values) {
        super();
        this.values = values;
    }

    public boolean equals(Object object) {
        if (object instanceof IntegerArrayKey) {
            Integer[] list = ((IntegerArrayKey)object).values;

            if (values.length == list.length) {
                for (int i = 0; i < values.length; i++) {
                    // A null element in this array throws NullPointerException here; a null in the
                    // other array just compares unequal.
                    if (!values[i].equals(list[i]))
                        return false;
                }

                return true;
            }
        }

        return false;
    }

    public int hashCode() {
        return java.util.Arrays.hashCode(values);
    }
}
