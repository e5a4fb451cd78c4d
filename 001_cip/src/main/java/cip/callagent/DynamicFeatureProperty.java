/*
 * Persists one CallDataItem together with its index as a property named by featureName.
 * writeAttributes and readAttributes use the same field order, and reading rebuilds the item from
 * the stream.
 */
package cip.callagent;

import cip.props.Property;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public final class DynamicFeatureProperty extends Property {
    public static final String DYNAMIC_FEATURES_NAME = "device.callagent.dynamicfeatures";
    public static final String DYNAMIC_FEATURES_PATTERN = "device.callagent.dynamicfeatures.*";

    /**
     * Returned by getClassVersion as the stream version.
     */
    private static final int VERSION = 2;

    private CallDataItem feature;
    private int index;

    public DynamicFeatureProperty() {
        super();
    }

    /**
     * Commits and flags the change right away, so a feature created this way is stored without
     * needing a later setFeature.
     */
    DynamicFeatureProperty(int index, CallDataItem callDataItem) {
        super();
        feature = callDataItem;
        this.index = index;
        commit();
        setPropertyChanged();
    }

    public static String featureName(int index) {
        // Index 3 gives "device.callagent.dynamicfeatures.3", which matches
        // DYNAMIC_FEATURES_PATTERN.
        return DYNAMIC_FEATURES_NAME + "." + index;
    }

    public CallDataItem getFeature() {
        return feature;
    }

    public int getIndex() {
        return index;
    }

    public void writeAttributes(DataOutput bitstream) throws IOException {
        // The order label, depth, help app id, state, rate, index, width must match
        // readAttributes.
        bitstream.writeUTF(feature.getLabel());
        bitstream.writeInt(feature.getDepth());
        bitstream.writeInt(feature.getHelpAppId());
        bitstream.writeInt(feature.getState());
        bitstream.writeInt(feature.getRate());
        bitstream.writeInt(index);
        bitstream.writeInt(feature.getWidth());
    }

    public void readAttributes(DataInput bitstream) throws IOException {
        String label = bitstream.readUTF();
        int depth = bitstream.readInt();
        int helpAppId = bitstream.readInt();
        int state = bitstream.readInt();
        int rate = bitstream.readInt();
        index = bitstream.readInt();
        int w = bitstream.readInt();
        // The constructor takes its arguments in a different order from the stream: label, rate,
        // index, depth, help app id, state, width.
        feature = new CallDataItem(label, rate, index, depth, helpAppId, state, w);
    }

    /**
     * Get the stream version of this property
     */
    public int getClassVersion() {
        return VERSION;
    }

    public void setFeature(CallDataItem feature) {
        this.feature = feature;
        setPropertyChanged();
        commit();
    }

    /** The event handler's name of featureName. */
    public static String getKey(int index) {
        return featureName(index);
    }
}
