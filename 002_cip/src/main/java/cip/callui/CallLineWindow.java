package cip.callui;

import app.AppEntry;
import cip.app.Feature;
import cip.app.KeyEvent;
import cip.app.ViewChangeListener;
import app.TaskBarModel;
import cip.callagent.CallCause;
import cip.callagent.CallDirection;
import cip.callagent.CallPriority;
import cip.callagent.CallLegType;
import cip.callagent.CallAgentCall;
import cip.callagent.CallState;
import cip.comp.FeatureComponent;
import cip.comp.ComponentContext;
import cip.comp.ComponentHost;
import cip.comp.DrawInformation;
import cip.display.CaretController;
import app.display.PaletteColor;
import cip.display.Color;
import cip.display.Drawable;
import cip.display.Graphics;
import cip.display.IconView;
import cip.display.InputListener;
import cip.display.KateWidget;
import cip.display.KeyHandler;
import cip.display.OptionButton;
import cip.display.Point;
import cip.display.R2d;
import cip.display.Rect;
import cip.display.Screen;
import cip.display.SkinResources;
import cip.display.Size;
import cip.display.SoftKey;
import cip.display.SoftKeyHost;
import cip.display.TextField;
import cip.l10n.KateProperty;
import cip.l10n.MessageCatalog;
import cip.logger.LogLevel;
import cip.system.SystemManager;
import cip.text.KateKey;

public final class CallLineWindow extends FeatureComponent implements InputListener, KeyHandler, CaretController.Owner {
    private char pendingChar = '\0';
    private SoftKey frame;
    private KateWidget editor;
    private TextField titleLabel;
    private TextField leftKey;
    private TextField keyC;
    private TextField keyD;
    private TextField keyE;
    private IconView iconView;
    private OptionButton backspaceButton;
    private OptionButton clearButton;
    private static Graphics graphicsContext;
    private static Screen screen;
    private final Drawable primaryLayer;
    private final Drawable secondaryLayer;
    private Drawable altLayer;
    private Drawable defaultLayer;
    private Color primaryStyle;
    private Color secondaryStyle;
    private Color currentStyle;
    private Point anchorPoint;
    private Rect pendingBounds;
    private Rect displayBounds;
    private CallPriority callKind;
    private CallInfo callItem;
    private CallInfo pendingCallItem;
    private boolean shown;
    private boolean focused;
    private boolean active;
    private boolean initialized;
    private CallComponent currentView;
    private static final int VIEW_DEFAULT = 0;
    private static final int VIEW_CONNECTED = 1;
    private static final int VIEW_ONHOLD = 2;
    private static final int VIEW_DIALING = 3;
    private static final int VIEW_CALLING = 4;
    private static final int VIEW_RINGOUT = 5;
    private static final int VIEW_ENDING = 6;
    private static final int TEXT_LIMIT = 10;
    private static final int MARGIN = 5;
    public static final int SMALL_HEIGHT = 30;
    public static final int MEDIUM_HEIGHT = 50;
    public static final int LARGE_HEIGHT = 90;
    public static final int BUTTON_WIDTH = 50;
    public static final int BUTTON_HEIGHT = 30;
    public static final int SPACING = 30;
    private app.display.AnimatedGraphic currentImage;
    private Drawable currentLayer;
    private String statusCode;
    private boolean connected;
    private boolean layoutDirty;
    private boolean stateDirty;
    private boolean contentDirty;
    private boolean hasSecondaryLine;
    private app.display.AnimatedGraphic lastImage;
    private String primaryText;
    private String secondaryText;
    private String callerName;
    private String callerNumber;
    private String remoteNumber;
    private String remoteName;
    private String[] lines;
    private String lastInputText;
    private Drawable labelLayout;
    boolean initiallyShown;
    boolean initiallyFocused;
    Drawable initialLayer;
    CallPriority lastCallKind;
    protected Drawable overlayLayer;
    private OptionButton option1Button = null;
    private OptionButton option2Button = null;
    private OptionButton option3Button = null;
    private boolean dialMode = true;
    private final TaskBarModel scheduler;
    private AppEntry pendingMessage;
    private CaretController caretController;
    private boolean showKeypad = false;
    private boolean bidiEnabled = false;
    private int callState;
    private int inputLimit;
    static Class appClass;
    static Class ringingViewClass;
    static Class idleViewClass;
    static Class dialingViewClass;
    static Class holdViewClass;
    static Class ringoutViewClass;
    static Class connectedViewClass;
    static Class activeViewClass;

    public CallLineWindow(String name, ComponentContext context, Feature feature) {
        super(name, context, feature);
        primaryStyle = SkinResources.PRIMARY_COLOR;
        secondaryStyle = SkinResources.SECONDARY_COLOR;
        currentStyle = primaryStyle;
        anchorPoint = null;
        pendingBounds = null;
        displayBounds = new Rect(0, 0, 0, 0);
        callKind = CallPriority.ROUTINE;
        statusCode = "";
        connected = false;
        layoutDirty = false;
        stateDirty = false;
        contentDirty = false;
        hasSecondaryLine = false;
        primaryText = "";
        secondaryText = "";
        callerName = "";
        callerNumber = "";
        remoteNumber = "";
        remoteName = "";
        lines = new String[4];
        lastInputText = "";
        initialized = false;
        // These are captured before the fields below are assigned. At this point shown and focused
        // are still false, currentLayer is still null and lastCallKind is NONE. A first refresh
        // with kind NONE therefore does not set labelLayout.
        initiallyShown = shown;
        initiallyFocused = focused;
        initialLayer = currentLayer;
        lastCallKind = callKind;
        // The host must be a SoftKeyHost, or construction fails with a ClassCastException.
        primaryLayer = ((SoftKeyHost) value).normalBackground;
        secondaryLayer = ((SoftKeyHost) value).selectedBackground;
        overlayLayer = ((SoftKeyHost) value).editBackground;
        currentLayer = primaryLayer;
        // The class literal is cached in a static field on first use. loadClass turns a missing
        // class into NoClassDefFoundError, so construction fails with an Error rather than an
        // exception.
        scheduler = (TaskBarModel) SystemManager.getService((appClass == null) ? (appClass = loadClass("app.TaskBarModel")) : appClass).getInterface((appClass == null) ? (appClass = loadClass("app.TaskBarModel")) : appClass);
        if (caretController == null) {
            caretController = new CaretController(this);
        }
        bidiEnabled = SkinResources.isRightToLeft();
    }

    public void typeChar(char ch) {
        insertAtCaret(ch);
    }

