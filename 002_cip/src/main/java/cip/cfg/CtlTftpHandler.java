/*
 * Handles the CTL and TFTP side of configuration on top of ConfigHandlerBase. File, status and
 * trace codes become device traces, status-line messages and error logs. TFTP server addresses are
 * checked through the security service's CTL lookup, both on file events and whenever either
 * address property changes. A hostname change rebuilds the config file name. Parsed config objects
 * feed call agent entries and SRST settings into an XmlConfigObject. The task bar, security and
 * system control services are looked up through SystemManager, and their Class objects are cached
 * in static fields on first use.
 */
package cip.cfg;

import app.AppEntry;
import app.TaskBarModel;
import cip.callagent.CallAgentListProperty;
import cip.props.Property;
import cip.props.PropertyHelper;
import cip.props.StringProperty;
import cip.sec.SecurityService;
import cip.setg.StatusProperty;
import cip.system.QueueManager;
import cip.system.SystemManager;
import cip.system.SystemControl;
import cip.l10n.MessageCatalog;
import cip.logger.LogLevel;
import cip.trace.DeviceTrace;
import cip.trace.TraceQueue;
import ipphone.xml.XmlConfigObject;
import ipphone.xml.XmlDefaultConfigObject;

import java.util.Iterator;

final class CtlTftpHandler extends ConfigHandlerBase
{
  /**
   * Task bar service. It is null until resetOnEmptyCallManagerList first fetches it, and that call
   * then keeps it for reuse.
   */
  protected TaskBarModel callAgentProxy;
  /**
   * These Class objects are filled on first use for SystemManager service lookups and shared by
   * all instances.
   */
  static Class taskBarModelClass;
  static Class secClass;
  static Class resetClass;

  CtlTftpHandler(QueueManager paramQueueManager)
  {
    super(paramQueueManager);
    this.callAgentProxy = null;
  }

  int getTimeout()
  {
    return 2000;
  }

  /**
   * Maps a file event code to feedback about CTLFile.tlv or CTFFile.tlv. Code 2 reports the file
   * as missing and 7 submits a trace. Code 9 re-checks both TFTP addresses. Codes 10 and 12 report
   * an authorization failure on the status line and in the log, and also trace it. Codes 11 and 13
   * only trace it. Code 8 and any unlisted code do nothing.
   */
  void onFileEvent(int paramInt)
  {
    switch (paramInt)
    {
    case 2:
      StatusProperty localStatusProperty2 = (StatusProperty)SystemManager.getPropertyManager().getProperty("device.settings.status.messages");
      // Catalog text T is shown as "T : CTLFile.tlv".
      localStatusProperty2.setMessage(String.valueOf(String.valueOf(MessageCatalog.getString(467))).concat(" : CTLFile.tlv"));
      if (LoggerHolder.isLoggable(LogLevel.ERROR))
        LoggerHolder.logger.logError(getClass().getName(), "?", "File not found : CTLFile.tlv");
      break;
    case 7:
      TraceQueue.submit(new DeviceTrace(7, "CTFFile.tlv", 1));
      break;
    case 9:
      // Passing true makes each failed check also post its own trace, status message and log
      // entry.
      authorizeTftpAddress("device.settings.network.tftpaddress1", true);
      authorizeTftpAddress("device.settings.network.tftpaddress2", true);
      break;
    case 10:
    case 12:
      StatusProperty localStatusProperty1 = (StatusProperty)SystemManager.getPropertyManager().getProperty("device.settings.status.messages");
      localStatusProperty1.setMessage(String.valueOf(String.valueOf(MessageCatalog.getString(710))).concat(" : CTFFile.tlv"));
      if (LoggerHolder.isLoggable(LogLevel.ERROR))
        LoggerHolder.logger.logError(getClass().getName(), "?", "File Authorization Failed : CTFFile.tlv");
      TraceQueue.submit(new DeviceTrace(31, "CTFFile.tlv", 1));
      break;
    // These cases fall through into case 8, which has no body, so they end after the trace.
    case 11:
    case 13:
      TraceQueue.submit(new DeviceTrace(31, "CTFFile.tlv", 1));
    case 8:
    }
  }

