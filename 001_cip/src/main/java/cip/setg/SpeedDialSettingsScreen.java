/*
 * Edit screen for the name and number of one speed dial, addressed by group.lineIndex inside the
 * sipline property keys. buildItems fills the list with two items, the label at position 0 and the
 * number at 1. They are editable Options seeded from the featurelabel and speeddialnumber
 * properties, or, when local speed dial config is disabled, items bound to those property keys.
 * Save reads both Options back, commits changed values, sets the line's featureid by whether the
 * number is empty, and closes. Text returned from the edit view lands in the selected item's
 * Option.
 */
package cip.setg;

import cip.app.Feature;
import cip.comp.ComponentHost;
import cip.comp.ComponentModel2;
import cip.go4.input.LazyComponent;
import cip.go4.input.Operator;
import cip.go4.input.Option;
import cip.go4.input.SessionContext;
import cip.go4.input.SettingsGroup;
import cip.go4.input.TextResult;
import cip.l10n.KateProperty;
import cip.l10n.LocalizedStrings;
import cip.props.BooleanProperty;
import cip.props.IntegerProperty;
import cip.props.PropertyManagerServices;
import cip.props.StringProperty;
import cip.system.SystemManager;

public class SpeedDialSettingsScreen extends SessionContext {

  /**
   * Passed as the last Option argument for the label and the number item.
   */
  static final int MAX_NAME_LENGTH = 32;
  static final int MAX_NUMBER_LENGTH = 256;
  /**
   * Title of the label item, set on each build and used by onFocus to highlight that item again.
   */
  String selectedItemId;

  SpeedDialSettingsScreen(String sessionKey, SettingsGroup setGroup,
    String encodedTitle, ComponentHost componentHost, Feature menuFeature) {
    super(sessionKey, setGroup, encodedTitle, componentHost, menuFeature,
      1015, 1016);
  }

  protected void buildItems() {
    // Title is string 825, ": ", string 1048, a space and the line index, so line index 3 ends in
    // " 3".
    StringBuffer titleBuffer = new StringBuffer();
    titleBuffer.append(LocalizedStrings.getString(825));
    titleBuffer.append(": ");
    titleBuffer.append(LocalizedStrings.getString(1048));
    titleBuffer.append(" ");
    titleBuffer.append(group.lineIndex);
    String title = String.valueOf(titleBuffer);
    setTitle(title);
    // Soft keys are set from the same disable property that picks the branch below, so keys and
    // items stay matched.
    setDynamicFeatures(buildFeatures());
    // Clearing first keeps a rebuild from appending duplicates; handleSoftKey relies on the label
    // sitting at position 0 and the number at 1.
    group.items.clear();
    // Cast without a null check, so this property must exist in the property manager.
    BooleanProperty disableLocalSpeedDialProp = (BooleanProperty)
      SystemManager.getPropertyManager().getProperty(
      "device.settings.config.sipprofile.disableLocalSpeedDialConfig");
    // With local config disabled, items are built from property keys instead of editable Options,
    // and buildFeatures falls back to the parent's soft keys, so no save key is offered.
    if (disableLocalSpeedDialProp.getValue()) {
      // show special label, with comps represent its destination
      StringBuffer labelKeyBuffer = new StringBuffer();
      // For line index 2 the keys become device.settings.config.sipprofile.sipline2.featurelabel
      // and device.settings.config.sipprofile.sipline2.speeddialnumber.
      labelKeyBuffer.append("device.settings.config.sipprofile.sipline");
      labelKeyBuffer.append(group.lineIndex);
      labelKeyBuffer.append(".featurelabel");
      StringBuffer numberKeyBuffer = new StringBuffer();
      numberKeyBuffer.append("device.settings.config.sipprofile.sipline");
      numberKeyBuffer.append(group.lineIndex);
      numberKeyBuffer.append(".speeddialnumber");

      // speedDialItemClass is loaded by name on first use and reused from the static field on
      // later builds.
      LazyComponent labelItem = new LazyComponent(
        LocalizedStrings.getString(1049),
        new SettingDefinition(String.valueOf(labelKeyBuffer),
        "", "SpeedDialsSettings"), speedDialItemClass == null ?
        (speedDialItemClass = loadClass("cip.setg.EditItemFactory")) :
        speedDialItemClass, "", ViewFactory.INSTANCE,
        1523);
      group.items.add(labelItem);
      // save key of label lazy component for recovering further
      selectedItemId = labelItem.getTitle();

      LazyComponent numberItem = new LazyComponent(
        LocalizedStrings.getString(1050),
        new SettingDefinition(String.valueOf(numberKeyBuffer), "",
        "SpeedDialsSettings"), speedDialItemClass == null ?
        (speedDialItemClass = loadClass("cip.setg.EditItemFactory")) :
        speedDialItemClass, "", ViewFactory.INSTANCE,
        1522);
      group.items.add(numberItem);
    }
    else {
      // show normal label, with comps represent its destination
      StringProperty secSpeedDialName = (StringProperty)
        SystemManager.getPropertyManager().getProperty(String.valueOf(
        new StringBuffer("device.settings.config.sipprofile.sipline").
        append(group.lineIndex).
        append(".featurelabel")));
      StringProperty secSpeedDialNumber =
        (StringProperty) SystemManager.getPropertyManager().
        getProperty(String.valueOf(
        new StringBuffer("device.settings.config.sipprofile.sipline").append(
        group.lineIndex).append(".speeddialnumber")));

      // The stored name seeds the Option and is set again through the component's data, so the
      // item opens with the committed text.
      LazyComponent labelItem = new LazyComponent(
        LocalizedStrings.numberFormatter.format(
        LocalizedStrings.getString(1049)),
        new Option(LocalizedStrings.labelFormatter.format(
        LocalizedStrings.getString(1049)), "", KateProperty.defaultTextItem,
        secSpeedDialName.getValue(), true, MAX_NAME_LENGTH),
        textItemClass == null ? (textItemClass = loadClass("cip.go4.input.TextItemFactory")) :
        textItemClass, "", ViewFactory.INSTANCE, 1523);
      ((Option) labelItem.getComponent().getData()).setValue(
        secSpeedDialName.getValue());
      group.items.add(labelItem);
      // save key of label lazy component for recovering further
      selectedItemId = labelItem.getTitle();

      // Same pattern as the label, with the number limited to MAX_NUMBER_LENGTH.
      LazyComponent numberItem = new LazyComponent(
        LocalizedStrings.numberFormatter.format(
        LocalizedStrings.getString(1050)),
        new Option(LocalizedStrings.labelFormatter.format(
        LocalizedStrings.getString(1050)), "", KateProperty.defaultTextItem,
        secSpeedDialNumber.getValue(), true, MAX_NUMBER_LENGTH),
        textItemClass == null ? (textItemClass = loadClass("cip.go4.input.TextItemFactory")) :
        textItemClass, "", ViewFactory.INSTANCE, 1522);
      ((Option) numberItem.getComponent().getData()).setValue(
        secSpeedDialNumber.getValue());
      group.items.add(numberItem);
    }
  }

