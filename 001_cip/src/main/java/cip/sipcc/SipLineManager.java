/*
 * Runs the management side of SIP call control on a phone as a state machine held in mgmtState.
 * Config download, then softkey download, lead through onCfgDownloadDone and onHangupAll to
 * registering and, via setLineState, to registered. Failover, fallback and soft reset indications
 * take it down and back up through the same path. Line and feature keys are built from the
 * per-line properties "device.settings.config.sipprofile.siplineN.*" and pushed through objects
 * reached with SipCcAdapter._access$N(adapter); the C side is driven through NativeCC. The flags
 * inService, ccInitialized, forceDnld and needsRestore, the requested versions and the saved kpml
 * value are shared between these handlers, so their order of calls matters.
 */
package cip.sipcc;

import cip.callagent.CallAgentConstants;
import cip.callagent.CallDataItem;
import cip.callagent.CallForwardMode;
import cip.callagent.CallHandle;
import cip.callagent.ServerEntry;
import cip.callagent.ForwardProperty;
import cip.callagent.IndexedKey;
import cip.callagent.ResetReason;
import cip.cfg.ConfigLimits;
import app.io.FileUtil;
import app.io.PathResolver;
import cip.l10n.LocalizedStrings;
import cip.logger.LogLevel;
import cip.mmgr.HookSwitchFeature;
import cip.props.BooleanProperty;
import cip.props.ByteArrayProperty;
import cip.props.ByteProperty;
import cip.props.IntegerProperty;
import cip.props.LongProperty;
import cip.props.NoSuchPropertyException;
import cip.props.Property;
import cip.props.PropertyException;
import cip.props.StringProperty;
import cip.snf.PresenceStatus;
import cip.system.SystemManager;
import cip.util.ObjectList;
import cip.util.Tokenizer;

/**
 * Several CallControlEvents methods are used here for events unrelated to their names (for example
 * selectLine handles a registration failover and clearDisplay a shutdown acknowledgement), so
 * callers must be matched by behavior, not by method name. The private constructor is reached only
 * through the constructor near the end that takes a ConstructorAccess.
 */
final class SipLineManager implements CallControlEvents
{
	// states of the management interface
	static final int MGMT_INIT = 0;
	static final int MGMT_CFG_DOWNLOADED = 1;
	static final int MGMT_REINIT_FO_FB = 2;
	static final int MGMT_REINIT_SYNC = 3;
	static final int MGMT_REGISTERING = 4;
	static final int MGMT_REGISTERED = 5;
	static final int MGMT_FAILOVER = 6;
	static final int MGMT_FALLBACK = 7;
	// waiting for the config versions after a failover or fallback
	static final int MGMT_FALLBACK_WAIT = 8;
	
	// call control is being shut down for a soft reset
	static final int MGMT_SOFT_RESETTING = 9;
	// soft reset with a restart
	static final int MGMT_SOFT_REINIT = 10;
	// soft reset with a reset
	static final int MGMT_SOFT_RESET = 11;

	/**
	 * Holds one of the MGMT_ constants. INIT becomes CFG_DOWNLOADED in onCfgDownloadDone,
	 * REGISTERING in onHangupAll and REGISTERED in setLineState. selectLine sets FAILOVER,
	 * setRingMode(int) sets FALLBACK, and both can end in FALLBACK_WAIT. syncCfgVers turns
	 * FALLBACK_WAIT into REINIT_FO_FB and REGISTERED into REINIT_SYNC. onReadyForSoftReset gives
	 * SOFT_REINIT or SOFT_RESET, and clearDisplay turns both into SOFT_RESETTING.
	 */
	private int mgmtState;
	
	/**
	 * Set true by initializeLinePlane2 and false wherever the keys are cleared; the privacy, DND
	 * and BLF builders return early and setLineState skips key updates while it is false.
	 */
	private boolean inService;
	// set once the C side call control has been initialized
	private boolean ccInitialized;
	/**
	 * -1 until setCallAttr is called and again after onReadyForSoftReset; 0 makes registration
	 * mark _access$19 available, and 1 switches getDisplayLabel to the custom or mode label.
	 */
	private int ccMode;
	/**
	 * Key under which the status line text and the HOME softkey set are selected; it is not tied
	 * to a real call.
	 */
	private CallHandle lineHandle;
	/**
	 * Status text used by getDisplayLabel whenever ccMode is not 1; fixed at construction.
	 */
	private String defaultLabel;
	/**
	 * Set by showMessage and cleared by resetState; shown only while ccMode is 1.
	 */
	private String customLabel;
	/**
	 * Read from the registerwithproxy property on every config download; when false, any line
	 * notification in REGISTERING completes registration, registered or not.
	 */
	private boolean registerWithProxy;
	/**
	 * Event values from the failover and fallback indications; each setter zeroes the other, so at
	 * most one of the two is non-zero. onHangupAll picks its response by which one is set, and
	 * regReadyInFailover2 treats a failover target of 1 specially.
	 */
	private int regFailoverTarget;
	private int regFallbackTarget;
	/**
	 * Line index of the privacy key, or 0 when there is none; setFeatureFlag refreshes only a
	 * non-zero line.
	 */
	private int privacyLine;
	/**
	 * Line index of the DND key, or 0 when there is none; setVisible and refreshDndState use it.
	 */
	private int dndLine;
	/**
	 * The three requested versions are stored by syncCfgVers, read by onCfgDownloadDone in
	 * REINIT_FO_FB and by clearDisplay for a soft reinit, and reset to null after a restart in
	 * onHangupAll.
	 */
	private String reqSkVersion;
	private String reqDpVersion;
	private String reqCfgVersion;
	
	// the kpml value is suppressed in failover and restored afterwards
	private int prevKpml;
	/**
	 * Set by applyFailoverDp; restorePreFailoverState2 does its work only while it is true and
	 * then clears it, so a second restore is a no-op.
	 */
	private boolean needsRestore;
	/**
	 * Set when a restore finds no previous softkey set or dial plan, or on the first switch to
	 * ccMode 1. The next REINIT_FO_FB download then fetches both files, and onCfgDownloadDone
	 * clears it.
	 */
	private boolean forceDnld;
	/**
	 * 0 or 100; syncCfgVers sets 100 for a version mismatch, and getReasonInfo resets it to 0
	 * after building the shutdown text.
	 */
	private int shutdownReason;
	/**
	 * Bit mask of mismatched files: 1 config, 2 softkey, 4 dial plan; getReasonInfo turns it into
	 * text and clears it.
	 */
	private int verMismatchType;
	
	/**
	 * Every UI, key, timer and download object this class uses is reached through the
	 * SipCcAdapter._access$N accessors with this adapter.
	 */
	private final SipCcAdapter adapter;
	
	private SipLineManager(SipCcAdapter adapter)
	{
		this.adapter = adapter;
		mgmtState = MGMT_INIT;
		inService = false;
		ccInitialized = false;
		// -1 marks that no mode has been set yet; setCallAttr checks for it to decide whether to
		// force a download.
		ccMode = -1;
		/* Placeholder handle used for the status line messages. */
		lineHandle = new IndexedKey(0);
		
		defaultLabel = LocalizedStrings.get(119);
		customLabel = null;
		registerWithProxy = true;
		regFailoverTarget = 0;
		regFallbackTarget = 0;
		privacyLine = 0;
		dndLine = 0;
		reqSkVersion = null;
		reqDpVersion = null;
		reqCfgVersion = null;
		// -1 means no kpml value is saved, so restoreKpml2 has nothing to write back.
		prevKpml = -1;
		needsRestore = false;
		forceDnld = false;
		shutdownReason = 0;
		verMismatchType = 0;
	}
	
	/* Adds the line keys according to the configured feature id of each line. */ 
	private int addConfiguredLines(boolean inFailover)
	{
		for (int i = 1; i <= ConfigLimits.tertiaryLimit(); i++)
		{
			IntegerProperty featureReTAG = null;
			
			try {
				featureReTAG = (IntegerProperty) SipCcAdapter._access$9(adapter).getProperty(
					"device.settings.config.sipprofile.sipline" + i + ".featureid");
			} catch (NoSuchPropertyException e) {
				SipCcLogger.logSink.warn(getClass().getName()," ","No such property exception");
			}

			if (featureReTAG == null) {
				if (SipCcLogger.isLoggable(LogLevel.DEBUG_LEVEL))
					SipCcLogger.logSink.debug(getClass().getName()," ","could not get one of the line feature property");
				continue;
			}
			
			// The feature id picks the key builder: 2 BLF, 9 calling line, 19 privacy, 20 service
			// URI, 21 speed dial, 22 and 23 only outside failover, 130 DND. Any other value adds
			// no key.
			switch (featureReTAG.getValue())
			{
			case 2:
				addBlfLine(i);
				break;
			case 9:
				addCallingLine2(i);
				break;
			case 19:
				// The privacy and DND keys are created with false, so their state starts as
				// STATE_OFF.
				refreshPrivacyLine(i, false);
				break;
			case 20:
				addServiceUriLine(i);
				break;
			case 21:
				addSpeedDialLine(i);
				break;
			case 22:
				if (!inFailover) 
				{
					addDParkBlfLine(i);
				}
				break;
			case 23:
				/* the line reference is 0 based */
				if (!inFailover) 
				{
					addIntercomLine2(i, i-1, false);
				}
				break;	
			case 130:
				refreshDndLine(i, false);
				break;
			default:
				break;
	        }	
		}
		
		// The result is always 0, and initializeLinePlane2 ignores it.
		return 0;
	}
	  
	/* Brings the line plane into service. Returns -1 if the minimum
	 * configuration is missing.
	 */
	private int initializeLinePlane2(boolean inFailover)
	{
		if (SipCcLogger.isLoggable(LogLevel.INFO_LEVEL))
			SipCcLogger.logSink.info(getClass().getName()," ","initializeLinePlane(): initializing line plane");
		
		// The key plane on _access$14 is initialized before inService is set, so the key builders
		// called later find it ready.
		SipCcAdapter._access$14(adapter).initialize(32, 200);
		
		// inService becomes true before the minimum config check, so it stays true even when this
		// method returns -1.
		inService = true;
			
		SipCcLogger.logSink.notice(getClass().getName()," ","initializeLinePlane(): Mgmt Interface is in Service now..");
		
		if (checkMinimumConfig() < 0)
		{
			SipCcAdapter._access$8(adapter).showPrompt(LocalizedStrings.get(1056), 5);
			SipCcAdapter._access$15(adapter).start(30000L, 1);
			return -1;
		}
		
		SipCcAdapter._access$8(adapter).showTimedPrompt(LocalizedStrings.get(445), 600, 5, 1);
		
		// Keys are added only after the minimum config passed; during failover, feature ids 22 and
		// 23 are skipped.
		addConfiguredLines(inFailover);
			
		return 0;
	}
	
	/* Adds or refreshes the privacy key. */
	private void refreshPrivacyLine(int line, boolean inFailover)
	{
		StringProperty  featureLabel = null;
		// Before the line plane is in service no key is added and privacyLine keeps its value.
		if (!inService)
			return;
		
		try
		{
			featureLabel = (StringProperty)SipCcAdapter._access$9(adapter).getProperty(
				"device.settings.config.sipprofile.sipline" + line + ".featurelabel");
		}
		catch(NoSuchPropertyException e)
		{
			SipCcLogger.logSink.info(getClass().getName()," ",e.getMessage());
		}
			
		// A missing property or null value is only logged; privacyLine is left unchanged in that
		// case.
		if (featureLabel != null && featureLabel.getValue() != null)
		{
			/* An empty label means the feature is not shown on a line key. */ 
			if (featureLabel.getValue().equals(""))
			{
				if (SipCcLogger.isLoggable(LogLevel.DEBUG_LEVEL))
					SipCcLogger.logSink.debug(getClass().getName()," ","privacylabel was an empty string");
				privacyLine = 0;
			}
			else
			{
				// The line is remembered so setFeatureFlag can later redraw this key with a new
				// state.
				privacyLine = line;
				// The inFailover argument only chooses the key state: true gives STATE_ON, false
				// STATE_OFF. setRingMode and setFeatureFlag pass the requested on/off value
				// through it, and the lineRef is the zero based line - 1.
				SipCcAdapter._access$14(adapter).addFeatureKey(
					// line index
					line,
					// lineRef
					(line-1),
					// display
					LocalizedStrings.get(154),
					// variant
					0,
					// attr
					CallDataItem.NUMBER_2.intValue(),
					// state
					inFailover ? CallDataItem.STATE_ON : CallDataItem.STATE_OFF,
					// vis
					0,
					// dialPlar
					0,
					// feature
					19);
			}
		}
		else
		{
			if (SipCcLogger.isLoggable(LogLevel.DEBUG_LEVEL))
				SipCcLogger.logSink.debug(getClass().getName()," ","privacylabel or its value was a null ref");
		}
	}
		
	// Refreshes SipCcAdapter asks for when a property changes (static, as it calls them).
	/** Forward or DND control changed: show the home softkey set again with the new state. */
	static void refreshFeatureState(SipLineManager m) { m.selectHomeKeySet(); }

	/** The system reset status changed to none of stopped / dynamic / static: registration goes on. */
	static void handleStatusChange(SipLineManager m) { m.resumeRegistration(); }

