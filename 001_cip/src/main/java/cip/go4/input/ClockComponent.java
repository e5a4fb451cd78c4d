package cip.go4.input;

/**
 * The id generator under the name the XSI directory uses: createName() = nextId().
 */
public final class ClockComponent extends IdGenerator {
  public static final ClockComponent INSTANCE = new ClockComponent();

  public int createName() {
    return nextId();
  }
}
