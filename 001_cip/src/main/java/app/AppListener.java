package app;

import cip.system.Listener;
import cip.system.MessageFamily;

/**
 * Callbacks for adding, removing, replacing, inserting, selecting and moving app item handles.
 */
public interface AppListener extends Listener {

   /**
    * One shared family instance, created when the interface is initialized.
    */
   public static final MessageFamily DEFAULT_FACTORY = new PromptProxyFactory();

   void addItem(AppItemHandle item);

   void removeItem(AppItemHandle item);

   void replaceItem(AppItemHandle old, AppItemHandle item);

   void insertItem(AppItemHandle item, boolean focus,
                   ApplicationStatus2 status);
   void selectItem(AppItemHandle item);
   
   void moveItem(AppItemHandle item, int rank);
}
