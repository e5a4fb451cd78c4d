/*
 * Loads soft-key layouts from XML into keysets, one per call state, and sends the keyset for a
 * state to the application with each key enabled or disabled. The layouts come from a bundled
 * default file or from a file fetched over TFTP. Each source has its own pair of stores: a
 * Hashtable of keysets by state name, and an array of key definitions indexed by parse order. The
 * activeSet state picks which pair every lookup reads. A caller gets a bitmask from
 * buildFeatureKeysetState and passes it to selectFeatureKeySet, which forwards the copied keys to
 * the CallControlListener. Before downloadSoftkeyFile is used, addCcListener and setMessageQueue
 * must have run, so that the listener and the TFTP registration exist.
 */
package cip.sipcc;

import cip.app.Feature;
import app.SelectableItem;
import cip.callagent.CallControlListener;
import cip.callagent.CallFeature;
import cip.callagent.CallHandle;
import app.io.FileUtil;
import app.io.PathResolver;
import cip.l10n.LocalizedStrings;
import cip.logger.LogLevel;
import cip.props.StringProperty;
import cip.system.QueueManager;
import cip.system.SystemManager;
import cip.tftp.TftpRegistration;
import cip.tftp.TftpResponseListener;
import cip.tftp.ConfigTftpListener;
import cip.util.ResourceExtractor;
import ipphone.xml.NewXmlSoftKeyCfgObject;
import ipphone.xml.NewXmlSoftKeyDef;
import ipphone.xml.XmlDocument;
import ipphone.xml.XmlElementDef;
import ipphone.xml.XmlParseException;
import ipphone.xml.XmlDocumentParser2;
import ipphone.xml.ItemAdapterFactory;
import ipphone.xml.XmlSoftKey;
import ipphone.xml.XmlSoftKeySet;
import ipphone.xml.XmlSoftKeySetsElement;
import ipphone.xml.XmlTypeSoftKeyElement;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Iterator;

/**
 * Not synchronized: activeSet, prevSet and the four stores are read and replaced by plain field
 * access, including from the static accessors the download listener calls.
 */
public class FeatureKeyHandler {

    /**
     * Sizes both definition arrays; processFile stores a definition only while its running index
     * stays below the array length.
     */
    private static final int MAX_DEFS = 256;
    private static final int MAX_SK_PER_SET = 16;

    /**
     * Values of activeSet and prevSet; NONE makes selectFeatureKeySet, buildFeatureKeysetState and
     * cnfFlavorIsLocalConf stop early.
     */
    private static final int SK_SET_NONE = 0;
    private static final int SK_SET_DEFAULT = 1;
    private static final int SK_SET_DNLD = 2;

    //
    // these are the key masking options
    //
    public static final int SK_UNMASK = 1;
    public static final int SK_MASK = 2;

    // softkey sets: supported by the softkeyhandler
    //
    private static final String DEFAULT_KEYSET = "default_keyset.xml";

    /**
     * Type codes for appendKey and updateFeature: 0 edits the default stores, 1 the downloaded
     * ones, and any other value edits nothing.
     */
    static final int SET_TYPE_DEFAULT = 0;
    private static final int SET_TYPE_DNLD = 1;

    /**
     * Keys of defaultSets and dnldSets; getSetName maps the state ids found in the XML onto these
     * names, and the NOBKSP and call preservation sets are derived later.
     */
    public static final String HOME_SET = "HOME";
    public static final String OFFHOOK_SET = "OFFHOOK";
    public static final String OFFHOOK_CONSULT_SET = "OFFHOOKCONSULT";
    public static final String RINGOUT_SET = "RINGOUT";
    public static final String RINGIN_SET = "RINGIN";
    public static final String DIALING_SET = "DIALING";
    public static final String DIALING_NO_BKSP_SET = "DIALINGNOBKSP";
    public static final String CONNECTED_SET = "CONNECTED";
    public static final String CONNECTED_XFER_SET = "CONNECTEDXFER";
    public static final String CONNECTED_CONF_SET = "CONNECTEDCONF";
    public static final String HOLD_SET = "HOLD";
    public static final String CONFD_SET = "CONFD";
    public static final String RIU_SET = "RIU";
    public static final String CALL_PRESERVATION_SET = "CALLPRESERVATION";
    public static final String CONNECTEDNOFEAT_SET = "CONNECTEDNOFEAT";

    // The default softkeys as defined in the default keyset file
    //
    private Hashtable defaultSets = new Hashtable();
    /**
     * Indexed by parse order from 1 upward, and also scanned by event id in cnfFlavorIsLocalConf,
     * appendKey and the call preservation builder.
     */
    private Feature[] defaultDefs = new Feature[MAX_DEFS];

    // The downloaded softkeys, empty if none downloaded
    //
    private Hashtable dnldSets = new Hashtable();
    /**
     * Filled by processFile when the download listener applies a fetched file; any entry not
     * overwritten keeps its earlier content.
     */
    private Feature[] dnldDefs = new Feature[MAX_DEFS];

    /** Held while a softkey file download is in progress; the download listener releases it. */
    private final java.util.concurrent.Semaphore skLock = new java.util.concurrent.Semaphore(1);

