/*
 * Builds and drives the item list of XSI menus. The main constructor turns each XML menu element
 * into a FeatureComponentWrapper appended to the host's last history entry. Icon items get the
 * StateId from IconCache's slot and dial macros get the dial icon, and the list then goes to the
 * host's navigation. setLevel activates an item by running its macro, setTitle2 fills the dial
 * number for the highlighted item, and handleKey combines a soft key URL with the selected item's
 * URL. Class objects used in exact-class checks are loaded on first use and cached in static
 * fields.
 */
package cip.service;

import cip.app.Feature;
import app.StateId;
import cip.comp.DataItem;
import cip.dir.DialItemData;
import app.ui.FeatureComponentWrapper;
import app.ui.MenuIcons;
import app.ui.Section;
import cip.util.ObjectList;
import cip.logger.LogLevel;
import cip.push.UriRegistry;
import cip.xsi.NotifyUri;
import cip.xsi.XmlIconMenuItemElement;
import cip.xsi.XmlMenuItemElement;
import cip.xsi.XmlSoftKeyElement;

import java.util.ListIterator;

final class XsiMenuResponse implements ViewCallback {
  /**
   * Shared placeholder that the graphic and icon menu responses hold until they build a real
   * delegate; they compare against it by identity.
   */
  static final ViewCallback noOpResponse = new NoOpHandler();
  private static final int NO_INDEX = -1;
  /**
   * Each of these Class fields is filled by loadClass the first time it is needed; the checks
   * compare with ==, so subclasses never match.
   */
  static Class dirEntryClass;
  static Class itemClass;
  static Class iconMenuItemClass;
  static Class softKeyClass;
  static Class stringClass;
  private final XsiResponse host;
  /**
   * Set by setLevel to the last in-range item activated.
   */
  private FeatureComponentWrapper selectedItem = null;

  XsiMenuResponse(XmlMenuItemElement[] elements, String prompt, XsiResponse response) {
    // Items are appended in place to the list already held as the host history's last entry.
    ObjectList items = response.getHistory().getLastEntry();

    for(int index = 0; index < elements.length; ++index) {
      FeatureComponentWrapper item;
      if(elements[index].getClass() == (iconMenuItemClass == null?(iconMenuItemClass = loadClass("cip.xsi.XmlIconMenuItemElement")):iconMenuItemClass)) {
        int iconIndex = ((XmlIconMenuItemElement)elements[index]).getIconIndex();
        // An icon index of -1 or lower means no icon; slotAt can still give null for an empty or
        // out-of-range slot, and the item then gets null as its icon.
        if(ServiceUtil.isSupported() && iconIndex > -1) {
          StateId icon = IconCache.slotAt(iconIndex);
          item = new FeatureComponentWrapper(icon, elements[index].getName(), elements[index].getUrl(), itemClass == null?(itemClass = loadClass("cip.service.XsiServiceFactory")):itemClass, prompt, response.getFormContext().getContext());
        } else {
          item = new FeatureComponentWrapper(elements[index].getName(), elements[index].getUrl(), itemClass == null?(itemClass = loadClass("cip.service.XsiServiceFactory")):itemClass, prompt, response.getFormContext().getContext());
        }
      } else if(this.hasDialMacro(elements[index].getUrl())) {
        String url = elements[index].getUrl();
        // The prefix is DialLine: only when the URL starts with it and Dial: otherwise, even when
        // the macro matched through another URI. Example: "Dial:None555" lower-cases to find
        // "none" at index 5, so the URL becomes "Dial:555".
        String prefix = elements[index].getUrl().startsWith("DialLine:")?"DialLine:":"Dial:";
        // a "none" right after the dial prefix is cut out of the number
        if(url.toLowerCase().indexOf("none", prefix.length()) == prefix.length()) {
          String head = String.valueOf(prefix);
          String tail = String.valueOf(elements[index].getUrl().substring(prefix.length() + "none".length()));
          url = (new StringBuffer(5 + head.length() + tail.length())).append(head).append(tail).toString();
        }

        item = new FeatureComponentWrapper(MenuIcons.DIAL, elements[index].getName(), url, itemClass == null?(itemClass = loadClass("cip.service.XsiServiceFactory")):itemClass, prompt, response.getFormContext().getContext());
      } else {
        item = new FeatureComponentWrapper(elements[index].getName(), elements[index].getUrl(), itemClass == null?(itemClass = loadClass("cip.service.XsiServiceFactory")):itemClass, prompt, response.getFormContext().getContext());
      }

      // Each item is prepared and attached to the display before it joins the list.
      item.getDelegate().prepare();
      item.attachTo(response.getDisplay());
      items.addLast(item);
    }

    this.host = response;
    response.setNavigation(items, false);
  }