    /**
     * Steps the caret one character right; does nothing when it is already at the end, so no
     * repaint or notification is sent.
     */
    public void moveCursorToEnd() {
        if (caretController.position != getDisplayedText().length()) {
            caretController.apply(3);
            requestRepaint();
            notifyDataChanged();
        }
    }

    public void moveCursorToStart() {
        if (caretController.position != 0) {
            caretController.apply(4);
            requestRepaint();
            notifyDataChanged();
        }
    }

    /**
     * One character left (the caret's step).
     */
    public void moveCursorLeft() {
        moveCursorToStart();
    }

    /**
     * One character right (the caret's step).
     */
    public void moveCursorRight() {
        moveCursorToEnd();
    }

    /**
     * Removes the character before the caret. With text "1234" and the caret at 2, this gives "1"
     * + "34" = "134". The empty-text return also covers a null callItem, because getDisplayedText
     * returns "" then.
     */
    public void deleteChar() {
        String before = "";
        if (getDisplayedText() == null) {
            return;
        }
        if (getDisplayedText().length() <= 0) {
            return;
        }
        if (caretController.position > 0) {
            before = getDisplayedText().substring(0, caretController.position - 1);
        }
        String after = getDisplayedText().substring(caretController.position, getDisplayedText().length());
        String combined = new StringBuffer(String.valueOf(String.valueOf(before))).append(String.valueOf(String.valueOf(after))).toString();
        callItem.setText(combined, false);
        caretController.apply(2);
        host.handleModelEvent(this);
        requestRepaint();
        notifyDataChanged();
    }

    /**
     * Inserts at the caret. With text "123", the caret at 1 and '9', the result is "1923". When
     * the limit is reached, checkInputLimit shows the message and nothing is inserted.
     */
    private void insertAtCaret(char ch) {
        String before;
        String after;
        if (checkInputLimit()) {
            return;
        }
        if (caretController.position > 0) {
            before = getDisplayedText().substring(0, caretController.position);
        } else {
            before = "";
        }
        if (getDisplayedText().length() > 0) {
            after = getDisplayedText().substring(caretController.position, getDisplayedText().length());
        } else {
            after = "";
        }
        String result = new StringBuffer(String.valueOf(String.valueOf(before))).append(ch).append(after).toString();
        callItem.setText(result, false);
        ((cip.comp.ComponentView) host).notifyTextChanged(String.valueOf(ch));
        caretController.apply(0);
        requestRepaint();
        notifyDataChanged();
    }

    public void setPendingChar(char ch) {
        pendingChar = ch;
        requestRepaint();
    }

    /**
     * The pending character is cleared before typing, so the repaint triggered by the insert does
     * not show it twice.
     */
    public void commitPendingChar() {
        char ch = pendingChar;
        pendingChar = '\0';
        typeChar(ch);
    }

    /**
     * Every registered service is cast to ViewChangeListener. A service that is not one throws,
     * and the services after it are not notified.
     */
    private void notifyDataChanged() {
        if (CallUiLog.isEnabled(LogLevel.DEBUG)) {
            CallUiLog.logger.trace(getClass().getName(), "?", "@@  In EditDial: Notifying data change");
        }
        cip.system.Listener[] services = SystemManager.getApplicationManager().getListeners();
        for (int i = 0; i < services.length; i++) {
            ((ViewChangeListener) services[i]).dataChanged();
        }
    }

    public KateKey getActiveKeyProfile() {
        return isDialMode() ? KateProperty.TELEPHONE : KateProperty.ALPHA;
    }

    /**
     * Returns true once the length reaches inputLimit. inputLimit stays 0 until
     * updateDialInputMode runs with an editor present, so until then any text counts as full.
     */
    public boolean checkInputLimit() {
        if (getDisplayedText().length() < inputLimit) {
            return false;
        }
        showTransientMessage(MessageCatalog.get(684));
        return true;
    }

    /**
     * Only one message is kept pending. A new one cancels the previous one, so repeated hits do
     * not queue up.
     */
    private void showTransientMessage(String text) {
        if (pendingMessage != null) {
            scheduler.cancel(pendingMessage);
        }
        pendingMessage = new AppEntry(text, 3);
        scheduler.post(pendingMessage, 3000L);
    }

    /**
     * Keys always reach the editor; the input limit is enforced when a character is inserted.
     */
    public void dispatchKeyDown(KeyEvent keyEvent) {
        if (getActiveKeyProfile() == KateProperty.NUMERIC && (keyEvent == KeyEvent.KEY_STAR || keyEvent == KeyEvent.KEY_HASH)) {
            showTransientMessage(MessageCatalog.get(398));
        } else {
            editor.keyDown(keyEvent);
        }
    }

    public void dispatchKeyUp(KeyEvent keyEvent) {
        if (getActiveKeyProfile() == KateProperty.NUMERIC && (keyEvent == KeyEvent.KEY_STAR || keyEvent == KeyEvent.KEY_HASH)) {
            showTransientMessage(MessageCatalog.get(398));
        } else {
            editor.keyUp(keyEvent);
        }
    }

    /**
     * Only x is mirrored, against the screen width minus 17. For example, a width of 240 gives
     * 223.
     */
    private Rect mirrorBounds(Rect rect) {
        int mirroredX = SkinResources.SCREEN_AREA.getWidth() - 15 - 2;
        int newX = SkinResources.mirror(rect.getX(), rect.getWidth(), mirroredX, 0);
        return new Rect(newX, rect.getY(), rect.getWidth(), rect.getHeight());
    }

    protected Rect resolveBounds(Rect rect) {
        return bidiEnabled ? mirrorBounds(rect) : rect;
    }

