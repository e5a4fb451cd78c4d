package cip.setg;

import cip.comp.ApplicationProxy;
import cip.comp.ChildRef;
import cip.comp.ComponentManager;

/**
 * A user level component instance. Derives from ChildRef.
 */
 
 
  final class StatusItem extends ChildRef {

     /**
      * Constructor.
      */

     public StatusItem(
           PropertySettingItem   comp,
           SettingsPanel  pan,
           ComponentManager man, 
           ApplicationProxy proxy) {

       // Takes a PropertySettingItem as the component and forwards everything to ChildRef
       // unchanged.
       super(comp, pan, man, proxy);  
    }
  }
