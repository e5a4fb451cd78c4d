package cip.go4.input;

import app.ApplicationCallback;
import cip.app.Feature;
import cip.app.KeyEvent;
import cip.comp.ValueProvider;
import app.display.AbstractDisplayWidget;
import app.display.DisplayListener;
import app.display.EditableTextLabel;
import app.display.Layer;
import app.display.PaletteColor;
import cip.display.Point;
import cip.display.Rect;
import app.display.TextLabel;
import app.display.Theme;
import cip.userio.InputManager;
import cip.input.userio.KeyEventListener;
import cip.l10n.LocalizedStrings;
import cip.system.SystemManager;
import cip.util.TextItem;

/**
 * An InputField is a display widget that collects typed text
 */
public class InputField extends AbstractDisplayWidget implements DisplayListener, KeyEventListener, TextEntry {
    private String prompt;

    private String value;

    private String title;

    private TextLabel labelField;

    private TextLabel valueField;

    private TextLabel unitField;

    private TextLabel inputField;

    private boolean built;

    private TextItem source;

    private boolean masked;

    private char pendingChar;

    private Layer container;

    private ApplicationCallback inputController;

    private boolean useLegacy;

    public InputField(ValueProvider provider, Feature feature) {
        super(provider, feature);
        this.prompt = "";
        this.value = "";
        this.title = "";
        this.built = false;
        this.pendingChar = '\u0000';
        this.useLegacy = false;
        this.useLegacy = Theme.isRightToLeft();
    }

    protected boolean isSelectable() {
        if (Theme.contentArea.getHeight() < Theme.textLine.getHeight() * 4) {
            return false;
        }
        return true;
    }

    protected boolean hasPrompt() {
        return true;
    }

    protected void paintBackground() {
        if (this.isSelectable()) {
            super.foreground.draw(this.drawSurface, Point.origin);
        } else {
            this.background.draw(this.drawSurface, Point.origin);
        }

        super.drawInfo.refresh();
    }

    public void drawContent() {
        if (!this.built) {
            this.buildFields();
        }

        this.labelField.show();
        this.labelField.setDirty(false);
        if (!this.valueField.getText().equals(this.prompt)) {
            this.valueField.setText(this.prompt);
        }

        this.valueField.show();
        this.valueField.setDirty(false);
        this.unitField.show();
        this.unitField.setDirty(false);
        this.inputField.setText(String.valueOf(String.valueOf(this.getDisplayText())).concat("_"));
        this.inputField.show();
        this.inputField.setDirty(false);
        super.drawInfo.refresh();
    }

    public void setData(Object data) {
        InputRequest request = (InputRequest) data;
        this.prompt = request.getPrompt();
        this.value = request.getValue();
        this.title = this.getTitle();
        this.masked = request.isMasked();
        this.source = request.getSource();
        this.setOverlayImage(this.container);
    }

    protected void onResize() {
    }

    private void buildFields() {
        Rect area;
        if (this.isSelectable()) {
            this.container = super.foreground;
            area = new Rect(Theme.contentArea);
        } else {
            this.container = this.background;
            area = new Rect(super.drawInfo.getBounds());
        }

        area.setX(0);
        this.labelField = new TextLabel(this, super.drawInfo, new Rect(this.adjust(Theme.labelLine), area.getPosition()), LocalizedStrings.labelFormat.format(this.title), this.useLegacy ? 0 : 1, 2, PaletteColor.black, Theme.textFont);
        this.labelField.setVisible(false);
        this.labelField.setLayer(this.container);
        area.setY(area.getY() + Theme.textLine.getHeight());
        if (area.getY() + Theme.textLine.getHeight() > area.getHeight()) {
            area.setHeight(area.getHeight() - area.getY());
        }

        this.valueField = new TextLabel(this, super.drawInfo, new Rect(this.adjust(Theme.textLine), area.getPosition()), this.prompt, this.useLegacy ? 0 : 1, 2, PaletteColor.black, Theme.textFont);
        this.valueField.setVisible(false);
        this.valueField.setLayer(this.container);
        area.setY(area.getY() + Theme.textLine.getHeight());
        if (area.getY() + Theme.textLine.getHeight() > area.getHeight()) {
            area.setHeight(area.getHeight() - area.getY());
        }

        this.unitField = new TextLabel(this, super.drawInfo, new Rect(this.adjust(Theme.labelLine), area.getPosition()), LocalizedStrings.unitFormat.format(this.title), this.useLegacy ? 0 : 1, 2, PaletteColor.black, Theme.textFont);
        this.unitField.setVisible(false);
        this.unitField.setLayer(this.container);
        area.setY(area.getY() + Theme.textLine.getHeight());
        if (area.getY() + Theme.textLine.getHeight() > area.getHeight()) {
            area.setHeight(area.getHeight() - area.getY());
        }

        if (this.masked) {
            this.inputField = new EditableTextLabel(this, super.drawInfo, new Rect(this.adjust(Theme.textLine), area.getPosition()), this.getDisplayText(), this.useLegacy ? 0 : 1, 2, PaletteColor.black, Theme.textFont, this.container);
        } else {
            this.inputField = new TextLabel(this, super.drawInfo, new Rect(this.adjust(Theme.textLine), area.getPosition()), this.getDisplayText(), this.useLegacy ? 0 : 1, 2, PaletteColor.black, Theme.textFont);
        }

        this.inputField.setLayer(this.container);
        this.inputField.setVisible(false);
        this.built = true;
    }

