package app.display;

/**
 * This class is designed to reflect a position where we're currently entering
 * text, and is capable of rendering the current text string with the cursor in
 * the correct position.
 */
public class TextCursor {
  /**
   * starting and ending positions of the displayed text
   */
  private int selStart = 0;
  private int selEnd = Integer.MAX_VALUE;

  /**
   * current cursor position within the source
   */
  public int cursor = 0;


  public static final int ACTION_INSERT = 0;
  public static final int ACTION_SHIFT_LEFT = 1;
  public static final int ACTION_SHIFT_RIGHT = 2;
  public static final int ACTION_DELETE = 3;
  public static final int ACTION_CLEAR = 4;

  /**
   * marks that no character is to be inserted
   */
  public static final char NULL_CHAR = (char)0;

  /**
   * block size, in number of characters
   */
  public static int blockSize = 32;

  /**
   * maximum entry size
   */
  public static int maxSize = 256;

  /**
   * use for navigating the cursor
   */
  public static final int DIRECTION_LEFT = 0;
  public static final int DIRECTION_RIGHT = 1;

  /**
   * cursor character while preview is in focus
   */
  private static final String CURSOR_MARK = "_";

  private Renderable source;

  /**
   * constructor
   *
   * @param source the component whose text we are editing
   */
  public TextCursor(Renderable source) {
    this.source = source;
  }

  /**
   * we are passed the actions that result from various types of cursor
   * manipulation and need to act on them.  This is the heart of the editing
   * logic for entry on the keypad.
   *
   * @param action maps a particular cursor state to the type of edit
   */
  public void handleKey(int action) {
    switch (action) {
      case ACTION_INSERT:
        //if selection and text cursor are lined up, move them over and scroll
        if (cursor == selEnd) {
          selStart++;
          cursor++;
          selEnd++;
          adjustSelection(TextCursor.DIRECTION_RIGHT);
        }
        else {
          //just increment the cursor and defer the size adjust
          cursor++;
          adjustSelection(TextCursor.DIRECTION_LEFT);
        }
        break;
      case ACTION_SHIFT_LEFT:
        if (cursor == selEnd) {
          break;
        }

        if (canExpandEnd()) {
          adjustSelection(TextCursor.DIRECTION_LEFT);
        }
        else if (hasStartSelection()) { //tighten the selection if possible
          shrinkStart();
          shrinkEnd();
          adjustSelection(TextCursor.DIRECTION_RIGHT);
        }
        else { //nothing but cursor
          adjustSelection(TextCursor.DIRECTION_LEFT);
        }
        break;
      case ACTION_SHIFT_RIGHT:
        // The cursor never goes below 0.
        if (cursor > 0) {
          cursor--;
        }

        if (canExpandEnd()) {
          adjustSelection(TextCursor.DIRECTION_RIGHT);
        }
        else if (hasStartSelection()) { //tighten the selection if possible
          shrinkStart();
          shrinkEnd();
          adjustSelection(TextCursor.DIRECTION_RIGHT);
        }
        else { //nothing but cursor
          adjustSelection(TextCursor.DIRECTION_LEFT);
        }
        break;
      case ACTION_DELETE:
        // Advances the cursor, stopping at the text length. At the window's right edge, the start
        // and end also move right, each capped at the text length.
        if (cursor == selEnd) { //end of block, the selection moves along
          expandStart();
          expandEnd();

          if (cursor != source.getName4().length()) {
            cursor++;
          }

          adjustSelection(TextCursor.DIRECTION_LEFT);
        }
        else {
          if (cursor != source.getName4().length()) {
            cursor++;
          }
        }
        break;
      case ACTION_CLEAR:
        // Moves the cursor back, stopping at 0. At the window's left edge, the start and end also
        // move left, each stopping at 0.
        if (cursor == selStart) { //start of block, the selection moves along
          shrinkStart();
          shrinkEnd();

          if (cursor != 0) {
            cursor--;
          }

          adjustSelection(TextCursor.DIRECTION_LEFT);
        }
        else {
          if (cursor != 0) {
            cursor--;
          }
        }
        break;
    }
  }