	/** DND control changed: refresh the DND key. */
	static void refreshDndState(SipLineManager m) { m.refreshDndLine(m.dndLine, false); }

	/** A speed dial line's label or number changed: push the key again. */
	static void refreshLineState(SipLineManager m, int line) { m.addSpeedDialLine(line); }

	/** CallControlEvents.setRingMode(int, boolean) = JPlatUi's setPrivacy(line, on): the privacy key. */
	public void setRingMode(int line, boolean on)
	{
		// Uses the passed line as is; it does not have to match privacyLine.
		refreshPrivacyLine(line, on);
	}

	/* Adds or refreshes the dnd key. */
	private void refreshDndLine(int line, boolean inFailover)
	{
		StringProperty  featureLabel = null;
			
		// Before the line plane is in service no key is added and dndLine keeps its value.
		if (!inService)
			return;
			
		try
		{
			featureLabel = (StringProperty)SipCcAdapter._access$9(adapter).getProperty(
				"device.settings.config.sipprofile.sipline" + line + ".featurelabel");
		}
		catch(NoSuchPropertyException e)
		{
			SipCcLogger.logSink.info(getClass().getName()," ",e.getMessage());
		}
		
		// A missing property or null value is only logged; dndLine is left unchanged then.
		if (featureLabel != null && featureLabel.getValue() != null)
		{ 
			if (featureLabel.getValue().equals(""))
			{
				if (SipCcLogger.isLoggable(LogLevel.DEBUG_LEVEL))
					SipCcLogger.logSink.debug(getClass().getName()," ","dnd label was an empty string");
					
				dndLine = 0;
			}
			else
			{
				// Remembered for setVisible and refreshDndState; the key differs from the privacy
				// key in its display string, attr NUMBER_3 and feature 130.
				dndLine = line;
				SipCcAdapter._access$14(adapter).addFeatureKey(
					// line index
					line,
					// lineRef
					(line-1),
					// display
					LocalizedStrings.get(1029),
					// variant
					0,
					// attr
					CallDataItem.NUMBER_3.intValue(),
					// state
					inFailover ? CallDataItem.STATE_ON : CallDataItem.STATE_OFF,
					// vis
					0,
					// dialPlar
					0,
					// feature
					130);
			}
		}
		else
		{
			if (SipCcLogger.isLoggable(LogLevel.DEBUG_LEVEL))
				SipCcLogger.logSink.debug(getClass().getName()," ","dnd label or its value was a null ref");
		}
	}
	  
	/**
	 * Unlike the privacy, DND and BLF builders, this one does not check inService, so
	 * refreshLineState can push the key at any time.
	 */
	private void addSpeedDialLine(int line)
	{
		StringProperty  speedDial = null;
			
		try
		{
			speedDial = (StringProperty)SipCcAdapter._access$9(adapter).getProperty(
				"device.settings.config.sipprofile.sipline" + line + ".speeddialnumber");
		}
		catch(NoSuchPropertyException e)
		{
			if (SipCcLogger.isLoggable(LogLevel.INFO_LEVEL))
				SipCcLogger.logSink.info(getClass().getName()," ","No such property exception");
		}
		
		// A missing speeddialnumber property adds no key and no log beyond the exception message.
		if (speedDial == null)
			return;
		   
		// an empty speed dial number means no key
		if (speedDial.getValue().compareTo("") != 0)
		{
			// getLineLabel may write the number into an empty featurelabel property as a side
			// effect; the state starts as PresenceStatus.unknownStatus.
			SipCcAdapter._access$14(adapter).addFeatureKey(
				// line index
				line,
				// lineRef
				(line-1),
				// display
				getLineLabel(line,speedDial.getValue()),
				// variant
				0,
				// attr
				CallDataItem.NUMBER_1.intValue(),
				// state
				PresenceStatus.unknownStatus,
				// vis
				0,
				// dialPlar
				0,
				// feature
				21);
		}
	}
	  
	private void addDParkBlfLine(int line) 
	{
		StringProperty speedDialNumber = null;
		StringProperty speedLabel = null;

		try 
		{
			speedDialNumber = (StringProperty)SipCcAdapter._access$9(adapter).getProperty(
				"device.settings.config.sipprofile.sipline" + line + ".speeddialnumber");			
			speedLabel = (StringProperty)SipCcAdapter._access$9(adapter).getProperty(
				"device.settings.config.sipprofile.sipline" + line + ".featurelabel");
		} 
		catch (NoSuchPropertyException e) 
		{
			if (SipCcLogger.isLoggable(LogLevel.INFO_LEVEL))
				SipCcLogger.logSink.info(getClass().getName()," ","No such property exception");
		} 

		// Both properties are required, although the key below only uses the number and reads the
		// label again through getLineLabel.
		if (speedDialNumber == null || speedLabel == null) 
		{
			return;
		}

		// These two debug lines are written without the isLoggable check the other debug output
		// uses.
		SipCcLogger.logSink.debug(getClass().getName(),"addDParkBlf speedDialNumber=",speedDialNumber.getValue());
		SipCcLogger.logSink.debug(getClass().getName(),"addDParkBlf speedLabel=",speedLabel.getValue());

		// an empty speed dial number means no key
		if (speedDialNumber.getValue().compareTo("") != 0) 
		{ 
			// Same shape as the speed dial key but with attr NUMBER_0, the ENABLED_STATE state and
			// feature 22.
			SipCcAdapter._access$14(adapter).addFeatureKey(
				// line index
				line,
				// lineRef
				(line - 1),
				// display
				getLineLabel(line, speedDialNumber.getValue()),
				// variant
				0,
				// attr
				CallDataItem.NUMBER_0.intValue(),
				// state
				CallAgentConstants.ENABLED_STATE,
				// vis
				0,
				// dialPlar
				0,
				// feature
				22);
		}
	}
	
	/* Adds a BLF line key for the configured speed dial number. */ 
	private void addBlfLine(int line)
	{
		StringProperty speedDialNumber = null;
		StringProperty speedLabel = null;
			
		// No key is added before the line plane is in service.
		if (!inService)
		{
			return;
		}
			
		try
		{
			speedDialNumber = (StringProperty)SipCcAdapter._access$9(adapter).getProperty(
				"device.settings.config.sipprofile.sipline" + line + ".speeddialnumber");
			
			speedLabel = (StringProperty)SipCcAdapter._access$9(adapter).getProperty(
				"device.settings.config.sipprofile.sipline" + line + ".featurelabel");
		}
		catch(NoSuchPropertyException e)
		{
			SipCcLogger.logSink.warn(getClass().getName()," ","No such property exception");
		}
		
		// Both the number and label properties must exist, even though only an empty number
		// suppresses the key.
		if (speedDialNumber == null || speedLabel == null)
		{
			return;
		}
		   
		// an empty speed dial number means no key
		if (speedDialNumber.getValue().compareTo("") != 0)
		{
			// The raw label value is passed, so an empty label stays empty here; it is not
			// replaced by the number as getLineLabel would do.
			SipCcAdapter._access$14(adapter).addBlfKey(
				// line index
				line,
				// lineRef
				(line-1),
				// display
				speedDialNumber.getValue(),
				// variant
				speedLabel.getValue());
		}
	}
	  
	/* Adds a service URI key; the DEVICENAME token in the URI is replaced
	 * by the host name of the device.
	 */
	private void addServiceUriLine(int line)
	{
		StringProperty         feature = null;
		StringProperty serviceUriStr = null;
		String dn = "";
		
		try
		{
			serviceUriStr = (StringProperty) SipCcAdapter._access$9(adapter).getProperty(
				"device.settings.config.sipprofile.sipline" + line + ".serviceuri");
			feature = (StringProperty)SipCcAdapter._access$9(adapter).getProperty(
				"device.settings.config.sipprofile.sipline" + line + ".featurelabel");
			
			// Either property missing means no key.
			if (serviceUriStr == null || feature == null)
			{
				return;
			}
			
			String serviceUriSwitch = serviceUriStr.getValue();
			// An empty service URI adds no key.
			if (serviceUriSwitch.compareTo("") == 0)
			{
				return;
			}
			
			// Each token equal to DEVICENAME is replaced by the hostname text and all tokens are
			// appended in order. For example, tokens "a/", "DEVICENAME", "/b" with hostname "p1"
			// give "a/p1/b".
			Tokenizer st = new Tokenizer(serviceUriSwitch, "#");
			// The hostname is read through the system property manager rather than _access$9, and
			// its toString() is used.
			String devicename = SystemManager.getPropertyManager().getProperty("device.settings.network.hostname").toString();
			
			int token_count = st.countTokens();
			for(int i = 0 ; i < token_count; i++) {
				String instring = (String)st.nextToken();
				if(instring.equals("DEVICENAME")) {
					dn += devicename;
				} else {
					dn += instring;
				}
			}
		}
		catch(NoSuchPropertyException e)
		{
			SipCcLogger.logSink.warn(getClass().getName()," ",e.getMessage());
			return;
		}
		
		// The feature label is shown and the rebuilt URI is passed as the key's value.
		SipCcAdapter._access$14(adapter).addServiceUriKey(
			// line index
			line,
			// lineRef
			(line-1),
			// display
			feature.getValue(),
			// variant
			dn);
		
	}
	
	/* Adds an intercom line key. */
	private void addIntercomLine2(int line, int lineRef, boolean flag)
	{
		// lineRef comes from the caller: addConfiguredLines passes line - 1 and setLineParams
		// passes index - 1.
		StringProperty  dn = null;
		StringProperty  lineLabel = null;
		StringProperty  displayName = null;
		BooleanProperty  name = null;
		BooleanProperty  num = null;
		BooleanProperty  rdn = null;
		BooleanProperty  rdn2 = null;
		StringProperty  speeddialprop = null;
			
		try
		{
			dn = (StringProperty)SipCcAdapter._access$9(adapter).getProperty(
				"device.settings.config.sipprofile.sipline" + line + ".name");
		  
			lineLabel = (StringProperty)SipCcAdapter._access$9(adapter).getProperty(
				"device.settings.config.sipprofile.sipline" + line + ".featurelabel");
			displayName = (StringProperty)SipCcAdapter._access$9(adapter).getProperty(
				"device.settings.config.sipprofile.sipline" + line + ".displayname");
		  
			name = (BooleanProperty)SipCcAdapter._access$9(adapter).getProperty(
				"device.settings.config.sipprofile.sipline" + line + ".fcid.callername");
			num = (BooleanProperty)SipCcAdapter._access$9(adapter).getProperty(
				"device.settings.config.sipprofile.sipline" + line + ".fcid.callernumber");
			rdn = (BooleanProperty)SipCcAdapter._access$9(adapter).getProperty(
				"device.settings.config.sipprofile.sipline" + line + ".fcid.redirectednumber");
			rdn2 = (BooleanProperty)SipCcAdapter._access$9(adapter).getProperty(
				"device.settings.config.sipprofile.sipline" + line + ".fcid.dialednumber");
		    
			speeddialprop = (StringProperty)SipCcAdapter._access$9(adapter).getProperty(
				"device.settings.config.sipprofile.sipline" + line + ".speeddialnumber");
		} 
		catch(NoSuchPropertyException e)
		{
			SipCcLogger.logSink.warn(getClass().getName()," ","addIntercomLine(): No such property exception");
			return;
		}
		// Only the name, featurelabel and displayname properties are checked here before use.
		if (dn == null || lineLabel == null || displayName == null)
		{
			return;
		}
		  
		if (SipCcLogger.isLoggable(LogLevel.INFO_LEVEL))
		{
			SipCcLogger.logSink.info(getClass().getName()," ",
				"addIntercomLine(): linex dn=" + (String.valueOf(String.valueOf(dn.getValue()))));
		}
			
		// an empty dn means no key
		if (dn.getValue().compareTo("") != 0)
		{ 
			String display = displayName.getValue();
		 
			SipCcAdapter._access$14(adapter).addLineKey(
				// line index
				line,
				// lineRef
				lineRef,
				// display
				display,
				// variant
				dn.getValue(),
				// lineLabel
				lineLabel.getValue(),
				// dialed number
				rdn2.getValue(),
				// redirected number
				rdn.getValue(),
				// caller number
				num.getValue(),
				// caller name
				name.getValue(),
				// inFailover
				flag,
				// feature
				2);
		}
	}
	
	/**
	 * True only in MGMT_REGISTERED; REGISTERING and every failover or reset state report false.
	 */
	public boolean isRegistered()
	{
		return mgmtState == MGMT_REGISTERED;
	}
	