    /**
     * Synchronized with bindFeature. The pending entry is promoted to callItem at the start of
     * every refresh, so a feature bound during a refresh takes effect on the next one. The early
     * returns happen before beginUpdate, which keeps beginUpdate and endUpdate paired.
     */
    public synchronized void refreshView() {
        callItem = pendingCallItem;
        if (!initialized) {
            initializeWidgets();
        }
        CallAgentCall callRecord = (CallAgentCall) callItem.getData();
        if (callRecord == null || !active) {
            return;
        }
        if (CallUiLog.isEnabled(LogLevel.DEBUG)) {
            String debug = new StringBuffer(":=> Call View: ").append(callRecord.getLabel()).append(" draw").toString();
            if (CallUiLog.accepts(debug)) {
                CallUiLog.logger.info(getClass().getName(), "?", debug);
            }
        }
        CallState state = CallState.fromValue(callRecord.getState());
        CallDirection direction = callRecord.getLineState();
        if (currentView != null) {
            currentView.suspend();
        }
        // Order matters. A local hold wins over a remote hold, and both win over the shared icons
        // chosen when callState is 2.
        if (state == CallState.HELD && callRecord.getLocalLegType() == CallLegType.ON_HOLD) {
            currentImage = SkinResources.LOCAL_HOLD_ICON;
        } else if (state == CallState.HELD && callRecord.getRemoteLegType() == CallLegType.HELD_BY_REMOTE) {
            currentImage = SkinResources.REMOTE_HOLD_ICON;
        } else if (callState == 2 && state == CallState.HELD) {
            currentImage = SkinResources.SHARED_HOLD_ICON;
        } else if (callState == 2 && state.isActive()) {
            currentImage = SkinResources.SHARED_ACTIVE_ICON;
        } else {
            currentImage = (app.display.AnimatedGraphic) getStateImage(state);
        }
        connected = callRecord.isConnected();
        loadCallParties();
        // statusCode keeps the last cause code as a string, with "" meaning no cause. causeChanged
        // fires only when that value changes.
        if (!callRecord.getCause().equals(CallCause.NONE)) {
            String causeStr = Integer.toString(callRecord.getCause().getCode());
            if (!statusCode.equals(causeStr)) {
                statusCode = causeStr;
                currentView.onFocusGained();
            }
        } else if (!statusCode.equals("")) {
            statusCode = "";
            currentView.onFocusGained();
        }
        // Redirected calls and calls with a secondary line get their texts from buildDisplayLines
        // instead.
        if (!hasSecondaryLine && direction != CallDirection.FORWARD) {
            updateLabels(callRecord);
        }
        // The view is switched before the dirty check, so the layout and focus notifications reach
        // the new view.
        switchViewForState(state, false);
        if (isSelectionChanged() || layoutDirty || stateDirty || contentDirty) {
            currentLayer = getActiveLayer();
            currentStyle = getActiveStyle();
            if (isFocused()) {
                currentView.layoutAll();
            }
            currentView.reapplyStyles();
            layoutDirty = false;
            stateDirty = false;
            contentDirty = false;
        }
        // The kind icon is changed and kindChanged fires only when the kind differs from the last
        // one drawn.
        callKind = callRecord.getPriority();
        if (!callKind.equals(lastCallKind)) {
            if (callKind == CallPriority.FLASH_OVERRIDE) {
                labelLayout = SkinResources.TOP_KIND_ICON;
            } else if (callKind == CallPriority.FLASH) {
                labelLayout = SkinResources.HIGH_KIND_ICON;
            } else if (callKind == CallPriority.OVERRIDE) {
                labelLayout = SkinResources.MEDIUM_KIND_ICON;
            } else if (callKind == CallPriority.PRIORITY) {
                labelLayout = SkinResources.LOW_KIND_ICON;
            } else if (callKind == CallPriority.ROUTINE) {
                labelLayout = SkinResources.BLANK_IMAGE;
            }
            lastCallKind = callKind;
            currentView.onAttach();
        }
        if (!currentImage.equals(lastImage)) {
            lastImage = currentImage;
            currentView.onHide();
        }
        currentView.updateTime((((CallAgentCall) callItem.getData()).getTimer()).getActiveDuration());
        // The visible text includes any pending character. The display is flushed only when that
        // text changes.
        if (!lastInputText.equals(caretController.getVisibleText(pendingChar))) {
            lastInputText = caretController.getVisibleText(pendingChar);
            currentView.onEnter();
            R2d.flush();
        }
        currentView.resume();
    }

    /**
     * Returns to the default view on hide, unless it is already showing.
     */
    public final void onHide() {
        if (currentView != null && currentView.getClass() != BaseCallControl.class) {
            swapView(0, false);
        }
    }

    /**
     * Each branch swaps only when the current view's runtime class differs, so a view of the right
     * kind is not disposed and rebuilt on every refresh. The animated views are separate classes,
     * so one created with animate true never matches and is replaced by the plain view on the next
     * refresh. States not listed keep the current view. Connected is tried before transferring and
     * resuming, which the line model reports as connected (the same CallState).
     */
    private final void switchViewForState(CallState state, boolean animate) {
        if (state == CallState.IDLE) {
            if (currentView.getClass() != ((idleViewClass == null) ? (idleViewClass = loadClass("cip.callui.BaseCallControl")) : idleViewClass)) {
                currentView.stopAll();
                swapView(0, animate);
            }
        } else if (state == CallState.OFFERING) {
            if (currentView.getClass() != ((ringingViewClass == null) ? (ringingViewClass = loadClass("cip.callui.CallControlsG")) : ringingViewClass)) {
                swapView(1, animate);
            }
        } else if (state == CallState.ALERTING) {
            if (currentView.getClass() != ((ringingViewClass == null) ? (ringingViewClass = loadClass("cip.callui.CallControlsG")) : ringingViewClass)) {
                swapView(1, animate);
            }
        } else if (state == CallState.DIALING) {
            if (currentView.getClass() != ((ringoutViewClass == null) ? (ringoutViewClass = loadClass("cip.callui.CallStatusLayout")) : ringoutViewClass)) {
                if (CallUiLog.isEnabled(LogLevel.DEBUG)) {
                    CallUiLog.logger.info(getClass().getName(), "?", "SWAPPING to NOTIMER");
                }
                swapView(5, animate);
            }
        } else if (state == CallState.RINGBACK) {
            if (currentView.getClass() != ((ringoutViewClass == null) ? (ringoutViewClass = loadClass("cip.callui.CallStatusLayout")) : ringoutViewClass)) {
                if (CallUiLog.isEnabled(LogLevel.DEBUG)) {
                    CallUiLog.logger.info(getClass().getName(), "?", "SWAPPING to RINGOUT");
                }
                swapView(5, animate);
            }
        } else if (state == CallState.CONNECTED || state == CallState.CONFERENCED || state == CallState.BRIDGED) {
            if (connected) {
                if (currentView.getClass() != ((activeViewClass == null) ? (activeViewClass = loadClass("cip.callui.CallControlsA")) : activeViewClass)) {
                    swapView(4, animate);
                }
            } else if (isOutgoing() || !showKeypad) {
                if (currentView.getClass() != ((connectedViewClass == null) ? (connectedViewClass = loadClass("cip.callui.CallControlsE")) : connectedViewClass)) {
                    swapView(2, animate);
                }
            } else if (currentView.getClass() != ((holdViewClass == null) ? (holdViewClass = loadClass("cip.callui.CallControlsF")) : holdViewClass)) {
                swapView(3, animate);
            }
        } else if (state == CallState.TRANSFERRING) {
            if (hasSecondaryLine) {
                if (currentView.getClass() != ((dialingViewClass == null) ? (dialingViewClass = loadClass("cip.callui.DetailLayout")) : dialingViewClass)) {
                    swapView(6, animate);
                }
            } else if (currentView.getClass() != ((ringoutViewClass == null) ? (ringoutViewClass = loadClass("cip.callui.CallStatusLayout")) : ringoutViewClass)) {
                swapView(5, animate);
            }
        } else if (state == CallState.HELD) {
            if (connected) {
                if (currentView.getClass() != ((activeViewClass == null) ? (activeViewClass = loadClass("cip.callui.CallControlsA")) : activeViewClass)) {
                    swapView(4, animate);
                }
            } else if (currentView.getClass() != ((connectedViewClass == null) ? (connectedViewClass = loadClass("cip.callui.CallControlsE")) : connectedViewClass)) {
                swapView(2, animate);
            }
        } else if (state == CallState.RESUMING) {
            if (currentView.getClass() != ((connectedViewClass == null) ? (connectedViewClass = loadClass("cip.callui.CallControlsE")) : connectedViewClass)) {
                swapView(2, animate);
            }
        } else if (state == CallState.PROCEEDING) {
            if (currentView.getClass() != ((ringoutViewClass == null) ? (ringoutViewClass = loadClass("cip.callui.CallStatusLayout")) : ringoutViewClass)) {
                swapView(5, animate);
            }
        }
    }