    // Accessors the softkey download listener (SoftkeyDownloadListener) calls.
    static int applyDownloadedFile(FeatureKeyHandler h, String file, Hashtable sets, Feature[] defs) { return h.processFile(file, sets, defs); }
    /** The downloaded key sets and key definitions. */
    static Hashtable getSkMajor(FeatureKeyHandler h) { return h.dnldSets; }
    static Feature[] getSkMinor(FeatureKeyHandler h) { return h.dnldDefs; }
    /** 1 = the default set is active, 2 = the downloaded set. */
    static int setActiveSetState(FeatureKeyHandler h, int set) { return h.activeSet = set; }
    /** Derive the DIALING set without backspace, and the call preservation set. */
    static void markSkVersion(FeatureKeyHandler h, Hashtable sets, Feature[] defs) { h.addNoBkSpKeySet(sets, defs); }
    static void applySkVersion(FeatureKeyHandler h, Hashtable sets, Feature[] defs) { h.addCallPreservationSet(sets, defs); }
    static java.util.concurrent.Semaphore getSkLock(FeatureKeyHandler h) { return h.skLock; }

    // the active sets if any
    //
    private int activeSet =  SK_SET_NONE;
    /**
     * Saved by activateDefaultSet(true) so that restorePrevSet can go back; NONE means nothing is
     * saved.
     */
    private int prevSet = SK_SET_NONE;

    // refers to the observable object used in CCAPI
    //
    private CallControlListener ccListener;
    /**
     * Used only by downloadSoftkeyFile, to report completion when no softkey file is configured;
     * it must be set before that call.
     */
    private CallControlEvents mgmtHandler;


    // tftp listener is for the downloaded softkey file (request)
    //
    private TftpRegistration tftpListener;
    /**
     * Scratch path the downloaded file is written to, created lazily on the first download and
     * reused afterwards.
     */
    private String localFileName;

    /**
     * Add a call control listener to this feature key handler
     * @param ccListener the new listener
     * @param mgmtHandler the new listener
     */
    public void addCcListener(CallControlListener ccListener,
                              CallControlEvents mgmtHandler) {
        // Both references are kept as given; selectFeatureKeySet needs ccListener and
        // downloadSoftkeyFile needs mgmtHandler, so this runs before either.
        this.ccListener = ccListener;
        this.mgmtHandler = mgmtHandler;
    }

    // purge the default and downloaded sk sets
    //
    public void cleanup() {
        // Only the keyset tables are emptied; the definition arrays and activeSet are untouched,
        // so later selections find no set and return without notifying the listener.
        defaultSets.clear();
        dnldSets.clear();
    }

    // purge the downloaded softkey sets from the local db
    //
    public void cleanupDnldSet() {
        // The downloaded definitions and activeSet stay as they are; if the downloaded set is
        // still active, lookups by set name will then miss.
        dnldSets.clear();
    }

    /**
     * Calls with savePrev false overwrite the state without remembering it, so a later
     * restorePrevSet can only return to what an earlier true call saved.
     */
    public void activateDefaultSet(boolean savePrev) {
        if (savePrev) {
            prevSet = activeSet;
        }
        activeSet = SK_SET_DEFAULT;
    }

    /**
     * Returns 0 after restoring the saved state and clearing it, or -1 when nothing was saved, for
     * example after activateDefaultSet(true) ran while the state was NONE.
     */
    public int restorePrevSet() {
        if (prevSet != SK_SET_NONE) {
            activeSet = prevSet;
            prevSet = SK_SET_NONE;
            if(activeSet == SK_SET_NONE) {
                activeSet = SK_SET_DEFAULT;
            }
            return 0;
        }
        else {
            return -1;
        }
    }



    //
    // Activates the keyset with the given name from the active list. Each key gets a copy of its
    // feature, unmasked when the matching bit of maskBitmap (lowest bit first) is set.
    //
    // Currently we don't check for duplication in user input
    //

    public void selectFeatureKeySet(CallHandle callHandle,
                                    String setName,
                                    int maskBitmap) {

        // With no active set there is nothing to send, and the listener is not called.
        if (activeSet == SK_SET_NONE) {
            return;
        }

        // Any state other than DNLD reads the default table, so DEFAULT and an unexpected value
        // behave the same.
        Feature[] featureKeySet;
        if (activeSet == SK_SET_DNLD) {
            featureKeySet = (Feature[])dnldSets.get(setName);
        }
        else {
            featureKeySet = (Feature[])defaultSets.get(setName);
        }

        if (featureKeySet == null) {
            if (SipCcLogger.isLoggable(LogLevel.INFO_LEVEL)) {
                SipCcLogger.logSink.info(getClass().getName(), " ",
                                         "selectFeatureKeySet(): set empty for setname=" +
                                         setName);
            }

            return;
        }

        // The array keeps the keyset's length and positions, so the application sees empty slots
        // where the layout has them.
        SelectableItem[] resources = new SelectableItem[featureKeySet.length];

        // Bit i of maskBitmap governs slot i, lowest bit first, and null slots still use up a bit.
        // For example, maskBitmap 5 (binary 101) on a three-key set enables slots 0 and 2 and
        // disables slot 1.
        int bitmask = maskBitmap;
        boolean mask;

        for (int i = 0; i < featureKeySet.length; i++) {
            if (featureKeySet[i] != null) {
                // Each key is copied before setEnabled runs, so the enabled flag is set on the
                // copy handed out and not through the stored definition.
                resources[i] = (CallFeature)featureKeySet[i].copy();
                if ((bitmask & SK_UNMASK) == SK_UNMASK) {
                    mask = true;
                } else {
                    mask = false;
                }
                resources[i].setEnabled(mask);
            }
            else {
                resources[i] = null;
            }
            // The shift happens for every slot, empty or not, which keeps bit positions aligned
            // with slot indexes.
            bitmask >>= 1;
        }

        // send selected keyset to application
        //
        ccListener.selectFeatureKeys(callHandle,resources);
    }

