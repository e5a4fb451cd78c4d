/*
 * Drives the device's configuration start-up. It registers default settings properties and listens
 * for network, system state, switch port, kernel message, DSCP and host IP changes. When the IP is
 * valid and the system state is 3, it updates the CTL through the security service, with retries,
 * and then asks configStore for the config file. Property events arrive through the
 * propertyListener proxy created on the module's queue manager, and task bar entries go through
 * showMessage. onPreload must run before onLoad, because onLoad relies on the configStore and
 * propertyListener that onPreload creates; onUnload releases what both set up.
 */
package cip.cfg;

import app.AppEntry;
import app.TaskBarModel;
import cip.logger.LogLevel;
import cip.l10n.MessageCatalog;
import cip.props.BooleanProperty;
import cip.props.IPropertyListener;
import cip.props.IPropertyListener$Dispatcher;
import cip.props.IntegerProperty;
import cip.props.Property;
import cip.props.PropertyException;
import cip.props.PropertyManagerServices;
import cip.props.StringProperty;
import cip.sec.SecurityModeProperty;
import cip.sec.SecurityService;
import cip.setg.IpValidProperty;
import cip.setg.PortConfigProperty;
import cip.setg.StatusProperty;
import cip.system.ReservationStatusNotifier;
import cip.system.DhcpOption;
import cip.system.StatusListener;
import cip.system.StatusSink;
import cip.system.Proxy;
import cip.system.ModuleBase;
import cip.system.ModuleCallbacks;
import cip.system.ServiceInterface;
import cip.system.Listener;
import cip.system.SystemManager;
import cip.util.Tokenizer;
import cip.tftp.TftpService;

