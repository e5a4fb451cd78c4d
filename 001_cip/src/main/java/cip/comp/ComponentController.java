package cip.comp;

import cip.logger.LogLevel;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Node of a named component tree that relays attach and detach to its model and view. Children are
 * kept by name in a Hashtable created on first use, so child names and child objects must be
 * non-null.
 */
public class ComponentController {
  // Generic Model attributes
  private ComponentModel model;
  // Generic node attributes for tree behavior
  private Hashtable children = null;
  private ComponentController parent = null;
  // Generic View
  private ComponentView view;
  // Component name
  protected String name;
  // Trace control
  public static boolean traceInitialized = false;
  // Attach/detach support
  private boolean attached = false;

  /**
   * Constructor
   * 
   * @param name
   *            the name of this component
   */
  public ComponentController(String name) {
    super();
    // The flag is static, so only the first controller constructed logs the trace start, unless
    // something resets the public flag.
    if (!traceInitialized) {
      Log.logger.trace("ComponentController", "?",
          "Initializing MVC comp module's trace mechanism ");
      traceInitialized = true;
    }
    this.name = name;
  }

  /**
   * Sets the Model for this controller.
   * 
   * @param model
   *            the model
   */
  public void setModel(ComponentModel model) {
    this.model = model;
  }

  /**
   * Sets the View for this controller.
   * 
   * @param view
   *            the View
   */
  public void setView(ComponentView view) {
    this.view = view;
  }

  /**
   * Attaches the component.
   */
  final void start() {
    // Repeated calls do nothing until a detach clears the flag. The view and model must be set
    // first. The view receives the name and the model receives null.
    if (!attached) {
      // relay attach message to view and model
      view.performAction(2097171, this, name);
      model.performAction(2097171, this, null);
      attached = true;
    }
  }

  /**
   * Detaches the component.
   */
  private final void stop() {
    // Children are only unlinked here, not detached themselves; removeChildren is the recursive
    // variant. The loop runs over a copied array because removeChild changes the table.
    if (attached) {
      Object[] children = getChildArray();
      for (int i = 0; i < children.length; i++) {
        removeChild(((Component) children[i]).getName());
      }

      // relay detach message to model and view
      model.performAction(2097172, this, null);
      view.performAction(2097172, this, null);
      attached = false;
    }
  }

  /**
   * Prepare component for removal.
   */
  public final void release() {
    // stop clears the attached flag itself. The parent is told only after this node has been
    // detached and its children unlinked.
    if (attached) {
      stop();
      //
      // Remove ourself from our parent.
      //
      if (parent != null) {
        parent.performAction(2097173, this, (Object) getName());
      }
      attached = false;
    }
  }

  /**
   * Detaches the component, letting each child remove its own children
   * before it is removed.
   */
  final void removeChildren() {
    // Depth first: every child empties its own subtree before it is unlinked. Only then does the
    // detach reach this node's model and view.
    if (attached) {
      Object[] children = getChildArray();
      for (int i = 0; i < children.length; i++) {
        Component child = (Component) children[i];

        // Remove children in model and view
        child.removeChildren();
        removeChild(child.getName());
      }

      // Notify model and view of the detach
      model.performAction(2097172, this, null);
      view.performAction(2097172, this, null);

      // Reset to state where we can attach again!
      attached = false;
    }
  }

  /**
   * Retrieves a child object
   * 
   * @param name
   *            the name of the desired object
   * @return the child object
   */
  protected final Component getChild(String name) {
    // Matches on each child's getName, not on the key it was stored under, so the two should
    // agree. This is a linear scan that returns null when there is no match.
    Object[] children = getChildArray();
    for (int i = 0; i < children.length; i++) {
      Component child = (Component) children[i];
      if (child.getName().equals(name)) {
        return child;
      }
    }
    return null;
  }