    /**
     * Check if the configured conference type is a local conference
     *
     * @return <code>true</code> if CNFFLAVOR is set to local conference in your
     *         telephony device setting; <code>false</code> otherwise.
     */
    public boolean cnfFlavorIsLocalConf() {
        // Returns false when no set is active; otherwise it searches the active definition array.
        Feature[] activeDefs = null;

        if (activeSet == SK_SET_NONE)
            return false;

        if (activeSet == SK_SET_DNLD)
            activeDefs = dnldDefs;
        else
            activeDefs = defaultDefs;

        int i, evID;
        // Each non-null definition carries its event id as an Integer in getData, set by
        // processFile; a match on 101 or 104 gives true at once.
        for (i = 0; i < activeDefs.length; i++)
            if(activeDefs[i] != null) {
                evID = ((Integer)activeDefs[i].getData()).intValue();
                /*
                 * We have to check the availablity of not just meetme but
                 * confx_feature as well, because we can have both meetme wo
                 * confx_feature and meetme w/ configure for cnfflavor =
                 * localconf.
                 */
                if(evID == 101 ||
                   evID == 104) {
                    return true;
                }
            }
        return false;
    }

    // returns a bitmask representing the keys that need to be unmasked or masked in the set (based on given
    // fDataArray list).
    // Bit set to one means that key should be masked if mask=true or ummasked if mask=false
    // The array of eventids represent the key events to be masked/unmasked
    //
    public int buildFeatureKeysetState(int maskType,
                                       String keysetName,
                                       int eventIdArray[],
                                       int numelems) {

        // Returns -1 when no set is active or the named set is missing; otherwise the result is a
        // bitmask in the form selectFeatureKeySet reads.
        boolean setMatched = false;

        if (activeSet == SK_SET_NONE) {
            return -1;
        }
        Feature[] theSet;
        if (activeSet == SK_SET_DNLD) {
            theSet = (Feature[])dnldSets.get(keysetName);
        }
        else {
            theSet = (Feature[])defaultSets.get(keysetName);
        }

        if(theSet == null) {
            return -1;
        }

        int bitSet = 0;
        int evID;


        // By the code, a set bit always marks a key to enable. With UNMASK, bits are set for keys
        // whose event is in the list; with MASK, bits are set for keys whose event is not.
        // Example: keys with events [3, null, 9] and list {9} give 4 for UNMASK and 1 for MASK.
        // Null slots never get a bit, and any other maskType gives 0.
        for (int i = 0; i < theSet.length; i++) {
            Feature theKey = theSet[i];
            if (theKey != null) {
                evID = ((Integer)theKey.getData()).intValue();
                int j = 0;
                while (j < numelems) {
                    if (evID == eventIdArray[j]) {
                        setMatched = true;
                        break;
                    }
                    j++;
                }
                // The flag is cleared after each matched key, so a match on one key does not carry
                // over to the next.
                if (setMatched) {
                    if (maskType == SK_UNMASK) {
                        bitSet = bitSet | (1 << i);
                    }
                    setMatched = false;
                }
                else {
                    if (maskType == SK_MASK) {
                        bitSet = bitSet | (1 << i);
                    }
                }
            }
        }

        return bitSet;
    }

    /**
     * Counts non-null ids among the first MAX_SK_PER_SET entries, or 0 for a null array; a
     * non-null array shorter than that makes the loop run past its end.
     */
    private int numKeyDefsInSet(String[] keySet) {
        int numDefs = 0;
        if(keySet == null) {
            return numDefs;
        }
        for(int i=0; i < MAX_SK_PER_SET; i++) {
            if(keySet[i] != null) {
                numDefs++;
            }
        }
        return numDefs;
    }

    // Stores the current softkey version stamp in the device settings.
    //
    public void setCurrSkVer(String verStamp) {
        // The stamp is written and committed only when the property exists; otherwise the call
        // does nothing.
        StringProperty skVerProp = (StringProperty) SystemManager.getPropertyManager()
                .getProperty("device.settings.config.sipprofile.softkeys.verstamp");
        if (skVerProp != null) {
            skVerProp.setValue(verStamp);
            skVerProp.commit();
        }
    }

