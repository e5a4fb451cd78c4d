/*
 * Turns a parsed SIP configuration into committed device properties and mirrors many of those
 * properties into a native call-control cache keyed by numeric ids. The create methods build every
 * property with its default value and record each name-to-id pairing in one static table, which
 * cachePropertyValue later uses to push values to NativeCC. applyConfig fills the SIP config
 * object from the parsed XML parameter objects, substituting fixed defaults for missing sections.
 * setProtocolConfigProperties2 removes the listeners and then commits call managers, date and
 * time, lines, stack, call features and general settings. commitConfigChanges adds the listeners
 * back, re-caches the values in bulk and raises the changed flags; a static flag keeps listener
 * adds and removes paired.
 */
package cip.cfg;

import cip.callagent.CallAgentItem;
import cip.callagent.CallDataItem;
import cip.callagent.CallFeature2;
import cip.callagent.DialedNumberLine;
import app.io.NetUtil;
import cip.l10n.LocalizedStrings;
import cip.logger.LogLevel;
import cip.props.BooleanProperty;
import cip.props.ByteArrayProperty;
import cip.props.ByteProperty;
import cip.props.IPropertyListener;
import cip.props.IntegerProperty;
import cip.props.Property;
import cip.props.PropertyException;
import cip.props.PropertyHelper;
import cip.props.PropertyManagerServices;
import cip.props.StringProperty;
import cip.setg.StatusProperty;
import cip.sipcc.NativeCC;
import cip.system.QueueManager;
import cip.system.SystemManager;
import ipphone.xml.CallManagerEntry;
import ipphone.xml.SipCallFeaturesConfig;
import ipphone.xml.SipLineEntry;
import ipphone.xml.SipProfileConfig;
import ipphone.xml.SipProxiesConfig;
import ipphone.xml.SipStackConfig;
import ipphone.xml.XmlConfigObject;
import ipphone.xml.XmlDefaultConfigObject;
import ipphone.xml.XmlSipConfigObject;
import ipphone.xml.XmlSipDefaultConfigObject;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;

/**
 * SIP flavour of the protocol config handler: it creates, commits and caches the SIP properties,
 * and it reports TFTP and CTL status messages through the status-messages property. Its static
 * state (the id table, the listener flag and the loaded security class) is shared by every
 * instance.
 */
final class SipConfigHandler extends ProtocolConfigHandler
{
    /**
     * Maps a property name to its native cache id. It is created lazily by registerPropertyId or
     * lookupPropertyId and filled while createProtocolProperties runs, so cachePropertyValue finds
     * no id, and does nothing, for any property until that creation pass has happened.
     */
    private static Hashtable propertyIds = null;
    private static int minRegisterExpires = 25; // lower bound for the register expiry
    private static int defaultRegisterDelta = 5; // used when the configured delta is not below the expiry
    /**
     * Set by addListeners and cleared by removeListeners. Because it is static, the guard spans
     * all instances, and the listener is never added twice for the same patterns while the flag is
     * set.
     */
    private static boolean listenersRegistered = false;
    /**
     * Public line count; applyConfig applies the same bound of eight through literal values rather
     * than through this constant.
     */
    public static final int MAX_SIP_LINES = 8;
    /**
     * Allowed values for the preferred codec, used both when the property is created (default
     * "g711ulaw", the second entry) and when it is committed from the config.
     */
    private static String[] CODECS = {"g711alaw","g711ulaw","g729a","g722","iLBC","none"};
    /**
     * Allowed auto-answer modes for every line; createSipLineProperties uses the third entry as
     * the default, and commitSipLines matches incoming modes against the same list.
     */
    private static String[] AUTO_ANSWER_MODES = {"speaker", "headset", "auto answer with speakerphone", "auto answer with headset"};
    private static String[] CAST_MODES = {"unicast", "directedbroadcast"};
    /**
     * Allowed values for the userinfo property; "none" is the created default and also the
     * fallback applyConfig uses when the stack section is missing.
     */
    private static String[] USER_INFO_MODES = {"phone","ip","none"};
    /**
     * Allowed out-of-band DTMF modes; "avt" is both the created default and applyConfig's
     * fallback.
     */
    private static String[] DTMF_OUT_OF_BAND_MODES = {"none","avt","avt_always"};

    SipConfigHandler(QueueManager queueManager)
    {
        // All queue handling lives in the base class; this handler keeps no per-instance state of
        // its own.
        super(queueManager);
    }

    /**
     * Default for the call manager SIP and secure SIP ports and for every line port created here.
     * commitSipLines, setDefaultConfigProperties and applyConfig write the literal 5060 instead,
     * so overriding this method changes only the values used at creation time.
     */
    int getDefaultSipPort()
    {
        return 5060;
    }

    /**
     * Turns a TFTP result code into a localized status message whose suffix is a fixed file name:
     * codes 2 and 7 name CTLFile.tlv, every other logged code names CTFFile.tlv. Code 0 logs
     * nothing, and code 9 re-validates both TFTP addresses instead of logging. Codes 10 to 13
     * share one message, while any other code, including 4, gets the generic message. Unlike
     * reportTftpStatusWithDetail, this method stores no code.
     */
    protected void reportTftpStatus(int tftpCode)
    {
        switch (tftpCode)
        {
            // Code 0 is silent in both report methods.
            case 0:
                break;
            case 2:
                ((StatusProperty)(SystemManager.getPropertyManager().getProperty
                    ("device.settings.status.messages"))).logStatus
                    (LocalizedStrings.getString(467) + " : CTLFile.tlv");
                break;
            case 7:
                ((StatusProperty)(SystemManager.getPropertyManager().getProperty
                    ("device.settings.status.messages"))).logStatus
                    (LocalizedStrings.getString(403) + " : CTLFile.tlv");
                break;
            case 9:
                // Code 9 logs nothing of its own: each non-empty address that fails the CTL lookup
                // logs a separate message because complain is true, so zero, one or two messages
                // can result.
                validateTftpAddress("device.settings.network.tftpaddress1", true);
                validateTftpAddress("device.settings.network.tftpaddress2", true);
                break;
            case 10:
            case 11:
            case 12:
            case 13:
                ((StatusProperty)(SystemManager.getPropertyManager().getProperty
                    ("device.settings.status.messages"))).logStatus
                    (LocalizedStrings.getString(710) + " : CTFFile.tlv");
                break;
            // Fallback for every code not listed above, including 4 and any negative value.
            default:
                ((StatusProperty)(SystemManager.getPropertyManager().getProperty
                    ("device.settings.status.messages"))).logStatus
                    (LocalizedStrings.getString(469) + " : CTFFile.tlv");
                break;
        }
    }

    /**
     * Same mapping as reportTftpStatus but the message ends with the caller's event text, code 4
     * gets a message of its own and only code 10 (not 11 to 13) gets the shared one. The code is
     * stored before the switch, so even a silent 0 or a validation-only 9 overwrites the
     * previously stored code.
     */
    protected void reportTftpStatusWithDetail(int tftpCode, String eventText)
    {
        // Kept in a local property so the last reported TFTP code can be read back later; it is
        // created with 0 in createMiscProperties.
        PropertyHelper.commitIntegerProperty("device.settings.config.sipprofile.local.tftpcode", tftpCode);
        switch (tftpCode)
        {
            case 0:
                break;
            case 2:
                ((StatusProperty)(SystemManager.getPropertyManager().getProperty
                    ("device.settings.status.messages"))).logStatus
                    (LocalizedStrings.getString(467) + " : " + eventText);
                break;
            case 4:
                ((StatusProperty)(SystemManager.getPropertyManager().getProperty
                    ("device.settings.status.messages"))).logStatus
                    (LocalizedStrings.getString(468) + " : " + eventText);
                break;
            case 7:
                ((StatusProperty)(SystemManager.getPropertyManager().getProperty
                    ("device.settings.status.messages"))).logStatus
                    (LocalizedStrings.getString(403) + " : " + eventText);
                break;
            case 9:
                validateTftpAddress("device.settings.network.tftpaddress1", true);
                validateTftpAddress("device.settings.network.tftpaddress2", true);
                break;
            case 10:
                ((StatusProperty)(SystemManager.getPropertyManager().getProperty
                    ("device.settings.status.messages"))).logStatus
                    (LocalizedStrings.getString(710) + " : " + eventText);
                break;
            default:
                ((StatusProperty)(SystemManager.getPropertyManager().getProperty
                    ("device.settings.status.messages"))).logStatus
                    (LocalizedStrings.getString(469) + " : " + eventText);
                break;
        }
    }

    /**
     * Returns true only for a non-empty address whose CTL lookup yields 2 or 3. An empty address
     * returns false without logging, whatever complain says; complain only decides whether a
     * failed lookup is logged, not the return value.
     */
    private boolean validateTftpAddress (String property, boolean complain)
    {
        StringProperty tftpAddress = (StringProperty)SystemManager.getPropertyManager().getProperty(property);
        // The cast assumes the named property exists and is a StringProperty; both callers pass
        // the two TFTP address names.
        if (!tftpAddress.getValue().equals(""))
        {
            // The security service class is loaded on first use and kept in the static
            // securityInterfaceClass field; the same conditional appears twice so whichever
            // evaluation runs first does the loading. A missing class surfaces as
            // NoClassDefFoundError from loadClass, not as a false return.
            int result = ((cip.sec.SecurityService)
                SystemManager.getService(securityInterfaceClass == null ? (securityInterfaceClass = loadClass("cip.sec.SecurityService")) : securityInterfaceClass)
                .getInterface(securityInterfaceClass == null ? (securityInterfaceClass = loadClass("cip.sec.SecurityService")) : securityInterfaceClass))
                .lookupCTL(tftpAddress.getValue(), 1);
            // Only these two lookup results count as accepted; any other result takes the failure
            // branch.
            if (result == 3 || result == 2)
            {
               return true;
            }
            else
            {
               if (complain)
                  ((StatusProperty)(SystemManager.getPropertyManager().getProperty
                      ("device.settings.status.messages"))).logStatus
                      (LocalizedStrings.getString(755) + " : " + tftpAddress.getValue());
                return false;
            }
        }
        return false;
    }

    /**
     * Handle a property changed event
     */
    public void propertyChanged(Property p)
    {
        // Caching runs before the name checks so every change reaches the native side, including
        // the three handled below; a property with no registered id is ignored by
        // cachePropertyValue.
        cachePropertyValue(p);
        if (p.getName().equals("device.settings.network.tftpaddress1"))
        {
            validateTftpAddress("device.settings.network.tftpaddress1", true);
        }
        else if (p.getName().equals("device.settings.network.tftpaddress2"))
        {
            validateTftpAddress("device.settings.network.tftpaddress2", true);
        }
        else if (p.getName().equals("device.settings.network.hostname"))
        {
            // The cast assumes the host name property is a StringProperty; the new name is used as
            // it stands, without trimming or case change.
            configFileName = ((StringProperty)p).getValue() + ".cnf.xml";
        }
    }

    /**
     * Re-applies the port setting, re-registers the listeners and flags the
     * call manager, dial plan and softkey settings as changed.
     */
    void commitConfigChanges()
    {
        // The security mode property is given its own current value, so the value itself never
        // changes here; any effect comes from what setValue does with it.
        securityModeProperty.setValue(securityModeProperty.getValue());

        // addListeners also pushes every sipprofile property and a fixed list of others into the
        // native cache, even when the listeners were already registered.
        addListeners();

        LogRouter.sink.debug(getClass().getName(), "?", "commiting CM_CHANGED property");
        // tell the cc that we have new data...
        PropertyHelper.commitBooleanProperty("device.settings.config.callmanager.changed", true);
        PropertyHelper.commitBooleanProperty("device.settings.config.sipprofile.dialplan.changed", true);
        PropertyHelper.commitBooleanProperty("device.settings.config.sipprofile.softkeys.changed", true);
    }

    /**
     * Hook consulted by onShutdown; returning false here means shutdown always commits the config
     * changes.
     */
    boolean shouldSkipCommit()
    {
        return false;
    }

    /**
     * Commit current config values properties to cc.
     */
    boolean setProtocolConfigProperties2(XmlConfigObject config)
    {
        boolean changed = false;

        // A config object of any other class throws ClassCastException here, before any property
        // is touched.
        XmlSipConfigObject xmlSipConfigObj = (XmlSipConfigObject) config;
        LogRouter.sink.warn(getClass().getName(), " ",
            "Entering setProtocolConfigProperties() at " +
            System.currentTimeMillis() +" millisecs....<RemoveItLater>");

        // Listeners come off before the commits below, so those commits are not seen by the
        // listener one by one; the native cache is refreshed in bulk when commitConfigChanges runs
        // addListeners again.
        removeListeners();

        // Call managers are committed first, and this is the only commit whose change flag reaches
        // the return value.
        changed |= commitCallManagers(xmlSipConfigObj.callManagers);

        // Connection Monitoring

        PropertyHelper.commitIntegerProperty(
            "device.settings.config.connmonitorduration",
            xmlSipConfigObj.connMonitorDuration);

            
        // transport protcol 
            
        PropertyHelper.commitMinMaxIntegerProperty(
            "device.settings.config.sipprofile.transportlayerprotocol",
            xmlSipConfigObj.transportLayerProtocol,
            0, 5);
         
            
            
        // The NTP addresses and modes end with a timestamped marker commit, described in
        // commitDateTimeSettings.
        commitDateTimeSettings(xmlSipConfigObj);

        // Lines, stack, call features and general settings are committed in that fixed order.
        changed |= commitSipProfile(xmlSipConfigObj);

        // The flag comes from the SIP profile in applyConfig and is false there when the profile
        // is missing.
        PropertyHelper.commitBooleanProperty(
            "device.settings.config.sipprofile.disableLocalSpeedDialConfig",
            xmlSipConfigObj.disableLocalSpeedDial);
        
        LogRouter.sink.warn(getClass().getName(), " ", 
            "Exiting setProtocolConfigProperties() at " +
            System.currentTimeMillis() +" millisecs....<RemoveItLater>");
        
        return changed;
    }