  protected void onRefresh(int state) {
  }

  protected void handleSoftKey(Feature softKey, int index) {
    Object data = softKey.getData();
    PropertyManagerServices pmService =
      SystemManager.getPropertyManager();
    // Soft keys are matched by identity against the Operator tokens; token23 saves, shiftLeft
    // backspaces, token2 closes.
    if (data == Operator.token23) {
      // Position 0 must hold the label Option and position 1 the number Option, as the enabled
      // branch of buildItems adds them.
      ComponentModel2 labelItem = (ComponentModel2) getListItem(0);
      Option name = (Option) labelItem.getFeature().getData();
      String nameValue = name.getValue();
      // save to property
      StringProperty speedDialName =
        (StringProperty) pmService.getProperty(String.valueOf(
        new StringBuffer("device.settings.config.sipprofile.sipline").append(
        group.lineIndex).append(".featurelabel")));
      // A value is written and committed only when it differs from the stored one, so an unchanged
      // field causes no commit.
      if (!speedDialName.getValue().equals(nameValue)) {
        speedDialName.setValue(nameValue);
        speedDialName.commit();
      }

      ComponentModel2 numberItem = (ComponentModel2) getListItem(1);
      Option number = (Option) numberItem.getFeature().getData();
      String numberValue = number.getValue();
      // save to property
      StringProperty speedDialNumber =
        (StringProperty) pmService.getProperty(String.valueOf(
        new StringBuffer("device.settings.config.sipprofile.sipline").append(
        group.lineIndex).append(".speeddialnumber")));
      if (!speedDialNumber.getValue().equals(numberValue)) {
        speedDialNumber.setValue(numberValue);
        speedDialNumber.commit();
      }
      // set line mode according to its contents
      // if blank number means this is blank line
      int lineMode;
      // An empty number sets featureid 255 and any other number 2; featureid is written and
      // committed on every save, even when neither field changed.
      if (numberValue.length() == 0) {
        lineMode = 255;
      }
      else {
        lineMode = 2;
      }
      IntegerProperty lineModeProp = (IntegerProperty) pmService.getProperty(
        String.valueOf(new StringBuffer(
        "device.settings.config.sipprofile.sipline").append(group.lineIndex).
        append(".featureid")));
      lineModeProp.setValue(lineMode);
      lineModeProp.commit();
      // Closes only after all three properties are committed.
      removeMe();
    }
    else if (data == Operator.shiftLeft) {
      backspace();
    }
    else if (data == Operator.token2) {
      // Closes without writing any property; the next build reseeds the Options from the stored
      // values.
      removeMe();
    }
  }

  protected void onDestroy() {
  }

  /**
   * Moving to the background reverts the digit help indices and coming back restores them.
   */
  public void onBackground() {
    setHelpIndices(false);
  }

  public void onForeground() {
    setHelpIndices(true);
  }