    /**
     * subLabel is captured before secondaryText is overwritten. With primary "Sales" and secondary
     * "1234", primaryText becomes the formatted "Sales" label and secondaryText becomes "(1234)".
     * With an empty primary, "1234" becomes the label and secondaryText ends empty.
     */
    private final void updateLabels(CallAgentCall callRecord) {
        String label = primaryText;
        String subLabel = secondaryText;
        boolean hasLabel = true;
        if (primaryText.equals("")) {
            hasLabel = false;
            if (secondaryText.equals("")) {
                label = MessageCatalog.get(319);
                secondaryText = "";
            } else {
                label = secondaryText;
                secondaryText = "";
            }
        }
        if (callRecord.getLineState() == CallDirection.INTERCOM) {
            primaryText = MessageCatalog.CALLBACK_LABEL.format(label);
        } else {
            primaryText = MessageCatalog.CALL_LABEL.format(label);
        }
        if (SkinResources.isRightToLeft() && label.equals(R2d.getDisplayString(label))) {
            int labelStart = primaryText.indexOf(label);
            if (labelStart >= 0) {
                String prefix = primaryText.substring(0, labelStart);
                String suffix = primaryText.substring(labelStart + label.length());
                // Wrap the label in left-to-right embedding marks
                primaryText = new StringBuffer(String.valueOf(String.valueOf(prefix))).append((char) 8234).append(label).append((char) 8236).append(suffix).toString();
            }
        }
        currentView.onShow();
        if (hasLabel) {
            if (subLabel == null || !subLabel.equals("")) {
                secondaryText = new StringBuffer("(").append(subLabel).append(")").toString();
            } else {
                secondaryText = subLabel;
            }
        } else {
            secondaryText = "";
        }
        currentView.onFocusLost();
    }

    /**
     * Incoming and redirected calls show the caller; callback and outgoing calls show the callee.
     * Any other direction leaves the texts and hasSecondaryLine unchanged.
     */
    private final void loadCallParties() {
        CallAgentCall callRecord = (CallAgentCall) callItem.getData();
        CallDirection direction = callRecord.getLineState();
        if (direction == CallDirection.INBOUND || direction == CallDirection.FORWARD) {
            secondaryText = callRecord.getCallInfo().origin.first;
            primaryText = callRecord.getCallInfo().origin.second;
            if (direction == CallDirection.FORWARD) {
                remoteName = callRecord.getRemoteChannel().second;
                callerNumber = callRecord.getLocalChannel().second;
                remoteNumber = callRecord.getRemoteChannel().first;
                callerName = callRecord.getLocalChannel().first;
                buildDisplayLines();
                if (lines[2].equals("") || lines[2].equals("")) {
                    hasSecondaryLine = false;
                } else {
                    hasSecondaryLine = true;
                }
            } else {
                hasSecondaryLine = false;
            }
        } else if (direction == CallDirection.INTERCOM || direction == CallDirection.OUTBOUND) {
            secondaryText = callRecord.getCallInfo().destination.first;
            primaryText = callRecord.getCallInfo().destination.second;
            hasSecondaryLine = false;
        }
    }

    /**
     * Fills at most four entries, which is the length of lines: two from name and number, or one
     * fallback when both are empty, plus one calling-party line and one remote-party line. For
     * example, with name and number both shown and texts "Sales" and "1234", lines[0] is the FROM
     * label of "Sales" and lines[1] is "(1234)". Unused slots are blanked so lines from an earlier
     * call do not linger.
     */
    private void buildDisplayLines() {
        int lineCount = 0;
        boolean hideNumber = callItem.isNameShown();
        if (!primaryText.equals("") && hideNumber) {
            lines[lineCount++] = MessageCatalog.FROM_LABEL.format(primaryText);
        }
        if (callItem.isNumberShown()) {
            if (!secondaryText.equals("")) {
                if (lineCount == 0) {
                    lines[lineCount++] = MessageCatalog.FROM_LABEL.format(secondaryText);
                } else {
                    lines[lineCount++] = new StringBuffer("(").append(secondaryText).append(")").toString();
                }
            } else if (!primaryText.equals(MessageCatalog.get(154))) {
                lines[lineCount++] = MessageCatalog.get(319);
            }
        }
        if (lineCount == 0) {
            lines[lineCount++] = MessageCatalog.get(705);
        }
        if (callItem.isCallingPartyShown()) {
            if (!callerNumber.equals("") && hideNumber) {
                lines[lineCount++] = MessageCatalog.CALLING_PARTY_LABEL.format(callerNumber);
                if (!callerName.equals("")) {
                    String[] strArr = lines;
                    int i = lineCount - 1;
                    strArr[i] = new StringBuffer(String.valueOf(String.valueOf(strArr[i]))).append(" (").append(callerName).append(")").toString();
                }
            } else if (!callerName.equals("")) {
                lines[lineCount++] = MessageCatalog.CALLING_PARTY_LABEL.format(callerName);
            } else {
                lines[lineCount++] = MessageCatalog.CALLING_PARTY_LABEL.format(MessageCatalog.get(319));
            }
        }
        if (callItem.isRemotePartyShown()) {
            if (!remoteName.equals("") && hideNumber) {
                lines[lineCount++] = MessageCatalog.REMOTE_PARTY_LABEL.format(remoteName);
                if (!remoteNumber.equals("")) {
                    String[] strArr2 = lines;
                    int i2 = lineCount - 1;
                    strArr2[i2] = new StringBuffer(String.valueOf(String.valueOf(strArr2[i2]))).append(" (").append(remoteNumber).append(")").toString();
                }
            } else if (!remoteNumber.equals("")) {
                lines[lineCount++] = MessageCatalog.REMOTE_PARTY_LABEL.format(remoteNumber);
            } else {
                lines[lineCount++] = MessageCatalog.REMOTE_PARTY_LABEL.format(MessageCatalog.get(319));
            }
        }
        for (int i3 = lineCount; i3 < lines.length; i3++) {
            lines[i3] = "";
        }
        primaryText = lines[0];
        secondaryText = lines[1];
        currentView.onShow();
        currentView.onFocusLost();
        currentView.onEnter();
        currentView.onLeave();
    }