  /**
   * Handles events related to the node structure
   * 
   * @param action
   *            the action
   * @param source
   *            the source object
   * @param data
   *            supplementary data
   */
  protected final void performAction(int action, Object source, Object data) {
    if (Log.isEnabled(LogLevel.INFO_LEVEL)) {
      String msg = "ComponentController performAction: processing "
          + Integer.toHexString(action);
      Log.logger.debug(this.getClass().getName(), "?", msg);
    }

    // process events
    switch (action) {
    // data must be the child's name. The child is stopped while it is still in the table, because
    // getChild cannot find it after removeChild. Only action 2097173 also notifies the model.
    case 2097165:
    case 2097173: {
      String name = (String) data;
      if (hasChild(name)) {
        // The child's descendants are detached before the child is removed.
        getChild(name).getController().stop();

        removeChild(name);

        if (action != 2097165) {
          // Notify model to remove children
          model.performAction(2097188, this, name);
        }
      }
      break;
    }
    // Add a child
    case 2097164: {
      // Each added child starts hidden.
      if (action == 2097164) {
        Component child = (Component) data;
        addChild(child.getName(), child);
        child.onHide();
      }
      break;

    }
    // Add children
    case 2097179: {
      // data must be a non-null Component[], and each child starts hidden. The model is told once,
      // through the first child's model, after all children are added. An empty array sends
      // nothing.
      Component[] children = (Component[]) data;
      for (int i = 0; i < children.length; i++) {
        addChild(children[i].getName(), children[i]);
        children[i].onHide();
      }

      // relay the insert event once we've received them all
      if (children.length > 0) {
        children[0].getModel().notifyChildUpdate();
      }
      break;
    }
    // Forwarded to the parent as 2097173 with the same data, so the parent removes the named child
    // and notifies its model. A root ignores it.
    case 2101269: {
      if (parent != null) {
        parent.performAction(2097173, source, data);
      }
      break;
    }
    }
  }

  /**
   * Retrieves the name for this component.
   */
  public final String getName() {
    return name;
  }

  /**
   * Adds a child to this node.
   * 
   * @param name
   *            the name of the object
   * @param child
   *            the object
   */
  public final void addChild(String name, Component child) {
    if (children == null) {
      children = new Hashtable();
    }
    // A repeated name replaces the earlier child in the table, and that earlier child keeps its
    // parent link.
    children.put(name, child);

    if (Log.isEnabled(LogLevel.DEBUG_LEVEL)) {
      String msg = "Adding child " + name + " to parent " + this.name;
      Log.logger.info(this.getClass().getName(), "?", msg);
    }

    child.getController().setParent(this);
  }

  /**
   * Determines if that the node has this child.
   * 
   * @param name
   *            the name of the child
   * @return true if this node has the given child
   */
  public final boolean hasChild(String name) {
    if (children != null) {
      // Hashtable rejects a null key, so a null name throws.
      if (children.get(name) != null) {
        return true;
      }
    }
    return false;
  }

  /**
   * Determines if the node has children.
   * 
   * @return true if the node has children
   */
  public final boolean hasChildren() {
    if (children == null) {
      return false;
    } else {
      return (children.size() > 0);
    }
  }

  /**
   * Retrieves the children for this node.
   * 
   * @return an enumeration of the children
   */
  public final Enumeration getChildren() {
    if (children == null) {
      // The table is created if needed so callers always get an enumeration, which is empty when
      // there are no children.
      children = new Hashtable();
    }
    return children.elements();
  }

  /**
   * Retrieves an array of the children for this node.
   * 
   * @return an array of the children (contains 0 elements if no children)
   */
  public final Object[] getChildArray() {
    Object[] children2;
    if (children == null) {
      children2 = new Object[0];
    } else {
      // Copies in Hashtable order, not insertion order. Callers may remove children while walking
      // the copy.
      children2 = new Object[children.size()];
      Enumeration elements = children.elements();
      int i = 0;
      while (elements.hasMoreElements()) {
        children2[i] = elements.nextElement();
        i++;
      }
    }

    return children2;
  }

  /**
   * Removes a child.
   * 
   * @param name
   *            the name of the child to remove
   * @return the removed child
   */
  public final Component removeChild(String name) {
    Component removed = null;
    if (children != null) {
      removed = (Component) children.remove(name);
      if (removed != null) {
        // The log reads the parent before it is cleared below. Swapping the order would make
        // getParent return null here.
        if (Log.isEnabled(LogLevel.DEBUG_LEVEL)) {
          String msg = "Removing child " + name + " from parent "
              + removed.getController().getParent().getName();
          Log.logger.info(this.getClass().getName(), "?", msg);
        }

        removed.getController().setParent(null);
      }
    }

    return removed;
  }

  public void setParent(ComponentController parent) {
    this.parent = parent;
  }

  public ComponentController getParent() {
    return this.parent;
  }

