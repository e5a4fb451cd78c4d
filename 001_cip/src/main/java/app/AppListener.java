/*
 * Listener for changes to a list of FocusContext items: adding, removing, replacing, inserting
 * with a focus flag and status, selecting, and moving an item to a rank; DEFAULT_FACTORY is one
 * shared PromptProxyFactory.
 */
package app;

import cip.app.FocusContext;

import cip.system.Listener;
import cip.system.MessageFamily;

public interface AppListener extends Listener {

   public static final MessageFamily DEFAULT_FACTORY = new PromptProxyFactory();

   void addItem(FocusContext item);

   void removeItem(FocusContext item);

   void replaceItem(FocusContext old, FocusContext item);

   void insertItem(FocusContext item, boolean focus,
                   ApplicationStatus2 status);
   void selectItem(FocusContext item);
   
   void moveItem(FocusContext item, int rank);
}