    // Parses the given softkey file into destSet (keysets by state name) and destDefs
    // (key definitions). Returns 0 on success, -1 on failure.
    //
    private int processFile(String filename, Hashtable destSet, Feature[] destDefs) {

        // get the download set info into array of strings in its set
        // also check whether there is a valid feature(build an empty keyset as well)
        //
        boolean validSetExists = false;
        // Stays 0 unless the parsed object has the wrong type, so success is decided by the early
        // returns below.
        int retVal = 0;

        Hashtable newSet = new Hashtable();

        // A null document means the file was missing or failed to parse; both give -1 without
        // touching destSet or destDefs.
        XmlDocument doc = parseFile(filename);
        if(doc == null) {
            return -1;
        }

        // The exact class is compared, so only a NewXmlSoftKeyCfgObject, and not a subclass of it,
        // is accepted.
        if(doc.getClass() == NewXmlSoftKeyCfgObject.class) {
            NewXmlSoftKeyCfgObject skCfg = (NewXmlSoftKeyCfgObject)doc;
            XmlTypeSoftKeyElement sks = skCfg.getTypeSoftKey();
            if (SipCcLogger.isLoggable(LogLevel.DEBUG_LEVEL)) {
                SipCcLogger.logSink.debug(getClass().getName(), " ", "processFile():" +
                    "numdefs=" + sks.getSoftKeyDefCount() +
                    " numsets=" + skCfg.getSoftKeySetsCount() +
                    " skverstamp=" + skCfg.getVersionStamp());
            }
            // The version stamp is stored before any definition is checked, so it is updated even
            // when the file is then rejected.
            setCurrSkVer(skCfg.getVersionStamp());

            Iterator it = sks.getSoftKeyDefIter();

            int setNum = 0;
            while(it.hasNext()) {
                // setNum is incremented before it is used as an index, so the first definition
                // goes to destDefs[1], slot 0 is never written, and at most length - 1 definitions
                // are kept.
                setNum++;
                NewXmlSoftKeyDef skDef = (NewXmlSoftKeyDef)it.next();
                int evID = skDef.getEventId();
                String newName = null;

                // The tag's high byte picks the label lookup. If it is 0x1e00, the low byte is
                // used as the string index as it stands; otherwise the index is 100 plus the low
                // byte. For example, tag 0x0003 looks up index 102.
                int high = skDef.getTag() & 0xff00;
                int low = skDef.getTag() & 0xffff & 0xff;
                if(high == 0x1e00) {
                    newName = LocalizedStrings.getString(
                                                              low);
                }
                else {
                    newName = LocalizedStrings.getString(
                                                  101 + low - 1);
                }

                int helpID = skDef.getHelpId();
                String keyId = skDef.getKeyId();

                // Event 100 always replaces the label chosen from the tag.
                if (evID == 100) {
                    newName = LocalizedStrings.getString(581);
                }

                if (SipCcLogger.isLoggable(LogLevel.DEBUG_LEVEL)) {
                    SipCcLogger.logSink.debug(getClass().getName(), " ",
                                             "eventID=" + evID +
                                             "label=" + newName +
                                             "helpID=" + helpID +
                                             "keyID=" + keyId +
                                             "tag=" + skDef.getTag());
                }

                // Definitions past the array end are only logged and skipped; counting still goes
                // on, so later keysets may name ids that were never registered.
                if (setNum >= destDefs.length) {
                    SipCcLogger.logSink.warn(getClass().getName(), " ",
                                             "processFile(): ignoring sk def beyond max defs, evID=" + evID +
                                             "keyID=" + keyId );
                    continue;
                }

                // Unknown event ids give null and are skipped with a warning; one known id is
                // enough to treat the file as valid.
                CallFeature feature = getFeature(evID);
                if (feature != null) {
                    validSetExists = true;
                    feature.setData(new Integer(evID));
                    feature.setLabel(newName);
                    feature.setHelpIndex(helpID);
                    //
                    // WARNING: we are re-using the line index field
                    // for keeping the help app ID
                    //
                    int appId = ((evID & 0xffff0000) >> 16);
                    // appId is the upper 16 bits of the event id. For example, 0x00030005 gives 3,
                    // and any id below 65536 gives 0. The same value fills both the index and the
                    // help app id.
                    feature.setIndex(appId);
                    feature.setHelpAppId(appId);
                    destDefs[setNum] = feature;
                    // newSet maps keyId to definition for the keyset pass below; if two
                    // definitions share a keyId, the later one wins there, although both stay in
                    // destDefs.
                    newSet.put(keyId,destDefs[setNum]);
                }
                else {
                    SipCcLogger.logSink.warn(getClass().getName(), " ",
                                             "processFile(): ignoring unknown sk def, evID=" + evID +
                                             "keyID=" + keyId );
                }
            }

            // With no usable definition the file is rejected before any keyset is stored, so
            // destSet keeps its earlier content; destDefs is not filled in this case because no
            // event id was recognized.
            if(validSetExists == false || retVal == -1) {
                SipCcLogger.logSink.error(getClass().getName(), " ",
                                         "processFile(): not a single softkey def is valid");
                newSet.clear();
                return -1;
            }

            // now get each state and process it (if a defined state)
            //
            XmlSoftKeySetsElement ks = skCfg.getSoftKeySets();
            Iterator it2 = ks.getSoftKeySetIter();
            // A file with definitions but no keysets is rejected here; destDefs has already been
            // filled by then.
            if(ks.getSoftKeySetsCount() == 0) {
                SipCcLogger.logSink.error(getClass().getName(), " ",
                                         "processFile(): no softkey sets found..");
                newSet.clear();
                return -1;
            }

            // Keysets whose state name getSetName maps replace any earlier entry in destSet;
            // unmapped ones are logged and left out.
            while(it2.hasNext()) {
                int count = 0;
                XmlSoftKeySet keySet = (XmlSoftKeySet)it2.next();
                Iterator almostDone = keySet.getSoftKeyIter();
                int cnt = keySet.getSoftKeyCount();
                // Ids that are not found are skipped without moving count forward, so later keys
                // shift left and the empty tail slots stay null. For example, ids [A, X, B] with X
                // unknown give [A, B, null].
                Feature[] skSet = new Feature[cnt];
                String keyId;
                for (int k = 0; k < cnt; k++) {
                    XmlSoftKey skID =  (XmlSoftKey)almostDone.next();
                    keyId = skID.getKeyId();
                    // The literal ids "Null" and "Undefined" keep an empty slot at their position;
                    // a defined key whose event data is 0 is turned into a null slot in the same
                    // way.
                    if(keyId != null) {
                        Feature feature = (Feature)newSet.get(keyId);
                        if(feature != null) {
                            // check for Null key defition
                            //
                            if (((Integer) feature.getData()).intValue() == 0) {
                              skSet[count++] = null;
                            }
                            else
                              skSet[count++] = feature;
                        }
                        else if(keyId.equals("Null") || keyId.equals("Undefined") ) {
                            skSet[count++] = null;
                        }
                        else {
                            SipCcLogger.logSink.warn(getClass().getName(), " ",
                                                     "processFile():ignoring keyDef:keyID=" + keyId +
                                                     "From Set No=" + setNum);
                        }
                    }
                }
                if (retVal == -1) {
                    SipCcLogger.logSink.error(getClass().getName(), " ",
                                             "processFile():invalid keyID encountered");
                    newSet.clear();
                    return retVal;
                }
                String idStr = null;
                // A keyset with no id gives a null name and falls into the unrecognized branch
                // below.
                if (keySet.getId() != null) {
                    idStr = getSetName(keySet.getId());
                }
                if (idStr != null) {
                    destSet.put(idStr,skSet);

                } else {
                    SipCcLogger.logSink.error(getClass().getName(), " ",
                                             "processFile():ignoring unrecognized state name=" +
                                             keySet.getId() + "In Set No="+ setNum);
                }
            }
            // newSet only served to resolve keyIds while the file was read; the parsed keysets are
            // in destSet.
            newSet.clear();
            return retVal;
        }

        retVal = -1;
        SipCcLogger.logSink.error(getClass().getName(), " ", "processFile():parsed content is not an XmlSoftkeyCfg object");
        newSet.clear();
        return retVal;
    }