  /**
   * Notifies the view of the controller.
   * 
   * @param event
   *            the event to send to the view.
   * @param obj
   *            the object involved in the event.
   * @param value
   *            supplemental data (varies based on event).
   */
  protected void notifyView(int event, Object obj, Object value) {
    if (Log.isEnabled(LogLevel.DEBUG_LEVEL)) {
      String msg = "Notifying view of controller with name " + this.getName()
          + "  event " + Integer.toHexString(event);
      Log.logger.info(this.getClass().getName(), "?", msg);
    }

    // The view must be set before any notification.
    view.performAction(event, obj, value);
  }

  /**
   * Notifies the child view of the controller.
   * 
   * @param event
   *            the event to send to the view
   * @param obj
   *            the object involved in the event
   * @param value
   *            optional object to be used by if obj is not good.
   * @param childName
   *            the name of the child components whose views to notify
   */
  protected void notifyChildView(int event, Object obj, Object value,
      String childName) {
    Component child = getChild(childName);
    // Unknown child names are ignored.
    if (child != null) {
      if (Log.isEnabled(LogLevel.DEBUG_LEVEL)) {
        String msg = "Notifying child view with name " + child.getName()
            + "  event " + Integer.toHexString(event);
        Log.logger.info(this.getClass().getName(), "?", msg);
      }

      child.getView().performAction(event, obj, value);
    }
  }

  /**
   * Notifies the parent view of the controller.
   * 
   * @param event
   *            the event to send to the view
   * @param obj
   *            the object involved in the event
   * @param value
   *            optional object to be used by if obj is not good.
   */
  protected void notifyParentView(int event, Object obj, Object value) {
    // A root has no parent, so the event is dropped.
    if (parent != null) {
      if (Log.isEnabled(LogLevel.DEBUG_LEVEL)) {
        String msg = "Notifying parent view with controller name "
            + parent.getName() + "  event " + Integer.toHexString(event);
        Log.logger.info(this.getClass().getName(), "?", msg);
      }

      parent.notifyView(event, obj, value);
    }
  }

  /**
   * Notifies the model of the controller.
   * 
   * @param event
   *            the event to send to the model
   * @param obj
   *            the object involved in the event
   * @param value
   *            optional object to be used by if obj is not good.
   */
  protected void notifyModel(int event, Object obj, Object value) {
    if (Log.isEnabled(LogLevel.DEBUG_LEVEL)) {
      String msg = "Notifying model of controller with name " + this.getName()
          + "  event " + Integer.toHexString(event);
      Log.logger.info(this.getClass().getName(), "?", msg);
    }

    model.performAction(event, obj, value);
  }

  /**
   * Notifies the child model of the controller.
   * 
   * @param event
   *            the event to send to the model
   * @param obj
   *            the object involved in the event
   * @param value
   *            optional object to be used by if obj is not good.
   * @param childName
   *            the name of the child components whose models to notify.
   */
  protected void notifyChildModel(int event, Object obj, Object value,
      String childName) {
    if (Log.isEnabled(LogLevel.DEBUG_LEVEL)) {
      String msg = "Notifying child model with name " + childName + "  event "
          + Integer.toHexString(event);
      Log.logger.info(this.getClass().getName(), "?", msg);
    }

    // Logged even when no child has that name; in that case nothing is sent.
    Component child = getChild(childName);
    if (child != null) {
      child.getModel().performAction(event, obj, value);
    }
  }

  /**
   * Notifies the parent model of the controller.
   * 
   * @param event
   *            the event to send to the model
   * @param obj
   *            the object involved in the event
   * @param value
   *            optional object to be used by if obj is not good.
   */
  protected void notifyParentModel(int event, Object obj, Object value) {
    if (parent != null) {
      if (Log.isEnabled(LogLevel.DEBUG_LEVEL)) {
        String msg = "Notifying parent model with controller name "
            + parent.getName() + "  event " + Integer.toHexString(event);
        Log.logger.info(this.getClass().getName(), "?", msg);
      }

      parent.notifyModel(event, obj, value);
    }
  }

  /** As performAction, for the models of this package. */
  final void performAction2(int action, Object source, Object data) {
    performAction(action, source, data);
  }

  private boolean active;

  /** Whether this controller takes part in closing its page (see requestClose). */
  public final void setActive(boolean active) {
    this.active = active;
  }

  /**
   * Asks whether closing the page must wait for this controller: it keeps no close pending, so
   * the answer is false and condition is never signalled.
   */
  public final boolean requestClose(cip.util.Condition condition) {
    return false;
  }
}
