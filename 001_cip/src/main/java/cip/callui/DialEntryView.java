/*
 * A softkey screen for dial input. It passes each editing operation to the MaskedInputField found
 * in the first entry of its list model. Typed characters, backspace, clearing, and key presses and
 * releases all use the same lookup, and are skipped when that entry wraps some other component.
 * The text and cursorPos fields are separate from the field's content: getText and getDisplayText
 * report text, and advanceCursor moves cursorPos within it.
 */
package cip.callui;

import cip.app.Feature;
import cip.app.KeyEvent;
import app.TaskBarModel;
import app.ui.FeatureComponentWrapper;
import cip.comp.ValueProvider;
import cip.display.Point;
import cip.go4.input.InputTarget;
import cip.go4.input.MaskedInputField;
import cip.service.SoftKeyScreen;
import cip.system.SystemManager;

public class DialEntryView extends SoftKeyScreen implements InputTarget
{
    public static final int CURSOR_START = 0;
    private static final int MAX_LENGTH = 32;
    public static final int NO_CURSOR = -1;
    private String text;
    /**
     * The two-argument constructor passes -1, the NO_CURSOR value.
     */
    private int initialIndex;
    /**
     * Fetched from the system service registry once per instance, using a class object shared
     * across instances.
     */
    private final TaskBarModel touchHandler;
    int cursorPos;
    static Class taskBarModelClass;
    
    public DialEntryView(final ValueProvider valueProvider, final Feature feature, final int initialIndex) {
        super(valueProvider, feature);
        this.text = "";
        this.cursorPos = 0;
        this.initialIndex = initialIndex;
        this.touchHandler = (TaskBarModel)SystemManager.getService((DialEntryView.taskBarModelClass == null) ? (DialEntryView.taskBarModelClass = classForName("app.TaskBarModel")) : DialEntryView.taskBarModelClass).getInterface((DialEntryView.taskBarModelClass == null) ? (DialEntryView.taskBarModelClass = classForName("app.TaskBarModel")) : DialEntryView.taskBarModelClass);
    }
    
    public DialEntryView(final ValueProvider valueProvider, final Feature feature) {
        this(valueProvider, feature, -1);
    }
    
    protected boolean isMultiLine() {
        return false;
    }
    
    protected boolean isRepeatable() {
        return false;
    }
    
    protected void onHideWindow() {
        super.onHideWindow();
    }
    
    /**
     * Falls back to the background so the base onShowWindow is not reached with a null foreground.
     */
    protected void onShowWindow() {
        if (super.foreground == null) {
            super.foreground = super.background;
        }
        super.onShowWindow();
    }
    
    /**
     * Draws the foreground at the origin and refreshes the view. Does nothing when there is none.
     */
    protected void releaseFocus() {
        if (super.foreground != null) {
            super.foreground.drawAt(super.drawSurface, Point.ORIGIN);
            super.drawInfo.refresh();
        }
    }
    
    public void advanceCursor() {
        // Keeps cursorPos between 0 and text.length(). Only an actual move redraws the screen.
        if (this.cursorPos == this.text.length()) {
            return;
        }
        ++this.cursorPos;
        this.draw();
    }
    
    public void appendText(final String s) {
        // Entry 0 must be a FeatureComponentWrapper or the cast throws. Only the first character
        // of s is committed, and an empty s throws StringIndexOutOfBoundsException.
        final FeatureComponentWrapper lazyComponent = (FeatureComponentWrapper)super.listModel.getEntry(0);
        if (lazyComponent.getDelegate() instanceof MaskedInputField) {
            final MaskedInputField maskedInputField = (MaskedInputField)lazyComponent.getDelegate();
            maskedInputField.onCharCommit(s.charAt(0));
        }
    }
    
    /** A character typed on the page (ComponentModel.addCharacter). */
    public void onTextChanged(final String s) {
        this.appendText(s);
    }
    
    public void backspace() {
        final FeatureComponentWrapper lazyComponent = (FeatureComponentWrapper)super.listModel.getEntry(0);
        if (lazyComponent.getDelegate() instanceof MaskedInputField) {
            final MaskedInputField maskedInputField = (MaskedInputField)lazyComponent.getDelegate();
            maskedInputField.backspace();
        }
    }
    
    /**
     * clearAll and clearText call different field methods, clearAll and clear. Neither one changes
     * text or cursorPos.
     */
    public void clearAll() {
        final FeatureComponentWrapper lazyComponent = (FeatureComponentWrapper)super.listModel.getEntry(0);
        if (lazyComponent.getDelegate() instanceof MaskedInputField) {
            final MaskedInputField maskedInputField = (MaskedInputField)lazyComponent.getDelegate();
            maskedInputField.clearAll();
        }
    }
    
    public void clearText() {
        final FeatureComponentWrapper lazyComponent = (FeatureComponentWrapper)super.listModel.getEntry(0);
        if (lazyComponent.getDelegate() instanceof MaskedInputField) {
            final MaskedInputField maskedInputField = (MaskedInputField)lazyComponent.getDelegate();
            maskedInputField.clear();
        }
    }
    
    /**
     * The no-argument key up and down calls are ignored; pressKey and releaseKey carry the actual
     * key handling.
     */
    public void onKeyDown() {
    }
    
    public void onKeyUp() {
    }
    
    public String getText() {
        return this.text;
    }
    
    /**
     * The key goes only to the masked field; nothing happens when entry 0 wraps another component.
     */
    public void pressKey(final KeyEvent keyCode) {
        final FeatureComponentWrapper lazyComponent = (FeatureComponentWrapper)super.listModel.getEntry(0);
        if (lazyComponent.getDelegate() instanceof MaskedInputField) {
            final MaskedInputField maskedInputField = (MaskedInputField)lazyComponent.getDelegate();
            maskedInputField.pressKey(keyCode);
        }
    }
    
    public void releaseKey(final KeyEvent keyCode) {
        final FeatureComponentWrapper lazyComponent = (FeatureComponentWrapper)super.listModel.getEntry(0);
        if (lazyComponent.getDelegate() instanceof MaskedInputField) {
            final MaskedInputField maskedInputField = (MaskedInputField)lazyComponent.getDelegate();
            maskedInputField.releaseKey(keyCode);
        }
    }
    
    public String getDisplayText() {
        return this.getText();
    }
    
    /**
     * Rethrows ClassNotFoundException as NoClassDefFoundError with the same message, so the
     * constructor's lookup needs no try block.
     */
    static Class classForName(final String name) {
        try {
            return Class.forName(name);
        }
        catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
