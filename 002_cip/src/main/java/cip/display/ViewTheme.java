package cip.display;

/**
 * The theme of an application view: its background view, list bubbles, full
 * display image, icon and up to nine layers.
 */
public final class ViewTheme extends app.display.LayerSet {
  public final Drawable view;
  public final NativeImage bubble;
  public final NativeImage bubbleSelected;
  public final NativeImage fullDisplay;
  public final NativeImage icon;
  public final Drawable[] layers;
  /** What a slot of the view shows while it is not active: the view's selected-bubble image. */
  public final NativeImage overlayImage;

  public ViewTheme(Drawable view, NativeImage bubble, NativeImage bubbleSelected, NativeImage fullDisplay, NativeImage icon,
      Drawable layer1, Drawable layer2, Drawable layer3, Drawable layer4, Drawable layer5, Drawable layer6,
      Drawable layer7, Drawable layer8, Drawable layer9) {
    // a list row's skin info: the bubble normally, the selected bubble when focused or pressed
    super(bubble, bubbleSelected, bubbleSelected);
    this.view = view;
    this.bubble = bubble;
    this.bubbleSelected = bubbleSelected;
    this.overlayImage = bubbleSelected;
    this.fullDisplay = fullDisplay;
    this.icon = icon;
    this.layers = new Drawable[] {layer1, layer2, layer3, layer4, layer5, layer6, layer7, layer8, layer9};
  }

  /** Some images are SkinResources' own (released there); the renderer cache keeps the rest. */
  public void dispose() {
  }
}