    /**
     * Normalizes the array through prepareCallManagers, then for entry i commits name, SIP port,
     * secure SIP port and resolved address under callmanager(i+1), so the first entry becomes
     * callmanager1. It returns true if any entry reported a change. The number of entries is
     * whatever prepareCallManagers returns, while the properties created and cached by this class
     * cover five.
     */
    private boolean commitCallManagers(CallManagerEntry[] callManagers)
    {
        boolean changed = false, c = false;

        callManagers = prepareCallManagers(callManagers);
        for (int i = 0; i < callManagers.length; i++)
        {
            String address = "";
            // An empty name skips resolution and commits an empty address, so a blank slot clears
            // the stored address.
            if (callManagers[i].name.length() > 0)
            {
                // The name is resolved right here, so each call of this method performs one lookup
                // per named call manager.
                address = NetUtil.resolveHost(callManagers[i].name, false);
            }
            // c is assigned here rather than ORed, so each entry's flag starts fresh and a change
            // in one entry never spills into the check made for the next.
            c = PropertyHelper.commitStringProperty(
                "device.settings.config.callmanager.callmanager" +
                (i + 1) + ".name",
                callManagers[i].name);
            // A changed SIP port alone does not count as a change.
            PropertyHelper.commitIntegerProperty(
                "device.settings.config.callmanager.callmanager" +
                (i + 1) + ".sipport",
                callManagers[i].sipPort);
            c |= PropertyHelper.commitIntegerProperty(
                "device.settings.config.callmanager.callmanager" +
                (i + 1) + ".securesipport",
                callManagers[i].secureSipPort);
            c |= PropertyHelper.commitStringProperty(
                "device.settings.config.callmanager.callmanager" +
                (i + 1) + ".address",
                address);

            // changed is sticky: one changed entry makes the whole result true, even if later
            // entries are unchanged.
            if (c)
                changed = true;
        }
        return changed;
    }

    /**
     * Commits both NTP addresses and modes, then a marker value. The modes are lowercased before
     * storing, so "Unicast" is stored as "unicast"; a null mode would throw, and applyConfig
     * supplies empty strings when no NTP servers are present.
     */
    private void commitDateTimeSettings(XmlSipConfigObject xmlSipConfigObj)
    {
        // Timestamped value, so it differs on every call.
        String timeStamp = "Go For It" + System.currentTimeMillis();

        // Addresses are stored as given, with no resolution or lowercasing, unlike the modes.
        PropertyHelper.commitStringProperty(
            "device.settings.config.datetimesetting.ntpaddr1", xmlSipConfigObj.ntpAddr1);

        PropertyHelper.commitStringProperty(
            "device.settings.config.datetimesetting.ntpmode1",
            xmlSipConfigObj.ntpMode1.toLowerCase());

        PropertyHelper.commitStringProperty(
            "device.settings.config.datetimesetting.ntpaddr2", xmlSipConfigObj.ntpAddr2);

        PropertyHelper.commitStringProperty(
            "device.settings.config.datetimesetting.ntpmode2",
            xmlSipConfigObj.ntpMode2.toLowerCase());

        // Committed after the four NTP fields, and its value differs on each call, so this commit
        // always carries a new value once those fields are in place.
        PropertyHelper.commitStringProperty(
            "device.settings.config.datetimesetting.dontpcfg", timeStamp);
    }

    /**
     * Runs the four profile commits in a fixed order. Line properties come first, so the MWI mask
     * is cleared before any stack or feature value changes.
     */
    private boolean commitSipProfile(XmlSipConfigObject xmlSipConfigObj)
    {

        // Never reassigned below, so this method's result is always false.
        boolean changed = false;

        commitSipLines(xmlSipConfigObj);
        
        commitSipStack(xmlSipConfigObj);
        
        commitSipCallFeatures(xmlSipConfigObj);
        
        commitSipGeneral(xmlSipConfigObj);
        
        return changed;
    }
    
    /**
     * Compares the stored line at button i with an incoming entry. It reports true for a null
     * entry, for a stored name that is missing or empty, for an incoming feature that is not 9 or
     * 23, and for a stored feature id that is not 9 or 23. Example: stored name "1001" with
     * feature 9 against incoming feature 23 named "1001" gives false, while incoming name "1002"
     * gives true. It reads stored values, so it must run before commitSipLines resets them.
     */
    boolean isLineChanged (int i, SipLineEntry saline)
    {
        if (saline == null)
            return true;
        StringProperty name = (StringProperty)SystemManager.getPropertyManager()
            .getProperty("device.settings.config.sipprofile.sipline" + i + ".name");
        IntegerProperty fid = (IntegerProperty)SystemManager.getPropertyManager()
            .getProperty("device.settings.config.sipprofile.sipline" + i + ".featureid");
        // An empty stored name counts as changed, so a button that had no line before always gets
        // its bit in the change mask.
        if (name == null || name.getValue().equals(""))
        {
            return true;
        }
        // Feature ids 9 and 23 are line buttons.
        if (saline.featureId == 9 || saline.featureId == 23)
        {
            // A missing feature id property is treated like a line feature, so only the names are
            // compared in that case.
            if (fid == null || fid.getValue() == 9 || fid.getValue() == 23)
            {
                // The comparison is exact and case-sensitive.
                if (!name.getValue().equals(saline.name))
                    return true;
                return false;
            }
        }
        return true;
    }
    
    /**
     * Clears the bits set in changemask from the stored MWI status and keeps every other bit.
     * Example: status 7 (binary 111) with mask 2 (binary 010) becomes 5 (binary 101). A mask of 0
     * leaves the value as it is but still commits it; a missing property makes the method return
     * silently.
     */
    void clearMwiBits (int changemask)
    {
        IntegerProperty mwiProperty = (IntegerProperty)SystemManager.getPropertyManager().
            getProperty("device.settings.config.sipprofile.local.mwistatus");

        if (mwiProperty == null)
            return;
        
        // Logs the old mask, the change mask and the resulting mask before the write.
        LogRouter.sink.info(getClass().getName(), " ", "currentMwimask=" + mwiProperty.getValue()
            + " changeMask=" + changemask + " newMwimask=" + (mwiProperty.getValue() & ~changemask));
        
        // The value is set and then committed, so the new mask is stored through the normal commit
        // path.
        mwiProperty.setValue(mwiProperty.getValue() & ~changemask);
        mwiProperty.commit();       
    }
    