  protected void onDataReceived(Object data, int state) {
    // data must be a TextResult, and the item at selectedIndex must hold an Option; its text
    // replaces that Option's value.
    Option name = (Option) getItem(selectedIndex).getComponent().getData();
    name.setValue(((TextResult) data).getText());
  }

  protected Feature[] buildFeatures() {
    BooleanProperty disableLocalSpeedDialProp = (BooleanProperty)
      SystemManager.getPropertyManager().getProperty(
      "device.settings.config.sipprofile.disableLocalSpeedDialConfig");
    // The three keys offered are the ones handleSoftKey handles; with local config disabled the
    // parent's keys are used instead.
    if (!disableLocalSpeedDialProp.getValue()) {
      return new Feature[] {
        Operator.createItem(Operator.token23,
        1160),
        Operator.createItem(Operator.shiftLeft,
        1070),
        Operator.createItem(Operator.token2,
        1016)
      };
    }
    else {
      return super.buildFeatures();
    }
  }

  protected void onExit() {
    // Help indices are reverted before the parent exit runs.
    setHelpIndices(false);
    super.onExit();
  }

  protected void onFocus() {
    // Help indices are restored before the parent gains focus, then the saved label item is
    // highlighted.
    setHelpIndices(true);
    super.onFocus();
    // when back from view page, set focus to the previous selected component
    notifyHighliteThisToView(selectedItemId);
  }

  /**
   * Enabled, digits 0 to 9 get help indices 1104 to 1113, star 1114 and hash 1115; disabled, they
   * get 1000 to 1009, star 1010 and hash 1011.
   */
  private void setHelpIndices(boolean enable) {
    if (enable) {
      getApplicationProxy().getKeyControl(cip.app.KeyEvent.KEY_0).setHelpIndex(
        1104);
      getApplicationProxy().getKeyControl(cip.app.KeyEvent.KEY_1).setHelpIndex(
        1105);
      getApplicationProxy().getKeyControl(cip.app.KeyEvent.KEY_2).setHelpIndex(
        1106);
      getApplicationProxy().getKeyControl(cip.app.KeyEvent.KEY_3).setHelpIndex(
        1107);
      getApplicationProxy().getKeyControl(cip.app.KeyEvent.KEY_4).setHelpIndex(
        1108);
      getApplicationProxy().getKeyControl(cip.app.KeyEvent.KEY_5).setHelpIndex(
        1109);
      getApplicationProxy().getKeyControl(cip.app.KeyEvent.KEY_6).setHelpIndex(
        1110);
      getApplicationProxy().getKeyControl(cip.app.KeyEvent.KEY_7).setHelpIndex(
        1111);
      getApplicationProxy().getKeyControl(cip.app.KeyEvent.KEY_8).setHelpIndex(
        1112);
      getApplicationProxy().getKeyControl(cip.app.KeyEvent.KEY_9).setHelpIndex(
        1113);
      getApplicationProxy().getKeyControl(cip.app.KeyEvent.KEY_HASH).setHelpIndex(
        1115);
      getApplicationProxy().getKeyControl(cip.app.KeyEvent.KEY_STAR).setHelpIndex(
        1114);
    }
    else {
      getApplicationProxy().getKeyControl(cip.app.KeyEvent.KEY_0).setHelpIndex(
        1000);
      getApplicationProxy().getKeyControl(cip.app.KeyEvent.KEY_1).setHelpIndex(
        1001);
      getApplicationProxy().getKeyControl(cip.app.KeyEvent.KEY_2).setHelpIndex(
        1002);
      getApplicationProxy().getKeyControl(cip.app.KeyEvent.KEY_3).setHelpIndex(
        1003);
      getApplicationProxy().getKeyControl(cip.app.KeyEvent.KEY_4).setHelpIndex(
        1004);
      getApplicationProxy().getKeyControl(cip.app.KeyEvent.KEY_5).setHelpIndex(
        1005);
      getApplicationProxy().getKeyControl(cip.app.KeyEvent.KEY_6).setHelpIndex(
        1006);
      getApplicationProxy().getKeyControl(cip.app.KeyEvent.KEY_7).setHelpIndex(
        1007);
      getApplicationProxy().getKeyControl(cip.app.KeyEvent.KEY_8).setHelpIndex(
        1008);
      getApplicationProxy().getKeyControl(cip.app.KeyEvent.KEY_9).setHelpIndex(
        1009);
      getApplicationProxy().getKeyControl(cip.app.KeyEvent.KEY_HASH).setHelpIndex(
        1011);
      getApplicationProxy().getKeyControl(cip.app.KeyEvent.KEY_STAR).setHelpIndex(
        1010);
    }
  }

  /**
   * Factory classes cached after the first load by buildItems and reused by later builds.
   */
  static Class textItemClass;
  static Class speedDialItemClass;

  /**
   * Turns the checked ClassNotFoundException into NoClassDefFoundError, so a missing class fails
   * as an Error at first use.
   */
  static Class loadClass(String className) {
    try {
      return Class.forName(className);
    }
    catch (ClassNotFoundException exception) {
      throw new NoClassDefFoundError(exception.getMessage());
    }
  }

}
