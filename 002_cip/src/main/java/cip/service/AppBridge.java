/*
 * Gives package code a narrow handle on one XsiModel: every method forwards to the owner, either
 * to the owner's own methods or to static XsiModel pass helpers that take the owner as their first
 * argument. Several calls depend on owner flags: events and hideProgress run only when back is
 * enabled, features apply only when the owner is visible on load, and a feature status is created
 * only when home is enabled. The owner's contentHandler field is read and written directly here.
 * setHost swaps it, and the notify methods forward lifecycle events to the app proxy only while it
 * is set.
 */
package cip.service;

import cip.app.Feature;
import app.ApplicationStatus;
import cip.comp.ApplicationProxy;
import cip.comp.ChildRef;
import cip.comp.ComponentParent;
import cip.comp.DisplayComponent;
import app.ui.FeatureComponentWrapper;
import cip.util.ListContainer;
import cip.util.ObjectList;
import cip.system.Proxy;
import cip.system.MessageFamily;
import cip.system.MessageSink2;

final class AppBridge {
  /**
   * Set once in the constructor and read by every call, so the bridge keeps no state of its own.
   */
  private final XsiModel owner;

  AppBridge(XsiModel owner) {
    this.owner = owner;
  }

  ApplicationProxy getProxy() {
    return this.owner.getApplicationProxy();
  }

  void applyData(Object data) {
    XsiModel.passFullData(this.owner, data);
  }

  void applyIndex(int index) {
    XsiModel.passState(this.owner, index);
  }

  Proxy requestSession(MessageFamily key, MessageSink2 sink) {
    return this.owner.getApplicationProxy().register(key, sink);
  }

  void releaseSession(Proxy handle) {
    this.owner.getApplicationProxy().unregister(handle);
  }

  void sendEvent(String name, int first, int second) {
    // When back is disabled the event is dropped silently; postEvent and sendKey follow the same
    // rule.
    if(this.owner.isBackEnabled()) {
      this.owner.getApplicationProxy().showMessage(name, first, second);
    }

  }

  void postEvent(String name, int first, int second) {
    if(this.owner.isBackEnabled()) {
      this.owner.getApplicationProxy().showTimedMessage(name, first, second);
    }

  }

  void sendKey(int key) {
    if(this.owner.isBackEnabled()) {
      this.owner.getApplicationProxy().hideProgress(key);
    }

  }

  void applyFeatures(Feature[] features) {
    // Features passed while the owner is not visible on load are discarded here.
    if(this.owner.isVisibleOnLoad()) {
      XsiModel.passFeatures(this.owner, features);
    }

  }

  Feature[] dynamicFeatures() {
    return this.owner.getDynamicFeatures();
  }

  void removeFeatures(Feature[] features) {
    XsiModel.passRestoreFeatures(this.owner, features);
  }

  void endSession() {
    XsiModel.passRestoreDefaults(this.owner);
  }

  void openFeature(String name) {
    if(this.owner.isHomeEnabled()) {
      // The status is built from the name and set on the owner in one step; with home disabled the
      // name is ignored.
      ApplicationStatus status = XsiModel.passCreateStatus(this.owner, name);
      this.owner.setStatus(status);
    }

  }

  void closeFeature(String name) {
    XsiModel.passSetTitle(this.owner, name);
  }

  void attachChild(ChildRef child) {
    this.owner.addChild(child);
    // The proxy update runs only after addChild has returned.
    XsiModel.passAppProxy(this.owner).update();
  }

  void dispose() {
    XsiModel.passRemove(this.owner);
  }

  String getLabel() {
    return XsiModel.passLabel(this.owner);
  }

  String getText() {
    return XsiModel.passExternalAppId(this.owner);
  }

  void applyList(ObjectList items, boolean flag) {
    XsiModel.passList(this.owner, items, flag);
  }

  ListContainer getCurrentState() {
    return XsiModel.passListModel(this.owner);
  }

  void flush() {
    XsiModel.passReleaseResources(this.owner);
  }

  Object lookup(String name) {
    return XsiModel.passListItem(this.owner, name);
  }

  FeatureComponentWrapper findItem(String name) {
    return this.owner.findListItem(name);
  }

  XsiResponse getHost() {
    return this.owner.contentHandler;
  }

  boolean isActive() {
    return this.owner.isInFocusMode();
  }

  void setHost(XsiResponse response) {
    // a host of another kind replaces the current view, the same kind only resets it
    if(this.owner.contentHandler != null && this.owner.contentHandler.getState() != response.getState()) {
      // The view is built from the incoming response before the field is replaced; focus mode then
      // decides whether focus is kept through the change.
      DisplayComponent visibleOwner = ViewFactory.create(response, this.getProxy().getContext(), this.getFeature());
      if(this.isActive()) {
        XsiModel.passRetainFocusChange(this.owner, visibleOwner);
      } else {
        XsiModel.passFullChange(this.owner, visibleOwner);
      }
    } else if(this.owner.contentHandler != null) {
      XsiModel.passFullReset(this.owner);
    }

    // Assigned last so the checks above compare against the previous host.
    this.owner.contentHandler = response;
  }

  ComponentParent getWidget() {
    return this.owner.controller2;
  }

  boolean isReady() {
    return this.owner.isOpenable();
  }

  boolean canHandle(int key) {
    return this.owner.isKeyAllowed(key);
  }

  boolean isDirty() {
    return this.owner.isSelectable();
  }

  void setName(String name) {
    XsiModel.passOpenChild(this.owner, name);
  }

  void invoke(Feature feature, int mode) {
    XsiModel.passDeferFeature(this.owner, feature, mode);
  }

  void update() {
    XsiModel.passBackspace(this.owner);
  }

  void finishLoad() {
    this.owner.onResume();
  }

  Feature getFeature() {
    return this.owner.getFeature();
  }

  String getName() {
    return this.owner.getName();
  }

  public void notifyLeave() {
    if(this.owner.contentHandler != null) {
      XsiModel.passAppProxy(this.owner).onLeave(this.owner);
    }

  }

  public void notifyEnter() {
    // acquireAppFocus is not called at all when there is no host, because && stops at the first
    // false operand.
    if(this.owner.contentHandler != null && this.owner.acquireAppFocus()) {
      XsiModel.passAppProxy(this.owner).onEnter(this.owner);
    }

  }

  public void notifySelect() {
    if(this.owner.contentHandler != null) {
      XsiModel.passAppProxy(this.owner).onSelect(this.owner);
    }

  }

  public void notifyCancel() {
    if(this.owner.contentHandler != null) {
      XsiModel.passAppProxy(this.owner).onCancel(this.owner);
    }

  }
}