    /**
     * Works in two passes over the incoming line slots, up to tertiaryLimit. The first pass builds
     * a change mask from isLineChanged and resets the core properties of every sipline index to
     * their defaults. The second pass writes each entry under its button position, checking per
     * feature id that the button is allowed. Finally, if button 1's proxy is USECALLMANAGER, that
     * value is copied to every named line entry.
     */
    private void commitSipLines(XmlSipConfigObject xmlSipConfigObj)
    {   
        SipLineEntry saline;
        int i;
        boolean lineChanged;
        String primeLineProxy = null;
        int changemask = 0;
    
        /* START: Code to clear properties */
        
        for (i = 1; i <= ConfigLimits.tertiaryLimit(); i++)
        {
            // The lines array must hold at least tertiaryLimit slots, or this index throws; null
            // slots are allowed in this pass.
            saline = xmlSipConfigObj.sipLines.lines[i - 1];
            if (saline != null)
            {
                // isLineChanged is given the button number, not the loop index, and runs before
                // the reset below erases the stored name and feature id it compares against;
                // swapping the order would make every button look changed.
                lineChanged = isLineChanged(saline.button, saline);
                if (lineChanged)
                    changemask |= (1 << (saline.button-1));
                LogRouter.sink.info(getClass().getName(), " ", "i=" + i + "changed=" + lineChanged
                    +"buttonpsn=" + saline.button);
            }

            // The reset covers feature id, name, label, speed-dial number, auth name, display
            // name, proxy, port and shared line only; fields such as line index, service URI,
            // contact, auth password, call waiting and ring settings keep their earlier values
            // until the second pass overwrites them.
            PropertyHelper.commitIntegerProperty(
                "device.settings.config.sipprofile.sipline" + i + ".featureid",
                255);
            PropertyHelper.commitStringProperty(
                "device.settings.config.sipprofile.sipline" + i + ".name", "");
            PropertyHelper.commitStringProperty(
                "device.settings.config.sipprofile.sipline" + i + ".featurelabel", "");
            PropertyHelper.commitStringProperty(
                "device.settings.config.sipprofile.sipline" + i + ".speeddialnumber", "");
            PropertyHelper.commitStringProperty(
                "device.settings.config.sipprofile.sipline" + i + ".authname", "");
            PropertyHelper.commitStringProperty(
                "device.settings.config.sipprofile.sipline" + i + ".displayname", "");
            PropertyHelper.commitStringProperty(
                "device.settings.config.sipprofile.sipline" + i + ".proxy", "");
            PropertyHelper.commitIntegerProperty(
                "device.settings.config.sipprofile.sipline" + i + ".port", 5060);
            PropertyHelper.commitBooleanProperty(
                "device.settings.config.sipprofile.sipline" + i + ".sharedline", false);
        }

        // Applied after the reset, so MWI status bits are cleared only for buttons whose line
        // changed.
        clearMwiBits(changemask);

        /* END: Code to clear properties */
        
        
        for (i = 1; i <= ConfigLimits.tertiaryLimit(); i++)
        {
            // Unlike the reset pass, this pass stops at the first null slot, so entries after a
            // gap are never written and their buttons keep the reset values.
            saline = xmlSipConfigObj.sipLines.lines[i - 1];
            if (saline == null)
                break;
            
            // Every property in this pass is keyed by the entry's button, not by the loop index,
            // so slot order and button numbers can differ.
            short psn = saline.button;
            // 255: no feature on this button
            if (saline.featureId == 255)
                continue;
            
            // The prime line proxy is taken from whichever entry sits on button 1, unless that
            // entry has feature id 255.
            if (psn == 1)
                primeLineProxy = saline.proxy;
            
            // Speed dial: written only if the button passes the speed-dial check and has a number;
            // otherwise the button keeps the reset values. Each continue in the branches below
            // acts like falling through, since no code follows the if-chain.
            if (saline.featureId == 2)
            {
                if (ConfigLimits.matchesCode(psn, CallDataItem.SPEED_DIAL_BUTTONS))
                {
                    if (saline.speedDialNumber.length() == 0)
                    {
                        LogRouter.sink.warn(getClass().getName(), "?",
                            "no speeddial number configured though feature ID is configured...");
                        continue;
                    }
                    PropertyHelper.commitIntegerProperty(
                        "device.settings.config.sipprofile.sipline" + psn + ".featureid",
                        saline.featureId);
                    PropertyHelper.commitIntegerProperty(
                        "device.settings.config.sipprofile.sipline" + psn + ".lineindex",
                        saline.lineIndex);
                     PropertyHelper.commitStringProperty(
                        "device.settings.config.sipprofile.sipline" + psn + ".featurelabel",
                        saline.featureLabel);
                    PropertyHelper.commitStringProperty(
                        "device.settings.config.sipprofile.sipline" + psn + ".speeddialnumber",
                        saline.speedDialNumber);
                }
                else
                {
                    LogRouter.sink.notice(getClass().getName(), "?", "speeddial feature not allowed on this line button...");
                    continue;
                }
            }
             else if (saline.featureId == 21)
            {
                if (ConfigLimits.matchesCode(psn, DialedNumberLine.ONE))
                {
                    if (saline.speedDialNumber.length() == 0)
                    {
                        LogRouter.sink.warn(getClass().getName(), "?",
                            "no speeddial BLF number configured though feature ID is configured...");
                        continue;
                    }
                    PropertyHelper.commitIntegerProperty(
                        "device.settings.config.sipprofile.sipline" + psn + ".featureid",
                        saline.featureId);
                    PropertyHelper.commitIntegerProperty(
                        "device.settings.config.sipprofile.sipline" + psn + ".lineindex",
                        saline.lineIndex);
                    PropertyHelper.commitStringProperty(
                        "device.settings.config.sipprofile.sipline" + psn + ".featurelabel",
                        saline.featureLabel);
                    PropertyHelper.commitStringProperty(
                        "device.settings.config.sipprofile.sipline" + psn + ".speeddialnumber",
                        saline.speedDialNumber);
                }
                else
                {
                    LogRouter.sink.notice(getClass().getName(), "?", "speeddial BLF feature not allowed on this line button...");
                    continue;
                }
            }
            else if (saline.featureId == 22) // DPARK
            {
                LogRouter.sink.info(getClass().getName(), "?", "Pat - 2 configuring DPARK\n");
                if (ConfigLimits.matchesCode(psn, DialedNumberLine.ZERO))
                {
                    if (saline.speedDialNumber.length() == 0)
                    {
                        LogRouter.sink.warn(getClass().getName(), "?",
                            "no DPARK BLF number configured though feature ID is configured");
                        continue;
                    }
                    if (saline.contact.length() == 0)
                    {
                        LogRouter.sink.warn(getClass().getName(), "?",
                            "no DPARK BLF contact (pkid) configured though feature ID is configured");
                        continue;
                    }
                    PropertyHelper.commitIntegerProperty(
                        "device.settings.config.sipprofile.sipline" + psn + ".featureid",
                        saline.featureId);
                    PropertyHelper.commitIntegerProperty(
                        "device.settings.config.sipprofile.sipline" + psn + ".lineindex",
                        saline.lineIndex);
                    PropertyHelper.commitStringProperty(
                        "device.settings.config.sipprofile.sipline" + psn + ".featurelabel",
                        saline.featureLabel);
                    PropertyHelper.commitStringProperty(
                        "device.settings.config.sipprofile.sipline" + psn + ".speeddialnumber",
                        saline.speedDialNumber);
                    PropertyHelper.commitStringProperty(
                        "device.settings.config.sipprofile.sipline" + psn + ".contact",
                        saline.contact);
                }
                else
                {
                    LogRouter.sink.notice(getClass().getName(), "?", "dpark BLF feature not allowed on this line button...");
                    continue;
                }    
            }
            else if (saline.featureId == 20)
            {
                if (ConfigLimits.matchesCode(psn, CallAgentItem.ZERO_VALUE))
                {
                    if (saline.serviceUri.length() == 0)
                    {
                        LogRouter.sink.warn(getClass().getName(), "?",
                            "no service URI configured though feature ID is configured...");
                        continue;
                    }
                    PropertyHelper.commitIntegerProperty(
                        "device.settings.config.sipprofile.sipline" + psn + ".featureid",
                        saline.featureId);
                    PropertyHelper.commitIntegerProperty(
                        "device.settings.config.sipprofile.sipline" + psn + ".lineindex",
                        saline.lineIndex);
                    PropertyHelper.commitStringProperty(
                        "device.settings.config.sipprofile.sipline" + psn + ".featurelabel",
                        saline.featureLabel);
                    PropertyHelper.commitStringProperty(
                        "device.settings.config.sipprofile.sipline" + psn + ".serviceuri",
                        saline.serviceUri);
                }
                else
                {
                    LogRouter.sink.notice(getClass().getName(), "?", "Services URL feature not allowed on this line button...");
                    continue;
                }
            }
            else if (saline.featureId == 9 || saline.featureId == 23)
            {
                if (ConfigLimits.matchesCode(psn, CallFeature2.ZERO_VALUE))
                {
                    if (saline.name.length() == 0)
                    {
                        LogRouter.sink.warn(getClass().getName(), "?",
                            "no name and/or proxy configured though feature ID is configured...");
                        continue;
                    }

                    // Only feature 23 stores a speed-dial number; for feature 9 it stays empty
                    // from the reset pass.
                    if (saline.featureId == 23)
                    {
                        PropertyHelper.commitStringProperty(
                            "device.settings.config.sipprofile.sipline" + psn + ".speeddialnumber",
                            saline.speedDialNumber);
                        
                    }

                    PropertyHelper.commitIntegerProperty(
                        "device.settings.config.sipprofile.sipline" + psn + ".featureid",
                        saline.featureId);
                    PropertyHelper.commitIntegerProperty(
                        "device.settings.config.sipprofile.sipline" + psn + ".lineindex",
                        saline.lineIndex);
                    PropertyHelper.commitStringProperty(
                        "device.settings.config.sipprofile.sipline" + psn + ".featurelabel",
                        saline.featureLabel);
                    PropertyHelper.commitStringProperty(
                        "device.settings.config.sipprofile.sipline" + psn + ".proxy",
                        saline.proxy);
                    PropertyHelper.commitIntegerProperty(
                        "device.settings.config.sipprofile.sipline" + psn + ".port",
                        saline.port);
                    PropertyHelper.commitStringProperty(
                        "device.settings.config.sipprofile.sipline" + psn + ".name",
                        saline.name);
                    PropertyHelper.commitStringProperty(
                        "device.settings.config.sipprofile.sipline" + psn + ".displayname",
                        saline.displayName);

                    // call waiting
                    commitUserModifiableBoolean("device.settings.config.sipprofile.sipline" + psn +
                        ".callwaiting", saline.callWaiting);

                    PropertyHelper.commitStringProperty(
                        "device.settings.config.sipprofile.sipline" + psn + ".authname",
                        saline.authName);
                    // The password property is not part of the reset pass, so it is only ever
                    // replaced here, by a line entry.
                    PropertyHelper.commitStringProperty(
                        "device.settings.config.sipprofile.sipline" + psn + ".authpassword",
                        saline.authPassword);
                    PropertyHelper.commitBooleanProperty(
                        "device.settings.config.sipprofile.sipline" + psn + ".sharedline",
                        saline.sharedLine);
                    // Each policy and ring setting is passed with its own byte bounds, matching
                    // the bounds used when the property was created.
                    PropertyHelper.commitMinMaxByteProperty(
                        "device.settings.config.sipprofile.sipline" + psn + ".messagewaitinglamppolicy",
                        saline.messageWaitingLampPolicy, (byte)-1, (byte)4);
                    PropertyHelper.commitMinMaxByteProperty(
                        "device.settings.config.sipprofile.sipline" + psn + ".messagewaitingamwipolicy",
                        saline.messageWaitingAmwiPolicy, (byte)-2, (byte)2);
                    PropertyHelper.commitMinMaxByteProperty(
                        "device.settings.config.sipprofile.sipline" + psn + ".ringsettingidle",
                        saline.ringSettingIdle, (byte)0, (byte)5);
                    PropertyHelper.commitMinMaxByteProperty(
                        "device.settings.config.sipprofile.sipline" + psn + ".ringsettingactive",
                        saline.ringSettingActive, (byte)0, (byte)6);
                    
                    PropertyHelper.commitStringProperty(
                        "device.settings.config.sipprofile.sipline" + psn + ".contact",
                        saline.contact);
                    
                    PropertyHelper.commitStringProperty(
                        "device.settings.config.sipprofile.sipline" + psn + ".messagesnumber",
                        saline.messagesNumber);
                    
                    // Auto answer enable is a byte code handled by commitUserModifiableBoolean,
                    // while the mode is matched against AUTO_ANSWER_MODES.
                    commitUserModifiableBoolean("device.settings.config.sipprofile.sipline" + psn +
                        ".autoanswer.enabled", saline.autoAnswer.enabled);
                    
                    PropertyHelper.commitStringMatchProperty(
                        "device.settings.config.sipprofile.sipline" + psn +
                             ".autoanswer.mode", saline.autoAnswer.mode, AUTO_ANSWER_MODES);
                    
                    // The four caller-id forwarding flags are written as plain booleans, with no
                    // user-modifiable companions.
                    PropertyHelper.commitBooleanProperty("device.settings.config.sipprofile.sipline" + 
                        psn + ".fcid.callername", saline.forwardCallerId.callerName);
                    PropertyHelper.commitBooleanProperty("device.settings.config.sipprofile.sipline" + 
                        psn + ".fcid.callernumber", saline.forwardCallerId.callerNumber);
                    PropertyHelper.commitBooleanProperty("device.settings.config.sipprofile.sipline" + 
                        psn + ".fcid.redirectednumber", saline.forwardCallerId.redirectedNumber);
                    PropertyHelper.commitBooleanProperty("device.settings.config.sipprofile.sipline" + 
                        psn + ".fcid.dialednumber", saline.forwardCallerId.dialedNumber);
                    
                     
                }
                else
                {
                    LogRouter.sink.notice(getClass().getName(), "?", "Line Feature feature not allowed on this line button...");
                    continue;
                }
            }
            else if (saline.featureId == 19) // privacy
            {
                if (ConfigLimits.matchesCode(psn, DialedNumberLine.TWO))
                {
                    PropertyHelper.commitIntegerProperty(
                        "device.settings.config.sipprofile.sipline" + psn + ".featureid",
                        saline.featureId);
                    PropertyHelper.commitStringProperty(
                        "device.settings.config.sipprofile.sipline" + psn + ".featurelabel",
                        saline.featureLabel);
                }
                else
                {
                    LogRouter.sink.notice(getClass().getName(), "?", "Privacy Feature feature not allowed on this line button...");
                    continue;
                }
            }
            else if (saline.featureId == 130) // DND
            {
                if (ConfigLimits.matchesCode(psn, DialedNumberLine.TWO))
                {
                    PropertyHelper.commitIntegerProperty(
                        "device.settings.config.sipprofile.sipline" + psn + ".featureid",
                        saline.featureId);
                    PropertyHelper.commitStringProperty(
                        "device.settings.config.sipprofile.sipline" + psn + ".featurelabel",
                        saline.featureLabel);
                }
                else
                {
                    LogRouter.sink.notice(getClass().getName(), "?", "DND Feature feature not allowed on this line button...");
                    continue;
                }
            }
           }
            
        // Lines whose prime line proxy is USECALLMANAGER get that proxy on every line button.
        if (primeLineProxy != null && primeLineProxy.equalsIgnoreCase("USECALLMANAGER"))
        {
            // This loop runs only up to baseLimit, not tertiaryLimit, and returns at the first
            // null slot. Only entries with feature 9 or 23 and a non-empty name get the prime
            // proxy, written under their button. The match ignores case, so "usecallmanager" also
            // qualifies.
            for (i = 1; i <= ConfigLimits.baseLimit(); i++)
            {
                saline = xmlSipConfigObj.sipLines.lines[i - 1];
                if (saline == null)
                    return;
                short psn = saline.button;
                if ((saline.featureId == 9 || saline.featureId == 23) &&
                    saline.name.length() > 0)
                {
                    PropertyHelper.commitStringProperty(
                        "device.settings.config.sipprofile.sipline" + psn + ".proxy",
                        primeLineProxy);
                }
            }

        }
        
    }

    
    /**
     * Commits the SIP stack timers and counters, then the proxy addresses and ports. The register
     * expiry and delta are adjusted so that the delta is below the expiry and expiry minus delta
     * is at least the minimum expiry.
     */
    private void commitSipStack(XmlSipConfigObject xmlSipConfigObj)
    {
        SipStackConfig saStack = xmlSipConfigObj.sipProfile.sipStack;
        SipProxiesConfig saProxies = xmlSipConfigObj.sipProfile.sipProxies;       
        
        PropertyHelper.commitIntegerProperty(
            "device.settings.config.sipprofile.sipstack.sipinviteretx",
            saStack.inviteRetx);
        PropertyHelper.commitIntegerProperty(
            "device.settings.config.sipprofile.sipstack.sipretx",
            saStack.retx);
        PropertyHelper.commitIntegerProperty(
            "device.settings.config.sipprofile.sipstack.timerinviteexpires",
            saStack.inviteExpires);
        // Worked example with minimum 25 and default delta 5: expiry 10 with delta 5 becomes 25,
        // then 25 - 5 = 20 is below 25, so the expiry becomes 30. Expiry 100 with delta 200 resets
        // the delta to 5 and keeps 100, and expiry 3600 with delta 5 is left unchanged.
        int registerExpires = saStack.registerExpires;
        if ( registerExpires < minRegisterExpires)
            registerExpires = minRegisterExpires;
        
        int registerDelta = saStack.registerDelta;
        if ( registerDelta >= registerExpires)
            registerDelta = defaultRegisterDelta;
        // This runs after the delta reset, so the raised expiry always uses the final delta.
        if ((registerExpires - registerDelta) < minRegisterExpires)
            registerExpires = (minRegisterExpires + registerDelta);
        
        // The adjusted expiry is passed with bounds 0 and 32767, while the delta is committed
        // without bounds.
        PropertyHelper.commitMinMaxIntegerProperty(
            "device.settings.config.sipprofile.sipstack.timerregisterexpires",
            registerExpires, 0, 32767);
        PropertyHelper.commitIntegerProperty(
            "device.settings.config.sipprofile.sipstack.timerregisterdelta",
            registerDelta);
        PropertyHelper.commitIntegerProperty(
            "device.settings.config.sipprofile.timerkeepaliveexpires",
            saStack.keepaliveExpires);
        PropertyHelper.commitIntegerProperty(
            "device.settings.config.sipprofile.sipstack.timersubscribeexpires",
            saStack.subscribeExpires);
        // Subscribe delta bounds are 2 to 16, the same bounds used at creation.
        PropertyHelper.commitMinMaxIntegerProperty(
            "device.settings.config.sipprofile.sipstack.timersubscribedelta",
            saStack.subscribeDelta, 2, 16);
        PropertyHelper.commitIntegerProperty(
            "device.settings.config.sipprofile.sipstack.timert1",
            saStack.timerT1);
        PropertyHelper.commitIntegerProperty(
            "device.settings.config.sipprofile.sipstack.timert2",
            saStack.timerT2);
        PropertyHelper.commitIntegerProperty(
            "device.settings.config.sipprofile.sipstack.maxredirects",
            saStack.maxRedirects);
        PropertyHelper.commitBooleanProperty(
            "device.settings.config.sipprofile.sipstack.remotepartyid",
            saStack.remotePartyId);
        // The value must match one of USER_INFO_MODES as the match helper checks it.
        PropertyHelper.commitStringMatchProperty(
            "device.settings.config.sipprofile.userinfo",
            saStack.userInfo, USER_INFO_MODES);
        

        // The proxy values come from the separate proxies section of the same profile and are
        // committed as given.
        PropertyHelper.commitBooleanProperty(
            "device.settings.config.sipprofile.sipproxies.registerwithproxy",
            saProxies.registerWithProxy);
        PropertyHelper.commitStringProperty(
            "device.settings.config.sipprofile.sipproxies.emergency",
            saProxies.emergency);
        PropertyHelper.commitIntegerProperty(
            "device.settings.config.sipprofile.sipproxies.emergencyport",
            saProxies.emergencyPort);
        PropertyHelper.commitStringProperty(
            "device.settings.config.sipprofile.sipproxies.outbound",
            saProxies.outbound);
        PropertyHelper.commitIntegerProperty(
            "device.settings.config.sipprofile.sipproxies.outboundport",
            saProxies.outboundPort);
        PropertyHelper.commitStringProperty(
            "device.settings.config.sipprofile.sipproxies.backup",
            saProxies.backup);
        PropertyHelper.commitIntegerProperty(
            "device.settings.config.sipprofile.sipproxies.backupport",
            saProxies.backupPort);

    }