    /**
     * Copies the bundled default keyset into the scratch area, parses it into the default stores,
     * and activates the default set only when parsing returns 0.
     */
    void createDefault() {
        int retVal = 0;

        ResourceExtractor re = ResourceExtractor.getInstance();
        // The file must be extracted first, because processFile reads it back through the
        // scratchpad path built on the next line.
        re.extractSharedResource(DEFAULT_KEYSET, "/resources/xml/"+DEFAULT_KEYSET);

        String settingFileName = PathResolver.SCRATCHPAD_PREFIX + DEFAULT_KEYSET;
        retVal = processFile(settingFileName,defaultSets,defaultDefs);

        SipCcLogger.logSink.error(getClass().getName(), " ", "Create Default : DO NOTHING");

        // On failure activeSet is left unchanged, for example still NONE at startup, so no keys
        // are offered until a download succeeds.
        if(retVal == 0) {
            activeSet = SK_SET_DEFAULT;
        }
    }

    // Translate to usual state names of the keysets ... if needed
    //
    private String getSetName(String id) {
        // Matching is exact and case sensitive against the state names used in the XML; any other
        // id is logged and gives null.
        if (id == null) {
            return null;
        }
        if(id.equals("On Hook")) {
            return HOME_SET;
        }
        if(id.equals("Off Hook")) {
            return OFFHOOK_SET;
        }
        if(id.equals("Digits After First")) {
            return DIALING_SET;
        }
        if (id.equals("Ring Out")) {
            return RINGOUT_SET;
        }
        if (id.equals("Connected")) {
            return CONNECTED_SET;
        }
        if (id.equals("Off Hook With Feature")) {
            return OFFHOOK_CONSULT_SET;
        }
        if (id.equals("Connected Transfer")) {
            return CONNECTED_XFER_SET;
        }
        if (id.equals("Connected Conference")) {
            return CONNECTED_CONF_SET;
        }
        if (id.equals("Local Conferenced")) {
            return CONFD_SET;
        }
        if (id.equals("On Hold")) {
            return HOLD_SET;
        }
        if (id.equals("Ring In")) {
            return RINGIN_SET;
        }
        if (id.equals("Remote In Use")) {
            return RIU_SET;
        }
        if (id.equals("Connected No Feature")) {
            return CONNECTEDNOFEAT_SET;
        }
        if(SipCcLogger.isLoggable(LogLevel.INFO_LEVEL)) {
            SipCcLogger.logSink.info(getClass().getName(), " ",
                                     "Unrecognized State name=" + id);
        }
        return null;
    }

