/*
 * A mutable holder for one device configuration. Callers fill it through setters and read most
 * values straight from its public fields. Most setters store their arguments as given. Others
 * build a value object (LocaleInfo, VendorConfig, SrstInfo, CapfInfo), parse two flags from text,
 * or append call agents to a five-slot array, where each extra call is logged and dropped. The
 * display dimensions come only from the constructor.
 */
package ipphone.xml;

import cip.logger.LogLevel;

public class XmlConfigObject extends XmlObjectBase
{
   /**
    * The field initializers run before this body, so the 256 defaults for sizeY, widthPixels and
    * heightPixels are always overwritten here. depthPixels is final and has no initializer, so the
    * constructor must assign it.
    */
   public XmlConfigObject(int sizeX, int sizeY, int widthPixels, int heightPixels, int depthPixels)
   {
      super();
      this.sizeX = sizeX;
      this.sizeY = sizeY;
      this.widthPixels = widthPixels;
      this.heightPixels = heightPixels;
      this.depthPixels = depthPixels;
   }

   public void setVersionStamp(String versionStamp)
   {
      this.versionStamp = versionStamp;
   }

   /**
    * All four profile values are replaced together; no argument is checked.
    */
   public void setCommonProfile(String commonProfileName, String commonProfileUrl, boolean commonProfileFlag, byte commonProfileType)
   {
      this.commonProfileName = commonProfileName;
      this.commonProfileUrl = commonProfileUrl;
      this.commonProfileFlag = commonProfileFlag;
      this.commonProfileType = commonProfileType;
   }

   /**
    * The first argument sets configInfoEnabled and the second sets secondaryConfigInfoEnabled. The
    * match ignores case, so "TRUE" or "True" enables a flag, while "yes", "1" or an empty string
    * disables it. A null argument throws NullPointerException.
    */
   public void setConfigInfo( String privacyUrl, String urlExpansion )
   {
      configInfoEnabled = privacyUrl.toLowerCase().equals( "true" );
      secondaryConfigInfoEnabled = urlExpansion.toLowerCase().equals( "true" );
   }

   public void setCertHash( String certHash ){
      this.certHash = certHash;
   }
   
   /**
    * Both values are stored as given, with no check for null or empty text.
    */
   public void setSshUserInfo( String sshUserName, String sshPassword )
   {
      this.sshUserName = sshUserName;
      this.sshPassword = sshPassword;
   }
   
   /**
    * All seven URLs are overwritten on each call, so passing null clears a URL that was set
    * before.
    */
   public void setUrls(
         String informationUrl,
         String directoryUrl,
         String messagesUrl,
         String servicesUrl,
         String authenticationUrl,
         String proxyUrl,
         String idleUrl)
   {
      this.informationUrl = informationUrl;
      this.directoryUrl = directoryUrl;
      this.messagesUrl = messagesUrl;
      this.servicesUrl = servicesUrl;
      this.authenticationUrl = authenticationUrl;
      this.proxyUrl = proxyUrl;
      this.idleUrl = idleUrl;
   }
   public void setCapfAuthMode(int capfAuthMode)
   {
      this.capfAuthMode = capfAuthMode;
   }

   public void setIdleTimer(int idleTimeout)
   {
      this.idleTimeout = idleTimeout;
   }

   public void setLoadId(String loadId)
   {
      this.loadId = loadId;
   }

   public void setLocaleInfo(
         String userLocale,
         String networkLocale,
         String version,
         String networkLocaleVersion,
         int langGroup,
         String glyphURL,
         String destURL)
   {
      // Each call replaces the whole LocaleInfo, so values from an earlier call are not merged in.
      localeInfo = new LocaleInfo( userLocale, networkLocale, version, networkLocaleVersion, langGroup, glyphURL, destURL );
   }