    // Values 0..3: odd values turn the setting on, values below 2 leave it user modifiable.
    private void commitUserModifiableBoolean(String attr, byte value)
    {
        if (value > 3)
            return;
        if (value == 0 || value == 2)
        {
            PropertyHelper.commitBooleanProperty(attr, false);
        }
        else
        {
            PropertyHelper.commitBooleanProperty(attr, true);
        }
        if (value < 2)
        {
            PropertyHelper.commitBooleanProperty(attr
                + "_usermodifiable", true);
        }
        else
        {
            PropertyHelper.commitBooleanProperty(attr
                + "_usermodifiable", false);
        }
    }
    /**
     * Commits the call feature section and the DND settings. The property names use two spellings,
     * sipcallfeatutures and sipcallfeatures, and each must match the name used in
     * createCallFeatureProperties exactly or the commit will target a different property.
     */
    private void commitSipCallFeatures(XmlSipConfigObject xmlSipConfigObj)
    {
        
        SipCallFeaturesConfig saCallFeatures = xmlSipConfigObj.sipProfile.callFeatures;
        
        PropertyHelper.commitBooleanProperty(
            "device.settings.config.sipprofile.sipcallfeatutures.confjoinenable",
            saCallFeatures.confJoinEnable);
        PropertyHelper.commitBooleanProperty(
            "device.settings.config.sipprofile.sipcallfeatutures.localcfwdenable",
            saCallFeatures.localCfwdEnable);
        PropertyHelper.commitStringProperty(
            "device.settings.config.sipprofile.sipcallfeatutures.callforwarduri",
            saCallFeatures.callForwardUri);
        PropertyHelper.commitStringProperty(
            "device.settings.config.sipprofile.sipcallfeatutures.callpickupuri",
            saCallFeatures.callPickupUri);
        PropertyHelper.commitStringProperty(
            "device.settings.config.sipprofile.sipcallfeatutures.callpickuplisturi",
            saCallFeatures.callPickupListUri);
        PropertyHelper.commitStringProperty(
            "device.settings.config.sipprofile.sipcallfeatutures.callpickupgroupuri",
            saCallFeatures.callPickupGroupUri);
        PropertyHelper.commitStringProperty(
            "device.settings.config.sipprofile.sipcallfeatutures.meetmeserviceuri",
            saCallFeatures.meetMeServiceUri);
        PropertyHelper.commitStringProperty(
            "device.settings.config.sipprofile.sipcallfeatutures.abbrdialserviceuri",
            saCallFeatures.abbrDialServiceUri);
        PropertyHelper.commitBooleanProperty(
            "device.settings.config.sipprofile.sipcallfeatutures.rfc2543hold",
            saCallFeatures.rfc2543Hold);
        // Hold ringback, anonymous call block and caller id blocking are byte codes with
        // user-modifiable companions, handled by commitUserModifiableBoolean.
        commitUserModifiableBoolean(
            "device.settings.config.sipprofile.sipcallfeatutures.callholdringback",
            saCallFeatures.callHoldRingback);
        PropertyHelper.commitBooleanProperty(
            "device.settings.config.sipprofile.sipcallfeatutures.semiattendedtransfer",
            saCallFeatures.semiAttendedTransfer);
        commitUserModifiableBoolean(
            "device.settings.config.sipprofile.sipcallfeatures.anonymouscallblock",
            saCallFeatures.anonymousCallBlock);
        commitUserModifiableBoolean(
            "device.settings.config.sipprofile.sipcallfeatures.calleridblocking",
            saCallFeatures.callerIdBlocking);
        // Any DND call alert other than 1, 2 or 5 is replaced by 1 in the config object itself, so
        // 3 becomes 1 and the caller's object keeps the replaced value.
        if (xmlSipConfigObj.dndCallAlert != 1 &&
            xmlSipConfigObj.dndCallAlert != 2 &&
            xmlSipConfigObj.dndCallAlert != 5)
            xmlSipConfigObj.dndCallAlert = 1;
        PropertyHelper.commitMinMaxByteProperty(
            "device.settings.config.dndcallalert",
            xmlSipConfigObj.dndCallAlert, (byte)0, (byte)6);
        // DND reminder timer bounds are -1 to 121, the same as at creation.
        PropertyHelper.commitMinMaxIntegerProperty(
            "device.settings.config.dndremindertimer",
            xmlSipConfigObj.dndReminderTimer,-1, 121);
        PropertyHelper.commitBooleanProperty("device.settings.config.sipprofile.sipcallfeatures.remoteccenabled",
            saCallFeatures.remoteCcEnabled);
        PropertyHelper.commitBooleanProperty("device.settings.config.sipprofile.sipcallfeatures.retainforwardinformation",
            saCallFeatures.retainForwardInformation);         
    }
    /**
     * Commits the general SIP profile settings, each with the bounds or allowed values used when
     * it was created; the BLF mode is split into two flags and the media ports are committed only
     * as a pair.
     */
    private void commitSipGeneral(XmlSipConfigObject xmlSipConfigObj)
    {
        SipProfileConfig saGeneral = xmlSipConfigObj.sipProfile;

        // DSCP for audio is passed with bounds -1 to 256; the created default is 184.
        PropertyHelper.commitMinMaxIntegerProperty(
            "device.settings.config.sipprofile.dscpforaudio",
            saGeneral.dscpForAudio, -1, 256);
        PropertyHelper.commitMinMaxIntegerProperty(
            "device.settings.config.sipprofile.autoanswer.timer",
            saGeneral.autoAnswerTimer, 0, 501);
        PropertyHelper.commitBooleanProperty(
            "device.settings.config.sipprofile.autoanswer.altbehavior",
            saGeneral.autoAnswerAltBehavior);
        PropertyHelper.commitBooleanProperty(
            "device.settings.config.sipprofile.autoanswer.override",
            saGeneral.autoAnswerOverride);
        PropertyHelper.commitBooleanProperty(
            "device.settings.config.sipprofile.xfronhookenabled",
            saGeneral.xferOnHookEnabled);
    
        PropertyHelper.commitBooleanProperty(
            "device.settings.config.sipprofile.enablevad",
            saGeneral.enableVad);
        // The preferred codec must match an entry of CODECS as the match helper checks it.
        PropertyHelper.commitStringMatchProperty(
            "device.settings.config.sipprofile.preferredcodec",
            saGeneral.preferredCodec, CODECS);
        // The control port bounds are 1024 to 65536.
        PropertyHelper.commitMinMaxIntegerProperty(
            "device.settings.config.sipprofile.voipcontrolport",
            saGeneral.voipControlPort, 1024,65536);
        PropertyHelper.commitBooleanProperty(
            "device.settings.config.sipprofile.natenabled",
            saGeneral.natEnabled);
        PropertyHelper.commitStringProperty(
            "device.settings.config.sipprofile.nadaddress",
            saGeneral.natAddress);
        PropertyHelper.commitBooleanProperty(
            "device.settings.config.sipprofile.natreceivedprocessing",
            saGeneral.natReceivedProcessing);
        PropertyHelper.commitStringProperty(
            "device.settings.config.sipprofile.softkeyfile",
            saGeneral.softkeyFile);
        PropertyHelper.commitMinMaxIntegerProperty(
            "device.settings.config.sipprofile.dtmfavtpayload",
            saGeneral.dtmfAvtPayload, 95, 128);
        PropertyHelper.commitMinMaxIntegerProperty(
            "device.settings.config.sipprofile.dtmfdblevel",
            saGeneral.dtmfDbLevel, 0, 6);
        PropertyHelper.commitStringMatchProperty(
            "device.settings.config.sipprofile.dtmf.outofband",
            saGeneral.dtmfOutOfBand, DTMF_OUT_OF_BAND_MODES);
        PropertyHelper.commitStringProperty(
            "device.settings.config.sipprofile.dyndnsaddr1",
            saGeneral.dynDnsAddr1);
        PropertyHelper.commitStringProperty(
            "device.settings.config.sipprofile.dyndnsaddr2",
            saGeneral.dynDnsAddr2);
        PropertyHelper.commitStringProperty(
            "device.settings.config.sipprofile.dyntftpaddr",
            saGeneral.dynTftpAddr);
        PropertyHelper.commitBooleanProperty(
            "device.settings.config.sipprofile.alwaysuseprimeline",
            saGeneral.alwaysUsePrimeLine);
        PropertyHelper.commitBooleanProperty(
            "device.settings.config.sipprofile.alwaysuseprimelinevoicemail",
            saGeneral.alwaysUsePrimeLineVoicemail);
        PropertyHelper.commitMinMaxIntegerProperty(
            "device.settings.config.sipprofile.ringsettingbusystationpolicy",
            saGeneral.ringSettingBusyStationPolicy, -1, 2);
        PropertyHelper.commitStringProperty(
            "device.settings.config.sipprofile.dialtemplate",
            saGeneral.dialTemplate);

        PropertyHelper.commitStringProperty(
            "device.settings.config.sipprofile.phonelabel",
            saGeneral.phoneLabel);
            
            PropertyHelper.commitStringProperty(
                "device.settings.config.sipprofile.externalnumbermask",
                saGeneral.externalNumberMask);

        
        // Enable Flag to Open Downloaded background image based on state of this Flag 
        PropertyHelper.commitBooleanProperty(
            "device.settings.config.backgroundimageaccess",
            xmlSipConfigObj.backgroundImageAccess);

        {
            // BLF mode table: 0 gives BLF off and call-log BLF user modifiable, 1 gives on and
            // modifiable, 2 gives off and locked, 3 gives on and locked, and any other value gives
            // off and locked.
            if (xmlSipConfigObj.blfMode == 1 ||
                     xmlSipConfigObj.blfMode == 3) {
                PropertyHelper.commitBooleanProperty(
                        "device.config.blfenabled",true);
            }
            else {
                PropertyHelper.commitBooleanProperty(
                        "device.config.blfenabled",false);
            }

            if (xmlSipConfigObj.blfMode == 1 ||
                    xmlSipConfigObj.blfMode == 0) {
                PropertyHelper.commitBooleanProperty(
                        "device.settings.config.commonprofile.calllogblfenabled_usermodifiable",true);
            }
            else {
                PropertyHelper.commitBooleanProperty(
                        "device.settings.config.commonprofile.calllogblfenabled_usermodifiable",false);
            }

        }

        // KPML bounds are -1 to 4; the created default is 3.
        PropertyHelper.commitMinMaxIntegerProperty(
            "device.settings.config.sipprofile.kpml",
            saGeneral.kpml, -1, 4);
        // stuttered message waiting tone
        commitUserModifiableBoolean("device.settings.config.sipprofile.stuttermsgwaiting",
            saGeneral.stutterMsgWaiting);
        PropertyHelper.commitBooleanProperty(
            "device.settings.config.sipprofile.callstats",
            saGeneral.callStats);
        // The off-hook timer is passed with bounds -1 to 150001; the created default is 15000.
        PropertyHelper.commitMinMaxIntegerProperty(
            "device.settings.config.sipprofile.offhooktofirstdigittimer",
            saGeneral.offhookToFirstDigitTimer,-1, 150001);
        PropertyHelper.commitIntegerProperty(
            "device.settings.config.sipprofile.silentperiodbetweencallwaitingburst",
            saGeneral.silentPeriod);
        /* Media ports are committed only if the start port is below the stop port */
        if ( saGeneral.startMediaPort < saGeneral.stopMediaPort)
        {
            // Equal or reversed ports commit neither value, so start 20000 and stop 20000 keep
            // both earlier ports; each port is then bounded to 16383 to 32767.
            PropertyHelper.commitMinMaxIntegerProperty(
                "device.settings.config.sipprofile.startmediaport", saGeneral.startMediaPort, 
                    16383, 32767);
            PropertyHelper.commitMinMaxIntegerProperty(
                "device.settings.config.sipprofile.stopmediaport", saGeneral.stopMediaPort, 
                    16383, 32767);
 
        }
    }

    /**
     * Creates every SIP property with its default and registers its native id; commit is passed
     * through to each create call. Ids must be registered before addListeners runs, or
     * cachePropertyValue skips the properties.
     */
    void createProtocolProperties(boolean commit)
    {

        PropertyManagerServices properties = SystemManager.getPropertyManager();

        // SRST properties

        createSrstProperties(commit);
        createCallManagerProperties(commit);
        // Connection Monitoring
        PropertyHelper.createIntegerProperty(
            "device.settings.config.connmonitorduration", 120, commit);
        // Connection monitoring duration starts at 120 and is cached under id 181.
        registerPropertyId("device.settings.config.connmonitorduration", 181);

        // Miscellaneous properties
        PropertyHelper.createBooleanProperty(
            "device.settings.config.sipprofile.dialplan.changed", false, commit);
        PropertyHelper.createBooleanProperty(
            "device.settings.config.sipprofile.softkeys.changed", false, commit);
        PropertyHelper.createStringProperty(
            "device.settings.config.sipprofile.softkeys.verstamp", "", commit);
        PropertyHelper.createStringProperty(
            "device.settings.config.sipprofile.dialplan.verstamp", "", commit);            
        // Default auto-registration name; applyCallManagerGroup sets the auto-registration name on
        // the default config object.
        PropertyHelper.createStringProperty(
            "device.settings.config.autoregistrationname","AUTO-REG", commit);

        createSipLineProperties(commit);
        
        createCallFeatureProperties(commit);
        createMiscProperties(commit);
        createSipStackProperties(commit);
        createNetworkProperties(commit);
        PropertyHelper.createBooleanProperty(
            "device.settings.config.sipprofile.disableLocalSpeedDialConfig", false, commit);
    }

    /**
     * Only registers native ids; the commit flag is unused here, and addListeners later looks both
     * SRST properties up by name to cache them.
     */
    private void createSrstProperties(boolean commit)
    {

        registerPropertyId(
            "device.settings.config.srstinfo.ipaddress1", 176);

        registerPropertyId(
            "device.settings.config.srstinfo.port1", 177);
    }

