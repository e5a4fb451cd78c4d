/*
 * Wraps a ComponentModel as a ChildRef child of a SettingsPanel, passing the component, panel,
 * manager and application proxy unchanged to the ChildRef constructor and adding no behaviour.
 */
package cip.setg;

import cip.comp.ApplicationProxy;
import cip.comp.ChildRef;
import cip.comp.ComponentManager;
import cip.comp.ComponentModel;

/**
 * A user level component instance. Derives from ChildRef.
 */
 
 
  final class AlternateStatusItem extends ChildRef {

     /**
      * Constructor.
      */

     public AlternateStatusItem(
           ComponentModel comp,
           SettingsPanel  pan,
           ComponentManager man, 
           ApplicationProxy proxy) {

       super(comp, pan, man, proxy);  
    }
  }
