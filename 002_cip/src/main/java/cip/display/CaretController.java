package cip.display;

/**
 * The caret of a one-line text entry and the part of the text that fits the entry's width.
 * apply tells it what the owner did to the text: 0 inserted a character before the caret,
 * 1 removed the character at the caret, 2 removed the one before it, 3 moves the caret one
 * character right, 4 one character left.
 */
public class CaretController {
  public static final int DIAL_MAX_LENGTH = 32;
  public static final int DEFAULT_MAX_LENGTH = 64;
  /** Characters that the entry shows at once. */
  private static final int VISIBLE_LENGTH = 24;

  /** The text the caret moves in. */
  public interface Owner {
    public String getDisplayedText();
  }

  public int position;
  private int offset;
  private final Owner owner;

  public CaretController(Owner owner) {
    this.owner = owner;
  }

  public void apply(int op) {
    int length = owner.getDisplayedText().length();
    switch (op) {
      case 0: position++; break;
      case 2: position--; break;
      case 3: position++; break;
      case 4: position--; break;
    }
    position = Math.max(0, Math.min(position, length));
    if (position < offset) {
      offset = position;
    } else if (position > offset + VISIBLE_LENGTH) {
      offset = position - VISIBLE_LENGTH;
    }
    offset = Math.max(0, Math.min(offset, Math.max(0, length - VISIBLE_LENGTH)));
  }

  public void setOffset(int offset) {
    this.offset = offset;
  }

  public void reset() {
    position = 0;
    offset = 0;
  }

  /** The shown part of the text, with a character still being chosen at the caret. */
  public String getVisibleText(char pending) {
    String text = owner.getDisplayedText();
    if (pending != '\0') {
      text = text.substring(0, position) + pending + text.substring(position);
    }
    return text.substring(Math.min(offset, text.length()), Math.min(offset + VISIBLE_LENGTH, text.length()));
  }

  public boolean hasHiddenLeft() {
    return offset > 0;
  }

  public boolean hasHiddenRight() {
    return offset + VISIBLE_LENGTH < owner.getDisplayedText().length();
  }
}
