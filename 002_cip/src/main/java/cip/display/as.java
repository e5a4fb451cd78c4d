package cip.display;

/**
 * The softkey images of a theme ("cip.g3.r2d.as"): a key as it normally shows, held down,
 * disabled, and selected (the "more" key).
 */
public final class as extends SkinComponent {
  public final NativeImage normalImage;
  public final NativeImage heldImage;
  public final NativeImage inactiveImage;
  public final NativeImage selectedImage;

  public as(NativeImage softKey, NativeImage softKeyDown, NativeImage softKeyDisabled, NativeImage softKeyMore) {
    this.normalImage = softKey;
    this.heldImage = softKeyDown;
    this.inactiveImage = softKeyDisabled;
    this.selectedImage = softKeyMore;
  }

  /** Some images are SkinResources' own (released there); the renderer cache keeps the rest. */
  public void dispose() {
  }
}