    /**
     * Outgoing calls use altLayer and primaryStyle; all others use defaultLayer and
     * secondaryStyle. Both layers are null until initializeWidgets runs.
     */
    private final Drawable getActiveLayer() {
        if (isOutgoing()) {
            return altLayer;
        }
        return defaultLayer;
    }

    private final Color getActiveStyle() {
        if (isOutgoing()) {
            return primaryStyle;
        }
        return secondaryStyle;
    }

    /**
     * Mutates the bounds of the cursor it is given rather than a copy. Height becomes the original
     * y plus the view height. For example, y 40 with a view 50 high gives offset 50 and height 90.
     */
    public DrawInformation adjustRenderPosition(DrawInformation cursor) {
        if (currentView == null) {
            return cursor;
        }
        Rect rect = (Rect) cursor.target;
        int originalY = rect.getY();
        int viewY = currentView.getSize().getHeight();
        int adjustedY = originalY + viewY;
        rect.setOffsetY(viewY);
        rect.setHeight(adjustedY);
        return cursor;
    }

    /**
     * Only stores the entry. It becomes callItem at the next refreshView. The feature must be a
     * DialerEntry.
     */
    protected synchronized void bindFeature(Feature feature) {
        pendingCallItem = (CallInfo) feature;
    }

    /**
     * Idempotent. Without a location it returns with initialized still false, so a later call
     * retries. screen and graphicsContext are static, so the last instance initialized sets them
     * for all. Every widget starts hidden.
     */
    public void initializeWidgets() {
        if (initialized) {
            return;
        }
        DrawInformation location = getLocation();
        if (location == null) {
            return;
        }
        initialized = true;
        screen = (Screen) getLocation().data;
        graphicsContext = screen.getGraphics();
        altLayer = secondaryLayer;
        defaultLayer = primaryLayer;
        currentLayer = getActiveLayer();
        currentStyle = getActiveStyle();
        frame = new SoftKey(this, screen, resolveBounds(SkinResources.FRAME_AREA), 0L, 2, 2, SkinResources.FRAME_COLOR, SkinResources.FRAME_FONT, 2);
        frame.setVisible(false);
        frame.setFlags(25165824);
        frame.setDecoration(SkinResources.FRAME_DECORATION);
        editor = new KateWidget(this, screen, resolveBounds(SkinResources.EDIT_AREA), getDisplayedText(), bidiEnabled ? 0 : 1, 2, ((cip.service.DisplayProvider) cip.service.DisplayProvider.INSTANCE).isColor() ? currentStyle : Color.DEFAULT, SkinResources.EDIT_FONT, overlayLayer);
        editor.setVisible(false);
        editor.setAlignment(536870912);
        caretController.setOffset(0);
        iconView = new IconView(this, screen, resolveBounds(SkinResources.ICON_AREA).getOrigin(), SkinResources.STATE_ICONS, (app.display.Paintable) currentLayer, 0);
        iconView.setVisible(false);
        titleLabel = new TextField(this, screen, resolveBounds(SkinResources.TITLE_AREA), "", 2, 2, SkinResources.TITLE_COLOR, SkinResources.TITLE_FONT);
        titleLabel.setFlags(16777216);
        titleLabel.setAlignment(536870912);
        titleLabel.setVisible(false);
        leftKey = new TextField(this, screen, resolveBounds(SkinResources.LINE1_AREA), "", bidiEnabled ? 0 : 1, 2, currentStyle, SkinResources.LINE_FONT);
        leftKey.setFlags(R2d.textFlags());
        leftKey.setVisible(false);
        leftKey.setAlignment(536870912);
        keyC = new TextField(this, screen, resolveBounds(SkinResources.LINE2_AREA), "", bidiEnabled ? 0 : 1, 2, currentStyle, SkinResources.LINE_FONT);
        keyC.setFlags(R2d.textFlags());
        keyC.setVisible(false);
        keyC.setAlignment(536870912);
        keyD = new TextField(this, screen, resolveBounds(SkinResources.LINE3_AREA), "", bidiEnabled ? 0 : 1, 2, currentStyle, SkinResources.LINE_FONT);
        keyD.setFlags(R2d.textFlags());
        keyD.setVisible(false);
        keyD.setAlignment(536870912);
        keyE = new TextField(this, screen, resolveBounds(SkinResources.LINE4_AREA), "", bidiEnabled ? 0 : 1, 2, currentStyle, SkinResources.LINE_FONT);
        keyE.setFlags(R2d.textFlags());
        keyE.setVisible(false);
        keyE.setAlignment(536870912);
        backspaceButton = new OptionButton(this, screen, resolveBounds(SkinResources.BACKSPACE_AREA), null, SkinResources.BLANK_IMAGE, Point.ORIGIN);
        backspaceButton.setVisible(false);
        backspaceButton.setAlignment(536870912);
        clearButton = new OptionButton(this, screen, resolveBounds(SkinResources.CLEAR_AREA), null, SkinResources.CLEAR_IMAGE, Point.ORIGIN);
        clearButton.setVisible(false);
        clearButton.setAlignment(536870912);
        // In right-to-left mode the widgets are placed at mirrored bounds, but they get the
        // unmirrored areas as layout bounds.
        if (bidiEnabled) {
            backspaceButton.setLayoutBounds(SkinResources.BACKSPACE_AREA);
            keyE.setLayoutBounds(SkinResources.LINE4_AREA);
            keyD.setLayoutBounds(SkinResources.LINE3_AREA);
            clearButton.setLayoutBounds(SkinResources.CLEAR_AREA);
            keyC.setLayoutBounds(SkinResources.LINE2_AREA);
            leftKey.setLayoutBounds(SkinResources.LINE1_AREA);
            titleLabel.setLayoutBounds(SkinResources.TITLE_AREA);
            iconView.setLayoutBounds(SkinResources.ICON_AREA);
            editor.setLayoutBounds(SkinResources.EDIT_AREA);
        }
        // Starts on the default view, then moves to the one for the pending call's state, with
        // animation.
        currentView = new BaseCallControl(this);
        if (callItem != null) {
            CallAgentCall callRecord = (CallAgentCall) pendingCallItem.getData();
            if (callRecord != null) {
                CallState state = CallState.fromValue(callRecord.getState());
                switchViewForState(state, true);
            }
        }
    }