    /**
     * For five call managers this creates the SIP and secure SIP ports and registers ids computed
     * from a base plus the index, so callmanager2 gets address 157, sipport 160 and securesipport
     * 163. The name and address properties are not created here.
     */
    private void createCallManagerProperties(boolean commit)
    {
        for (int i = 0; i < 5; ++i)
        {
            int number = i + 1;
            PropertyHelper.createIntegerProperty(
                "device.settings.config.callmanager.callmanager" + number +
                ".sipport",
                getDefaultSipPort(), commit);
            PropertyHelper.createIntegerProperty(
                "device.settings.config.callmanager.callmanager" + number +
                ".securesipport",
                getDefaultSipPort(), commit);
            registerPropertyId(
                "device.settings.config.callmanager.callmanager" + number +
                ".address",
                156 + i);
            registerPropertyId(
                "device.settings.config.callmanager.callmanager" + number +
                ".sipport",
                159 + i);
            registerPropertyId(
                "device.settings.config.callmanager.callmanager" + number +
                ".securesipport",
                162 + i);
        }

        // Transport protocol defaults to 2 within 0 to 5, the same bounds
        // commitMinMaxIntegerProperty receives in setProtocolConfigProperties2.
        PropertyHelper.createMinMaxIntegerProperty(
            "device.settings.config.sipprofile.transportlayerprotocol",
            2, commit, 0, 5);
        
        registerPropertyId(
            "device.settings.config.sipprofile.transportlayerprotocol",
            193
            );
    }

 /**
  * Creates the call feature and DND properties with their defaults. Features that
  * commitSipCallFeatures writes through commitUserModifiableBoolean also get a _usermodifiable
  * companion, created as true here.
  */
 private final void createCallFeatureProperties (boolean commit)
 { 
        PropertyHelper.createBooleanProperty(
            "device.settings.config.sipprofile.sipcallfeatutures.confjoinenable",true,commit);
        registerPropertyId(
            "device.settings.config.sipprofile.sipcallfeatutures.confjoinenable",144);          
        PropertyHelper.createStringProperty(
            "device.settings.config.sipprofile.sipcallfeatutures.abbrdialserviceuri","", commit);
        registerPropertyId(
            "device.settings.config.sipprofile.sipcallfeatutures.abbrdialserviceuri",187);                                                              
        PropertyHelper.createStringProperty(
            "device.settings.config.sipprofile.sipcallfeatutures.meetmeserviceuri","", commit);
        registerPropertyId(
            "device.settings.config.sipprofile.sipcallfeatutures.meetmeserviceuri",185);                                                                                          
        PropertyHelper.createBooleanProperty(
            "device.settings.config.sipprofile.sipcallfeatutures.localcfwdenable",true,commit);
        registerPropertyId(
            "device.settings.config.sipprofile.sipcallfeatutures.localcfwdenable",152);          
        PropertyHelper.createStringProperty(
            "device.settings.config.sipprofile.sipcallfeatutures.cfwdurl","", commit);
        registerPropertyId(
            "device.settings.config.sipprofile.sipcallfeatutures.cfwdurl",149);                      
            
        PropertyHelper.createStringProperty(
            "device.settings.config.sipprofile.sipcallfeatutures.callforwarduri","", commit);
        registerPropertyId(
             "device.settings.config.sipprofile.sipcallfeatutures.callforwarduri",186);                              
        PropertyHelper.createStringProperty(
            "device.settings.config.sipprofile.sipcallfeatutures.callpickupuri","", commit);
        registerPropertyId(
            "device.settings.config.sipprofile.sipcallfeatutures.callpickupuri",182);                              
        PropertyHelper.createStringProperty(
            "device.settings.config.sipprofile.sipcallfeatutures.callpickupgroupuri","", commit);
        registerPropertyId(
            "device.settings.config.sipprofile.sipcallfeatutures.callpickupgroupuri",184);          
            
        PropertyHelper.createStringProperty(
            "device.settings.config.sipprofile.sipcallfeatutures.callpickuplisturi","", commit);
        registerPropertyId(
            "device.settings.config.sipprofile.sipcallfeatutures.callpickuplisturi",183);                                  
        PropertyHelper.createBooleanProperty(
            "device.settings.config.sipprofile.sipcallfeatutures.rfc2543hold",true,commit);
        registerPropertyId(
            "device.settings.config.sipprofile.sipcallfeatutures.rfc2543hold",155);                       
        // BLF starts disabled while its call-log companion starts user modifiable; only the BLF
        // flag gets a native id.
        PropertyHelper.createBooleanProperty(
            "device.config.blfenabled",false, commit);
        PropertyHelper.createBooleanProperty(
            "device.settings.config.commonprofile.calllogblfenabled_usermodifiable",true,commit);         
        registerPropertyId(
            "device.config.blfenabled",
            188);       
        PropertyHelper.createBooleanProperty("device.settings.config.sipprofile.sipcallfeatutures.callholdringback", false, commit);
            PropertyHelper.createBooleanProperty("device.settings.config.sipprofile.sipcallfeatutures.callholdringback_usermodifiable", true, commit);
        registerPropertyId(
            "device.settings.config.sipprofile.sipcallfeatutures.callholdringback",
            147);            
        PropertyHelper.createBooleanProperty("device.settings.config.sipprofile.sipcallfeatutures.semiattendedtransfer", true, commit);
        registerPropertyId(
            "device.settings.config.sipprofile.sipcallfeatutures.semiattendedtransfer",
            146);
        PropertyHelper.createBooleanProperty("device.settings.config.sipprofile.sipcallfeatures.anonymouscallblock", false, commit);
        PropertyHelper.createBooleanProperty("device.settings.config.sipprofile.sipcallfeatures.anonymouscallblock_usermodifiable", true, commit);
        registerPropertyId(
            "device.settings.config.sipprofile.sipcallfeatures.anonymouscallblock",
            3);          
        PropertyHelper.createBooleanProperty("device.settings.config.sipprofile.sipcallfeatures.calleridblocking", false, commit);
        PropertyHelper.createBooleanProperty("device.settings.config.sipprofile.sipcallfeatures.calleridblocking_usermodifiable", true, commit);
        registerPropertyId(
            "device.settings.config.sipprofile.sipcallfeatures.calleridblocking",
            2);          
        PropertyHelper.createBooleanProperty("device.settings.config.sipprofile.sipcallfeatures.dndcontrol", false, commit);
        // DND call alert defaults to 1, which is also the value commitSipCallFeatures substitutes
        // for unsupported alerts.
        PropertyHelper.createMinMaxByteProperty("device.settings.config.dndcallalert",
            (byte)1, commit, (byte)0, (byte)6);
        registerPropertyId(
            "device.settings.config.dndcallalert",
            4);                      
        // DND reminder timer defaults to 0 within -1 to 121.
        PropertyHelper.createMinMaxIntegerProperty("device.settings.config.dndremindertimer",
            0, commit, -1, 121);
        registerPropertyId(
            "device.settings.config.dndremindertimer", 
            211);
        PropertyHelper.createBooleanProperty("device.settings.config.sipprofile.sipcallfeatures.remoteccenabled", false, commit);
        registerPropertyId(
            "device.settings.config.sipprofile.sipcallfeatures.remoteccenabled", 
            189);          
        PropertyHelper.createBooleanProperty("device.settings.config.sipprofile.sipcallfeatures.retainforwardinformation", false, commit);
        registerPropertyId(
            "device.settings.config.sipprofile.sipcallfeatures.retainforwardinformation", 
            210);         
            
 }
    /**
     * Creates the SIP stack and proxy properties. The numeric defaults (6, 10, 180, 3600, 5, 120,
     * 5, 500, 4000, 70) are the same values applyConfig falls back to when the stack section is
     * missing.
     */
    private final void  createSipStackProperties(boolean commit)
    {

        PropertyHelper.createIntegerProperty(
            "device.settings.config.sipprofile.sipstack.sipinviteretx",
            6, commit);
        registerPropertyId(
           "device.settings.config.sipprofile.sipstack.sipinviteretx",
                130);
        PropertyHelper.createIntegerProperty(
            "device.settings.config.sipprofile.sipstack.sipretx",
            10, commit);
        registerPropertyId(
            "device.settings.config.sipprofile.sipstack.sipretx",
                129);
        PropertyHelper.createIntegerProperty(
            "device.settings.config.sipprofile.sipstack.timerinviteexpires",
            180, commit);
        registerPropertyId(
            "device.settings.config.sipprofile.sipstack.timerinviteexpires",
            133);
        // Register expiry defaults to 3600 within 0 to 32767, the same bounds commitSipStack uses.
        PropertyHelper.createMinMaxIntegerProperty(
            "device.settings.config.sipprofile.sipstack.timerregisterexpires",
            3600, commit, 0, 32767);
        registerPropertyId(
            "device.settings.config.sipprofile.sipstack.timerregisterexpires",
            134);
        PropertyHelper.createIntegerProperty(
            "device.settings.config.sipprofile.sipstack.timerregisterdelta",
            5, commit);
        registerPropertyId(
            "device.settings.config.sipprofile.sipstack.timerregisterdelta",
            153);
        PropertyHelper.createIntegerProperty(
            "device.settings.config.sipprofile.sipstack.timersubscribeexpires",
            120, commit);
        registerPropertyId(
            "device.settings.config.sipprofile.sipstack.timersubscribeexpires", 
            191);
        PropertyHelper.createMinMaxIntegerProperty(
            "device.settings.config.sipprofile.sipstack.timersubscribedelta",
            5,commit, 2, 16);

        registerPropertyId(
            "device.settings.config.sipprofile.sipstack.timersubscribedelta",
                192);
        PropertyHelper.createIntegerProperty(
            "device.settings.config.sipprofile.sipstack.timert1",
            500, commit);
        registerPropertyId(
            "device.settings.config.sipprofile.sipstack.timert1",
                131);
        PropertyHelper.createIntegerProperty(
            "device.settings.config.sipprofile.sipstack.timert2",
            4000, commit);
        registerPropertyId(
            "device.settings.config.sipprofile.sipstack.timert2",
                132);
        
        // The default media range 16384 to 32766 satisfies the start-below-stop rule in
        // commitSipGeneral and lies within the 16383 to 32767 bounds.
        PropertyHelper.createMinMaxIntegerProperty(
                        "device.settings.config.sipprofile.startmediaport",
                        16384,commit, 16383, 32767);
        registerPropertyId(
            "device.settings.config.sipprofile.startmediaport",
                0); 
        PropertyHelper.createMinMaxIntegerProperty(
                        "device.settings.config.sipprofile.stopmediaport", 
                        32766,commit, 16383 ,32767);
                        
        registerPropertyId(
            "device.settings.config.sipprofile.stopmediaport",
                1); 
             
        PropertyHelper.createIntegerProperty(
            "device.settings.config.sipprofile.sipstack.maxredirects",
            70, commit);
        registerPropertyId(
            "device.settings.config.sipprofile.sipstack.maxredirects",
                154);

        PropertyHelper.createBooleanProperty(
            "device.settings.config.sipprofile.sipstack.remotepartyid",
                true, 
                commit);
            registerPropertyId(
            "device.settings.config.sipprofile.sipstack.remotepartyid",
                145);  
 
        // User Id Info support
        PropertyHelper.createStringMatchProperty(
            "device.settings.config.sipprofile.userinfo",
            "none", commit, USER_INFO_MODES);
        
        registerPropertyId(
            "device.settings.config.sipprofile.userinfo",
                143);      
        
        PropertyHelper.createBooleanProperty(
            "device.settings.config.sipprofile.sipproxies.registerwithproxy",
            true, commit);
        registerPropertyId(
            "device.settings.config.sipprofile.sipproxies.registerwithproxy",
                135);
        PropertyHelper.createStringProperty(
            "device.settings.config.sipprofile.sipproxies.emergency",
            "", commit);
        registerPropertyId(
            "device.settings.config.sipprofile.sipproxies.emergency",
                138);
        // All three proxy ports default to 5060, matching applyConfig's fallback values.
        PropertyHelper.createIntegerProperty(
            "device.settings.config.sipprofile.sipproxies.emergencyport",
            5060, commit);
        registerPropertyId(
            "device.settings.config.sipprofile.sipproxies.emergencyport",
                139);
        PropertyHelper.createStringProperty(
            "device.settings.config.sipprofile.sipproxies.backup", "", commit);
        registerPropertyId(
            "device.settings.config.sipprofile.sipproxies.backup",
                136);
        PropertyHelper.createIntegerProperty(
            "device.settings.config.sipprofile.sipproxies.backupport",
            5060, commit);
        registerPropertyId(
            "device.settings.config.sipprofile.sipproxies.backupport",
                137);
        PropertyHelper.createStringProperty(
            "device.settings.config.sipprofile.sipproxies.outbound",
            "", commit);
        registerPropertyId(
            "device.settings.config.sipprofile.sipproxies.outbound",
                140);
        PropertyHelper.createIntegerProperty(
            "device.settings.config.sipprofile.sipproxies.outboundport",
            5060, commit);
        registerPropertyId(
            "device.settings.config.sipprofile.sipproxies.outboundport",
                141);

    }

