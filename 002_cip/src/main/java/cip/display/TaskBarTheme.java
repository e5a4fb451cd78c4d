package cip.display;

/**
 * The task bar images of an application: its icon, bubble and tab.
 */
public final class TaskBarTheme extends SkinComponent {
  public final NativeImage taskIcon;
  public final NativeImage taskBubble;
  public final NativeImage taskTab;

  public TaskBarTheme(NativeImage taskIcon, NativeImage taskBubble, NativeImage taskTab) {
    this.taskIcon = taskIcon;
    this.taskBubble = taskBubble;
    this.taskTab = taskTab;
  }

  /** Some images are SkinResources' own (released there); the renderer cache keeps the rest. */
  public void dispose() {
  }
}