	/* Adds a calling line key. */
	private void addCallingLine2(int line)
	{
		StringProperty  dn = null;
		StringProperty  lineLabel = null;
		StringProperty  displayName = null;
		BooleanProperty  name = null;
		BooleanProperty  num = null;
		BooleanProperty  rdn = null;
		BooleanProperty  rdn2 = null;
		  
		try
		{
			dn = (StringProperty)SipCcAdapter._access$9(adapter).getProperty(
				"device.settings.config.sipprofile.sipline" + line + ".name");
		  
			lineLabel = (StringProperty)SipCcAdapter._access$9(adapter).getProperty(
				"device.settings.config.sipprofile.sipline" + line + ".featurelabel");
			displayName = (StringProperty)SipCcAdapter._access$9(adapter).getProperty(
				"device.settings.config.sipprofile.sipline" + line + ".displayname");
		  
			name = (BooleanProperty)SipCcAdapter._access$9(adapter).getProperty(
				"device.settings.config.sipprofile.sipline" + line + ".fcid.callername");
			num = (BooleanProperty)SipCcAdapter._access$9(adapter).getProperty(
				"device.settings.config.sipprofile.sipline" + line + ".fcid.callernumber");
			rdn = (BooleanProperty)SipCcAdapter._access$9(adapter).getProperty(
				"device.settings.config.sipprofile.sipline" + line + ".fcid.redirectednumber");
			rdn2 = (BooleanProperty)SipCcAdapter._access$9(adapter).getProperty(
				"device.settings.config.sipprofile.sipline" + line + ".fcid.dialednumber");
		  
		} 
		catch(NoSuchPropertyException e)
		{
			SipCcLogger.logSink.warn(getClass().getName()," ","addCallingLine(): No such property exception");
			return;
		}
		
		if (dn == null || lineLabel == null || displayName == null)
		{
			return;
		}
		  
		if (SipCcLogger.isLoggable(LogLevel.INFO_LEVEL))
		{
			SipCcLogger.logSink.info(getClass().getName()," ",
				"addCallingLine(): linex dn=" + (String.valueOf(String.valueOf(dn.getValue()))));
		}
		  
		// an empty dn means no key
		if (dn.getValue().compareTo("") != 0)
		{ 
			String display = displayName.getValue();
		  
			/* The primary line shows the phone label. */
			if (line == 1) 
			{
				display = getPhoneLabel2(dn.getValue());
			}
		  
			// Calling line keys are added with feature 1 and inFailover false, whatever the
			// current failover state.
			SipCcAdapter._access$14(adapter).addLineKey(
				// index
				line,
				// lineRef
				(line - 1),
				// display
				display,
				// variant
				dn.getValue(),
				// lineLabel
				lineLabel.getValue(),
				// dialed number
				rdn2.getValue(),
				// redirected number
				rdn.getValue(),
				// caller number
				num.getValue(),
				// caller name
				name.getValue(),
				// inFailover
				false,
				// feature
				1);
		}
	}
	  
	/* Returns the configured feature label of the line, or the dn if no
	 * label is set; in that case the dn is also stored as the label.
	 */
	String getLineLabel(int line, String dn)
	{
		StringProperty lineLabel = null;
		String lineLabelStr = "";
			
		// Empty or missing label with dn "5001" returns "5001" and sets the property to "5001",
		// without a commit, so later calls return it as the label. A null dn returns "" and logs
		// an error.
		lineLabel = (StringProperty)SipCcAdapter._access$9(adapter).getProperty(
				"device.settings.config.sipprofile.sipline" + line + ".featurelabel");
		    
		if (lineLabel == null || lineLabel.getValue().compareTo("") == 0) 
		{ 
			if (dn != null) 
			{
				lineLabelStr = dn;
				if (lineLabel != null)
				{
					lineLabel.setValue(dn);
				}
			} 
			else 
			{
				SipCcLogger.logSink.error(getClass().getName()," ","getLineLabel: Null dn passed.LineLabel initialized to empty string");
			}
		} 
		else 
		{
			lineLabelStr = lineLabel.getValue();
		}
		
	    return lineLabelStr;
	}
	  
	/* Returns the phone label; without one, the external number mask is
	 * filled in with the digits of the number, else the number itself.
	 */
	String getPhoneLabel2(String phoneNumber)
	{
		StringProperty phoneLabelProperty = null;
		// Without a phone label and without a mask, the number itself is returned.
		String phoneLabel = phoneNumber;
		phoneLabelProperty = (StringProperty)SipCcAdapter._access$9(adapter).getProperty(
				"device.settings.config.sipprofile.phonelabel");
		if (phoneLabelProperty != null && !phoneLabelProperty.getValue().equals(""))
		{
			phoneLabel = phoneLabelProperty.getValue();
		} else {
			StringProperty mask = (StringProperty) SipCcAdapter._access$9(adapter).getProperty(
					"device.settings.config.sipprofile.externalnumbermask");
			// An empty mask counts as no mask.
			if (mask != null && !mask.getValue().equals(""))
			{
				String extMask = mask.getValue();

				StringBuffer  buf = new StringBuffer(extMask);
				int maskLen = buf.length();
				int dnLen = phoneNumber.length();
				// Only the shorter of the two lengths is walked, so with a shorter mask the
				// leading digits of the number are dropped.
				int maskReplaceLen = (dnLen < maskLen) ? dnLen : maskLen;	

				if (SipCcLogger.isLoggable(LogLevel.DEBUG_LEVEL))
					SipCcLogger.logSink.debug(getClass().getName()," ",""+ new StringBuffer("getPhoneLabel:extMask=").append(extMask).append("dnLen=").append(dnLen).append(" MaskLen=").append(maskLen).append(" replaceLen=").append(maskReplaceLen));

				/* From the end of the mask, each 'X' is replaced by the
				 * corresponding right most digit of the number.
				 */
				for(int i = 1; i <= maskReplaceLen; i++)
				{
					if (buf.charAt(maskLen-i) == 'X')
					{
						buf.setCharAt(maskLen-i, phoneNumber.charAt(dnLen-i));
					}
				}
				if (SipCcLogger.isLoggable(LogLevel.INFO_LEVEL))
					SipCcLogger.logSink.info(getClass().getName()," ","getPhoneLabel():extMask ORed with Dn=" + String.valueOf(String.valueOf(buf.toString())));

				phoneLabel = buf.toString();
			}
		}

		return phoneLabel;
	}
	
	/* Returns -1 unless line 1 is configured as a calling line with a proxy
	 * and, unless the proxy is USECALLMANAGER, a non zero port.
	 */
	private int checkMinimumConfig() 
	{ 
		StringProperty lineNamed = null;
		IntegerProperty lineCallTp = null;
	  
		try
		{
			lineNamed = (StringProperty)SipCcAdapter._access$9(adapter).getProperty(
				"device.settings.config.sipprofile.sipline1.name");
			lineCallTp = (IntegerProperty)SipCcAdapter._access$9(adapter).getProperty(
				"device.settings.config.sipprofile.sipline1.featureid");
		}
		catch(PropertyException e)
		{
			return -1;
		}
	  
		if (lineNamed.getValue().compareTo("") == 0) {
			SipCcLogger.logSink.error(getClass().getName(), " ", "sipMinCfgCheck():Line 1 not configured..");
			return -1;
		}
	  
		if (lineCallTp.getValue() != 9) {
			SipCcLogger.logSink.error(getClass().getName(), " ", "sipMinCfgCheck():Line 1 must be a calling line");
			return -1;
		}

		StringProperty lineProxy = null;
		IntegerProperty lineSrvPt = null;
	  
		try
		{
			lineProxy = (StringProperty)SipCcAdapter._access$9(adapter).getProperty(
				"device.settings.config.sipprofile.sipline1.proxy");
		}
		catch(PropertyException e)
		{
			return -1;
		}
	  
		if (lineProxy.getValue().equals(""))
		{
			SipCcLogger.logSink.error(getClass().getName(), " ", "sipMinCfgCheck():Line 1 proxy not configured..");
			return -1;
		}
		
		try
		{
			lineSrvPt = (IntegerProperty)SipCcAdapter._access$9(adapter).getProperty(
				"device.settings.config.sipprofile.sipline1.port");
			
		}
		catch(PropertyException e)
		{
			return -1;
		}
		
		// A proxy other than USECALLMANAGER needs a non-zero port: proxy "proxy1" with port 0
		// fails, with port 5060 it passes; USECALLMANAGER passes with port 0.
		if (!lineProxy.getValue().equals("USECALLMANAGER") && lineSrvPt.getValue() == 0) 
			return -1;
	  
		return 0;
	} 
	
	/* Called when the config file download is done. */
	public void onCfgDownloadDone()
	{
		// Both start as true, so outside REINIT_FO_FB both the dial plan and the softkey file are
		// downloaded.
		boolean skDnldReqd=true, dpDnldReqd=true;
		
		if (SipCcLogger.isLoggable(LogLevel.INFO_LEVEL))
			SipCcLogger.logSink.info(getClass().getName()," ","cfgDlndDone(): mgmt_state="+ String.valueOf(String.valueOf(mgmtState)));
			
		// A finished config download while registering or registered is treated as a state
		// mismatch. The unregistration reason 105 is set, a platform reset 2 is requested, and
		// nothing else is done.
		if (mgmtState == MGMT_REGISTERED || mgmtState == MGMT_REGISTERING)
		{
			if (SipCcLogger.isLoggable(LogLevel.ERROR_LEVEL))
				SipCcLogger.logSink.error(getClass().getName()," ","cfgDlndDone(): state mismatch; will restart C side");
			
			JPlatUi.setUnregReason(105);
			JPlatUi.platformResetReq(2);
			
			return;
		}
			
		StringProperty verStamp = (StringProperty) SipCcAdapter._access$9(adapter).getProperty(
			"device.settings.config.versionstamp");

		if (verStamp != null)
		{
			if (SipCcLogger.isLoggable(LogLevel.INFO_LEVEL))
				SipCcLogger.logSink.info(getClass().getName()," ","cfgDnldDone(): cfg version=" + String.valueOf(String.valueOf(verStamp.getValue())));
		}
		
		// Cast and getValue run without a null check, so the registerwithproxy property is
		// expected to exist.
		registerWithProxy = ((BooleanProperty) SipCcAdapter._access$9(adapter).getProperty(
			"device.settings.config.sipprofile.sipproxies.registerwithproxy")).getValue();
			
		// The start port is applied first because applyStopMediaPort checks the stop port against
		// the start value from _access$39.
		applyStartMediaPort();
		applyStopMediaPort();
			
		// Only INIT advances. Reset and reinit states are kept so that onHangupAll can tell how it
		// was reached.
		if (mgmtState == MGMT_INIT)
			mgmtState = MGMT_CFG_DOWNLOADED;
		
		if (mgmtState == MGMT_REINIT_FO_FB)
		{
			if (SipCcLogger.isLoggable(LogLevel.INFO_LEVEL))
				SipCcLogger.logSink.info(getClass().getName()," ","cfgDnldDone:in REINIT_FO_FB forceDnld="+ String.valueOf(String.valueOf(forceDnld)));
			
			// forceDnld forces both files once and is consumed here.
			if (forceDnld)
			{
				dpDnldReqd = true;
				skDnldReqd = true;
				
				forceDnld = false;
			}
			else
			{
				// Without forceDnld, a file is fetched only when its requested version differs
				// from the stored one; a null or empty requested version counts as unchanged.
				skDnldReqd = isSkVersionChanged(reqSkVersion);
				dpDnldReqd = isDpVersionChanged(reqDpVersion);
			}
				
			if (SipCcLogger.isLoggable(LogLevel.DEBUG_LEVEL))
				SipCcLogger.logSink.debug(getClass().getName()," ","" + new StringBuffer("cfgDnldDone():reqSkVer=").append(reqSkVersion).append(" requestedDpVer=").append(reqDpVersion).append(" skDnldReqd=").append(skDnldReqd).append(" dpDnldReqd=").append(dpDnldReqd));
		}
		
		// The dial plan download does not hold back the next step; only the softkey path decides
		// whether onHangupAll runs now.
		if (dpDnldReqd)
		{
			adapter.downloadDPFile();
		}
			
		// When the softkey file is fetched, onHangupAll is left to run after that download ends;
		// otherwise it runs right away.
		if (skDnldReqd)
		{
			SipCcAdapter._access$16(adapter).downloadSoftkeyFile();
		}
		else
		{
			onHangupAll();
		}
	}
		
	/**
	 * Does nothing; this event has no effect on the management state.
	 */
	public void onDialToneStart() 
	{
	}

