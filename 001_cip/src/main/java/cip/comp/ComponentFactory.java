/*
 * Abstract factory: each subclass builds a Component from an id, a name, a handle and a properties
 * item.
 */
package cip.comp;

public abstract class ComponentFactory {
   public abstract Component create(
                                    Object id,
                                    String name,
                                    ComponentHandle compProxy,
                                    DataItem properties);
}
