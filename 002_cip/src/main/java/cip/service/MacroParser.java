package cip.service;

import cip.util.StringUtil;

import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;

public final class MacroParser {
  private final List uris;
  private boolean valid;
  private static final int MAX_URIS = 3;
  private static final int MIN_URIS = 1;
  private static final String SEPARATOR = ";";
  private static final int HTTP_LIMIT = 1;

  public MacroParser(String url) {
    valid = false;
    uris = new LinkedList();
    parse(url);
  }

  private void parse(String macroUris) {
    // Any empty pieces returned by the split are skipped.
    final String[] list = (StringUtil.split(macroUris, SEPARATOR.charAt(0)));
    for (int counter = 0; counter < list.length; ++counter) {
      if (list[counter].equals("")) {
        // Do not add the substring
        continue;
      }
      else {
        uris.add(list[counter]);
      }
    }
    int totalHttp = 0;
    ListIterator uriList = uris.listIterator();
    while (uriList.hasNext()) {
      String destination = ((String) uriList.next());
      if (destination.startsWith("http:") || destination.startsWith("https:")) {
        ++totalHttp;
      }
    }
    if (totalHttp > HTTP_LIMIT) {
      Log.logger.error(getClass().getName(), "?",
          "XsiMacro::split--(" + "Macro:(" + macroUris + ")" + "contains more than " + HTTP_LIMIT
          + " HTTP/HTTPS Uri" + "),WILL NOT EXECUTE\n");
      valid = false;
      return;
    }
    else {
      // Check whether the HTTP/HTTPS URI is the last element
      if (totalHttp > 0) {
        // If the last entry is already http/https, no merging is needed.
        String destination = ((String) uris.get(uris.size() - 1));
        int httpStart = 0;
        if (!(destination.startsWith("http:") || destination.startsWith("https:"))) {
          // The HTTP/HTTPS URI is not last; find its position
          for (int counter = uris.size() - 1; counter >= 0; --counter) {
            destination = ((String) uris.get(counter));
            if (isHttpUri(destination)) {
              httpStart = counter;
              break;
            }
          }
          // Append the elements that follow it to the HTTP/HTTPS entry
          for (int counter = httpStart + 1; counter < uris.size(); ++counter) {
            // Everything after the HTTP entry is treated as part of its URL. With httpStart 1 and
            // size 3, entry 1 becomes entry1 + ";" + entry2.
            uris.set(httpStart, (((String) uris.get(httpStart)) + SEPARATOR
                + ((String) uris.get(counter))));
          }
          // Drop the elements that were appended
          while (uris.size() != (httpStart + 1)) {
            uris.remove(uris.size() - 1);
          }
        }
      }
    }
    // For example, "a;b;c;d" leaves 4 URIs and is invalid, and input whose pieces are all empty
    // leaves 0.
    if (uris.size() > MAX_URIS || uris.size() < MIN_URIS) {
      Log.logger.error(getClass().getName(), "?", "XsiMacro::split--(" + "Macro:(" + macroUris
          + ")" + "contains too few or too many Uris" + "),WILL NOT EXECUTE\n");
      valid = false;
      return;
    }
    else {
      // If split successfully
      valid = true;
    }
  }

  public List getUris() {
    return uris;
  }

  public static boolean isCompoundMacro(String macroUris) {
    boolean value = false;
    if ((macroUris.indexOf(SEPARATOR) != -1) && !isHttpUri(macroUris)) {
      value = true;
    }
    return value;
  }

  private static boolean isHttpUri(String uri) {
    boolean value = false;
    if (uri.startsWith("http:") || uri.startsWith("https:")) {
      value = true;
    }
    return value;
  }

  public boolean isValid() {
    return valid;
  }
}