	/* Called when the softkey file download is done; brings the line plane
	 * into service and starts or restarts the C side call control.
	 */ 
	public void onHangupAll() 
	{
		if (SipCcLogger.isLoggable(LogLevel.INFO_LEVEL))
			SipCcLogger.logSink.info(getClass().getName()," ","skDnldDone():mgmtState="+ String.valueOf(String.valueOf(mgmtState)));
 
		// Without minimum configuration, mgmtState is left unchanged and the C side is not
		// started.
		if (initializeLinePlane2(false) < 0) return;
			
		applyLocalCfwd();
			
		// The previous state is kept because mgmtState is overwritten with REGISTERING before the
		// branches below, which need to know the origin.
		int prevMgmtState = mgmtState;
		mgmtState = MGMT_REGISTERING;
			
		// The first successful pass initializes the C side with the IP and MAC address properties.
		// ccInitialized is not reset anywhere in this class, so later passes take the restart
		// branches.
		if (ccInitialized == false) 
		{
			// first start of the C side
			ByteArrayProperty macAddr = (ByteArrayProperty) SipCcAdapter._access$9(adapter).getProperty(
				"device.settings.network.macaddress");
			StringProperty ipAddr = (StringProperty)SipCcAdapter._access$9(adapter).getProperty(
				"device.settings.network.hostipaddress");
			if (SipCcLogger.isLoggable(LogLevel.INFO_LEVEL))
				SipCcLogger.logSink.info(getClass().getName()," ","skDnldDone:init and start C side modules mgmtState="+ String.valueOf(String.valueOf(mgmtState)));
			NativeCC.initCC(ipAddr.getValue(),macAddr.getValue());
			ccInitialized = true;
		}
		else
		{
			// A previous state other than the three tested here, such as the REGISTERING set by
			// resumeRegistration, leaves the C side untouched.
			if (prevMgmtState == MGMT_SOFT_RESETTING) 
			{
				if (SipCcLogger.isLoggable(LogLevel.INFO_LEVEL))
					SipCcLogger.logSink.info(getClass().getName()," ","skDnldDone:SOFT_RESETTING:calling restartCC(true)");
				NativeCC.restartCC(true);
			}
			else if (prevMgmtState == MGMT_REINIT_SYNC) 
			{
				if (SipCcLogger.isLoggable(LogLevel.INFO_LEVEL))
					SipCcLogger.logSink.info(getClass().getName()," ","skDnldDone:REINIT_SYNC:calling restartCC(true)");
				NativeCC.restartCC(true);
				
				// Requested versions are dropped after the restart so a later REINIT_FO_FB pass
				// does not compare against them.
				clearRequestedVersions();
			}
			else if (prevMgmtState == MGMT_REINIT_FO_FB)
			{
				if (SipCcLogger.isLoggable(LogLevel.INFO_LEVEL))
					SipCcLogger.logSink.info(getClass().getName()," ","" + new StringBuffer("skDnldDone:REINIT_FO_FB regFailover=").append(regFailoverTarget).append(" regFallback=").append(regFallbackTarget));
				
				// The response goes to whichever target is set: a failover target gives
				// ccRegFailoverRsp(2), a fallback target gives ccRegFallbackRsp(2, true).
				if (regFailoverTarget != 0)
					NativeCC.ccRegFailoverRsp(2);
				else if (regFallbackTarget != 0)
					NativeCC.ccRegFallbackRsp(2, true);
				else
					SipCcLogger.logSink.error(getClass().getName()," ","skDnldDone: mgmt in reg fo or fb but target not recorded");
				
				clearRequestedVersions();
			}
		}
	}
	
	
	/* Takes the management interface out of service and shuts down call control. */
	public void onIpInvalid()
	{
		// A second invalid-IP event during a soft reset is ignored.
		if (mgmtState == MGMT_SOFT_RESETTING)
			return;
			
		// Before the C side was ever initialized there is nothing to shut down.
		if (ccInitialized == false) 
		{
			return;
		}
			
		SipCcLogger.logSink.notice(getClass().getName()," ","ipInvalid(): Mgmt Interface going out of service..");
			
		// Cancels the timer that startCfgRetryTimer starts, so no config retry fires while out of
		// service.
		SipCcAdapter._access$17(adapter).cancel();
			 
		SipCcAdapter._access$16(adapter).cleanupDnldSet();
		SipCcAdapter._access$16(adapter).activateDefaultSet(false);
			
		// end all calls 
		ObjectList calls = ObservedCallList.getAllCallHandles();
		ObservedCallList.endAllCallsFromList(calls);
		calls.clear();
		
		// Lines are marked unregistered before clearKeys removes the keys.
		markLinesUnregistered();
		
		SipCcAdapter._access$14(adapter).clearKeys();
			
		inService = false;
		// SOFT_RESETTING makes selectHomeKeySet and refreshStatusDisplay do nothing and blocks a
		// repeated invalid-IP handling.
		mgmtState = MGMT_SOFT_RESETTING;
		
		// _access$18 is set true in setLineState on registration and false on each path that
		// leaves service.
		SipCcAdapter._access$18(adapter).setValue(false);
			
		// Java evaluates the arguments left to right, so the old shutdownReason is passed before
		// getReasonInfo resets the field to 0.
		NativeCC.shutdownCC(shutdownReason, getReasonInfo(shutdownReason));
	}
	
	private String getReasonInfo(int shutdownReason)
	{
		StringBuffer reasonInfo = null;
		
		switch(shutdownReason)
		{
			// version mismatch: list the mismatching files
			case 100:
				boolean commaNeeded = false;
				
				// A mask of 0 yields a single space, not an empty string.
				if (verMismatchType == 0)
					reasonInfo = new StringBuffer(" "); //space
				else
					reasonInfo = new StringBuffer();
			
				// Mask 5 gives "Config,Dialplan", 6 gives "Softkey,Dialplan" and 7 gives
				// "Config,Softkey,Dialplan"; commaNeeded inserts commas only between names.
				if ((verMismatchType & 1) == 1)
				{
					reasonInfo.append("Config");
					commaNeeded = true;
				}
		
				if ((verMismatchType & 2) == 2)
				{
					if (commaNeeded)
						reasonInfo.append(",Softkey");
					else
					{
						reasonInfo.append("Softkey");
						commaNeeded = true;
					}
				}
		
				if ((verMismatchType & 4) == 4)
				{
					if (commaNeeded)
						reasonInfo.append(",Dialplan");
					else
					{
						reasonInfo.append("Dialplan");
						commaNeeded = true;
					}
				}
		
				// The mask applies to one shutdown only, like the reason.
				verMismatchType = 0;
				break;
		
			default:
				// Any reason other than 100 gets a single space as its text.
				reasonInfo = new StringBuffer(" ");
				break;
		}
		
		if (SipCcLogger.isLoggable(LogLevel.DEBUG_LEVEL))
			SipCcLogger.logSink.debug(getClass().getName()," ","" + new StringBuffer("getReasonInfo(): vermismatchType=").append(verMismatchType).append("reason String =").append(reasonInfo));
		
		/* The reason applies to one shutdown only. */
		this.shutdownReason = 0;
		return reasonInfo.toString(); 
	} 
	
	public void onCfgUnprovisioned()
	{
		// Unlike onIpInvalid, this path neither ends calls nor shuts down NativeCC; it leaves
		// service and asks the config service to restart.
		SipCcLogger.logSink.notice(getClass().getName()," ","retryCfgUnprovisioned:Mgmt Interface Going out of Service..");
			
		SipCcAdapter._access$18(adapter).setValue(false);
			
		SipCcAdapter._access$14(adapter).clearKeys();
			
		inService = false;
		mgmtState = MGMT_SOFT_RESETTING;
			
		SipCcAdapter._access$16(adapter).cleanupDnldSet();
			
		((cip.cfg.ConfigCommands)SystemManager.getService(SipCcAdapter.class$cip$cfg$IConfig == null ? (SipCcAdapter.class$cip$cfg$IConfig = SipCcAdapter.class$("cip.cfg.ConfigCommands")) : SipCcAdapter.class$cip$cfg$IConfig).getInterface(SipCcAdapter.class$cip$cfg$IConfig == null ? (SipCcAdapter.class$cip$cfg$IConfig = SipCcAdapter.class$("cip.cfg.ConfigCommands")) : SipCcAdapter.class$cip$cfg$IConfig)).handleRestart();
	}
	
	/* Marks all calling and intercom lines as unregistered. */
	private void markLinesUnregistered()
	{
		SipCcLogger.logSink.notice(getClass().getName()," ","markLinesAsUnreg:conservative mark prior to shutting interface");
			
		// Same loop bounds as addConfiguredLines; only lines with feature id 9 or 23 are marked
		// unregistered and all other keys are left as they are.
		for(int i = 1; i <= ConfigLimits.tertiaryLimit(); i++)
		{
			IntegerProperty featureReTAG = null;
		
			try 
			{
				featureReTAG = (IntegerProperty)SipCcAdapter._access$9(adapter).getProperty(
					"device.settings.config.sipprofile.sipline" + i + ".featureid");
			} 
			catch (NoSuchPropertyException e) 
			{
				SipCcLogger.logSink.warn(getClass().getName()," ","No such property exception");
			} 

			if (featureReTAG == null) 
			{
				SipCcLogger.logSink.debug(getClass().getName()," ","could not get one of the line feature property");
			}
			else if((featureReTAG.getValue() == 9) || (featureReTAG.getValue() == 23))
			{
				SipCcAdapter._access$14(adapter).setLineRegistered(i, false);
			}
		}
		
		return;
	}
	
	public void onReadyForSoftReset()
	{
		if (SipCcLogger.isLoggable(LogLevel.INFO_LEVEL))
			SipCcLogger.logSink.info(getClass().getName()," ","readyForSoftReset(): mgmtState="+ String.valueOf(String.valueOf(mgmtState)));
			
		// A ready-for-soft-reset event while already soft resetting is ignored.
		if (mgmtState == MGMT_SOFT_RESETTING)
			return;
			
		SipCcAdapter._access$17(adapter).cancel();
			
		// The pre-failover softkey set, dial plan and kpml are put back before shutdown, which may
		// set forceDnld for the next download.
		restorePreFailoverState2();
			
		resetState();
			
		// Runs before mgmtState changes, so the status line is still redrawn here.
		setEnabled(true);
			
		// Clearing the mode makes the next setCallAttr(1) force a download.
		ccMode = -1;
 
		SipCcAdapter._access$19().unavailable();
		
		SipCcAdapter._access$20(adapter).cleanup();
			
		SipCcAdapter._access$16(adapter).cleanupDnldSet();
			
		SipCcLogger.logSink.notice(getClass().getName()," ","readyForSoftReset:mgmt Going out of Service..");
			
		markLinesUnregistered();
		SipCcAdapter._access$14(adapter).clearKeys();
			
		inService = false;
		// A version-mismatch restart set by syncCfgVers becomes SOFT_REINIT for a selective
		// redownload; anything else becomes SOFT_RESET for a full config restart. clearDisplay
		// acts on the acknowledgement.
		if (mgmtState == MGMT_REINIT_SYNC)
		{
			mgmtState = MGMT_SOFT_REINIT;
		}
		else
		{
			mgmtState = MGMT_SOFT_RESET;
		}
		SipCcLogger.logSink.notice(getClass().getName()," ","readyForSoftReset:calling shutdownCC on call control");
			
		// _access$22 is called only when _access$21 returns a non-null value, and receives that
		// value.
		if (SipCcAdapter._access$21(adapter) != null)
		{
			SipCcAdapter._access$22(adapter, SipCcAdapter._access$21(adapter) );
		}
			
		SipCcAdapter._access$23(adapter, SipCcAdapter._access$24(adapter,
			LocalizedStrings.get(1091)));
			
		SipCcAdapter._access$18(adapter).setValue(false);
		
		// clearDisplay handles the acknowledgement of this shutdown; the reason text is built and
		// the reason reset as in onIpInvalid.
		NativeCC.shutdownCC(shutdownReason, getReasonInfo(shutdownReason));
	}
	
	/* Stores a new speed dial number and label for a line and refreshes its key. */
	public void setLineParams(int line, int index, String des, String ifc)
	{
	  
		if (SipCcLogger.isLoggable(LogLevel.INFO_LEVEL)) 
		{
			SipCcLogger.logSink.info(getClass().getName()," ","" + new StringBuffer("updatelinekey():mgmtState=").append(mgmtState).append(" line=").append(line).append(" speedial=").append(des).append("FeatLable =").append(ifc).append(" inService=").append(inService));
		}

		// Updates before call control starts are ignored, so the new values are not written to the
		// properties.
		if (mgmtState == MGMT_CFG_DOWNLOADED || mgmtState == MGMT_INIT)
		{
			return;
		}
			
		IntegerProperty  lineFeatureRE = null;
		try 
		{
			lineFeatureRE = (IntegerProperty)SipCcAdapter._access$9(adapter).getProperty(
				"device.settings.config.sipprofile.sipline" + line + ".featureid");
		} 
		catch (NoSuchPropertyException e) 
		{
			SipCcLogger.logSink.warn(getClass().getName()," ","No such property exception");
		}
			
		if (lineFeatureRE == null) 
		{
			if (SipCcLogger.isLoggable(LogLevel.DEBUG_LEVEL))
				SipCcLogger.logSink.debug(getClass().getName()," ","could not get one of the line feature property");
			return;
		}
			
		StringProperty speeddialProp = null;
		StringProperty labelProp = null;
			
		try 
		{
			speeddialProp = (StringProperty)SipCcAdapter._access$9(adapter).getProperty(
				"device.settings.config.sipprofile.sipline" + line + ".speeddialnumber");
			
			labelProp = (StringProperty)SipCcAdapter._access$9(adapter).getProperty(
				"device.settings.config.sipprofile.sipline" + line + ".featurelabel");
		} 
		catch (NoSuchPropertyException e) 
		{
			if (SipCcLogger.isLoggable(LogLevel.INFO_LEVEL))
				SipCcLogger.logSink.info(getClass().getName()," ","No such property exception");
		}

		// Both properties must exist even for calling and intercom lines, which do not use the
		// speed dial number.
		if (speeddialProp == null || labelProp == null)
		{
			return;
		}

		// Both values are written without a commit. A line whose feature id has no case below
		// keeps the new values but gets no new key.
		speeddialProp.setValue(des);
		labelProp.setValue(ifc);
		
		switch(lineFeatureRE.getValue())
		{
		case 21:
			addSpeedDialLine(line);
			break;
		
		case 9:
			addCallingLine2(line);
			break;
			
		case 2:
			addBlfLine(line);
			break;
			
		case 23:
			// The caller's index is used for the lineRef here, while addConfiguredLines uses the
			// line number.
			addIntercomLine2(line, index - 1, false);
			break;
		default:
		 break;
		}
	}
	
