package app.ui;

import cip.app.Feature;
import cip.app.InterfaceKey;
import cip.comp.ApplicationProxy;
import cip.comp.ChildRef;
import cip.comp.Component;
import cip.comp.ComponentFeature;
import cip.comp.ComponentHost;
import cip.comp.ComponentItem;
import cip.comp.ComponentModel;
import cip.comp.ComponentOwner;
import cip.comp.ComponentParent;
import cip.comp.ItemCursor;
import cip.comp.ListItem;

/**
 * List item that creates the component it delegates to on first use. Most calls go through
 * getDelegate and so trigger that creation.
 */
public final class FeatureComponentWrapper
    extends ComponentItem
    implements ListItem
{
  protected final ComponentOwner parentListener;

  private Component delegate;
  private ComponentParent listener;
  private ApplicationProxy handler;
  private ComponentModel parentNode;

  private boolean pending = false;
  private String label;

  // constructors
  public FeatureComponentWrapper (String key, Object node, Class cls, String app, ComponentOwner listener) {
    // Shorter constructors default model, reason and state to 0 and all end in the eight-argument
    // constructor.
    this(0, key, node, cls, app, listener, 0);
  }

  public FeatureComponentWrapper (String key, Object node, Class cls, String app, ComponentOwner listener, int reason) {
    this(0, key, node, cls, app, listener, reason, 0);
  }

  public FeatureComponentWrapper (String key, Object node, Class cls, String app, ComponentOwner listener, int reason, String label) {
    this(0, key, node, cls, app, listener, reason, 0, label);
  }

  public FeatureComponentWrapper (String key, Object node, Class cls, String app, ComponentOwner listener, int reason, int state) {
    this(0, key, node, cls, app, listener, reason, state);
  }

  public FeatureComponentWrapper (InterfaceKey model, String key, Object node, Class cls, String app, ComponentOwner listener) {
    this(model.getValue(), key, node, cls, app, listener, 0);
  }

  public FeatureComponentWrapper (int model, String key, Object node, Class cls, String app, ComponentOwner listener, int reason) {
    this(model, key, node, cls, app, listener, reason, 0);
  }

  public FeatureComponentWrapper (int model, String key, Object node, Class cls, String app, ComponentOwner listener, int reason, int state, String label)	{
    this(model, key, node, cls, app, listener, reason, state);
    this.label = label;
  }

  public FeatureComponentWrapper (int model, String key, Object node, Class cls, String app, ComponentOwner listener, int reason, int state)	{
    super(node, cls, app, new ComponentFeature(key, true, model, node, reason, state));
    this.parentListener = listener;
  }

  /**
   * The child is created once and later calls only reattach the delegate. It joins parentNode only
   * if that was set at creation time.
   */
  public ChildRef attachTo (ApplicationProxy context)	{
    if (super.child == null) {
      super.child = getLoader().createChild(data, status, context, feature);
      if (parentNode != null) {
        parentNode.addChild(super.child);
      }
    }
    super.child.getContainer().setComponent(getDelegate());
    return super.child;
  }

  /**
   * delegate is assigned before attachTo, which calls back into getDelegate; the non-null field
   * stops the recursion. View items attach with the handler from setHandler, so that must be set
   * before first use.
   */
  public Component getDelegate()	{
    if (delegate == null)	{
      delegate = ((ComponentLoader)getLoader()).createComponent(parentListener, feature);
      delegate.initialize();
      if (((ComponentLoader)getLoader()).hasView(data)) {
        attachTo(handler);
        // parentNode is set only after this first attachTo, so that call adds to it only if
        // setParentNode ran earlier.
        setParentNode(super.child.getView());
        // the view only takes feature events
        ComponentHost	view = super.child.getView();
        view.receiveFeatureEvents (true);
        view.receiveNavigationEvents (false);
        view.receiveKeypadEvents (false);
      }
      // Applies a parent given to setParent before the delegate existed.
      if (listener != null) {
        delegate.setParent(listener);
      }
    }
    return delegate;
  }

  public ItemCursor layoutAt (int width, ItemCursor cursor)	{
    return getDelegate().layoutAt(width, cursor);
  }

  public ItemCursor measure (ItemCursor cursor)	{
    return getDelegate().measure(cursor);
  }

  public void paint() {
    getDelegate().paint();
  }

  public void repaint()	{
    getDelegate().repaint();
  }

  public ItemCursor measureAt (int width, ItemCursor cursor)	{
    return getDelegate().measureAt(width, cursor);
  }

  public ItemCursor position (ItemCursor  cursor)	{
    return getDelegate().position(cursor);
  }

  public void enter() {
    getDelegate().enter();
  }

  public void leave() {
    getDelegate().leave();
  }

  public void activate() {
    getDelegate().activate();
  }

  public ItemCursor adjustSize (ItemCursor rect) {
    return getDelegate().adjustSize(rect);
  }

  public String getTitle() {
    ComponentLoader mgr = (ComponentLoader)getLoader();
    return mgr.title;
  }

  public void setState (int reason) {
    feature.setState(reason);
  }

  public void setStateFrom (InterfaceKey context) {
    feature.setState(context.getValue());
  }

  /**
   * Stored so a delegate created later still gets this parent.
   */
  public final void setParent (ComponentParent parent) {
    if (delegate != null) {
      delegate.setParent(parent);
    }
    listener = parent;
  }

  /**
   * The delegate is disposed on detach; the next call through getDelegate creates a new one.
   */
  public final void onDetach() {
    super.onDetach ();
    releaseDelegate();
  }

  public final void releaseDelegate() {
    if (delegate != null) {
      delegate.dispose();
      delegate = null;
    }
  }

  public final Feature getFeature() {
     return feature;
  }

  public boolean containsPoint (Object node) {
      return getDelegate().containsPoint(node);
  }

  public void setHandler(ApplicationProxy handler) {
    this.handler = handler;
  }

  public void setParentNode (ComponentModel parent) {
    this.parentNode = parent;
  }

  /**
   * Creates the delegate if needed. pending records the press for isPressed and onRelease.
   */
  public void onPress() {
    pending = true;
    getDelegate().onPress();
  }

  /**
   * Without a delegate this answers from pending and does not create one.
   */
  public boolean isPressed() {
    if (delegate != null) {
      return getDelegate().isPressed();
    }
    return pending;
  }

  /**
   * Without a delegate this reports true and creates none.
   */
  public boolean onRelease() {
    pending = false;
    if (delegate != null) {
      return getDelegate().onRelease();
    }
    return true;
  }

  public boolean isEnabledState() {
   ComponentLoader loader = (ComponentLoader)getLoader();
   return loader.isEnabled();
  }
}