public final class ConfigManager
   extends ModuleBase
   implements ConfigCommands, IPropertyListener, ModuleCallbacks {
   /**
    * Published as device.settings.network.secvalid in onPreload; set to true only after
    * updateCtlWithRetries returns true, just before the config file is requested.
    */
   private BooleanProperty ctlUpdated;
   /**
    * Task bar service, looked up on the first showMessage call and reused afterwards.
    */
   private TaskBarModel messageDisplay = null;
   /**
    * The one task bar entry this class currently has pending; showMessage replaces it and
    * clearPendingMessage removes it, so this class keeps at most one entry at a time.
    */
   private AppEntry pendingMessage = null;
   private ConfigHandler configStore;
   private IpValidProperty ipValid;
   private PortConfigProperty switchPortStatus;
   /**
    * Queue proxy wrapping this object in an IPropertyListener dispatcher; it, not this, is what
    * gets registered with the property services and released in onUnload.
    */
   private Proxy propertyListener;
   /**
    * Proxy around configTaskHandler that onLoad adds as a status listener of configService and
    * onUnload removes and releases.
    */
   private ReservationStatusNotifier ctlHandler;
   private cip.system.SystemControl configService;
   private cip.sec.SecurityService ctlClient;
   private ConfigCommands configInterface;
   private BooleanProperty dhcpReleased;
   /**
    * Last host IP seen, read in onLoad before its listener is added, so propertyChanged can tell a
    * real address change from a repeated notification.
    */
   private String hostIpAddress;
   private static final int MAX_CTL_ATTEMPTS = 4;
   private static final int CTL_RETRY_DELAY_MS = 4000;
   /**
    * Receives status events from the system control service through the ctlHandler proxy.
    */
   private StatusListener configTaskHandler = new NetworkStatusListener(this);
   /**
    * Class objects cached by the pattern field == null ? (field = lookup) : field, so later calls
    * reuse the stored value instead of looking it up again.
    */
   static Class displayServiceClass;
   static Class configCommandsClass;
   static Class securityServiceClass;
   static Class moduleControlClass;

   /**
    * Proceeds only when the base preload succeeds. It creates configStore and adds three settings
    * properties only if they are absent, so existing ones are left as they are. It initializes the
    * store, then wires the listeners and proxies and registers this object as the ConfigCommands
    * interface.
    */
   public boolean onPreload() {
      if (super.onPreload()) {
         LoggerHolder.handler.register(LoggerHolder.logContext, LoggerHolder.logSink);
         PropertyManagerServices services = SystemManager.getPropertyServices();
         this.configStore = ConfigObjectFactory.createHandler(this.getQueueManager());
         if (!services.propertyExists("device.settings.security.securityMode2")) {
            services.addProperty(new SecurityModeProperty(), "device.settings.security.securityMode2", true);
         }

         if (!services.propertyExists("device.settings.network.devicetype")) {
            services.addProperty(
               new IntegerProperty(DefaultConfigConverter.getDeviceType()),
               "device.settings.network.devicetype",
               false
            );
         }

         if (!services.propertyExists("device.settings.config.encrConfig")) {
            services.addProperty(new BooleanProperty(false), "device.settings.config.encrConfig", true);
         }

         this.configStore.initialize();
         this.propertyListener = this.getQueueManager()
            .createProxy(new IPropertyListener$Dispatcher(this), IPropertyListener.FAMILY);
         this.ctlUpdated = new BooleanProperty(false);
         services.addProperty(this.ctlUpdated, "device.settings.network.secvalid", false);
         services.addListener((IPropertyListener)this.propertyListener, "device.kernel.messages");
         services.addListener((IPropertyListener)this.propertyListener, "device.settings.network.ipvalid2");
         services.addListener((IPropertyListener)this.propertyListener, "device.system.systemstate");
         services.addListener((IPropertyListener)this.propertyListener, "device.config.io.dscp.config");
         // Later code calls isValid and getValue on this reference rather than on the event
         // argument.
         this.ipValid = (IpValidProperty)SystemManager.getPropertyServices()
            .getProperty("device.settings.network.ipvalid2");
         // Callers reach ConfigCommands through this proxy, which hands requests to a
         // CfgMessageSink wrapping this object; getInterface returns it.
         this.configInterface = (ConfigCommands)this.getQueueManager()
            .createProxy(new CfgMessageSink(this), ConfigCommands.FACTORY);

         // Moves the reset cause into lastresetcause2. When device.status.resetcause is absent,
         // 463 is stored. Otherwise its value is copied and committed, and the resetcause property
         // is removed, so a later preload finds it absent and stores 463. A PropertyException here
         // is only logged at ERROR, and preload still returns true.
         try {
            IntegerProperty lastResetCause = (IntegerProperty)Property.getProperty("device.status.lastresetcause2");
            if (lastResetCause != null) {
               if (!SystemManager.getPropertyServices().propertyExists("device.status.resetcause")) {
                  lastResetCause.setValue(463);
                  lastResetCause.commit();
               } else {
                  IntegerProperty resetCause = (IntegerProperty)SystemManager.getPropertyServices()
                     .getProperty("device.status.resetcause");
                  lastResetCause.setValue(resetCause.getValue());
                  lastResetCause.commit();
                  SystemManager.getPropertyServices().removeProperty(resetCause);
               }
            }
         } catch (PropertyException e) {
            if (LoggerHolder.isLoggable(LogLevel.ERROR)) {
               LoggerHolder.logger.error(this.getClass().getName(), "onPreload", e.toString());
            }
         }

         // Registered last, after configInterface exists, because getInterface hands out that
         // proxy for ConfigCommands requests.
         SystemManager.registerInterface(
            configCommandsClass == null
               ? (configCommandsClass = ConfigCommands.class)
               : configCommandsClass,
            this
         );
         return true;
      } else {
         return false;
      }
   }

   /**
    * Makes up to four CTL update attempts, showing catalog message 736 while updateCTL runs.
    * Results 0, 1 and 2 each post their own status message and end the loop with success left
    * true; 1 and 2 also pass the last CTL error to configStore. Any other result retries, and 5
    * first shows 737 delayed by 4000 ms and sleeps 4000 ms. If the fourth attempt does not end the
    * loop, the error goes to configStore, a COLDBOOT event is added and false is returned.
    * Example: 5, 5, 0 returns true after two waits.
    */
   private boolean updateCtlWithRetries() {
      boolean success = true;
      int attempts = 0;

      while (attempts < 4) {
         this.showMessage(MessageCatalog.getMessage(736), 1, -1, 0);
         int result = this.ctlClient.updateCTL();
         ++attempts;
         // Removes the 736 entry as soon as updateCTL returns, before the result is examined.
         this.clearPendingMessage();
         if (result == 0) {
            StatusProperty status = (StatusProperty)SystemManager.getPropertyServices()
               .getProperty("device.settings.status.messages");
            status.addMessage(MessageCatalog.getMessage(739));
            if (LoggerHolder.isLoggable(LogLevel.DEBUG)) {
               LoggerHolder.logger.debug(this.getClass().getName(), "?", MessageCatalog.getMessage(739));
            }
            break;
         }

         if (result == 2) {
            this.configStore.onStateChange(this.ctlClient.getLastCTLError());
            StatusProperty status = (StatusProperty)SystemManager.getPropertyServices()
               .getProperty("device.settings.status.messages");
            status.addMessage(MessageCatalog.getMessage(738));
            if (LoggerHolder.isLoggable(LogLevel.DEBUG)) {
               LoggerHolder.logger.debug(this.getClass().getName(), "?", MessageCatalog.getMessage(738));
            }
            break;
         }

         if (result == 1) {
            this.configStore.onStateChange(this.ctlClient.getLastCTLError());
            StatusProperty status = (StatusProperty)SystemManager.getPropertyServices()
               .getProperty("device.settings.status.messages");
            status.addMessage(MessageCatalog.getMessage(737));
            if (LoggerHolder.isLoggable(LogLevel.DEBUG)) {
               LoggerHolder.logger.debug(this.getClass().getName(), "?", MessageCatalog.getMessage(737));
            }
            break;
         }

         // Checked before result 5, so a fourth-attempt 5 goes straight to the cold boot path
         // without the message or the wait; the while test then ends the loop.
         if (attempts == 4) {
            this.configStore.onStateChange(this.ctlClient.getLastCTLError());
            this.configService.addEvent(DhcpOption.COLDBOOT);
            success = false;
         } else if (result == 5) {
            StatusProperty status = (StatusProperty)SystemManager.getPropertyServices()
               .getProperty("device.settings.status.messages");
            status.addMessage(MessageCatalog.getMessage(737));
            if (LoggerHolder.isLoggable(LogLevel.DEBUG)) {
               LoggerHolder.logger.debug(this.getClass().getName(), "?", MessageCatalog.getMessage(737));
            }

            this.showMessage(MessageCatalog.getMessage(737), 0, -1, 4000);

            try {
               // Delay before the next attempt; an interrupt is only logged at INFO, and the retry
               // goes ahead at once.
               Thread.sleep(4000L);
            } catch (Exception e) {
               if (LoggerHolder.isLoggable(LogLevel.INFO)) {
                  LoggerHolder.logger.info(this.getClass().getName(), "?", e.toString());
               }
            }

            this.clearPendingMessage();
         }
      }

      this.clearPendingMessage();
      return success;
   }

   /**
    * Looks up the security and system control services and subscribes to their status and to host
    * IP and switch port changes. It then calls propertyChanged directly for the switch port and
    * kernel messages, so their current values are handled at load and not only on the next change.
    * configStore.bindServices runs last.
    */
   public boolean onLoad() {
      if (super.onLoad()) {
         this.ctlClient = (SecurityService)SystemManager.getService(
               securityServiceClass == null
                  ? (securityServiceClass = loadClass("cip.sec.SecurityService"))
                  : securityServiceClass
            )
            .getInterface(
               securityServiceClass == null
                  ? (securityServiceClass = loadClass("cip.sec.SecurityService"))
                  : securityServiceClass
            );
         this.configService = (cip.system.SystemControl)SystemManager.getService(
               moduleControlClass == null
                  ? (moduleControlClass = loadClass("cip.system.SystemControl"))
                  : moduleControlClass
            )
            .getInterface(
               moduleControlClass == null
                  ? (moduleControlClass = loadClass("cip.system.SystemControl"))
                  : moduleControlClass
            );
         // Wraps configTaskHandler in a StatusSink proxy from the module's queue manager; the same
         // proxy is removed and released in onUnload.
         this.ctlHandler = (ReservationStatusNotifier)this.getQueueManager()
            .createProxy(new StatusSink(this.configTaskHandler), StatusListener.TYPE);
         this.configService.addStatusListener(this.ctlHandler);
         // Read before the host IP listener is added, giving propertyChanged the old value to
         // compare with.
         this.hostIpAddress = ((StringProperty)SystemManager.getPropertyServices()
               .getProperty("device.settings.network.hostipaddress"))
            .getValue();
         SystemManager.getPropertyServices()
            .addListener((IPropertyListener)this.propertyListener, "device.settings.network.hostipaddress");
         this.dhcpReleased = (BooleanProperty)SystemManager.getPropertyServices()
            .getProperty("device.settings.network.dhcpaddressreleased");
         this.switchPortStatus = (PortConfigProperty)SystemManager.getPropertyServices()
            .getProperty("device.settings.network.swportstatus");
         this.switchPortStatus.addListener((IPropertyListener)this.propertyListener);
         this.propertyChanged(this.switchPortStatus);
         this.propertyChanged(
            (StringProperty)SystemManager.getPropertyServices().getProperty("device.kernel.messages")
         );
         this.configStore.bindServices();
         return true;
      } else {
         return false;
      }
   }

   /**
    * Undoes onLoad and onPreload: unbinds configStore, removes the property listeners, releases
    * each proxy to the queue manager, unregisters the ConfigCommands interface and the log
    * context, and calls the base unload last.
    */
   public void onUnload() {
      this.configStore.unbindServices();
      SystemManager.getPropertyServices()
         .removeListener((IPropertyListener)this.propertyListener, "device.config.io.dscp.config");
      SystemManager.getPropertyServices()
         .removeListener((IPropertyListener)this.propertyListener, "device.kernel.messages");
      SystemManager.getPropertyServices()
         .removeListener((IPropertyListener)this.propertyListener, "device.system.systemstate");
      SystemManager.getPropertyServices()
         .removeListener((IPropertyListener)this.propertyListener, "device.settings.network.hostipaddress");
      this.switchPortStatus.removeListener((IPropertyListener)this.propertyListener);
      this.ipValid.removeListener((IPropertyListener)this.propertyListener);
      this.getQueueManager().release(this.propertyListener);
      SystemManager.unregisterInterface(
         configCommandsClass == null
            ? (configCommandsClass = ConfigCommands.class)
            : configCommandsClass
      );
      this.getQueueManager().release((Proxy)this.configInterface);
      this.configService.removeStatusListener(this.ctlHandler);
      this.getQueueManager().release((Proxy) this.ctlHandler);
      LoggerHolder.handler.unregister(LoggerHolder.logContext);
      super.onUnload();
   }

   /**
    * Does nothing when no entry is pending, so callers can call it without checking first.
    */
   private void clearPendingMessage() {
      if (this.pendingMessage != null) {
         this.messageDisplay.removeEntry(this.pendingMessage);
         this.pendingMessage = null;
      }
   }

   /**
    * Replaces the pending task bar entry with a new AppEntry built from text, kind and value. A
    * duration of zero or less adds it at once. A positive duration, such as the 4000 used after
    * CTL result 5, goes through addDelayedEntry instead.
    */
   private void showMessage(String text, int kind, int value, int duration) {
      if (this.messageDisplay == null) {
         this.messageDisplay = (TaskBarModel)SystemManager.getService(
               displayServiceClass == null
                  ? (displayServiceClass = TaskBarModel.class)
                  : displayServiceClass
            )
            .getInterface(
               displayServiceClass == null
                  ? (displayServiceClass = TaskBarModel.class)
                  : displayServiceClass
            );
      }

      this.clearPendingMessage();
      this.pendingMessage = new AppEntry(text, kind, value);
      if (duration <= 0) {
         this.messageDisplay.addEntry(this.pendingMessage);
      } else {
         this.messageDisplay.addDelayedEntry(this.pendingMessage, duration);
      }
   }

   /**
    * Requests the config file unless the DHCP address has been released, in which case only a
    * DEBUG line is written.
    */
   public void triggerFirst() {
      if (!this.dhcpReleased.getValue()) {
         this.configStore.requestConfigFile();
      } else if (LoggerHolder.isLoggable(LogLevel.DEBUG)) {
         LoggerHolder.logger.debug(this.getClass().getName(), "?", "Ip Address is released, not updating config.");
      }
   }

   /**
    * Clears configStore's config properties and removes securityMode2, which onPreload adds back
    * with a new SecurityModeProperty whenever it is absent. A PropertyException from the removal
    * is only logged at ERROR.
    */
   public void triggerThird() {
      this.configStore.clearConfigProperties();

      try {
         SystemManager.getPropertyServices()
            .removeProperty("device.settings.security.securityMode2");
      } catch (PropertyException e) {
         if (LoggerHolder.isLoggable(LogLevel.ERROR)) {
            LoggerHolder.logger.error(this.getClass().getName(), "?", e.toString());
         }
      }
   }

   /**
    * Like triggerFirst, but runs the CTL update first; ctlUpdated is set and the config file
    * requested only when updateCtlWithRetries returns true.
    */
   public void triggerSecond() {
      if (!this.dhcpReleased.getValue()) {
         if (this.updateCtlWithRetries()) {
            this.ctlUpdated.setValue(true);
            this.configStore.requestConfigFile();
         }
      } else if (LoggerHolder.isLoggable(LogLevel.DEBUG)) {
         LoggerHolder.logger.debug(this.getClass().getName(), "?", "Ip Address is released, not updating CTL.");
      }
   }

   /**
    * Returns the ConfigCommands proxy made in onPreload for that interface and defers every other
    * class to the base module.
    */
   public Listener getInterface(Class iface) {
      Object ignored = null;
      Listener result = null;
      if (
         iface.equals(
            configCommandsClass == null
               ? (configCommandsClass = ConfigCommands.class)
               : configCommandsClass
         )
      ) {
         result = this.configInterface;
      } else {
         result = super.getInterface(iface);
      }

      return result;
   }

   /**
    * Dispatches on the property name, and names not matched below are ignored. onLoad also calls
    * it directly for the switch port and kernel message properties, and propertyAdded calls it for
    * the DSCP property.
    */
   public void propertyChanged(Property property) {
      if (property.getName().equals("device.kernel.messages")) {
         StringProperty messages = (StringProperty)property;
         // The value holds comma-separated integer codes; each code from 1 to 6 adds its own
         // catalog message to the status list, and other codes are skipped. Example: "1,3" adds
         // 456, then adds 455 and also shows 455 on the task bar. A token that is not a decimal
         // integer makes Integer.parseInt throw NumberFormatException, which stops the loop.
         Tokenizer tokenizer = new Tokenizer(messages.getValue(), ",");
         int count = tokenizer.countTokens();

         for (int i = 0; i < count; ++i) {
            String token = (String)tokenizer.nextToken();
            int code = Integer.parseInt(token);
            if (code == 1) {
               StatusProperty status = (StatusProperty)SystemManager.getPropertyServices()
                  .getProperty("device.settings.status.messages");
               status.addMessage(MessageCatalog.getMessage(456));
               if (LoggerHolder.isLoggable(LogLevel.DEBUG)) {
                  LoggerHolder.logger.debug(this.getClass().getName(), "?", MessageCatalog.getMessage(456));
               }
            } else if (code == 2) {
               StatusProperty status = (StatusProperty)SystemManager.getPropertyServices()
                  .getProperty("device.settings.status.messages");
               status.addMessage(MessageCatalog.getMessage(402));
               if (LoggerHolder.isLoggable(LogLevel.DEBUG)) {
                  LoggerHolder.logger.debug(this.getClass().getName(), "?", MessageCatalog.getMessage(402));
               }
            } else if (code == 3) {
               StatusProperty status = (StatusProperty)SystemManager.getPropertyServices()
                  .getProperty("device.settings.status.messages");
               status.addMessage(MessageCatalog.getMessage(455));
               if (LoggerHolder.isLoggable(LogLevel.DEBUG)) {
                  LoggerHolder.logger.debug(this.getClass().getName(), "?", MessageCatalog.getMessage(455));
               }

               // A duration of -1 takes the immediate addEntry path in showMessage.
               this.showMessage(MessageCatalog.getMessage(455), 0, 0, -1);
            } else if (code == 4) {
               StatusProperty status = (StatusProperty)SystemManager.getPropertyServices()
                  .getProperty("device.settings.status.messages");
               status.addMessage(MessageCatalog.getMessage(408));
               if (LoggerHolder.isLoggable(LogLevel.DEBUG)) {
                  LoggerHolder.logger.debug(this.getClass().getName(), "?", MessageCatalog.getMessage(408));
               }
            } else if (code == 5) {
               StatusProperty status = (StatusProperty)SystemManager.getPropertyServices()
                  .getProperty("device.settings.status.messages");
               status.addMessage(MessageCatalog.getMessage(411));
               if (LoggerHolder.isLoggable(LogLevel.DEBUG)) {
                  LoggerHolder.logger.debug(this.getClass().getName(), "?", MessageCatalog.getMessage(411));
               }
            } else if (code == 6) {
               StatusProperty status = (StatusProperty)SystemManager.getPropertyServices()
                  .getProperty("device.settings.status.messages");
               status.addMessage(MessageCatalog.getMessage(406));
               if (LoggerHolder.isLoggable(LogLevel.DEBUG)) {
                  LoggerHolder.logger.debug(this.getClass().getName(), "?", MessageCatalog.getMessage(406));
               }
            }
         }
      } else if (property.getName().equals("device.settings.network.ipvalid2")) {
         if (LoggerHolder.isLoggable(LogLevel.DEBUG)) {
            StringBuffer buffer = new StringBuffer();
            buffer.append(
               "IP_VALID changed: "
                  + ((IntegerProperty)property).getValue()
                  + "  "
                  + "\n"
            );

            // This will be at DEBUG
            buffer.append("PropertyChanged: " + this.switchPortStatus.toString());
            LoggerHolder.logger.debug(this.getClass().getName(), "?", buffer.toString());
         }

         // The CTL update runs here only when the system state is already 3; otherwise the system
         // state branch below starts it once state 3 arrives, so either order of the two events
         // leads to an update.
         if (((IpValidProperty)property).isValid()) {
            IntegerProperty systemState = (IntegerProperty)SystemManager.getPropertyServices()
               .getProperty("device.system.systemstate");
            if (systemState.getValue() == 3 && this.updateCtlWithRetries()) {
               this.ctlUpdated.setValue(true);
               this.configStore.requestConfigFile();
            }
         } else if (!this.switchPortStatus.isActive()) {
            if (this.dhcpReleased.getValue()) {
               this.showMessage(MessageCatalog.getMessage(455), 0, 5, 0);
            } else if (((IpValidProperty)property).getValue() == 15) {
               this.showMessage(MessageCatalog.getMessage(456), 0, 0, 0);
            } else {
               this.showMessage(MessageCatalog.getMessage(442), 1, 5, 0);
            }
         }
      } else if (property.getName().equals("device.system.systemstate")) {
         if (((IntegerProperty)property).getValue() == 3) {
            if (LoggerHolder.isLoggable(LogLevel.DEBUG)) {
               LoggerHolder.logger.debug(
                  this.getClass().getName(), "?", "PropertyChanged: " + property.toString()
               );
            }

            // Reaching state 3 starts the CTL update if the IP is already valid. Otherwise an
            // active switch port re-runs the switch port branch so its 789 entry is shown again,
            // and an inactive one shows 456 or 442 as the IP branch does, but without the DHCP
            // released check.
            if (this.ipValid.isValid()) {
               if (this.updateCtlWithRetries()) {
                  this.ctlUpdated.setValue(true);
                  this.configStore.requestConfigFile();
               }
            } else if (!this.switchPortStatus.isActive()) {
               if (this.ipValid.getValue() == 15) {
                  this.showMessage(MessageCatalog.getMessage(456), 0, 0, 0);
               } else {
                  this.showMessage(MessageCatalog.getMessage(442), 1, 5, 0);
               }
            } else {
               this.propertyChanged(this.switchPortStatus);
            }
         }
      } else if (property.getName().equals("device.settings.network.swportstatus")) {
         // An active switch port shows 789 and adds it to the status list; an inactive one clears
         // whatever entry this class has pending, not only the 789 one.
         if (this.switchPortStatus.isActive()) {
            this.showMessage(MessageCatalog.getMessage(789), 0, 0, 0);
            StatusProperty status = (StatusProperty)SystemManager.getPropertyServices()
               .getProperty("device.settings.status.messages");
            status.addMessage(MessageCatalog.getMessage(789));
         } else {
            this.clearPendingMessage();
         }
      } else if (property.getName().equals("device.config.io.dscp.config")) {
         // Passes the DSCP value to the TFTP module as its type of service; propertyAdded routes
         // here too, so a DSCP property added after the listener is registered is still applied.
         TftpService tftp = (TftpService)SystemManager.getModule(
            cip.tftp.TftpClient.class
         );
         tftp.setTypeOfService(((IntegerProperty)property).getValue());
      } else if (property.getName().equals("device.settings.network.hostipaddress")) {
         String oldIp = this.hostIpAddress;
         this.hostIpAddress = ((StringProperty)property).getValue();
         // Only a real change counts. While ipvalid2 still reports valid, the IP branch above is
         // not run, so the fetch is triggered here directly.
         if (!oldIp.equals(this.hostIpAddress)) {
            if (LoggerHolder.isLoggable(LogLevel.DEBUG)) {
               LoggerHolder.logger.debug(
                  this.getClass().getName(),
                  "propertyChanged",
                  new StringBuffer()
                     .append("oldIp=")
                     .append(oldIp)
                     .append(" current ip=")
                     .append(this.hostIpAddress)
                     .toString()
               );
            }

            if (this.ipValid.isValid()) {
               // Log that a property fetch is being triggered because the IP
               // address changed although the ipvalid property was still true.
               if (LoggerHolder.isLoggable(LogLevel.DEBUG)) {
                  LoggerHolder.logger.debug(
                     this.getClass().getName(),
                     "propertyChanged",
                     "Sending a property fetch request because the IP changed although the IP is still valid  "
                  );
               }

               SystemManager.getPropertyServices().triggerFetch();
            }
         }
      }
   }

   /**
    * Only the DSCP property is handled on addition, by the same code as a change.
    */
   public void propertyAdded(Property property) {
      if (property.getName().equals("device.config.io.dscp.config")) {
         this.propertyChanged(property);
      }
   }

   public void propertyRemoved(Property property) {
   }

   /**
    * Turns the checked ClassNotFoundException into NoClassDefFoundError, so the inline Class
    * caching expressions need no try block.
    */
   static Class loadClass(String name) {
      try {
         return Class.forName(name);
      } catch (ClassNotFoundException e) {
         throw new NoClassDefFoundError(e.getMessage());
      }
   }

   /**
    * Static accessors that give code holding a ConfigManager the dhcpReleased property and the
    * system control service; both stay null until onLoad sets them.
    */
   static BooleanProperty getDhcpReleased(ConfigManager manager) {
      return manager.dhcpReleased;
   }

   static cip.system.SystemControl getConfigService(ConfigManager manager) {
      return manager.configService;
   }
}