   // only sidecars 1 and 2 are stored; other numbers are ignored
   public void setSidecarInfo( int whichSidecar, String name, String model, int keyCount, String loadId )
   {
      // Sidecar number n goes to slot n - 1. For example, 2 writes sidecarInfos[1] and replaces
      // the default SidecarInfo from the field initializer.
      if( whichSidecar == 1 || whichSidecar == 2 ) sidecarInfos[whichSidecar - 1] = new SidecarInfo( name, model, keyCount, loadId );
   }

   /**
    * The index here starts at 0, unlike setSidecarInfo, which takes 1 or 2. An i outside 0..1
    * throws ArrayIndexOutOfBoundsException.
    */
   public SidecarInfo getSidecarInfo( int i )
   {
      return( sidecarInfos[i] );
   }

   public void setVendorConfig( String displayLabel,
         String dscp_callcontrol,
         String dscp_services,
         byte ppsDelay,
         byte settingsAccess,
         byte gratuitousARP,
         byte webAccess,
         int initialVolume,
         String listenPath,
         byte callStats,
         byte recordingEnable,
         byte recordingNotify,
         String loglevel,
         String jabberFilter,
         String jabberContacts,
         String social,
         byte assistanceMode,
         String assistanceExtension,
         byte headSET_listenLevel,
         byte headSET_speakLevel,
         String voiceQualityFeedback,
         byte toneTimeout,
         int screenSaverDelay,
         int headSET_on,
         int headSET_off,
         byte nitros,
         int dadTimeOut,
         byte dadSetting,
         byte nitrosOnInitialVolume,
         byte nitrosOffInitialVolume,
         byte nitrosDadMute,
         String callKey,
         byte recordingFlag,
         byte handsetOnHook,
         byte ehookEnable,
         byte ehookMode,
         byte ehookAlert,
         byte ehookOption,
         byte nitrosNoiseReduction,
         byte nitrosBackRing,
         byte language,
         String aalive,
         int contactServiceFetch,
         int presenceTimer )
   {
      // The arguments are passed in the same order as the parameter list. Any reordering must
      // match the VendorConfig constructor exactly, since many adjacent parameters share the type
      // byte or String.
      vendorConfig = new VendorConfig( displayLabel,
            dscp_callcontrol,
            dscp_services,
            ppsDelay,
            settingsAccess,
            gratuitousARP,
            webAccess,
            initialVolume,
            listenPath,
            callStats,
            recordingEnable,
            recordingNotify,
            loglevel,
            jabberFilter,
            jabberContacts,
            social,
            assistanceMode,
            assistanceExtension,
            headSET_listenLevel,
            headSET_speakLevel,
            voiceQualityFeedback,
            toneTimeout,
            screenSaverDelay,
            headSET_on,
            headSET_off,
            nitros,
            dadTimeOut,
            dadSetting,
            nitrosOnInitialVolume,
            nitrosOffInitialVolume,
            nitrosDadMute,
            callKey,
            recordingFlag,
            handsetOnHook,
            ehookEnable,
            ehookMode,
            ehookAlert,
            ehookOption,
            nitrosNoiseReduction,
            nitrosBackRing,
            language,
            aalive,
            contactServiceFetch,
            presenceTimer );
   }

   public void setCallAgentInfo( int protocol, int ipAddressType, int port, String host )
   {
      // With the five-slot array, calls one to five fill slots 0 to 4 and raise callManagerCount
      // to 5. The sixth and later calls store nothing. The host comes before the port in the
      // XmlCallAgent constructor, the reverse of this method's parameters.
      if( callManagerCount < callManagerInfos.length )
      {
         callManagerInfos[callManagerCount++] = new XmlCallAgent( protocol, ipAddressType, host, port );
      }
      else
      {
         // The level check avoids building the warning string when WARNING output is off.
         if( XmlLogger.isLoggable( LogLevel.WARNING ) )
            XmlLogger.traceLogger.warn( getClass().getName(), "?", "Too Many CallManagerInfo objects! Shedding= "
                           + host );
      }
   }