    /**
     * Initializes only when inactive and a location has already been set.
     */
    protected final void ensureInitialized() {
        if (!active && pendingBounds != null) {
            initializeWidgets();
            active = true;
        }
    }

    /**
     * initialized is cleared first, so hideWidgets and refreshView do not touch the widgets being
     * disposed.
     */
    public boolean destroyWidgets() {
        if (!initialized) {
            return true;
        }
        initialized = false;
        if (currentView != null) {
            currentView.stopAll();
            currentView.release();
        }
        if (frame != null) {
            frame.dispose();
            frame = null;
        }
        if (titleLabel != null) {
            titleLabel.dispose();
            titleLabel = null;
        }
        if (leftKey != null) {
            leftKey.dispose();
            leftKey = null;
        }
        if (keyC != null) {
            keyC.dispose();
            keyC = null;
        }
        if (keyD != null) {
            keyD.dispose();
            keyD = null;
        }
        if (keyE != null) {
            keyE.dispose();
            keyE = null;
        }
        if (iconView != null) {
            iconView.dispose();
            iconView = null;
        }
        if (backspaceButton != null) {
            backspaceButton.dispose();
            backspaceButton = null;
        }
        if (editor != null) {
            editor.dispose();
            editor = null;
        }
        if (clearButton != null) {
            clearButton.dispose();
            clearButton = null;
        }
        if (option1Button != null) {
            option1Button.dispose();
            option1Button = null;
        }
        if (option2Button != null) {
            option2Button.dispose();
            option2Button = null;
        }
        if (option3Button != null) {
            option3Button.dispose();
            option3Button = null;
        }
        return true;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public boolean isInteractive() {
        return true;
    }

    /**
     * Widgets are always destroyed, but the call bindings and anchor are cleared only if the view
     * was active.
     */
    protected final void resetState() {
        destroyWidgets();
        if (active) {
            active = false;
            callItem = null;
            pendingCallItem = null;
            anchorPoint = null;
        }
    }

    public void markLayoutDirty() {
        layoutDirty = true;
    }

    public void requestRefresh() {
        layoutDirty = true;
    }

    /**
     * The widgets are null before initialization and after destroyWidgets, hence the guard.
     */
    protected void hideWidgets() {
        if (!initialized) {
            return;
        }
        frame.setVisible(false);
        editor.setVisible(false);
        iconView.setVisible(false);
        titleLabel.setVisible(false);
        leftKey.setVisible(false);
        keyC.setVisible(false);
        keyD.setVisible(false);
        keyE.setVisible(false);
        backspaceButton.setVisible(false);
        clearButton.setVisible(false);
    }

    /**
     * The content is marked dirty even before initialization, so the first refresh lays out again.
     */
    protected void onFocusUpdate() {
        contentDirty = true;
        if (!initialized) {
            return;
        }
        if (currentView != null) {
            currentView.layoutAll();
        }
    }

    public void flushDisplay() {
        host.flush();
    }

    /**
     * The bounds and anchor are stored first because ensureInitialized and layoutContent read
     * them. stateDirty forces a relayout on the next refresh.
     */
    protected void onSetLocation() {
        pendingBounds = (Rect) getLocation().target;
        anchorPoint = pendingBounds.getOrigin();
        if (!active) {
            super.start();
        }
        if (!initialized) {
            initializeWidgets();
        }
        if (currentView == null) {
            if (CallUiLog.isEnabled(LogLevel.WARNING)) {
                CallUiLog.logger.trace(getClass().getName(), "?", "CallItemDisplay.onSetLocation  UNEXPECTED null displayItem");
            }
        } else {
            currentView.refresh();
        }
        stateDirty = true;
    }

    public DrawInformation computeBounds() {
        return adjustRenderPosition(getLocation());
    }

    public boolean containsPoint(Object point) {
        return displayBounds.contains((Point) point);
    }

    /**
     * The caret is reset on every swap. Types 1 to 6 map to ringing, connected, keypad, active,
     * ringout and dialing views, or to their animated forms; anything else maps to the idle view.
     */
    private void swapView(int viewType, boolean animate) {
        caretController.reset();
        if (isInitialized()) {
            currentView.stopAll();
        }
        currentView.release();
        switch (viewType) {
            case 1:
                if (animate) {
                    currentView = new DialerSizedItem(this);
                    return;
                } else {
                    currentView = new CallControlsG(this);
                    return;
                }
            case 2:
                if (animate) {
                    currentView = new CallControlsC(this);
                    return;
                } else {
                    currentView = new CallControlsE(this);
                    return;
                }
            case 3:
                if (animate) {
                    currentView = new CallControlsD(this);
                    return;
                } else {
                    currentView = new CallControlsF(this);
                    return;
                }
            case 4:
                if (animate) {
                    currentView = new SmallLayout(this);
                    return;
                } else {
                    currentView = new CallControlsA(this);
                    return;
                }
            case 5:
                if (animate) {
                    currentView = new MediumLayout(this);
                    return;
                } else {
                    currentView = new CallStatusLayout(this);
                    return;
                }
            case 6:
                if (animate) {
                    currentView = new CallControlsB(this);
                    return;
                } else {
                    currentView = new DetailLayout(this);
                    return;
                }
            default:
                currentView = new BaseCallControl(this);
                return;
        }
    }

    /**
     * The displayed height is clipped to the screen bottom. With anchor y 200, screen height 240
     * and size height 90, the bounds get height 40. The slice heights still use the unclipped
     * height: with height 90, animate gives top 5 and bottom 85; otherwise top 85 and bottom 5.
     */
    private void layoutContent(Size size, boolean animate) {
        int y = anchorPoint.getY();
        Size adjustedSize;
        if (y + size.getHeight() > screen.getBounds().getHeight()) {
            adjustedSize = new Size(size.getWidth(), screen.getBounds().getHeight() - y);
        } else {
            adjustedSize = new Size(size.getWidth(), size.getHeight());
        }
        displayBounds = new Rect(anchorPoint, adjustedSize);
        int width = adjustedSize.getWidth();
        int height = adjustedSize.getHeight();
        int topHeight;
        int bottomHeight;
        if (animate) {
            topHeight = 5;
            bottomHeight = size.getHeight() - 5;
        } else {
            topHeight = size.getHeight() - 5;
            bottomHeight = 5;
        }
        Size topSize = new Size(width, topHeight);
        Size bottomSize = new Size(width, bottomHeight);
        int style = bidiEnabled ? 2 : 0;
        currentLayer.drawRegion(new Rect(Point.ORIGIN, topSize), graphicsContext, anchorPoint, Point.ORIGIN, style, 536870912);
        // The bottom slice is cut from the bottom of the layer and drawn directly below the top
        // slice.
        currentLayer.drawRegion(new Rect(new Point(0, currentLayer.getHeight() - bottomHeight), bottomSize), graphicsContext, new Point(anchorPoint.getX(), anchorPoint.getY() + topHeight), Point.ORIGIN, style, 536870912);
    }

    /**
     * Option 1 shows when the caret has hidden text to the left, option 2 when it has hidden text
     * to the right, and option 3 in dial mode. All three are null until createOptionButtons runs.
     */
    protected void updateOption3Button() {
        if (option3Button != null) {
            if (isDialModeEnabled()) {
                option3Button.show();
                option3Button.repaint();
            } else {
                option3Button.hide();
            }
        }
    }

    protected void updateOption1Button() {
        if (option1Button != null) {
            if (caretController.hasHiddenLeft()) {
                option1Button.show();
                option1Button.repaint();
            } else {
                option1Button.hide();
            }
        }
    }

    protected void updateOption2Button() {
        if (option2Button != null) {
            if (caretController.hasHiddenRight()) {
                option2Button.show();
                option2Button.repaint();
            } else {
                option2Button.hide();
            }
        }
    }

    protected boolean isDialModeEnabled() {
        return dialMode;
    }

    public TextField getEditor() {
        return editor;
    }

    private void updateCursorLimit() {
        if (isDialMode()) {
            inputLimit = CaretController.DIAL_MAX_LENGTH;
        } else {
            inputLimit = CaretController.DEFAULT_MAX_LENGTH;
        }
    }

    /**
     * Each button is created once. Its background is the layer current at creation and is not
     * updated later.
     */
    private void createOptionButtons() {
        if (option1Button == null) {
            option1Button = new OptionButton(this, screen, SkinResources.OPTION1_AREA, null, SkinResources.OPTION1_IMAGE, Point.ORIGIN);
            option1Button.setVisible(false);
            option1Button.setBackground(currentLayer);
            option1Button.setAlignment(536870912);
        }
        if (option2Button == null) {
            option2Button = new OptionButton(this, screen, SkinResources.OPTION2_AREA, null, SkinResources.OPTION2_IMAGE, Point.ORIGIN);
            option2Button.setVisible(false);
            option2Button.setBackground(currentLayer);
            option2Button.setAlignment(536870912);
        }
        if (option3Button == null) {
            option3Button = new OptionButton(this, screen, SkinResources.OPTION3_AREA, null, SkinResources.OPTION3_IMAGE, Point.ORIGIN);
            option3Button.setVisible(false);
            option3Button.setBackground(currentLayer);
            option3Button.setAlignment(536870912);
        }
    }

    public void onNavigationStart() {
        host.receiveNavigationEvents(dialMode);
        updateDialInputMode();
        stateDirty = true;
        requestRepaint();
    }

    /**
     * dialMode is the inverse of the property. It is recorded even before the editor exists, but
     * bounds, flags and the input limit change only once the editor exists. Relayout runs after
     * the new bounds and flags are set.
     */
    public void updateDialInputMode() {
        dialMode = ((InputModeProperty) SystemManager.getProperties().getProperty("device.system.modules.callui.dialinputmode")).isDefaultMode();
        if (editor == null) {
            return;
        }
        if (isDialMode()) {
            createOptionButtons();
            editor.setBounds(new Rect(resolveBounds(SkinResources.DIAL_EDIT_AREA)));
            editor.setFlags(25165824);
        } else {
            editor.setBounds(new Rect(resolveBounds(SkinResources.EDIT_AREA)));
            editor.setFlags(0);
        }
        editor.relayout();
        updateCursorLimit();
    }

    public boolean isDialMode() {
        return dialMode;
    }

    public String getDisplayedText() {
        if (callItem != null) {
            return callItem.getText();
        }
        return "";
    }

    /**
     * Sets showKeypad directly from the argument. In a connected but not established, incoming
     * call, this chooses between views 2 and 3.
     */
    public final void setKeypadLocked(boolean locked) {
        showKeypad = locked;
    }

    /**
     * Level 3 or higher shows the keypad.
     */
    public final void applyKeypadLevel(int level) {
        showKeypad = level >= 3;
    }

    /**
     * A value of 2 selects the shared hold and shared active icons in refreshView.
     */
    public void setCallState(int state) {
        callState = state;
    }

    public void onPause() {
    }

    @Override
    public void onStop() {
    }

    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    static KateWidget getItemWidget(CallLineWindow instance) {
        return instance.editor;
    }

    static IconView getFrame(CallLineWindow instance) {
        return instance.iconView;
    }

    static OptionButton getExtraC(CallLineWindow instance) {
        return instance.option3Button;
    }

    static Color getStyle(CallLineWindow instance) {
        return instance.currentStyle;
    }

    static Point getPosition(CallLineWindow instance) {
        return instance.anchorPoint;
    }

    static OptionButton setExtraA(CallLineWindow instance, OptionButton button) {
        instance.option1Button = button;
        return button;
    }

    static OptionButton setExtraB(CallLineWindow instance, OptionButton button) {
        instance.option2Button = button;
        return button;
    }

    static OptionButton setExtraC(CallLineWindow instance, OptionButton button) {
        instance.option3Button = button;
        return button;
    }

    /**
     * Static, so it returns the screen of the last instance initialized.
     */
    static Screen getDisplay(CallLineWindow instance) {
        return screen;
    }

    /** The name the first part's per-state views use for getDisplay. */
    static Screen getScreen(CallLineWindow instance) {
        return getDisplay(instance);
    }

    static Rect getDisplayBounds(CallLineWindow instance) {
        return instance.displayBounds;
    }

    static TextField getLabelA(CallLineWindow instance) {
        return instance.titleLabel;
    }

    static TextField getLabelB(CallLineWindow instance) {
        return instance.leftKey;
    }

    static Drawable getFrameSource(CallLineWindow instance) {
        return instance.currentLayer;
    }

    static TextField getLabelC(CallLineWindow instance) {
        return instance.keyC;
    }

    static SoftKey getIconView(CallLineWindow instance) {
        return instance.frame;
    }

    /** The call timer (as getIconView). */
    static SoftKey getClock(CallLineWindow instance) {
        return instance.frame;
    }

    static OptionButton getBackspaceButton(CallLineWindow instance) {
        return instance.backspaceButton;
    }

    static String getTertiaryValue(CallLineWindow instance) {
        return instance.statusCode;
    }

    static String getPrimaryValue(CallLineWindow instance) {
        return instance.primaryText;
    }

    static String getSecondaryValue(CallLineWindow instance) {
        return instance.secondaryText;
    }

    static Drawable getFooterValue(CallLineWindow instance) {
        return instance.labelLayout;
    }

    static TextField getLabelD(CallLineWindow instance) {
        return instance.keyD;
    }

    static TextField getLabelE(CallLineWindow instance) {
        return instance.keyE;
    }

    /**
     * Returns the array itself, so writes through it change the lines this view shows.
     */
    static String[] getSlotValues(CallLineWindow instance) {
        return instance.lines;
    }

    static CaretController getCaretController(CallLineWindow instance) {
        return instance.caretController;
    }

    static OptionButton getClearButton(CallLineWindow instance) {
        return instance.clearButton;
    }

    static char getPendingChar(CallLineWindow instance) {
        return instance.pendingChar;
    }

    static app.display.AnimatedGraphic getIconValue(CallLineWindow instance) {
        return instance.lastImage;
    }

    static void applySize(CallLineWindow instance, Size size, boolean animate) {
        instance.layoutContent(size, animate);
    }

    static void layoutWindow(CallLineWindow instance, Size size, boolean animate) {
        applySize(instance, size, animate);
    }

    static boolean isCompact(CallLineWindow instance) {
        return instance.bidiEnabled;
    }

    static OptionButton getExtraA(CallLineWindow instance) {
        return instance.option1Button;
    }

    static OptionButton getExtraB(CallLineWindow instance) {
        return instance.option2Button;
    }

    // The 001 component hooks (FeatureComponent) under which the window's own hooks run; the
    // location is the component's value, the host its ComponentHost.
    /** The row is drawn only while its line's list is shown, not behind another application. */
    protected void onUpdate() { if (((cip.comp.ComponentView) host).control.getDisplay().isDisplayed()) refreshView(); }
    public DrawInformation computeValue() { return computeBounds(); }
    public DrawInformation computeValue(DrawInformation value) { return adjustRenderPosition(value); }
    protected void onValueChanged() { onSetLocation(); }
    protected void onFeatureChanged(Feature feature) { bindFeature(feature); }
    protected void onStart() { ensureInitialized(); onNavigationStart(); }
    public void onFeatureActivated() { onFocusUpdate(); }
    public void onFeatureDeactivated() { onFocusUpdate(); }
    public void onFeatureUpdated() { flushDisplay(); }
    protected void onResuming() { initializeWidgets(); }
    public void onResumed() { requestRepaint(); }
    public void onSuspending() { hideWidgets(); }
    protected void onSuspended() { onHide(); }
    public boolean handleSelection(Object point) { return containsPoint(point); }
    private DrawInformation getLocation() { return getCurrentValue(); }
    private void requestRepaint() { refresh(); }
    /** The call this window shows (its CallInfo). */
    public Feature getModel() { return getFeature(); }
    /**
     * The selected call's model brought up to date (ComponentView, when Info is pressed twice): the
     * row is redrawn and its CallInfo refreshed, which while help is shown shows the call's statistics.
     */
    public void refreshModel() { super.refreshModel(); ((CallInfo) getModel()).refresh(); }
    /** Closes the window: its widgets go and its call is let go. */
    public void release() { resetState(); }
    // What the entry widget (KateWidget) calls on the window it types into.
    public KateKey getKateKey() { return getActiveKeyProfile(); }
    public boolean isInputBlocked() { return checkInputLimit(); }
    public void insertChar(char c) { setPendingChar(c); }
    public void insertCharDirect(char c) { typeChar(c); }
    public void clearInput() { commitPendingChar(); }
    // What the line's display (LineFullDisplay) asks of the selected call.
    public void setHeldCallsShown(boolean shown) { setKeypadLocked(shown); }
    public void onHoldKey(KeyEvent key) { dispatchKeyDown(key); }
    public void onResumeKey(KeyEvent key) { dispatchKeyUp(key); }
    public void answer() { callItem.getCallAgent().featureChanged(cip.callagent.CallFeature.ANSWER, 0); }
    public void reject() { callItem.getCallAgent().featureChanged(cip.callagent.CallFeature.END, 0); }
    public void swap() { callItem.getCallAgent().featureChanged(cip.callagent.CallFeature.RESUME, 0); }
    // What the per-state views (CallComponent) ask of their window.
    /** Hides every widget (the idle view's start and stop). */
    public void initialize() { hideWidgets(); }
    public void prepare() { hideWidgets(); }
    public void clearA() { if (titleLabel != null) titleLabel.setText(""); }
    public void clearB() { if (leftKey != null) leftKey.setText(""); }
    public void clearC() { if (keyC != null) keyC.setText(""); }
    /** Whether the dial option buttons are there. */
    public boolean hasExtras() { return option1Button != null; }
    private boolean isOutgoing() { return isFlagSet(); }
    private boolean isFocused() { return isFlagSet(); }
    private boolean isSelectionChanged() { return isStateFlagSet(); }
    /** The state icon of a call state, as the skin registers it for the state. */
    private Object getStateImage(CallState state) { return sendQuery(state); }

    /**
     * Refreshes this window once the refresh in progress is over (the per-state views ask for it
     * from their resume, which runs inside refreshView): a one-shot timer on the window's queue.
     */
    private final class LaterRefresh implements Runnable, cip.system.TimerListener {
        private cip.system.Timer timer;

        public void run() {
            if (timer == null) {
                timer = new cip.system.Timer((cip.system.TimerListenerProxy) host.createProxy(cip.system.TimerListener.NO_OP_TYPE,
                        new cip.system.TimerListenerSink(this)), 1, 1, "CallLineWindow");
            } else {
                timer.restart(1, 1);
            }
        }

        public void timerFired(cip.system.SystemTimer t) {
            markLayoutDirty();
            refresh();
        }

        public void timerCanceled(cip.system.SystemTimer t) {
        }
    }

    private final LaterRefresh laterRefresh = new LaterRefresh();

    /** Where the per-state views hand work for later: it starts the task, which posts itself. */
    static final class Poster {
        void start(Runnable task) { task.run(); }
        void schedule(Runnable task) { task.run(); }
    }

    private static final Poster POSTER = new Poster();

    static Poster getAnimator() { return POSTER; }
    static Poster getScheduler() { return POSTER; }
    /** The window's animation and its relayout after a size change: both a later refresh. */
    static Runnable getAnimation(CallLineWindow instance) { return instance.laterRefresh; }
    static Runnable getRefreshTask(CallLineWindow instance) { return instance.laterRefresh; }
}