    private final void createSipLineProperties(boolean commit)
    {
        int i;
        PropertyManagerServices properties = SystemManager.getPropertyManager();
        
        for (i = 1; i <= ConfigLimits.tertiaryLimit(); i++)
        {
            PropertyHelper.createStringProperty(
                "device.settings.config.sipprofile.sipline" + i +
                    ".featurelabel",
                    "", commit);
            
            PropertyHelper.createStringProperty(
                "device.settings.config.sipprofile.sipline" + i +
                    ".speeddialnumber",
                    "", commit);
            PropertyHelper.createStringProperty(
                "device.settings.config.sipprofile.sipline" + i +
                    ".serviceuri",
                    "", commit);
            PropertyHelper.createStringProperty(
                "device.settings.config.sipprofile.sipline" + i +
                    ".messagesnumber",
                    "", commit);
            // Feature id starts at 255, the same value commitSipLines writes when resetting a line
            // and skips in its second pass.
            PropertyHelper.createIntegerProperty(
                "device.settings.config.sipprofile.sipline" + i +
                ".featureid",
                255, commit);
            registerPropertyId(
                "device.settings.config.sipprofile.sipline" + i +
                ".featureid",
                9 + i - 1);
            PropertyHelper.createIntegerProperty(
                "device.settings.config.sipprofile.sipline" + i +
                ".lineindex",
                0, commit);
            registerPropertyId(
                "device.settings.config.sipprofile.sipline" + i +
                ".lineindex",
                220 + i - 1);
            PropertyHelper.createStringProperty(
                "device.settings.config.sipprofile.sipline" + i +
                ".proxy",
                "", commit);
            registerPropertyId(
                "device.settings.config.sipprofile.sipline" + i +
                ".proxy",
                57 + i - 1);
            PropertyHelper.createIntegerProperty(
                "device.settings.config.sipprofile.sipline" + i +
                ".port",
                getDefaultSipPort(), commit);
            registerPropertyId(
                "device.settings.config.sipprofile.sipline" + i +
                ".port",
                65 + i - 1);
            PropertyHelper.createStringProperty(
                "device.settings.config.sipprofile.sipline" + i +
                ".name",
                "", commit);
            registerPropertyId(
                "device.settings.config.sipprofile.sipline" + i +
                ".name",
                17 + i - 1);
            PropertyHelper.createStringProperty(
                "device.settings.config.sipprofile.sipline" + i +
                ".displayname",
                "", commit);
            registerPropertyId(
                "device.settings.config.sipprofile.sipline" + i +
                ".displayname",
                41 + i - 1);
            /*Call Waiting Setting Feature */
            PropertyHelper.createBooleanProperty(
                "device.settings.config.sipprofile.sipline" + i +
                ".callwaiting",
                true, commit);
            // The _usermodifiable companion starts true, matching code 0 in
            // commitUserModifiableBoolean.
            PropertyHelper.createBooleanProperty(
                "device.settings.config.sipprofile.sipline" + i +
                ".callwaiting" +
                "_usermodifiable",
                true, commit);
            
                        
            registerPropertyId(
                "device.settings.config.sipprofile.sipline" + i +
                ".callwaiting",
                89 + i - 1);
            
            PropertyHelper.createStringProperty(
                "device.settings.config.sipprofile.sipline" + i +
                ".authname",
                "", commit);
            registerPropertyId(
                "device.settings.config.sipprofile.sipline" + i +
                ".authname",
                25 + i - 1);
            PropertyHelper.createStringProperty(
                "device.settings.config.sipprofile.sipline" + i +
                ".authpassword",
                "", commit);
            registerPropertyId(
                "device.settings.config.sipprofile.sipline" + i +
                ".authpassword",
                33 + i - 1);
            PropertyHelper.createBooleanProperty(
                "device.settings.config.sipprofile.sipline" + i +
                ".sharedline",
                false, commit);
            registerPropertyId(
                "device.settings.config.sipprofile.sipline" + i +
                ".sharedline",
                97 + i - 1);
            // Each byte property is created with the same bounds commitSipLines passes when
            // committing it.
            PropertyHelper.createMinMaxByteProperty(
                "device.settings.config.sipprofile.sipline" + i +
                ".messagewaitinglamppolicy",
                (byte)0, commit, (byte)-1, (byte)4);
            registerPropertyId(
                "device.settings.config.sipprofile.sipline" + i +
                ".messagewaitinglamppolicy",
                105 + i - 1);
                        
            
            PropertyHelper.createMinMaxByteProperty(
                "device.settings.config.sipprofile.sipline" + i +
                ".messagewaitingamwipolicy",
                (byte)0, commit, (byte)-2, (byte)2);
            registerPropertyId(
                "device.settings.config.sipprofile.sipline" + i +
                ".messagewaitingamwipolicy",
                212 + i - 1);
            
            
            PropertyHelper.createMinMaxByteProperty(
                "device.settings.config.sipprofile.sipline" + i +
                ".ringsettingidle",
                (byte)4, commit, (byte)0, (byte)5);
            registerPropertyId(
                "device.settings.config.sipprofile.sipline" + i +
                ".ringsettingidle",
                113 + i - 1);
            PropertyHelper.createMinMaxByteProperty(
                "device.settings.config.sipprofile.sipline" + i +
                ".ringsettingactive",
                (byte)5, commit, (byte)0, (byte)6);
            registerPropertyId(
                "device.settings.config.sipprofile.sipline" + i +
                ".ringsettingactive",
                121 + i - 1);
                
            PropertyHelper.createStringProperty(
                "device.settings.config.sipprofile.sipline" + i +
                ".contact",
                "", commit);
            
            
            
                registerPropertyId(
                "device.settings.config.sipprofile.sipline" + i +
                    ".contact",
                        49 + i - 1);  
                        
            PropertyHelper.createBooleanProperty("device.settings.config.sipprofile.sipline" + i +
                                ".autoanswer.enabled", false, commit);
                                
            PropertyHelper.createBooleanProperty("device.settings.config.sipprofile.sipline" + i +
                                ".autoanswer.enabled" + "_usermodifiable", 
                                true, commit);
            
            registerPropertyId(
                "device.settings.config.sipprofile.sipline" + i +
                    ".autoanswer.enabled",
                        73 + i - 1);  
                        
            // Any existing auto-answer mode property is removed first, so the create call below
            // starts with no property of that name; any exception from the removal is ignored.
            try {
                        properties.removeProperty("device.settings.config.sipprofile.sipline" + i +
                                ".autoanswer.mode");
                    } catch (Exception e) {
                        // ignored
                    }
                        
                        
            // Default mode is the third entry of AUTO_ANSWER_MODES, and the same list restricts
            // later commits.
            PropertyHelper.createStringMatchProperty(
                "device.settings.config.sipprofile.sipline" + i +
                    ".autoanswer.mode",
                    AUTO_ANSWER_MODES[2], commit, AUTO_ANSWER_MODES);
            registerPropertyId(
                "device.settings.config.sipprofile.sipline" + i +
                    ".autoanswer.mode",
                    81 + i - 1);
  
            
            // The four caller-id defaults (true, false, false, true) match applyConfig's fallback
            // when a line has no forward-call-info object.
            PropertyHelper.createBooleanProperty(
                "device.settings.config.sipprofile.sipline" + i +
                ".fcid.callername",
                true, commit);
            PropertyHelper.createBooleanProperty(
                "device.settings.config.sipprofile.sipline" + i +
                ".fcid.callernumber",
                false, commit);
            PropertyHelper.createBooleanProperty(
                "device.settings.config.sipprofile.sipline" + i +
                ".fcid.redirectednumber",
                false, commit);
            PropertyHelper.createBooleanProperty(
                "device.settings.config.sipprofile.sipline" + i +
                ".fcid.dialednumber",
                true, commit);
        }
    }
    
    /**
     * Creates the remaining profile, local-state and timer properties and registers native ids for
     * those the call-control side reads; the local-state properties get no id.
     */
    private final void createMiscProperties(boolean commit)
    {
        PropertyHelper.createMinMaxIntegerProperty(
            "device.settings.config.sipprofile.dscpforaudio", 184,
            commit, -1, 256);
        PropertyHelper.createStringProperty(
            "device.settings.config.sipprofile.softkeyfile",
            "", commit);                        
        PropertyHelper.createStringProperty(
            "device.settings.config.sipprofile.dyndnsaddr1",
            "", commit);
        PropertyHelper.createStringProperty(
            "device.settings.config.sipprofile.dyndnsaddr2",
            "", commit);
        PropertyHelper.createStringProperty(
            "device.settings.config.sipprofile.dyntftpaddr",
            "", commit);
            
        PropertyHelper.createBooleanProperty(
            "device.settings.config.backgroundimageaccess",
            true, commit);

        PropertyHelper.createStringProperty(
            "device.settings.config.sipprofile.phonelabel","",commit);

        //Adding the property for External Phone Number Mask attribute
        PropertyHelper.createStringProperty(
            "device.settings.config.sipprofile.externalnumbermask","",commit);
                               
        PropertyHelper.createStringProperty(
            "device.settings.password", "changeme", commit);

        PropertyHelper.createStringProperty(
            "device.settings.config.sipprofile.phoneprompt", "SIP Phone", commit);
        // The MWI status is a bit mask with one bit per button, which clearMwiBits narrows; it
        // starts with every bit clear.
        PropertyHelper.createIntegerProperty(
            "device.settings.config.sipprofile.local.mwistatus", 0, commit);
        // Holds the last code stored by reportTftpStatusWithDetail.
        PropertyHelper.createIntegerProperty(
            "device.settings.config.sipprofile.local.tftpcode", 0, commit);
        PropertyHelper.createIntegerProperty(
            "device.settings.config.sipprofile.local.sipunregreason", 0, commit);
        PropertyHelper.createBooleanProperty(
            "device.settings.config.sipprofile.alwaysuseprimeline", false, commit);
        PropertyHelper.createBooleanProperty(
            "device.settings.config.sipprofile.alwaysuseprimelinevoicemail", false, commit);
        PropertyHelper.createBooleanProperty(
            "device.settings.config.sipprofile.enablevad", true, commit);
        registerPropertyId(
            "device.settings.config.sipprofile.enablevad",
                200);
        PropertyHelper.createMinMaxIntegerProperty(
            "device.settings.config.sipprofile.voipcontrolport", 5060, commit, 1024, 65536);
        registerPropertyId(
            "device.settings.config.sipprofile.voipcontrolport",
                197);
        PropertyHelper.createBooleanProperty(
            "device.settings.config.sipprofile.natenabled", false, commit);
        registerPropertyId(
            "device.settings.config.sipprofile.natenabled",
                195);
        PropertyHelper.createStringProperty(
            "device.settings.config.sipprofile.nadaddress", "", commit);
        registerPropertyId(
            "device.settings.config.sipprofile.nadaddress",
                196);
        PropertyHelper.createIntegerProperty(
            "device.settings.config.sipprofile.timerkeepaliveexpires", 120, commit);
        registerPropertyId(
            "device.settings.config.sipprofile.timerkeepaliveexpires",
                190);
        // Codec default "g711ulaw" must remain an entry of CODECS.
        PropertyHelper.createStringMatchProperty(
            "device.settings.config.sipprofile.preferredcodec", 
                "g711ulaw", commit, CODECS);
        registerPropertyId(
            "device.settings.config.sipprofile.preferredcodec",
                5);
        PropertyHelper.createBooleanProperty(
            "device.settings.config.sipprofile.natreceivedprocessing",
            false, commit);
        registerPropertyId(
            "device.settings.config.sipprofile.natreceivedprocessing",
                142);
        // The AVT payload defaults to 101 within 95 to 128.
        PropertyHelper.createMinMaxIntegerProperty(
            "device.settings.config.sipprofile.dtmfavtpayload",
            101, commit, 95, 128);
        registerPropertyId(
            "device.settings.config.sipprofile.dtmfavtpayload",
                7);
        PropertyHelper.createMinMaxIntegerProperty(
            "device.settings.config.sipprofile.dtmfdblevel",
            3, commit, 0, 6);
        registerPropertyId(
            "device.settings.config.sipprofile.dtmfdblevel",
                8);
        // Default "avt" must remain an entry of DTMF_OUT_OF_BAND_MODES.
        PropertyHelper.createStringMatchProperty(
            "device.settings.config.sipprofile.dtmf.outofband",
            "avt", commit, DTMF_OUT_OF_BAND_MODES);
        registerPropertyId(
            "device.settings.config.sipprofile.dtmf.outofband",
                6);

        PropertyHelper.createStringProperty(
            "device.settings.config.sipprofile.dialtemplate", "", commit);

        registerPropertyId(
            "device.settings.config.sipprofile.sipproxies.outboundport",
                			141);

        PropertyHelper.createStringProperty(
            "device.settings.loadid", "", commit);
            // The load id has a native id and is cached explicitly in addListeners.
            registerPropertyId("device.settings.loadid",228);   
            
        PropertyHelper.createMinMaxIntegerProperty(
            "device.settings.config.sipprofile.kpml", 3,
                commit, -1, 4);
            registerPropertyId("device.settings.config.sipprofile.kpml",
                194);
        
        // stuttered message waiting tone
                
        PropertyHelper.createBooleanProperty("device.settings.config.sipprofile.stuttermsgwaiting", 
                false, commit); 
        // The stutter tone flag gets a companion set by commitUserModifiableBoolean, starting
        // true.
        PropertyHelper.createBooleanProperty("device.settings.config.sipprofile.stuttermsgwaiting" 
                + "_usermodifiable",true, commit);
        registerPropertyId(             
            "device.settings.config.sipprofile.stuttermsgwaiting",
            148);
            
        PropertyHelper.createBooleanProperty(
            "device.settings.config.sipprofile.callstats", true, commit);
        registerPropertyId(
            "device.settings.config.sipprofile.callstats",
            150);
        PropertyHelper.createMinMaxIntegerProperty(
            "device.settings.config.sipprofile.ringsettingbusystationpolicy", 0, commit, -1, 2);
        registerPropertyId(
                "device.settings.config.sipprofile.ringsettingbusystationpolicy",
                206);
        PropertyHelper.createIntegerProperty(
            "device.settings.config.sipprofile.silentperiodbetweencallwaitingburst",
            10, commit);
        registerPropertyId(
            "device.settings.config.sipprofile.silentperiodbetweencallwaitingburst",
            205);
        // First-digit timer defaults to 15000, the same fallback applyConfig uses.
        PropertyHelper.createMinMaxIntegerProperty(
            "device.settings.config.sipprofile.offhooktofirstdigittimer",
            15000, commit, -1, 150001);
        registerPropertyId(
            "device.settings.config.sipprofile.offhooktofirstdigittimer",
            204);    
        PropertyHelper.createBooleanProperty(
            "device.settings.config.sipprofile.autoanswer.altbehavior", false, commit);
        registerPropertyId(
            "device.settings.config.sipprofile.autoanswer.altbehavior",
                201);
        PropertyHelper.createMinMaxIntegerProperty(
            "device.settings.config.sipprofile.autoanswer.timer", 1, commit, -1, 501);
        registerPropertyId(
            "device.settings.config.sipprofile.autoanswer.timer",
                202);
        PropertyHelper.createBooleanProperty(
            "device.settings.config.sipprofile.autoanswer.override", false, commit);
        registerPropertyId(
            "device.settings.config.sipprofile.autoanswer.override",
                203);            
        PropertyHelper.createBooleanProperty(
            "device.settings.config.sipprofile.xfronhookenabled", false, commit);
        registerPropertyId(
            "device.settings.config.sipprofile.xfronhookenabled",
                209);            
                
    }

