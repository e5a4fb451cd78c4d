/*
 * Writes a NativeDevInfoProperty as a DeviceInformation XML element, with one child element per
 * entry in the owner's shared static tag table. writeBody walks that table and skips NON_TAG_VALUE
 * markers. It hands each remaining index to writeItem between an open and a close tag. The device
 * "udi" tag is filled from the owner's UdiInfo. An add-on module udi tag takes five consecutive
 * stored values. Every other tag takes the single stored value at its own index.
 */
package cip.props;

import app.io.SafeFileWriter;
import ipphone.xml.TagListElement;

class NativeDevInfoProperty$XmlWriter extends TagListElement {
    private static final String ROOT_TAG = "DeviceInformation";
    private final NativeDevInfoProperty owner;

   NativeDevInfoProperty$XmlWriter(NativeDevInfoProperty oo) {
       owner = oo;
   }

    protected  String[] getTagNames() {
        return NativeDevInfoProperty.getXmlTags();
    }

    protected  void writeItem(SafeFileWriter writer, int index) {
        // Case-insensitive equality matches only the device's own "udi" tag. The tags
        // addonModule1udi and addonModule2udi fail this test and reach the endsWith branch. The
        // five device UDI values come straight from UdiInfo, not from the stored value slots.
        if(NativeDevInfoProperty.getXmlTags()[index].equalsIgnoreCase("udi")) {
            writer.writeSafe(NativeDevInfoProperty.getUdiInfo(owner).getDeviceClass());
            writer.writeSafe(NativeDevInfoProperty.getUdiInfo(owner).getDeviceDescription());
            writer.writeSafe(NativeDevInfoProperty.getUdiInfo(owner).getDeviceModel());
            writer.writeSafe(NativeDevInfoProperty.getUdiInfo(owner).getUdiVersionString());
            writer.writeSafe(NativeDevInfoProperty.getUdiInfo(owner).getSerialNumber());
        } else if(NativeDevInfoProperty.getXmlTags()[index].endsWith("udi")) {
            // An add-on module's tag holds its slot and the four NON_TAG_VALUE slots after it
            // (class, description, name, version, serial number), appended in order.
            for(int i = index; i < index + 5; i++) {
                writer.writeSafe(owner.getValue(i));
            }
        } else {
            writer.write(owner.getValue(index));
        }
    }

    protected  void writeName(SafeFileWriter writer) {
        writer.write(ROOT_TAG);
    }

    /**
     * The tag index doubles as the value index. The tag table and the value list must therefore
     * keep the same length and order. For example, with no add-on module and the flag off, index
     * 10 is "udi", indices 11 to 14 are skipped, and 15 to 17 are time, timezone and date.
     */
    protected  void writeBody(SafeFileWriter writer) {
        String[] tagNames = getTagNames();
        for(int i = 0; i < tagNames.length; i ++) {
            // Entries marked NON_TAG_VALUE are written as part of the preceding tag
            if(!tagNames[i].equals("NON_TAG_VALUE")) {
                printOpenTag(writer, tagNames[i]);
                writeItem(writer, i);
                printCloseTag(writer, tagNames[i]);
            }
        }
    }
};
