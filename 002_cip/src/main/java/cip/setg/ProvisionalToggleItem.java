/*
 * Editable boolean setting that keeps a pending provisional value alongside the committed
 * BooleanProperty. createDynamicFeature offers an ON or OFF softkey opposite to the current
 * effective value, and applyFeature handles that softkey by toggling the provisional value and
 * flagging the SettingsManager. getDisplayValue shows the provisional value when one exists and
 * otherwise falls back to the property's localized text. Both the softkey choice and the display
 * read the provisional value first, so they agree after every toggle.
 */
package cip.setg;

import app.ui.SoftkeyFeatures;
import cip.l10n.MessageCatalog;
import cip.props.BooleanProperty;
import cip.props.Provisional;

/**
 * Generic Settings Editable toggle Base class 
 **/

class ProvisionalToggleItem extends PropertySettingItem {
    
     /**
      * Constructor - Calls base class constructor
      **/
     ProvisionalToggleItem(String name, String subtext, 
	             String propId, String valueType,
                        cip.app.Feature feature,boolean deviceEnabledFlag) {
         super(name, subtext, propId, valueType, feature,deviceEnabledFlag);              
     }
     
        /**
      * Softkeys are only supplied when a Property is designated 
      * as Dynamic when provisioning.
      * Override for PropertySettingItem.createDynamicFeature
      * sets dynamic softkey label
      */
      protected cip.app.Feature createDynamicFeature() {
         
         // A locked, enabled item gets no softkey, even when its property is dynamic.
         if (lockProperty.getValue() && enabled) {
             
             return null;
         }
         
      // Only properties the SettingsManager reports as dynamic get a softkey; all others fall
      // through to null.
      if (SettingsManager.getInstance().isDynamic(getProperty2().getName())) {

            Provisional prop = getProperty2().getProvisionalIF();

            // The effective value is the pending provisional value if present, otherwise the
            // committed property value.
            boolean value = false;
            if (prop.hasProvisionalValue()){
                value = ((Boolean) prop.getProvisionalValue()).booleanValue();
            }
            else{
                value = (((BooleanProperty)getProperty2()).getValue());
            }

            // The softkey offers the opposite state: a true value gets OFF_KEY, and a false value
            // gets ON_KEY.
            if (value){
               return SoftkeyFeatures.create(SoftkeyFeatures.OFF_KEY, 1069);
            }
            else{
               return SoftkeyFeatures.create(SoftkeyFeatures.ON_KEY, 1068);
            }

         } 

         return null;

      }
    
   /**
    * Override to handle Toggle Displaying.
    * Synchronizes data between Provisional and the local toggle boolean value.
    **/ 
      

   protected void applyFeature (cip.app.Feature feature, int level) {

      // Only ON_KEY and OFF_KEY are handled here; any other feature is passed unchanged to
      // PropertySettingItem.
      if (!feature.getData().equals(SoftkeyFeatures.ON_KEY)  && 
          !feature.getData().equals(SoftkeyFeatures.OFF_KEY)) {
          super.applyFeature(feature, level);
          return;
      }

      ((BooleanProperty)getProperty2()).toggleProvisionalValue();


      // Both keys toggle rather than set, so the result depends on the current provisional state;
      // the manager is then flagged as modified and the property is recorded as changed.
      SettingsManager.getInstance().setModified(true);

      SettingsManager.getInstance().markChanged(getProperty2());
      
      // Refreshes the softkey so it offers the new opposite state; this is skipped when no dynamic
      // features were created.
      if (dynamicFeatures != null){
          updateDynamicFeatures();
      }
      
      // The display text is refreshed last, after the toggle, so it reads the new provisional
      // value.
      setData( getDisplayValue());
      setFullData (this);
      

   }
   
   public String getDisplayValue() {
       
       // Without a pending value, the committed property's localized text is shown.
       if (!getProperty2().getProvisionalIF().hasProvisionalValue()) {
            return ((BooleanProperty)getProperty2()).toLocalizedString();
       }
      
       boolean pval = ((Boolean)(getProperty2().getProvisionalIF().getProvisionalValue())).booleanValue();
       if (pval) {
            return MessageCatalog.getString(583);
       }
       
       return MessageCatalog.getString(584);
  }
    
    
}
