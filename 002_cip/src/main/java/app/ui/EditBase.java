package app.ui;

import app.display.AbstractDisplayWidget;
import app.display.Surface;
import cip.app.Feature;
import cip.comp.ComponentContext2;
import cip.display.NativeImage;
import cip.display.Rect;
import cip.display.Screen;
import cip.display.SkinResources;

/**
 * The base of the edit fields (cip.dir.EditDial): the page display of AbstractDisplayWidget whose
 * steps run the field's own. Preparing the view takes the page's surface and makes the field's
 * display; drawing lays the text out and draws it; showing and hiding the page shows and hides
 * the field's indicators; stopping the view releases them; deactivating turns the keypad off.
 */
public abstract class EditBase extends AbstractDisplayWidget {
    /** The surface a field draws on when its page gives it none (none here: the field stays read-only). */
    protected static Surface defaultSurface;
    /** The text entry window the field's text is drawn in. */
    protected Screen canvas = SkinResources.kateWindow;
    /** The surface the field draws on. */
    protected Surface surface;
    /**
     * The field's areas in the text entry window (W by H): the text, the caret, and in alternate
     * mode the left arrow (0,0 H by H), the text between, the mode indicator and the right arrow;
     * with the arrows' and the mode's images.
     */
    protected final Rect editArea;
    protected final Rect caretArea;
    protected final Rect leftArrowArea;
    protected final Rect alternateEditArea;
    protected final Rect modeArea;
    protected final Rect rightArrowArea;
    protected final NativeImage leftArrowImage = SkinResources.LEFT_ARROW_ICON;
    protected final NativeImage rightArrowImage = SkinResources.RIGHT_ARROW_ICON;
    protected final NativeImage modeImage = SkinResources.AT_ICON;

    protected EditBase(ComponentContext2 context, Feature feature) {
        super(context, feature);
        int w = canvas.getBounds().getWidth();
        int h = canvas.getBounds().getHeight();
        editArea = new Rect(0, 0, w, h);
        caretArea = new Rect(0, 0, 1, h);
        leftArrowArea = new Rect(0, 0, h, h);
        alternateEditArea = new Rect(h, 0, w - 3 * h, h);
        modeArea = new Rect(w - 2 * h, 0, h, h);
        rightArrowArea = new Rect(w - h, 0, h, h);
    }

    protected abstract void initDisplay();

    public abstract void layoutAndDraw();

    protected abstract void repaintBackground();

    protected abstract void enableKeypad();

    protected abstract void disableKeypad();

    protected abstract void showSoftkeys();

    protected abstract void hideSoftkeys();

    protected abstract void releaseSoftkeys();

    protected void prepareView() {
        surface = drawSurface;
        initDisplay();
    }

    protected void drawContent() {
        layoutAndDraw();
    }

    protected void paintBackground() {
        repaintBackground();
    }

    protected void onShowWindow() {
        super.onShowWindow();
        // the window is shown before its view is prepared (DisplayComponent.open)
        prepareView();
        enableKeypad();
        showSoftkeys();
    }

    protected void onHideWindow() {
        super.onHideWindow();
        hideSoftkeys();
    }

    protected void onDeactivate() {
        disableKeypad();
    }

    protected void onStopView() {
        releaseSoftkeys();
    }

    protected void setSurface(Surface surface) {
        this.surface = surface;
    }

    /** The rectangle of a skin area, as a copy the field may change. */
    protected static Rect toRect(Rect area) {
        return new Rect(area);
    }
}
