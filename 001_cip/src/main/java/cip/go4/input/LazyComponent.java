/*
 * A list row whose Editor is built only when first needed and whose Component is made once through
 * the factory. Every constructor ends in the one that takes an int id, an icon and a position,
 * which wraps the title, id, serial data, icon and position in a ComponentFeature; constructors
 * without an id pass 0. The ComponentModel2 names near the end call the row's own methods. Callers
 * set the pending action, parent node and listener first, because build and createComponent read
 * them when the editor and component are made. release drops the editor so that the next call
 * builds a new one.
 */
package cip.go4.input;

import app.StateId;
import cip.comp.Component;
import cip.comp.ComponentHandle;
import cip.comp.ComponentHost;
import cip.comp.ComponentModel;
import cip.comp.ComponentView;
import cip.comp.DataItem;
import cip.comp.DrawInformation;
import cip.comp.Editor;
import cip.comp.ValueProvider;

public final class LazyComponent extends cip.comp.LazyComponent implements cip.comp.ComponentModel2 {
  /**
   * Passed to the factory's createEditor when build makes the editor.
   */
  protected final ValueProvider valueProvider;
  /**
   * Null until build runs, and null again after release; isDisplayed reports whether it is set.
   */
  private Editor built;
  /**
   * Kept so that an editor built later still gets the listener passed to setListener.
   */
  private ComponentHost pendingListener;
  /**
   * Handler for the component that build creates when the factory matches the data; it must be set
   * before the first build.
   */
  private ComponentHandle pendingAction;
  /**
   * When this is set before the component is made, the new component is added to it as a child.
   */
  private ComponentModel parentNode;

  /**
   * Read by hasNext only while no editor exists; lock sets it and hasPrevious clears it.
   */
  private boolean locked = false;
  private String helpText;

  public LazyComponent(String title, Object serialId, Class itemClass, String valueType, ValueProvider valueProvider) {
    this(0, title, serialId, itemClass, valueType, valueProvider, 0);
  }

  public LazyComponent(String title, Object serialId, Class itemClass, String valueType, ValueProvider valueProvider, int icon) {
    this(0, title, serialId, itemClass, valueType, valueProvider, icon,0);
  }

  public LazyComponent(String title, Object serialId, Class itemClass, String valueType, ValueProvider valueProvider, int icon, String content) {
    this(0, title, serialId, itemClass, valueType, valueProvider, icon,0, content);
  }

  public LazyComponent(String title, Object serialId, Class itemClass, String valueType, ValueProvider valueProvider, int icon, int position) {
    this(0, title, serialId, itemClass, valueType, valueProvider, icon, position);
  }


  public LazyComponent(StateId id, String title, Object serialId, Class itemClass, String valueType, ValueProvider valueProvider) {
    this(id.getId(), title, serialId, itemClass, valueType, valueProvider, 0);
  }

  public LazyComponent(StateId id, String title, Object serialId, Class itemClass, String valueType, ValueProvider valueProvider, int icon, int position) {
    this(id.getId(), title, serialId, itemClass, valueType, valueProvider, icon, position);
  }

  public LazyComponent(int id, String title, Object serialId, Class itemClass, String valueType, ValueProvider valueProvider, int icon) {
    this(id, title, serialId, itemClass, valueType, valueProvider, icon,0);
  }

  /**
   * The only constructor that keeps help text; the content-taking constructor without an id
   * reaches it with id 0 and position 0.
   */
  public LazyComponent(int id, String title, Object serialId, Class itemClass, String valueType, ValueProvider valueProvider, int icon, int position, String content) {
    this(id, title, serialId, itemClass, valueType, valueProvider, icon, position);
    helpText = content;
  }

  public LazyComponent(int id, String title, Object serialId, Class itemClass, String valueType, ValueProvider valueProvider, int icon, int position) {
    // Every other constructor arrives here; the true flag and the id go into the ComponentFeature
    // together with the title, serial data, icon and position.
    super(serialId, itemClass, valueType, new cip.comp.ComponentFeature(title, true, id, serialId, icon, position));
    this.valueProvider = valueProvider;
  }
  
  public Component createComponent(final ComponentHandle handler) {
    // The component is made only once; later calls reuse it but still set its editor again from
    // build.
    if(super.component==null) {
      super.component = this.getFactory().create(data, status, handler, feature);
      // A parent node set after this point never gets the component, because the child is added
      // only when the component is created.
      if(parentNode!=null) {
        parentNode.addChild(super.component);
      }
    }
    super.component.getModel().setEditor(build());
    return super.component;
  }

  public Editor build() {
    if(built == null) {
      // built is assigned before createComponent is called below, so the nested build call inside
      // createComponent returns this editor instead of building again.
      built = ((Widget)this.getFactory()).createEditor(valueProvider, feature);
      built.loadFactory();
      // When the factory matches the row's data, the component is made now with the pending
      // action, and its view becomes the listener, taking feature events but not navigation or
      // keypad events.
      if(((Widget)this.getFactory()).matches(data)) {
        createComponent(pendingAction);
        setListener(super.component.getView());
        ComponentView tmp = super.component.getView();
        tmp.receiveFeatureEvents(true);
        tmp.receiveNavigationEvents(false);
        tmp.receiveKeypadEvents(false);
      }
      // After the branch above, pendingListener holds the view if one was set there, and otherwise
      // whatever setListener stored earlier.
      if(pendingListener != null) {
        built.setListener(pendingListener);
      }
    }
    return built;
  }