    /**
     * Only registers native ids for network and vendor properties without creating them;
     * addListeners caches each by name, and propertyChanged caches later changes.
     */
    private final void createNetworkProperties(boolean commit)
    {

        registerPropertyId(
            "device.settings.network.hostipaddress",
                198);

        registerPropertyId(
            "device.settings.network.macaddress",
                199);
        
        registerPropertyId(
            "device.settings.network.hostname", 229);

        registerPropertyId(
            "device.config.io.dscp.connections", 207);

        registerPropertyId(
            "device.settings.config.vendorconfig.speakerenable",
                208);
    }

    /**
     * Register the native property id with the local property name.
     */
    private static void registerPropertyId(String name, int id)
    {
        // Lazy creation means no setup order is needed between this method and lookupPropertyId.
        if (propertyIds == null)
        {
            propertyIds = new Hashtable();
        }

        propertyIds.put(name, new Integer(id));
    }

    /**
     * Return the native property id associated with the local property name.
     */
    private static Object lookupPropertyId(String name)
    {
        if (propertyIds == null)
        {
            propertyIds = new Hashtable();
        }

        return propertyIds.get(name);
    }

    /**
     * Store the property value in the native property cache.
     */
    private static void cachePropertyValue(Property property)
    {
        Integer id = (Integer)lookupPropertyId(property.getName());
        if (id != null)
        {
            int value = id.intValue();

            if (property instanceof BooleanProperty)
            {
                NativeCC.setPropertyCacheBoolean(value, ((BooleanProperty)property).getValue());
            }
            else if (property instanceof StringProperty)
            {
                NativeCC.setPropertyCacheString(value, ((StringProperty)property).getValue());
            }
            else if (property instanceof IntegerProperty)
            {
                NativeCC.setPropertyCacheInteger(value, ((IntegerProperty)property).getValue());
            }
            else if (property instanceof ByteProperty)
            {
                NativeCC.setPropertyCacheByte(value, ((ByteProperty)property).getValue());
            }
            else if (property instanceof ByteArrayProperty)
            {
                // Byte arrays are sent together with their length.
                NativeCC.setPropertyCacheByteArray(value, ((ByteArrayProperty)property).getValue(),((ByteArrayProperty)property).getValue().length);
            }
        }
    }

    /**
     * Each removal has its own try, so one failure is logged and the others still run. The flag is
     * cleared even if some removals threw, and it does nothing when the listeners are not
     * registered.
     */
    private void removeListeners()
    {
        PropertyManagerServices propertyManager = SystemManager.getPropertyManager();
        if (listenersRegistered)
        {
            try
            {
                propertyManager.removeListener(listener, "device.settings.config.sipprofile.*");
            }
            catch (Exception e)
            {
                LogRouter.sink.warn(getClass().getName(), " ",
                    "removeListener for SIP_PROPERTY_PATTERN throws Exception: "+String.valueOf(e));
            }
            
            
            try {
                propertyManager.removeListener(listener, "device.settings.network.hostipaddress");
            } catch (Exception e) {
                LogRouter.sink.warn(getClass().getName(), " ",
                    "removeListener for HOST_IP_ADDRESS throws Exception: "+String.valueOf(e));
            }
            
            try {
                propertyManager.removeListener(listener, "device.settings.network.hostname");
            } catch (Exception e) {
                LogRouter.sink.warn(getClass().getName(), " ",
                    "removeListener for HOST_NAME throws Exception: "+String.valueOf(e));
            }
            
            try {
                propertyManager.removeListener(listener, "device.settings.network.macaddress");
            } catch (Exception e) {
                LogRouter.sink.warn(getClass().getName(), " ",
                    "removeListener for MAC_ADDRESS throws Exception: "+String.valueOf(e));
            }
            
            try {
                propertyManager.removeListener(listener,"device.config.blfenabled");
            } 
            catch (Exception e) {
                LogRouter.sink.warn(getClass().getName(), " ",
                    "removeListener for BLF_ENABLED throws Exception: "+String.valueOf(e));
            }
            
            try {
                propertyManager.removeListener(listener,"device.settings.config.callmanager.*");
            } 
            catch (Exception e) {
                LogRouter.sink.warn(getClass().getName(), " ",
                "removeListener for CALL_MANAGER throws Exception: "+String.valueOf(e));
            }

            listenersRegistered = false;
        }
    }
    /**
     * Registers the listener for six names or patterns once, guarded by the static flag. On every
     * call it then re-caches all sipprofile properties and a fixed list of SRST, network, DND and
     * call manager properties, so it doubles as a bulk refresh of the native cache.
     */
    public void addListeners()
    {
    
        PropertyManagerServices propertyManager = SystemManager.getPropertyManager();
        
        if (!listenersRegistered)
        {
            // Patterns ending in ".*" cover every property under that prefix.
            propertyManager.addListener(listener, "device.settings.config.sipprofile.*");

            // IPAddress Changes 

            propertyManager.addListener(listener, "device.settings.network.hostipaddress");

            propertyManager
                    .addListener(listener, "device.settings.network.hostname");

            // To add listener for MAC Address 

            propertyManager
                    .addListener(listener, "device.settings.network.macaddress");

            // To add listener for Busy Lamp Field

            propertyManager.addListener(listener, "device.config.blfenabled");

            // To Add listener for Udpate in Call Manager List

            propertyManager.addListener(listener, "device.settings.config.callmanager.*");

            // Set only after all six additions, and the method has no try here, so an exception in
            // any addition leaves the flag false and the earlier registrations in place.
            listenersRegistered = true;
        }

        try
        {
            // Enumeration errors are printed to standard output, and caching continues with the
            // named properties below.
            Enumeration properties = SystemManager.getPropertyManager().getProperties("device.settings.config.sipprofile.*");
            while (properties.hasMoreElements())
                cachePropertyValue((Property)properties.nextElement());
        }

        catch (PropertyException e)
        {
            System.out.println(e.getMessage());
        }
        
        // Cache the SRST configuration data.
        
        cachePropertyValue(propertyManager.getProperty ("device.settings.config.srstinfo.ipaddress1"));

        cachePropertyValue(propertyManager.getProperty ("device.settings.config.srstinfo.port1"));

        // Cache the network settings
        cachePropertyValue(propertyManager.getProperty
            ("device.settings.network.hostipaddress"));
            
        cachePropertyValue(propertyManager.getProperty
            ("device.settings.network.macaddress"));
            
        cachePropertyValue(propertyManager.getProperty
            ("device.settings.network.hostname"));
        
        cachePropertyValue(propertyManager.getProperty
            ("device.config.io.dscp.connections"));
            
        cachePropertyValue(propertyManager.getProperty
            ("device.settings.config.connmonitorduration"));
        
        cachePropertyValue(propertyManager.getProperty
            ("device.settings.config.vendorconfig.speakerenable"));

        cachePropertyValue(propertyManager.getProperty("device.settings.loadid"));
            
        cachePropertyValue(propertyManager.getProperty("device.config.blfenabled"));
        
        cachePropertyValue(propertyManager.getProperty("device.settings.config.dndcallalert"));
        
        cachePropertyValue(propertyManager.getProperty("device.settings.config.dndremindertimer"));
        
       // Five call managers, matching createCallManagerProperties; each address, sipport and
       // securesipport property must exist.
       for (int j= 0; j < 5; ++j)
       {
           cachePropertyValue(propertyManager.getProperty
                ("device.settings.config.callmanager.callmanager" +
                (j+1) + ".address"));
            
            cachePropertyValue(propertyManager.getProperty
                ("device.settings.config.callmanager.callmanager" +
                (j+1) + ".sipport"));
           
            cachePropertyValue(propertyManager.getProperty
                ("device.settings.config.callmanager.callmanager" +
                (j+1) + ".securesipport"));
       }
    }
    
    /**
     * Commits the pending changes on shutdown unless shouldSkipCommit says otherwise, which it
     * never does in this class.
     */
    void onShutdown()
    {
        if (!shouldSkipCommit())    
            commitConfigChanges();
    }
    
    /**
     * Empty hook in this class.
     */
    void commitIfEnabled()
    {
        // Do nothing by default
    }
    
    /**
     * Empty hook; status events are not handled here.
     */
    void onStatusChanged(int statusCode, String eventText)
    {
        // Do nothing by default
    }

    /**
     * Commit the default config values: line 1 on the call manager and the call manager list.
     */
    boolean setDefaultConfigProperties(XmlDefaultConfigObject xmlCfgObj)
    {
        XmlSipDefaultConfigObject xmlSipCfgObj = (XmlSipDefaultConfigObject)xmlCfgObj;
            
        PropertyHelper.commitIntegerProperty(
            "device.settings.config.sipprofile.sipline" + "1" +
                ".featureid",
                9);
        PropertyHelper.commitStringProperty(
            "device.settings.config.sipprofile.sipline" + "1" +
                ".name",
                xmlSipCfgObj.lineName);
        PropertyHelper.commitStringProperty(
            "device.settings.config.sipprofile.sipline" + "1" +
                ".proxy",
                "USECALLMANAGER");
        PropertyHelper.commitIntegerProperty(
            "device.settings.config.sipprofile.sipline" + "1" +
                ".port",
                5060);

        commitCallManagers(xmlSipCfgObj.callManagers);
        return true;
    }

    /**
     * Copies each call manager group member's priority, SIP ports and node name into the default
     * config object, then sets the auto-registration name. A null group leaves the object
     * untouched, including its auto-registration name.
     */
    void applyCallManagerGroup(XmlDefaultConfigObject xmlCfgObj, XmlDefaultConfigParmObject parmObject)
    {

        XmlCallManagerGroupObject callmgrgrpObj = parmObject.getCallMgrGrp();
        if (callmgrgrpObj != null)
        {
            //Iterate over the members
            XmlMemberObject memberObj;
            // Assumes the group always has a member object when it exists.
            for (Iterator membersItr = callmgrgrpObj.getMemberObj().getMemberIter();
                membersItr.hasNext();
                )
            {
                memberObj = (XmlMemberObject)membersItr.next();
                XmlCallManagersObject callmgrsObj = memberObj.getCallMgrs();
                XmlPortsObject portsObj = callmgrsObj.getPort();
                xmlCfgObj.setCallAgentInfo(
                    memberObj.getPriority(),
                    portsObj.getSipPort(),
                    portsObj.getSecuredSipPort(),
                    callmgrsObj.getProcessNodeName());
            }
            ((XmlSipDefaultConfigObject)xmlCfgObj).setAutoRegName(parmObject.getAutoregName());
                        
        }
    }