    // return the feature (key) which is associated with the particular key event,
    // or null if the event is not supported.
    //
    private CallFeature getFeature(int evID) {
        // The ids listed with a named constant give that constant; the other listed ids each get a
        // new dynamic feature. Id 0 and any unlisted id give null, so processFile never registers
        // them.
        switch (evID) {
        case 0:
            return null;
        case 1:
            return CallFeature.REDIAL;
        case 2:
            return CallFeature.NEW_CALL;
        case 3:
            return CallFeature.HOLD;
        case 4:
            return CallFeature.TRANSFER;
        case 5:
            return CallFeature.CALL_FWD_ALL;
        case 6:
            return CallFeature.CALL_FWD_BUSY;
        case 7:
            return CallFeature.CALL_FWD_NO_ANS;
        case 8:
            return CallFeature.BACKSPACE;
        case 9:
            return CallFeature.END;
        case 10:
            return CallFeature.RESUME;
        case 11:
            return CallFeature.ANSWER;
        case 12:
            return CallFeature.INFO;
        case 13:
            return CallFeature.CONFERENCE;
        case 14:
            return CallFeature.PARK;
        case 15:
            return CallFeature.JOIN;
        case 16:
            return CallFeature.MEET_ME_CONF;
        case 17:
            return CallFeature.PICKUP;
        case 18:
            return CallFeature.GROUP_PICKUP;
        case 19:
            return CallFeature.createDynamic();
        case 20:
            return CallFeature.createDynamic();
        case 21:
            return CallFeature.BARGE;
        case 22:
            return CallFeature.createDynamic();
        case 27:
            return CallFeature.createDynamic();
        case 28:
            return CallFeature.createDynamic();
        case 29:
            return CallFeature.createDynamic();
        case 30:
            return CallFeature.createDynamic();
        case 31:
            return CallFeature.createDynamic();
        case 32:
            return CallFeature.createDynamic();
        case 34:
            return CallFeature.createDynamic();
        case 35:
            return CallFeature.createDynamic();
        case 37:
            return CallFeature.createDynamic();
        case 69:
            return CallFeature.createDynamic();
        case 100:
            return CallFeature.createDynamic();
        case 101:
            return CallFeature.createDynamic();
        case 102:
            return CallFeature.createDynamic();
        case 104:
            return CallFeature.createDynamic();
        case 786497:
            return CallFeature.createDynamic();
        case 786498:
              return CallFeature.createDynamic();
        case 786499:
            return CallFeature.createDynamic();
        case 786500:
            return CallFeature.createDynamic();
        case 786501:
            return CallFeature.createDynamic();
        case 786502:
            return CallFeature.createDynamic();
        default:
            return null;
        }
    }


    /**
     * Cached on first use by parseFile through classForName; the check for null happens at each
     * call.
     */
    static Class softKeyCfgClass;



    /**
     * Returns the parsed document, or null when the resolved file cannot be opened or parsing
     * throws XmlParseException.
     */
    private XmlDocument parseFile(String settingFileName) {
        XmlDocumentParser2 parser = null;
        FileInputStream inputStream = null;
        XmlDocument doc = null;

        // The root element softKeyCfg is bound to the config object class, which is why
        // processFile expects exactly that class back.
        XmlElementDef feature = new XmlElementDef("softKeyCfg",softKeyCfgClass==null?
            (softKeyCfgClass = classForName("ipphone.xml.NewXmlSoftKeyCfgObject")):softKeyCfgClass);
        parser = ItemAdapterFactory.adapt(feature);


        try {
            SipCcLogger.logSink.error(getClass().getName(), " ", "" + settingFileName + PathResolver.resolvePath(settingFileName));
            // The name is resolved through PathResolver, so callers pass scratchpad-style names
            // such as the ones built in createDefault and downloadSoftkeyFile.
            inputStream = new FileInputStream(PathResolver.resolvePath(settingFileName));

            if(inputStream != null) {
                SipCcLogger.logSink.info(getClass().getName(), " ",
                                         "VALID Input SoftKey Cfg file");
                // The parser is reset after a successful parse, and the stream is closed right
                // away and not kept open.
                doc = parser.parse(inputStream, true);
                parser.reset();
                closestream(inputStream);
                inputStream = null;
            }
            else {
                SipCcLogger.logSink.error(getClass().getName(), " ",
                                         "parseFile(): FileInputStream error");
            }
        }
        catch (FileNotFoundException notFoundExc) {
            // A missing file only logs and returns null; no stream was opened, so there is nothing
            // to close.
            SipCcLogger.logSink.error(getClass().getName(), " ",
                                     "parseFile():missing softkey file");
        }
        catch (XmlParseException parseExc) {
            SipCcLogger.logSink.error(getClass().getName(), " ", "parseFile(): SoftKey parse failed");
            // assume it has been partially filled
            //
            closestream(inputStream);
            inputStream = null;
        }
        return doc;
    }

    /**
     * A failure while closing is logged only when CRIT level is loggable, and is never passed to
     * the caller.
     */
    private void closestream(InputStream stream) {
        try {
            stream.close();
        }
        catch(IOException e) {
            //
            // I do not know that this is a critical error (assumes FIN) ...
            // but if the stream is happened to be encoded then we lost the data
            //
            if(SipCcLogger.isLoggable(LogLevel.CRIT_LEVEL)) {
                SipCcLogger.logSink.error(getClass().getName(), "?",
                                         "SoftKey Config File Close exception!");
            }
        }
    }

    /**
     * Holds the class used to look up the TFTP service; the lookup expression fills it on its
     * first run, and later runs reuse it.
     */
    static Class tftpClientClass;

