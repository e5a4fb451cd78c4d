package cip.display;

/**
 * The call line images: the line view, the call bubbles (normal, selected,
 * dialing; a call window's backgrounds) and the full display image.
 */
public final class CallLineTheme extends SoftKeyHost {
  public final NativeImage lineView;
  public final NativeImage callBubble;
  public final NativeImage callBubbleSelected;
  public final NativeImage callBubbleDial;
  public final NativeImage lineFullDisplay;

  public CallLineTheme(NativeImage lineView, NativeImage callBubble, NativeImage callBubbleSelected, NativeImage callBubbleDial,
      NativeImage lineFullDisplay) {
    super(callBubble, callBubbleSelected, callBubbleDial);
    this.lineView = lineView;
    this.callBubble = callBubble;
    this.callBubbleSelected = callBubbleSelected;
    this.callBubbleDial = callBubbleDial;
    this.lineFullDisplay = lineFullDisplay;
  }

  /** The images are SkinResources' own, released there. */
  public void dispose() {
  }
}
