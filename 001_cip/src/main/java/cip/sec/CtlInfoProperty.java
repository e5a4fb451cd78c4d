package cip.sec;

import cip.logger.LogLevel;
import cip.props.BooleanProperty;
import cip.props.IPropertyListener;
import cip.props.Property;
import cip.props.PropertyException;
import cip.props.StringProperty;
import cip.system.SystemManager;

import java.io.DataInput;
import java.io.DataOutput;

/**
 * CtlInfoProperty
 */
public class CtlInfoProperty extends Property implements IPropertyListener {

   /** Name of this <CODE>Property</CODE> in the config file. */
   public static final String CTLINFO_PROPERTY_NAME = "device.settings.security.ctlinfo";

   /**
    * The CTL info last retrieved from the native layer.
    */
   private CtlInfoObject ctlInfo = new CtlInfoObject();

   /**
    * Called when the Property is "added" to the system; starts listening to
    * the secure network validity flag.
    */
   protected void onInitialize() {
      super.onInitialize();

      try {
         // propertyChanged casts the changed property to BooleanProperty, so only the
         // secure-network flag should be listened to.
         SystemManager.getPropertyManager().getProperty("device.settings.network.secvalid").addListener(this);
      } catch (PropertyException e) {
         if (SecurityLogging.isLoggable(LogLevel.INFO_LEVEL))
            SecurityLogging.logger.logDebug(getClass().getName(),
                                         "?",
                                         "Failed to add listener for: device.settings.network.secvalid");
      }
   }

   protected void dispose() {
      super.dispose();

      try {
         SystemManager.getPropertyManager().getProperty("device.settings.network.secvalid").removeListener(this);
      } catch (PropertyException e) {
         if (SecurityLogging.isLoggable(LogLevel.INFO_LEVEL))
            SecurityLogging.logger.logDebug(getClass().getName(),
                                         "?",
                                         "Failed to remove listener for: device.settings.network.secvalid");
      }

      // Clears the static item list shared by all CtlInfoObject instances.
      ctlInfo.dispose();
   }

   /**
    * convenience method that reads the latest CTL store values from the
    * native layer.
    */
   private void getVersionOffset() {
      // This must run before the provider call: the item list is shared, so clearing after the
      // fetch would erase the new items.
      if(ctlInfo != null) {
         ctlInfo.dispose();
      }

      SecurityService provider = (SecurityService)SystemManager.
                                 getService(SecurityService.class).
                                 getInterface(SecurityService.class);
      ctlInfo = provider.getCtlInfo();

      // A null from the provider becomes an empty object, so ctlInfo is never null for the
      // accessors.
      if(ctlInfo == null) {
         if (SecurityLogging.isLoggable(LogLevel.INFO_LEVEL)) {
            SecurityLogging.logger.logDebug(getClass().getName(),
               "?", "Error getting CtlInfoObject from native");
         }
         ctlInfo = new CtlInfoObject();
      }

      return;
   }

   /** Reads the CTL again (after it changed, an erase) and tells the listeners. */
   public void reload() {
      getVersionOffset();
      notifyChanged();
   }

   /**
    * String representation of this Property.
    */
   public String toString() {
      return ctlInfo.toString();
   }

   /**
    * Returns the number of CtlItems held in the <TT>ctlInfo</TT> structure.
    */
   public int getItemCount() {
      return ctlInfo.getCount();
   }

   /**
    * Whether a non-blank CTL hash value is configured.
    */
   public boolean hasCtlHash() {

      String ctlHashValue = getCtlHash();
      // A hash of only whitespace counts as missing.
      if (ctlHashValue.trim().equals(""))
         return false;

      return true;
   }

   /**
    * Gets text value of the CTL hash property, or an empty string if it
    * cannot be read.
    */
   public String getCtlHash() {

      try {
         StringProperty ctlHash = (StringProperty)SystemManager.getPropertyManager().getProperty("device.settings.security.ctlhash");

         return ctlHash.getValue();
      } catch(PropertyException e) {
         if (SecurityLogging.isLoggable(LogLevel.ERROR_LEVEL))
            SecurityLogging.logger.logError(getClass().getName(),
                                            "?",
                                            "Failed to get property: device.settings.security.ctlhash");
      }
      // A failed lookup gives "", so hasCtlHash then reports false.
      return "";
   }

   public String getItemName(int index) {
      // Indices at or past the item count return the placeholder item, not an exception.
      return ctlInfo.getItem(index).getName();
   }

   public String getItemValue(int index) {
      return ctlInfo.getItem(index).getValue();
   }

   public int getItemType(int index) {
      return ctlInfo.getItem(index).getType();
   }

   public boolean isItemValid(int index) {
      return ctlInfo.getItem(index).isValid();
   }

   // Names the settings pages use for the same members.
   public boolean isConfigured() { return hasCtlHash(); }
   public int getCount() { return getItemCount(); }
   public int getKeyType(int index) { return getItemType(index); }
   public int getType(int index) { return getItemType(index); }
   public String getLabel(int index) { return getItemName(index); }
   public String getValue(int index) { return getItemValue(index); }
   public String getEntityName(int index) { return getItemValue(index); }
   public boolean isSecure(int index) { return isItemValid(index); }
   public boolean isActive(int index) { return isItemValid(index); }

   /**
    * Nothing is read from the persistent store.
    *
    * @param input the data source.
    */
   public void readAttributes(DataInput input) {
   }

   /**
    * Nothing is written to the persistent store.
    *
    * @param output the data sink.
    */
   public void writeAttributes(DataOutput output) {
   }

   /**
    * Get version number for class.
    * <P>
    * @return version number of the class.
    */
   public int getClassVersion() {
      return 3;
   }

   public void propertyAdded(Property property) {
   }

   public void propertyRemoved(Property property) {
   }

   /**
    * Reloads the CTL info when the watched flag becomes true.
    */
   public void propertyChanged(Property property) {
      // The list is reloaded only when the flag becomes true; a false value keeps the current
      // list.
      if(((BooleanProperty)property).getValue()) {
         getVersionOffset();
      }
   }

   /**
    * Function to load class specified.
    *
    * @param className name of class to load
    */
   static Class loadClass(String className) {
      try {
         return Class.forName(className);
      }
      catch (ClassNotFoundException e) {
         throw new NoClassDefFoundError(e.getMessage());
      }
   }

}