  /**
   * Turns a file status code into a device trace, and the string argument is not used. Code 0 does
   * nothing and 9 re-checks both TFTP addresses. Codes 3, 5, 6 and 8 and any unlisted code all
   * submit the same trace as the default.
   */
  void reportFileStatus(int paramInt, String paramString)
  {
    switch (paramInt)
    {
    case 0:
      break;
    case 2:
      TraceQueue.submit(new DeviceTrace(6, 1));
      break;
    case 4:
      TraceQueue.submit(new DeviceTrace(8, 1));
      break;
    case 7:
      TraceQueue.submit(new DeviceTrace(7, 1));
      break;
    case 9:
      authorizeTftpAddress("device.settings.network.tftpaddress1", true);
      authorizeTftpAddress("device.settings.network.tftpaddress2", true);
      break;
    case 10:
      TraceQueue.submit(new DeviceTrace(31, 1));
      break;
    case 3:
    case 5:
    case 6:
    case 8:
    default:
      TraceQueue.submit(new DeviceTrace(9, 1));
    }
  }

  /**
   * Only these three property names are handled, and all others are ignored. For hostname "phone1"
   * the config file name becomes "phone1.cnf.xml". The cast requires the hostname property to be a
   * StringProperty.
   */
  public void propertyChanged(Property paramProperty)
  {
    if (paramProperty.getName().equals("device.settings.network.tftpaddress1"))
      authorizeTftpAddress("device.settings.network.tftpaddress1", true);
    else if (paramProperty.getName().equals("device.settings.network.tftpaddress2"))
      authorizeTftpAddress("device.settings.network.tftpaddress2", true);
    else if (paramProperty.getName().equals("device.settings.network.hostname"))
      this.configFileName = String.valueOf(String.valueOf(((StringProperty)paramProperty).getValue())).concat(".cnf.xml");
  }

  /**
   * Runs when no call manager configuration is available. It shows catalog message 863 as a task
   * bar entry delayed by 5000 and on the status line, then calls suspend on the system control
   * service.
   */
  void resetOnEmptyCallManagerList()
  {
    if (LoggerHolder.isLoggable(LogLevel.ERROR))
      LoggerHolder.logger.logError(getClass().getName(), "?", "CCM CONFIGURATION UNAVAILABLE : doing a soft reset!");
    // The task bar service is fetched once and kept in callAgentProxy for later calls.
    if (this.callAgentProxy == null)
    {
      if (taskBarModelClass == null)
        taskBarModelClass = TaskBarModel.class;
      this.callAgentProxy = (TaskBarModel)SystemManager.getService(taskBarModelClass).getInterface(taskBarModelClass);
    }
    AppEntry localDisplayMessage = new AppEntry(MessageCatalog.getString(863), 0, 0);
    this.callAgentProxy.addDelayedEntry(localDisplayMessage, 5000L);
    StatusProperty localStatusProperty = (StatusProperty)SystemManager.getPropertyManager().getProperty("device.settings.status.messages");
    localStatusProperty.setMessage(MessageCatalog.getString(863));
    if (LoggerHolder.isLoggable(LogLevel.ERROR))
      LoggerHolder.logger.logError(getClass().getName(), "?", "SccpConfig.onCallManagerListEmpty(): calling ResetServer.softResetRequest");
    // Resolved by name through classForName, so a missing class surfaces as NoClassDefFoundError.
    if (resetClass == null)
      resetClass = classForName("cip.system.SystemControl");
    SystemControl localResetServer = (SystemControl)SystemManager.getService(resetClass).getInterface(resetClass);
    localResetServer.suspend();
  }

  /**
   * Maps a code to a trace that carries the given string. Codes 20, 25, 26, 27 and 30 each submit
   * a trace of their own type. Codes 21 to 24, 28, 29 and any other code submit nothing.
   */
  void traceMessage(int paramInt, String paramString)
  {
    switch (paramInt)
    {
    case 20:
      TraceQueue.submit(new DeviceTrace(31, paramString, 1));
      break;
    case 25:
      TraceQueue.submit(new DeviceTrace(33, paramString, 1));
      break;
    case 26:
      TraceQueue.submit(new DeviceTrace(6, paramString, 1));
      break;
    case 27:
      TraceQueue.submit(new DeviceTrace(3, paramString, 1));
      break;
    case 30:
      TraceQueue.submit(new DeviceTrace(7, paramString, 1));
      break;
    case 21:
    case 22:
    case 23:
    case 24:
    case 28:
    case 29:
    default:
    }
  }

