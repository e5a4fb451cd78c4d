/*
 * Abstract model base that only hands an application name, and optionally a Feature, on to the
 * matching ComponentModel constructor.
 */
package cip.comp;

import cip.app.Feature;

public abstract class AbstractModel extends cip.comp.ComponentModel {
   /**
    * Constructor
    * 
    * @param appName
    */
   public AbstractModel(String appName, Feature canDeactivate) {
      super(appName, canDeactivate);
   }

   /**
    * Constructor
    * 
    * @param appName
    */
   public AbstractModel(String appName) {
      super(appName);
   }
}
