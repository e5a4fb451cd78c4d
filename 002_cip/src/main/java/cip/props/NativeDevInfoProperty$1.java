package cip.props;

import cip.net.io.LineFileWriter;
import ipphone.xml.TagListElement;

/**
 * Writes a DeviceInformation root with one element per tag, skipping NON_TAG_VALUE slots.
 */
class NativeDevInfoProperty$1 extends TagListElement {
    private static final String ROOT_TAG = "DeviceInformation";
    private final NativeDevInfoProperty owner;

   NativeDevInfoProperty$1(NativeDevInfoProperty oo) {
       owner = oo;
   }

    protected  String[] getTagNames() {
        return NativeDevInfoProperty.getXmlTags();
    }

    protected  void writeItem(LineFileWriter writer, int index) {
        // The "udi" element holds the five UdiInfo values appended in order. They come straight
        // from UdiInfo, not from the stored slots.
        if(NativeDevInfoProperty.getXmlTags()[index].equalsIgnoreCase("udi")) {
            writer.append(NativeDevInfoProperty.getUdiInfo(owner).getDeviceClass());
            writer.append(NativeDevInfoProperty.getUdiInfo(owner).getDeviceDescription());
            writer.append(NativeDevInfoProperty.getUdiInfo(owner).getDeviceModel());
            writer.append(NativeDevInfoProperty.getUdiInfo(owner).getUdiVersionString());
            writer.append(NativeDevInfoProperty.getUdiInfo(owner).getSerialNumber());
        } else {
            writer.write(owner.getValue(index));
        }
    }

    protected  void writeRootTag(LineFileWriter writer) {
        writer.write(ROOT_TAG);
    }

    protected  void writeBody(LineFileWriter writer) {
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