	/* Called when the registration state of a line changes; the first
	 * registration completes the transition to the registered state.
	 */
	public void setLineState(int line, boolean inFailover)
	{
		 if (SipCcLogger.isLoggable(LogLevel.INFO_LEVEL))
		 {
		 	SipCcLogger.logSink.info(getClass().getName()," ","lineNotify():mgmtState="+ mgmtState + " line=" + line + " registered=" + (inFailover) + " inService=" + inService);
		 }
		
		 // Line notifications before call control starts are dropped entirely.
		 if (mgmtState == MGMT_CFG_DOWNLOADED || mgmtState == MGMT_INIT)
		 {
		 	return;
		 }
		 
		// Registration completes once, on the first notification in REGISTERING that reports the
		// line registered, or on any notification when registerWithProxy is false. Later
		// notifications only update the line key.
		if ((inFailover || !registerWithProxy) && mgmtState == MGMT_REGISTERING)
		{
			SipCcAdapter._access$8(adapter).setState(5);
			  
		 	// REGISTERING is not in the skip lists of selectHomeKeySet and refreshStatusDisplay,
		 	// so both run even before mgmtState becomes REGISTERED below.
		 	selectHomeKeySet();
		 	
		 	refreshStatusDisplay();
		 	updateMwiStatus();
		 	 
		 	((LongProperty)Property.getProperty(
		 		"device.status.connectedtime")).setValue(System.currentTimeMillis());
		 	
		 	SipCcAdapter._access$18(adapter).setValue(true);
		 			  
		 	// Only ccMode 0 marks _access$19 available; other modes leave it as it was.
		 	if (ccMode == 0)
		 	{
				 if (SipCcLogger.isLoggable(LogLevel.INFO_LEVEL))
				 	SipCcLogger.logSink.info(getClass().getName()," ","sub mgr is available now..");
				 SipCcAdapter._access$19().available();
			}
		 			 
		 	mgmtState = MGMT_REGISTERED;
		 			 
		 	// resetDNDState runs only when the completing notification reported the line
		 	// registered.
		 	if (inFailover)
		 	{
		 		NativeCC.resetDNDState();
		 	}
		 }
		 		  
		// Outside service the key update is skipped, but the registration transition above has
		// already happened.
		if (inService)
		{
			SipCcAdapter._access$14(adapter).setLineRegistered(line, inFailover);
		}
	}
   	
	public void setCallerId(String featuretag, int speedDialStatus)
	{
		ServerEntry h= null;
		
		// An unknown feature tag yields no entry and the status is dropped.
		h = SipCcAdapter._access$26(adapter).findEntry(featuretag);
		
		if (h != null) 
		{
			if (SipCcLogger.isLoggable(LogLevel.INFO_LEVEL))
				SipCcLogger.logSink.info(getClass().getName()," ","setCcmConnStatus(): ccm active status=" + (String.valueOf(String.valueOf(speedDialStatus))));
			
			h.setState(speedDialStatus);
		}
	}
	
	/* Adds the local call forward key if enabled, otherwise clears the forward status. */
	public void applyLocalCfwd()
	{  
		BooleanProperty localCfwd = (BooleanProperty) SystemManager.getPropertyManager().
			getProperty("device.settings.config.sipprofile.sipcallfeatutures.localcfwdenable");
		if (localCfwd == null)
		{
			return;
		}
		if (localCfwd.getValue())
		{
			FeatureKeyHandler handler = SipCcAdapter._access$16(adapter);
			SipCcAdapter._access$16(adapter);
			SipCcAdapter._access$16(adapter);
			handler.appendKey("HOME", 102, 0);
		}
		else
		{
			SipCcAdapter._access$0(adapter).setCallInfo(1, false, "", true);
		}
	}
	
	/* Updates the call forward all status of a line; a local change is also
	 * stored in the cfwd url property.
	 */
	public void setCallInfo(int line, boolean active, String cfwdNum, boolean isLocal)
	{
		if (SipCcLogger.isLoggable(LogLevel.INFO_LEVEL))
			SipCcLogger.logSink.info(getClass().getName()," ","" + new StringBuffer("updateCfwdStatus(): lineId=").append(line).append(" cfa=").append(active).append(" cfaNum=").append(cfwdNum));

		// An inactive forward shows an empty number, whatever cfwdNum holds.
		SipCcAdapter._access$14(adapter).setForwardStatus(line, CallForwardMode.FORWARD_ALL,
			active ? cfwdNum : "");
		
		// For a local change the cfwdurl property receives cfwdNum as passed, even when active is
		// false, and is committed. The property is used without a null check.
		if (isLocal)
		{
			StringProperty callFwdUrl = (StringProperty) SystemManager.getPropertyManager().
				getProperty("device.settings.config.sipprofile.sipcallfeatutures.cfwdurl");

			if (SipCcLogger.isLoggable(LogLevel.INFO_LEVEL))
				SipCcLogger.logSink.info(getClass().getName()," ","updateCfwdStatus:setting the sip cfwd_url property");

			callFwdUrl.setValue(cfwdNum);
			callFwdUrl.commit();
		}
	}
	
	/* The MWI status is a bit mask with one bit per line; each line lamp is
	 * set from its bit and the global lamp is set if a line with new messages
	 * has a lamp policy.
	 */
	public void updateMwiStatus()
	{
		int promptReqd = 0;
		    
		IntegerProperty mwiStatus = (IntegerProperty) SystemManager.getPropertyManager().
			getProperty("device.settings.config.sipprofile.local.mwistatus");
		
		if (mwiStatus == null)
			return;
		int mwiCode = mwiStatus.getValue();
		  
		if (SipCcLogger.isLoggable(LogLevel.INFO_LEVEL))
			SipCcLogger.logSink.info(getClass().getName()," ","updateMwiStatus:MWI status="+ String.valueOf(String.valueOf(mwiCode)));
	
		for(int i = 1; i <= ConfigLimits.baseLimit(); i++)
		{
			ByteProperty messageWaitingPolicyProp = (ByteProperty) SystemManager.getPropertyManager().
				getProperty("device.settings.config.sipprofile.sipline" + i + ".messagewaitinglamppolicy");
			
			int listenPolicy = 0;
			
			if (messageWaitingPolicyProp != null)
			{
				// Policies 1 and 3 turn the global lamp on; a missing policy property counts as 0.
				listenPolicy = (messageWaitingPolicyProp.getValue() != 1 
					&& messageWaitingPolicyProp.getValue() != 3) ? 0 : 1;
			}
			  
			int newMsgs = 0;
			// Bit i - 1 of the status belongs to line i.
			if ((mwiCode & (1 << (i - 1))) > 0)
			{
				newMsgs = 1;	  
			}
			  
			if (newMsgs == 1 && listenPolicy == 1)
			{
				promptReqd = 1;
			}  
			  
			SipCcAdapter._access$14(adapter).setMwiLamp(i, newMsgs);
		}
		
		if (promptReqd != 0)
		{
			// Index 0 addresses the global lamp, set after every per-line lamp.
			SipCcAdapter._access$14(adapter).setMwiLamp(0, 1);
		}
		else
		{
			SipCcAdapter._access$14(adapter).setMwiLamp(0, 0);
		}
	}
	  
	private void resetMwiStatus()
	{
		if (SipCcLogger.isLoggable(LogLevel.DEBUG_LEVEL))
			SipCcLogger.logSink.debug(getClass().getName()," ","resetMwiStatus:resetting status to zero");
		  
		IntegerProperty mwiStatus = (IntegerProperty) SystemManager.getPropertyManager().
			getProperty("device.settings.config.sipprofile.local.mwistatus");
		if (mwiStatus == null)
		{
			SipCcLogger.logSink.error(getClass().getName()," ","uiMwiStatus:MWI_STATUS property does not exist");
			return;
		}
		
		// Committed so the cleared status is stored, not only kept in memory.
		mwiStatus.setValue(0);
		mwiStatus.commit();
	}
	
	public void setEnabled(boolean flag)
	{
		// The inverse of flag is passed to _access$27. The text then depends on _access$28: string
		// 193 when it is true, the regular priority display otherwise.
		SipCcAdapter._access$27(adapter, !flag);
			  
		if (SipCcAdapter._access$28(adapter)) 
		{
			String str = LocalizedStrings.get(193);
			SipCcAdapter._access$8(adapter).setStatusText(lineHandle, str);
		}
		else
		{
			refreshStatusDisplay();
		}
	}
	
	private void selectHomeKeySet()
	{
		// Before call control starts or during a soft reset the softkey set is not changed.
		if (mgmtState == MGMT_INIT || mgmtState == MGMT_CFG_DOWNLOADED ||
			mgmtState == MGMT_SOFT_RESETTING)
		{
			return;
		}
  
		// -1 is passed with the HOME set name for the status line key.
		SipCcAdapter._access$16(adapter).selectFeatureKeySet(lineHandle,
			"HOME", -1);
	}
	
	public void resetState()
	{
		customLabel = null;
		refreshStatusDisplay();
	}
	
	 public void showMessage(String message)
	 {
	  	// The message becomes visible only while ccMode is 1, and resetState clears it.
	  	customLabel = message;
	  	refreshStatusDisplay();
	 }
	 
	private String getDisplayLabel() 
	{
		String statusMsg;
		// ccMode 1 shows the custom message, or string 1092 when none is set; every other mode, -1
		// included, shows defaultLabel.
		if (ccMode == 1)
		{
			if (customLabel == null)
			{
				statusMsg = LocalizedStrings.get(1092);
			}
			else
			{
				statusMsg = customLabel;
			}
		}
		else
		{
			statusMsg = defaultLabel;
		}
		
		return statusMsg;
	}
	
	/* Shows the status line message: call forward, dnd, message waiting,
	 * no link or the mode label, in that order of priority.
	 */
	private void refreshStatusDisplay() 
	{
		// Same skip states as selectHomeKeySet, so no status text is written before call control
		// starts or while soft resetting.
		if (mgmtState == MGMT_INIT || mgmtState == MGMT_CFG_DOWNLOADED ||
			mgmtState == MGMT_SOFT_RESETTING)
		{
			return;
		}
  
		boolean inMwiCase = false;
		boolean inCfwdCase = false;
		boolean inDndCase = false;
			
		inMwiCase = needMwiPrompt2();

		String cfwdAll = getCfwdAllNumber();
		// A null forward number counts as not forwarding, like an empty one.
		if (cfwdAll != null) 
		{
			inCfwdCase = !(cfwdAll.equals(""));
		}
  
		inDndCase = isDndOn();
  
		String displayMsg;
		
		// With forward number "5000" and DND on, the line shows string 137 followed by " 5000";
		// DND and message waiting stay hidden until forwarding is cleared.
		if (inCfwdCase)
		{
			displayMsg = LocalizedStrings.get(137) + " " + cfwdAll;
		}
		else if (inDndCase)
		{
			displayMsg = LocalizedStrings.get(16);
		}
		else if (inMwiCase)
		{
			displayMsg = LocalizedStrings.get(136);
		}
		else if (SipCcAdapter._access$28(adapter))
		{
			displayMsg = LocalizedStrings.get(193);
		}
		else
		{
			displayMsg = getDisplayLabel();
		}
		
		SipCcAdapter._access$8(adapter).setStatusText(lineHandle, displayMsg); 
	}
	
	private boolean isDndOn()
	{
		boolean isDnd = false;
		
		// A missing DND property counts as off.
		BooleanProperty dndSw = (BooleanProperty) SystemManager.getPropertyManager().
			getProperty("device.settings.config.sipprofile.sipcallfeatures.dndcontrol");
		if (dndSw != null)
		{
			isDnd = dndSw.getValue();
		}
		
		return isDnd;
	}
	  
	private String getCfwdAllNumber()
	{
		String cfwdNum = null;
		
		ForwardProperty fwd = ForwardProperty.getOrCreate(1);
		if (fwd != null)
		{
			if (SipCcLogger.isLoggable(LogLevel.DEBUG_LEVEL))
				SipCcLogger.logSink.debug(getClass().getName()," ","getCfwdAllNum:fwdAllNumber=" + String.valueOf(String.valueOf(fwd.getUnconditionalNumber())));
			cfwdNum = fwd.getUnconditionalNumber();
		}
		
		return cfwdNum;
	}
	  
	/* Returns true if a line with new messages has a prompt policy. */
	private boolean needMwiPrompt2()
	{
		  int mwiCode;
		  
		  IntegerProperty mwiStatus = (IntegerProperty) SystemManager.getPropertyManager().
			getProperty("device.settings.config.sipprofile.local.mwistatus");
		
		  if (mwiStatus == null)
			  return false;
		  mwiCode = mwiStatus.getValue();
		
		  if (SipCcLogger.isLoggable(LogLevel.DEBUG_LEVEL))
			SipCcLogger.logSink.debug(getClass().getName()," ","needMwiPrompt():"+ (" MWI status=" +String.valueOf(String.valueOf(mwiCode))));
	
		  boolean promptReqd = false;
		
		  // Stops at the first line whose bit is set and whose policy is 2 or 3. A line with its
		  // bit set but no policy property keeps the previous false value.
		  for(int i = 1; i <= ConfigLimits.baseLimit(); i++)
		  {
			  if ((mwiCode & (1 << (i - 1))) > 0)
			  {
				  ByteProperty prop = (ByteProperty) SystemManager.getPropertyManager().
					getProperty("device.settings.config.sipprofile.sipline" + i + ".messagewaitinglamppolicy");
				  if (prop != null)
				  {
					  promptReqd = (prop.getValue() == 2 || prop.getValue() == 3);
				  }
				  if (promptReqd) 
				  {
					break;
				  }
			  }
		  }
		  
		  if (SipCcLogger.isLoggable(LogLevel.INFO_LEVEL))
			SipCcLogger.logSink.info(getClass().getName()," ","needMwiPrompt(): promptReqd=" + String.valueOf(String.valueOf(promptReqd)));
		
			return promptReqd;
	}
	  