  /**
   * Reuses the section's items as they are and builds no wrappers.
   */
  XsiMenuResponse(Section section, XsiResponse response) {
    this.host = response;
    response.setNavigation(section.items, false);
  }

  public void clear() {
    this.host.getFocusedItem().changed();
  }

  public void refresh() {
    this.host.clearScreen();
    this.host.dialNumber("");
  }

  public void setLevel(int index) {
    ObjectList items = this.host.getHistory().getLastEntry();
    // Indexes outside the list are ignored and leave selectedItem unchanged, e.g. index 3 in a
    // list of three.
    if(index >= 0 && index < items.size()) {
      this.selectedItem = (FeatureComponentWrapper)items.get(index);
      // The data is read through toString(), so data of any type reaches the macro parser; an
      // empty result does nothing.
      String macro = this.selectedItem.data.toString();
      if(!macro.equals("")) {
        MacroParser parser = new MacroParser(macro);
        if(parser.isValid()) {
          ListIterator uris = parser.getUris().listIterator();

          while(uris.hasNext()) {
            String uri = (String)uris.next();
            // web links are opened by the host, other URIs are dispatched
            if(!uri.startsWith("http:") && !uri.startsWith("https:")) {
              UriRegistry.dispatch(uri);
            } else {
              this.host.navigateTo(uri);
            }
          }
        } else if(Log.isEnabled(LogLevel.DEBUG)) {
          Log.logger.debug(this.getClass().getName(), "?", String.valueOf(String.valueOf((new StringBuffer("XsiMenuResponse::activate--(Macro:(")).append(macro).append(")is INVALID").append(")\n"))));
        }
      }

    }
  }

  public void setText(String name) {
    // Only FeatureComponentWrapper values are re-attached to the display and cleared; any other
    // cached value is ignored.
    Object value = this.host.getCachedValue(name);
    if(value instanceof FeatureComponentWrapper) {
      ((FeatureComponentWrapper)value).attachTo(this.host.getDisplay());
      ((FeatureComponentWrapper)value).clearComponent();
    }

  }

  /**
   * An entry of the page's own (not a FeatureComponentWrapper: the Messages page's call history
   * entry) passes nothing. Data of class cip.dir.DialItemData passes its number field, and string
   * macros pass the digits after each Dial: or SendDigits: URI. DialLine: URIs pass nothing here.
   * Any other data passes an empty number.
   */
  public void setTitle2(String name) {
    FeatureComponentWrapper entry = this.host.getCachedRequest(name);
    if(entry == null) {
      return;
    }
    Object data = entry.data;
    if(data.getClass() == (dirEntryClass == null?(dirEntryClass = loadClass("cip.dir.DialItemData")):dirEntryClass)) {
      this.host.dialNumber(((DialItemData)data).number);
    } else if(data.getClass() == (stringClass == null?(stringClass = loadClass("java.lang.String")):stringClass)) {
      String macro = (String)data;
      if(!macro.equals("")) {
        MacroParser parser = new MacroParser(macro);
        if(parser.isValid()) {
          ListIterator uris = parser.getUris().listIterator();

          while(uris.hasNext()) {
            String uri = (String)uris.next();
            // dialNumber is called once for each matching URI, in macro order.
            if(uri.startsWith("Dial:")) {
              this.host.dialNumber(uri.substring("Dial:".length()));
            }

            if(uri.startsWith("SendDigits:")) {
              this.host.dialNumber(uri.substring("SendDigits:".length()));
            }
          }
        } else if(Log.isEnabled(LogLevel.DEBUG)) {
          Log.logger.debug(this.getClass().getName(), "?", String.valueOf(String.valueOf((new StringBuffer("XsiMenuResponse::highlite--(Macro:(")).append(macro).append(")is INVALID").append(")\n"))));
        }
      }

    } else {
      this.host.dialNumber("");
    }
  }

