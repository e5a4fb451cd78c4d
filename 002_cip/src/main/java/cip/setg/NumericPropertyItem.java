package cip.setg;

/**
 * This class can be used for a property item where the value is numeric
 */
	
class NumericPropertyItem extends SettingsBase {

    
     /**
      * Constructor - Calls base class constructor
      **/
      NumericPropertyItem(String	attrName, 
                        String  label, 
			 String propId, 
			 String valueType, 
                        cip.app.Feature feature,
                        boolean deviceEnabled) {
         
          super(attrName, 	label, propId, valueType,feature, deviceEnabled);
     }
    
      /**
       * Check to see if field is valid
       */
      protected boolean isValid() {
          // Non-numeric, empty, null or out-of-int-range text fails the parse; "42" parses, "4.2"
          // does not. A parsed value is stored as provisional, and that call decides the result.
          int newValue = 0;

          try {
              newValue = Integer.parseInt(value);
          }
          catch (NumberFormatException nfe) {
              return false;
          }

          return getProperty2().getProvisionalIF().setProvisionalValue(new Integer(newValue));        
      }
      
     protected cip.app.Feature[] getFeatures(){
          return SoftkeyTables.numericFeatures;
     }
}
