package app.display;

import cip.display.NativeImage;
import cip.display.SkinResources;

import java.util.Hashtable;

/**
 * The skin images of the app.display widgets, taken from the skin (cip.display.SkinResources):
 * the slider's track and thumb, and the theme objects by class and type.
 */
public final class AgwRegions {
  public static NativeImage sliderTrack = SkinResources.SLIDER_BAR;
  public static NativeImage sliderThumb = SkinResources.SLIDER_MARKER;

  private static final Hashtable themes = new Hashtable();

  private AgwRegions() {
  }

  /**
   * The theme object of class cls for type (built once): the task bar images of an application
   * (first its icon, second the unselected bubble, third the selected tab, from the skin's
   * cip.display.TaskBarTheme) for ResourceTriple, else the skin's own theme of that class.
   */
  public static synchronized Object getResource(Class cls, int type) {
    if (cls != ResourceTriple.class)
      return SkinResources.getTheme(cls, type);
    Integer key = new Integer(type);
    ResourceTriple result = (ResourceTriple) themes.get(key);
    cip.display.TaskBarTheme skin = (cip.display.TaskBarTheme) SkinResources.getTheme(cip.display.TaskBarTheme.class, type);
    // built again once the skin is (the display module loaded again after a restart)
    if (result == null || result.third != skin.taskTab) {
      result = new ResourceTriple(skin.taskIcon, skin.taskBubble, skin.taskTab);
      themes.put(key, result);
    }
    return result;
  }
}
