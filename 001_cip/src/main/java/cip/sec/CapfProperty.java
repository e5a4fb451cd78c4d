package cip.sec;

import cip.l10n.LocalizedStrings;
import cip.logger.LogLevel;
import cip.props.Property;
import cip.setg.StatusProperty;
import cip.system.SystemManager;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * <p>A <CODE>Property</CODE> representing a CAPF server configuration.  This <CODE>Property</CODE>
 * stores server information and use flags locally, and also stores the current configuration
 * received from the native layer.</p>
 * 
 * <p>Note that the runtime state of the CAPF subsystem (success/fail status, install status,
 * etc) is handled by <CODE>CertificateProperty</CODE>.</p>
 */
public class CapfProperty extends Property {

   /** Name of this <CODE>Property</CODE> in the config file. */
   public static final String CAPF_PROPERTY_NAME = "device.settings.capf";

   /**
    * The native entry table is read at indices 0 to 2.
    */
   private static final int MAX_CAPF_ENTRIES = 3;

   /** Operation mode constant: no certificate operation. */
   static final int MODE_NONE = 0;

   /** Operation mode constant: install. */
   static final int MODE_INSTALL = 1;

   /** Operation mode constant: upgrade. */
   static final int MODE_UPGRADE = 2;

   /** Operation mode constant: delete. */
   static final int MODE_DELETE = 3;
   
   /** Operation mode constant: verify. */
   static final int MODE_VERIFY = 4;
   

   /** Action constant to use when notifying capf subsystem. */
   public static final int ACTION_ONE = 1;

   /** Action constant to use when notifying capf subsystem. */
   public static final int ACTION_TWO = 2;
   
   /** Action constant to use when notifying capf subsystem. */
   public static final int ACTION_THREE = 3;
   
   
   /** Action constant to use when notifying capf subsystem. */
   public static final int ACTION_FOUR = 4;

   /** Local representation of the IP of the config server.   */
   private String serverAddress;

   /** Local representation of the port on the config server. */
   private int serverPort;

   /** Local representation of what operation the server is configured to do. */
   private int operationMode;

   /** Result of the last native clearCapf call. */
   private int lastResult;

   /** Last valid CAPF info entry reported by the native layer. */
   private CapfInfoObject activeCapfInfo;

   /** Whether the native CAPF server setting must be replaced on the next apply. */
   private boolean needsNewSession = true;

   /** Create a new <CODE>CapfProperty</CODE>. */
   public CapfProperty() {
      // Same values that resetCapf writes: empty address, port 0, no operation.
      serverAddress = "";
      serverPort = 0;
      operationMode = MODE_NONE;
   }

   /** Make sure all objects this property depends on are released. */
   public void dispose() {
      activeCapfInfo = null;
   	
   }

   /** Clear the CAPF server configuration and commit it. */
   public void resetCapf() {
      // Unlike setServer, this commits right away instead of only flagging a change.
      configureServer("",0, MODE_NONE);
      commit();
   }

   /**
    * Set the current CAPF server.
    */
   public void setServer(String serverAddress, int serverPort) {
      // Changing the server always drops any pending operation mode to MODE_NONE.
      configureServer(serverAddress, serverPort, MODE_NONE);

      setPropertyChanged();
   }

   /**
    * Set a new set of CAPF configuration values.
    */
   public void configureServer(String newAddr, int newPort,
      int newOperationMode) {

      // reset our values...
      serverAddress = newAddr;
      serverPort = newPort;
      // A new session is assumed until a matching native entry is found below.
      needsNewSession = true;

      boolean atLeastOneValid = false;
      CapfInfoObject testCapf;
      // The scan stops at the first null or invalid entry, so activeCapfInfo ends as the last
      // entry of the leading valid run. With valid, valid, invalid it is entry 1. If entry 0 is
      // invalid, the previous activeCapfInfo is kept here.
      for(int i = 0; i < MAX_CAPF_ENTRIES; i++) {
         testCapf = getCapfInfo(i);
         if((testCapf == null) || (!testCapf.isValid())) {
            break;
         }
         else {
            activeCapfInfo = testCapf;
            atLeastOneValid = true;
         }
      }

      // no new session is needed if the last valid entry matches the server
      if(atLeastOneValid &&
         (activeCapfInfo.getIP().equals(serverAddress)) &&
         (activeCapfInfo.getPort() == serverPort)) {
         needsNewSession = false;
      }

      // set the local property values
      if ((newOperationMode == MODE_INSTALL)
              || (newOperationMode == MODE_UPGRADE)
              || (newOperationMode == MODE_DELETE)
              || (newOperationMode == MODE_VERIFY)) {
         // Only the four known modes are kept; any other value, including negatives, becomes
         // MODE_NONE.
         operationMode = newOperationMode;
      }
      else {
         operationMode = MODE_NONE;
      } 
      setPropertyChanged();

   }

