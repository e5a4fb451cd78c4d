/*
 * Dialer list model that filters placed-call history by the digits typed so far and removes itself
 * after ten seconds without activity. Initialization loads the unique placed calls and builds the
 * first list behind a typed-text entry. Key presses, feature changes and selections restart the
 * timer. Text that grows narrows the current list; any other edit rebuilds the list from history.
 */
package cip.callui;

import app.Feature;
import app.KeyCode;
import cip.callagent.CallHistoryItem;
import cip.callagent.CallHistoryProperty;
import cip.comp.ComponentHost;
import cip.comp.ValueProvider;
import cip.dir.DirectoryModel;
import cip.dir.ItemData;
import cip.go4.input.IdGenerator;
import cip.go4.input.LazyComponent;
import cip.go4.input.Operator;
import cip.go4.input.Option;
import cip.go4.input.TextEntry;
import cip.l10n.KateProperty;
import cip.l10n.LocalizedStrings;
import cip.logger.LogLevel;
import cip.props.BooleanProperty;
import cip.props.PropertyException;
import cip.snf.NumberInfo;
import cip.system.SystemManager;
import cip.system.SystemTimer;
import cip.system.TimerListener;
import cip.system.TimerListenerProxy;
import cip.system.TimerListenerSink;
import cip.util.CircularList;
import cip.util.ElementCursor;
import cip.util.ObjectList;
import cip.util.TextItem;

public class DialerModel extends DirectoryModel implements TimerListener {
  /**
   * Every timer restart uses this value, and timerFired removes the model, so the dialer closes
   * ten seconds after the last key, selection or feature change.
   */
  private static final int TIMEOUT_MS = 10000;
  /**
   * refreshList modes: MODE_PLACED rebuilds from placed-call history, and MODE_ALL filters the
   * list now shown.
   */
  private static final int MODE_PLACED = 0;
  private static final int MODE_ALL = 1;
  private static final int DEFAULT_FLAGS = 0x20;

  private SystemTimer timer;
  private TimerListenerProxy dialerTimer;
  private LazyComponent allEntry = null;
  private ObjectList placedCalls;
  static Class featureClass;
  static Class listClass;

  public DialerModel(String inputText, String title, ComponentHost comp, ValueProvider spec, Feature initial) {
    super(inputText, LocalizedStrings.get(763), title, comp, spec, initial);
  }

  protected Feature[] buildDynamicFeatures() {
    Feature[] features = super.buildDynamicFeatures();
    // Slot 2 is replaced only when abbreviated dialing is enabled on the device. It is then
    // enabled from abbreviatedProperty, and setInputText keeps it in step with the selection.
    if (((BooleanProperty) SystemManager.getPropertyManager().getProperty("device.callagent.abbreviateddial")).getValue()) {
      features[2] = Operator.createItem(Operator.token26, 8088);
      features[2].setEnabled(abbreviatedProperty.getValue());
    }
    return features;
  }

  /**
   * The Operator.token26 feature goes to the parent model with the typed text instead of to the
   * base handler; in both cases the timer restarts.
   */
  public void onFeatureChanged(Feature f, int level) {
    if (f.getData().equals(Operator.token26)) {
      notifyParentModel(0x300012, inputText);
    } else {
      super.onFeatureChanged(f, level);
    }

    timer.start(TIMEOUT_MS);
  }

  protected void initialize() {
    super.initialize();
    // The timer calls back through this proxy, which deinitialize releases only after cancelling
    // the timer.
    dialerTimer = (TimerListenerProxy) createProxy(TimerListener.NO_OP_TYPE, new TimerListenerSink(this));
    timer = new SystemTimer(dialerTimer, TIMEOUT_MS, 1, "DialerModel.initialize");
    super.textField.setText(inputText);
    getApplicationProxy().setActive(true);

    // If the history property fails, the error is logged at debug level only and an empty circular
    // list is used, so refreshList still has a list to read.
    try {
      placedCalls = ((CallHistoryProperty) SystemManager.getPropertyManager().getProperty("device.calls.placed")).getUniqueCalls();
    } catch (PropertyException e) {
      if (CallUiLog.isLevelEnabled(LogLevel.DEBUG_LEVEL)) {
        CallUiLog.traceLogger.log(getClass().getName(), "?", e.getMessage());
      }
      if (placedCalls == null) {
        placedCalls = new CircularList();
      }
    }

    refreshList(MODE_PLACED);
  }

  /**
   * Clearing allEntry makes the next initialize build a new typed-text entry.
   */
  protected void deinitialize() {
    super.deinitialize();
    allEntry = null;
    timer.cancel();
    releaseProxy(dialerTimer);
    getApplicationProxy().setActive(false);
  }

  public void timerFired(SystemTimer t) {
    removeMe();
  }

  public void timerCanceled(SystemTimer t) {
  }

  public void onOpen() {
    super.onOpen();
    removeMe();
  }

  protected void handleKey(KeyCode key) {
    super.handleKey(key);
    timer.start(TIMEOUT_MS);
  }