  public void setLabel(String name) {
  }

  /**
   * Only soft keys carrying XmlSoftKeyElement data are handled. Mode 2 takes the key's down URL
   * and mode 4 its URL, while any other mode leaves the URL empty and returns false. The result is
   * true only when a URI was dispatched or a page was navigated to.
   */
  public boolean handleKey(Feature feature, int mode) {
    String keyUrl = "";
    Object data = feature.getData();
    if(data.getClass() == (softKeyClass == null?(softKeyClass = loadClass("cip.xsi.XmlSoftKeyElement")):softKeyClass)) {
      if(mode == 2) {
        keyUrl = ((XmlSoftKeyElement)data).getUrlDown();
      } else if(mode == 4) {
        keyUrl = ((XmlSoftKeyElement)data).getUrl();
      }

      if(!keyUrl.equals("")) {
        FeatureComponentWrapper selected = this.host.getCachedRequest(this.host.getSessionUrl());
        // The selected item must hold a plain String macro; any other data leaves the key
        // unhandled.
        if(selected != null && selected.data.getClass() == (stringClass == null?(stringClass = loadClass("java.lang.String")):stringClass)) {
          String itemUrl = (String)selected.data;
          MacroParser itemMacro = new MacroParser(itemUrl);
          MacroParser keyMacro = new MacroParser(keyUrl);
          // the soft key and the selected item are combined only when each holds a single URI
          if(itemMacro.isValid() && keyMacro.isValid() && itemMacro.getUris().size() <= 1 && keyMacro.getUris().size() <= 1) {
            Url url;
            NotifyUri notify;
            if(!keyUrl.startsWith("http:") && !keyUrl.startsWith("https:")) {
              if(!itemUrl.startsWith("http:") && !itemUrl.startsWith("https:") || !keyUrl.startsWith("QueryStringParam:")) {
                // A Notify: key takes precedence over a Notify: item; either way the other side's
                // QueryStringParam text is added as a parameter.
                if(keyUrl.startsWith("Notify:")) {
                  notify = new NotifyUri(keyUrl);
                  if(itemUrl.startsWith("QueryStringParam:")) {
                    notify.addParam(itemUrl.substring("QueryStringParam:".length()));
                  }

                  UriRegistry.dispatch(notify.buildUri());
                  return true;
                }

                if(itemUrl.startsWith("Notify:")) {
                  notify = new NotifyUri(itemUrl);
                  if(keyUrl.startsWith("QueryStringParam:")) {
                    notify.addParam(keyUrl.substring("QueryStringParam:".length()));
                  }

                  UriRegistry.dispatch(notify.buildUri());
                  return true;
                }
              } else {
                url = new Url(itemUrl);
                url.removeParam(keyUrl.substring("QueryStringParam:".length()));
                this.host.navigateTo(url.buildUrl());
                return true;
              }
            } else {
              // A web soft key URL wins: it is opened after removeParam is called with the item's
              // QueryStringParam text, if there is one.
              url = new Url(keyUrl);
              if(itemUrl.startsWith("QueryStringParam:")) {
                url.removeParam(itemUrl.substring("QueryStringParam:".length()));
              }

              this.host.navigateTo(url.buildUrl());
              return true;
            }
          }
        }
      }
    }

    // Also reached when neither URI is a web or Notify: URI, e.g. two DialLine: URIs.
    return false;
  }

  /**
   * True when the macro is valid and any of its URIs starts with Dial:, DialLine: or SendDigits:;
   * an empty or invalid macro gives false.
   */
  private final boolean hasDialMacro(String macro) {
    if(macro.equals("")) {
      return false;
    } else {
      MacroParser parser = new MacroParser(macro);
      if(!parser.isValid()) {
        return false;
      } else {
        ListIterator uris = parser.getUris().listIterator();

        String uri;
        do {
          if(!uris.hasNext()) {
            return false;
          }

          uri = (String)uris.next();
        } while(!uri.startsWith("Dial:") && !uri.startsWith("DialLine:") && !uri.startsWith("SendDigits:"));

        return true;
      }
    }
  }

  static Class loadClass(String className) {
    try {
      return Class.forName(className);
    } catch (ClassNotFoundException e) {
      // The checked exception becomes an error with the same message, so the inline lazy loads
      // above need no try blocks.
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
}
