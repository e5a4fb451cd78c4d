/*
 * Keeps nine Ethernet counter strings, positioned like statNames, and writes them as XML through
 * the nested writer. update takes the whole value array from the stat property that
 * NativePropertyManager holds in slot 0. clear asks the manager to reset that same slot. initItem
 * sets a single entry by index.
 */
package cip.props;

import app.io.SafeFileWriter;
import ipphone.xml.TaggedXmlWriter;
import ipphone.xml.XmlVersionString;
import ipphone.xml.XmlWritable;

/**
 * Holds a copy of the native Ethernet statistics at a point in time.
 * The values are refreshed only when update() is called.
 */
public class NativeEthernetInfoProperty extends StringListProperty implements XmlWritable {
    public static final int TX_FRAMES_INDEX     = 0;
    /**
     * These index constants point into statNames: 4 is "RxFrames", 5 is "RxMulticasts", and
     * TX_START_INDEX shares index 0 with "TxFrames".
     */
    public static final int RX_FRAMES_INDEX     = 4;
    public static final int TX_START_INDEX      = TX_FRAMES_INDEX;
    public static final int RX_MULTICAST_INDEX  = 5;


    //B///////////////////////////////////////////////////////////////////////////////////////////////////////////////
    //
    // PUBLIC METHODS
    //
    //E///////////////////////////////////////////////////////////////////////////////////////////////////////////////
    public NativeEthernetInfoProperty() {
        // One slot for each of the nine statNames entries.
        super(new String[9]);
    }

    public void clear() {
        NativePropertyManager.clearNativeStatProperty(0);
    }

    public void update() {
        // The cast throws ClassCastException if slot 0 holds a property of another type.
        NativeEthernetInfoProperty ethernetInfo = (NativeEthernetInfoProperty)NativePropertyManager.getNativeStatProperty(0);
        setValue(ethernetInfo.getValue());
    }

    public void checkPropertyStore() {
        setPropertyChanged();
    }

    public void initItem(int index, String value) {
        setValue(index, value);
    }

    //B///////////////////////////////////////////////////////////////////////////////////////////////////////////////
    //
    // XML REPRESENTATION
    //
    //E///////////////////////////////////////////////////////////////////////////////////////////////////////////////

    private final String[] statNames = {
    "TxFrames", "TxBroadcasts", "TxMulticasts", "TxUnicasts", "RxFrames", "RxMulticasts",
    "RxBroadcasts", "RxUnicasts", "RxPacketNoDes"
    };

    public void toXml(SafeFileWriter writer) {
        TaggedXmlWriter twriter = new NativeEthernetInfoProperty$XmlWriter(this);
        // Construct xml-document
        writer.write(new XmlVersionString().xmlToString());
        twriter.toXml(writer);
    }

    static String[] getStatNames(NativeEthernetInfoProperty property) {
        // Static accessor for the nested writer, which cannot read the private per-instance field
        // directly.
        return property.statNames;
    }
}
