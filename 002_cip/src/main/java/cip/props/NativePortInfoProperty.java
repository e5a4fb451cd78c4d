/*
 * Keeps one port's statistics as strings, one per statNames entry. The entries cover counters,
 * LLDP totals, CDP and LLDP neighbor fields, and port speed. The port number picks the slot in
 * NativePropertyManager. update copies that slot's value array, and clear resets that slot.
 * initItem sets single entries. toXml writes the values through the nested writer.
 */
package cip.props;

import app.io.SafeFileWriter;
import ipphone.xml.TaggedXmlWriter;
import ipphone.xml.XmlVersionString;
import ipphone.xml.XmlWritable;

public final class NativePortInfoProperty extends StringListProperty implements XmlWritable {

    /**
     * These are slot numbers passed to NativePropertyManager. The Ethernet property uses slot 0.
     */
    public static final int DEFAULT_PORT_INDEX = 4;
    public static final int SECOND_PORT_INDEX = 5;
    
    private final int port;
    
    /**
    * Tag names of the port statistics, including CDP and LLDP neighbor information.
    */
    private static final String[] statNames = {
        "RxtotalPkt", "RxcrcErr", "RxalignErr", "Rxmulticast",
        "Rxbroadcast", "Rxunicast", "RxshortErr", "RxshortGood",
        "RxlongGood", "RxlongErr", "Rxsize64", "Rxsize65to127",
        "Rxsize128to255", "Rxsize256to511", "Rxsize512to1023", "Rxsize1024to1518",
        "RxtokenDrop", "TxexcessDefer", "TxlateCollision", "TxtotalGoodPkt",
        "Txcollisions", "TxexcessLength", "Txbroadcast", "Txmulticast",
        "lldpFramesOutTotal", "lldpAgeoutsTotal", "lldpFramesDiscardedTotal",
        "lldpFramesInErrorsTotal", "lldpFramesInTotal",
        "lldpTLVDiscardedTotal", "lldpTLVUnrecognizedTotal",
        "CDPNeighborDeviceId", "CDPNeighborIP", "CDPNeighborPort",
        "LLDPNeighborDeviceId", "LLDPNeighborIP", "LLDPNeighborPort",
        // Port Speed 
        "PortSpeed"
    };

    public NativePortInfoProperty() {
        this(DEFAULT_PORT_INDEX);
    }

    public NativePortInfoProperty(int port) {
        // The value list is sized to statNames, which has 38 entries, so each value index lines up
        // with its tag.
        super(new String[statNames.length]);
        this.port = port;
    }

    public void clear() {
        NativePropertyManager.clearNativeStatProperty(port);
    }

    public void update() {
        // The cast throws ClassCastException if the manager's slot for this port holds a property
        // of another type.
        NativePortInfoProperty propertyStore = (NativePortInfoProperty)NativePropertyManager.getNativeStatProperty(port);
        setValue(propertyStore.getValue());
    }

    public void initItem(int index, String value) {
        setValue(index, value);
    }

    public void checkPropertyStore() {
        setPropertyChanged();
    }

    //B///////////////////////////////////////////////////////////////////////////////////////////////////////////////
    //
    // XML REPRESENTATION
    //
    //E///////////////////////////////////////////////////////////////////////////////////////////////////////////////

    public void toXml(SafeFileWriter writer) {
        TaggedXmlWriter twriter = new NativePortInfoProperty$XmlWriter(this);
        // Construct xml-document
        writer.write(new XmlVersionString().xmlToString());
        twriter.toXml(writer);
    }

    /**
     * Returns the single static array that every port instance shares, unlike the per-instance tag
     * array in the Ethernet property.
     */
    static String[] getStatNames() {
        return statNames;
    }
}