  public DrawInformation transformAt(int featureIndex, DrawInformation working) {
    // This method and the delegating methods below build the editor on first use, so any of them
    // may create the component as build does.
    return build().transformAt(featureIndex, working);
  }

  public DrawInformation computeAndSet(DrawInformation working) {
    return build().computeAndSet(working);
  }

  public void deactivateFeature(){
    build().deactivateFeature();
  }

  public void activateFeature(){
    build().activateFeature();
  }

  public DrawInformation computeAndSetAt(int index, DrawInformation working){
    return build().computeAndSetAt(index,working);
  }

  public DrawInformation update(DrawInformation working) {
    return build().update(working);
  }

  public void onPause(){
    build().onPause();
  }

  public void onResume(){
    build().onResume();
  }

  public void onDestroy(){
    build().onDestroy();
  }

  public DrawInformation evaluate(DrawInformation proposed) {
    return build().evaluate(proposed);
  }

  public String getTitle() {
    // The title comes from the factory's instanceId, not from the title given to the constructor.
    Widget factory = (Widget)getFactory();
    return factory.instanceId;
  }

  public void setState(int stateId){
    feature.setState(stateId);
  }

  public void setState(StateId stateId){
    feature.setState(stateId.getId());
  }

  /** As setState (the certificate rows' name: the row's status icon). */
  public void setIndicator(StateId stateId){
    setState(stateId);
  }

  public final void setListener(ComponentHost l) {
    // With no editor, the listener is only stored; build hands it over when it makes one.
    if(built != null) {
      built.setListener(l);
    }
    this.pendingListener = l;
  }

  public final void dispose() {
    // The editor is released after the superclass disposal, which leaves built null.
    super.dispose();
    release();
  }
  
  public final void release() {
    if(built != null) {
      // Clearing built makes the next delegating call build a new editor; release does not touch
      // the component.
      built.release();
      built = null;
    }
  }

  public final cip.app.Feature getFeature() {
    return this.feature;
  }

  public boolean setValue(Object failTarget){
    return build().setValue(failTarget);
  }

  public void setPendingAction(ComponentHandle pendingAction){
    this.pendingAction = pendingAction;
  }

  public void setParentNode(ComponentModel node){
    this.parentNode = node;
  }

  public void lock(){
    // locked is set before build, but while an editor exists hasNext asks the editor, so the flag
    // counts only once release has dropped it.
    locked = true;
    build().lock();
  }

  public boolean hasNext() {
    // Checking built first keeps this method from building the editor just to answer.
    if(built!=null) {
      return build().hasNext();
    }else {
      return locked;
    }
  }

  public boolean hasPrevious() {
    // Every call clears the lock flag, even when the editor gives the answer.
    locked = false;
    if(built!=null) {
      return build().hasPrevious();
    }else {
      // With no editor, the row always reports a previous step.
      return true;
    }
  }

  public boolean isEmpty() {
    // Returns the factory's isSelected result unchanged.
    return ((Widget)this.getFactory()).isSelected();
  }

  public String getHelpText() {
    return helpText;
  }

  /** The ComponentModel2 names of the row (the list model finds and draws rows through them). */
  public DrawInformation setValueAt(int featureIndex, DrawInformation working) { return transformAt(featureIndex, working); }

  public DrawInformation setValue(DrawInformation working) { return computeAndSet(working); }

  public DrawInformation activateWithValueAt(int index, DrawInformation working) { return computeAndSetAt(index, working); }

  public DrawInformation activateWithValue(DrawInformation working) { return update(working); }

  public void suspend() { onPause(); }

  public void resume() { onResume(); }

  /** The row chosen by its number on the keypad takes the focus (as activateFeature; 002 FeatureComponentWrapper.show). */
  public void show() { activateFeature(); }

  public DrawInformation computeValue(DrawInformation proposed) { return evaluate(proposed); }

  public String getName2() { return getTitle(); }

  /**
   * Always returns false; the row takes no selection object here.
   */
  public boolean handleSelection(Object obj) { return false; }

  /**
   * True between the first build and the next release.
   */
  public boolean isDisplayed() { return built != null; }

  public void refreshModel() { }

  /** The names the message list gives the row's setters (see SessionContext.loadItems). */
  public void setApplicationProxy(ComponentHandle proxy) { setPendingAction(proxy); }

  public void setListView(ComponentModel view) { setParentNode(view); }

  public void setContext(ComponentHost host) { setListener(host); }

  /**
   * The row's feature: its data is the row's serial data (an Option for a text row) and its
   * enabled state enables the row (getItem is the message list's name for it).
   */
  public DataItem getComponent() { return feature; }

  public cip.app.Feature getItem() { return getFeature(); }
}
