/*
 * Component model for one XSI page: a content handler (XsiResponse) fetches and shows the page,
 * and this model forwards lifecycle events, features, keys, input and push requests to it. The
 * four-argument constructor picks the handler from the source: a ServiceUri, a ready XsiResponse,
 * or an XmlDocument kept until onCreate. onCreate attaches an AppBridge, sets appProxy and loads
 * content. suspendFeature adds the page to the app watcher and registers push handling, and
 * clearSuspended undoes both. The base class's hooks are mapped onto this class's own method
 * names, and the static pass methods let other package classes reach its protected members.
 */
package cip.service;

import cip.system.SystemManager;
import ipphone.xml.XmlDeviceCapsResponseObject;
import ipphone.xml.XmlDocument;

public class XsiModel extends cip.comp.ComponentModel
    implements cip.push.PushHandler, cip.push.ReloadListener {
  // fields
  protected cip.comp.ComponentParent controller2;
  /**
   * Null when the source is none of the three kinds or the three-argument constructor is used;
   * some methods check for null, but onViewRequest, onHide, onShow, requestUri and handleDocument
   * use it directly.
   */
  protected XsiResponse contentHandler;
  /**
   * Set only for a document source; refreshContent then hands it to the handler instead of calling
   * onAttach.
   */
  private XmlDocument document = null;
  /**
   * Empty until onCreate sets the defaults; swapFeatures later stores the current dynamic features
   * here, so restoreFeatures can put them back.
   */
  private cip.app.Feature[] features = new cip.app.Feature[0];

  private AppIdWatcher appProxy;
  /**
   * Set by an http or https push and by a pushed document; onResume then brings the application
   * forward once and clears it.
   */
  private boolean reloadPending = false;

  private static final cip.app.Feature[] defaultFeatures = new cip.app.Feature[] {
      null, null, app.ui.Features.create(app.ui.Features.SOFT_KEY, 3018)
  };

  /**
   * Empty until a child XsiModel reports through onChildChanged.
   */
  private String childExternalAppId = "";
  static Class xmlDeviceCapsClass;

  public XsiModel(String str1, Object src, cip.comp.ComponentParent cntrl, cip.app.Feature feat1) {
    this(str1, cntrl, feat1);
    if (src instanceof ServiceUri) {
      contentHandler = new XsiResponse( (ServiceUri) src);
    }
    else if (src instanceof XsiResponse) {
      contentHandler = (XsiResponse) src;
    }
    else if (src instanceof XmlDocument) {
      document = (XmlDocument) src;
      // The handler starts empty; refreshContent gives it the stored document.
      contentHandler = new XsiResponse();
    }
  }

  public XsiModel(String str1, cip.comp.ComponentParent cntrl, cip.app.Feature feat1) {
    super(str1, feat1);
    // The label is taken from the feature, so feat1 must not be null.
    setLabel(feat1.getLabel());
    controller2 = cntrl;
  }

  public boolean isOpenable() {
    return true;
  }

  public boolean isKeyAllowed(int key) {
    return true;
  }

  public boolean isSelectable() {
    return true;
  }

  /**
   * src is cast to String in every check below, so it must be a non-null String; a MIDlet suite
   * handler removes this model unless src starts with "Authentication".
   */
  public void onViewRequest(int mode, Object data, Object src) {
    if (contentHandler instanceof ViewCallback) {
      String title = (String)src;
      ( (ViewCallback) contentHandler).setText(title);
    }

    if (contentHandler instanceof XsiMIDletSuiteResponseIF &&
        !( (String) src).startsWith("Authentication")) {
      removeMe();
      return;
    }

    // appProxy is set only in onCreate, which must already have run.
    appProxy.refresh();
    // A page still on its URL fetches it again after its login prompt, not when the page it opened
    // on a screen of its own (XsiServiceFactory's "XSI-<n>": a kind it does not take in place) is left.
    if (contentHandler.getState() != 1 || !((String) src).startsWith("XSI")) {
      contentHandler.onAttach();
    }
    contentHandler.pause();
    contentHandler.startTimers();
    openMe();
  }

  /**
   * A ViewCallback handler sees the feature first; featureInvoked runs only when handleKey returns
   * false.
   */
  // The hooks of the built (001) cip.comp.ComponentModel, under the names this model gives them.

  protected void onFeatureChanged(cip.app.Feature feat, int source) {
    applyFeature(feat, source);
  }

  protected void onInitialize() {
    onCreate();
  }

  protected void onDeinitialize() {
    onDestroy();
  }

  // The built model calls onOpen as its view pauses (2097206) and onClose as it resumes (2097207).
  protected void onOpen() {
    onHide();
  }

  protected void onClose() {
    onShow();
  }

  public void onModelUpdate(int mode, Object data, Object src) {
    onViewRequest(mode, data, src);
  }

  public void onModelEvent(int mode, Object data, Object src) {
    onChildChanged(mode, data, src);
  }

  protected void onDataChanged(Object data, int source) {
    onFeatureData(data, source);
  }

  protected void restoreMe() {
    restoreView();
  }

  protected void reopenMe(int source) {
    restoreFromRequest(source);
  }

  protected void onInteractionDisabled() {
    onDeactivate();
  }

  protected void onUnhandledEvent(int mode, Object data, Object src) {
    handleUnknown(mode, data, src);
  }

  protected void applyFeature(cip.app.Feature feat, int source) {
    if (contentHandler instanceof ViewCallback) {
      // With GraphicMenuModel as handler, the menu delegate's handleKey result decides whether
      // featureInvoked runs.
      if (! ( (ViewCallback) contentHandler).handleKey(feat, source)) {
        contentHandler.featureInvoked(feat, source);
      }
    }
    else {
      contentHandler.featureInvoked(feat, source);
    }
  }

  /**
   * Only children of type XsiModel are tracked; their app id is recorded, and the watcher is told
   * only when this page has a handler.
   */
  public void onChildChanged(int mode, Object data, Object src) {
    if (data instanceof XsiModel) {
      XsiModel xsi = (XsiModel) data;
      if (Log.isLevelEnabled(cip.logger.LogLevel.DEBUG)) {
        Log.logger.debug(super.getClass().getName(), "?",
                     "XsiModel::childUpdate--(Name:" + getName() +
                     ",thread:" + Thread.currentThread().getName() +
                     ",type:" + mode +
                     ",source:" + data + ",data:" + src +
                     ",ourChildModel:" + xsi +
                     ",ourChildExternalAppId:" +
                     xsi.getAppId() +
                     ")\n");
      }
      setChildExternalAppId(xsi.getAppId());
      if (contentHandler != null) {
        appProxy.childChanged(this);
      }
    }
  }

  protected void onCreate() {
    if (contentHandler != null) {
      // The bridge is attached before refreshContent below starts loading.
      contentHandler.attachController(new AppBridge(this));
    }

    // First assignment of appProxy. onViewRequest, suspendFeature, clearSuspended and onDeactivate
    // dereference it.
    appProxy = AppIdWatcher.forApp(getApplicationProxy().getIdentifier());

    setTitle(getLabel());
    setStatus(createStatus(getStatusText()));

    // The stored document is used if there is one; otherwise the handler attaches and loads its
    // own source.
    refreshContent();
    features = defaultFeatures;
  }

  protected void onDestroy() {
    if (contentHandler != null) {
      // For the image and graphic-menu adapters, refresh deletes the saved image file before list
      // items are released.
      contentHandler.refresh();
    }
    releaseResources();
  }

  private void swapFeatures(cip.app.Feature[] feat) {
    // supportsDynamicFeatures returns true here, but subclasses may override it; when it is false
    // both swap and restore do nothing.
    if (supportsDynamicFeatures()) {
      features = getDynamicFeatures();
      setDynamicFeatures(feat);
    }
  }

  private void restoreFeatures() {
    if (supportsDynamicFeatures()) {
      setDynamicFeatures(features);
    }
  }

  protected boolean supportsDynamicFeatures() {
    return true;
  }

  protected boolean isVisibleOnLoad() {
    return true;
  }

  protected boolean isBackEnabled() {
    return true;
  }

  protected boolean isHomeEnabled() {
    return true;
  }

  protected void refreshContent() {
    // A stored document takes precedence over attaching the handler.
    if (contentHandler != null && document != null) {
      contentHandler.onDocument(document);
    }
    else if (contentHandler != null) {
      contentHandler.onAttach();
    }
  }

  protected void restoreView() {
    openMe();
  }

  protected void restoreFromRequest(int source) {
    // The request source is passed on as the handler's level.
    if (contentHandler instanceof ViewCallback) {
      ( (ViewCallback) contentHandler).setLevel(source);
    }
  }

  protected void suspendFeature(int mode) {
    // Set before super.suspendFeature, so isStarted already returns true while the superclass runs.
    proxyActive = true;
    super.suspendFeature(mode);
    if (contentHandler != null) {
      // acquireAppFocus succeeds only while the displayable's focus flag is unset, so one
      // displayable adds this page to the watcher once.
      if (acquireAppFocus()) {
        appProxy.add(this);
      }
      contentHandler.resume();
    }
    // The same object is registered for both roles; onHide and clearSuspended unregister both, and
    // onShow registers them again.
    app.ui.PushRegistry.register((cip.push.PushHandler) this);
    app.ui.PushRegistry.register((cip.push.ReloadListener) this);
  }

  /**
   * Undoes suspendFeature in reverse: watcher, handler, then push registrations. Finally it
   * releases the list items.
   */
  protected void clearSuspended() {
    super.clearSuspended();
    if (contentHandler != null) {
      appProxy.remove(this);
      contentHandler.detach();
    }
    app.ui.PushRegistry.unregisterPushHandler();
    app.ui.PushRegistry.unregisterReloadListener();

    releaseResources();
  }

  protected void enterChild(String title) {
    // Kept for passExternalAppId.
    openedChildName = title;
    if (contentHandler instanceof ViewCallback) {
      ( (ViewCallback) contentHandler).setTitle2(title);
    }
    super.enterChild(title);
  }

  protected void exitChild(String title) {
    if (contentHandler instanceof ViewCallback) {
      ( (ViewCallback) contentHandler).setLabel(title);
    }
    super.exitChild(title);
  }

  private void releaseResources() {
    // Only the last list entry is scanned; wrapper items are released and detached, and the entry
    // is then cleared of items of every type.
    for (cip.util.ElementCursor it = list.getLastEntry().iterator();
         it.hasNext(); ) {
      Object data = it.next();
      if (data instanceof app.ui.FeatureComponentWrapper) {
        app.ui.FeatureComponentWrapper item = (app.ui.FeatureComponentWrapper) data;
        item.getDelegate().release();
        item.onDetach();
      }
    }
    list.getLastEntry().clear();
  }

  protected void onResume() {
    // The view is reopened only when not suspended, and the application is brought forward if it
    // is in the background or a push reloaded the page.
    if (!suspended) {
      openMe();
    }

    if (!getApplicationProxy().isForeground() || reloadPending) {
      this.getApplicationProxy().activate();
      reloadPending = false;
    }
  }

  /** Null for an item of another kind (the entries of the Messages page's own, cip.go4.input). */
  protected final app.ui.FeatureComponentWrapper findListItem(String data) {
    Object item = getListItem(data);
    return item instanceof app.ui.FeatureComponentWrapper ? (app.ui.FeatureComponentWrapper) item : null;
  }

  protected void onFeatureData(Object data, int source) {
    // Input reaches only handlers that are XsiInputAdapters; for any other handler it is dropped,
    // including the call views built in requestUri.
    if (contentHandler instanceof XsiInputAdapter) {
      ( (XsiInputAdapter) contentHandler).handleInput(data, source);
    }
  }

  public void requestUri(String uri, cip.push.PendingRequest req) {
    // The URI prefix selects the action; an unknown prefix is ignored, and only an invalid Dial or
    // SendDigits URI, or a SendDigits URI for another application, adds a failure result to req.
    if (uri.startsWith("http:") || uri.startsWith("https:")) {
      reloadPending = true;
      contentHandler.loadUrl(uri, true);
    }
    else if (uri.startsWith("midlet:") || uri.startsWith("midletsuite:")) {
      ServiceUri serviceUri = ServiceUri.of(uri);
      contentHandler.loadRequest(serviceUri);
    }
    else if (uri.startsWith("Dial:")) {
      DialUri myDialUri = new DialUri(uri);
      if (!myDialUri.isValid()) {
        if (Log.isLevelEnabled(cip.logger.LogLevel.ERROR)) {
          Log.logger.error(super.getClass().getName(), "?",
                       "XsiModel::uriFired--(DialURI parse Failed:" + uri + ")\n");
        }
        req.addItemResult(uri, "Invalid URI", 1);
        return;
      }

      app.ui.OutgoingCall outgoingView = new app.ui.OutgoingCall(myDialUri.getTarget());
      outgoingView.dial(myDialUri.getAppId(), myDialUri.getValue());
      onFeatureData(outgoingView, 0);
    }
    else if (uri.startsWith("SendDigits:")) {
      SendDigitsUri myDigitUri = new SendDigitsUri(uri);
      if (!myDigitUri.isValid()) {
        if (Log.isLevelEnabled(cip.logger.LogLevel.ERROR)) {
          Log.logger.error(super.getClass().getName(), "?",
                       "Services::uriFired--(SendDigitUri parse Failed--" + uri + ")\n");
        }
        req.addItemResult(uri, "Invalid URI", 1);
        return;
      }

      String myApp = SystemManager.getCallManager().getActiveAppId();
      String dstApp = myDigitUri.getAppId();
      // An empty app id matches any active call; otherwise it must equal the active call's app id.
      if (!dstApp.equals("") && !dstApp.equals(myApp)) {
        if (Log.isLevelEnabled(cip.logger.LogLevel.ERROR)) {
          Log.logger.error(super.getClass().getName(), "?",
                       "Services::uriFired--(SendDigitUri No active call for passed Application--" +
                       uri + ")\n");
        }
        req.addItemResult(uri, "No Active Call for Application", 6);
        return;
      }

      app.ui.OutgoingCall outgoingView = new app.ui.OutgoingCall(myDigitUri.getTarget());
      outgoingView.sendDigits(myDigitUri.getAppId(), myDigitUri.getValue());
      onFeatureData(outgoingView, 0);
    }
    else if (uri.startsWith("DialLine:")) {
      // the line number lies between the first ':' and the last ':',
      // the text after the last ':' is passed on as is
      int lastPos = uri.lastIndexOf(':');
      String lastParam = uri.substring(lastPos + 1);
      int firstPos = uri.indexOf(':');
      int endPos = uri.lastIndexOf(':') - 1;
      String destPartyName = uri.substring(firstPos + 1, uri.indexOf(':', endPos));
      int partyId = Integer.parseInt(destPartyName);

      // launch the outgoing call for that line
      app.ui.OutgoingCall outgoingView = new app.ui.OutgoingCall(app.ui.OutgoingCall.forLine(partyId), lastParam, partyId);
      onFeatureData(outgoingView, 4);
    }
    else if (uri.startsWith("EditDial:")) {
      // Everything after the prefix is passed to the editor unparsed.
      String userNum = uri.substring("EditDial:".length());
      app.ui.DialEditor dialView = new app.ui.DialEditor(userNum);
      onFeatureData(dialView, 0);

    }
    else if (uri.startsWith("SoftKey:")) {
      contentHandler.handleSoftKey(uri);
    }
  }

  public void requestUriWithTimeout(String uri, int index, cip.push.PendingRequest req) {
    // don't do anything, don't report
  }

  public void handleDocument(XmlDocument document, cip.push.PendingRequest req) {
    // The class is compared exactly, so subclasses of the device-caps request go to the handler
    // like any other document.
    if (document.getClass() == ( (XsiModel.xmlDeviceCapsClass == null) ?
                                XsiModel.xmlDeviceCapsClass = loadClass(
                                  "ipphone.xml.XmlGetDeviceCapsObject")
                                : XsiModel.xmlDeviceCapsClass)) {
      req.addDocument(new XmlDeviceCapsResponseObject());
    }
    else {
      reloadPending = true;
      contentHandler.onDocument(document);

      // Success is reported as soon as onDocument returns.
      req.addItemResult(document.toString(), "SUCCESS", 0);
    }
  }

  protected String getStatusText() {
    return cip.l10n.MessageCatalog.getText(502);
  }

  /**
   * Reached through onOpen; the handler must exist.
   */
  public void onHide() {
    app.ui.PushRegistry.unregisterPushHandler();
    app.ui.PushRegistry.unregisterReloadListener();
    contentHandler.stopTimers();

  }

  public void onShow() {
    app.ui.PushRegistry.register((cip.push.PushHandler) this);
    app.ui.PushRegistry.register((cip.push.ReloadListener) this);
    contentHandler.startTimers();
  }

  protected void handleUnknown(int mode, Object data, Object src) {
    switch (mode) {
      // Only this one mode is handled: src is a forwarded push or a cip.comp.TaggedValue.
      case 4194304: {
        // A push Services forwards to the page in front (NotifyingModel.notifyPush).
        if (src instanceof PushEvent) {
          requestUri(((PushEvent) src).uri, ((PushEvent) src).request);
          break;
        }
        // Any src other than a PushEvent must be a TaggedValue, and its Integer index is unboxed,
        // so it must not be null.
        cip.comp.TaggedValue wrapper = (cip.comp.TaggedValue) src;
        onFeatureData(wrapper.value, wrapper.index.intValue());
        break;
      }
    }
  }

  protected boolean isInFocusMode() {
    return false;
  }

  protected void onDeactivate() {
    appProxy.deactivate();
  }

  public void onKeyEvent(int keyCode) {
    if (contentHandler != null) {
      contentHandler.keyPressed(keyCode);
    }
  }

  public boolean hasAppId(String db) {
    if (contentHandler instanceof XsiResponseAdapter) {
      // Only a response adapter with a displayable can match; the displayable's app id is compared
      // with db.
      XsiResponse xsiResp = (XsiResponseAdapter) contentHandler;
      if ( (xsiResp.displayable != null) &&
          xsiResp.displayable.getAppId().equals(db)) {
        return true;
      }
    }
    return false;
  }

  public final String getAppId() {
    if (contentHandler instanceof XsiResponseAdapter) {
      XsiResponse xsiResp = (XsiResponseAdapter) contentHandler;
      if (xsiResp.displayable != null) {
        return xsiResp.displayable.getAppId();
      }
    }
    return "";
  }

  public void setChildExternalAppId(String childAppId) {
    childExternalAppId = childAppId;
  }

  public final String getChildExternalAppId() {
    return childExternalAppId;
  }

  public final boolean isStarted() {
    // Set in suspendFeature; passFullChange keeps it across a view change.
    return proxyActive;
  }

  public final boolean acquireAppFocus() {
    // A one-shot flag on the displayable: the first call sets it and returns true, and later calls
    // return false.
    if (contentHandler != null &&
        contentHandler.displayable != null &&
        ! (contentHandler.displayable.getAppFocusGained())) {
      contentHandler.displayable.setAppFocusGained(true);
      return true;
    }
    return false;
  }

  // *********************** Class bridges ***********************

  static Class loadClass(String str) {
    try {
      return Class.forName(str);
    }
    catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

  /**
   * These static bridges let other classes in the package call protected and private members of a
   * model.
   */
  static void passFullData(XsiModel obj, Object obj2) {
    obj.setFullData(obj2);
  }

  static void passState(XsiModel obj, int param) {
    obj.setState(param);
  }

  static void passRemove(XsiModel obj) {
    obj.removeMe();
  }

  static String passLabel(XsiModel obj) {
    return obj.getLabel();
  }

  /**
   * Returns openedChildName from enterChild, not childExternalAppId.
   */
  static String passExternalAppId(XsiModel obj) {
    return obj.openedChildName;
  }

  static void passList(XsiModel obj, cip.util.ObjectList obj2, boolean flag) {
    obj.setList(obj2, flag);
  }

  static cip.util.ListContainer passListModel(XsiModel obj) {
    return obj.list;
  }

  static void passFeatures(XsiModel obj, cip.app.Feature[] obj2) {
    obj.setDynamicFeatures(obj2);
  }

  static void passReleaseResources(XsiModel obj) {
    obj.releaseResources();
  }

  static Object passListItem(XsiModel obj, String obj2) {
    return obj.getListItem(obj2);
  }

  static void passRetainFocusChange(XsiModel obj, cip.comp.DisplayComponent obj2) {
    obj.notifyFullRetainFocusChangeToView(obj2);
  }

  /**
   * The old display switches its focused row off as it hands over (the page leaves its child
   * state); the page stays in front, so the new page's softkeys and prompt still reach the bar.
   */
  static void passFullChange(XsiModel obj, cip.comp.DisplayComponent obj2) {
    // proxyActive is saved and put back around the call, so whatever the view change does to it is
    // undone and isStarted reports the same value afterwards.
    boolean entered = obj.proxyActive;
    obj.notifyFullChangeToView(obj2);
    obj.proxyActive = entered;
  }

  static void passFullReset(XsiModel obj) {
    obj.notifyFullResetToView();
  }

  static void passOpenChild(XsiModel obj, String obj2) {
    obj.openChild(obj2);
  }

  static void passDeferFeature(XsiModel obj, cip.app.Feature obj2, int param) {
    obj.deferFeature(obj2, param);
  }

  static void passBackspace(XsiModel obj) {
    obj.backspace();
  }

  static void passRestoreFeatures(XsiModel obj, cip.app.Feature[] obj2) {
    // Despite its name this swaps: it saves the current dynamic features and installs obj2, and
    // passRestoreDefaults puts the saved set back.
    obj.swapFeatures(obj2);
  }

  static void passRestoreDefaults(XsiModel obj) {
    obj.restoreFeatures();
  }

  static app.ApplicationStatus passCreateStatus(XsiModel obj, String str) {
    return obj.createStatus(str);
  }

  static void passSetTitle(XsiModel obj, String obj2) {
    obj.setTitle(obj2);
  }

  static AppIdWatcher passAppProxy(XsiModel obj) {
    // Null until onCreate has run.
    return obj.appProxy;
  }

}
