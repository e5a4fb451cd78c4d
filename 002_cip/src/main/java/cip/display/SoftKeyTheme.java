package cip.display;

/**
 * The softkey images of a theme: a key as it normally shows, held down,
 * disabled, and selected (the "more" key).
 */
public final class SoftKeyTheme extends SkinComponent {
  public final NativeImage normalImage;
  public final NativeImage heldImage;
  public final NativeImage inactiveImage;
  public final NativeImage selectedImage;

  public SoftKeyTheme(NativeImage softKey, NativeImage softKeyDown, NativeImage softKeyDisabled, NativeImage softKeyMore) {
    this.normalImage = softKey;
    this.heldImage = softKeyDown;
    this.inactiveImage = softKeyDisabled;
    this.selectedImage = softKeyMore;
  }

  /** Some images are SkinResources' own (released there); the renderer cache keeps the rest. */
  public void dispose() {
  }
}