    /**
     * Fills the SIP config object from the parsed parameter object. Missing sections get fixed
     * fallbacks: five empty call agents, empty SRST, empty NTP, default profile, proxy, feature
     * and stack values, and at most eight lines. It writes only into the config object; the
     * properties are committed later by setProtocolConfigProperties2.
     */
    void applyConfig(XmlConfigObject config, XmlConfigParmObject cfgParmObj)
    {
        
        XmlSrstInfoObject srstInfoObject = null;
        XmlDateTimeSettingObject dateTimeSettingObject = null;
        XmlNtpsObject ntpsObject  = null;
        XmlSipProxiesObject sipProxiesObject  = null;
        XmlSipCallFeaturesObject sipFeaturesObject  = null;
        XmlSipStackObject sipStackObject  = null;
        XmlSipLineObject sipLineObject  = null;
        
        XmlSipConfigObject xmlSipCfgObj = (XmlSipConfigObject) config;
        
        // Do not disturb
        
        xmlSipCfgObj.setDNDConfig(cfgParmObj.getDndReminderTimer(),(byte)(cfgParmObj.getDndCallAlert()));
        
        //DevicePool
        XmlDevicePoolObject devicePoolObj = cfgParmObj.getDevicePool();

        if (devicePoolObj != null)
        {
            // First get the call manager information.
            XmlCallManagerGroupObject callmgrgrpObj = devicePoolObj.getCallMgrGrp();
            XmlMemberObject memberObj;

            // Assumes a device pool always has a call manager group; each member becomes one call
            // agent entry, passed in iteration order together with its priority.
            for (Iterator itr = callmgrgrpObj.getMemberObj().getMemberIter();itr.hasNext();)
            {
                memberObj = (XmlMemberObject)itr.next();

                XmlCallManagersObject callmgrsObj = memberObj.getCallMgrs();
                XmlPortsObject portsObj = callmgrsObj.getPort();
                
                config.setCallAgentInfo(
                    memberObj.getPriority(),
                    portsObj.getSipPort(),
                    portsObj.getSecuredSipPort(),
                    callmgrsObj.getProcessNodeName());
            }
            // Get the SRST information from the device pool, if it exists.
            srstInfoObject = devicePoolObj.getSrstInfo();
            // Get the NTP servers from the device pool, if they exist.
            dateTimeSettingObject = devicePoolObj.getDateTimeSetting();
        }
        else
        {
            // Without a device pool, five placeholder call agents are added with priority -1, port
            // 5060, secure port 0 and an empty name.
            for (int j= 0; j < 5; ++j)
            {
                config.setCallAgentInfo(-1,5060,0,"");
            }
            if (LogRouter.isEnabled(LogLevel.WARN_LEVEL))
                LogRouter.sink.info(getClass().getName(), "?", "NO CMgr configured");
        }
        
        if (srstInfoObject == null && LogRouter.isEnabled(LogLevel.WARN_LEVEL))
            LogRouter.sink.info(getClass().getName(), "?", "NO SRST configured");
       
        // With no SRST info every field falls back to empty strings, port 0, "false" and a null
        // certificate.
        config.setSrstInfo
        (
            srstInfoObject != null ? srstInfoObject.getSrstOption() : "",
            srstInfoObject != null ? srstInfoObject.getSipIpaddr1() : "",
            srstInfoObject != null ? srstInfoObject.getSipIpaddr2() : "",
            srstInfoObject != null ? srstInfoObject.getSipIpaddr3() : "",
            srstInfoObject != null ? srstInfoObject.getSipPort1() : 0,
            srstInfoObject != null ? srstInfoObject.getSipPort2() : 0,
            srstInfoObject != null ? srstInfoObject.getSipPort3() : 0,
            srstInfoObject != null ? srstInfoObject.getIsSecure() : "false",
            srstInfoObject != null ? srstInfoObject.getCertificate() : null
        );
        
        //NTP Servers
        if (dateTimeSettingObject != null)
            ntpsObject = dateTimeSettingObject.getNtpsObj();
        //Initialize the local variables for NTP
        
            String ntpName1 = "";
            String ntpName2 = "";
            String ntpMode1 = "";
            String ntpMode2 = "";
         // At most the first two NTP servers are read and any further ones are ignored; missing
         // servers leave empty names and modes.
         if (ntpsObject != null)
         {
            Iterator iter = ntpsObject.getNtpIter();
            
            //Get access to the list of ntp objects.
            if (iter != null)
            {
                //get the first ntp server
                if (iter.hasNext())
                {
                    XmlNtpObject ntpObject = (XmlNtpObject)iter.next();
                    ntpName1 = ntpObject.getName();
                    ntpMode1 = ntpObject.getNtpMode();
                }
                //get the second ntp server
                if (iter.hasNext())
                {
                    XmlNtpObject ntpObject = (XmlNtpObject)iter.next();
                    ntpName2 = ntpObject.getName();
                    ntpMode2 = ntpObject.getNtpMode();
                }

            }
        }
        else if (LogRouter.isEnabled(LogLevel.WARN_LEVEL))
        {
            LogRouter.sink.info(getClass().getName(), "?", "NTP servers not configured");
        }
        
        // Empty modes are safe for commitDateTimeSettings, which lowercases them.
        xmlSipCfgObj.setNTPInfo(ntpName1, ntpMode1, ntpName2, ntpMode2);
        
        //SipProfile
        XmlSipProfileObject sipProfileObject = cfgParmObj.getSipProfile();
        // When the profile is missing, each argument takes the fixed fallback written beside it,
        // for example codec "g711ulaw", control port 5060 and media ports 16384 to 32766.
        xmlSipCfgObj.initSipProfile(
            sipProfileObject != null ? sipProfileObject.getAutoAnsTime() : 1,
            sipProfileObject != null ? sipProfileObject.getAutoAnsAltBehavior() : false,
            sipProfileObject != null ? sipProfileObject.getAutoAnsOverride() : true,
            sipProfileObject != null ? (short) sipProfileObject.getDscpForAudio() : (short) 184,
            sipProfileObject != null ? sipProfileObject.getEnableVad() : false,
            sipProfileObject != null ? sipProfileObject.getPreferredCodec() : "g711ulaw",
            sipProfileObject != null ? sipProfileObject.getVoIPControlPort() : 5060,
            sipProfileObject != null ? sipProfileObject.getNatEnabled() : false,
            sipProfileObject != null ? sipProfileObject.getNatAddress() : "",
            sipProfileObject != null ? sipProfileObject.getNatRecvdProcessing() : false,
            sipProfileObject != null ? sipProfileObject.getSoftkeyFile() : "",
            sipProfileObject != null ? (short) sipProfileObject.getDtmfAvtPayLoad() : (short) 101,
            sipProfileObject != null ? (byte)sipProfileObject.getDtmfDbLevel() : (byte) 3,
            sipProfileObject != null ? sipProfileObject.getDtmfOutOfBand() : 
                "avt",
            sipProfileObject != null ? sipProfileObject.getDynDnsAddr1() : "",
            sipProfileObject != null ? sipProfileObject.getDynDnsAddr2() : "",
            sipProfileObject != null ? sipProfileObject.getDynTftpAddr() : "",
            sipProfileObject != null ? sipProfileObject.getAlwaysUsePrimeline() : false,
            sipProfileObject != null ? sipProfileObject.getAlwaysUsePrimelineVm() : false,
            sipProfileObject != null ? (short) sipProfileObject.getRingSetBusyStPolicy() : (short) 0,
            sipProfileObject != null ? sipProfileObject.getDialTemplate() : "",
            sipProfileObject != null ? (short) sipProfileObject.getKpml() : (short) 3,
            sipProfileObject != null ? sipProfileObject.getPhonelabel():"",  
            sipProfileObject != null ? (byte) sipProfileObject.getStutterMsgWaiting(): (byte) 0,
            sipProfileObject != null ? sipProfileObject.getCallStats() : false, 
            sipProfileObject != null ? sipProfileObject.getOffhookToFirstDigitTimer():15000,
            sipProfileObject != null ? sipProfileObject.getToneOnHoldTimer() :
                        10,
            sipProfileObject != null ? (short) sipProfileObject.getSilentPeriod() :
                        (short) 10,
            sipProfileObject != null ? sipProfileObject.getStartMediaPort() : 
                        16384,
            sipProfileObject != null ? sipProfileObject.getStopMediaPort() :
                        32766,
            sipProfileObject != null ? sipProfileObject.getXferOnhookEnabled() : false, 
            sipProfileObject != null ? sipProfileObject.getExternalNumberMask() : ""
        );
        // The proxy, feature, stack and line sections are read only from a present profile, so a
        // missing profile also triggers the fallbacks for all four.
        if (sipProfileObject != null)
        {
            
           sipProxiesObject = sipProfileObject.getSipProxy();
           sipFeaturesObject = sipProfileObject.getSipCallFeature();
           sipStackObject = sipProfileObject.getSipStack();            
           sipLineObject = sipProfileObject.getSipLines();
            
        } else if (LogRouter.isEnabled(LogLevel.WARN_LEVEL))
                LogRouter.sink.error(getClass().getName(), "?", "Missing SIP Profile, ");

        
        xmlSipCfgObj.disableLocalSpeedDial = sipProfileObject != null ? 
            sipProfileObject.getDisableLocalSpeedDial() : false;
        
        if (sipProxiesObject == null)
            LogRouter.sink.error(getClass().getName(), "?", "No SIP Proxies Configured");
        
        // Argument order is backup, emergency, outbound and then register-with-proxy; every
        // missing port falls back to 5060.
        xmlSipCfgObj.setSipProxies
        (
            sipProxiesObject != null ? sipProxiesObject.getBproxy()  : "",
            sipProxiesObject != null ? sipProxiesObject.getBproxyPort() : 5060,
            sipProxiesObject != null ? sipProxiesObject.getEproxy()  : "",
            sipProxiesObject != null ? sipProxiesObject.getEproxyPort() : 5060,
            sipProxiesObject != null ? sipProxiesObject.getOproxy()  : "",
            sipProxiesObject != null ? sipProxiesObject.getOproxyPort() : 5060,
            sipProxiesObject != null ? sipProxiesObject.getRegisterWithProxy()  : false 
        );

        
        if (sipFeaturesObject == null)
            LogRouter.sink.error(getClass().getName(), "?", "No SIP Call Features Configured");

        // Byte-coded features fall back to 0, which commitUserModifiableBoolean turns into false
        // and user modifiable.
        xmlSipCfgObj.setSipCallFeatures
        (
            sipFeaturesObject != null ? sipFeaturesObject.getCnfJoinEnable() : true,
            sipFeaturesObject != null ? sipFeaturesObject.getLocalCfedEnable() : true,
            sipFeaturesObject != null ? sipFeaturesObject.getCallFwdURI() : "",
            sipFeaturesObject != null ? sipFeaturesObject.getCallPickupUri() : "",
            sipFeaturesObject != null ? sipFeaturesObject.getCallPickupListUri() : "",
            sipFeaturesObject != null ? sipFeaturesObject.getCallPickupGrpUri() : "",
            sipFeaturesObject != null ? sipFeaturesObject.getMeetMeServiceUri() : "",
            sipFeaturesObject != null ? sipFeaturesObject.getAbbrDialUri() : "",
            sipFeaturesObject != null ? sipFeaturesObject.getRfc2543Hold() : false,
            sipFeaturesObject != null ? (byte)sipFeaturesObject.getAutoComp() :
                    (byte)0,
            sipFeaturesObject != null ? (byte)sipFeaturesObject.getCallHoldRingBack() :
                    (byte)0,
            sipFeaturesObject != null ? sipFeaturesObject.getSemiAttXfer() : true,
            sipFeaturesObject != null ? (byte)sipFeaturesObject.getAnonyCallBlock() :
                    (byte)0,
            sipFeaturesObject != null ? (byte)sipFeaturesObject.getCallIdBlocking() :
                    (byte)0,
            sipFeaturesObject != null ? (byte)sipFeaturesObject.getDndControl() :
                    (byte)0,
            sipFeaturesObject != null ? sipFeaturesObject.getRemoteCcEnable() : false,
            sipFeaturesObject != null ? sipFeaturesObject.getRetainFwdInfo() : false
        );
        
        if (sipStackObject == null)
            LogRouter.sink.error(getClass().getName(), "?", "SIP Stack not Configured");
        
        // Fallbacks match the created defaults, except remote party id, which falls back to false
        // here but is created as true.
        xmlSipCfgObj.setSipStack
        (
            sipStackObject!= null ? sipStackObject.getSipinviteRetx() : 6,
            sipStackObject            != null ? sipStackObject.getSipRetx() : 10,
            sipStackObject            != null ? sipStackObject.getTimerInviteExpires() : 180 ,
            sipStackObject            != null ? sipStackObject.getTimerRegisterExpires()  : 3600,
            sipStackObject            != null ? sipStackObject.getTimerRegisterDelta()  : 5,
            sipStackObject            != null ? sipStackObject.getTimerKeepaliveExpires() : 120,
            sipStackObject            != null ? sipStackObject.getTimerSubscribeExpire()  : 120,
            sipStackObject            != null ? sipStackObject.getTimerSubscribeDelta()  : 5,
            sipStackObject            != null ? sipStackObject.getTimert1() : 500,
            sipStackObject            != null ? sipStackObject.getTimert2() : 4000,
            sipStackObject            != null ? sipStackObject.getMaxRedirects()  : 70,
            sipStackObject            != null ? sipStackObject.getRemotePartyid() : false,
            sipStackObject            != null ? sipStackObject.getUserInfo() : "none"
        );
        
        // No line section leaves the line slots as they are and only logs; an empty section logs
        // too, and the loop then simply does not run.
        if (sipLineObject != null)
        {
            Iterator iter =  sipLineObject.getLinesIter();
            if ( sipLineObject.getLineCount() == 0)
                LogRouter.sink.error(getClass().getName(), "?", "No Line Configured");
                
            // level counts accepted entries, so at most eight entries are stored, and an entry
            // rejected for its button takes no place. Example: with ten valid entries the last
            // two are never read.
            for( int level = 0; iter.hasNext();)
            {
                // After eight accepted entries the loop breaks and never calls next() again.
                if (level < 8)
                {
                    XmlLineObject lobj = (XmlLineObject)iter.next();
                    XmlAutoAnswerObject aaObj = lobj.getAutoAnswerObject();
                    XmlForwardCallInfoObject fwdCallinfoObj = lobj.getForwardCallInfo();
                    
                    // A button above 8 is logged and skipped, and the continue also skips level++,
                    // so the next entry reuses the same slot.
                    if (lobj.getButton() <= 8)
                    {
                        
                        // level is the slot in the config object, while the button travels with
                        // the entry; commitSipLines later keys every property by that button. A
                        // line without auto-answer data gets enable 0 and mode "Speaker".
                        xmlSipCfgObj.setSipLine(level, (short)lobj.getButton(), lobj.getFeatureId(), lobj.getLineIndex(),
                            lobj.getFeatureLabel(),lobj.getSpeedDialNumber(), lobj.getServiceUri(),
                            lobj.getProxy(), lobj.getPort(), lobj.getName(), lobj.getDisplayName(),
                            aaObj == null ? (byte) 0 : (byte)aaObj.getAutoAnsEnable(),
                            aaObj == null ? "Speaker" : aaObj.getAutoAnsMode(),
                            (byte)lobj.getCallWaiting(), lobj.getAuthName(), lobj.getAuthPasswd(),
                            lobj.getSharedLine(),(byte)lobj.getMessageWaitingLampPolicy(),
                            (byte)lobj.getMessageWaitingAMWI(),(byte)lobj.getRingSettingIdle(),
                            (byte)lobj.getRingSettingActive(),lobj.getContact(),
                            fwdCallinfoObj == null ? true : fwdCallinfoObj.getCallerName(),
                            fwdCallinfoObj == null ? false : fwdCallinfoObj.getCallerNum(),
                            fwdCallinfoObj == null ? false : fwdCallinfoObj.getRedirectNum(),
                            fwdCallinfoObj == null ? true : fwdCallinfoObj.getDialNum(),
                            lobj.getMessagesNumber()
                        );
                    }
                    else
                    {
                        LogRouter.sink.error(getClass().getName(), "?", "Button id " + lobj.getButton() + " beyond supported range");
                        continue;
                    }
                }
                else
                {
                    // only the first eight lines are used
                    break;
                }
                level++;
            }
        }
        else
        {
            LogRouter.sink.error(getClass().getName(), "?", "Sip Line Object not present");
        }
        
    }
    
    /**
     * Filled lazily by validateTftpAddress on its first CTL lookup and then reused for every later
     * lookup.
     */
    static Class securityInterfaceClass;
    /**
     * Turns the checked ClassNotFoundException into NoClassDefFoundError, so callers can use the
     * result inline in an expression without a try block.
     */
    static Class loadClass(String className)
    {
        try
        {
            return Class.forName(className);
        }
        catch (ClassNotFoundException x)
        {
            throw new java.lang.NoClassDefFoundError(x.getMessage());
        }
    }
}