   /** Configure native layer according to objects attributes and, depending on
    *  the operation mode and the given action, start a CAPF session.
    */
   public void applyCapfAction(int newOperationMode) {

    // A changed server clears the native setting and installs the new one. If nothing changed, the
    // previous session's status is refreshed instead, and the flag is set again so the next apply
    // replaces the setting.
    if(needsNewSession) {
        lastResult = NativeSecurity.clearCapf();
        NativeSecurity.setCapf(serverAddress,
                               serverPort);
      }
    else {
        // Get the results of the previous config
        CertificateProperty certProperty = (CertificateProperty) SystemManager.getPropertyManager().
                    getProperty("device.settings.security.lscinstalled");

        // This refreshes the CAPF status and keeps polling if a session is still running.
        certProperty.getVersionOffset();
        needsNewSession = true;
    }
        
      boolean atLeastOneValid = false;
      CapfInfoObject testCapf;
      for(int i = 0; i < MAX_CAPF_ENTRIES; i++) {
         testCapf = getCapfInfo(i);
         if((testCapf == null) || (!testCapf.isValid())) {
            break;
         }
         else {
            activeCapfInfo = testCapf;
            atLeastOneValid = true;
         }
      }

      // Unlike configureServer, this clears the active entry when none is valid, so
      // getServerAddress then returns "".
      if(!atLeastOneValid) {
         activeCapfInfo = null;
      }

      setPropertyChanged();
      boolean startSession;
      // The stored operationMode decides this. MODE_NONE starts only for ACTION_THREE or
      // ACTION_FOUR, MODE_INSTALL never starts here, and upgrade, delete and verify always start.
      switch(operationMode) {
         case MODE_NONE: {
            startSession = (newOperationMode == ACTION_FOUR || newOperationMode == ACTION_THREE);
            break;
         }
         case MODE_INSTALL: {
            startSession = false;
            break;
         }
         default: {
            startSession = true;
            break;
         }
      }

      if(!startSession) {
         if (SecurityLogging.isLoggable(LogLevel.INFO_LEVEL))
             SecurityLogging.logger.logDebug(getClass().getName(),
                                          "?",
                                          "Don't start CAPF automatically!");
         return;
      }

      // A session needs at least one valid native entry; otherwise the user gets a status message
      // and nothing starts.
      if(!atLeastOneValid) {
         StatusProperty statusTextHandle = (StatusProperty)SystemManager.
                                     getPropertyManager().getProperty("device.settings.status.messages");
         statusTextHandle.logStatus(LocalizedStrings.getString(782));

         if (SecurityLogging.isLoggable(LogLevel.INFO_LEVEL))
            SecurityLogging.logger.logDebug(getClass().getName(),
                                         "?",
                                         LocalizedStrings.getString(782));
         return;
      }

      // Any running native session is cancelled before a new one starts.
      NativeSecurity.cancelCapf();

      ((CertificateProperty) SystemManager.getPropertyManager().
          getProperty("device.settings.security.lscinstalled")).startCapfSession(operationMode,null,newOperationMode);
   }

   /**
    * Function to read attributes from a data stream.
    * <P>
    *
    * @param input the data source.
    * @exception java.io.IOException if input operation fails.
    */
   public void readAttributes(DataInput input) throws IOException {
      // The field order must match writeAttributes exactly: int mode, UTF address, int port.
      operationMode = input.readInt();
      serverAddress = input.readUTF();
      serverPort = input.readInt();
   }

   /**
    * Function to write attributes to a data stream.
    * <P>
    *
    * @param output the data sink.
    * @exception java.io.IOException if output operation fails.
    */
   public void writeAttributes(DataOutput output) throws IOException {
      output.writeInt(operationMode);
      output.writeUTF(serverAddress);
      output.writeInt(serverPort);
   }

   /**
    * Get version number for class.
    * <P>
    *
    * @return version number of the class.
    */
   public int getClassVersion() {
      return 1;
   }

   /** Returns a data object representing the i'th CAPF object stored in the
    * native layer. */
   public CapfInfoObject getCapfInfo(int entryNum) {
      // May return null; both scan loops treat null as the end of the table.
      return (CapfInfoObject) NativeSecurity.getCapf(entryNum);
   }

   /** Get the IP address of the current CAPF server configuration. */
   public String getServerAddress() {
      // Reports the native active entry, not the locally configured serverAddress.
      if(activeCapfInfo == null) {
         return "";
      }
      else {
         return activeCapfInfo.getIP();
      }
   }

   /** Get the port of the current CAPF server configuration. */
   public int getServerPort() {
      if(activeCapfInfo == null) {
         return 0;
      }
      else {
         return activeCapfInfo.getPort();
      }
   }

   /** String representation for UI presentation.*/
   public String toString() {
      // Empty when there is no active entry; otherwise the result is address, a colon, then the
      // port.
      if (getServerAddress().equals("")) {
         return "";
      }

      return getServerAddress() + ":" + getServerPort();
   }



   /** The configuration file's names for setServer, configureServer and applyCapfAction. */
   public void setCapfInfo(String serverAddress, int serverPort) {
      setServer(serverAddress, serverPort);
   }

   public void setCapfSettings(String newAddr, int newPort, int newOperationMode) {
      configureServer(newAddr, newPort, newOperationMode);
   }

   public void setStatus(int newOperationMode) {
      applyCapfAction(newOperationMode);
   }
}