  /**
   * goes off the size of the source text block
   *
   * call this whenever the cursor moves
   *
   * @param direction DIRECTION_LEFT or DIRECTION_RIGHT
   */
  public void adjustSelection(int direction) {
    if (!source.isReady() || (source.getPlacement() == null)) {
      return;
    }

    int pixelWidth = 0;
    // Widths index the preview, not the text: the preview has one extra entry, and index cursor is
    // the cursor mark.
    byte[] widthArray = source.getPlacement().charWidths(buildPreview());

    for (int i = 0; i < widthArray.length; i++) {
      pixelWidth += widthArray[i];
    }

    // If the whole preview is narrower than the limit, the window is left as it is.
    if (pixelWidth < source.getPlacement().getMetrics().getLimit()) {
      return;
    }

    int smallerSize = 0;

    if (direction == TextCursor.DIRECTION_LEFT) {
      int bowDown;

      // Walks left from the cursor while the running width stays under the limit. Example: with a
      // limit of 100, widths of 10, selStart 0 and cursor 12, it stops at 3 (90 + 10 is not under
      // 100), giving selStart 4 and selEnd 12.
      for (bowDown = cursor;
              (bowDown >= selStart)
                      && ((smallerSize + widthArray[bowDown]) < source.getPlacement().getMetrics().getLimit());
              smallerSize += widthArray[bowDown], bowDown--) {
        ;
      }

      // Everything from selStart to the cursor fits, so the leftover room is spent extending the
      // end to the right.
      if (bowDown == (selStart - 1)) {
        //shift back by a character, unless it's the end of the line
        if (cursor + 1 >= buildPreview().length()) {
          selEnd = cursor;
        }
        else {
          int shiftRight;

          for (shiftRight = cursor + 1;
                  (shiftRight < buildPreview().length())
                          && ((smallerSize + widthArray[shiftRight]) < source.getPlacement().getMetrics().getLimit());
                  smallerSize += widthArray[shiftRight], shiftRight++) {
            ;
          }

          selEnd = shiftRight - 1;
        }
      }
      else {
        selStart = bowDown + 1;
        selEnd = cursor;
      }
    }
    else if (direction == TextCursor.DIRECTION_RIGHT) {
      int skipBack;

      // Mirrors the left walk: moves right from the cursor up to selEnd while the width stays
      // under the limit.
      for (skipBack = cursor;
              (skipBack <= selEnd)
                      && ((smallerSize + widthArray[skipBack]) < source.getPlacement().getMetrics().getLimit());
              smallerSize += widthArray[skipBack], skipBack++) {
        ;
      }

      // Everything up to selEnd fits, so the leftover room is spent extending the start back
      // toward 0.
      if (skipBack == (selEnd + 1)) {
        //shift selStart back and accommodate
        if (cursor == 1) {
          selStart = cursor - 1;
        }
        else {
          int lastChar;

          for (lastChar = cursor - 1;
                  (lastChar >= 0)
                          && ((smallerSize + widthArray[lastChar]) < source.getPlacement().getMetrics().getLimit());
                  smallerSize += widthArray[lastChar], lastChar--) {
            ;
          }

          selStart = lastChar + 1;
        }
      }
      else {
        selStart = cursor;
        selEnd = skipBack - 1;
      }
    }

    // A window collapsed at position 0 goes back to the unbounded initial state.
    if ((cursor == 0) && (selEnd == 0)) {
      reset();
    }
  }

  /**
   * resets all the internal values for a new entry session
   */
  public void reset() {
    selStart = 0;
    cursor = 0;
    selEnd = Integer.MAX_VALUE;
  }

  /**
   * move the start or end of the current selection by one character,
   * staying within the text
   */
  void expandStart() {
    // These keep selStart and selEnd between 0 and the text length.
    if (selStart != source.getName4().length()) {
      selStart++;
    }
  }

  void shrinkStart() {
    if (selStart != 0) {
      selStart--;
    }
  }

  void expandEnd() {
    if (selEnd != source.getName4().length()) {
      selEnd++;
    }
  }

  void shrinkEnd() {
    if (selEnd != 0) {
      selEnd--;
    }
  }

  /**
   * check to see if the selection starts after the first character
   * @return true if the start can be moved back
   */
  public boolean hasStartSelection() {
    return (selStart > 0);
  }

    /**
     *
     * @return true if end can be expanded
     */
  public boolean canExpandEnd() {
    // The preview is one longer than the text, so this is true only while selEnd is below the text
    // length; it is never true while selEnd is unbounded.
    return (selEnd < (buildPreview().length() - 1));
  }

  /**
   * @return the value of the current block by putting together Strings.
   */
  private String buildPreview() {
    String before;
    String after;

    //split up the display by whole text and cursor position
    if (cursor > 0) {
      before = source.getName4().substring(0, cursor);
    }
    else {
      before = "";
    }
    if (source.getName4().length() > 0) {
      after = source.getName4().substring(cursor, source.getName4().length());
    }
    else {
      after = "";
    }

    //put the cursor mark between both parts
    return String.valueOf(new StringBuffer(String.valueOf(before)).append
            (CURSOR_MARK).append(after));
  }

  /**
   * implements the interface method to render the passed string with a cursor
   * however we want.
   *
   * use this instead of the regular render when we're on the preview and want
   * the cursor to show
   *
   * @return the current value of the preview at the current cursor position
   */
  /** The names the text entry rows give handleKey and render. */
  public void update(int action) {
    handleKey(action);
  }

  public String getDisplayText(boolean withCursor, boolean masked, char typ) {
    return render(withCursor, masked, typ);
  }

  public String renderWithCursor(char typ) {
    return render(true, false, typ);
  }

  /**
   * render the display value with a plain or 'masked' display, with the cursor
   * offset in the right spot
   *
   * @param withCursor if cursor should be rendered in string
   * @param masked if text occluded
   * @param typ character to insert at the cursor, or NULL_CHAR for none
   *
   * @return the rendered text
   */
  public String render(boolean withCursor, boolean masked, char typ) {
    if (masked) {
      String stars = new String();

      for (int i = 0; i < source.getName4().length(); i++) {
        stars = String.valueOf(String.valueOf(stars)).concat("*");
      }

      return stars;
    }

    String before;
    String after;

    //split up the display by whole text and cursor position
    if (cursor > 0) {
      before = source.getName4().substring((selStart > 0) ? selStart : 0, cursor);
    }
    else {
      before = "";
    }

    if (source.getName4().length() > 0) {
      after = source.getName4().substring(cursor, (selEnd < source.getName4().length()) ? selEnd :
              source.getName4().length());
    }
    else {
      after = "";
    }

    //add the newly-typed character if there is one
    return String.valueOf(new StringBuffer(String.valueOf(before)).append((typ != NULL_CHAR) ?
            String.valueOf(String.valueOf(typ)).concat("") : "").append(withCursor ? CURSOR_MARK : "").
            append(after));
  }

}
