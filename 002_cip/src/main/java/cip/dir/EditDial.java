package cip.dir;

import app.AppEntry;
import app.TaskBarModel;
import cip.app.Feature;
import cip.app.KeyEvent;
import cip.app.ViewChangeListener;
import cip.comp.ComponentContext2;
import cip.display.CaretController;
import app.display.PaletteColor;
import cip.display.InputListener;
import cip.display.KateWidget;
import cip.display.KeyHandler;
import cip.display.OptionButton;
import cip.display.Point;
import cip.display.Rect;
import cip.display.SkinResources;
import cip.display.TextField;
import app.ui.EditBase;
import app.ui.EditData;
import app.ui.EditableField;
import app.ui.ComponentData;
import cip.l10n.KateProperty;
import cip.l10n.Messages;
import cip.logger.LogLevel;
import cip.system.SystemManager;
import cip.text.KateKey;

/**
 * A base class for text entry widgetry that is suitable for implementing Edit
 * Field/Dial behavior in the Directory application.
 */
public class EditDial extends EditBase
    implements InputListener, KeyHandler, EditableField, ComponentData,
    CaretController.Owner
{
    /** The input mode assigned to this field. */
    private KateKey inputMode = KateProperty.TELEPHONE;

    public static final int CURSOR_START = 0;
    public static final int CURSOR_END = -1;

    /** Character that's not yet "committed", that is not yet inserted into
        'text'. */
    private char pendingChar = (char)0;

    /** The text the user has input. */
    private String text = "";

    /** The maximum number of characters this field accepts. */
    private int maxLength;

    /** Whether alternate text entry mode is enabled (to support multiple alpha
        characters per key). */
    private boolean alternateMode = false;

    /** The widget which renders 'text'. */
    private KateWidget display;

    private boolean disabled = false;

    /** Where the text insert cursor should rest: CURSOR_START or CURSOR_END. */
    private int cursorPlacement;

    /**
     * The UI component displays overlay messages on top of the contents of the screen.
     */
    private final TaskBarModel toaster;


    /** The message currently being displayed to the user. */
    private AppEntry currentToast;

    /** Indicators shown while alternate mode is enabled. */
    private OptionButton leftSoftkey = null;
    private OptionButton rightSoftkey = null;
    private OptionButton middleSoftkey = null;

    private CaretController caret;

    public EditDial(ComponentContext2 context, Feature feature,
                    int cursorPlacement)
    {
        super(context, feature);
        this.cursorPlacement = cursorPlacement;
        toaster = (TaskBarModel)SystemManager.getService(
                        TaskBarModel.class
                ).getInterface(TaskBarModel.class);
        caret = new CaretController (this);
    }

    /**
     * Both checks depend only on the disabled flag, which initDisplay sets when the field has no
     * surface of its own.
     */
    protected boolean isInputAllowed ()
    {
        if (disabled)
            return false;
        else
            return true;
    }

    protected boolean isEditAllowed ()
    {
        if (disabled)
            return false;
        else
            return true;
    }

    /**
     * The mode indicator is only shown in alternate mode; otherwise it is left as it is.
     */
    protected void refreshMiddleSoftkey ()
    {
        if (middleSoftkey != null && isSecondaryMode())
        {
            middleSoftkey.show();
            middleSoftkey.paint();
        }
    }

    /**
     * The left arrow is visible only while text is hidden to the left of the shown part, so it
     * disappears once the start of the text is shown.
     */
    protected void refreshLeftSoftkey ()
    {
        if (leftSoftkey != null)
        {
            if (caret.hasHiddenLeft())
            {
                leftSoftkey.show();
                leftSoftkey.paint();
            }
            else
            {
                leftSoftkey.hide(true);
            }
        }
    }

    protected void refreshRightSoftkey ()
    {
        if (rightSoftkey != null)
        {
            if (caret.hasHiddenRight())
            {
                rightSoftkey.show();
                rightSoftkey.paint();
            }
            else
            {
                rightSoftkey.hide(true);
            }
        }
    }

    protected boolean isSecondaryMode ()
    {
        return this.alternateMode;
    }

    protected void repaintBackground ()
    {
        if (super.surface != null)
        {
            background.draw(super.surface, Point.ORIGIN);
            super.canvas.flush();
        }
    }

    /**
     * Updates the maximum length for the current input mode.
     */
    private void updateMaxLength()
    {
        if (this.alternateMode)
        {
            maxLength = CaretController.DEFAULT_MAX_LENGTH;
        }
        else
        {
            maxLength = CaretController.DIAL_MAX_LENGTH;
        }
    }

    /**
     * The maximum number of editable characters allowed in this edit field
     *
     * @return The maxLength value
     */
    private int getMaxLength()
    {
        return maxLength;
    }

    /**
     * Refreshes the indicators and redraws the display.
     */
    public void layoutAndDraw()
    {
        // The arrow and mode indicators exist only in alternate mode, so they are refreshed only
        // then.
        if (alternateMode)
        {
            this.refreshMiddleSoftkey();
            this.refreshLeftSoftkey();
            this.refreshRightSoftkey();
        }
        // The pending character is passed to the layout so it is drawn before it is committed.
        display.setText(caret.getVisibleText(pendingChar));
        display.show();
        display.paint();
    }

    /**
     * Sets the data attribute of the EditField object
     *
     * @param data the edit data holding the initial text
     */
    public void setData(Object data)
    {
        // data must be an EditData, or this cast throws. initDisplay must already have run,
        // because setContent uses display.
        EditData idata = (EditData)data;
        // The mode and length limit are chosen from the value before the text is stored.
        setContent(idata.getValue());
        setTextInternal(idata.getValue());
        caret.reset();
        if (cursorPlacement == CURSOR_START)
        {
            caret.position = 0;
        }
        else if (cursorPlacement == CURSOR_END)
        {
            caret.position = text.length();
        }
        // This repeats the surface assignment so the display and indicators pick up the current
        // surface.
        setSurface(super.surface);
    }


    /** The field opens with its page's number (the page is the value of their feature). */
    protected void prepareView()
    {
        super.prepareView();
        setData(((cip.comp.DataItem) getAppWindow()).getValue());
    }

    /**
     * Initializes the display.
     */
    protected void initDisplay()
    {
        // Without a surface of its own the field falls back to the default
        // one and stays read-only.
        if (super.surface == null)
        {
            super.surface = defaultSurface;
            this.disabled = true;
        }

        // The widget is built only once. Later calls keep the existing one and its settings.
        if(display == null)
        {
            display = new KateWidget(
                this, super.canvas,
                toRect(editArea), "",
                		isSecondaryMode()?0:1,
                	2,
                    SkinResources.DEFAULT_TEXT_COLOR,
                    SkinResources.menuItemFont,
                    super.surface
            );
            // The text is shifted down by half the caret area height.
            display.setOffset(new Point(0, caretArea.getHeight() / 2));
            display.setSurface(super.surface);
            display.setFlags(25165824);
        }
    }

    /**
     * The indicators are set to null so that createSoftkeys can build new ones later.
     */
    protected void releaseSoftkeys ()
    {
        display.dispose();
        if (middleSoftkey != null)
        {
            middleSoftkey.dispose();
            middleSoftkey = null;
        }
        if (rightSoftkey != null)
        {
            rightSoftkey.dispose();
            rightSoftkey = null;
        }
        if (leftSoftkey != null)
        {
            leftSoftkey.dispose();
            leftSoftkey = null;
        }
    }

    protected void enableKeypad ()
    {
        handler.receiveKeypadEvents(true);
        handler.receiveNavigationEvents(true);
        handler.receiveFeatureEvents(true);
    }

    /**
     * Only key and navigation events are turned off. Feature events stay on, because only
     * enableKeypad changes them.
     */
    protected void disableKeypad ()
    {
        handler.receiveKeypadEvents(false);
        handler.receiveNavigationEvents(false);
    }

    protected boolean hasCursorSupport ()
    {
        return false;
    }

    protected void hideSoftkeys ()
    {
        display.hide(false);
        if (middleSoftkey != null)
        {
            middleSoftkey.hide(false);
        }
        if (leftSoftkey != null)
        {
            leftSoftkey.hide(false);
        }
        if (rightSoftkey != null)
        {
            rightSoftkey.hide(false);
        }
    }

    protected void showSoftkeys ()
    {
        display.show();
        if (middleSoftkey != null)
        {
            middleSoftkey.show();
        }
        if (leftSoftkey != null)
        {
            leftSoftkey.show();
        }
        if (rightSoftkey != null)
        {
            rightSoftkey.show();
        }
    }

    /**
     * Move the caret one character to the right.
     */
    public void moveCursorRight()
    {
        // At the end of the text nothing moves, nothing is redrawn and listeners are not told.
        if (caret.position != text.length())
        {
          caret.apply(3);
          draw();
          notifyDataChanged();
        }
    }

    public void handleLeftKey ()
    {
        moveCursorLeft();
    }

    public void handleRightKey ()
    {
        moveCursorRight();
    }

    /**
     * Move the caret one character to the left.
     */
    public void moveCursorLeft()
    {
        // At position 0 nothing moves, nothing is redrawn and listeners are not told.
        if (caret.position != 0)
        {
          caret.apply(4);
          draw();
          notifyDataChanged();
        }
    }


    /**
     * Commits the given character to this edit field.
     */
    public void typeChar(char c)
    {
        commitChar(c);
    }


    /**
     * Insert a single character into the display
     */
    private void commitChar(char c)
    {
        // isFull shows the "full" message itself, so a full field gets that message and no insert.
        if (!isFull())
        {
            insertText(String.valueOf("") + String.valueOf(c));
        }
    }


    /**
     * Set the character that has yet to be committed to this text field.
     *
     * @param c The new pendingChar value
     */
    public void setPendingChar(char c)
    {
        // (char)0 means there is no pending character; any other value is drawn at the caret by
        // getDisplayText.
        pendingChar = c;
        handler.handleModelEvent(this);
        draw();
    }


    /**
     * Commits the pending character to this text field.
     */
    public void commitPendingChar()
    {
        char dig = pendingChar;
        // Cleared before typing so that the redraw inside insertText does not show the character
        // twice. If the field is full, the character is dropped, because insertChar inserts
        // nothing.
        pendingChar = (char)0;
        typeChar(dig);
    }

    /*
     * The current input mode for this field.
     */
    public KateKey getKateKey()
    {
        return
            (alternateMode) ?
                KateProperty.ALPHA :
                KateProperty.TELEPHONE;
    }

    /**
     * Chooses the input mode from the given content: alternate mode is used
     * when any character has no key mapping.
     *
     * @param content the content to inspect
     */
    public void setContent(String content)
    {
        // A null content keeps the current mode but still lays out the display again and resets
        // the limit.
        if (content != null)
        {
            boolean isAlphaContent =
                true;
            for (int ii = 0; ii < content.length(); ii++)
            {
                if (KeyEvent.fromChar(content.charAt(ii)) ==
                        null)
                {
                    isAlphaContent = false;
                    break;
                }
            }
            // Alternate mode is on when some character has no key mapping.
            alternateMode = !isAlphaContent;
        }
        if (alternateMode)
        {
            createSoftkeys();
            display.setBounds(new Rect(toRect(alternateEditArea)));
            display.setOffset(Point.ORIGIN);
            display.setFlags(25165824);
        }
        else
        {
            display.setFlags(0);
        }
        display.relayout();
        updateMaxLength();
    }

    private void createSoftkeys ()
    {
        if (leftSoftkey == null)
        {
            leftSoftkey = new OptionButton(
                    this, super.canvas,
                    leftArrowArea,
                    super.surface,
                    leftArrowImage,
                    Point.ORIGIN);
        }
        if (rightSoftkey == null)
        {
            rightSoftkey = new OptionButton(
                this, super.canvas,
                rightArrowArea, super.surface,
                rightArrowImage, Point.ORIGIN);
        }
        if (middleSoftkey == null)
        {
            middleSoftkey = new OptionButton(
                this, super.canvas,
                modeArea, super.surface,
                modeImage, Point.ORIGIN);
        }
    }


    /**
     * Is this field full? Shows a message when it is.
     *
     * @return    The full value
     */
    public boolean isFull()
    {
        // Calling this has a side effect: every call on a full field shows the message again,
        // including each key press and each key release.
        if (getText().length() < this.maxLength)
        {
            return false;
        }
        else
        {
            showToast(Messages.get(684));
            return true;
        }
    }


    /**
     * Forwards a key release to the display unless the field is full or the
     * key is not allowed in numeric mode.
     *
     * @param evt The event that just occurred.
     */
    public void handleKeyUp(KeyEvent evt)
    {
        // When the field is full, the key is not passed on and the "full" message is shown.
        if (!isFull())
        {
            if (inputMode == KateProperty.NUMERIC &&
                    (evt == KeyEvent.KEY_STAR ||
                    evt == KeyEvent.KEY_HASH))
            {
                showToast(Messages.get(398));
                return;
            }
            display.keyUp(evt);
        }
    }


    /**
     * Forwards a key press to the display unless the field is full or the
     * key is not allowed in numeric mode.
     *
     * @param evt The event that just occurred.
     */
    public void handleKeyDown(KeyEvent evt)
    {
        if (!isFull())
        {
            if (this.inputMode == KateProperty.NUMERIC &&
                    (evt == KeyEvent.KEY_STAR ||
                    evt == KeyEvent.KEY_HASH))
            {
                showToast(Messages.get(398));
                return;
            }
            display.keyDown(evt);
        }
    }

    /**
     * Inserts a string of text at the display's insertion cursor point. If the
     * field is already full, a message is shown instead.
     *
     * @param  input  The text to insert.
     */
    public void insertText(String input)
    {
        // The check uses the current length only. For example, with text "123", caret 1 and input
        // "9", the text becomes "1923".
        if (this.text.length() < this.getMaxLength())
        {
            String firstPart = "";
            String secondPart = "";
            // there's at least one character behind the cursor...
            if (this.caret.position > 0)
            {
                // break the text into the set before the insertion cursor, and the set after.
                firstPart = this.text.substring(0, this.caret.position);
            }

            // the part after the insertion cursor
            if (this.text.length() > 0)
            {
                secondPart = this.text.substring(this.caret.position,
                        this.text.length());
            }

            // Assemble the new content of the display as firstPart + insertion + secondPart
            this.text =
                String.valueOf(String.valueOf((new StringBuffer(String.valueOf(String.valueOf(firstPart)))).append(input).append(secondPart)));

            // The caret is updated only after the text changes, so its position refers to the new
            // text.
            this.caret.apply(0);
            // Tell the Application that we've just changed data
            handler.handleModelEvent(this);
            // Draw the application
            this.draw();
            // Notify any ViewChangeListeners of the change
            notifyDataChanged();

        }
        else // display is full. Display a message.
        {
            showToast(Messages.get(684));
        }
    }


    /**
     * Shows a short-lived message to the user.
     *
     * @param toastText the message text
     */
    private void showToast(String toastText)
    {
        // The previous message is dismissed first, so this field shows at most one message at a
        // time.
        if (currentToast != null)
        {
            toaster.dismiss(currentToast);
        }
        currentToast =
            new AppEntry(
                toastText,
                3
            );
        toaster.show(currentToast, 3000L);
    }

    /**
     * Deletes the character to the immediate right of the insertion cursor (cursor stays
     * in place). If the cursor is at the end of the text, nothing happens.
     */
    public void deleteForward()
    {

        // Don't go if there is no text, or the insertion cursor is at the end of the
        // edit field.
        if ((this.text == null) || (this.text.length() <= 0) || (this.caret.position >= this.text.length()))
        {
            return;
        }
        else // the caret is positioned somewhere in the middle of the edit field
        {
            String firstPart = "";

            if (this.caret.position > 0) // the caret is positioned after at least 1 character
            {
                // split in front of the insertion point
                firstPart = this.text.substring(0, this.caret.position);
            }
            // now split after character to the right of the insertion point
            String secondPart = this.text.substring(this.caret.position + 1, this.text.length());
            this.text = String.valueOf(String.valueOf(firstPart)) + String.valueOf(String.valueOf(secondPart));
            this.caret.apply(1);
            // Tell the Application that we've just changed data
            handler.handleModelEvent(this);
            // Draw the application
            this.draw();
            // Notify any ViewChangeListeners of the change
            notifyDataChanged();
        }
    }


    /**
     * Deletes the character to the immediate left of the insertion cursor.
     */
    public void deleteBackward()
    {

        // There is some text content
        if (this.text != null && this.text.length() > 0)
        {
            String firstPart = "";

            // At caret 0 nothing is left of the caret to remove. For example, "1234" with the
            // caret at 2 becomes "134".
            if (this.caret.position > 0) // the caret is positioned after at least one character
            {
                // split before the character in front of the insertion point
                firstPart = this.text.substring(0, this.caret.position - 1);
            }

            String secondPart = this.text.substring(this.caret.position, this.text.length());

            this.text = String.valueOf(String.valueOf(firstPart)) + String.valueOf(String.valueOf(secondPart));
            this.caret.apply(2);
            // Tell the Application that we've just changed data
            handler.handleModelEvent(this);
            // Draw the application
            this.draw();
            // Notify any ViewChangeListeners of the change
            notifyDataChanged();
        }
    }


    /**
     * Gets the displayText attribute of the EditField object
     *
     * @return    The displayText value
     */
    public String getDisplayText()
    {
        // Inserts the pending character at the caret. For example, "5551" with the caret at 2 and
        // '7' pending shows "55751".
        if(pendingChar != (char)0)
        {
            return
                String.valueOf(String.valueOf((new StringBuffer(String.valueOf(text.substring(0, caret.position)))).append(pendingChar).append(text.substring(caret.position, text.length()))));
        }
        else
        {
            return text;
        }
    }

    /**
     * This field does not grow to fit multiple lines.
     */
    public boolean isMultiline()
    {
        return false;
    }
    /**
     *  Tells listeners that data has changed.
     */
    private void notifyDataChanged ()
    {
        if(DirectoryLog.isEnabled(LogLevel.DEBUG_LEVEL))
            DirectoryLog.logger.debug
            (getClass().getName(), "?",
             "@@  In EditDial: Notifying data change");
        // Every registered subscriber is cast to ViewChangeListener. A subscriber of any other
        // type makes this throw.
        cip.system.Listener[] listeners =
            SystemManager.getApplicationManager().getListeners();
        for(int ii = 0; ii < listeners.length; ii++)
            ((ViewChangeListener)listeners[ii]).dataChanged();
    }

    /**
     * Replaces the text and repositions the caret.
     *
     * @param content the new text
     */
    private void setTextInternal(String content)
    {
        // Places the caret from cursorPlacement: CURSOR_START puts it at 0 and CURSOR_END puts it
        // after the last character.
        text = content;
        caret.reset();
        if (cursorPlacement == CURSOR_START)
        {
            caret.position = 0;
        }
        else if (cursorPlacement == CURSOR_END)
        {
            caret.position = text.length();
        }
    }

    public TextField getDisplay()
    {
        return display;
    }

    public boolean isAlternateMode()
    {
        return alternateMode;
    }

    public String getText()
    {
        return text;
    }

    // The text entry (InputListener) of the display: a character cycled on a key is pending until
    // the cycle ends; a key of the telephone layout is typed at once.
    public boolean isInputBlocked()
    {
        return !isInputAllowed();
    }

    public void insertChar(char c)
    {
        setPendingChar(c);
    }

    public void insertCharDirect(char c)
    {
        typeChar(c);
    }

    /** A character typed on the page (ComponentModel.addCharacter). */
    public void onTextChanged(String s)
    {
        insertText(s);
    }

    public void clearInput()
    {
        if (pendingChar != (char)0)
            commitPendingChar();
    }

    // The field as its page (NumberEditView) drives it and reads its number.
    public void setText(String content)
    {
        setContent(content);
        setTextInternal(content);
        draw();
    }

    public void refresh()
    {
        draw();
    }

    public String getNumber()
    {
        return text;
    }

    // The text the caret moves in.
    public String getDisplayedText()
    {
        return text;
    }
}
