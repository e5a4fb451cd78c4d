/*
 * Base for displayable XML documents: it maps a Title element, a Prompt, SoftKeyItem elements and
 * five attributes (appId and four app-event handlers), and exposes typed getters over them.
 * Subclasses extend the map by concatenating their own nodes onto super.getXmlNodeMap(). Most
 * string getters turn an IllegalArgumentException from the lookup into an empty string.
 * appFocusGained is plain state that callers set and read; it is not taken from the XML.
 */
package cip.xsi;

import ipphone.xml.XmlDocument;
import ipphone.xml.XmlValueBase;
import ipphone.xml.XmlBoundedNode;
import ipphone.xml.ReflectiveElementFactory;
import ipphone.xml.BaseItem;
import ipphone.xml.LabeledItem;
import ipphone.xml.LabeledElementFactory;
import ipphone.xml.PathKey;

public abstract class XmlDisplayableObject extends XmlDocument {
  private static final String TITLE = "Title";
  private static final String PROMPT = "Prompt";
  private static final String SOFTKEY_ITEM = "SoftKeyItem";
  private static final String APPID = "appId";
  private static final String ON_APP_FOCUS_LOST = "onAppFocusLost";
  private static final String ON_APP_FOCUS_GAINED = "onAppFocusGained";
  private static final String ON_APP_MINIMIZED = "onAppMinimized";
  private static final String ON_APP_CLOSED = "onAppClosed";
  /**
   * Starts false on each new object and changes only through setAppFocusGained.
   */
  private boolean appFocusGained = false;

  /**
   * Not final, so subclasses can call it and append their own entries with BaseItem.concat.
   */
  protected BaseItem[] getXmlNodeMap() {
    return new BaseItem[] {
        new LabeledElementFactory(TITLE, XmlTitleElement.class, 0, 1, 0,
            32),
        new XmlBoundedNode(PROMPT, false, 0, 32, ""),
        new ReflectiveElementFactory(SOFTKEY_ITEM, XmlSoftKeyElement.class, 0,
            16),
        new LabeledItem(APPID, false, 1,
            64),
        new LabeledItem(ON_APP_FOCUS_LOST, false, 1,
            256),
        new LabeledItem(ON_APP_FOCUS_GAINED, false, 1,
            256),
        new LabeledItem(ON_APP_MINIMIZED, false, 1,
            256),
        new LabeledItem(ON_APP_CLOSED, false, 1,
            256) };
  }

  /**
   * Yields the empty string both when getElement returns null because no Title is present and when
   * the lookup throws IllegalArgumentException.
   */
  public final String getTitle() {
    try {
      final XmlTitleElement element = (XmlTitleElement) getElement(TITLE);
      return element != null ? element.getTitle() : "";
    } catch (final IllegalArgumentException e) {
      return "";
    }
  }
  
  /**
   * Unlike getTitle, this passes a null element and any exception from the lookup straight to the
   * caller.
   */
  public final XmlTitleElement getTitleElement() {
    return (XmlTitleElement) getElement(TITLE);
  }

  public final String getPrompt() {
    try {
      return getStringElement(PROMPT);
    } catch (final IllegalArgumentException e) {
      return "";
    }
  }

  /**
   * Copies the elements into a typed array, and an element of another type would make arraycopy
   * throw ArrayStoreException.
   */
  public final XmlSoftKeyElement[] getSoftKeys() {
    final Object[] objectArray = getElements(SOFTKEY_ITEM).toArray();
    final XmlSoftKeyElement[] typedValues = new XmlSoftKeyElement[objectArray.length];
    System.arraycopy(objectArray, 0, typedValues, 0, objectArray.length);
    return typedValues;
  }

  /**
   * Each attribute getter reads an IllegalArgumentException from the lookup as an empty string.
   */
  public final String getAppId() {
    try {
      return getStringAttribute(APPID);
    } catch (final IllegalArgumentException e) {
      return "";
    }
  }

  public final String getOnAppFocusLost() {
    try {
      return getStringAttribute(ON_APP_FOCUS_LOST);
    } catch (final IllegalArgumentException e) {
      return "";
    }
  }

  public final String getOnAppFocusGained() {
    try {
      return getStringAttribute(ON_APP_FOCUS_GAINED);
    } catch (final IllegalArgumentException e) {
      return "";
    }
  }

  public final String getOnAppMinimized() {
    try {
      return getStringAttribute(ON_APP_MINIMIZED);
    } catch (final IllegalArgumentException e) {
      return "";
    }
  }

  public final String getOnAppClosed() {
    try {
      return getStringAttribute(ON_APP_CLOSED);
    } catch (final IllegalArgumentException e) {
      return "";
    }
  }

  public final boolean getAppFocusGained() {
    return appFocusGained;
  }

  public final void setAppFocusGained(final boolean focus) {
    appFocusGained = focus;
  }

  public XmlDisplayableObject(final PathKey pathKey) {
    super(pathKey);
  }

  public XmlDisplayableObject(final PathKey pathKey, final XmlValueBase source) {
    super(pathKey, source);
  }

}
