/*
 * XML document type for the sidecar font. On top of the base node map it registers a reflective
 * factory that turns each Glyph element into a NewXmlGlyphElement, and getGlyphItemIter walks
 * those elements for SidecarFontProperty.loadGlyphs.
 */
package cip.sidecar;

import ipphone.xml.BaseItem;
import ipphone.xml.PathKey;
import ipphone.xml.ReflectiveElementFactory;
import ipphone.xml.XmlDocument;

import java.util.Iterator;

public final class NewXmlGlyphObject extends XmlDocument {
   /**
    * loadGlyphs accepts only arrays of exactly this length and pads the slots it does not fill.
    */
   public static final int MAX_GLYPHS = 256;
   private static final String GLYPH_ITEM = "Glyph";

   public final NewXmlGlyphElement getGlyphItems() {
      return (NewXmlGlyphElement)getElement(GLYPH_ITEM);
   }
   
   public Iterator getGlyphItemIter() {
      return getElements(GLYPH_ITEM).iterator();
   }

   /**
    * The element class is loaded by name on first use and cached in glyphElementClass for later
    * calls.
    */
   protected final BaseItem[] getXmlNodeMap() {
      return BaseItem.concat(super.getXmlNodeMap(),
                                         new BaseItem[] {
                                    new ReflectiveElementFactory(
                                                        GLYPH_ITEM,
                                            glyphElementClass == null
                                          ? (glyphElementClass
                                                  = classForName("cip.sidecar.NewXmlGlyphElement"))
                                          : glyphElementClass,
                                                                 0,
                                                                 MAX_GLYPHS)});
   }
   
    static Class glyphElementClass;      

   public NewXmlGlyphObject(PathKey path) {
      super(path);
   }

   /**
    * A missing class surfaces as NoClassDefFoundError, an unchecked error, instead of a checked
    * exception.
    */
   static Class classForName(String className) {
      try {
         return Class.forName(className);
      } catch (ClassNotFoundException e) {
         throw new NoClassDefFoundError(e.getMessage());
      }
   }
    
}