  /**
   * Reads the address held in the named property and returns true only when the CTL lookup yields
   * 2 or 3. An empty address returns false with no lookup and no report, even when paramBoolean is
   * true. On any other lookup result with paramBoolean true, it posts trace 34, a status line such
   * as "<catalog text> : <address>", and an error log.
   */
  boolean authorizeTftpAddress(String paramString, boolean paramBoolean)
  {
    StringProperty localStringProperty = (StringProperty)SystemManager.getPropertyManager().getProperty(paramString);
    if (!localStringProperty.getValue().equals(""))
    {
      if (secClass == null)
        secClass = classForName("cip.sec.SecurityService");
      SecurityService localSecurityService = (SecurityService)SystemManager.getService(secClass).getInterface(secClass);
      int i = localSecurityService.lookupCTL(localStringProperty.getValue(), 1);
      if ((i == 3) || (i == 2))
      {
        return true;
      }
      if (paramBoolean)
      {
        TraceQueue.submit(new DeviceTrace(34, localStringProperty.getValue(), 2));
        StatusProperty localStatusProperty = (StatusProperty)SystemManager.getPropertyManager().getProperty("device.settings.status.messages");
        localStatusProperty.setMessage(String.valueOf(String.valueOf(new StringBuffer(String.valueOf(String.valueOf(MessageCatalog.getString(755)))).append(" : ").append(localStringProperty.getValue()))));
        if (LoggerHolder.isLoggable(LogLevel.ERROR))
          LoggerHolder.logger.logError(getClass().getName(), "?", "TFTP NOT  AUTHORIZED : ".concat(String.valueOf(String.valueOf(localStringProperty.getValue()))));
      }
    }
    return false;
  }

  /**
   * The call manager configuration is marked as changed only when no ccm list entry is in state 2.
   */
  void ensureCallManagerConfigured()
  {
    if (!hasSrstAgent())
      markCallManagerChanged();
  }

  /**
   * Writes securityModeProperty back with its current value, then commits the callmanager-changed
   * flag as true.
   */
  void markCallManagerChanged()
  {
    this.securityModeProperty.setValue(this.securityModeProperty.getValue());
    PropertyHelper.commitBooleanProperty("device.settings.config.callmanager.changed", true);
  }

  /**
   * Scans the ccm list from index 0 and stops at the first entry whose state is 2. An empty list
   * returns false.
   */
  boolean hasSrstAgent()
  {
    int i = 0;
    boolean bool = false;
    CallAgentListProperty localCallAgentListProperty = (CallAgentListProperty)SystemManager.getPropertyManager().getProperty("device.settings.ccmlist");
    for (i = 0; i < localCallAgentListProperty.getEntryCount(); i++)
      if (localCallAgentListProperty.getEntry(i).getState() == 2)
      {
        bool = true;
        break;
      }
    return bool;
  }

  void onReset(boolean paramBoolean)
  {
  }

  /**
   * This check and the default check below return false for every input.
   */
  boolean isUpdateRequired(XmlConfigObject paramXmlConfigObject)
  {
    return false;
  }

  boolean isDefaultUpdateRequired(XmlDefaultConfigObject paramXmlDefaultConfigObject)
  {
    return false;
  }