	/* Sets the timeout in seconds while keeping the elapsed connected time. */
	public void scheduleTimeout(long waitTime)
	{
		// With connectedtime 90000 ms in the past and waitTime 30, setTimeout receives 30000.
		// connectedtime is then set to now minus 90000, so the reported connection age stays at 90
		// seconds.
		long diff = System.currentTimeMillis() - 
			((LongProperty) Property.getProperty("device.status.connectedtime")).getValue();	
		  
		SipCcAdapter._access$29(adapter).setTimeout(1000 * waitTime);
		  
		((LongProperty) Property.getProperty("device.status.connectedtime")).setValue(System.currentTimeMillis() - diff);
 
	}
	  
	/**
	 * The line argument is ignored; the stored privacy line is redrawn with active as its on/off
	 * state, and nothing happens without a privacy key.
	 */
	public void setFeatureFlag(int line, boolean active)
	{
		if (privacyLine != 0)
		{
			refreshPrivacyLine(privacyLine, active);
		}
	}
   	
	public void setVisible(boolean active)
	{
			  // Redraws the stored DND line with active as its on/off state; nothing happens
			  // without a DND key.
			  if (dndLine != 0)
			  {
				  refreshDndLine(dndLine, active);
			  }
	}
	
	/* Registration failover indication. */
	public void selectLine(int event)
	{
		if (SipCcLogger.isLoggable(LogLevel.INFO_LEVEL))
			SipCcLogger.logSink.info(getClass().getName()," ","regFailoverInd(): mgmtState="+ (String.valueOf(String.valueOf(mgmtState))));

		// A failover during any soft reset state is ignored, so the reset keeps its course.
		if (mgmtState == MGMT_SOFT_RESETTING || mgmtState == MGMT_SOFT_REINIT || 
			mgmtState == MGMT_SOFT_RESET)
		{
		  	if (SipCcLogger.isLoggable(LogLevel.INFO_LEVEL))
			  	SipCcLogger.logSink.info(getClass().getName()," ","regFailoverInd: already soft resetting..");
			return;
		}
		
		// The failover target replaces any fallback target, which is cleared.
		regFailoverTarget = event;
		regFallbackTarget = 0;
		mgmtState = MGMT_FAILOVER;
		
		SipCcAdapter._access$19().unavailable();
		
		CallHandle connCall = ObservedCallList.getConnectedCall();
		// A connected call is kept and shown with the CALLPRESERVATION softkey set and string 343
		// on its line.
		if (connCall != null)
		{
			JPlatUi.uiSelectFeatureKeySet(connCall.getLineId(), connCall.getCallId(), 
				"CALLPRESERVATION", -1);
			SipCcAdapter._access$8(adapter).setStatusText(connCall, LocalizedStrings.get(343));
		}

		String msg = LocalizedStrings.get(343);
		SipCcAdapter._access$30(adapter, msg);
			
		((LongProperty) Property.getProperty(
			"device.status.connectedtime")).setValue(0L);
		
		SipCcAdapter._access$18(adapter).setValue(false);

		/* Start the end calls timer unless it is already running. */
		if (!SipCcAdapter._access$31(adapter).isRunning()) 
		{
			SipCcAdapter._access$31(adapter).start(1L, 1);
		}
	}
	
	private void readyToRegister()
	{
		if (SipCcLogger.isLoggable(LogLevel.INFO_LEVEL))
			SipCcLogger.logSink.info(getClass().getName()," ","readyToRegister(): called. mgmtState="+ String.valueOf(String.valueOf(mgmtState)));

		// Only meaningful after a failover or fallback indication; other states ignore it.
		if (mgmtState != MGMT_FAILOVER && mgmtState != MGMT_FALLBACK)
			return;
		
		if (mgmtState == MGMT_FAILOVER)
		{
			// With a connected call, the EndCall softkey event is sent for that call instead of
			// proceeding; without one, the failover response runs at once.
			CallHandle connCall = ObservedCallList.getConnectedCall();
		  
			if (connCall != null)
			{
				   	if (SipCcLogger.isLoggable(LogLevel.INFO_LEVEL))
				   		SipCcLogger.logSink.info(getClass().getName()," ","regReadyInFailover(): had connected call case..");
				
					NativeCC.ccSkEvent(connCall.getLineId(), connCall.getCallId(), 
						"EndCall", 9);
			}
			else
			{
				if (SipCcLogger.isLoggable(LogLevel.INFO_LEVEL))
					SipCcLogger.logSink.info(getClass().getName()," ","regReadyInFailover(): no connected call case..");
				
				regReadyInFailover2();
			}
		}
		
		// regReadyInFailover2 leaves mgmtState at FALLBACK_WAIT or REGISTERING, so the fallback
		// branch cannot also run after a failover.
		if (mgmtState == MGMT_FALLBACK)
			enterFallback(true);
	}
	
	/* Called when the phone has no more calls. */
	public void setMuted(boolean isRead)
	{
		if (SipCcLogger.isLoggable(LogLevel.INFO_LEVEL))
			SipCcLogger.logSink.info(getClass().getName()," ","phoneHasNoCalls: mgmtState="+ String.valueOf(String.valueOf(mgmtState)));
		
		// isRead is passed to enterFallback as its noCalls argument; setRingMode(int) passes false
		// here when _access$20 is idle.
		if (mgmtState == MGMT_FALLBACK)
			enterFallback(isRead);
		
		// enterFallback ends in FALLBACK_WAIT, so at most one of the two branches runs per call.
		if (mgmtState == MGMT_FAILOVER)
			regReadyInFailover2();
	}
	
	private void enterFallback(boolean noCalls)
	{
		if (SipCcLogger.isLoggable(LogLevel.INFO_LEVEL))
			SipCcLogger.logSink.info(getClass().getName()," ","regReadyInFallback called");
		
		// The pre-failover state is restored first so the softkey set and dial plan are back
		// before the fallback response.
		restorePreFailoverState2();
		
		resetState();
		
		setEnabled(true);
		
		SipCcAdapter._access$0(adapter).setCallInfo(1, false, "", false);
			
		SipCcAdapter._access$19().unavailable();
		
		// noCalls is forwarded as the second argument of the fallback response.
		NativeCC.ccRegFallbackRsp(1, noCalls);
		
		SipCcLogger.logSink.notice(getClass().getName()," ","regReadyInFallback:Mgmt Interface Going out of Service..");
		SipCcAdapter._access$14(adapter).clearKeys();
		inService = false; 
		SipCcAdapter._access$18(adapter).setValue(false);
		
		// FALLBACK_WAIT leaves the next step to syncCfgVers, which redownloads as needed, or to
		// resumeRegistration.
		mgmtState = MGMT_FALLBACK_WAIT;
	}
	
	
	/* Restores the kpml value, softkey set and dial plan saved on failover. */
	private void restorePreFailoverState2()
	{
		if (SipCcLogger.isLoggable(LogLevel.DEBUG_LEVEL))
			SipCcLogger.logSink.debug(getClass().getName()," ","restorePreFailoverState():needsRestore=" + (String.valueOf(String.valueOf(needsRestore))));

		if (needsRestore == false)
		{
			return;
		}

		restoreKpml2();

		// A missing previous softkey set forces both files on the next REINIT_FO_FB download.
		if (SipCcAdapter._access$16(adapter).restorePrevSet() == -1) 
		{
			if (SipCcLogger.isLoggable(LogLevel.DEBUG_LEVEL))
				SipCcLogger.logSink.error(getClass().getName()," ","restorePreFailoverState():no previous sk state: set forceDnld to true");
			forceDnld = true;
		}
		
		// When _access$32 reports a non-zero value, it is handed to _access$4 and _access$33 is
		// reset to 0. A zero value also forces the next download.
		if (SipCcAdapter._access$32(adapter) != 0)
		{
			SipCcAdapter._access$4(adapter, SipCcAdapter._access$32(adapter));
			SipCcAdapter._access$33(adapter, 0);
		}
		else
		{
			if (SipCcLogger.isLoggable(LogLevel.DEBUG_LEVEL))
				SipCcLogger.logSink.error(getClass().getName()," ","restorePreFailoverState():No Previous dp state:set forceDnld to true");
				
			forceDnld = true;
		}
		
		// The dial plan is reapplied with the file name chosen by getDpFileName, which can be a
		// single space.
		NativeCC.ccSetDP(getDpFileName());
			
		needsRestore = false;
	}
	
	/* Saves the current state and switches to the default softkey set with kpml suppressed. */
	private void applyFailoverDp()
	{
		// Set first so that a later restorePreFailoverState2 undoes the steps below.
		needsRestore = true;
		
		SipCcAdapter._access$16(adapter).activateDefaultSet(true);
			
		// true saves the current kpml in prevKpml before it is set to 0.
		suppressKpml(true);
		
		// Hands the value of _access$34 to _access$33 so the restore can find it later.
		SipCcAdapter._access$33(adapter, SipCcAdapter._access$34(adapter));
		
		NativeCC.ccSetDP(getDpFileName());
	}
	
	private void regReadyInFailover2()
	{
		if (SipCcLogger.isLoggable(LogLevel.INFO_LEVEL))
			SipCcLogger.logSink.info(getClass().getName()," ","regReadyInFailover: regFailoverTo="+ String.valueOf(String.valueOf(regFailoverTarget)));
				
		setEnabled(true);
		
		// Target 1 only answers with ccRegFailoverRsp(1) and goes out of service to wait in
		// FALLBACK_WAIT. Any other target rebuilds the line plane in failover form.
		if (regFailoverTarget == 1)
		{
			if (SipCcLogger.isLoggable(LogLevel.INFO_LEVEL))
				SipCcLogger.logSink.info(getClass().getName()," ","regReadyInFailover:sending ccRegFailOverRsp()");
			
			NativeCC.ccRegFailoverRsp(1);
			
			mgmtState = MGMT_FALLBACK_WAIT;
			SipCcLogger.logSink.notice(getClass().getName()," ","regReadyFailover: Mgmt Interface Going out of Service..");
			SipCcAdapter._access$14(adapter).clearKeys();
			inService = false; 
		}
		else
		{
			resetMwiStatus();
			  
			SipCcAdapter._access$0(adapter).setCallInfo(1, false, "", false);
			 
			SipCcAdapter._access$17(adapter).cancel();
			// Switches to the failover softkey set and dial plan with kpml suppressed, and sets
			// needsRestore for the later restore.
			applyFailoverDp();
			
			resetState();

			// REGISTERING is set before the line plane is rebuilt so setLineState can complete
			// registration afterwards.
			mgmtState = MGMT_REGISTERING;

			// With true, feature ids 22 and 23 are skipped; on missing minimum configuration the
			// failover response is not sent.
			if (initializeLinePlane2(true) < 0) return;

		  	if (SipCcLogger.isLoggable(LogLevel.DEBUG_LEVEL))
			SipCcLogger.logSink.debug(getClass().getName()," ","regReadyInFailover:sending ccRegFailoverRsp");

			NativeCC.ccRegFailoverRsp(2);
		}
	}
	  
	private void restoreKpml2()
	{
		if (SipCcLogger.isLoggable(LogLevel.DEBUG_LEVEL))
			SipCcLogger.logSink.debug(getClass().getName()," ","restoreKpml():prevKpml="+ String.valueOf(String.valueOf(prevKpml)));
		
		// Nothing is written unless a value was saved. prevKpml is reset even when the property is
		// missing, so the saved value is dropped.
		if (prevKpml != -1)
		{
			IntegerProperty kpmlProp = (IntegerProperty) SipCcAdapter._access$9(adapter).
				getProperty("device.settings.config.sipprofile.kpml");
			if (kpmlProp != null) 
			{
				kpmlProp.setValue(prevKpml);
				// The native cache entry 194 is kept equal to the kpml property.
				NativeCC.setPropertyCacheInteger(194, prevKpml);
			}
			prevKpml = -1;
		}
	}
	
	private void suppressKpml(boolean save)
	{
		IntegerProperty kpmlProp = (IntegerProperty) SipCcAdapter._access$9(adapter).
			getProperty("device.settings.config.sipprofile.kpml");
		if (kpmlProp != null)
		{
			// applyFailoverDp saves the old value; setCallAttr passes false, leaving any saved
			// value untouched.
			if (save)
			{
				prevKpml = kpmlProp.getValue();
			}
			kpmlProp.setValue(0);
		}
		// The native cache is zeroed even when the kpml property is missing.
		NativeCC.setPropertyCacheInteger(194, 0);
	}
	
