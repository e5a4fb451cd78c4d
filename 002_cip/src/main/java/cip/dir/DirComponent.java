package cip.dir;

import cip.comp.ApplicationProxy;
import cip.comp.ChildRef;
import cip.comp.ComponentManager;
import cip.setg.SettingsPanel;

/**
 * Directory component built on a settings panel.
 */
final class DirComponent extends ChildRef
{

   /**
    * Creates object.
    */
   public DirComponent(NumberEditView widget, SettingsPanel parent, ComponentManager ownerId,
            ApplicationProxy handler)
   {
      // Adds nothing to ChildRef. The constructor only narrows the widget type to NumberEditView.
      super(widget, parent, ownerId, handler);
   }
}
