/*
 * One Glyph element of the sidecar font XML, exposing the id, w, h and b attributes through typed
 * getters; getXmlNodeMap declares the same four attributes for the parser, with w and h read as
 * integers.
 */
package cip.sidecar;

import ipphone.xml.BaseItem;
import ipphone.xml.LabeledItem;
import ipphone.xml.NumericItem;
import ipphone.xml.PathKey;
import ipphone.xml.XmlElement;

public final class NewXmlGlyphElement extends XmlElement {
   private final static String ID = "id";
   private final static String W = "w";
   private final static String H = "h";
   private final static String B = "b";

   public final String getID() { return getStringAttribute(ID); }
   public final int getW() { return getIntegerAttribute(W); }
   public final int getH() { return getIntegerAttribute(H); }
   /**
    * Returns the b attribute, which SidecarFontProperty.loadGlyphs copies into its chunk array.
    */
   public final String get() { return getStringAttribute(B); }
    

   protected final BaseItem[] getXmlNodeMap() {
      return new BaseItem[] {
         new LabeledItem(ID, true, 0, 4),
         new NumericItem(W, true, 0, 255),
         new NumericItem(H, true, 0, 255),
         new LabeledItem(B, true, 1, 44)
      };
   }

   public NewXmlGlyphElement(PathKey path) {
      super(path);
   }

}