   public void setSrstInfo(
         String srstName,
         String srstAddress,
         String xmppJid,
         String server,
         int domain,
         int resource,
         int port,
         String destination,
         byte[] cert )
   {
      // Each call replaces the whole SrstInfo with a new object built from all nine arguments.
      srstInfo = new SrstInfo( srstName, srstAddress, xmppJid, server, domain, resource, port, destination, cert );
   }

   public void setCapfInfo( int port, String address )
   {
      capfInfo = new CapfInfo( port, address );
   }

   /**
    * Until this runs, getDateTemplate and getTimeZone return empty strings rather than null.
    */
   public void setDateTimeInfo( String template, String timezone )
   {
      this.dateTemplate = template;
      this.timeZone = timezone;
   }

   /**
    * The duration is stored as given; zero or a negative value is not rejected.
    */
   public void setConnectionMonitorDuration( int duration )
   {
      this.connectionMonitorDuration = duration;
   }
   public int getConnectionMonitorDuration()
   {
      return( connectionMonitorDuration );
   }
   public String getDateTemplate()
   {
      return( dateTemplate );
   }

   public String getTimeZone()
   {
      return( timeZone );
   }

   public void setRevertPriority( int revertPriority )
   {
      this.revertPriority = revertPriority;
   }

   public void setSystemG722Advertisement( int systemG722Advertisement )
   {
      this.systemG722Advertisement = systemG722Advertisement;
   }

   public void setPersonalization( int personalizationSetting )
   {
      personalization = personalizationSetting;
   }

   public void setSingleButtonBarge( int singleButtonBargeSetting )
   {
      this.singleButtonBarge = singleButtonBargeSetting;
   }

   public String versionStamp;
   public String informationUrl;
   public String directoryUrl;
   public String messagesUrl;
   public String servicesUrl;
   public String authenticationUrl;
   public String proxyUrl;
   public String idleUrl;
   public int idleTimeout;
   public int capfAuthMode;
   public String loadId;
   public LocaleInfo localeInfo;
   /**
    * Both slots start filled, so getSidecarInfo returns a default object for a sidecar that was
    * never set instead of null.
    */
   public SidecarInfo[] sidecarInfos = new SidecarInfo[]{ new SidecarInfo(), new SidecarInfo() };
   public VendorConfig vendorConfig;
   public String sshUserName;
   public String sshPassword;
   public static final int defaultCodeValue = 78;

   /**
    * The number of callManagerInfos slots filled by setCallAgentInfo. Slots from this index on
    * still hold the default XmlCallAgent objects, not null.
    */
   public int callManagerCount = 0;
   public XmlCallAgent[] callManagerInfos = new XmlCallAgent[]{ new XmlCallAgent(), new XmlCallAgent(),
         new XmlCallAgent(), new XmlCallAgent(), new XmlCallAgent() };
   public SrstInfo srstInfo;
   public CapfInfo capfInfo;
   /**
    * The empty-string defaults keep the date and time getters from returning null before
    * setDateTimeInfo runs.
    */
   private String dateTemplate = "";
   private String timeZone = "";
   private int connectionMonitorDuration;

   public int sizeX;
   /**
    * These defaults never survive construction, because the constructor assigns all three fields.
    */
   public int sizeY = 256;
   public int widthPixels = 256;
   public int heightPixels = 256;
   public final int depthPixels;
   public boolean configInfoEnabled;
   public boolean secondaryConfigInfoEnabled;
   public String certHash;   
   public String commonProfileName;
   public String commonProfileUrl;
   public boolean commonProfileFlag;
   public byte commonProfileType;
   /**
    * These starting values stay in place until the matching setter below runs.
    */
   public int revertPriority = -1;
   public int systemG722Advertisement = 1;
   public int personalization = -1;
   public int singleButtonBarge = 0;
}