  /**
   * Example: "55" becoming "555" narrows the shown list (MODE_ALL), while "555" becoming "55"
   * rebuilds from history (MODE_PLACED), because shorter text can match entries that were already
   * dropped. The list is refreshed only when the committed text equals the full text.
   */
  protected void onDataChanged(Object data, int length) {
    String txtInput = ((TextEntry) data).getText();

    boolean append = (txtInput.length() > inputText.length());
    inputText = txtInput;

    if (((TextEntry) data).getCommittedText().equals(txtInput)) {
      // appending narrows the current list, otherwise rebuild it from the placed calls
      refreshList(append ? MODE_ALL : MODE_PLACED);
      refreshView();
    }

    super.textField.setText(getInputText());
  }

  /**
   * List item number 0 is the typed-text entry, which shows the typed digits; any other selection
   * shows that history entry's number.
   */
  protected String getInputText() {
    String ret = "";

    if (getListItemNumber(selectedKey) == 0) {
      ret = inputText;
    } else {
      ItemData data = (ItemData) getListItem(selectedKey).data;
      ret = data.number;
    }

    return ret;
  }

  private TextItem getInputMode() {
    if (!((InputModeProperty) SystemManager.getPropertyManager().getProperty("device.system.modules.callui.dialinputmode")).isDefaultMode()) {
      return KateProperty.ALTERNATE_MODE_ITEM;
    } else {
      return KateProperty.DEFAULT_MODE_ITEM;
    }
  }

  /**
   * Selecting a history entry disables slot 2, and reselecting the typed-text entry restores slot
   * 2 from abbreviatedProperty.
   */
  protected void setInputText(String key) {
    textChanged = true;
    selectedKey = key;
    super.textField.setText(getInputText());
    timer.start(TIMEOUT_MS);
    Feature[] features = getDynamicFeatures();

    if (features[2] != null) {
      if (getListItemNumber(key) == 0) {
        features[2].setEnabled(abbreviatedProperty.getValue());
      } else {
        features[2].setEnabled(false);
      }
    }

    setDynamicFeatures(features);
  }

  /**
   * The new list is built separately and swapped into featureHolder.items at the end, so the old
   * list stays readable during the build.
   */
  private void refreshList(int mode) {
    LazyComponent item = null;
    ObjectList items = new CircularList();
    ObjectList input;

    if (mode == MODE_PLACED) {
      input = placedCalls;
    } else {
      input = featureHolder.items;
    }

    if (allEntry == null) {
      allEntry = new LazyComponent(0, "", new Option("", "", getInputMode(), inputText, false, DEFAULT_FLAGS), listClass == null ? (listClass = loadClass("cip.dir.ac"))
          : listClass, "???", featureListener, 2080, 0);
      allEntry.getFeature().setEnabled(abbreviatedProperty.getValue());
    }

    items.addLast(allEntry);

    ElementCursor ic = input.cursor();
    // In MODE_ALL the current list starts with the typed-text entry, which items already holds.
    if (mode != MODE_PLACED && ic.hasNext()) {
      ic.next();
    }
    // In MODE_PLACED, existing walks the shown list in step with history. An equal number reuses
    // that component and advances existing; otherwise a new component is made. Example: shown
    // [text, 555, 777], history 555, 666, 777, empty text: 555 is reused, 666 is new, 777 is
    // reused.
    ElementCursor ec = featureHolder.items.cursor();
    LazyComponent existing = null;

    // skip the leading entry of the current list
    if (ec.hasNext()) {
      ec.next();
      if (ec.hasNext()) {
        existing = (LazyComponent) ec.next();
      }
    }

    while (ic.hasNext()) {
      if (mode == MODE_PLACED) {
        CallHistoryItem obj = (CallHistoryItem) ic.next();
        String itemText = String.valueOf(String.valueOf(new StringBuffer(String.valueOf(String.valueOf(obj.getNumber()))).append(" ").append(obj.getName())));
        String number = obj.getNumber();

        // The match is a prefix match on the raw number: typed "55" keeps "5551234" but not
        // "1555".
        if (number.startsWith(inputText)) {
          if ((existing != null) && (((ItemData) existing.getFeature().getData()).number.equals(number))) {
            item = existing;
            if (ec.hasNext()) {
              existing = (LazyComponent) ec.next();
            } else {
              existing = null;
            }
          } else {
            item = new LazyComponent(IdGenerator.DEFAULT.nextId(), itemText, new ItemData(number, "", new NumberInfo(obj.getType(), obj.getNumber())),
                featureClass == null ? ((featureClass = loadClass("cip.dir.al"))) : featureClass, "???",
                featureListener, 2066, 0);
            item.getFeature().setEnabled(abbreviatedProperty.getValue());
          }

          items.addLast(item);
        }
      } else {
        item = (LazyComponent) ic.next();
        if (item.feature.getLabel().startsWith(inputText)) {
          items.addLast(item);
        } else {
          item.release();
        }
      }
    }

    // In MODE_ALL the old list is emptied, because its kept entries moved to the new list and the
    // rest were released.
    if (mode != MODE_PLACED) {
      input.clear();
    }
    featureHolder.items = items;
  }

  public void dismiss() {
    removeMe();
  }

  public void dismissWithMessage() {
    getApplicationProxy().showMessage(LocalizedStrings.get(532), 3000, 0);
    removeMe();
  }

  protected final void onUserActivity() {
    deferUserInteraction();
  }

  static Class loadClass(String className) {
    try {
      return Class.forName(className);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
}