  /**
   * Copies call agent entries and SRST settings from the parsed parameter object into
   * paramXmlConfigObject. With a device pool, each member of its call manager group adds one entry
   * (priority, ethernet port, secured SIP port, process node name), and the pool's SRST info is
   * used. Without a pool, five entries with priority -1, port 2000, secured port 0 and an empty
   * name are written, and the SRST info stays null.
   */
  void applyConfig(XmlConfigObject paramXmlConfigObject, XmlConfigParmObject paramXmlConfigParmObject)
  {
    XmlDevicePoolObject localXmlDevicePoolObject = paramXmlConfigParmObject.getDevicePool();
    XmlSrstInfoObject localXmlSrstInfoObject = null;
    if (localXmlDevicePoolObject != null)
    {
      // Only the device pool is null-checked, so its call manager group, member object, call
      // managers and ports must all be present.
      Iterator localIterator = localXmlDevicePoolObject.getCallMgrGrp().getMemberObj().getMemberIter();
      while (localIterator.hasNext())
      {
        XmlMemberObject localXmlMemberObject = (XmlMemberObject)localIterator.next();
        XmlCallManagersObject localXmlCallManagersObject = localXmlMemberObject.getCallMgrs();
        XmlPortsObject localXmlPortsObject = localXmlCallManagersObject.getPort();
        paramXmlConfigObject.setCallAgentInfo(localXmlMemberObject.getPriority(), localXmlPortsObject.getEthernetPort(), localXmlPortsObject.getSecuredSipPort(), localXmlCallManagersObject.getProcessNodeName());
      }
      localXmlSrstInfoObject = localXmlDevicePoolObject.getSrstInfo();
    }
    else
    {
      for (int i = 0; i < 5; i++)
        paramXmlConfigObject.setCallAgentInfo(-1, 2000, 0, "");
      if (LoggerHolder.isLoggable(LogLevel.INFO))
        LoggerHolder.logger.info(getClass().getName(), "?", "No Cmgr info update");
    }
    // Each SRST field has its own fallback when there is no SRST info: empty strings for the
    // option and addresses, 0 for the ports, "false" for secure and null for the certificate.
    paramXmlConfigObject.setSrstInfo(localXmlSrstInfoObject != null ? localXmlSrstInfoObject.getSrstOption() : "", localXmlSrstInfoObject != null ? localXmlSrstInfoObject.getIpAddr1() : "", localXmlSrstInfoObject != null ? localXmlSrstInfoObject.getIpAddr2() : "", localXmlSrstInfoObject != null ? localXmlSrstInfoObject.getIpAddr3() : "", localXmlSrstInfoObject != null ? localXmlSrstInfoObject.getPort1() : 0, localXmlSrstInfoObject != null ? localXmlSrstInfoObject.getPort2() : 0, localXmlSrstInfoObject != null ? localXmlSrstInfoObject.getPort3() : 0, localXmlSrstInfoObject != null ? localXmlSrstInfoObject.getIsSecure() : "false", localXmlSrstInfoObject != null ? localXmlSrstInfoObject.getCertificate() : null);
    if ((localXmlSrstInfoObject == null) && (LoggerHolder.isLoggable(LogLevel.INFO)))
      LoggerHolder.logger.info(getClass().getName(), "?", "NO SRST configured");
  }

  /**
   * Runs the same member loop as applyConfig for the default config, with no device pool or SRST
   * step. The call manager group must be present.
   */
  void applyDefaultConfig(XmlDefaultConfigObject paramXmlDefaultConfigObject, XmlDefaultConfigParmObject paramXmlDefaultConfigParmObject)
  {
    Iterator localIterator = paramXmlDefaultConfigParmObject.getCallMgrGrp().getMemberObj().getMemberIter();
    while (localIterator.hasNext())
    {
      XmlMemberObject localXmlMemberObject = (XmlMemberObject)localIterator.next();
      XmlCallManagersObject localXmlCallManagersObject = localXmlMemberObject.getCallMgrs();
      XmlPortsObject localXmlPortsObject = localXmlCallManagersObject.getPort();
      paramXmlDefaultConfigObject.setCallAgentInfo(localXmlMemberObject.getPriority(), localXmlPortsObject.getEthernetPort(), localXmlPortsObject.getSecuredSipPort(), localXmlCallManagersObject.getProcessNodeName());
    }
  }

  /**
   * Rethrows a missing class as NoClassDefFoundError with the same message, so callers need no
   * checked exception handling.
   */
  static Class classForName(String paramString)
  {
    try
    {
      return Class.forName(paramString);
    }
    catch (ClassNotFoundException localClassNotFoundException)
    {
    	throw new NoClassDefFoundError(localClassNotFoundException.getMessage());
    }
  }
}