    protected void releaseFields() {
        if (this.built) {
            this.inputController.setEnabled(true);
            this.labelField.dispose();
            this.valueField.dispose();
            this.unitField.dispose();
            this.inputField.dispose();
            this.built = false;
        }

    }

    protected void onActivate() {
        this.value = "";
        this.handler.receiveKeypadEvents(true);
        this.handler.receiveNavigationEvents(true);
        this.handler.receiveFeatureEvents(true);
        ((InputManager) SystemManager.getService(InputManager.class).getInterface(InputManager.class)).addKeyListener(this);
        this.inputController = (ApplicationCallback) SystemManager.getService(ApplicationCallback.class).getInterface(ApplicationCallback.class);
        this.inputController.setEnabled(false);
    }

    protected void onDeactivate() {
        if (this.masked) {
            ((EditableTextLabel) this.inputField).flush();
        }

        this.handler.receiveKeypadEvents(false);
        this.handler.receiveNavigationEvents(false);
        this.handler.receiveFeatureEvents(false);
        ((InputManager) SystemManager.getService(InputManager.class).getInterface(InputManager.class)).removeKeyListener(this);
        this.inputController.setEnabled(true);
    }

    protected boolean hasItems() {
        return false;
    }

    protected void disableFields() {
        if (this.built) {
            this.labelField.setVisible(false);
            this.valueField.setVisible(false);
            this.unitField.setVisible(false);
            this.inputField.setVisible(false);
        }

    }

    protected void enableFields() {
        if (this.built) {
            this.labelField.show();
            this.valueField.show();
            this.unitField.show();
            this.inputField.show();
        }

    }

    public void typeChar(char c) {
        this.onCharInput(c);
    }

    public void appendText(String text) {
        if (this.masked) {
            ((EditableTextLabel) this.inputField).flush();
        }

        this.value = String.valueOf(String.valueOf(this.value)).concat(String.valueOf(String.valueOf(text)));
        handler.handleModelEvent(this);
        this.draw();
    }

    public void onClose() {
        char pending = this.pendingChar;
        this.pendingChar = 0;
        if (pending != 0) {
            this.onCharInput(pending);
        }
    }

    public void onCharRelease(char c) {
        this.pendingChar = c;
        handler.handleModelEvent(this);
        this.draw();
    }

    private String getDisplayText() {
        String stars = "";
        if (this.masked) {
            for (int i = 0; i < this.value.length(); ++i) {
                stars = String.valueOf(String.valueOf(stars)).concat("*");
            }

            return String.valueOf(String.valueOf(stars)).concat(String.valueOf(String.valueOf(this.pendingChar != 0 ? String.valueOf(String.valueOf(this.pendingChar)).concat("") : "")));
        } else {
            return String.valueOf(String.valueOf(this.value)).concat(String.valueOf(String.valueOf(this.pendingChar != 0 ? String.valueOf(String.valueOf(this.pendingChar)).concat("") : "")));
        }
    }

    public void deleteChar() {
        if (this.value != null && this.value.length() > 0) {
            this.value = this.value.substring(0, this.value.length() - 1);
            handler.handleModelEvent(this);
            this.draw();
        }

    }

    public void onCharInput(char c) {
        this.value = String.valueOf(String.valueOf(this.value)).concat(String.valueOf(String.valueOf(c)));
        handler.handleModelEvent(this);
        this.draw();
    }

    public String getText() {
        if (this.pendingChar != 0) {
            return String.valueOf(String.valueOf(this.value)).concat(String.valueOf(String.valueOf(this.pendingChar)));
        } else {
            return this.value;
        }
    }

    public TextItem getDisplay() {
        return this.source;
    }

    public boolean isMasked() {
        return false;
    }

    public void handleKey(KeyEvent key) {
        if (this.masked) {
            ((EditableTextLabel) this.inputField).keyPressed(key);
        }

    }

    public void handleKeyUp(KeyEvent key) {
        if (this.masked) {
            ((EditableTextLabel) this.inputField).keyReleased(key);
        }

    }

    public boolean isEnabled() {
        return false;
    }

    public boolean hasOverlay() {
        return false;
    }

    public String getValue() {
        return this.value;
    }
}
