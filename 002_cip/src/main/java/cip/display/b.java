package cip.display;

/**
 * The task bar images of an application ("cip.g3.r2d.b"): its icon, bubble and tab.
 */
public final class b extends SkinComponent {
  public final NativeImage taskIcon;
  public final NativeImage taskBubble;
  public final NativeImage taskTab;

  public b(NativeImage taskIcon, NativeImage taskBubble, NativeImage taskTab) {
    this.taskIcon = taskIcon;
    this.taskBubble = taskBubble;
    this.taskTab = taskTab;
  }

  /** Some images are SkinResources' own (released there); the renderer cache keeps the rest. */
  public void dispose() {
  }
}