    /**
     * There are two ways through. With no softkey file configured, the version is set to "null",
     * the default set is activated and the completion is reported at once. Otherwise the named
     * file is requested over TFTP into localFileName, and the result comes back through
     * tftpListener. If the service lookup gives null, nothing happens.
     */
    void downloadSoftkeyFile() {
        cip.tftp.TftpClient tftp = (cip.tftp.TftpClient)SystemManager.getService(
            tftpClientClass==null?
            (tftpClientClass = classForName("cip.tftp.TftpClient")):
            tftpClientClass).getInterface(
            tftpClientClass==null?
            (tftpClientClass = classForName("cip.tftp.TftpClient")):
            tftpClientClass);
        StringProperty property;

        if (tftp != null) {
            property = (StringProperty)
                SystemManager.getPropertyManager().getProperty("device.settings.config.sipprofile.softkeyfile");
            // A missing property and an empty value are handled the same way: the defaults are
            // used and the download is reported as done.
            if ((property == null) || (property.getValue().equals(""))) {
                if(SipCcLogger.isLoggable(LogLevel.INFO_LEVEL)) {
                    SipCcLogger.logSink.info(getClass().getName(), " ",
                                             "downloadSoftkeyFile(): config file did not specify Sk file name");
                }
                setCurrSkVer("null");
                activeSet = SK_SET_DEFAULT;
                mgmtHandler.softkeyDownloadDone();
            }
            else {
                // The scratch name is created only once, so repeated downloads write to the same
                // local file.
                if (localFileName == null) {
                    localFileName = FileUtil.scratchPath("SK");
                }
                if (SipCcLogger.isLoggable(LogLevel.INFO_LEVEL)) {
                    SipCcLogger.logSink.info(getClass().getName(), " ",
                                             "downloadSoftkeyFile(): askdfile=" +
                                             property.getValue() + " destfile=" +
                                             localFileName);
                }
                // tryAcquire does not block, and its result is not checked; the listener that
                // handles the TFTP reply releases the permit.
                skLock.tryAcquire();
                tftp.requestFileOptional(property.getValue(), localFileName,
                            tftpListener, false);
            }
        }

    }


    // softkey download request uses the message posted to this queue to notify the
    // TFTP request status.
    //

    final void setMessageQueue(QueueManager queueMgr) {
        // The listener is bound to this handler so that it can reach the downloaded stores through
        // the static accessors above.
        SoftkeyDownloadListener listener =
            new SoftkeyDownloadListener(this);
        // The proxy places TFTP responses on the given queue, and the result becomes the
        // registration passed to requestFileOptional; without this call the download request has
        // no listener.
        tftpListener = (TftpRegistration)queueMgr.createProxy(
            new ConfigTftpListener(listener),
            TftpResponseListener.defaultDescriptor);
    }


    // adds a new keyset: a copy of the current DIALING set without backspace.
    //
    private void addNoBkSpKeySet(final Hashtable theReqSet, final Feature[] theDefs) {
         // if it does not have 2 keys a least ... it does not have digitsafterfirst
         //
        Feature[] theDialingSet = (Feature[]) theReqSet.get(DIALING_SET);
        // Missing sets and sets with fewer than two slots are left alone, and no NOBKSP set is
        // added.
        if (theDialingSet == null || theDialingSet.length < 2) {
            return;
        }
        // The copy keeps the DIALING length and positions, and only keys with event 8 become empty
        // slots. For example, events [1, 8, 9] give [1, null, 9].
        Feature[] theNoBkSp = new Feature[theDialingSet.length];
        int offset = 0;
        for (int i=0; i < theDialingSet.length && offset < theNoBkSp.length; i++) {
            if ((theDialingSet[i] != null) && (((Integer) theDialingSet[i].getData()).intValue() == 8)) {
                    theNoBkSp[offset++] = null;
            }
            else {
                theNoBkSp[offset++] = theDialingSet[i];
            }
        }
        theReqSet.put(DIALING_NO_BKSP_SET,theNoBkSp);
    }

    // adds a new keyset: the call preservation set, holding only the end key.
    //
    private void addCallPreservationSet(final Hashtable theReqSet, final Feature[] theDefs) {
        // The result always has two slots: slot 0 stays empty and slot 1 holds the first
        // definition with event 9.
        Feature[] theCallPWSet = new Feature[2];
        theCallPWSet[0] = null;
        // If no definition has event 9, slot 1 stays null and the set is still stored.
        for (int i=0; i < theDefs.length; i++) {
            if ((theDefs[i] != null) && (((Integer) theDefs[i].getData()).intValue() == 9)) {
                theCallPWSet[1] = theDefs[i];
                break;
            }
        }
        theReqSet.put(CALL_PRESERVATION_SET,theCallPWSet);
    }


    /**
     * Compares with Feature.equals and skips null slots; it is used by appendKey and updateFeature
     * to keep a key from being added twice.
     */
    private boolean featureExists(Feature[] set, Feature skID) {
        for (int i=0; i < set.length; i++) {
            if ((set[i] != null) && (set[i].equals(skID))) {
                return true;
            }
        }
        return false;
    }