	private String getDpFileName()
	{
		String dpFileName;
		
		if (SipCcLogger.isLoggable(LogLevel.DEBUG_LEVEL))
			SipCcLogger.logSink.debug(getClass().getName()," ","getDpFlieName():dpDownloaded="+ String.valueOf(String.valueOf(SipCcAdapter._access$34(adapter))));
			
		// Only when _access$34 reports 1 is the resolved path of sip-dialplan.xml used; otherwise
		// a single space is returned in place of a path.
		if (SipCcAdapter._access$34(adapter) == 1)
		{
			dpFileName = PathResolver.resolvePath("sip-dialplan.xml");
		}
		else
		{
			dpFileName = " ";
		}
		
		return dpFileName;
	}
	
	private void clearRequestedVersions()
	{
		reqCfgVersion = null;
		reqDpVersion = null;
		reqSkVersion = null;
	}
	
	/* Downloads the config file when the phone is idle and registered,
	 * otherwise starts the retry timer.
	 */
 	public void downloadCfg()
 	{
 		cip.tftp.TftpClient tftp;
	 	
		// The download runs only when _access$20 is idle and the phone is registered; in any other
		// case the retry timer is started.
		if (SipCcAdapter._access$20(adapter).isIdle() && mgmtState == MGMT_REGISTERED)
		{
			// When _access$2 is true, a platform reset with unregistration reason 105 is requested
			// instead of a download.
			if (SipCcAdapter._access$2(adapter))
			{
				JPlatUi.setUnregReason(105);
				JPlatUi.platformResetReq(2);
			}
			else 
			{
				tftp = (cip.tftp.TftpClient)SystemManager.getService(
					SipCcAdapter.class$cip$tftp$ITftp == null ? (SipCcAdapter.class$cip$tftp$ITftp = SipCcAdapter.class$("cip.tftp.TftpClient")) : SipCcAdapter.class$cip$tftp$ITftp).getInterface(
					SipCcAdapter.class$cip$tftp$ITftp == null ? (SipCcAdapter.class$cip$tftp$ITftp = SipCcAdapter.class$("cip.tftp.TftpClient")) : SipCcAdapter.class$cip$tftp$ITftp);
				
				// The destination path is created with scratchPath("TFTP") on first use and reused
				// afterwards.
				if (SipCcAdapter._access$35(adapter) == null)
				{
					SipCcAdapter._access$36(adapter, FileUtil.scratchPath("TFTP"));
				}
				
				if (SipCcLogger.isLoggable(LogLevel.INFO_LEVEL))
				    	SipCcLogger.logSink.info(getClass().getName()," ","downloadTFTPFile(): askdfile=XMLDefault.cnf.xml destfile=" + String.valueOf(String.valueOf(SipCcAdapter._access$35(adapter))));
				
				// Downloads XMLDefault.cnf.xml to the stored path; _access$37 and false are passed
				// as the remaining arguments.
				tftp.download("XMLDefault.cnf.xml", SipCcAdapter._access$35(adapter),
					SipCcAdapter._access$37(adapter), false);
			}
		}
		else
		{
			startCfgRetryTimer();
		}
	}
	
	/* Starts the cfg retry timer with a random delay of 60 to 80 seconds. */
	public void startCfgRetryTimer()
	{   
		// _access$3 is given false before the timer starts.
		SipCcAdapter._access$3(adapter, false);
		
		// nextInt(20000) returns 0 to 19999, so the delay lies from 60000 to 79999 ms; a draw of
		// 12345 gives 72345.
		long currentRetryTimer = 60000 + SipCcAdapter._access$38().nextInt(20000);
		SipCcLogger.logSink.notice(getClass().getName()," ",  "startCfgRetryTimer: starting cfg retry timer(ms)=" + String.valueOf(String.valueOf(currentRetryTimer)));                             
		SipCcAdapter._access$17(adapter).start(currentRetryTimer, 1);
	}
	  
	/* The version checks compare the stored version stamp with the passed one. */
	private boolean cfgVerChanged(String cfgVers)
	{
		boolean mismatch = false;
		
	  	IntegerProperty tftpcodeProp = (IntegerProperty) SipCcAdapter._access$9(adapter).
	  		getProperty("device.settings.config.sipprofile.local.tftpcode");
		// A non-zero tftpcode means the config file was not downloaded. The retry timer starts as
		// a side effect and false is returned.
		if (tftpcodeProp != null && tftpcodeProp.getValue() != 0)
		{
			SipCcLogger.logSink.notice(getClass().getName()," ","cfgVerChanged: cfg file was not downloaded so no need to check ver");
			startCfgRetryTimer();
			return mismatch;
		}
	  	
		// A null or empty version counts as unchanged.
		if (cfgVers != null && !cfgVers.equals(""))
		{
			StringProperty verProp = (StringProperty) SipCcAdapter._access$9(adapter).
				getProperty("device.settings.config.versionstamp");
			
			if (verProp != null)
				mismatch = !(verProp.getValue().equals(cfgVers));
		
			if (mismatch && verProp != null)
				SipCcLogger.logSink.notice(getClass().getName()," ","cfgVerChanged: current=" + (String.valueOf(String.valueOf(verProp)) + "passed=" + cfgVers));
		}

		return mismatch;
	}
	
	private boolean isDpVersionChanged(String dpVers)
	{
		boolean mismatch = false;
		
		if (dpVers != null && !dpVers.equals(""))
		{
			StringProperty verProp = (StringProperty) SipCcAdapter._access$9(adapter).
				getProperty("device.settings.config.sipprofile.dialplan.verstamp");
			
			if (verProp != null)
			{
				// A stored value of the text "null" means there is nothing to compare, so no
				// download is asked for. Stored "dp-3" and passed "dp-4" give true.
				if (verProp.getValue().equals("null"))
				{
					SipCcLogger.logSink.notice(getClass().getName()," ","dpVerChanged: no version to check against: current=" + String.valueOf(String.valueOf(verProp)));
					mismatch = false;
				}
				else
				{
					mismatch = !(verProp.getValue().equals(dpVers));
				}
			}
			
			if (mismatch && verProp != null)
				SipCcLogger.logSink.notice(getClass().getName()," ","dpVerChanged: current=" + (String.valueOf(String.valueOf(verProp)) + "passed=" + dpVers));
		}

		return mismatch;
	}
	
	private boolean isSkVersionChanged(String skVers)
	{
		boolean mismatch = false;
		
		if (skVers != null && !skVers.equals(""))
		{
			StringProperty verProp = (StringProperty) SipCcAdapter._access$9(adapter).
				getProperty("device.settings.config.sipprofile.softkeys.verstamp");
			
			if (verProp != null)
			{
				// Same rule as the dial plan check: the stored text "null" never reports a
				// mismatch.
				if (verProp.getValue().equals("null"))
				{
					SipCcLogger.logSink.notice(getClass().getName()," ","skVerChanged: no version to check against: current=" + 
						String.valueOf(String.valueOf(verProp)));
					mismatch = false;
				}
				else
				{
					mismatch = !(verProp.getValue().equals(skVers));
				}
			}
			
			if (mismatch && verProp != null)
				SipCcLogger.logSink.notice(getClass().getName()," ","skVerChanged: current=" + (String.valueOf(String.valueOf(verProp)) + "passed=" + skVers));
		}

		return mismatch;
	}
	
	private void redownloadFilesAsRequired(String cfgVer, String dpVer, String skVer, boolean forceCfg)
	{
		if (SipCcLogger.isLoggable(LogLevel.INFO_LEVEL))
			SipCcLogger.logSink.info(getClass().getName()," ", "rednldFilesAsRequired(): forceDownload=" + String.valueOf(String.valueOf(forceCfg)));
		
		// cfgVerChanged runs only when the download is not forced, so its retry timer side effect
		// happens only then.
		if (!forceCfg && !cfgVerChanged(cfgVer))
		{
			if (isDpVersionChanged(dpVer))
			{
				adapter.downloadDPFile();
			}
			// An unchanged softkey file goes straight to onHangupAll; a changed one is downloaded
			// first.
			if (isSkVersionChanged(skVer))
			{
				SipCcAdapter._access$16(adapter).downloadSoftkeyFile();
			}
			else
			{
				onHangupAll();
			}
		}
		else
		{
			((cip.cfg.ConfigCommands)SystemManager.getService(SipCcAdapter.class$cip$cfg$IConfig == null ? (SipCcAdapter.class$cip$cfg$IConfig = SipCcAdapter.class$("cip.cfg.ConfigCommands")) : SipCcAdapter.class$cip$cfg$IConfig).getInterface(SipCcAdapter.class$cip$cfg$IConfig == null ? (SipCcAdapter.class$cip$cfg$IConfig = SipCcAdapter.class$("cip.cfg.ConfigCommands")) : SipCcAdapter.class$cip$cfg$IConfig)).handleRestart();
		}

	}
	
	/* Compares the passed versions with the stored ones. When registered a
	 * mismatch restarts call control; while waiting after a failover or
	 * fallback the changed files are downloaded again.
	 */
	public void syncCfgVers(String cfgVer, String dpVer, String skVer)
	{
		if (SipCcLogger.isLoggable(LogLevel.DEBUG_LEVEL))
			SipCcLogger.logSink.debug(getClass().getName()," ","syncCfgVers(): called..");
		
		// A notification missing any of the three versions is ignored completely.
		if (cfgVer == null || dpVer == null || skVer == null)
		{
			return;
		}
		
		// Versions matter only while registered or while waiting after a failover or fallback;
		// other states drop them without storing.
		if (mgmtState != MGMT_FALLBACK_WAIT && mgmtState != MGMT_REGISTERED)
		{
			if (SipCcLogger.isLoggable(LogLevel.DEBUG_LEVEL))
				SipCcLogger.logSink.debug(getClass().getName()," ","syncCfgVers(): in mgmtState="+ String.valueOf(String.valueOf(mgmtState)));
			return;
		}
		
		// The versions are stored before comparing so that clearDisplay can use them after the
		// restart this may trigger.
		reqDpVersion = dpVer;
		reqSkVersion = skVer;
		reqCfgVersion = cfgVer;

		if (mgmtState == MGMT_REGISTERED)
		{
			// All three checks run, so the mask below covers every mismatched file.
			boolean cfgMismatch = cfgVerChanged(cfgVer);
			boolean dpMismatch = isDpVersionChanged(dpVer);
			boolean skMismatch = isSkVersionChanged(skVer);
			
			if (cfgMismatch || dpMismatch || skMismatch)
			{
				SipCcLogger.logSink.warn(getClass().getName()," ", "" +
					new StringBuffer("syncCfgVers():MGMT_REGTD:cfgVerMismatch=").append(cfgMismatch).
					append(" dpVerMismatch=").append(dpMismatch).append(" skVerMismatch=").append(skMismatch));
			
				mgmtState = MGMT_REINIT_SYNC;
				
				shutdownReason = 100;
				// Config and dial plan mismatched give 1 | 4 = 5, which getReasonInfo turns into
				// "Config,Dialplan".
				verMismatchType = (cfgMismatch ? 1 : 0) |  
							(skMismatch ? 2 : 0) |
							(dpMismatch ? 4 : 0);
				if (SipCcLogger.isLoggable(LogLevel.DEBUG_LEVEL))
					SipCcLogger.logSink.debug(getClass().getName()," ", "" +
					new StringBuffer("syncCfgVers():MGMT_REGTD:setting lastRestart cause as ver mismatch type=").append(verMismatchType));
				
				// onReadyForSoftReset turns the REINIT_SYNC set above into SOFT_REINIT.
				JPlatUi.setUnregReason(100);
				JPlatUi.platformResetReq(2);
			}
		}
		else if (mgmtState == MGMT_FALLBACK_WAIT)
		{
			// REINIT_FO_FB makes onCfgDownloadDone and onHangupAll follow the failover or fallback
			// path.
			mgmtState = MGMT_REINIT_FO_FB;
			
			if (SipCcLogger.isLoggable(LogLevel.DEBUG_LEVEL))
				SipCcLogger.logSink.debug(getClass().getName()," ","syncCfgVers():AWAITING_CFG_SYNC: will rednld files as reqd");

			redownloadFilesAsRequired(cfgVer, dpVer, skVer, forceDnld);
		}
	}
	
	/* Registration fallback indication. */
	public void setRingMode(int event) 
	{
		if (SipCcLogger.isLoggable(LogLevel.INFO_LEVEL))
			SipCcLogger.logSink.info(getClass().getName()," ","regFallbackInd() called..");
		
		// A fallback during any soft reset state is ignored.
		if (mgmtState == MGMT_SOFT_RESETTING || mgmtState == MGMT_SOFT_REINIT || 
			mgmtState == MGMT_SOFT_RESET)
		{
			if (SipCcLogger.isLoggable(LogLevel.INFO_LEVEL))
				SipCcLogger.logSink.info(getClass().getName()," ", "regFallbackInd():already resetting..");
			return;
		}
		
		// The fallback target replaces any failover target, which is cleared.
		regFallbackTarget = event;
		regFailoverTarget = 0;
		mgmtState = MGMT_FALLBACK;
		
		// When idle the fallback is carried out at once through setMuted(false). Otherwise it
		// waits for setMuted or readyToRegister.
		if(SipCcAdapter._access$20(adapter).isIdle()) {
			setMuted(false);
		} 
	}
	
