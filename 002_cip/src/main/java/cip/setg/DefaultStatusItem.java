/*
 * Same ChildRef wrapper as the other status items, but the child is an ItemListWindow; all four
 * arguments go unchanged to the ChildRef constructor.
 */
package cip.setg;

import cip.comp.ApplicationProxy;
import cip.comp.ChildRef;
import cip.comp.ComponentManager;
import app.ui.ItemListWindow;

/**
 * A user level component instance. Derives from ChildRef.
 */
 
  final class DefaultStatusItem extends ChildRef {


     /**
      * Constructor.
      */
     public DefaultStatusItem(
           ItemListWindow win,
           SettingsPanel  pan,
           ComponentManager man, 
           ApplicationProxy proxy) {

       super(win, pan, man, proxy);  
    }
  
}
