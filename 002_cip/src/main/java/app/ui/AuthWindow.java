/*
 * Builds a login form as a list window. On initialization it fills the inherited section with
 * three rows: login, password and an extra value. The login and extra rows are each either an
 * editable text row backed by an Option or a read-only labelled menu row, chosen by the settings
 * flags. Text typed into a field is copied by onFeatureData into the Option of the row named by
 * the opened child. The show, hide, deferred-exit and restore hooks call setAccepted before
 * handing over to the parent, and onTerminate releases every row in the section.
 */
package app.ui;

import cip.app.Feature;
import cip.comp.ComponentParent;
import cip.go4.input.Option;
import cip.l10n.KateProperty;
import cip.l10n.MessageCatalog;

public abstract class AuthWindow
    extends ItemListWindow {
  /**
   * Feature ids that buildFeatures hands to StandardFeatures.create for the confirm and delete
   * slots; the close slot uses the inherited closeFeature.
   */
  private final int confirmFeature;
  private final int deleteFeature;
  private final AuthSettings settings;
  /**
   * Shared by all instances, both class fields are loaded by name on first use and reused
   * afterwards; itemClass is the text-input factory and entryClass the menu factory.
   */
  static Class itemClass;
  static Class entryClass;

  /**
   * Set true by onShow and restoreView, false by onHide and exitDeferred; what acceptance means is
   * left to subclasses.
   */
  protected abstract void setAccepted(boolean b);

  public void onHide() {
    this.setAccepted(false);
  }

  public void onShow() {
    this.setAccepted(true);
  }

  /**
   * Empty on purpose: selecting a row here neither asks a handler nor opens a child, unlike
   * ItemListWindow's version.
   */
  protected void restoreFromRequest(int i) {}

  /**
   * Acceptance is dropped before the parent's exit, which releases the rows and clears the status
   * text.
   */
  protected void exitDeferred() {
    this.setAccepted(false);
    super.exitDeferred();
  }

  protected void restoreView() {
    this.setAccepted(true);
    super.restoreView();
    // With a read-only login row, the title of the row at list index 1 is sent to the view for
    // highlighting; super.restoreView has just rebuilt the list in section order: login, password,
    // extra.
    if (!this.settings.loginEditable) {
      this.notifyHighliteThisToView( ( (FeatureComponentWrapper) this.getListItem(1)).getTitle());
    }
  }

  /**
   * Only DELETE (backspace) and CLOSE (removeMe) act; CONFIRM and SELECT fall through with no
   * effect, and unlike the parent nothing is deferred. getData must not be null, since equals is
   * called on it.
   */
  protected void applyFeature(Feature feature, int index) {
    Object data = feature.getData();
    if (data.equals(StandardFeatures.DELETE)) {
      backspace();
    }
    else if (data.equals(StandardFeatures.CLOSE)) {
      removeMe();
    }
  }

  protected void onInitialize() {
    setDynamicFeatures(buildFeatures());
    // Clearing first keeps a repeated initialization from appending a second set of rows.
    super.group.items.clear();
    FeatureComponentWrapper item;
    // Editable login: a text row over an Option whose value is reset to "" right after creation,
    // so no earlier entry shows.
    if (this.settings.loginEditable) {
      item = new FeatureComponentWrapper(MessageCatalog.get(503),
                                         new Option(MessageCatalog.get(503), "",
                                               KateProperty.ALPHA, "", false,
                                               32),
                                         itemClass == null ? (itemClass =
          class$(
              "cip.go4.input.TextItemFactory")) : itemClass,
                                         "",
                                         getApplicationProxy().getContext(),
                                         this.settings.loginData);
      ( (Option) item.getFeature().getData()).setValue("");
      super.group.items.add(item);
    }
    else {
      // Read-only login: no Option, and the title carries the value, for example label plus ": "
      // plus the login.
      item = new FeatureComponentWrapper(new StringBuffer(String.valueOf(String.
          valueOf(MessageCatalog.get(503)))).append(": ").append(this.settings.login).
          toString(),
                                         null,
                                         entryClass == null ? (entryClass =
          class$(
              "cip.go4.input.MenuFactory")) : entryClass,
                                         "",
                                         getApplicationProxy().getContext(),
                                         this.settings.loginData);
      super.group.items.add(item);
    }
    // The password row is added in every case and is the only Option built with its boolean flag
    // true; its value is cleared like the login's.
    item = new FeatureComponentWrapper(MessageCatalog.get(504),
                                       new Option(MessageCatalog.get(504), "",
                                             KateProperty.ALPHA, "", true,
                                             32),
                                       itemClass == null ? (itemClass =
        class$("cip.go4.input.TextItemFactory")) : itemClass,
                                       "",
                                       getApplicationProxy().getContext(),
                                       this.settings.passwordData);
    ( (Option) item.getFeature().getData()).setValue("");
    super.group.items.add(item);
    // An editable extra row starts with settings.extraValue and, unlike login and password, is not
    // cleared.
    if (this.settings.extraEditable) {
      item = new FeatureComponentWrapper(MessageCatalog.get(682),
                                         new Option(MessageCatalog.get(682), "",
                                               KateProperty.ALPHA,
                                               this.settings.extraValue, false,
                                               32),
                                         itemClass == null ? (itemClass =
          class$(
              "cip.go4.input.TextItemFactory")) : itemClass,
                                         "",
                                         getApplicationProxy().getContext(),
                                         this.settings.extraData);
      super.group.items.add(item);
    }
    else {
      item = new FeatureComponentWrapper(new StringBuffer(String.valueOf(String.
          valueOf(MessageCatalog.get(682)))).append(": ").append(this.settings.extraValue).
          toString(),
                                         null,
                                         entryClass == null ? (entryClass =
          class$(
              "cip.go4.input.MenuFactory")) : entryClass,
                                         "",
                                         getApplicationProxy().getContext(),
                                         this.settings.extraData);
      super.group.items.add(item);
    }
    // Title and status are set only after all rows exist.
    this.setTitle(MessageCatalog.get(433));
    setStatus(createStatus(super.name));
  }

  /**
   * obj is the row's text field (typed in place), and its text as typed goes into the entry of the
   * opened child's row.
   */
  protected void onFeatureData(Object obj, int i) {
    ( (Option) this.findItem(super.openedChildName).getFeature().getData()).setValue( ( (
        cip.go4.input.MaskedInputField) obj).getPreviewText());
  }

  /** The rows' fields are released, so they give the keypad back (its key sequences). */
  protected void onTerminate() {
    cip.util.ElementCursor i = super.group.items.iterator();
    while (i.hasNext()) {
      ( (FeatureComponentWrapper) i.next()).release();
    }
  }

  /**
   * Fixed three slots; unlike the parent's version, none depends on the opened child or on rights.
   */
  protected Feature[] buildFeatures() {
    Feature[] features = new Feature[3];
    features[0] = StandardFeatures.create(StandardFeatures.CONFIRM, this.confirmFeature);
    features[1] = StandardFeatures.create(StandardFeatures.DELETE, this.deleteFeature);
    features[2] = StandardFeatures.create(StandardFeatures.CLOSE, this.closeFeature);
    return features;
  }

  /**
   * Each window gets a fresh "Authentication" section that stays empty until onInitialize fills
   * it. Through the seven-argument parent constructor, rights are true.
   */
  public AuthWindow(String name, ComponentParent listener, String title, Feature feature,
                    int acceptFeat, int backFeat, AuthSettings settings, int confirmFeat,
                    int deleteFeat) {
    super(name, new Section("Authentication"), title, listener, feature,
          acceptFeat, backFeat);
    this.confirmFeature = confirmFeat;
    this.deleteFeature = deleteFeat;
    this.settings = settings;
  }

  /**
   * Loads the named class; a ClassNotFoundException is rethrown as NoClassDefFoundError, an
   * unchecked Error, carrying the same message.
   */
  static Class class$(String s) {
    try {
      return Class.forName(s);
    }
    catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

}
