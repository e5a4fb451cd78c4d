package cip.display;

/**
 * A theme of the skin (the images of an application view, the softkeys, the call line, the task
 * bar): what SkinResources.getTheme hands out, before it is cast to its kind.
 */
public abstract class Theme {
}