    // Appends a key feature at the end of a particular keyset
    // It assumes the feature alrady exists
    //
    void appendKey(String setName,
                   int event,
                   int type) {
        Feature[] currSet = null;
        Feature[] definitions = null;
        Feature theFeature = null;
        Hashtable theSet = null;

        // Only the two SET_TYPE values select stores; any other type leaves both null, and the
        // method returns.
        if(type == SET_TYPE_DEFAULT) {
            theSet = defaultSets;
            definitions = defaultDefs;
        }
        if(type == SET_TYPE_DNLD) {
            theSet = dnldSets;
            definitions = dnldDefs;
        }
        if((theSet == null) || (definitions == null)) {
            return;
        }

        // find the feature definition that matches the event
        //
        for(int i=0; i < definitions.length; i++) {
            // The first definition whose event id matches is chosen, and its search runs over the
            // definitions array, not over the keyset.
            if(definitions[i] != null) {
                if(((Integer) definitions[i].getData()).intValue() == event) {
                    theFeature = definitions[i];
                    break;
                }
            }
        }

        // invalid button ... ignore it
        //
        if(theFeature == null) {
            if(SipCcLogger.isLoggable(LogLevel.DEBUG_LEVEL)) {
               SipCcLogger.logSink.debug(getClass().getName(), " ",
                                         "appendKey(): did not find feature set=" + setName + " featureevent=" + event);
            }
            return;
        }

        // remove, and not get, is used, so the set is out of the table until it is put back; a
        // missing set returns with nothing to restore.
        currSet = (Feature[]) theSet.remove(setName);
        if(currSet == null) {
            if(SipCcLogger.isLoggable(LogLevel.DEBUG_LEVEL)) {
                SipCcLogger.logSink.debug(getClass().getName(), " ",
                                         "appendKey(): set does not exist to append set=" + setName);
             }
            return;
        }

        // if the thing exists already ... bail-out
        //
        if(featureExists(currSet,theFeature)) {
            // The unchanged array is put back, so a duplicate key leaves the set as it was.
            theSet.put(setName,currSet);
            return;
        }
        // The new array is one slot longer, with the key in the last position. For example, [A,
        // null] becomes [A, null, F].
        Feature[] newSet = new Feature[currSet.length + 1];
        System.arraycopy(currSet, 0, newSet, 0, currSet.length);
        newSet[newSet.length-1] = theFeature;
        theSet.put(setName,newSet);
        if(SipCcLogger.isLoggable(LogLevel.DEBUG_LEVEL)) {
            SipCcLogger.logSink.debug(getClass().getName(), " ",
                                     "appendKey(): success set=" + setName);
        }
    }


    /**
     * With appendOrDelete true, target is added at the end unless it is already present. With
     * false, slots equal to target are removed, and the other keys and empty slots keep their
     * order.
     */
    void updateFeature(String setName,
                       Feature target,
                       int type,
                       boolean appendOrDelete) {
        Feature[] currSet = null;
        Feature[] definitions = null;
        Feature[] temp = null;
        int offset = 0;
        Hashtable theSet = null;

        // The type is resolved as in appendKey; any other value changes nothing.
        if(type == SET_TYPE_DEFAULT) {
            theSet = defaultSets;
            definitions = defaultDefs;
        }
        if(type == SET_TYPE_DNLD) {
            theSet = dnldSets;
            definitions = dnldDefs;
        }
        if((theSet == null) || (definitions == null)) {
            return;
        }
        // As in appendKey, the set is taken out of the table and put back on every path except
        // when it is missing.
        currSet = (Feature[]) theSet.remove(setName);
        if(currSet == null) {
            if(SipCcLogger.isLoggable(LogLevel.DEBUG_LEVEL)) {
                SipCcLogger.logSink.debug(getClass().getName(), " ",
                                         "updateFeature(): set does not exist=" + setName);
             }
            return;
        }
        // Unlike appendKey, target is used as given and is not looked up among the definitions by
        // event.
        if(appendOrDelete) {
            if(featureExists(currSet,target)) {
                temp = currSet;
            }
            else {
                temp = new Feature[currSet.length + 1];
                for(int i=0; i < currSet.length; i++) {
                    temp[i] = currSet[i];
                }
                temp[currSet.length] = target;
            }
        }
        else {
            // The new array is one shorter, and the copy stops once it is full. For example, [A,
            // B, null] without B gives [A, null].
            if(featureExists(currSet,target)) {
                temp = new Feature[currSet.length - 1];
                for(int i=0; i < currSet.length  && offset < temp.length; i++) {
                    if(currSet[i] == null) {
                        temp[offset++] = currSet[i];
                    }
                    else if(!currSet[i].equals(target)) {
                        temp[offset++] = currSet[i];
                    }
                }
            }
            else {
                temp = currSet;
            }
        }
        // Whichever array came out, whether a new one or the original, it goes back under the same
        // name.
        theSet.put(setName,temp);
        if(SipCcLogger.isLoggable(LogLevel.DEBUG_LEVEL)) {
            SipCcLogger.logSink.debug(getClass().getName(), " ",
                                     "updateFeature(): success set=" + setName);
        }
    }

    /**
     * Turns the checked ClassNotFoundException into NoClassDefFoundError, so the static class
     * fields can be filled inside expressions without a try block.
     */
    static Class classForName(String paramString)
    {
        try {
            return Class.forName(paramString);
        } catch (ClassNotFoundException localClassNotFoundException) {
            throw new NoClassDefFoundError(localClassNotFoundException.getMessage());
        }
    }
}
