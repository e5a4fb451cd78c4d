package cip.display;

/**
 * The backgrounds a call window draws its lines over, as its host (the call line theme) hands
 * them: normal, selected, and while a number is being entered.
 */
public abstract class SoftKeyHost extends SkinComponent {
  public final NativeImage normalBackground;
  public final NativeImage selectedBackground;
  public final NativeImage editBackground;

  protected SoftKeyHost(NativeImage normalBackground, NativeImage selectedBackground, NativeImage editBackground) {
    this.normalBackground = normalBackground;
    this.selectedBackground = selectedBackground;
    this.editBackground = editBackground;
  }
}