	/* Returns to the registering state after a failover or fallback. */
	public void resumeRegistration()
	{
		if (mgmtState != MGMT_FALLBACK_WAIT && mgmtState != MGMT_FAILOVER)
		{
			// From FALLBACK only the state goes back to REGISTERING; no line plane or call control
			// step runs. Other states are left unchanged.
			if (mgmtState == MGMT_FALLBACK)
			{
				mgmtState = MGMT_REGISTERING;
			}
		}
		else
		{
			// onHangupAll then sees REGISTERING as the previous state, so it rebuilds the keys but
			// sends no restart or failover response.
			mgmtState = MGMT_REGISTERING;
			onHangupAll();
		}
	}
	
	public void registrationAllFailed() 
	{
		SipCcLogger.logSink.error(getClass().getName()," ", "regAllFailed(): mgmtState=" + String.valueOf(String.valueOf(mgmtState)));
		
		if (mgmtState == MGMT_SOFT_RESETTING || mgmtState == MGMT_SOFT_REINIT || 
			mgmtState == MGMT_SOFT_RESET)
		{
			if (SipCcLogger.isLoggable(LogLevel.INFO_LEVEL))
				SipCcLogger.logSink.info(getClass().getName()," ","regAllFailed():already resetting..");
			return;
		}
		
		// Set before the call handling so any later failover or fallback indication is ignored.
		mgmtState = MGMT_SOFT_RESET;
		
		CallHandle connCall = ObservedCallList.getConnectedCall();
	  
		if (connCall != null)
		{
			JPlatUi.uiSelectFeatureKeySet(connCall.getLineId(), connCall.getCallId(), 
				"CALLPRESERVATION", -1);
			SipCcAdapter._access$8(adapter).setStatusText(connCall, LocalizedStrings.get(343));
		}
		
		String msg = LocalizedStrings.get(343);
		SipCcAdapter._access$30(adapter, msg);
		
		/* Start the end calls timer unless it is already running. */
		if (!SipCcAdapter._access$31(adapter).isRunning())
		{
			SipCcAdapter._access$31(adapter).start(1L, 1);
		}
	}
	  
	/* Sets the call control mode. */
	public void setCallAttr(int mode)
	{
		
		if (SipCcLogger.isLoggable(LogLevel.INFO_LEVEL))
			SipCcLogger.logSink.info(getClass().getName()," ","setCcMode():mode=" + (String.valueOf(String.valueOf(mode))));
	
		// The old mode is kept to detect the first transition from -1.
		int initMode = ccMode;
		ccMode = mode;
	 
		switch (mode)
		{
		case 0: 
			StringProperty serviceURIProperty = (StringProperty) SystemManager.getPropertyManager().
				getProperty("device.settings.config.sipprofile.sipcallfeatutures.abbrdialserviceuri");
			// Abbreviated dialing is enabled only when the abbrdialserviceuri property exists and
			// is non-empty.
			if (serviceURIProperty != null && !serviceURIProperty.getValue().equals("")) 
			{
				SipCcAdapter._access$14(adapter).setAbbrDialEnabled(true);
			} 
			else
			{
				SipCcAdapter._access$14(adapter).setAbbrDialEnabled(false);
			}
			break;
		case 1:
			// The first mode set being 1 forces a download on the next REINIT_FO_FB pass.
			if (initMode == -1)
			{
				forceDnld = true;
			}
			SipCcAdapter._access$14(adapter).setAbbrDialEnabled(false);
			
			StringProperty cfwdUrl = (StringProperty) SystemManager.getPropertyManager().
				getProperty("device.settings.config.sipprofile.sipcallfeatutures.cfwdurl");
				
			if (cfwdUrl != null) 
			{
				boolean forceOn = !cfwdUrl.getValue().equals("");
				SipCcAdapter._access$0(adapter).setCallInfo(1, forceOn, cfwdUrl.getValue(), true);
			}
			resetMwiStatus();
			// false zeroes kpml without saving it, so a later restore does not bring back a value
			// from this mode.
			suppressKpml(false);   
			
			NativeCC.ccSetDP(getDpFileName());
			
			SipCcAdapter._access$16(adapter).activateDefaultSet(false);
			break;
		default:
			SipCcAdapter._access$14(adapter).setAbbrDialEnabled(false);
			resetMwiStatus();
			break;
		}
	}
	
	/* Shutdown acknowledgement from call control. */
	public void clearDisplay()
	{
		SipCcLogger.logSink.notice(getClass().getName()," ","shutdownAck(): mgmtState=" + (String.valueOf(String.valueOf(mgmtState))));
		
		// SOFT_RESETTING is set before the redownload, so onHangupAll later sees it and calls
		// restartCC(true).
		if (mgmtState == MGMT_SOFT_REINIT)
		{
			mgmtState = MGMT_SOFT_RESETTING;
			  
			if (SipCcLogger.isLoggable(LogLevel.INFO_LEVEL))
				SipCcLogger.logSink.info(getClass().getName()," ","shutdownAck(): soft reinit: selectively dlnd files");

			// Uses the versions stored by syncCfgVers, not forced; changed config leads to a full
			// restart, otherwise only changed files are fetched.
			redownloadFilesAsRequired(reqCfgVersion, reqDpVersion, reqSkVersion, false);
			
		}
		else if (mgmtState == MGMT_SOFT_RESET)
		{
			// Any other state ignores the acknowledgement; SOFT_RESET restarts from the config
			// download.
			mgmtState = MGMT_SOFT_RESETTING;
			
			if (SipCcLogger.isLoggable(LogLevel.INFO_LEVEL))
				SipCcLogger.logSink.info(getClass().getName()," ","shutdownAck(): soft resetting: will start with cfg dnld ");
			
			((cip.cfg.ConfigCommands)SystemManager.getService(SipCcAdapter.class$cip$cfg$IConfig == null ? (SipCcAdapter.class$cip$cfg$IConfig = SipCcAdapter.class$("cip.cfg.ConfigCommands")) : SipCcAdapter.class$cip$cfg$IConfig).getInterface(SipCcAdapter.class$cip$cfg$IConfig == null ? (SipCcAdapter.class$cip$cfg$IConfig = SipCcAdapter.class$("cip.cfg.ConfigCommands")) : SipCcAdapter.class$cip$cfg$IConfig)).handleRestart();
		}
	}
	
	
	/* Picks a random even media port in the configured range, other than
	 * the one already in use.
	 */
	public int getState()
	{
		int assignableRange = 0;
		
		while (assignableRange == 0)
		{
			// Because + binds tighter than &, the whole sum is made even: start 16384, end 32766
			// and a draw of 101 give 16485 & ~1 = 16484. A draw equal to _access$41, or 0, is
			// retried.
			assignableRange = SipCcAdapter._access$39() +
				SipCcAdapter._access$38().nextInt(SipCcAdapter._access$40() - SipCcAdapter._access$39() + 1) & ~1;
			
			if (assignableRange == SipCcAdapter._access$41())
				assignableRange = 0;
		}
		
		if (SipCcLogger.isLoggable(LogLevel.DEBUG_LEVEL))
			SipCcLogger.logSink.debug(getClass().getName()," ", "" + new StringBuffer("assignMediaPort: start=").append(SipCcAdapter._access$39()).
				append(" end=").append(SipCcAdapter._access$40()).append(" allocated port is= ").append(assignableRange));
		
		// The chosen port is stored through _access$42 before it is returned.
		SipCcAdapter._access$42(assignableRange);
		return assignableRange;
	}
	
	/* Applies the configured start media port, rounded down to even; an
	 * out of range value is replaced by 16384.
	 */
	public void applyStartMediaPort()
	{
		IntegerProperty startMediaPortProp = (IntegerProperty) SystemManager.getPropertyManager().
			getProperty("device.settings.config.sipprofile.startmediaport");
		if (startMediaPortProp == null) return;
		
		int startMediaPort = startMediaPortProp.getValue();
		
		// An odd port is rounded down: 20001 becomes 20000.
		if ((startMediaPort & 1) == 1)
		{
			startMediaPort = startMediaPort & ~1;
		}
		
	  	// Ports from 16384 up to the stop port minus 4 are accepted, so with stop 32766, 16000 and
	  	// 32764 are rejected. A rejected value is replaced by 16384 and the property is rewritten
	  	// from _access$39.
	  	if (startMediaPort < 16384 || 
	  		startMediaPort > (SipCcAdapter._access$40() - 4))
	  	{
	  		SipCcAdapter._access$43(16384);
			startMediaPortProp.setValue(SipCcAdapter._access$39());
		}
	  	else
	  	{
			SipCcAdapter._access$43(startMediaPort);
	  	}
		return;
	 }
	
	/* Applies the configured stop media port, rounded down to even; an
	 * out of range value is replaced by 32766.
	 */
	   public void applyStopMediaPort()
	{
		IntegerProperty stopMediaPortProp = (IntegerProperty) SystemManager.getPropertyManager().
			getProperty("device.settings.config.sipprofile.stopmediaport");
		if (stopMediaPortProp == null) return;
		
		int stopMediaPort = stopMediaPortProp.getValue();
		
		if ((stopMediaPort & 1) == 1)
		{
			stopMediaPort = stopMediaPort & ~1;
		}
		
		// The stop port must exceed the start port by more than 4: with start 16384, 16388 is
		// rejected and 16390 accepted. A rejected value is replaced by 32766 and the property is
		// rewritten from _access$40.
		if (stopMediaPort > 32766 || 
			stopMediaPort <= (SipCcAdapter._access$39() + 4))
		{
			SipCcAdapter._access$44(32766);
			stopMediaPortProp.setValue(SipCcAdapter._access$40());
		}
		else
		{
			SipCcAdapter._access$44(stopMediaPort);
		}
		
		return;
	}

	/* Stores a new kpml value and reapplies the dial plan. */
	public void setVolume(int kpml)
	{
		if (SipCcLogger.isLoggable(LogLevel.DEBUG_LEVEL))
			SipCcLogger.logSink.debug(getClass().getName()," ","updateKpml():new kpml val=" + String.valueOf(String.valueOf(kpml)));
			
        IntegerProperty kpmlProp = (IntegerProperty) SipCcAdapter._access$9(adapter).
        	getProperty("device.settings.config.sipprofile.kpml");
		
        // A missing kpml property skips the update, but the dial plan is still reapplied.
        if (kpmlProp != null)
        {
        	kpmlProp.setValue(kpml);
        	NativeCC.setPropertyCacheInteger(194, kpml);
        }

		NativeCC.ccSetDP(getDpFileName());
	}
	
	public void onEndAllCallsTimer()
	{
		if (SipCcLogger.isLoggable(LogLevel.DEBUG_LEVEL))
			SipCcLogger.logSink.debug(getClass().getName()," ","handleEndAllCallsTimer: Timer fired.. mgmtState=" + String.valueOf(String.valueOf(mgmtState)));
		
		// end all calls that are not connected
		ObjectList calls = ObservedCallList.getAllCallsNotConnected();
		ObservedCallList.endAllCallsFromList(calls);
		calls.clear();
		
		// In FAILOVER a closed socket is reported to _access$14; in SOFT_RESET the platform reset
		// is requested. Other states only end the calls.
		if(mgmtState == MGMT_FAILOVER)
		{
			SipCcAdapter._access$14(adapter).handleSocketEvent(ResetReason.SOCKET_CLOSED);
		}
		
		if(mgmtState == MGMT_SOFT_RESET)
		{
			JPlatUi.platformResetReq(2);
		}
	}
	
	/* Returns false, with a prompt, if a call cannot be started on hook
	 * because speaker and headset are disabled.
	 */
	public boolean isActive()
	{
		// All three conditions must hold: _access$45 false, the hook state from _access$46 equal
		// to ON_HOOK, and _access$47 false. Then prompt 341 is shown with 3 and 5 and false is
		// returned.
		if (!SipCcAdapter._access$45(adapter) && SipCcAdapter._access$46(adapter) == HookSwitchFeature.ON_HOOK.getValue() &&
			!SipCcAdapter._access$47(adapter))  
		{
			if (SipCcLogger.isLoggable(LogLevel.INFO_LEVEL))
				SipCcLogger.logSink.info(getClass().getName()," ","Can't initialze the call. Reason: Speaker/Headset Disabled.");
			SipCcAdapter._access$8(adapter).showPriorityPrompt(LocalizedStrings.get(341),
				3, 5);
			return false;
		}
		return true;
	}

	/**
	 * The access argument is not used; only the adapter is passed on.
	 */
	SipLineManager(SipCcAdapter adapter, ConstructorAccess access)
	{
		this(adapter);
	}

	/**
	 * These static forwarders let other classes in the package reach the private readyToRegister,
	 * refreshStatusDisplay, selectHomeKeySet and addBlfLine methods of a given manager.
	 */
	static void callReadyToRegister(SipLineManager manager)
	{
		manager.readyToRegister();
	}

	static void callRefreshStatusDisplay(SipLineManager manager)
	{
		manager.refreshStatusDisplay();
	}

	static void callSelectHomeKeySet(SipLineManager manager)
	{
		manager.selectHomeKeySet();
	}

	static void callAddBlfLine(SipLineManager manager, int line)
	{
		manager.addBlfLine(line);
	}
}
