package app.ui;

import cip.app.Feature;
import app.StateId;
import cip.comp.ApplicationProxy;
import cip.comp.ChildRef;
import cip.comp.DrawInformation;
import cip.comp.ComponentFeature;
import cip.comp.ComponentHost;
import cip.comp.ComponentItem;
import cip.comp.ComponentModel;
import cip.comp.Editor;
import cip.comp.ComponentParent;
import cip.comp.ValueProvider;
import cip.comp.ListItem;

/**
 * List item that creates the component it delegates to on first use. Most calls go through
 * getDelegate and so trigger that creation.
 */
public final class FeatureComponentWrapper
    extends ComponentItem
    implements ListItem
{
  protected final ValueProvider parentListener;

  private Editor delegate;
  private ComponentParent listener;
  private ApplicationProxy handler;
  private ComponentModel parentNode;

  private boolean pending = false;
  private String label;

  // constructors
  public FeatureComponentWrapper (String key, Object node, Class cls, String app, ValueProvider listener) {
    // Shorter constructors default model, reason and state to 0 and all end in the eight-argument
    // constructor.
    this(0, key, node, cls, app, listener, 0);
  }

  public FeatureComponentWrapper (String key, Object node, Class cls, String app, ValueProvider listener, int reason) {
    this(0, key, node, cls, app, listener, reason, 0);
  }

  public FeatureComponentWrapper (String key, Object node, Class cls, String app, ValueProvider listener, int reason, String label) {
    this(0, key, node, cls, app, listener, reason, 0, label);
  }

  public FeatureComponentWrapper (String key, Object node, Class cls, String app, ValueProvider listener, int reason, int state) {
    this(0, key, node, cls, app, listener, reason, state);
  }

  public FeatureComponentWrapper (StateId model, String key, Object node, Class cls, String app, ValueProvider listener) {
    this(model.getValue(), key, node, cls, app, listener, 0);
  }

  public FeatureComponentWrapper (int model, String key, Object node, Class cls, String app, ValueProvider listener, int reason) {
    this(model, key, node, cls, app, listener, reason, 0);
  }

  public FeatureComponentWrapper (int model, String key, Object node, Class cls, String app, ValueProvider listener, int reason, int state, String label)	{
    this(model, key, node, cls, app, listener, reason, state);
    this.label = label;
  }

  public FeatureComponentWrapper (int model, String key, Object node, Class cls, String app, ValueProvider listener, int reason, int state)	{
    super(node, cls, app, new ComponentFeature(key, true, model, node, reason, state));
    this.parentListener = listener;
  }

  /**
   * The child is created once and later calls only reattach the delegate. It joins parentNode only
   * if that was set at creation time.
   */
  public ChildRef attachTo (ApplicationProxy context)	{
    if (super.component == null) {
      super.component = getFactory().create(data, status, context, feature);
      if (parentNode != null) {
        parentNode.addChild(super.component);
      }
    }
    super.component.getModel().setEditor(getDelegate());
    return (ChildRef) super.component;
  }

  /**
   * delegate is assigned before attachTo, which calls back into getDelegate; the non-null field
   * stops the recursion. View items attach with the handler from setHandler, so that must be set
   * before first use.
   */
  public Editor getDelegate()	{
    if (delegate == null)	{
      delegate = ((cip.go4.input.Widget)getFactory()).createEditor(parentListener, feature);
      delegate.loadFactory();
      if (((cip.go4.input.Widget)getFactory()).matches(data)) {
        attachTo(handler);
        // parentNode is set only after this first attachTo, so that call adds to it only if
        // setParentNode ran earlier.
        delegate.setListener(super.component.getView());
        // the view takes feature and navigation events, no keypad events
        ComponentHost	view = super.component.getView();
        view.receiveFeatureEvents (true);
        view.receiveKeypadEvents (false);
      }
      // Applies a parent given to setParent before the delegate existed.
      if (listener != null) {
        delegate.setListener(listener);
      }
    }
    return delegate;
  }

  public DrawInformation layoutAt (int width, DrawInformation cursor)	{
    return getDelegate().transformAt(width, cursor);
  }

  public DrawInformation measure (DrawInformation cursor)	{
    return getDelegate().computeAndSet(cursor);
  }

  public void paint() {
    getDelegate().deactivateFeature();
  }

  public void repaint()	{
    getDelegate().activateFeature();
  }

  public DrawInformation measureAt (int width, DrawInformation cursor)	{
    return getDelegate().computeAndSetAt(width, cursor);
  }

  public DrawInformation position (DrawInformation  cursor)	{
    return getDelegate().update(cursor);
  }

  public void enter() {
    getDelegate().onPause();
  }

  public void leave() {
    getDelegate().onResume();
  }

  public void activate() {
    getDelegate().onDestroy();
  }

  public DrawInformation adjustSize (DrawInformation rect) {
    return getDelegate().evaluate(rect);
  }

  public String getTitle() {
    cip.go4.input.Widget mgr = (cip.go4.input.Widget)getFactory();
    return mgr.title;
  }

  public void setState (int reason) {
    feature.setState(reason);
  }

  /** The row's style is its state (ItemStyles' codes). */
  public void setStyle(int style) {
    setState(style);
  }

  public void setStateFrom (StateId context) {
    feature.setState(context.getValue());
  }

  /**
   * Stored so a delegate created later still gets this parent.
   */
  public final void setParent (ComponentParent parent) {
    if (delegate != null) {
      delegate.setListener(parent);
    }
    listener = parent;
  }

  /**
   * The delegate is disposed on detach; the next call through getDelegate creates a new one.
   */
  public final void onDetach() {
    super.dispose ();
    releaseDelegate();
  }

  public final void releaseDelegate() {
    if (delegate != null) {
      delegate.release();
      delegate = null;
    }
  }

  public final Feature getFeature() {
     return feature;
  }

  public boolean containsPoint (Object node) {
      return getDelegate().setValue(node);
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
    getDelegate().lock();
  }

  /**
   * Without a delegate this answers from pending and does not create one.
   */
  public boolean isPressed() {
    if (delegate != null) {
      return getDelegate().hasNext();
    }
    return pending;
  }

  /**
   * Without a delegate this reports true and creates none.
   */
  public boolean onRelease() {
    pending = false;
    if (delegate != null) {
      return getDelegate().hasPrevious();
    }
    return true;
  }

  public boolean isEnabledState() {
   cip.go4.input.Widget loader = (cip.go4.input.Widget)getFactory();
   return loader.isSelected();
  }

  // The ComponentModel2 names of the row (the list model finds and draws rows through them).

  public DrawInformation setValueAt(int featureIndex, DrawInformation working) {
    return layoutAt(featureIndex, working);
  }

  public DrawInformation setValue(DrawInformation working) {
    return measure(working);
  }

  public DrawInformation activateWithValueAt(int index, DrawInformation working) {
    return measureAt(index, working);
  }

  public DrawInformation activateWithValue(DrawInformation working) {
    return position(working);
  }

  public void deactivateFeature() {
    paint();
  }

  public void activateFeature() {
    repaint();
  }

  /** A row that leaves its list (and comes back): a row not built yet has nothing to take off. */
  public void suspend() {
    if (delegate != null)
      enter();
  }

  public void resume() {
    if (delegate != null)
      leave();
  }

  /** The row chosen by its number on the keypad takes the focus (as activateFeature). */
  public void show() {
    repaint();
  }

  public DrawInformation computeValue(DrawInformation proposed) {
    return adjustSize(proposed);
  }

  public String getName2() {
    return getTitle();
  }

  /** The list's select (002 activate): the row's editor handles it. */
  public boolean handleSelection(Object obj) {
    return getDelegate().setValue(obj);
  }

  public boolean isDisplayed() {
    return delegate != null;
  }

  public void refreshModel() {
  }

  // The names other 002 pages give the row's calls.

  /** As setStateFrom: the row's indicator state (certificate and lock rows). */
  public void setIndicator(StateId state) {
    setStateFrom(state);
  }

  /** As setIndicator (the CTL list's name). */
  public void attachTo(StateId state) {
    setIndicator(state);
  }

  /** As setParentNode (the directory menus attach the row to their page). */
  public void attachTo(ComponentModel page) {
    setParentNode(page);
  }

  /** As setParent: the service pages attach the row to their page's view. */
  public void attachTo(ComponentParent view) {
    setParent(view);
  }

  /** As attachTo(ApplicationProxy): the row's page, as the directory menus ask for it. */
  public ChildRef createComponent(ApplicationProxy context) {
    return attachTo(context);
  }

  /** As setParent (the directory menus' name). */
  public void setController(ComponentParent parent) {
    setParent(parent);
  }

  /** As attachTo(ApplicationProxy): the row's child component. */
  public ChildRef getDelegate(ApplicationProxy context) {
    return attachTo(context);
  }

  /** As releaseDelegate. */
  public void release() {
    releaseDelegate();
  }

  /** As setHandler(ApplicationProxy) (the list window's name). */
  public void setParentNode(ApplicationProxy context) {
    setHandler(context);
  }

  /** As setParent: the list window hands the row its page's handler. */
  public void setHandler(ComponentParent parent) {
    setParent(parent);
  }

  /** The page's handler given by setParent / setHandler(ComponentParent). */
  public ComponentParent getHandler() {
    return listener;
  }

  /** The row's name, as getTitle. */
  public String getItemName() {
    return getTitle();
  }

  /** The text of a details page for the row: the entry's name (the key it was built with). */
  public String formatText(ApplicationProxy context) {
    return feature.getTitle();
  }
}
