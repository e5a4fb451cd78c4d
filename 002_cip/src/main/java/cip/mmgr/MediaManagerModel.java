/*
 * Keeps the phone's media state (audio path, volumes, mute, ringer, side tone and streaming
 * channels) and turns requests into calls on the native MediaTermination layer and into
 * byte-reversed binary messages for the DSP. activateModel must run before the request methods: it
 * adds the media resources, registers the interface dispatchers on the media manager's queue and
 * on a second low-priority queue, and creates the properties and listeners; deactivateModel undoes
 * each step. Hook switch, key and feature input becomes numbered events for the state machine in
 * mediaMgrSm. The package-private helpers and the static accessors at the end give other classes
 * of the package access to this model's private state. Stream opens and closes are recorded in the
 * ingressChannels and egressChannels tables and reported to the IMediaManagerListener subscribers
 * kept by lsnrMgr.
 */
package cip.mmgr;

import app.KeyActionType;
import app.AppEntry;
import cip.app.Feature;
import app.FeatureListener;
import cip.app.KeyEvent;
import app.SelectableItem;
import app.FeatureMessageSink;
import cip.app.SoftkeyManager;
import app.TaskBarModel;
import cip.callagent.CallDirection;
import cip.callagent.CallState;
import cip.callagent.CallHandle;
import cip.comp.AbstractModel;
import app.io.NetUtil;
import app.io.PathResolver;
import app.io.SafeFileWriter;
import cip.l10n.TonesProperty;
import cip.logger.LogLevel;
import cip.props.BooleanProperty;
import cip.props.IPropertyListener;
import cip.props.IntegerProperty;
import cip.props.Property;
import cip.props.PropertyException;
import cip.props.PropertyHelper;
import cip.props.PropertyManagerServices;
import cip.props.StringProperty;
import cip.push.KeyBinding;
import cip.push.XmlDocumentListener;
import cip.push.UriEntry;
import cip.push.ReloadListener;
import cip.push.UriRegistry;
import cip.push.XmlPushHandler;
import cip.setg.LineRingProperty;
import cip.setg.RecordingToneProperty;
import cip.setg.RingFile;
import cip.setg.RingListProperty;
import cip.setg.WideBandAdminHandsetProperty;
import cip.system.ReservationListener;
import cip.system.ListenerManager;
import cip.system.InterfaceProvider;
import cip.system.Reservation;
import cip.system.QueueManager;
import cip.system.Proxy;
import cip.system.TimerListenerProxy;
import cip.system.ServiceInterface;
import cip.system.Listener;
import cip.system.TimerListenerSink;
import cip.system.SystemManager;
import cip.system.SystemResource;
import cip.system.Timer;
import cip.system.TimerListener;
import cip.text.ByteSwap;
import cip.util.ResourceExtractor;
import cip.vieo.VieoService;
import cip.vieo.VieoDispatcher;
import cip.vieo.VieoManager;
import ipphone.xml.XmlWritable;
import cip.xsi.NotifyUri;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Implements every media interface itself, yet getInterface hands callers the dispatcher proxies
 * that activateModel registers on the two queues, not this object; featureChanged receives the
 * feature callbacks, and toXml writes the media state through MediaInfoWriter.
 */
class MediaManagerModel extends AbstractModel implements FeatureListener,
                                                          IMediaManager,
                                                          IMediaManagerMultiMedia,
                                                          IMediaManagerPrivate,
                                                          IMediaManagerStreaming,
                                                          IMediaManagerUserInput,
                                                          MediaManagerModelInformation,
                                                          InterfaceProvider,
                                                          VieoManager,
                                                          XmlWritable
{

  private static final int SAVE_FEATURE_ID = 1;

  // LED states
  private static final int LED_OFF = 0;
  private static final int LED_ON = 1;

  /**
   * The hook switch values are copied to plain ints once so hookSwitchState, flashHookState and
   * isOnHook can compare with ==; hookSwitch itself compares the incoming activity with
   * HookSwitchFeature.*.intValue().
   */
  private static final int ON_HOOK = HookSwitchFeature.ON_HOOK.getValue();
  private static final int OFF_HOOK = HookSwitchFeature.OFF_HOOK.getValue();

  // Volume Slider states
  private static final int VS_IDLE = -1;
  /**
   * VS_DISPLAY_ONLY shares the value -1 with VS_IDLE, so a test against either matches the same
   * state; the save branch of featureChanged runs only for VS_DISPLAY_SAVE_PROMPT (0) or
   * VS_DISPLAY_SAVE_RESULT (1).
   */
  private static final int VS_DISPLAY_ONLY = VS_IDLE;
  /**
   * handleVolumeTimer walks these states on successive timer expiries: 0 shows the save prompt and
   * moves to 1, and 1 shows the result notice and returns to -1.
   */
  private static final int VS_DISPLAY_SAVE_PROMPT = 0;
  private static final int VS_DISPLAY_SAVE_RESULT = 1;

  // Volume Slider timeouts
  private static final int VS_DISPLAY_SAVE_PROMPT_TIMEOUT = 2000;
  private static final int VS_DISPLAY_SAVE_RESULT_TIMEOUT = 2000;

  /**
   * These timeouts are passed unchanged to mediaManager.startTimer or to the task bar as a display
   * time; VOLUME_DISPLAY_TIMEOUT is started whenever setAudioPath selects the handset or the
   * headset, and MUTE_PROMPT_TIMEOUT goes with the mute notices of setMuteState.
   */
  private static final int VOLUME_DISPLAY_TIMEOUT = 3000;
  private static final int VOLUME_RINGER_DISPLAY_TIMEOUT = 4000;
  private static final int MUTE_PROMPT_TIMEOUT = 2000;

  /**
   * The owning application: it supplies the queue manager, the single display timer behind
   * setDisplayTimeout and resetMedia, the error texts for throwLastError, the capability table and
   * the headset and speaker features that mediaFeaturesAvailable enables or disables.
   */
  private MediaManager mediaManager;
  private IPropertyListener propertyListener;
  private PropertyManagerServices propertyServices;

  /**
   * dynamicFeatures gets its one SelectableItem lazily in setCallFeatures(false) and keeps it;
   * noFeatures keeps its only slot null and is passed to hide the call features.
   */
  private Feature[] dynamicFeatures = new Feature[1];
  private final Feature[] noFeatures = new Feature[1];

  /**
   * Set by the constructor, so getInstance returns the most recently built model, or null before
   * any is built.
   */
  private static XmlWritable myXmlFramer;

  /**
   * hookSwitchState changes only for real on-hook and off-hook reports in hookSwitch; a flash
   * leaves it alone and drives flashHookState instead.
   */
  int hookSwitchState = ON_HOOK;
  /**
   * The headset hook state that toggleHeadsetHookswitch flips; hookSwitch also sets it on-hook and
   * then off-hook around the two events of a flash.
   */
  private int flashHookState = ON_HOOK;
  private int pendingState = 0;

  /**
   * The requested mute state: setMute writes it only while hasActiveStream is true, and
   * startSideTone clears it when mute is not locked; restoreAudioState re-sends the DSP mute
   * message from this field, not from muteFeature.
   */
  boolean muted = false;
  /**
   * Written by startCall and endCall and read through isCallActive; nothing else in this class
   * changes it.
   */
  private boolean callActive = false;
  /**
   * Notification URIs of pushed streams, set through setTxStreamId and setRxStreamId; an empty
   * string means none. releaseStreams sends the stopped events to them and clears them, while
   * closeChannels clears them without any event.
   */
  private String sendUri = "";
  private String receiveUri = "";

  /**
   * Open flags of the pushed and hoot-and-holler streams; together with sideTone they decide
   * isStreamPending, hasActiveStream and the servicesStreamFeature state computed by
   * updateServicesStream.
   */
  private boolean ingressChannelOpen = false;
  private boolean egressChannelOpen = false;
  private boolean hootIngressOpen = false;
  private boolean hootEgressOpen = false;
  boolean sideTone = false;

  /**
   * When false, setSoftkeyBarVisible does nothing, so the volume save softkey is neither shown nor
   * hidden; mediaFeaturesAvailable sets it false when the settingsrestriction property is 0.
   */
  boolean settingsAllowed = true;
  /**
   * Starts true and is read from device.settings.fullpowermode in activateModel; the constructor
   * runs before that, so its ring path choice sees true. When false, the speaker case of
   * setAudioPath ignores the speaker and mic path properties.
   */
  private boolean fullPowerMode = true;

  /**
   * The request now ringing, or null; startRinger completes any previous request before storing a
   * new one, and stopRinger, cancelRinger and onRingerPreempted release it and set the field to
   * null.
   */
  MediaRingerRequest ringerRequest;
  /**
   * Set only for a flash-mode request (mode 5, category 2) in startRinger; cancelRinger completes
   * it.
   */
  private MediaRingerRequest pendingRingerRequest;

  private int defaultRingerIndex = 0;
  private String defaultRingerName = "";
  private MediaRingerRequest defaultRingerRequest;

  /**
   * Maximum slider positions per device from MediaTermination.getVolumeSteps; the constructor
   * turns a failed query (-1 or lower) into 0, which leaves a slider range of 0 to 0.
   */
  int handsetVolumeSteps, headsetVolumeSteps, speakerVolumeSteps, ringerVolumeSteps;
  /**
   * Master volumes are the stored levels held in the volumelevel properties; the current levels
   * below are what changes during a call, and resetVolumeSettings2 copies the masters back into
   * them. The ringer has no master copy: ringerVolume is read from its property directly.
   */
  int masterHandsetVolume, masterHeadsetVolume, masterSpeakerVolume;
  int handsetVolume, headsetVolume, speakerVolume, ringerVolume;

  /**
   * One of the VS_ values; changed by handleVolumeTimer, the save branch of featureChanged,
   * stopVolumeAdjust and _access$88.
   */
  private int volumeDisplayState = VS_IDLE;

  /**
   * URI bindings created in activateModel for the schemes PlayInternal:, Play:, RTPRx:, RTPTx:,
   * RTPMRx: and RTPMTx:, and set to null in deactivateModel.
   */
  private KeyBinding playInternalUri;
  private KeyBinding playUri;
  private KeyBinding rtpRxUri;
  private KeyBinding rtpTxUri;
  private KeyBinding rtpMultiRxUri;
  private KeyBinding rtpMultiTxUri;

  /**
   * Button and device reservations made by createReservations, all with reservationListener and
   * the argument 31, made active in activateModel and released in deactivateModel.
   */
  private Reservation headsetReservation,
                        speakerReservation,
                        muteReservation,
                        cameraReservation,
                        brightReservation,
                        zoomReservation,
                        panReservation,
                        volumeUpReservation,
                        volumeDownReservation;
  /**
   * Resources this model adds to SystemManager in activateModel and removes in deactivateModel;
   * other components reserve them by name.
   */
  private SystemResource streamingResource,
                         ringerResource,
                         toneResource,
                         dtmfResource;

  /**
   * Reservation on mediamanager.ringer.resource with ringerListener and the argument 30;
   * stopVolumeAdjust and startSideTone make it inactive.
   */
  Reservation ringerReservation;

  /**
   * Only this instance is passed to freeRinger in deactivateModel; the Play: and PlayInternal:
   * bindings each get their own listener instance.
   */
  private MediaManagerModel$PlayUriListener playUriListener;

  /**
   * audioPathFeature's state is the current path: HANDSET_STATE, HEADSET_STATE, SPEAKER_STATE,
   * EXT_SPEAKER_STATE, or 0 after setAudioPath(7).
   */
  final Feature audioPathFeature = new AudioPathFeature("", false, 0, null);
  /**
   * Its state is recomputed by updateServicesStream, which closeChannels, releaseStreams and the
   * media feature callbacks call.
   */
  private final Feature servicesStreamFeature = new ServicesStreamFeature("", false, 0, null);
  /**
   * Supplied by setCameraFeature, setMuteFeature, setSpeakerFeature and setHeadsetFeature; they
   * are null until then, and isMuteOn, isHeadsetOn, isSpeakerOn and setMuteState read them.
   */
  InputFeature cameraFeature, muteFeature, speakerFeature, headsetFeature;
  /**
   * setAudioPath resets its range to 0..steps with the current level of the newly chosen device.
   */
  final SliderFeature sliderFeature = new SliderFeature("", false, 0, null);
  /** The state machine's ($14) name for the volume slider, which also times the volume display. */
  final SliderFeature uiTimer = sliderFeature;

  /**
   * Default listeners created in activateModel and exposed through _access$39, _access$41,
   * _access$43 and _access$45; the registered fields further down hold the ones callers add.
   */
  private IMediaCameraListener cameraListener;
  private IMediaBrightListener brightListener;
  private IMediaZoomListener zoomListener;
  private IMediaPanListener panListener;

  /**
   * notifier is looked up from SystemManager on the first scheduleNotification;
   * pendingNotification is the entry last queued.
   */
  private AppEntry pendingNotification;
  private TaskBarModel notifier = null;

  /**
   * egressChannel is the first egress channel index opened while none was tracked, -1 when none;
   * restoreAudioState and getEgressChannel treat -1 as not transmitting.
   */
  private int egressChannel = -1;
  private int ingressChannel = -1;
  /**
   * Set together with egressChannel and ingressChannel but reset to 0 rather than -1 by
   * closeChannels, so getActiveGroupId returns 0 both for channel 0 and for no channel.
   */
  private int egressChannelIndex = 0;
  private int ingressChannelIndex = 0;
  /**
   * -1 means no channel is pending; isRxStarting and isTxStarting both test this one field.
   */
  private short pendingAudioChannelID = -1;
  /** The volume (0 to 100) a pushed stream asked for, -1 when none. */
  private short pushVolume = -1;

  /**
   * A FeatureListener proxy created in activateModel over a FeatureMessageSink for this model,
   * handed out by getServiceProxy.
   */
  private FeatureListener serviceProxy;
  /**
   * An error code set here instead of by MediaTermination (-20 for a channel index outside 0..3);
   * throwLastError reports it in place of MediaTermination.getLastError and resets it to 0.
   */
  private int pendingError = 0;

  /**
   * Holds the one softkey item built in activateModel; setSoftkeyBarVisible(true) shows this
   * array.
   */
  private final Feature[] softkeyBarFeatures = new Feature[1];
  private SelectableItem activateFeature;

  private SoftkeyManager softkeyBar;

  /**
   * Size of both channel tables; the record methods reject indexes outside 0..4 and the clear
   * methods search only these slots.
   */
  public static final int NUM_OF_CHANNELS = 5;

  /**
   * A slot is created on first use and reused; isOpen false marks it closed while keeping its last
   * device, stream and direction.
   */
  private ChannelInfo[] ingressChannels = new ChannelInfo[NUM_OF_CHANNELS];
  private ChannelInfo[] egressChannels = new ChannelInfo[NUM_OF_CHANNELS];

  BooleanProperty headsetStateProperty;
  BooleanProperty speakerActiveProperty;
  /**
   * Null until createProperties, which falls back to a new BooleanProperty(false) when the vendor
   * property is missing, so updateServicesStream and the media feature callbacks find an object
   * after that.
   */
  private BooleanProperty videoEnableProperty =  null;
  private BooleanProperty ringerActiveProperty;

  /**
   * Built in activateModel: the RingerFlashTimerListener is wrapped in a sink and a proxy on the
   * media manager's queue, so the timer's ticks arrive through that queue. startRinger starts it
   * for flash-mode requests; stopRinger and deactivateModel cancel it.
   */
  private Timer ringerFlashTimer = null;
  private TimerListenerSink ringerFlashHandler = null;
  private TimerListenerProxy ringerQueue = null;
  /**
   * Set by setMute from its lock argument (false locks) and cleared by mediaFeaturesUnavailable;
   * while true, startSideTone does not unmute.
   */
  boolean muteLocked = false;

  private ReservationListener ringerListener = new MediaManagerModel$RingerReservationListener(this);

  /**
   * Routing settings read by setAudioPath and startTone; a speaker path value of 1 selects
   * SPEAKER_STATE and any other value EXT_SPEAKER_STATE. A ringer path value of 3 selects ring
   * path 1 in the constructor.
   */
  private AudioPathProperty speakerPathProperty;
  private AudioPathProperty micPathProperty;
  private AudioPathProperty ringerPathProperty;

  /**
   * Set by setHookSwitchFeature; toggleHeadsetHookswitch triggers them, so they must be set before
   * a headset hook toggle arrives.
   */
  HookSwitchFeature onHookFeature;
  HookSwitchFeature offHookFeature;

  // State kept by the media state table (MediaManagerModel$StateMachine).
  boolean resumeHandsetMuted;
  boolean handsetMutedByButton;
  /**
   * audioCAPsPresent is set by getMediaCapabilities: true only when MediaTermination reports more
   * than zero capabilities.
   */
  boolean audioCAPsPresent;
  boolean speakerConnected;
  boolean volumeAdjusted;
  boolean volumeSaved;
  boolean volumeChanged;
  boolean timeOut;
  int hookSwitchFlag = 7;
  /** The handset's own hook switch (hookSwitch), whichever path holds the call. */
  boolean handsetOffHook;
  int speakerState;
  int ringTimer;
  int digitSnd = -1;
  short regionCallControl = -1;
  /**
   * Created in activateModel; four media interfaces and the vieo dispatcher are registered on it,
   * while the user input dispatcher goes on the media manager's own queue. All are released and
   * the queue disposed in deactivateModel.
   */
  private QueueManager lowPriorityQueue;
  private VieoManager vieoProvider;
  private IMediaManager mediaManagerInterface;
  private IMediaManagerMultiMedia multiMediaInterface;
  protected IMediaManagerPrivate privateInterface;
  private IMediaManagerStreaming streamingInterface;
  private IMediaManagerUserInput userInputInterface;

  /**
   * The default recording tone duration last seen (the first cadence entry of the recording tone);
   * updateDefaultRecToneDuration compares against it to notice a new tone table.
   */
  private int recToneDuration;

  /**
   * Keyed by the IMediaManagerListener class; subscribeMediaNotifs and unsubscribeMediaNotifs
   * change it, and each notification loop in this class skips null entries.
   */
  private final ListenerManager lsnrMgr =
        new ListenerManager(mediaManagerListenerClass== null ? (mediaManagerListenerClass =
        loadClassByName( "cip.mmgr.IMediaManagerListener")) : mediaManagerListenerClass);

  private final ReservationListener reservationListener = new MediaManagerModel$KeyReservationListener(this);
  private final IMediaRingerRequestListener theRingerCompleteListener = new MediaManagerModel$RingerCompleteListener(this);
  /**
   * mediaMgrSm receives the numbered events from the hook switch, feature changes, calls, side
   * tone and timers; its state field (1, 2 or 3) chooses which volume featureChanged saves.
   */
  private final MediaMgrSM mediaMgrSm = new MediaManagerModel$StateMachine(this);

  /**
   * The one VieoService subscriber; subscribeVieoListener keeps the first and ignores others until
   * it is unsubscribed.
   */
  protected VieoService vieoListener;

  /**
   * Message IDs written as the first int of each DSP message, after ByteSwap.reverseBytes.
   */
  public static final int
    CastOpenMultiMediaReceiveChannelMessageID   = 5,
    CastCloseMultiMediaReceiveChannelMessageID  = 7,
    CastStartMultiMediaTransmissionMessageID    = 8,
    CastStopMultiMediaTransmissionMessageID     = 9,
    CastMiscellaneousCommandMessageID           = 10,
    CastFlowControlCommandMessageID             = 11,
    CastCallStateMessageID                      = 13,
    CastCallInfoMessageID                       = 16,
    CastFlowControlNotifyMessageID              = 22,

    // DSP specific messages for streaming, mute and speaker
    CastStreamStopMessageID                     = 66,

    CastMuteStartMessageID        = 67,
    CastMuteStopMessageID         = 68,
    CastSpeakerStartMessageID     = 69,
    CastSpeakerStopMessageID      = 70,
    CastStreamStartMessageWithCodecID         = 71;

  /**
   * One slot per listener type: add replaces the previous listener and remove clears the slot
   * whatever listener is passed.
   */
  private IMediaCameraListener registeredCameraListener;
  private IMediaBrightListener registeredBrightListener;
  private IMediaZoomListener registeredZoomListener;
  private IMediaPanListener registeredPanListener;

  /**
   * getPegs fills pegBuffer from MediaTermination and copies it into pegCounts; both hold 73
   * entries.
   */
  int[] pegCounts = new int[73];
  int[] pegBuffer = new int[73];

  /**
   * Both are set by openMultiMediaEgress; openMultiMediaIngress fills videoCommand only while it
   * is still null.
   */
  protected OpenChannelAckIF openChannelAck;

  protected VideoCommandIF videoCommand =
       null;

  /**
   * Shared by the XmlPushHandlers for the start and the stop media objects.
   */
  private XmlDocumentListener pushListener = new MediaManagerModel$MediaObjectListener(this);

  /**
   * Class objects loaded on first use by the pattern field == null ? (field =
   * loadClassByName(...)) : field; a missing class becomes a NoClassDefFoundError.
   */
  static Class displayServiceClass, mediaManagerClass, mediaManagerListenerClass;
  static Class multiMediaClass, streamingClass, userInputClass, inputFeatureClass;
  static Class mediaFeatureClass, mediaTerminationClass, tftpClass, vieoClass, xmlStartMediaObjectClass, xmlStopMediaObjectClass;

  /**
   * Written, byte-reversed, as the last int of every call info message from sendCallInfo.
   */
  private static final int DSP_LINEID = -1091576147;

  /**
   * Null before activateModel creates the queue.
   */
  protected QueueManager getLowPriorityQueue() {
    return lowPriorityQueue;
  }

  protected boolean isOnHook() {
    return hookSwitchState == ON_HOOK;
  }

  // Re-sends the current mute, speaker and stream state to the DSP.
  protected void restoreAudioState() {
    // Mute is re-sent from the muted field; a mute shown only in muteFeature is not re-sent here.
    if (muted()) {
        sendMuteMessage(true);
    }
    // Both the internal and the external speaker state count as speaker for the DSP speaker
    // message.
    if (audioPathFeature.getState() == AudioPathFeature.SPEAKER_STATE.intValue() ||
        audioPathFeature.getState() == AudioPathFeature.EXT_SPEAKER_STATE.intValue()) {
      sendSpeakerMessage(true);
    }
    // The peg entry at index 27 of the egress channel is passed as the codec ID of the
    // stream-start message; a getPegs failure is traced, and the mute and speaker messages already
    // sent stand.
    if (egressChannel != -1) { // if transmitting
      try {
        sendStreamMessage(true, getPegs(getEgressChannel())[27]);
      }
      catch (MediaManagerException ex) {
        if (TraceDefaults.checkLevel(LogLevel.ERROR))
          TraceDefaults.traceInterface.exception(ex);
      }
    }
  }

  private final boolean muted() {
    return muted;
  }

  /**
   * Reads the feature state, which setMuteState writes; setMuteUI reaches setMuteState without
   * touching the muted field, so isMuteOn and muted() can differ.
   */
  public final boolean isMuteOn() {
    return muteFeature.getState() == InputFeature.STATE_ACTIVE.intValue();
  }

  public final boolean isHeadsetOn() {
    return headsetFeature.getState() == InputFeature.STATE_ACTIVE.intValue();
  }

  public final boolean isSpeakerOn() {
    return speakerFeature.getState() == InputFeature.STATE_ACTIVE.intValue();
  }

  /**
   * Path codes follow getVolumeName: 0 handset, 1 headset, 2 speaker, 7 none; any other code
   * changes nothing but the activeaudiopath property write at the end. Leaving a speaker path
   * sends the DSP speaker-stop message and clears speakeractive, because currentlySpeaker is taken
   * before the feature state changes.
   */
  private void setAudioPath(int audioPath) {
    boolean currentlySpeaker =
        audioPathFeature.getState() == AudioPathFeature.SPEAKER_STATE.intValue() ||
        audioPathFeature.getState() == AudioPathFeature.EXT_SPEAKER_STATE.intValue();

    switch (audioPath) {
      default:
        break;
      case 0: // handset
        if (currentlySpeaker) {
          sendSpeakerMessage(false);
          speakerActiveProperty.setValue(false);
        }
        if (TraceDefaults.checkLevel(LogLevel.DEBUG))
         TraceDefaults.traceInterface.debug(getClass().getName(), "?", "setAudioPath (HANDSET)");
        // The slider is rebuilt for the new device: for example with 8 handset steps and a handset
        // level of 5 it spans 0..8 at 5, and the volume display timer restarts.
        sliderFeature.setRange(0, handsetVolumeSteps, handsetVolume);
        setDisplayTimeout(VOLUME_DISPLAY_TIMEOUT);
        audioPathFeature.setState(AudioPathFeature.HANDSET_STATE.intValue());
        AudioPath.setAudioPath(audioPath, handsetVolume, isOnHook());
        break;
      case 1: // headset
        if (currentlySpeaker) {
          sendSpeakerMessage(false);
          speakerActiveProperty.setValue(false);
        }
        if (TraceDefaults.checkLevel(LogLevel.DEBUG))
          TraceDefaults.traceInterface.debug(getClass().getName(), "?", "setAudioPath (HEADSET)");
        sliderFeature.setRange(0, headsetVolumeSteps, headsetVolume);
        setDisplayTimeout(VOLUME_DISPLAY_TIMEOUT);
        audioPathFeature.setState(AudioPathFeature.HEADSET_STATE.intValue());
        AudioPath.setAudioPath(audioPath, headsetVolume, isOnHook());
        break;
      case 2: // speaker
        if (TraceDefaults.checkLevel(LogLevel.DEBUG))
          TraceDefaults.traceInterface.debug(getClass().getName(), "?", "setAudioPath (SPEAKER)");

        // The speaker-start message and the speakeractive property are set before the power check,
        // so both the low-power and the normal branch get them.
        sendSpeakerMessage(true);
        speakerActiveProperty.setValue(true);

        // In low-power mode code 2 is used whatever the path properties say, and the return skips
        // the activeaudiopath property write at the end of the method.
        if (!fullPowerMode) {
            if (TraceDefaults.checkLevel(LogLevel.DEBUG))
                TraceDefaults.traceInterface.debug(getClass().getName(), "?", "low power mode - overriding settings");
            audioPathFeature.setState(AudioPathFeature.SPEAKER_STATE.intValue());
            AudioPath.setAudioPath(audioPath, speakerVolume, isOnHook());
            return;
        }

        // The routing code comes from the two path properties: speaker 1 with mic 1 gives 2,
        // speaker 1 with another mic value gives 4, another speaker value with mic 1 gives 5, and
        // neither gives 6, the codes getVolumeName labels ALLMIC_INTSPKR, INTMIC_EXTSPKR and
        // ALLMIC_EXTSPKR.
        if (speakerPathProperty.getValue() == 1) {
            audioPathFeature.setState(AudioPathFeature.SPEAKER_STATE.intValue());
            if (micPathProperty.getValue() == 1) {
                   AudioPath.setAudioPath(audioPath, speakerVolume, isOnHook());
            }
            else {
                   AudioPath.setAudioPath(4, speakerVolume, isOnHook());
            }
        }
        else {
            audioPathFeature.setState(AudioPathFeature.EXT_SPEAKER_STATE.intValue());
            if (micPathProperty.getValue() == 1) {
                   AudioPath.setAudioPath(5, speakerVolume, isOnHook());
            }
            else {
                   AudioPath.setAudioPath(6, speakerVolume, isOnHook());
            }
        }
        break;
      // No path: MediaTermination gets code 7 with volume -1, the feature state becomes 0, and the
      // current volumes fall back to the masters without being written to MediaTermination.
      case 7: // none
        if (currentlySpeaker) {
          sendSpeakerMessage(false);
          speakerActiveProperty.setValue(false);
        }
        if (TraceDefaults.checkLevel(LogLevel.DEBUG))
          TraceDefaults.traceInterface.debug(getClass().getName(), "?", "setAudioPath (NONE)");
        AudioPath.setAudioPath(7, -1, isOnHook());
        audioPathFeature.setState(0);
        resetVolumeSettings2(true);
        break;
    }
    // The activeaudiopath property mirrors the feature state; before activateModel
    // propertyServices is null and setIntProperty does nothing.
    setIntProperty("device.settings.mediamanager.activeaudiopath", audioPathFeature.getState(), false);
  }

  /**
   * Runs before activateModel: propertyServices, the master volumes and fullPowerMode still hold
   * their initial values, so setAudioPath(7) copies master levels of 0 into the current levels and
   * skips the property write.
   */
  public MediaManagerModel(Feature mediaManagerFeature, MediaManager app) {
    super("MediaManager", mediaManagerFeature);

    myXmlFramer = this;

    // Looked up once here; setAudioPath and the ring path choice below read them.
    speakerActiveProperty = (BooleanProperty)SystemManager.getPropertyServices().getProperty(
      "device.mediamanager.speakeractive");

    speakerPathProperty = (AudioPathProperty)SystemManager.getPropertyServices().getProperty(
      "device.settings.mediamanager.audiopath.speaker");
    micPathProperty = (AudioPathProperty)SystemManager.getPropertyServices().getProperty(
      "device.settings.mediamanager.audiopath.mic");
    ringerPathProperty = (AudioPathProperty)SystemManager.getPropertyServices().getProperty(
      "device.settings.mediamanager.audiopath.ringer");

    mediaManager = app;

    // Device indexes 0 to 3 are handset, headset, speaker and ringer, the same codes getVolumeName
    // and setAudioPath use.
    handsetVolumeSteps = MediaTermination.getVolumeSteps(0);
    headsetVolumeSteps = MediaTermination.getVolumeSteps(1);
    speakerVolumeSteps = MediaTermination.getVolumeSteps(2);
    ringerVolumeSteps = MediaTermination.getVolumeSteps(3);

    // A failed query (-1 or lower) becomes 0 steps so the slider range stays non-negative; the
    // error is only traced.
    if (handsetVolumeSteps <= -1) {
      if (TraceDefaults.checkLevel(LogLevel.DEBUG))
        TraceDefaults.traceInterface.debug(getClass().getName(), "?", "getVolumeSteps( HANDSET ) function call failed, error = " + MediaTermination.getLastError());
      handsetVolumeSteps = 0;
    }
    if (headsetVolumeSteps <= -1) {
      if (TraceDefaults.checkLevel(LogLevel.DEBUG))
        TraceDefaults.traceInterface.debug(getClass().getName(), "?", "getVolumeSteps( HEADSET ) function call failed, error = " + MediaTermination.getLastError());
      headsetVolumeSteps = 0;
    }
    if (speakerVolumeSteps <= -1) {
      if (TraceDefaults.checkLevel(LogLevel.DEBUG))
        TraceDefaults.traceInterface.debug(getClass().getName(), "?", "getVolumeSteps( SPEAKER ) function call failed, error = " + MediaTermination.getLastError());
      speakerVolumeSteps = 0;
    }
    if (ringerVolumeSteps <= -1) {
      if (TraceDefaults.checkLevel(LogLevel.DEBUG))
        TraceDefaults.traceInterface.debug(getClass().getName(), "?", "getVolumeSteps( RINGER ) function call failed, error = " + MediaTermination.getLastError());
      ringerVolumeSteps = 0;
    }

    setAudioPath(7);

    // Ring path 1 only when the ringer path property is 3 and full power is on; fullPowerMode
    // still holds its initial true here.
    if ( (ringerPathProperty.getValue() == 3) && (fullPowerMode == true) ) {
        MediaTermination.setRingPath(1);
    }
    else {
        MediaTermination.setRingPath(0);
    }
  }

  /**
   * The task bar service is fetched on first use and kept; each call queues a new AppEntry and
   * remembers it in pendingNotification.
   */
  void scheduleNotification(String msg, long displayTime, int type) {
    if (notifier == null)
      notifier = (TaskBarModel)SystemManager.getService(
                  (displayServiceClass == null ? (displayServiceClass = loadClassByName(
                  "app.TaskBarModel")) : displayServiceClass)).getInterface(
                  (displayServiceClass == null ? (displayServiceClass = loadClassByName(
                  "app.TaskBarModel")) : displayServiceClass));
    pendingNotification = new AppEntry(msg, 0, type);
    notifier.addDelayedEntry(pendingNotification, displayTime);
  }

  static XmlWritable getInstance() {
    return myXmlFramer;
  }

  //
  // Hints from call object about state of things.
  //
  public int startCall() {
      // Events 19 and 20 tell the state machine a call began or ended; endCall also hides the
      // volume slider first. Both return 0.
      callActive = true;
      mediaMgrSm.sendEvent(19);
      return 0;
  }

  public int endCall() {
      callActive = false;
      sliderFeature.setVisible(false);
      mediaMgrSm.sendEvent(20);
      return 0;
  }

  /**
   * A new MediaInfoWriter per call writes this model's state; nothing is cached between calls.
   */
  public void toXml(SafeFileWriter writer) {
    new MediaManagerModel$MediaInfoWriter(this).toXml(writer);
  }

  ////////////////////////////////////////////////////////////////////////////
  private void createReservations() {
    // Every reservation here shares reservationListener and the argument 31; activateModel makes
    // them active right after and deactivateModel releases them.
    headsetReservation = SystemManager.getResource("headset").reserve(reservationListener, 31);
    speakerReservation = SystemManager.getResource("speaker").reserve(reservationListener, 31);
    muteReservation = SystemManager.getResource("mute").reserve(reservationListener, 31);
    cameraReservation = SystemManager.getResource("mediamanager.button.camera.resource").reserve(reservationListener, 31);
    brightReservation = SystemManager.getResource("mediamanager.button.bright.resource").reserve(reservationListener, 31);
    zoomReservation = SystemManager.getResource("mediamanager.button.zoom.resource").reserve(reservationListener, 31);
    panReservation = SystemManager.getResource("mediamanager.button.pan.resource").reserve(reservationListener, 31);
    volumeUpReservation = SystemManager.getResource("volumeup").reserve(reservationListener, 31);
    volumeDownReservation = SystemManager.getResource("volumedown").reserve(reservationListener, 31);
  }

  /**
   * Reads the device default for each volume from MediaTermination, creates the four volumelevel
   * properties with a non-negative default, and then takes each level from the property itself, so
   * a stored non-negative level wins over the default. onMediaSettingsChanged runs it again, which
   * re-reads the masters and re-applies them through resetVolumeSettings2(false).
   */
  private void createProperties() {
    int defaultHandsetVolume;
    int defaultHeadsetVolume;
    int defaultSpeakerVolume;
    int defaultRingerVolume;

    // getDefaultVolume returns -1 on failure; the ternaries below turn any negative default into
    // 0.
    defaultHandsetVolume = getDefaultVolume(0);
    defaultHeadsetVolume = getDefaultVolume(1);
    defaultSpeakerVolume = getDefaultVolume(2);
    defaultRingerVolume = getDefaultVolume(3);

    if (TraceDefaults.checkLevel(LogLevel.INFO))
      TraceDefaults.traceInterface.info(getClass().getName(), "?", "createAllProperties(): retrieved volume defaults from MediaTermination, "
                                +"defaultHandsetVolume=" + defaultHandsetVolume
                                +" defaultHeadsetVolume=" + defaultHeadsetVolume
                                +" defaultSpeakerVolume=" + defaultSpeakerVolume
                                +" defaultRingerVolume=" + defaultRingerVolume);
    // a stored negative volume is replaced by the default
    PropertyHelper.createIntegerProperty(
      "device.settings.mediamanager.handsetvolumelevel",
      ((defaultHandsetVolume < 0) ? 0 : defaultHandsetVolume),
      (Property.propertyExists("device.settings.mediamanager.handsetvolumelevel") &&
      ((IntegerProperty) Property.getProperty("device.settings.mediamanager.handsetvolumelevel")).getValue() < 0));
    // The master comes from the property after creation: for example a stored 3 with a default of
    // 5 gives a master of 3.
    masterHandsetVolume = ((IntegerProperty) Property.getProperty("device.settings.mediamanager.handsetvolumelevel")).getValue();

    PropertyHelper.createIntegerProperty(
      "device.settings.mediamanager.headsetvolumelevel",
      ((defaultHeadsetVolume < 0) ? 0 : defaultHeadsetVolume),
      (Property.propertyExists("device.settings.mediamanager.headsetvolumelevel") &&
      ((IntegerProperty) Property.getProperty("device.settings.mediamanager.headsetvolumelevel")).getValue() < 0));
    masterHeadsetVolume = ((IntegerProperty) Property.getProperty("device.settings.mediamanager.headsetvolumelevel")).getValue();

    PropertyHelper.createIntegerProperty(
      "device.settings.mediamanager.speakervolumelevel",
      ((defaultSpeakerVolume < 0) ? 0 : defaultSpeakerVolume),
      (Property.propertyExists("device.settings.mediamanager.speakervolumelevel") &&
      ((IntegerProperty) Property.getProperty("device.settings.mediamanager.speakervolumelevel")).getValue() < 0));
    masterSpeakerVolume = ((IntegerProperty) Property.getProperty("device.settings.mediamanager.speakervolumelevel")).getValue();

    PropertyHelper.createIntegerProperty(
      "device.settings.mediamanager.ringervolumelevel",
      ((defaultRingerVolume < 0) ? 0 : defaultRingerVolume),
      (Property.propertyExists("device.settings.mediamanager.ringervolumelevel") &&
      ((IntegerProperty) Property.getProperty("device.settings.mediamanager.ringervolumelevel")).getValue() < 0));
    // The ringer level goes straight into ringerVolume; there is no master ringer copy for
    // resetVolumeSettings2 to restore.
    ringerVolume = ((IntegerProperty) Property.getProperty("device.settings.mediamanager.ringervolumelevel")).getValue();

    // Return values are ignored: these calls only make sure the activeaudiopath and mutestate
    // properties exist, created uncommitted from the current feature state and mute flag.
    getOrCreateIntProperty("device.settings.mediamanager.activeaudiopath", audioPathFeature.getState(), false);
    getOrCreateBooleanProperty("device.settings.mediamanager.mutestate", muted, false);

    // Pushes the freshly read masters and the ringer level to MediaTermination.
    resetVolumeSettings2(false);
    createDefaultRingerRequest();

    headsetStateProperty = (BooleanProperty)SystemManager.getPropertyServices().getProperty(
        "device.mediamanager.headsetstate");

    ringerActiveProperty = (BooleanProperty)SystemManager.getPropertyServices().getProperty(
        "device.mediamanager.ringeractive");

    // Uses the propertyServices field, which activateModel sets before calling this method.
    try {
      videoEnableProperty = (BooleanProperty)propertyServices.getProperty(
            "device.settings.config.vendorconfig.videoenable" );
    } catch (PropertyException pe) {
        if (TraceDefaults.checkLevel(LogLevel.INFO))
            TraceDefaults.traceInterface.info(getClass().getName(), "?", pe.toString() +
                " = " + "device.settings.config.vendorconfig.videoenable");
        videoEnableProperty = new BooleanProperty(false);
    }
  }

  private void createDefaultRingerRequest() {
    RingListProperty rlp = (RingListProperty)SystemManager.getPropertyServices().getProperty("device.settings.rings.info");
    LineRingProperty rp = (LineRingProperty)SystemManager.getPropertyServices().getProperty("device.settings.rings.lines");

    RingFile ringFile = rlp.getRing(rp.getValue(0));
    if (ringFile != null) {
      // The index is the position ringFile.indexOf reports for the file's own label.
      defaultRingerIndex = ringFile.indexOf(ringFile.getLabel());
      defaultRingerName = ringFile.getPath();
    }

    defaultRingerRequest = new MediaRingerRequest( 2,
                                                   2,
                                                   defaultRingerIndex,
                                                   defaultRingerName,
                                                   0);
  }

  /**
   * Returns 0 without creating anything while propertyServices is null; otherwise returns the
   * stored value, or adds a property holding the default and returns that.
   */
  private int getOrCreateIntProperty(String name, int defaultValue, boolean commit) {
      int value=0;

      if (propertyServices!=null) {
        if (propertyServices.propertyExists(name)) {
          value = ((IntegerProperty) propertyServices.getProperty(name)).getValue();
        }
        else {
          IntegerProperty tempProperty = new IntegerProperty(defaultValue);
          value = defaultValue;
          propertyServices.addProperty(tempProperty,name, commit);
        }
      }
      return value;
  }

  /**
   * An existing property is set and committed; a missing one is added with commit true. Does
   * nothing before activateModel sets propertyServices.
   */
  void setIntProperty(String name, int setValue, boolean commit) {
      if (propertyServices!=null) {
        if (propertyServices.propertyExists(name)) {
          IntegerProperty tempProperty = (IntegerProperty)propertyServices.getProperty(name);
          tempProperty.setValue(setValue);
          tempProperty.commit();
        }
        else {
          IntegerProperty tempProperty = new IntegerProperty(setValue);
          propertyServices.addProperty(tempProperty, name, true);
        }
      }
  }

  /**
   * Same contract as getOrCreateIntProperty for a boolean: false while propertyServices is null.
   */
  private boolean getOrCreateBooleanProperty(String name, boolean defaultValue, boolean commit) {
    boolean value=false;

    if (propertyServices!=null) {
      if (propertyServices.propertyExists(name)) {
        value = ((BooleanProperty) propertyServices.getProperty(name)).getValue();
      }
      else {
        BooleanProperty tempProperty = new BooleanProperty(defaultValue);
        value = defaultValue;
        propertyServices.addProperty(tempProperty,name, commit);
      }
    }
    return value;
  }

  /**
   * An existing property is set and committed; a missing one is added and committed only when
   * commit is true.
   */
  private void setBooleanProperty(String name, boolean setValue, boolean commit) {
    if (propertyServices!=null) {
      if (propertyServices.propertyExists(name)) {
        BooleanProperty tempProperty = (BooleanProperty)propertyServices.getProperty(name);
        tempProperty.setValue(setValue);
        tempProperty.commit();
      }
      else {
        BooleanProperty tempProperty = new BooleanProperty(setValue);
        propertyServices.addProperty(tempProperty, name, commit);
      }
    }
  }

  public void handleRequest(int type, Object source, Object payload) {  }

  public void handleEvent(int type, Object source, Object payload) {  }

  /**
   * invalidate true replaces the dynamic features with noFeatures; false shows the one call
   * feature item, built from message 579 on first use and reused afterwards.
   */
  private void setCallFeatures(boolean invalidate) {
      if (invalidate)
        setDynamicFeatures(noFeatures);
      else {
        if (dynamicFeatures[0] == null)
          dynamicFeatures[0] = new SelectableItem(
                               cip.l10n.MessageCatalog.getString(579),
                               true, 0, new Integer(1), 9006);
        setDynamicFeatures(dynamicFeatures);
      }
  }

  /**
   * show(null) hides the softkey bar; with settings not allowed the bar is left as it is in both
   * cases.
   */
  private void setSoftkeyBarVisible(boolean showVolumeSlider) {
      if (settingsAllowed) {
        if (showVolumeSlider)
          softkeyBar.show(softkeyBarFeatures);
        else
          softkeyBar.show(null);
      }
  }

  /**
   * The volume display, save prompt and info timeout share the media manager's one timer;
   * resetMedia stops it.
   */
  void setDisplayTimeout(int displayTimeout) {
    mediaManager.startTimer(displayTimeout);
  }

  void resetMedia() {
    mediaManager.stopTimer();
  }

  /**
   * Only a ringer request of category 2 is dropped here; the ringeractive property is cleared
   * first when that request turned it on.
   */
  private void onRingerPreempted(int reservationId, int resourceId) {
    if (ringerRequest != null && ringerRequest.category == 2) {
        if (ringerRequest.indicatorEnabled)
          ringerActiveProperty.setValue(false);

        if (reservationId == ringerRequest.toneIndex)
          ringerRequest.complete();
        ringerRequest.release();
        ringerRequest = null;
    }
  }

  /**
   * Sends event 10, the same event onTimerFired sends when the display timer expires.
   */
  public void makeNonVolatile() {
    mediaMgrSm.sendEvent(10);
  }

  ////////////////////////////////////////////////////////////////////////////
  // ModuleCallbacks delegate implementation
  ////////////////////////////////////////////////////////////////////////////

  // The component model's life cycle (cip.comp.ComponentModel): initialize = activateModel,
  // deinitialize = deactivateModel, open/close = onResume/onPause; a feature change of the
  // model's own feature goes to featureChanged like any other.
  protected void onInitialize() { activateModel(); }

  protected void onDeinitialize() { deactivateModel(); }

  protected void onOpen() { onResume(); }

  protected void onClose() { onPause(); }

  protected void onFeatureChanged(Feature f, int activityType) { featureChanged(f, activityType); }

  /**
   * The order matters: the four resources are added before createRingerReservation reserves the
   * ringer one by name, propertyServices is set before createProperties reads it, and the property
   * listeners are attached after the properties exist. deactivateModel tears down the interfaces,
   * bindings, reservations and ringer flash timer built here.
   */
  protected void activateModel() {
    // Each resource is created unavailable, added to SystemManager, and only then marked
    // available.
    streamingResource = new SystemResource("mediamanager.streaming.resource", false);
    ringerResource = new SystemResource("mediamanager.ringer.resource", false);
    toneResource = new SystemResource("mediamanager.tone.resource", false);
    dtmfResource = new SystemResource("mediamanager.dtmf.resource", false);

    SystemManager.addResource(streamingResource);
    SystemManager.addResource(ringerResource);
    SystemManager.addResource(toneResource);
    SystemManager.addResource(dtmfResource);

    streamingResource.setAvailable(true);
    ringerResource.setAvailable(true);
    toneResource.setAvailable(true);
    dtmfResource.setAvailable(true);

    createRingerReservation();

    // User input is dispatched on the media manager's own queue; the remaining interfaces go on
    // the separate low-priority queue created next.
    userInputInterface =
    (IMediaManagerUserInput)
    (mediaManager.getQueueManager()).register(
    new IMediaManagerUserInput$Dispatcher(this),
    IMediaManagerUserInput.FAMILY);

    // The low-priority queue is given one less than the media manager's queue capacity; the
    // arguments 64 and false are passed as they are.
    lowPriorityQueue = new QueueManager( mediaManager, "MediaManagerLow",
                                          64,
                                          mediaManager.getQueueCapacity()-1,
                                          false);

    mediaManagerInterface = (IMediaManager)
       lowPriorityQueue.register(
       new IMediaManager$Dispatcher(this), IMediaManager.FAMILY);
    privateInterface = (IMediaManagerPrivate)
       lowPriorityQueue.register(
       new IMediaManagerPrivate$Dispatcher(this), IMediaManagerPrivate.FAMILY);
    streamingInterface = (IMediaManagerStreaming)
       lowPriorityQueue.register(
       new IMediaManagerStreaming$Dispatcher(this), IMediaManagerStreaming.FAMILY);
    multiMediaInterface = (IMediaManagerMultiMedia)
       lowPriorityQueue.register(
       new IMediaManagerMultiMedia$Dispatcher(this), IMediaManagerMultiMedia.FAMILY);

    vieoProvider = (VieoManager) lowPriorityQueue.register(new VieoDispatcher(this), VieoManager.FAMILY);

    propertyServices = SystemManager.getPropertyServices();

    propertyListener = new MediaManagerModel$PropertyListener(this);

    // Creates or reads the volume, path and mute properties and pushes the volumes to
    // MediaTermination.
    createProperties();

    SystemManager.getPropertyServices().addListener(propertyListener, "device.settings.mediamanager*");
    SystemManager.getPropertyServices().addListener(propertyListener, "device.localization.tones*");
    SystemManager.getPropertyServices().addListener(propertyListener, "device.settings.rings.lines");
    SystemManager.getPropertyServices().addListener(propertyListener, "device.settings.rings.info");
    SystemManager.getPropertyServices().addListener(propertyListener, "device.settings.config.vendorconfig.settingsrestriction");
    SystemManager.getPropertyServices().addListener(propertyListener, "device.settings.config.vendorconfig.recordingtone");
    SystemManager.getPropertyServices().addListener(propertyListener, "device.settings.config.vendorconfig.recordingtonelocalvolume");
    SystemManager.getPropertyServices().addListener(propertyListener, "device.settings.config.vendorconfig.recordingtoneremotevolume");
    SystemManager.getPropertyServices().addListener(propertyListener, "device.settings.config.vendorconfig.recordingtoneduration");
    SystemManager.getPropertyServices().addListener(propertyListener, "device.settings.fullyregistered");

    // Read after createProperties; from here on setAudioPath honours low-power mode.
    fullPowerMode = ((BooleanProperty)SystemManager.getPropertyServices().getProperty("device.settings.fullpowermode")).getValue();

    playUriListener = new MediaManagerModel$PlayUriListener(this);

    // The internal play listener is flagged with setInternal(true) and its binding gets the extra
    // argument false; the Play: binding uses a fresh listener without the flag.
    final MediaManagerModel$PlayUriListener playInternalUriListener = new MediaManagerModel$PlayUriListener(this);
    playInternalUriListener.setInternal(true);
    playInternalUri = new KeyBinding(playInternalUriListener, "PlayInternal:", false);

    playUri = new KeyBinding(new MediaManagerModel$PlayUriListener(this), "Play:");

    // The unicast and multicast listeners are built the same way; only the scheme strings of their
    // bindings differ.
    rtpRxUri = new KeyBinding(new MediaManagerModel$RTPRxUriListener(this, null), "RTPRx:");
    rtpTxUri = new KeyBinding(new MediaManagerModel$RTPTxUriListener(this), "RTPTx:");

    rtpMultiRxUri = new KeyBinding(new MediaManagerModel$RTPRxUriListener(this, null), "RTPMRx:");
    rtpMultiTxUri = new KeyBinding(new MediaManagerModel$RTPTxUriListener(this), "RTPMTx:");

    serviceProxy = (FeatureListener)getApplicationProxy().createProxy(FeatureListener.FAMILY, new FeatureMessageSink(this));

    // Register the xml push start/stop media objects.
    new XmlPushHandler( pushListener,
          (xmlStartMediaObjectClass == null ? (xmlStartMediaObjectClass = loadClassByName(
          "ipphone.xml.XmlStartMediaObject")) : xmlStartMediaObjectClass));

    new XmlPushHandler( pushListener,
          (xmlStopMediaObjectClass == null ? (xmlStopMediaObjectClass = loadClassByName(
          "ipphone.xml.XmlStopMediaObject")) : xmlStopMediaObjectClass));

    cameraListener = new MediaManagerModel$CameraListener();
    brightListener = new MediaManagerModel$BrightListener();
    zoomListener = new MediaManagerModel$ZoomListener();
    panListener = new MediaManagerModel$PanListener();

    // All nine reservations are created first and then made active one by one.
    createReservations();
    headsetReservation.setActive(true);
    speakerReservation.setActive(true);
    muteReservation.setActive(true);
    cameraReservation.setActive(true);
    brightReservation.setActive(true);
    zoomReservation.setActive(true);
    panReservation.setActive(true);
    volumeUpReservation.setActive(true);
    volumeDownReservation.setActive(true);

    // Shows the single Activate item as the model's dynamic features until setCallFeatures
    // replaces them.
    activateFeature = new SelectableItem( "Activate", true, 0, null, 9006 );

    setDynamicFeatures(new Feature[] { activateFeature });


    SelectableItem softkeyFeature = new SelectableItem( cip.l10n.MessageCatalog.getString(579),
                                            true, 0, null, 9006 );
    softkeyFeature.setListener(getFeatureListener());
    softkeyBarFeatures[0] = softkeyFeature;
    softkeyBar = new SoftkeyManager(50, getApplicationProxy().getQueueManager2(), 6);

    setFullData(this);

    // The flash timer chain is listener, then TimerListenerSink, then a proxy on the media
    // manager's queue, then Timer, so each tick is delivered through that queue.
    MediaManagerModel$RingerFlashTimerListener o = new MediaManagerModel$RingerFlashTimerListener(this);

    ringerFlashHandler = new TimerListenerSink(o);
    ringerQueue = (TimerListenerProxy)mediaManager.getQueueManager().createProxy(
                         ringerFlashHandler, TimerListener.FAMILY);
    ringerFlashTimer = new Timer(ringerQueue, "Ringer Flash Once Timer");

    // Captures the current default before any tone update so updateDefaultRecToneDuration can
    // detect a change later.
    recToneDuration = getDefaultRecToneDuration();

    // A failed recording tone setup is only traced; activation continues.
    if ( controlRecordingTone() <= -1 ) {
      if (TraceDefaults.checkLevel(LogLevel.WARNING))
         TraceDefaults.traceInterface.warning(getClass().getName(), "?", "initialize--controlRecordingToneConfiguration FAILED, ("+MediaTermination.getLastError()+")");
    }

    SystemManager.getPropertyServices().addListener(propertyListener, "device.settings.config.vendorconfig.headsetwidebanduicontrol" );
    SystemManager.getPropertyServices().addListener(propertyListener, "device.settings.config.vendorconfig.handsetwidebanduicontrol" );
    SystemManager.getPropertyServices().addListener(propertyListener, "device.settings.config.vendorconfig.headsetwidebandenable" );
    SystemManager.getPropertyServices().addListener(propertyListener, "device.settings.config.vendorconfig.handsetwidebandenable" );

    // Bandwidth and G.722 are applied once here and again by onDspStarted; the G.722 listeners are
    // added only after this first apply.
    initDeviceBandwidths();
    setDeviceG722Codec();

    SystemManager.getPropertyServices().addListener(propertyListener, "device.settings.mediamanager.systemg722" );
    SystemManager.getPropertyServices().addListener(propertyListener, "device.settings.mediamanager.deviceg722" );
  }

  /**
   * Reverses activateModel: resources are marked unavailable before removal, listeners are
   * detached, bindings, reservations, the ringer timer and the proxies are released, and the
   * services are removed last. The low-priority queue is disposed only after every proxy
   * registered on it has been released.
   */
  protected void deactivateModel() {
    streamingResource.setAvailable(false);
    ringerResource.setAvailable(false);
    toneResource.setAvailable(false);
    dtmfResource.setAvailable(false);

    SystemManager.removeResource(streamingResource);
    SystemManager.removeResource(ringerResource);
    SystemManager.removeResource(toneResource);
    SystemManager.removeResource(dtmfResource);

    streamingResource = null;
    ringerResource = null;
    toneResource = null;
    dtmfResource = null;

    PropertyManagerServices pms = SystemManager.getPropertyServices();
    // The two pattern listeners are removed inside try blocks that trace a PropertyException; the
    // named listeners below are removed only when their property exists.
    try {
      pms.removeListener(propertyListener, "device.settings.mediamanager*");
    } catch (PropertyException pe) {
        if (TraceDefaults.checkLevel(LogLevel.INFO))
            TraceDefaults.traceInterface.info(getClass().getName(), "?", pe.toString());
    }
    try {
      pms.removeListener(propertyListener, "device.localization.tones*");
    } catch (PropertyException pe) {
        if (TraceDefaults.checkLevel(LogLevel.INFO))
            TraceDefaults.traceInterface.info(getClass().getName(), "?", pe.toString());
    }

    if ( pms.propertyExists( "device.settings.config.vendorconfig.speakerenable" ) ) {
        SystemManager.getPropertyServices().removeListener( propertyListener, "device.settings.config.vendorconfig.speakerenable" );
    }

    if ( pms.propertyExists( "device.settings.config.vendorconfig.headsetenable" ) ) {
        SystemManager.getPropertyServices().removeListener( propertyListener, "device.settings.config.vendorconfig.headsetenable" );
    }

    if ( pms.propertyExists( "device.settings.rings.lines" ) ) {
        SystemManager.getPropertyServices().removeListener( propertyListener, "device.settings.rings.lines" );
    }

    if ( pms.propertyExists( "device.settings.rings.info" ) ) {
        SystemManager.getPropertyServices().removeListener( propertyListener, "device.settings.rings.info" );
    }

    if ( pms.propertyExists( "device.settings.config.vendorconfig.settingsrestriction" ) ) {
        SystemManager.getPropertyServices().removeListener( propertyListener, "device.settings.config.vendorconfig.settingsrestriction" );
    }

    if ( pms.propertyExists( "device.settings.config.vendorconfig.recordingtone" ) ) {
        SystemManager.getPropertyServices().removeListener( propertyListener, "device.settings.config.vendorconfig.recordingtone" );
    }

    if ( pms.propertyExists( "device.settings.config.vendorconfig.recordingtonelocalvolume" ) ) {
        SystemManager.getPropertyServices().removeListener( propertyListener, "device.settings.config.vendorconfig.recordingtonelocalvolume" );
    }

    if ( pms.propertyExists( "device.settings.config.vendorconfig.recordingtoneremotevolume" ) ) {
        SystemManager.getPropertyServices().removeListener( propertyListener, "device.settings.config.vendorconfig.recordingtoneremotevolume" );
    }

    if ( pms.propertyExists( "device.settings.config.vendorconfig.recordingtoneduration" ) ) {
        SystemManager.getPropertyServices().removeListener( propertyListener, "device.settings.config.vendorconfig.recordingtoneduration" );
    }

    if ( pms.propertyExists( "device.settings.config.vendorconfig.headsetwidebanduicontrol" ) ) {
        SystemManager.getPropertyServices().removeListener( propertyListener, "device.settings.config.vendorconfig.headsetwidebanduicontrol" );
    }

    if ( pms.propertyExists( "device.settings.config.vendorconfig.handsetwidebanduicontrol" ) ) {
        SystemManager.getPropertyServices().removeListener( propertyListener, "device.settings.config.vendorconfig.handsetwidebanduicontrol" );
    }

    if ( pms.propertyExists( "device.settings.config.vendorconfig.headsetwidebandenable" ) ) {
        SystemManager.getPropertyServices().removeListener( propertyListener, "device.settings.config.vendorconfig.headsetwidebandenable" );
    }

    if ( pms.propertyExists( "device.settings.config.vendorconfig.handsetwidebandenable" ) ) {
        SystemManager.getPropertyServices().removeListener( propertyListener, "device.settings.config.vendorconfig.handsetwidebandenable" );
    }

    if (pms.propertyExists("device.settings.fullyregistered")) {
        SystemManager.getPropertyServices().removeListener(propertyListener, "device.settings.fullyregistered");
    }

    if ( pms.propertyExists( "device.settings.mediamanager.systemg722" ) ) {
        SystemManager.getPropertyServices().removeListener( propertyListener, "device.settings.mediamanager.systemg722" );
    }

    if ( pms.propertyExists( "device.settings.mediamanager.deviceg722" ) ) {
        SystemManager.getPropertyServices().removeListener( propertyListener, "device.settings.mediamanager.deviceg722" );
    }

    softkeyBar.dispose();

    propertyListener = null;

    playUri = null;
    rtpRxUri = null;
    rtpTxUri = null;
    rtpMultiRxUri = null;
    rtpMultiTxUri = null;

    playInternalUri = null;

    headsetReservation.release();
    speakerReservation.release();
    muteReservation.release();
    cameraReservation.release();
    brightReservation.release();
    zoomReservation.release();
    panReservation.release();
    volumeUpReservation.release();
    volumeDownReservation.release();
    // Frees the ringer held by the shared play listener before the ringer reservation is released.
    MediaManagerModel$PlayUriListener.freeRinger(playUriListener);

    ringerReservation.release();

    // The flash timer is cancelled only when it is running.
    if (ringerFlashTimer.isRunning()) {
      ringerFlashTimer.cancel();
    }

    // Each proxy is released on the queue that created it: the ringer timer and user input proxies
    // on the media manager's queue, the rest on lowPriorityQueue.
    mediaManager.getQueueManager().release((Proxy)ringerQueue);
    mediaManager.getQueueManager().release((Proxy)userInputInterface);
    lowPriorityQueue.release((Proxy)vieoProvider);
    lowPriorityQueue.release((Proxy)mediaManagerInterface);
    lowPriorityQueue.release((Proxy)multiMediaInterface);
    lowPriorityQueue.release((Proxy)streamingInterface);
    lowPriorityQueue.release((Proxy)privateInterface);
    lowPriorityQueue.dispose();

    // Removes the registered services by interface class.
    SystemManager.removeService(vieoClass == null ? (vieoClass = loadClassByName(
                     "cip.vieo.VieoManager")) : vieoClass);

    SystemManager.removeService(mediaManagerClass == null ? (mediaManagerClass = loadClassByName(
                     "cip.mmgr.IMediaManager")) : mediaManagerClass);
    SystemManager.removeService(streamingClass == null ? (streamingClass = loadClassByName(
                     "cip.mmgr.IMediaManagerStreaming")) : streamingClass);
    SystemManager.removeService(multiMediaClass == null ? (multiMediaClass = loadClassByName(
                     "cip.mmgr.IMediaManagerMultiMedia")) : multiMediaClass);
    SystemManager.removeService(userInputClass == null ? (userInputClass = loadClassByName(
                     "cip.mmgr.IMediaManagerUserInput")) : userInputClass);
  }

  /**
   * Must be called before toggleHeadsetHookswitch triggers either feature.
   */
  final void setHookSwitchFeature(HookSwitchFeature onHookFeature,
                                HookSwitchFeature offHookFeature) {
    this.onHookFeature = onHookFeature;
    this.offHookFeature = offHookFeature;
  }

  final void setMuteFeature(InputFeature muteFeature) {
    this.muteFeature = muteFeature;
  }

  final void setHeadsetFeature(InputFeature headsetFeature) {
    this.headsetFeature = headsetFeature;
  }

  final void setSpeakerFeature(InputFeature speakerFeature) {
    this.speakerFeature = speakerFeature;
  }

  final void setCameraFeature(InputFeature cameraFeature) {
    this.cameraFeature = cameraFeature;
  }

  /**
   * ON_HOOK sends event 7 and OFF_HOOK event 6 after updating hookSwitchState and handsetOffHook;
   * any other activity value is ignored.
   */
  final void hookSwitch(int hookSwitchActivity) {
    if (hookSwitchActivity == HookSwitchFeature.ON_HOOK.intValue()) {
      hookSwitchState = ON_HOOK;
      handsetOffHook = false;
      mediaMgrSm.sendEvent(7);
    }
    else if (hookSwitchActivity == HookSwitchFeature.OFF_HOOK.intValue()) {
      hookSwitchState = OFF_HOOK;
      handsetOffHook = true;
      mediaMgrSm.sendEvent(6);
    }
    else if (hookSwitchActivity == HookSwitchFeature.FLASH_HOOK.intValue()) {
      // A flash sends on-hook then off-hook, updating flashHookState before each event;
      // hookSwitchState and handsetOffHook stay as they were.
      flashHookState = ON_HOOK;
      mediaMgrSm.sendEvent(7);
      flashHookState = OFF_HOOK;
      mediaMgrSm.sendEvent(6);
    }
  }

  ////////////////////////////////////////////////////////////////////////////
  //////////////////////////////// FeatureListener ///////////////////////////
  ////////////////////////////////////////////////////////////////////////////
  public void featureChanged( Feature f, int activityType ) {
    // Features are matched by exact class (getClass ==), so a subclass of InputFeature or
    // MediaFeature falls through to the save branch; within a class the feature name picks the
    // event: speaker 9, headset 4, mute 5, volumeup 12, volumedown 11.
    if ( f.getClass() == (inputFeatureClass == null ? (inputFeatureClass = loadClassByName(
    "cip.mmgr.InputFeature")) : inputFeatureClass) ) {
      InputFeature inputFeature = (InputFeature)f;
      if ( inputFeature.name.equals( "speaker" ) ) {
        mediaMgrSm.sendEvent(9);
      }
      else if ( inputFeature.name.equals( "headset" ) ) {
        mediaMgrSm.sendEvent(4);
      }
      else if ( inputFeature.name.equals( "mute" ) ) {
        mediaMgrSm.sendEvent(5);
      }
    }
    else if ( f.getClass() == (mediaFeatureClass == null ? (mediaFeatureClass = loadClassByName(
    "cip.mmgr.MediaFeature")) : mediaFeatureClass) ) {
      MediaFeature mediaFeature = (MediaFeature)f;

      if ( mediaFeature.name.equals( "volumeup" ) ) {
        mediaMgrSm.sendEvent(12);
      }
      else if ( mediaFeature.name.equals( "volumedown" ) ) {
        mediaMgrSm.sendEvent(11);
      }
    }
    else if ( volumeDisplayState != VS_IDLE && volumeDisplayState != VS_DISPLAY_ONLY) {
      // the save softkey was pressed: store the volume of the active path
      if ( mediaMgrSm.state == 1 ) {
        // State 1 saves the handset level: the current level becomes the master, so a later
        // resetVolumeSettings2 returns to it, and the property is committed.
        masterHandsetVolume = handsetVolume;

        setIntProperty("device.settings.mediamanager.handsetvolumelevel", masterHandsetVolume, true);

        // Every save path ends the same way: call features hidden, softkeys hidden, a result
        // notice for 2000, the state back to VS_IDLE and the slider hidden.
        setCallFeatures(true);
        setSoftkeyBarVisible(false);
        scheduleNotification(cip.l10n.MessageCatalog.getString(397),
                             VS_DISPLAY_SAVE_RESULT_TIMEOUT, 0);
        volumeDisplayState = VS_IDLE;
        sliderFeature.setVisible(false);
      }
      else if ( mediaMgrSm.state == 2 ) {
        // State 2 saves the headset level the same way.
        masterHeadsetVolume = headsetVolume;

        setIntProperty("device.settings.mediamanager.headsetvolumelevel", masterHeadsetVolume, true);

        setCallFeatures(true);
        setSoftkeyBarVisible(false);
        scheduleNotification(cip.l10n.MessageCatalog.getString(396),
                             VS_DISPLAY_SAVE_RESULT_TIMEOUT, 0);
        volumeDisplayState = VS_IDLE;
        sliderFeature.setVisible(false);
      }
      else if ( mediaMgrSm.state == 3 ) {
        // State 3 saves the speaker level the same way.
        masterSpeakerVolume = speakerVolume;

        setIntProperty("device.settings.mediamanager.speakervolumelevel", masterSpeakerVolume, true);

        setCallFeatures(true);
        setSoftkeyBarVisible(false);
        scheduleNotification(cip.l10n.MessageCatalog.getString(395),
                             VS_DISPLAY_SAVE_RESULT_TIMEOUT, 0);
        volumeDisplayState = VS_IDLE;
        sliderFeature.setVisible(false);
      }
      else {
        // Any other state saves nothing; it shows message 394, the same notice handleVolumeTimer
        // shows in VS_DISPLAY_SAVE_RESULT.
        setCallFeatures(true);
        setSoftkeyBarVisible(false);
        scheduleNotification(cip.l10n.MessageCatalog.getString(394),
                             VS_DISPLAY_SAVE_RESULT_TIMEOUT, 0);

        volumeDisplayState = VS_IDLE;
        sliderFeature.setVisible(false);

      }
    }
  }

  /**
   * Validates direction 0..3 and index 0..4 and returns -1 without recording otherwise; on success
   * the slot is marked open with the given IDs and 0 is returned.
   */
  private int recordEgressChannel(int deviceID, int streamID, int codecDirection, int channelIndex,
                                                    int encryptType, int mixingLevel) {
    if (codecDirection < 0 || codecDirection >= 4)
      return -1;

    if (channelIndex >= NUM_OF_CHANNELS || channelIndex < 0)
      return -1;

    // Any encryptType other than the ENCRYPTED_MEDIA value is recorded as non-encrypted; a reused
    // slot takes the new type.
    StreamingEncryptionTypes et = StreamingEncryptionTypes.NON_ENCRYPTED_MEDIA;

    if (encryptType == StreamingEncryptionTypes.ENCRYPTED_MEDIA.encryptionValue)
        et = StreamingEncryptionTypes.ENCRYPTED_MEDIA;

    if (egressChannels[channelIndex] == null)
        egressChannels[channelIndex] = new ChannelInfo(et);
    egressChannels[channelIndex].isOpen = true;
    egressChannels[channelIndex].deviceId = deviceID;
    egressChannels[channelIndex].streamId = streamID;
    egressChannels[channelIndex].direction = codecDirection;
    egressChannels[channelIndex].encryptionType = et;
    // Any non-zero mixing level counts as mixing; getToneDirectionValue reads this flag.
    egressChannels[channelIndex].mixing = (mixingLevel != 0 ? true : false);

    return 0;
  }

  private int recordIngressChannel(int deviceID, int streamID, int codecDirection, int channelIndex,
                                                    int encryptType, int mixingLevel) {
    if (codecDirection < 0 || codecDirection >= 4)
      return -1;

    if (channelIndex >= NUM_OF_CHANNELS || channelIndex < 0)
      return -1;

    // Unlike the egress table, the encryption type is chosen only when the slot is first created;
    // a reused slot keeps it.
    if (ingressChannels[channelIndex] == null) {
      StreamingEncryptionTypes et = StreamingEncryptionTypes.NON_ENCRYPTED_MEDIA;

      if (encryptType == StreamingEncryptionTypes.ENCRYPTED_MEDIA.encryptionValue)
        et = StreamingEncryptionTypes.ENCRYPTED_MEDIA;

      ingressChannels[channelIndex] = new ChannelInfo(et);
    }

    ingressChannels[channelIndex].isOpen = true;
    ingressChannels[channelIndex].deviceId = deviceID;
    ingressChannels[channelIndex].streamId = streamID;
    ingressChannels[channelIndex].direction = codecDirection;
    ingressChannels[channelIndex].mixing = (mixingLevel != 0 ? true : false);

    return 0;
  }

  /**
   * Finds the first open slot whose device, stream and direction all match, marks it closed and
   * returns its index, or -1 when the direction is out of range or nothing matches. For example
   * with slot 0 closed and slot 2 open and matching, it returns 2.
   */
  private int clearEgressChannel(int deviceID, int streamID, int codecDirection) {
    if (codecDirection < 0 || codecDirection >= 4)
      return -1;

    int channelIndex = 0;
    while (channelIndex < NUM_OF_CHANNELS &&
     (egressChannels[channelIndex] == null ||
      egressChannels[channelIndex].isOpen == false ||
      egressChannels[channelIndex].deviceId != deviceID ||
      egressChannels[channelIndex].streamId != streamID ||
      egressChannels[channelIndex].direction != codecDirection))
      channelIndex++;

    if (channelIndex >= NUM_OF_CHANNELS)
      return -1;

    egressChannels[channelIndex].isOpen = false;
    return channelIndex;
  }

  /**
   * Same search and result over the ingress table.
   */
  private int clearIngressChannel(int deviceID, int streamID, int codecDirection) {
    if (codecDirection < 0 || codecDirection >= 4)
      return -1;

    int channelIndex = 0;
    while (channelIndex < NUM_OF_CHANNELS &&
    (ingressChannels[channelIndex] == null ||
      ingressChannels[channelIndex].isOpen == false ||
      ingressChannels[channelIndex].deviceId != deviceID ||
      ingressChannels[channelIndex].streamId != streamID ||
      ingressChannels[channelIndex].direction != codecDirection))
        channelIndex++;

    if (channelIndex >= NUM_OF_CHANNELS)
      return -1;

    ingressChannels[channelIndex].isOpen = false;
    return channelIndex;
  }


  // terminateOnly: only reset the bookkeeping, do not close channels in MediaTermination
  private int closeChannels(boolean terminateOnly) {

    // With terminateOnly false each open slot is closed in MediaTermination and marked closed;
    // with true this loop is skipped, so the table slots keep their isOpen flags and only the
    // fields below are reset.
    if (!terminateOnly) {
      for (int x=0; x<NUM_OF_CHANNELS; x++) {
        if (ingressChannels[x] != null && ingressChannels[x].isOpen == true) {
          MediaTermination.closeIngressChannel(ingressChannels[x].deviceId, ingressChannels[x].streamId,
                                                                       ingressChannels[x].direction);
          ingressChannels[x].isOpen = false;
        }
        if (egressChannels[x] != null && egressChannels[x].isOpen == true) {
          MediaTermination.closeEgressChannel( egressChannels[x].deviceId, egressChannels[x].streamId,
                                                                      egressChannels[x].direction);
                                                                      egressChannels[x].isOpen = false;
        }
      }
    }

    // Both paths reset the tracked channels, stream flags and URIs; the URIs are cleared without
    // stopped events, unlike in releaseStreams.
    ingressChannel = -1;
    egressChannel = -1;


    ingressChannelIndex = 0;
    egressChannelIndex = 0;

    sideTone = false;
    hootIngressOpen = false;
    hootEgressOpen = false;
    egressChannelOpen = false;
    ingressChannelOpen = false;
    receiveUri = "";
    sendUri = "";
    // With every flag cleared, updateServicesStream reports VIEO when video is enabled and 0
    // otherwise; the method then returns 1.
    updateServicesStream();

    return 1;
  }

  /**
   * Loads six tone tables from the localization tones property; each failure is traced and the
   * next table still loads. Nothing happens when the property is absent, including the recording
   * and monitoring tone updates at the end.
   */
  public void updateLocalizedTones() {
    TonesProperty tones = (TonesProperty)Property.getProperty("device.localization.tones");

    if (tones != null) {
      if (MediaTermination.updateToneTable(ToneType.BUSY_TONE.intValue(),
                                          tones.getToneCount(TonesProperty.BUSY),
                                          tones.getCadence(TonesProperty.BUSY),
                                          tones.getRepeatCount(TonesProperty.BUSY),
                                          tones.getFrequencies(TonesProperty.BUSY),
                                          tones.getAmplitudes(TonesProperty.BUSY),
                                          tones.getGains(TonesProperty.BUSY))  <= -1) {
        if (TraceDefaults.checkLevel(LogLevel.WARNING))
          TraceDefaults.traceInterface.warning(getClass().getName(), "?", "Unable to update localization busy tone, (" + MediaTermination.getLastError() + ")");
      }
      if (MediaTermination.updateToneTable(ToneType.ALERTING_TONE.intValue(),
                                          tones.getToneCount(TonesProperty.ALERTING),
                                          tones.getCadence(TonesProperty.ALERTING),
                                          tones.getRepeatCount(TonesProperty.ALERTING),
                                          tones.getFrequencies(TonesProperty.ALERTING),
                                          tones.getAmplitudes(TonesProperty.ALERTING),
                                          tones.getGains(TonesProperty.ALERTING)) <= -1) {
        if (TraceDefaults.checkLevel(LogLevel.WARNING))
          TraceDefaults.traceInterface.warning(getClass().getName(), "?", "Unable to update localization ringing tone, (" + MediaTermination.getLastError() + ")");
      }
      if (MediaTermination.updateToneTable(ToneType.REORDER_TONE.intValue(),
                                          tones.getToneCount(TonesProperty.REORDER),
                                          tones.getCadence(TonesProperty.REORDER),
                                          tones.getRepeatCount(TonesProperty.REORDER),
                                          tones.getFrequencies(TonesProperty.REORDER),
                                          tones.getAmplitudes(TonesProperty.REORDER),
                                          tones.getGains(TonesProperty.REORDER)) <= -1) {
        if (TraceDefaults.checkLevel(LogLevel.WARNING))
          TraceDefaults.traceInterface.warning(getClass().getName(), "?", "Unable to update localization reorder tone, (" + MediaTermination.getLastError() + ")");
      }
      if (MediaTermination.updateToneTable(ToneType.INSIDE_DIALTONE_TONE.intValue(),
                                          tones.getToneCount(TonesProperty.INSIDE_DIALTONE),
                                          tones.getCadence(TonesProperty.INSIDE_DIALTONE),
                                          tones.getRepeatCount(TonesProperty.INSIDE_DIALTONE),
                                          tones.getFrequencies(TonesProperty.INSIDE_DIALTONE),
                                          tones.getAmplitudes(TonesProperty.INSIDE_DIALTONE),
                                          tones.getGains(TonesProperty.INSIDE_DIALTONE)) <= -1) {
        if (TraceDefaults.checkLevel(LogLevel.WARNING))
          TraceDefaults.traceInterface.warning(getClass().getName(), "?", "Unable to update localization inside dial tone, (" + MediaTermination.getLastError() + ")");
      }
      if (MediaTermination.updateToneTable(ToneType.OUTSIDE_DIALTONE_TONE.intValue(),
                                          tones.getToneCount(TonesProperty.OUTSIDE_DIALTONE),
                                          tones.getCadence(TonesProperty.OUTSIDE_DIALTONE),
                                          tones.getRepeatCount(TonesProperty.OUTSIDE_DIALTONE),
                                          tones.getFrequencies(TonesProperty.OUTSIDE_DIALTONE),
                                          tones.getAmplitudes(TonesProperty.OUTSIDE_DIALTONE),
                                          tones.getGains(TonesProperty.OUTSIDE_DIALTONE)) <= -1) {
        if (TraceDefaults.checkLevel(LogLevel.WARNING))
          TraceDefaults.traceInterface.warning(getClass().getName(), "?", "Unable to update localization outside dial tone, (" + MediaTermination.getLastError() + ")");
      }
      if (TraceDefaults.checkLevel(LogLevel.INFO))
        TraceDefaults.traceInterface.info(getClass().getName(), "?", "Updating Audible MWI tone");

      if (MediaTermination.updateToneTable(ToneType.STUTTER_TONE.intValue(),
                                          tones.getToneCount(TonesProperty.STUTTER),
                                          tones.getCadence(TonesProperty.STUTTER),
                                          tones.getRepeatCount(TonesProperty.STUTTER),
                                          tones.getFrequencies(TonesProperty.STUTTER),
                                          tones.getAmplitudes(TonesProperty.STUTTER),
                                          tones.getGains(TonesProperty.STUTTER)) <= -1) {
        if (TraceDefaults.checkLevel(LogLevel.WARNING))
          TraceDefaults.traceInterface.warning(getClass().getName(), "?", "Unable to update localization Audible MWI tone, (" + MediaTermination.getLastError() + ")");
      }

      // The default duration is refreshed before setRecordingTone so the recording tone reads the
      // updated duration property.
      updateDefaultRecToneDuration();
      setRecordingTone();
      setMonitoringTone();
    }
  }

  /**
   * Builds the recording tone from the localization tables and the vendor volume and duration
   * properties and passes it to MediaTermination; if any of the three vendor properties is missing
   * it returns without configuring the tone.
   */
  private void setRecordingTone() {
    IntegerProperty localVolumeProp, remoteVolumeProp, durationProp;
    try {
        localVolumeProp = (IntegerProperty)SystemManager.getPropertyServices().getProperty(
                "device.settings.config.vendorconfig.recordingtonelocalvolume");
        remoteVolumeProp = (IntegerProperty)SystemManager.getPropertyServices().getProperty(
                "device.settings.config.vendorconfig.recordingtoneremotevolume");
        durationProp = (IntegerProperty)SystemManager.getPropertyServices().getProperty(
                "device.settings.config.vendorconfig.recordingtoneduration");

    } catch (PropertyException pe) {
        if (TraceDefaults.checkLevel(LogLevel.ERROR))
          TraceDefaults.traceInterface.exception(pe);
        return;
    }

    // The cadence is copied into a local array so that overwriting its first entry does not write
    // into the array getCadence returned; the cadence needs at least eight entries.
    short nl_recordingToneInterval[] = new short[8];
    int nl_recordingToneDurationSum = 0;
    short recordingToneDurationValue = (short)durationProp.getValue();
    short nr_0_1[];
    short nr_0_2[];
    short nr_0;
    int nNum_repeat;

    try {
        TonesProperty propertyTones = (TonesProperty)Property.getProperty("device.localization.tones");
        nr_0_1 = propertyTones.getFrequencies(TonesProperty.RECORDING);
        nr_0_2 = propertyTones.getAmplitudes(TonesProperty.RECORDING);
        short nl_recordingToneInterval2[] = propertyTones.getCadence(TonesProperty.RECORDING);
        for (int count=0; count<8; count++) {
               nl_recordingToneInterval[count] = nl_recordingToneInterval2[count];
        }

        // The sum of the eight cadence entries bounds the configured duration.
        for (int p=0;p<8;p++)
        {
            nl_recordingToneDurationSum += nl_recordingToneInterval[p];
        }
        nr_0 = propertyTones.getToneCount(TonesProperty.RECORDING);
        nNum_repeat = propertyTones.getRepeatCount(TonesProperty.RECORDING);

        // the configured duration may take at most a third of the whole cadence
        if ( recordingToneDurationValue <= nl_recordingToneDurationSum/3 ) {
            // Only the first cadence entry is replaced, and only when the duration is at most a
            // third of the sum in integer division: with a sum of 3000 the limit is 1000, so 500
            // is used while 1200 keeps the table value.
            nl_recordingToneInterval[0] = recordingToneDurationValue;
        }
        else {
            if (TraceDefaults.checkLevel(LogLevel.DEBUG))
                TraceDefaults.traceInterface.debug(getClass().getName(), "?", "setRecordingTone--, WARNING:DURATION VALUE SPECIFIED EXCEEDED LIMIT, "+
                                                                           "USING DEFAULTS("+"recordingToneDurationValue:"+recordingToneDurationValue+",nl_recordingToneInterval/3:"+nl_recordingToneDurationSum/3+")\n");
        }
        if (TraceDefaults.checkLevel(LogLevel.DEBUG))
            TraceDefaults.traceInterface.debug(getClass().getName(), "?", "setPeriodicTone, VALUES PASSED TO MEDIATERMINATION--"+propertyTones.describe(TonesProperty.RECORDING) +
                                                            "Local Volume = " + localVolumeProp.getValue()+ "\nRemote Volume = " + remoteVolumeProp.getValue() + "\nToneType = " + ToneType.RECORDING_TONE.intValue());
    }
    catch (PropertyException pe) {
        // If the tones property cannot be read, a single default tone repeated 65535 times with
        // the default cadence, frequencies and amplitudes is used, and the configured duration is
        // not applied.
        nr_0 = 1;
        nNum_repeat = 65535;
        nr_0_1 = TonesProperty.DEFAULT_FREQUENCIES;
        nr_0_2 = TonesProperty.DEFAULT_AMPLITUDES;
        nl_recordingToneInterval = TonesProperty.DEFAULT_CADENCE;
        if (TraceDefaults.checkLevel(LogLevel.DEBUG))
            TraceDefaults.traceInterface.debug(getClass().getName(), "?", "setRecordingTone--, EXCEPTION, DEFAULTS USED--()\n");
    }

    // The local and remote volumes come straight from the vendor properties; the tone goes out
    // with direction NETWORK_PCM.
    setBeepTone(
       ToneType.RECORDING_TONE.intValue(),
       nr_0,
       nl_recordingToneInterval,
       nNum_repeat,
       nr_0_1,
       nr_0_2,
       localVolumeProp.getValue(),
       remoteVolumeProp.getValue(),
       ToneDirection.NETWORK_PCM.intValue());
  }

  // Monitoring tone: local volume 100, remote volume 50
  private void setMonitoringTone() {
    // Does nothing when the tones property is absent.
    TonesProperty propertyTones = (TonesProperty)Property.getProperty("device.localization.tones");

    if (propertyTones != null) {
        if (TraceDefaults.checkLevel(LogLevel.DEBUG))
            TraceDefaults.traceInterface.debug(getClass().getName(), "?", "setPeriodicTone, VALUES PASSED TO MEDIATERMINATION--"+propertyTones.describe(TonesProperty.MONITORING) +
                                                                    "Local Volume = " + 100 + "\nRemote Volume = " + 50 + "\nToneType = " + ToneType.MONITORING_TONE.intValue());


        setBeepTone(
           ToneType.MONITORING_TONE.intValue(),
           propertyTones.getToneCount(TonesProperty.MONITORING),
           propertyTones.getCadence(TonesProperty.MONITORING),
           propertyTones.getRepeatCount(TonesProperty.MONITORING),
           propertyTones.getFrequencies(TonesProperty.MONITORING),
           propertyTones.getAmplitudes(TonesProperty.MONITORING),
           100,
           50,
           ToneDirection.NETWORK_PCM.intValue());
    }
  }

  /**
   * Passes the tone to MediaTermination unchanged; a failure (-1 or lower) is only traced.
   */
  private void setBeepTone (int nf_0, short nr_0, short nl_toneInterval[], int nNum_repeat, short nr_0_1[],
       short nr_0_2[], int nl_localVolume,  int nl_remoteVolume, int nl_direction) {

    if( MediaTermination.beepToneConfiguration(nf_0, nr_0, nl_toneInterval,
                         nNum_repeat,nr_0_1, nr_0_2,
                         nl_localVolume, nl_remoteVolume, nl_direction) <= -1)
      if (TraceDefaults.checkLevel(LogLevel.WARNING))
        TraceDefaults.traceInterface.warning(getClass().getName(), "?", "setBeepToneConfiguration failed, (" + MediaTermination.getLastError() + ")");
  }

  /**
   * Sends the recording tone on/off switch as configuration type 5; when the property cannot be
   * read, false is sent. The MediaTermination result is returned, and activateModel treats -1 or
   * lower as failure.
   */
  private int controlRecordingTone() {

    RecordingToneProperty recordingTone;

    boolean recordingToneEnabledBooleanValue = false;

    try {
      recordingTone = (RecordingToneProperty)SystemManager.getPropertyServices().getProperty(
        "device.settings.config.vendorconfig.recordingtone");

      recordingToneEnabledBooleanValue = recordingTone.isToneOn();
    }
    catch (PropertyException pe) {
      if (TraceDefaults.checkLevel(LogLevel.ERROR))
        TraceDefaults.traceInterface.exception(pe);
    }

     if (TraceDefaults.checkLevel(LogLevel.DEBUG))
          TraceDefaults.traceInterface.debug(this.getClass().getName(), "?", "controlRecordingToneConfiguration, VALUES PASSED TO MEDIATERMINATION--(type:5"
             +",recordingToneEnabled:"+recordingToneEnabledBooleanValue+")\n");

    return MediaTermination.setConfiguration(5, recordingToneEnabledBooleanValue);
  }

  /*
  * Retrieve default recording tone duration.
  */
  private static final int getDefaultRecToneDuration()
  {
    // Returns the first cadence entry of the recording tone; any exception, such as a missing
    // property, falls back to the first default cadence entry.
    short[] cadence;
    try {
      cadence = ((TonesProperty)Property.getProperty("device.localization.tones")).getCadence(TonesProperty.RECORDING);
    }
    catch (Exception e) {
      return (int)TonesProperty.DEFAULT_CADENCE[0];
    }
    return (int)cadence[0];
  }

  /**
   * Called from updateLocalizedTones when a new tone table may have changed the default duration.
   */
  private void updateDefaultRecToneDuration() {
    int currentDefault = getDefaultRecToneDuration();
    // Only a changed default matters: with an old default of 300 and a new one of 400, a stored
    // duration of 300 is committed as 400, a stored 250 is kept, and 400 becomes the remembered
    // default either way.
    if (currentDefault != recToneDuration) {
      int recToneDurationValue = ((IntegerProperty) SystemManager.getPropertyServices().getProperty(
                          "device.settings.config.vendorconfig.recordingtoneduration")).getValue();

      if (TraceDefaults.checkLevel(LogLevel.DEBUG))
        TraceDefaults.traceInterface.debug(getClass().getName(), "?", "updateDefaultRecToneDuration--(currentDefault:"+currentDefault+",defaultRecToneDuration:"
            +recToneDuration+",recToneDurationValue:"+recToneDurationValue+")\n");
      // a duration still at the old default follows the new default
      if (recToneDurationValue == recToneDuration)
        PropertyHelper.commitIntegerProperty("device.settings.config.vendorconfig.recordingtoneduration",
                       currentDefault);

      recToneDuration = currentDefault;
    }
  }

  private final void initDeviceBandwidths() {
        this.setDeviceBandwidth( "device.settings.mediamanager.widebandheadset" );
        this.setDeviceBandwidth( "device.settings.mediamanager.widebandhandset" );
  }

  // 201 = wideband, 200 = narrowband
  private final void setDeviceBandwidth( String thePropertyName ) {
    int whichDevice;
    int whatBandwidth;

    // The user wideband property named by thePropertyName decides only when the matching
    // UI-control property is true; otherwise the administrator enable property does.
    BooleanProperty wideBandProperty = (BooleanProperty)SystemManager.getPropertyServices().getProperty( thePropertyName );

    if ( thePropertyName.equals( "device.settings.mediamanager.widebandheadset" ) ) {
        // Device 1 is the headset, as in the volume device codes.
        whichDevice = 1;

        BooleanProperty uiControlProperty = (BooleanProperty)SystemManager.getPropertyServices().getProperty(
                                                "device.settings.config.vendorconfig.headsetwidebanduicontrol" );

        BooleanProperty enableProperty = (BooleanProperty)SystemManager.getPropertyServices().getProperty(
                                                "device.settings.config.vendorconfig.headsetwidebandenable" );

        if ( uiControlProperty.getValue() == true ) {
            if ( wideBandProperty.getValue() == true ) {
                whatBandwidth = 201;
            }
            else {
                whatBandwidth = 200;
            }
        }
        else {
            if ( enableProperty.getValue() == true ) {
                whatBandwidth = 201;
            }
            else {
                whatBandwidth = 200;
            }
        }
    }
    else if ( thePropertyName.equals( "device.settings.mediamanager.widebandhandset" ) ) {
        // Device 0 is the handset; its administrator setting is a WideBandAdminHandsetProperty
        // read through isWidebandEnabled.
        whichDevice = 0;

        BooleanProperty uiControlProperty = (BooleanProperty)SystemManager.getPropertyServices().getProperty(
                                            "device.settings.config.vendorconfig.handsetwidebanduicontrol" );

        WideBandAdminHandsetProperty enableProperty = (WideBandAdminHandsetProperty)SystemManager.getPropertyServices().getProperty(
                                                    "device.settings.config.vendorconfig.handsetwidebandenable" );

        if ( uiControlProperty.getValue() == true ) {
            if ( wideBandProperty.getValue() == true ) {
                whatBandwidth = 201;
            }
            else {
                whatBandwidth = 200;
            }
        }
        else {
            if ( enableProperty.isWidebandEnabled() == true ) {
                whatBandwidth = 201;
            }
            else {
                whatBandwidth = 200;
            }
        }
    }
    else {
        // Any other property name is traced and nothing is sent to MediaTermination.
        if (TraceDefaults.checkLevel(LogLevel.ERROR))
          TraceDefaults.traceInterface.error(getClass().getName(), "?", "setDeviceBandwidth--ERROR(thePropertyName:"+thePropertyName+")");
        return;
    }

    // A failure (-1 or lower) is only traced.
    if (MediaTermination.setDeviceBandwidth( whichDevice, whatBandwidth ) <= -1 ) {
        if (TraceDefaults.checkLevel(LogLevel.WARNING))
           TraceDefaults.traceInterface.warning(getClass().getName(), "?", "setDeviceBandwidth--MediaTermination.setDeviceBandwidth returned ERROR(whichDevice:"+whichDevice
             +",whatBandwidth:"+whatBandwidth+",ErrorCode:"+MediaTermination.getLastError()+")");
    }
  }


  /**
   * Enables the G.722 codec when the device setting is on, or when the device
   * setting is automatic and the system setting is on; otherwise disables it.
   */
  private final void setDeviceG722Codec() {
    SystemG722AdvertiseProperty systemG722Property = (SystemG722AdvertiseProperty)SystemManager.getPropertyServices().getProperty( "device.settings.mediamanager.systemg722" );
    DeviceG722AdvertiseProperty deviceG722Property = (DeviceG722AdvertiseProperty)SystemManager.getPropertyServices().getProperty( "device.settings.mediamanager.deviceg722" );
    boolean enabled = false;

    if ( deviceG722Property.isEnabled() == true ) {
        enabled = true;
    }
    else if ( deviceG722Property.isDefaultToSystem() == true ) {
        if ( systemG722Property.isEnabled() == true ) {
            enabled = true;
        }
    }


    if (TraceDefaults.checkLevel(LogLevel.DEBUG))
        TraceDefaults.traceInterface.debug(getClass().getName(), "?", "setDeviceG722Codec--(systemG722Property.getValue():"+systemG722Property.getValue()+",deviceG722Property.getValue():"
          +deviceG722Property.getValue()+",enabled:"+enabled+")\n" );

    if ( MediaTermination.setG722Codec( enabled ) <= -1 ) {
        if (TraceDefaults.checkLevel(LogLevel.WARNING))
           TraceDefaults.traceInterface.warning(getClass().getName(), "?",
          "MediaTermination.setG722Codec returned ERROR(,ErrorCode:"+MediaTermination.getLastError()+")");
    }
  }


  /**
   * Plays the mute on or mute off tone.
   */
  private void playMuteTone(boolean mute) {
    // The mute tones go to PCM with no repeat and without the speaker restriction; a failure is
    // traced at debug level so the mute change itself still completes.
    try {
     if (mute)
       startTone(ToneType.MUTE_ON_TONE, ToneDirection.PCM, 0, false);
     else
       startTone(ToneType.MUTE_OFF_TONE, ToneDirection.PCM, 0, false);
    }
    catch (MediaManagerException mme) {
        if (TraceDefaults.checkLevel(LogLevel.DEBUG))
            TraceDefaults.traceInterface.debug(getClass().getName(), "?" , "Failed to play mute/unmute tone");
    }
  }

  // true while transmitting without any receive stream or side tone
  private boolean isStreamPending() {
    return
    ((egressChannelOpen == true || hootEgressOpen == true) &&
    !(ingressChannelOpen == true || hootIngressOpen == true || sideTone == true));
  }

  /**
   * Exposed to other classes through _access$105.
   */
  private boolean isStreamIdle() {
    return !isStreamPending();
  }

  /**
   * Applies the mute state; with controlNow the prompt is shown and the tone played.
   */
  void setMuteState(boolean mute, boolean controlNow) {
    // With controlNow the slider is hidden and the mute-on (457) or mute-off (458) notice is
    // queued for MUTE_PROMPT_TIMEOUT.
    if (controlNow) {
      sliderFeature.setVisible(false);
      if (mute)
        scheduleNotification(cip.l10n.MessageCatalog.getString(457),
                             MUTE_PROMPT_TIMEOUT, 0);
      else
        scheduleNotification(cip.l10n.MessageCatalog.getString(458),
                             MUTE_PROMPT_TIMEOUT, 0);
    }

    // Muting sets the feature and mutes MediaTermination before the tone plays; unmuting plays the
    // tone before MediaTermination is unmuted. The DSP mute message and the mutestate property
    // follow in both cases.
    if (mute) {
      muteFeature.setState(InputFeature.STATE_ACTIVE.intValue());
      MediaTermination.mute(true);
      if (controlNow)
        playMuteTone(mute);
    }
    else {

      muteFeature.setState(InputFeature.STATE_INACTIVE.intValue());
      if (controlNow)
        playMuteTone(false);
      MediaTermination.mute(false);
    }

    sendMuteMessage(mute);

    setBooleanProperty("device.settings.mediamanager.mutestate", mute, false);
  }

  /**
   * Resets the current volume levels to the master volume levels.
   * @param local boolean:  when true the volumes are not written to MediaTermination
   */
  private void resetVolumeSettings2(boolean local) {
    if (TraceDefaults.checkLevel(LogLevel.INFO))
      TraceDefaults.traceInterface.info(getClass().getName(), "?", "resetVolumeSettings(): setting current volumes to master volumes, "
                                +"masterHandsetVolumeLevel=" + masterHandsetVolume
                                +" masterHeadsetVolumeLevel=" + masterHeadsetVolume
                                +" masterSpeakerVolumeLevel=" + masterSpeakerVolume);
    // Only the three audio path levels have masters; ringerVolume is left as it is.
    handsetVolume = masterHandsetVolume;
    headsetVolume = masterHeadsetVolume;
    speakerVolume = masterSpeakerVolume;

    // With local false all four levels, the ringer included, are written to MediaTermination by
    // device codes 0 to 3.
    if (!local) {
      if (TraceDefaults.checkLevel(LogLevel.INFO))
        TraceDefaults.traceInterface.info(getClass().getName(), "?", "resetVolumeSettings(): setting volumes in MT, "
                                  +"handsetVolumeLevel=" + handsetVolume
                                  +" headsetVolumeLevel=" + headsetVolume
                                  +" speakerVolumeLevel=" + speakerVolume
                                  +" ringerVolumeLevel=" + ringerVolume);

      MediaTermination.setVolume(0, handsetVolume);
      MediaTermination.setVolume(1, headsetVolume);
      MediaTermination.setVolume(2, speakerVolume);
      MediaTermination.setVolume(3, ringerVolume);
    }
  }



  /**
   * Ends a volume adjustment: stops the display timer, hides the slider and softkeys, returns to
   * VS_IDLE and makes the ringer reservation inactive.
   */
  private void stopVolumeAdjust() {
      resetMedia();
      sliderFeature.setVisible(false);
      ringerReservation.setActive(false);
      volumeDisplayState = VS_IDLE;

      setSoftkeyBarVisible(false);
  }


  /**
   * Side tone counts as an active stream here, so setMute and getPegs treat it as one, and so
   * do a call's channels (opened through openEgressChannel / openIngressChannel).
   */
  private boolean hasActiveStream() {
    return ingressChannelOpen || egressChannelOpen || hootEgressOpen || hootIngressOpen || sideTone
        || egressChannel != -1 || ingressChannel != -1;
  }

  private void updateServicesStream() {
    // Both directions open give RX_TX, ingress alone gives TX_ONLY and egress alone RX_ONLY; with
    // no stream the feature shows VIEO when video is enabled and 0 otherwise. videoEnableProperty
    // must be set, so this must not run before createProperties.
    if ((ingressChannelOpen || hootIngressOpen) &&
        (egressChannelOpen || hootEgressOpen)) {
      servicesStreamFeature.setState(ServicesStreamFeature.RX_TX.intValue());
    }
    else if (ingressChannelOpen || hootIngressOpen) {
      servicesStreamFeature.setState(ServicesStreamFeature.TX_ONLY.intValue());
    }
    else if (egressChannelOpen || hootEgressOpen) {
      servicesStreamFeature.setState(ServicesStreamFeature.RX_ONLY.intValue());
    }
    else {
      if (videoEnableProperty.getValue() == true)
        servicesStreamFeature.setState(ServicesStreamFeature.VIEO.intValue());
      else
        servicesStreamFeature.setState(0x0000);
    }
  }

  /**
   * Builds a notifyMediaEvent XML body for a stopped stream and dispatches it through UriRegistry;
   * nothing is sent when id or cmd is empty.
   */
  private void sendStoppedEvent(String id, String cmd) {
    if (!id.equals("") && !cmd.equals("")) {
      StringBuffer event = new StringBuffer();
      event.append("<notifyMediaEvent type=\"stopped\" origin=\"user\">\r\n");
      event.append("<mediaStream id=\"" + id + "\"/>\r\n");
      event.append("</notifyMediaEvent>\r\n");
      NotifyUri uri = new NotifyUri(cmd);
      // A payload already carried by the URI is kept; the stopped event body is used only when the
      // URI has none.
      if (uri.getPayload().equals(""))
        uri.setPayload(event.toString());
      UriRegistry.dispatch(uri.getUri());
    }
  }

  /**
   * Closes the active transmit (destination) and/or receive (source) streams
   * and sends stopped events to the registered URIs.
   */
  private void releaseStreams(boolean destination, boolean source) {
     //tear down active ingress channels
     if (source) {
      // Each direction closes at most one stream, the plain channel before the hoot one; a flag is
      // cleared only when its close did not throw.
      if (ingressChannelOpen) {
        try {
          // Fixed arguments: device 1, stream -1, the default handle and channel index 1.
          closeIngressChannel(1, -1, CallHandle.DEFAULT, 1);
          ingressChannelOpen = false;
        }
        catch (MediaManagerException mme) {
          if (TraceDefaults.checkLevel(LogLevel.ERROR))
            TraceDefaults.traceInterface.exception(mme);
        }
      }
      else if (hootIngressOpen) {
        try {
          closeHootNHollerIngressChannel(1, -1);
          hootIngressOpen = false;
        }
        catch (MediaManagerException mme) {
          if (TraceDefaults.checkLevel(LogLevel.ERROR))
            TraceDefaults.traceInterface.exception(mme);
        }
      }
    }

    if (destination) {
      if (egressChannelOpen) {
        try {
          closeEgressChannel(1, -1, CallHandle.DEFAULT, 1);
          egressChannelOpen = false;
        }
        catch (MediaManagerException mme) {
          if (TraceDefaults.checkLevel(LogLevel.ERROR))
             TraceDefaults.traceInterface.exception(mme);
        }
      }
      else if (hootEgressOpen) {
        try {
          closeHootNHollerEgressChannel(1, -1);
          hootEgressOpen = false;
        }
        catch (MediaManagerException mme) {
          if (TraceDefaults.checkLevel(LogLevel.ERROR))
            TraceDefaults.traceInterface.exception(mme);
        }
      }
    }

    //update URIs
    if (sendUri.equals("") && receiveUri.equals("")) {
      //nothing to notify
    }
    else if (sendUri.equals(receiveUri) && source && destination) {
      // When both URIs are equal and both directions are released, one sendReceive event replaces
      // two separate ones. With both URIs X, releaseStreams(true, true) sends one event to X,
      // while releaseStreams(true, false) sends only receive:-1 to X and leaves sendUri as X.
      sendStoppedEvent( "sendReceive:-1", sendUri );
      receiveUri = "";
      sendUri = "";
    }
    else {
      // A source release notifies sendUri with send:-1; a destination release notifies receiveUri
      // with receive:-1.
      if (source) {
        if (!sendUri.equals("")) {
          sendStoppedEvent( "send:-1", sendUri );
          sendUri = "";
        }
      }
      if (destination) {
        if (!receiveUri.equals("")) {
          sendStoppedEvent( "receive:-1", receiveUri );
          receiveUri = "";
        }
      }
    }
    // Runs whether or not anything was closed.
    updateServicesStream();
  }

  public void onPause() {  }

  public void onResume() {  }

  /**
   * The ringer reservation uses ringerListener and the argument 30, unlike the 31 of the button
   * reservations.
   */
  private void createRingerReservation() {
    ringerReservation = SystemManager.getResource(
          "mediamanager.ringer.resource").reserve(ringerListener, 30);
  }

  /**
   * Called through removeInfoTimer when the display timer expires; each expiry moves
   * volumeDisplayState one step.
   */
  private void handleVolumeTimer() {
    switch (volumeDisplayState) {
      case VS_IDLE:
        // timeout when not adjusting volume
        sliderFeature.setVisible(false);
        break;
      // Prompt stage: the save prompt (message 393) is shown, the timer restarts for 2000 and the
      // next expiry reaches the result stage.
      case VS_DISPLAY_SAVE_PROMPT:
        scheduleNotification(cip.l10n.MessageCatalog.getString(393),
                             VS_DISPLAY_SAVE_PROMPT_TIMEOUT, 0);
        setDisplayTimeout(VS_DISPLAY_SAVE_PROMPT_TIMEOUT);
        volumeDisplayState = VS_DISPLAY_SAVE_RESULT;
        sliderFeature.setVisible(false);
        break;
      // Result stage: a notice (message 394) is shown, the state goes back to VS_IDLE and the
      // softkeys are hidden.
      case VS_DISPLAY_SAVE_RESULT:
        scheduleNotification(cip.l10n.MessageCatalog.getString(394),
                             VS_DISPLAY_SAVE_RESULT_TIMEOUT, 0);
        volumeDisplayState = VS_IDLE;
        setSoftkeyBarVisible(false);
        sliderFeature.setVisible(false);
        break;
      default:
        break;
    }
  }

  public Feature getSliderFeature() {
    return (sliderFeature);
  }

  public Feature getAudioPathFeature() {
    return (audioPathFeature);
  }

  public Feature getServicesStreamFeature() {
    return (servicesStreamFeature);
  }

  public Feature getMuteFeature() {
    return (muteFeature);
  }

  public Feature getSpeakerFeature() {
    return (speakerFeature);
  }

  public Feature getHeadsetFeature() {
    return (headsetFeature);
  }

  public Feature getCameraFeature() {
    return (cameraFeature);
  }

  /**
   * Only the first subscriber is kept; later calls are traced and ignored until
   * unsubscribeVieoListener is called with an equal listener.
   */
  public void subscribeVieoListener(VieoService listener) {
    if (vieoListener == null) {
      if (TraceDefaults.checkLevel(LogLevel.DEBUG))
        TraceDefaults.traceInterface.logTrace(getClass().getName(), "?", "VieoService subscribed");
      vieoListener = listener;

    }
    else {
      if (TraceDefaults.checkLevel(LogLevel.DEBUG))
        TraceDefaults.traceInterface.logTrace(getClass().getName(), "?", "VieoService subscribe failed");
    }
  }

  public void unsubscribeVieoListener(VieoService listener) {
    if (vieoListener != null && vieoListener.equals(listener)) {
      if (TraceDefaults.checkLevel(LogLevel.DEBUG))
        TraceDefaults.traceInterface.logTrace(getClass().getName(), "?", "VieoService unsubscribed");
      vieoListener = null;
    }
    else {
      if (TraceDefaults.checkLevel(LogLevel.DEBUG))
        TraceDefaults.traceInterface.logTrace(getClass().getName(), "?", "VieoService unsubscribe failed");
    }
  }

  ////////////////////////////////////////////////////////////////////////////
  //////////////////////////////// code to build DSP messages ////////////////
  ////////////////////////////////////////////////////////////////////////////

  public void sendMuteMessage(boolean mute) {
      // The message is a single int: DataOutputStream writes ints high byte first, so reversing
      // the bytes first puts the low byte first, and mute start 67 goes out as the hex bytes 43 00
      // 00 00.
      int message;

      if(mute)
        message = CastMuteStartMessageID;
      else
        message = CastMuteStopMessageID;

       ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
       DataOutputStream      dos        = new DataOutputStream( byteStream);
       // The IOException catch is there because DataOutputStream declares it; the bytes go to an
       // in-memory stream.
       try{
            dos.writeInt(ByteSwap.reverseBytes( message ));

            byte [] callIdArray = byteStream.toByteArray();
            MediaTermination.vieoOutgoingMessage( byteStream.size(),
                      callIdArray);
       }catch(IOException e){
          if (TraceDefaults.checkLevel(LogLevel.ERROR))
            TraceDefaults.traceInterface.exception(e);
       }

  }

  /**
   * Same four-byte layout as sendMuteMessage with the speaker start (69) or stop (70) ID.
   */
  public void sendSpeakerMessage(boolean on) {
      int message;
      if(on)
        message = CastSpeakerStartMessageID;
      else
        message = CastSpeakerStopMessageID;

      ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
      DataOutputStream      dos        = new DataOutputStream( byteStream);
      try{
            dos.writeInt(ByteSwap.reverseBytes( message ));

            byte [] callIdArray = byteStream.toByteArray();
            MediaTermination.vieoOutgoingMessage( byteStream.size(),
                      callIdArray);
       }catch(IOException e){
          if (TraceDefaults.checkLevel(LogLevel.ERROR))
           TraceDefaults.traceInterface.exception(e);
       }
  }

  /**
   * Start messages carry the codec ID after the message ID (8 bytes); stop messages are the ID
   * alone (4 bytes).
   */
  public void sendStreamMessage(boolean newStat, int codecID) {
      int message;

      if(newStat) {
        message = CastStreamStartMessageWithCodecID;
      }
      else {
        message = CastStreamStopMessageID;
      }

       ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
       DataOutputStream      dos        = new DataOutputStream( byteStream);
       try{
            dos.writeInt(ByteSwap.reverseBytes( message ));
            if (newStat)
              dos.writeInt(ByteSwap.reverseBytes( codecID ));

            byte [] callIdArray = byteStream.toByteArray();
            MediaTermination.vieoOutgoingMessage( byteStream.size(),
                      callIdArray);
       } catch(IOException e){
          if (TraceDefaults.checkLevel(LogLevel.ERROR))
            TraceDefaults.traceInterface.exception(e);
       }

  }


   /**
    * Maps the call state to a DSP state number and sends seven byte-reversed ints: message ID,
    * state, line ID, stream ID and three zeros, 28 bytes in all.
    */
   public void sendCallState(CallHandle streamID,
                             CallState state){

      // States not listed keep 0, the same as INACTIVE; OFFHOOK and DIALING both give 1, and both
      // hold states give 8.
      int dspState = 0;
      //Call interface states --> DSP call states
      synchronized(mediaTerminationClass == null ? (mediaTerminationClass =
      loadClassByName("cip.mmgr.MediaTermination")) : mediaTerminationClass) {
        // The mapping and send run while holding the lock on the MediaTermination class object, so
        // concurrent calls of this method are serialised.
        if(state.equals( CallState.INACTIVE))
            dspState = 0;
        else if(state.equals( CallState.OFFHOOK ))
            dspState = 1;
        else if(state.equals( CallState.DIALING ))
            dspState = 1;
        else if(state.equals( CallState.PROCEEDING ))
            dspState = 12;
        else if(state.equals( CallState.RINGOUT ))
            dspState = 3;
        else if(state.equals( CallState.RINGIN ))
            dspState = 4;
        else if(state.equals( CallState.CONNECTED ))
            dspState = 5;
        else if(state.equals( CallState.REMOTE_IN_USE ))
            dspState = 13;
        else if(state.equals( CallState.LOCAL_HOLD ) ||
               state.equals( CallState.REMOTE_HOLD ))
            dspState = 8;
        else if(state.equals( CallState.HOLD_REVERTED ))
            dspState = 15;

        ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(byteStream);
        try{
            dos.writeInt(ByteSwap.reverseBytes(CastCallStateMessageID));
            dos.writeInt(ByteSwap.reverseBytes(dspState));
            dos.writeInt(ByteSwap.reverseBytes(streamID.getLineId()));
            dos.writeInt(ByteSwap.reverseBytes(streamID.getStreamId()));
            dos.writeInt(ByteSwap.reverseBytes(0));
            dos.writeInt(ByteSwap.reverseBytes(0));
            dos.writeInt(ByteSwap.reverseBytes(0));

            byte [] callIdArray = byteStream.toByteArray();
            MediaTermination.vieoOutgoingMessage( byteStream.size(),
                      callIdArray);
        }catch(IOException e){
          if (TraceDefaults.checkLevel(LogLevel.ERROR))
            TraceDefaults.traceInterface.exception(e);
        }
      }
   }
   /**
    * Returns a string of exactly len characters: setLength pads with NUL characters or truncates,
    * and the last character is forced to NUL. For example (abcde, 8) gives abcde followed by three
    * NULs and (abcdefghij, 4) gives abc followed by a NUL; len must be at least 1.
    */
   public static String maxLenString(String in, int len){
     // Create a string buffer from the input string
      StringBuffer sb = new StringBuffer(in);

     // null terminate by default
      sb.setLength(len);
      // The last character is overwritten even when the input already filled len, so at most len -
      // 1 characters survive.
      sb.setCharAt(len-1, (char)0);

      return sb.toString();
   }

   /**
    * Sends the call parties and IDs as one fixed-length record: each text field goes through
    * maxLenString and writeBytes, which keeps the low byte of each character, giving 388 bytes in
    * all.
    */
   public void sendCallInfo(CallHandle streamID,
                            cip.callagent.CallAgentCall record){
      if (TraceDefaults.checkLevel(LogLevel.DEBUG))
        TraceDefaults.traceInterface.debug(getClass().getName(), "?" , "IVieo.callInfoChanged()");

      // INBOUND gives 1, OUTBOUND 2 and FORWARD 3; any other line state sends 0.
      int nl_direction =0;
      if( record.getLineState().equals(CallDirection.INBOUND) ){
        nl_direction =1;
      } else if( record.getLineState().equals(CallDirection.OUTBOUND) ){
        nl_direction =2;
      } else if( record.getLineState().equals(CallDirection.FORWARD) ){
        nl_direction=3;
      }

      ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
      DataOutputStream dos= new DataOutputStream(byteStream);
      try{
        // Layout after the ID: remote and local party fields of 40 and 24 bytes, line ID, stream
        // ID and direction, then four empty fields, the ints 42 and 43, four empty 24-byte fields
        // and the ints 3, 1 and DSP_LINEID.
        dos.writeInt(ByteSwap.reverseBytes(CastCallInfoMessageID));

        // party data, fixed length null terminated fields
        dos.writeBytes(maxLenString(record.getRemoteChannel().second, 40));
        dos.writeBytes(maxLenString(record.getRemoteChannel().first,  24));
        dos.writeBytes(maxLenString(record.getLocalChannel().second, 40));
        dos.writeBytes(maxLenString(record.getLocalChannel().first, 24));

        dos.writeInt(ByteSwap.reverseBytes(streamID.getLineId()));//device id
        dos.writeInt(ByteSwap.reverseBytes(streamID.getStreamId()));//stream id

        dos.writeInt(ByteSwap.reverseBytes(nl_direction));

        dos.writeBytes(maxLenString("",40));
        dos.writeBytes(maxLenString("",24));
        dos.writeBytes(maxLenString("",40));
        dos.writeBytes(maxLenString("",24));
        dos.writeInt(ByteSwap.reverseBytes(42));
        dos.writeInt(ByteSwap.reverseBytes(43));
        dos.writeBytes(maxLenString("",24));
        dos.writeBytes(maxLenString("",24));
        dos.writeBytes(maxLenString("",24));
        dos.writeBytes(maxLenString("",24));
        dos.writeInt(ByteSwap.reverseBytes(3));
        dos.writeInt(ByteSwap.reverseBytes(1));
        dos.writeInt(ByteSwap.reverseBytes(DSP_LINEID));

        byte [] callIdArray = byteStream.toByteArray();
        MediaTermination.vieoOutgoingMessage( byteStream.size(), callIdArray);

      }catch(IOException e){
        if (TraceDefaults.checkLevel(LogLevel.ERROR))
          TraceDefaults.traceInterface.exception(e);
      }
  }

  /**
   * Only one camera listener is held; add replaces it, and both methods return 0.
   */
  public int addCameraListener(IMediaCameraListener listener) {
    registeredCameraListener = listener;
    return 0;
  }

  public int removeCameraListener(IMediaCameraListener listener) {
    registeredCameraListener = null;
    return 0;
  }

  public int addBrightListener(IMediaBrightListener listener) {
    registeredBrightListener = listener;
    return 0;
  }

  public int removeBrightListener(IMediaBrightListener listener) {
    registeredBrightListener = null;
    return 0;
  }

  public int addZoomListener(IMediaZoomListener listener) {
    registeredZoomListener = listener;
    return 0;
  }

  public int removeZoomListener(IMediaZoomListener listener) {
    registeredZoomListener = null;
    return 0;
  }

  public int addPanListener(IMediaPanListener listener) {
    registeredPanListener = listener;
    return 0;
  }

  public int removePanListener(IMediaPanListener listener) {
    registeredPanListener = null;
    return 0;
  }

  /**
   * A -1 version turns into a MediaManagerException when an error code is recorded; with none
   * recorded throwLastError returns 0, which becomes the version.
   */
  public int getVersion() throws MediaManagerException {
    int version = MediaTermination.getVersion();
    if (version == -1) {
      version = throwLastError();
    }
    return version;
  }

  public String getDspVersion(int dspSelect) {
    return MediaTermination.getDSPVersion(dspSelect);
  }

  /** The model's own name for getLastActiveStream (the egress channel in use). */
  public int getEgressChannel() {
    return getLastActiveStream();
  }

  public int getLastActiveStream() {
    return egressChannel;
  }

   /**
    * Returns the lowest egress slot that is open, or -1; unlike getLastActiveStream it scans the
    * table.
    */
   public int getActiveStream() {
     int streamPosition = -1; // default
      for (int x=0; x<egressChannels.length; x++) {
        if (egressChannels[x] != null && egressChannels[x].isOpen == true) {
            streamPosition = x;
            if (TraceDefaults.checkLevel(LogLevel.INFO))
                TraceDefaults.traceInterface.info(getClass().getName(), "?", " Active Stream Id is " + String.valueOf(streamPosition));
            break;
        }
      }
      return streamPosition;
   }

   /**
    * Counts the open slots of the egress table.
    */
   public int getNumActiveRxStreams() {
     int streamPosition = 0;
      for (int x=0; x<egressChannels.length; x++) {
        if (egressChannels[x] != null && egressChannels[x].isOpen == true) {
            ++streamPosition;
        }
      }
      return streamPosition;
   }

   /**
    * Returns egressChannelIndex, which closeChannels resets to 0.
    */
   public int getActiveGroupId() {
    return egressChannelIndex;
  }

  /**
   * Returns the deviceId recorded for the tracked egress slot, or -1 when no channel is tracked.
   */
  public int getActiveStreamId() {
   int streamID = -1; // default invalid
   int channelID = getEgressChannel();
   if ( (channelID > -1) && (channelID <= egressChannels.length) &&
     (egressChannels[channelID] != null) ) {
      if (TraceDefaults.checkLevel(LogLevel.DEBUG))
        TraceDefaults.traceInterface.debug(getClass().getName(), "?" , egressChannels[channelID].toString());
        streamID = egressChannels[channelID].deviceId;
      }
      return streamID;
   }

  /**
   * Returns the encryption value recorded for the tracked egress slot, or -1 when no channel is
   * tracked.
   */
  public int getActiveEncryption() {
   int encryptionID = -1; // default invalid
   int channelID = getEgressChannel();
   if ( (channelID > -1) && (channelID <= egressChannels.length) &&
   (egressChannels[channelID] != null) ) {
      encryptionID = egressChannels[channelID].encryptionType.encryptionValue;
      }
      return encryptionID;
  }

  /**
   * A count of -1 or lower becomes an exception through throwLastError, or 0 when no error code is
   * recorded.
   */
  public int getNumOfEgressChannels(int streamID) throws MediaManagerException {
    int count = MediaTermination.getNumberOfEgressChannels(streamID);
    if (count <= -1) {
      count = throwLastError();
    }
    return count;
  }

  /**
   * Passed straight to MediaTermination; the result is returned without error translation.
   */
  public int reserveChannel(int codecDirection, int streamID, int encryptType, short payloadType) {
      return MediaTermination.reserveChannel( codecDirection, streamID, encryptType, payloadType);
  }

  public int releaseChannel(int codecDirection, int streamID, int encryptType) {
      return MediaTermination.releaseChannel( codecDirection, streamID, encryptType);
  }

  /** *****************************************************************************
  This method is used to Set DTMF Configuration.
  ******************************************************************************** */
  public int setDtmfConfig(int systemType){
      return MediaTermination.setDtmfConfig(systemType);
  }

  /**
   * Opens a transmit channel in MediaTermination, records it in the egress table and tells the
   * subscribed listeners; a failure becomes a MediaManagerException through throwLastError.
   */
  public short openEgressChannel(int deviceID, int streamID, CallHandle interfaceType,
                          int codec, int maxFrames, short payloadType, int sampleSize,
                          int [] csrcArray, int csrc_count, int encryptType, short keyLen,
                          short keyType, byte [] sessionKey, byte [] salt, int mixingLevel,
                          MixingMode mixingMode, MixingParty mixingParty)
                          throws MediaManagerException {

    if (streamID != -1) {
      //we need to stop tx on calls that are active
      releaseStreams(true, false);
    }

    // Codecs 27 to 33 are opened with direction 2 and every other codec with direction 1: codec 30
    // gives 2, codec 4 gives 1.
    int direction = 1;
    switch(codec) {
      case 27:
      case 28:
      case 29:
      case 30:
      case 31:
      case 32:
      case 33:
        direction = 2;
        break;
      default:
        break;
    }

    // The stream ID sent is the handle's call ID unless the handle is CallHandle.DEFAULT, in which
    // case streamID is used; the record and clear calls use the same rule.
    int returnError = MediaTermination.openEgressChannel( new int[] { deviceID,
                                    !interfaceType.equals(CallHandle.DEFAULT) ? interfaceType.getCallId() : streamID,
                                    direction, codec, maxFrames, sampleSize, mixingLevel,
                                    mixingMode.intValue(), mixingParty.intValue() },
                                    payloadType, csrcArray, csrc_count,
                                    encryptType, keyLen, keyType, sessionKey, salt);

    // The channel index is fetched separately and recorded whenever it is 0 or more, even if the
    // open call returned an error.
    int channelIndex = MediaTermination.getLastOpenEgressChannel();
    if (channelIndex >= 0) {
      // Only the first channel opened while none is tracked becomes egressChannel.
      if (egressChannel == -1) {
        egressChannelIndex = channelIndex;
        egressChannel = channelIndex;
      }
      recordEgressChannel(deviceID, !interfaceType.equals(CallHandle.DEFAULT) ? interfaceType.getCallId() : streamID,
              direction, channelIndex,  encryptType, mixingLevel);
    }

    if (returnError <= -1) {
      returnError = throwLastError();
    }
    else {
      ServiceInterface[] listeners = lsnrMgr.getListeners(
        mediaManagerListenerClass == null ? (mediaManagerListenerClass = loadClassByName(
        "cip.mmgr.IMediaManagerListener")) : mediaManagerListenerClass);

      // Listeners get this device's host IP address (empty if the property is missing) and the
      // open result cast to a short.
      String remoteIp = getHostIpAddress();

      for (int x=0; x<listeners.length; x++) {
        IMediaManagerListener streamListener = (IMediaManagerListener)listeners[x];
        if (streamListener != null) {
          StreamingEncryptionTypes et = StreamingEncryptionTypes.NON_ENCRYPTED_MEDIA;
          if (encryptType == StreamingEncryptionTypes.ENCRYPTED_MEDIA.encryptionValue)
              et = StreamingEncryptionTypes.ENCRYPTED_MEDIA;

          streamListener.onStreamOpened(interfaceType, 2,
                    1, remoteIp, "", (short)returnError, (short)0,
                    codec, maxFrames, mixingMode.intValue(), mixingParty.intValue(), et.encryptionValue);
        }
      }
    }
    return (short)returnError;
  }

  /**
   * Closes a transmit channel in MediaTermination after marking it closed in the egress table;
   * listeners hear onStreamClosed only when the close succeeded.
   */
  public int
  closeEgressChannel(int deviceID, int streamID, CallHandle interfaceType,
                      int channelIndex) throws MediaManagerException {
      int returnError = 0;
      // Only indexes 0..3 reach MediaTermination; others set pendingError to -20 and fail, so
      // throwLastError throws with code -20.
      if (channelIndex >= 0 && channelIndex < 4) {
        int dummy = clearEgressChannel(deviceID, !interfaceType.equals(CallHandle.DEFAULT) ? interfaceType.getCallId() : streamID,
                      channelIndex);
        // egressChannel is reset when the slot just cleared is the tracked one.
        if (dummy == egressChannel) {
          egressChannel = -1;
        }
        returnError = MediaTermination.closeEgressChannel( deviceID,
          !interfaceType.equals(CallHandle.DEFAULT) ? interfaceType.getCallId() : streamID,
          channelIndex);
      }
      else {
        pendingError = -20;
        returnError = -1;
      }

      if (returnError <= -1) {
        returnError = throwLastError();
      }
      else {
        ServiceInterface[] listeners = lsnrMgr.getListeners(
          mediaManagerListenerClass == null ? (mediaManagerListenerClass = loadClassByName(
          "cip.mmgr.IMediaManagerListener")) : mediaManagerListenerClass);

        for (int x=0; x<listeners.length; x++) {
          IMediaManagerListener streamListener = (IMediaManagerListener)listeners[x];
          if (streamListener != null) {
            streamListener.onStreamClosed(interfaceType);
          }
        }
      }

      return returnError;
  }

  public int getNumOfIngressChannels(int streamID) throws MediaManagerException {
    int count = MediaTermination.getNumberOfIngressChannels(streamID);
    if (count <= -1) {
      count = throwLastError();
    }
    return count;
  }

  /**
   * Opens a receive channel; the first entry of the array MediaTermination returns is the channel
   * index, and the whole array is returned to the caller.
   */
  public int [] openIngressChannel(int deviceID, int streamID, CallHandle interfaceType,
                     int address, short port, int codec, int maxFrames,
                     boolean jitterBufferEnable, int sampleSize, int encryptType, short keyLen, short keyType,
                     byte [] sessionKey, byte [] salt,  int mixingLevel,
                     MixingMode mixingMode, MixingParty mixingParty)
                     throws MediaManagerException {
    if (streamID != -1) {
      //we need to stop rx on calls that are active
      releaseStreams(false, true);
    }

    int direction = 1;
    switch(codec) {
      case 27:
      case 28:
      case 29:
      case 30:
      case 31:
      case 32:
      case 33:
        direction = 2;
        break;
      default:
        break;
    }

    // Uses the same codec-to-direction and handle-to-stream-ID rules as openEgressChannel, with
    // the remote address and port added.
    int[] channelIndexes = MediaTermination.openIngressChannel( new int[] { deviceID,
                                    !interfaceType.equals(CallHandle.DEFAULT) ? interfaceType.getCallId() : streamID,
                                    direction, address, codec, maxFrames, sampleSize, mixingLevel,
                                    mixingMode.intValue(), mixingParty.intValue() },
                                    port, jitterBufferEnable,
                                    encryptType, keyLen, keyType, sessionKey, salt);
    int channelIndex = channelIndexes[0];

    if (channelIndex >= 0) {
       if (ingressChannel == -1) {
          ingressChannelIndex = channelIndex;
          ingressChannel = channelIndex;
       }
       recordIngressChannel(deviceID, !interfaceType.equals(CallHandle.DEFAULT) ? interfaceType.getCallId() : streamID,
                            direction, channelIndex,  encryptType, mixingLevel);
    }

    // The DSP stream-start message with the codec is sent before the open result is checked.
    sendStreamMessage(true, codec);

    // A negative index goes to throwLastError; if no error code is recorded, the array is returned
    // as is.
    if (channelIndex <= -1) {
      throwLastError();
    }
    else {
      ServiceInterface[] listeners = lsnrMgr.getListeners(
        mediaManagerListenerClass == null ? (mediaManagerListenerClass = loadClassByName(
        "cip.mmgr.IMediaManagerListener")) : mediaManagerListenerClass);

      for (int x=0; x<listeners.length; x++) {
        IMediaManagerListener streamListener = (IMediaManagerListener)listeners[x];
        if (streamListener != null) {
          StreamingEncryptionTypes et = StreamingEncryptionTypes.NON_ENCRYPTED_MEDIA;
          if (encryptType == StreamingEncryptionTypes.ENCRYPTED_MEDIA.encryptionValue)
              et = StreamingEncryptionTypes.ENCRYPTED_MEDIA;

          streamListener.onStreamOpened(interfaceType, 1, 1,
            "", NetUtil.intToIp(address), (short)0, port,
            codec, maxFrames, mixingMode.intValue(), mixingParty.intValue(), et.encryptionValue);
        }
      }
    }
    return channelIndexes;
  }

  /** *****************************************************************************
  This method is used to stop an active ingress (receive) audio stream.
  ******************************************************************************** */
  public int
  closeIngressChannel(int deviceID, int streamID, CallHandle interfaceType,
                      int channelIndex) throws MediaManagerException {
      // Clears the ingress slot, sends the DSP stream-stop message and then closes the channel in
      // MediaTermination; listeners hear onStreamClosed on success.
      int returnError;

      // An index outside 0..3 only sets pendingError to -20; the close still goes ahead.
      if (channelIndex < 0 || channelIndex >= 4) {
        pendingError = -20;
      }
      int dummy = clearIngressChannel(deviceID, !interfaceType.equals(CallHandle.DEFAULT) ? interfaceType.getCallId() : streamID,
       channelIndex);
      if (dummy == ingressChannel) {
        ingressChannel = -1;
      }

      sendStreamMessage(false, 0);
      returnError = MediaTermination.closeIngressChannel( deviceID,
         !interfaceType.equals(CallHandle.DEFAULT) ? interfaceType.getCallId() : streamID,
         channelIndex);

      if (returnError <= -1) {
        returnError = throwLastError();
      }
      else {
        ServiceInterface[] listeners = lsnrMgr.getListeners(
          mediaManagerListenerClass == null ? (mediaManagerListenerClass = loadClassByName(
          "cip.mmgr.IMediaManagerListener")) : mediaManagerListenerClass);

        for (int x=0; x<listeners.length; x++) {
          IMediaManagerListener streamListener = (IMediaManagerListener)listeners[x];
          if (streamListener != null) {
            streamListener.onStreamClosed(interfaceType);
          }
        }
      }

      return returnError;
  }

  /** *****************************************************************************
  Opens the sending stream in Hoot N Holler mode.
  ***************************************************************************** */
  public int
  openHootNHollerEgressChannel(int deviceID, int streamID, int codec,
                               int maxFrames, int ipAddress, short port,
                               int sampleSize) throws MediaManagerException {
      // Hoot-and-holler transmit is opened directly in MediaTermination, without the channel
      // table; listeners hear startStream with the default handle and no mixing or encryption.
      int returnError = -1;
      returnError =   MediaTermination.openHootNHollerEgressChannel(deviceID, streamID,
                                                  codec, maxFrames, ipAddress,
                                                  port, sampleSize);

      if (returnError <= -1 ) {
        returnError = throwLastError();
      }
      else {
        ServiceInterface[] listeners = lsnrMgr.getListeners(
          mediaManagerListenerClass == null ? (mediaManagerListenerClass = loadClassByName(
          "cip.mmgr.IMediaManagerListener")) : mediaManagerListenerClass);

        for (int x=0; x<listeners.length; x++) {
          IMediaManagerListener streamListener = (IMediaManagerListener)listeners[x];
          if (streamListener != null) {
            streamListener.startStream(CallHandle.DEFAULT, 2,
                      2, NetUtil.intToIp(ipAddress),
                      "", port, (short)0,
                      codec, maxFrames, MixingMode.MIXING_NONE.intValue(),
                      MixingParty.MIXING_PARTY_NONE.intValue(), StreamingEncryptionTypes.NON_ENCRYPTED_MEDIA.encryptionValue);
          }
        }
      }
      return returnError;
  }



  /** *****************************************************************************
  Closes the sending stream in Hoot N Holler mode.
  ******************************************************************************** */
  public int
  closeHootNHollerEgressChannel(int deviceID, int streamID) throws MediaManagerException {
      // Closes the hoot-and-holler transmit stream; listeners hear stopStream on success.
      int returnError = -1;
      returnError =  MediaTermination.closeHootNHollerEgressChannel
                     (deviceID, streamID);

      if (returnError <= -1 ) {
        returnError = throwLastError();
      }
      else {
        ServiceInterface[] listeners = lsnrMgr.getListeners(
          mediaManagerListenerClass == null ? (mediaManagerListenerClass = loadClassByName(
          "cip.mmgr.IMediaManagerListener")) : mediaManagerListenerClass);

        for (int x=0; x<listeners.length; x++) {
          IMediaManagerListener streamListener = (IMediaManagerListener)listeners[x];
          if (streamListener != null) {
            streamListener.stopStream(CallHandle.DEFAULT);
          }
        }
      }
      return returnError;
  }

  /** *****************************************************************************
  Opens the receiving stream in Hoot N Holler mode.
  ******************************************************************************** */
  public int
  openHootNHollerIngressChannel(int deviceID, int streamID, int codec,
                                int maxFrames, int ipAddress, short port,
                                boolean jitterBufferEnable) throws MediaManagerException {
      // Hoot-and-holler receive is opened directly in MediaTermination; listeners get the remote
      // address from NetUtil.intToIp.
      int returnError = -1;
      returnError =   MediaTermination.openHootNHollerIngressChannel(deviceID, streamID, codec,
                                               maxFrames, ipAddress, port,
                                               jitterBufferEnable);
      if (returnError <= -1 ) {
        returnError = throwLastError();
      }
      else {
        ServiceInterface[] listeners = lsnrMgr.getListeners(
          mediaManagerListenerClass == null ? (mediaManagerListenerClass = loadClassByName(
          "cip.mmgr.IMediaManagerListener")) : mediaManagerListenerClass);
        for (int x=0; x<listeners.length; x++) {
          IMediaManagerListener streamListener = (IMediaManagerListener)listeners[x];
          if (streamListener != null) {
            streamListener.startStream(CallHandle.DEFAULT, 1, 2,
                      "", NetUtil.intToIp(ipAddress), (short)0, port,
                      codec, maxFrames, MixingMode.MIXING_NONE.intValue(),
                      MixingParty.MIXING_PARTY_NONE.intValue(), StreamingEncryptionTypes.NON_ENCRYPTED_MEDIA.encryptionValue);
            }
        }
      }
      return returnError;
  }

  /** *****************************************************************************
  Closes the receiving stream in Hoot N Holler mode.
  ******************************************************************************** */
  public int
  closeHootNHollerIngressChannel(int deviceID, int streamID) throws MediaManagerException {
      // Closes the hoot-and-holler receive stream; listeners hear stopStream on success.
      int returnError = -1;
      returnError = MediaTermination.closeHootNHollerIngressChannel
                    (deviceID, streamID);

      if (returnError <= -1 ) {
        returnError = throwLastError();
      }
      else {
        ServiceInterface[] listeners = lsnrMgr.getListeners(
          mediaManagerListenerClass == null ? (mediaManagerListenerClass = loadClassByName(
          "cip.mmgr.IMediaManagerListener")) : mediaManagerListenerClass);

        for (int x=0; x<listeners.length; x++) {
          IMediaManagerListener streamListener = (IMediaManagerListener)listeners[x];
          if (streamListener != null) {
            streamListener.stopStream(CallHandle.DEFAULT);
          }
        }
      }
      return returnError;
  }

  /** *****************************************************************************
  Returns the statistics (peg counts) of a stream.
  ******************************************************************************** */
  public int[] getPegs(int streamID) throws MediaManagerException {
    // Peg results for one stream: with an active stream a failure throws with the MediaTermination
    // code; without one, the last saved copy is returned with entry 43 set to 0.
    try {
      int ret = MediaTermination.getPegs(streamID, pegBuffer);


      if (ret <= -1 && hasActiveStream()) {
        throw new MediaManagerException( ret, "MediaTermination.getPegs failed" );
      }
      else {
        // This branch runs whenever there is no active stream, whether or not the call failed.
        if (hasActiveStream() == false) {
          pegCounts[43] = 0;
          return pegCounts;
        }
        else {
          // pegCounts keeps a copy while the caller gets pegBuffer itself, which the next call
          // overwrites; a caller that keeps the values must copy them.
          pegCounts = pegBuffer.clone();
          return pegBuffer;
        }
      }
    }
    catch (Throwable totalFailure) {
      // Any Throwable, the MediaManagerException above included, leaves unchanged through
      // rethrowUnchecked.
      throw rethrowUnchecked(totalFailure);
    }
  }

  public int getCodecList(int streamID) throws MediaManagerException {
    int count = MediaTermination.getCodecList(streamID);
    if (count <= -1) {
      count = throwLastError();
    }
    return count;
  }

  public MediaCapabilities$CapabilityList getMediaCapabilities() throws MediaManagerException {
    // get number of capabilities from media termination
    MediaCapabilities$CapabilityList returnValue = null;
    // A count of 0 gives an empty list and audioCAPsPresent false; a negative count gives null and
    // throwLastError.
    int numCaps = MediaTermination.getNumMediaCapabilities();
    audioCAPsPresent = numCaps > 0;
    if (numCaps >= 0) {
      // we have a valid number of capabilities
      MediaCapabilities$CapabilityElement [] cap = new MediaCapabilities$CapabilityElement[numCaps];
      // One element per capability index from 0 to numCaps - 1, each pairing its payload type with
      // its maximum frames per packet.
      for (int i=0; i<numCaps; i++) {
        cap[i] = new MediaCapabilities$CapabilityElement(
                      MediaTermination.getMediaCapabilitiesPayloadType(i),
                      MediaTermination.getMediaCapabilitiesMaxFramesPerPacket(i));
      }

      returnValue = new MediaCapabilities$CapabilityList(cap);
    }
    else {
      if (TraceDefaults.checkLevel(LogLevel.ERROR))
        TraceDefaults.traceInterface.error(getClass().getName(), "?",
          "getNumMediaCapabilities call failed, error = " + MediaTermination.getLastError());
      returnValue = null;
    }

    // If no error code is recorded, throwLastError returns and null is returned.
    if (returnValue==null) {
      throwLastError();
    }
    return returnValue;
  }

  public int[] getAvailableIds() {
    return mediaManager.getCapabilityTable();
  }

  /** *****************************************************************************
  Starts the ringer for the given request.
  */
  public int startRinger(MediaRingerRequest ringerRequest) {
    // streamPosition stays 0 for every ringer start.
    int streamPosition = 0;

    // A request with mode 1 is a stop request and goes to stopRinger.
    if (ringerRequest.mode == 1) {
      return stopRinger(ringerRequest);
    }

    // The previous request is completed before the new one replaces it; it is not released here.
    if (this.ringerRequest != null) {
      this.ringerRequest.complete();
    }

    this.ringerRequest = ringerRequest;

    // A file that cannot be opened is only traced, so ringing still goes ahead; when the file is
    // empty, the completed request stays in ringerRequest.
    if (this.ringerRequest.toneIndex > 1)
    {
        // an empty ring file completes the request without ringing
        try {
            FileInputStream fis = new FileInputStream (this.ringerRequest.fileName);
            if (fis.read() == -1) {
                this.ringerRequest.complete();
                fis.close();
                return 0;
            }
            fis.close();
        }
        catch (IOException ioe) {
            if (TraceDefaults.checkLevel(LogLevel.ERROR))
                TraceDefaults.traceInterface.error(getClass().getName(), "?", ioe.getMessage());
        }
    }

    // The ringeractive property is set only for requests with indicatorEnabled.
    if (this.ringerRequest.indicatorEnabled)
      ringerActiveProperty.setValue(true);

    // Any mode other than 5 notifies listeners and starts the ringer in MediaTermination, passing
    // category 2 as true; mode 5 with category 2 starts the flash timer instead, and mode 5 with
    // any other category returns 0 without starting anything.
    if (this.ringerRequest.mode != 5) {
        ServiceInterface[] listeners = lsnrMgr.getListeners(
        mediaManagerListenerClass == null ? (mediaManagerListenerClass = loadClassByName(
        "cip.mmgr.IMediaManagerListener")) : mediaManagerListenerClass);

        for (int x=0; x<listeners.length; x++) {
            IMediaManagerListener streamListener = (IMediaManagerListener)listeners[x];
            if (streamListener != null)
                streamListener.startRinger(this.ringerRequest.category, this.ringerRequest.mode, this.ringerRequest.toneIndex);
        }

        return MediaTermination.startRinger(this.ringerRequest.mode, this.ringerRequest.category == 2,
                                    this.ringerRequest.toneIndex, this.ringerRequest.fileName, streamPosition);
    }
    else if (this.ringerRequest.mode == 5 &&
        this.ringerRequest.category == 2) {
        //set timer at 1 sec interval
        ringerFlashTimer.startRepeating(1000L, 1);
        pendingRingerRequest = ringerRequest;
    }

    return 0;
  }


  /** *****************************************************************************
  Cancels ringing immediately.
  */
  private void cancelRinger() {
    // Releases the current request and completes pendingRingerRequest, which must be set; only a
    // flash-mode start in startRinger sets it.
    if (this.ringerRequest != null) {
      if (this.ringerRequest.indicatorEnabled) {
        ringerActiveProperty.setValue(false);
      }
      this.ringerRequest.release();
      this.ringerRequest = null;
    }
    this.pendingRingerRequest.complete();
  }


  // The names the media state table (MediaManagerModel$StateMachine) uses for the model's own members.

  void setMuteUI(boolean mute, boolean controlNow) {
    setMuteState(mute, controlNow);
  }

  void setInfoTimeout(int displayTimeout) {
    setDisplayTimeout(displayTimeout);
  }

  /** The volume timeout of the state table: the timer has fired, the level display goes on or ends. */
  void removeInfoTimer() {
    handleVolumeTimer();
  }

  void saveToRMS(String name, int value, boolean commit) {
    setIntProperty(name, value, commit);
  }

  void setErrorInfoText(String msg, long displayTime, int type) {
    scheduleNotification(msg, displayTime, type);
  }

  /**
   * Goes through setMute, so the mute state changes only while hasActiveStream is true, while the
   * lock is applied in every case.
   */
  void muteHandset(boolean mute, boolean lock) {
    setMute(mute, lock);
  }

  /**
   * Delegates to closeChannels with the same meaning of terminateOnly.
   */
  void IcmpReceived(boolean terminateOnly) {
    closeChannels(terminateOnly);
  }

  /** The hook switch reports flashes itself (FLASH_HOOK), so no hook timer runs to cancel. */
  void cancelHookTimer() {
  }

  /** Silences the ringer when a call is taken. */
  void toggleRingerMute() {
    // stopRinger gets the current request, which it completes after clearing the field.
    if (ringerRequest != null)
      stopRinger(ringerRequest);
  }

  /** *****************************************************************************
  Stops the ringer.
  */
  public int stopRinger(MediaRingerRequest ringerRequest) {
     // Cancels the flash timer, releases the current request and stops MediaTermination's ringer;
     // the request passed in is completed afterwards and must not be null.
     try {
      if (this.ringerRequest != null) {
        if (this.ringerRequest.indicatorEnabled) {
          ringerActiveProperty.setValue(false);
        }

        if (ringerFlashTimer != null) {
          if (ringerFlashTimer.isRunning()) {
            ringerFlashTimer.cancel();
          }
        }

        this.ringerRequest.release();
        this.ringerRequest = null;
      }
      // MediaTermination is told to stop even when no request was active.
      int returnError = MediaTermination.stopRinger();
      ringerRequest.complete();
      if (returnError <= -1) {
        returnError = throwLastError();
      }
      else {
        ServiceInterface[] listeners = lsnrMgr.getListeners(
          mediaManagerListenerClass == null ? (mediaManagerListenerClass = loadClassByName(
          "cip.mmgr.IMediaManagerListener")) : mediaManagerListenerClass);

        for (int x=0; x<listeners.length; x++) {
          IMediaManagerListener streamListener = (IMediaManagerListener)listeners[x];
          if (streamListener != null) {
            streamListener.stopRinger();
          }
        }
      }
      return returnError;
    }
    catch (Exception e) {
      if (TraceDefaults.checkLevel(LogLevel.ERROR))
        TraceDefaults.traceInterface.error(getClass().getName(), "?", e.getMessage());
      // Any Exception, including a null argument or the MediaManagerException from throwLastError,
      // is traced and -1 returned, so no Exception leaves this method.
      return -1;
    }
  }

  /** *****************************************************************************
  Starts a tone; with localSpeakerRestricted the tone is played on the speaker only.
  */
  public int startTone(ToneType tone, ToneDirection direction,
                              int repeatCount, boolean localSpeakerRestricted) throws MediaManagerException {
    // Code 7, labelled NONE by getVolumeName, unless the tone is restricted to the speaker; then 2
    // when the speaker path property is 1 and 5 otherwise, matching the speaker routing codes of
    // setAudioPath.
    int speakerPath = 7;
    if (localSpeakerRestricted) {
      speakerPath =   speakerPathProperty.getValue() == 1 ? 2 : 5;
    }

    int returnError = MediaTermination.startTone( tone.intValue(),
                                                  direction.intValue(),
                                                  repeatCount,
                                                  speakerPath);

    if (returnError <= -1) {
      returnError = throwLastError();
    }
    else {
      ServiceInterface[] listeners = lsnrMgr.getListeners(
        mediaManagerListenerClass == null ? (mediaManagerListenerClass = loadClassByName(
        "cip.mmgr.IMediaManagerListener")) : mediaManagerListenerClass);

      for (int x=0; x<listeners.length; x++) {
        IMediaManagerListener streamListener = (IMediaManagerListener)listeners[x];
        if (streamListener != null) {
          streamListener.startTone(tone.intValue(), direction.intValue() , repeatCount);
        }
      }
    }
    return returnError;
  }

  /**
   * true sends event 27 and false event 30; returns 1 either way.
   */
  public int setMediaState(boolean action) {
     if (action) {
        mediaMgrSm.sendEvent(27);
     }
     else {
        mediaMgrSm.sendEvent(30);
     }
     return 1;
  }


  public int setMute(boolean mute, boolean lock) {
    // Without an active stream the requested mute is ignored; the lock below is still applied.
    if (hasActiveStream()) {
      muted = mute;
      setMuteState(muted, false);
    }
    // lock true leaves mute unlocked and the mute key enabled; lock false sets muteLocked and
    // disables the key.
    if (lock == true) {
        muteLocked = false;
    }
    else {
        muteLocked = true;
    }

    muteFeature.setEnabled(lock);
    return 1;
  }
  /**
  Starts a custom tone.
  */
  public int startCustomTone( short repeatCount,
                               short[] toneFrequency,
                               short toneDuration,
                               short[] toneGain,
                               short[] amplitude,
                               ToneDirection toneDirection ) throws MediaManagerException
  {
    // Custom tones are not reported to the listeners, unlike startTone and stopTone.
    int returnError = MediaTermination.startCustomTone( repeatCount,
                                                        toneFrequency,
                                                        toneDuration,
                                                        toneGain,
                                                        amplitude,
                                                        toneDirection.intValue());
    if (returnError <= -1) {
      returnError = throwLastError();
    }

    return returnError;
  }

  public int stopTone(ToneType tone, int repeatCount) throws MediaManagerException {
    int returnError = MediaTermination.stopTone(tone.intValue(), repeatCount);

    if (returnError <= -1) {
      returnError = throwLastError();
    }
    else {
      ServiceInterface[] listeners = lsnrMgr.getListeners(
        mediaManagerListenerClass == null ? (mediaManagerListenerClass = loadClassByName(
        "cip.mmgr.IMediaManagerListener")) : mediaManagerListenerClass);
      for (int x=0; x<listeners.length; x++) {
        IMediaManagerListener streamListener = (IMediaManagerListener)listeners[x];
        if (streamListener != null) {
          streamListener.stopTone(tone.intValue(), repeatCount);
        }
      }
    }
    return returnError;
  }

  public int stopSideTone() {
    // Turning side tone off when it is off does nothing; otherwise MediaTermination is told and
    // event 2 is sent.
    if (sideTone == false)
      return 0;

    sideTone = false;
    MediaTermination.setSideTone(false);

    mediaMgrSm.sendEvent(2);

    return 0;
  }


  public int startSideTone() {
    // Starting side tone unmutes unless mute is locked, releases both pushed streams, deactivates
    // the ringer reservation and sends event 3; sideTone is set only after event 3 has been sent.
    if (sideTone == false) {
        if (muteLocked == false)
        {
            if ( muted() == true ) {
                muted = false;
                setMuteState(muted, false);
            }
        }

      //stop rx/tx on calls that are active
      releaseStreams(true, true);

      ringerReservation.setActive(false);

      mediaMgrSm.sendEvent(3);

      sideTone = true;
    }
    return 0;
  }


  // get the current volume levels of MM objects
  public VolumeState getVolumeState( ) throws MediaManagerException {
    // A snapshot of the current levels, not the masters; the ringer is not included.
    VolumeState volumeState = new VolumeState(handsetVolume, headsetVolume, speakerVolume);

    if (volumeState == null) {
      throwLastError();
    }

    return ( volumeState );
  }

  public int setVolumeState(VolumeState newVolumeState) {
    // A null state is ignored; otherwise the three current levels are replaced and written to
    // MediaTermination, leaving the masters and the ringer untouched.
    if ( newVolumeState != null ) {
        handsetVolume = newVolumeState.getHandsetVolume();
        headsetVolume = newVolumeState.getHeadsetVolume();
        speakerVolume = newVolumeState.getSpeakerVolume();

        MediaTermination.setVolume( 0, handsetVolume );
        MediaTermination.setVolume( 1, headsetVolume );
        MediaTermination.setVolume( 2, speakerVolume );
    }

    return (0);
  }

  /**
   * Plays a short sound file through the ringer path: -29 when the resource cannot be resolved,
   * and 0 both when the sound starts and when a ringer request already holds the ringer, in which
   * case nothing plays.
   */
  public int playEarcon(String rsrc) {

    String  ringerFileName = resolveFile(rsrc);

    if( ringerFileName == null || ringerFileName.equals("") )
    {
        return -29;
    }

    if (this.ringerRequest == null) {
      MediaRingerRequest ringerRequest = new MediaRingerRequest(2,
                                                                2,
                                                                2,
                                                                ringerFileName,
                                                                0);
      // Its tone index 2 sends it through the file check of startRinger, and with the indicator
      // off the ringeractive property is left alone.
      ringerRequest.indicatorEnabled = false;
      startRinger(ringerRequest);
    }

    return 0;
  }

  /**
   * Only checks that the resource resolves: -29 if not, 0 otherwise; nothing is loaded or kept.
   */
  public int preLoadEarcon(String rsrc) {

     String  ringerFileName = resolveFile(rsrc);

    if( ringerFileName == null || ringerFileName.equals("") )
       return -29;

    else
       return 0;
  }
  /**
   * Resolves a resource to a local file path: the last path segment is resolved with PathResolver,
   * and if that file cannot be opened the ResourceExtractor is asked for it with the segment and
   * the full name. For example a/b/ring.raw is looked up as ring.raw.
   */
  private String resolveFile(String rsrc) {

    int pos = rsrc.lastIndexOf('/');
    String path;

    if (pos != -1)
       path = rsrc.substring(pos+1, rsrc.length());
    else
       path = rsrc;

    //
    // look in the local file location first
    //

    String newPath = new String(PathResolver.resolvePath(path));

    try {
       try {
           // The path is resolved a second time and opened once only to test that it can be read.
           newPath= PathResolver.resolvePath(newPath);
           (new FileInputStream(newPath)).close();
           return newPath;
       }
       catch(IOException e) {   /* Try the ResourceExtractor next */
           return ResourceExtractor.getInstance().extractResource(path, rsrc);
       }
    }
    catch (Throwable e) {
           // Any other failure, from the extractor included, falls back to the resolved local
           // path.
           return newPath;
    }

  }

  public int setLocalIpAddress(int address) {
     return MediaTermination.setLocalIPAddr(address);
  }

  public int setLocalIpPorts(int ingressPort, int egressPort) {
    return MediaTermination.setLocalIPPorts(ingressPort, egressPort);
  }

  /**
   * Unlike onDspStarted, this closes the open channels in MediaTermination as well as resetting
   * the bookkeeping; returns 0.
   */
  public int closeAllChannels() {
    if (TraceDefaults.checkLevel(LogLevel.DEBUG))
      TraceDefaults.traceInterface.debug(getClass().getName(), "?", "closeAllChannels()");
    closeChannels(false);
    return (0);
  }

  /**
  Marks a streaming failure in the streaming failure property.
  */
  public int markStreamingFailure() {
    // Sets and commits the streamingfailure property; mediaFeaturesUnavailable clears it.
    BooleanProperty streamingFailureProperty =
                      (BooleanProperty)SystemManager.getPropertyServices().getProperty("device.mediamanager.streamingfailure");
    streamingFailureProperty.setValue(true);
    streamingFailureProperty.commit();
    return (0);
  }

  /**
   * Passes its two arguments on to onRingerPreempted as they are and returns 0.
   */
  public int onReservationLost(int resourceId, int priority) {
    onRingerPreempted(resourceId, priority);
    return (0);
  }

  /**
   * After a DSP start the channels are only forgotten, then the state machine gets event 26 and
   * the settings the DSP holds are sent again: volumes, tone tables, bandwidths and G.722.
   */
  public int onDspStarted() {
    if (TraceDefaults.checkLevel(LogLevel.DEBUG))
      TraceDefaults.traceInterface.debug(getClass().getName(), "?", "DSP Started Callback - closing all channels - resetting tones");
    closeChannels(true); // true: reset the bookkeeping only, no MediaTermination closes
    mediaMgrSm.sendEvent(26);
    mediaManager.reset();
    resetVolumeSettings2(false);
    updateLocalizedTones();
    this.setDeviceBandwidth( "device.settings.mediamanager.widebandheadset" );
    this.setDeviceBandwidth( "device.settings.mediamanager.widebandhandset" );

    setDeviceG722Codec();
    return (0);
  }


  /**
   * Acts only when the headset state property is true: sends event 15, then writes true back and
   * commits it.
   */
  public void onHeadsetStateChange() {
    if (headsetStateProperty.getValue()) {
      mediaMgrSm.sendEvent(15);
      headsetStateProperty.setValue(true);
      headsetStateProperty.commit();
    }
  }

  public int mediaFeaturesAvailable() {
    BooleanProperty b = null;

    // A settingsrestriction value of 0 disallows settings; any other value allows them.
    if (((IntegerProperty)propertyServices.getProperty(
    "device.settings.config.vendorconfig.settingsrestriction")).getValue() == 0)
      settingsAllowed = false;
    else
      settingsAllowed = true;

    try {
      b = (BooleanProperty)propertyServices.getProperty(
      "device.settings.config.vendorconfig.headsetenable");
      // When the administrator disables the headset while it is in use, the feature is enabled
      // long enough to run its FIRST and SECOND actions and then set to the administrator value; a
      // missing property leaves it enabled.
      if (b.getValue() == false && headsetStateProperty.getValue()) {
        mediaManager.headsetFeature.setEnabled(true);
        mediaManager.headsetFeature.apply(KeyActionType.FIRST);
        mediaManager.headsetFeature.apply(KeyActionType.SECOND);
      }
      mediaManager.headsetFeature.setEnabled(b.getValue());
    }
    catch (PropertyException pe) {
      mediaManager.headsetFeature.setEnabled(true);
    }

    try {
      b = (BooleanProperty)propertyServices.getProperty(
      "device.settings.config.vendorconfig.speakerenable");
      // The speaker gets the same treatment, and callFeaturesProperty follows the speaker setting,
      // true when the property is missing.
      if (b.getValue() == false && speakerActiveProperty.getValue()) {
        mediaManager.speakerFeature.setEnabled(true);
        mediaManager.speakerFeature.apply(KeyActionType.FIRST);
        mediaManager.speakerFeature.apply(KeyActionType.SECOND);
      }

      mediaManager.speakerFeature.setEnabled(b.getValue());
      mediaManager.callFeaturesProperty.setFeatureRequested(b.getValue());
    }

    catch (PropertyException pe) {
      mediaManager.speakerFeature.setEnabled(true);
      mediaManager.callFeaturesProperty.setFeatureRequested(true);
    }

    // Video is started only when the vendor video setting is on.
    if( videoEnableProperty.getValue() == true )
        MediaTermination.vieoStart();


    updateServicesStream();

    return (0);
  }

  /**
   * Reverses mediaFeaturesAvailable: stops video if enabled, clears the streamingfailure flag and
   * unlocks mute.
   */
  public int mediaFeaturesUnavailable() {
    updateServicesStream();
    if( videoEnableProperty.getValue() == true )
        MediaTermination.vieoStop();

    BooleanProperty streamingFailureProperty =
                     (BooleanProperty)SystemManager.getPropertyServices().getProperty("device.mediamanager.streamingfailure");
    streamingFailureProperty.setValue(false);
    streamingFailureProperty.commit();

    if (muteLocked == true) {
        muteLocked = false;
        muteFeature.setEnabled(true);
    }
    return (0);
  }


  public void toggleHeadsetHookswitch() {
    // When flashHookState is off-hook on the headset path it goes on-hook and triggers
    // onHookFeature; off-hook on another path sends event 15 if the headset is on and event 4 if
    // not. When on-hook with the headset on it goes off-hook and triggers offHookFeature;
    // otherwise event 4 is sent.
    if (HookSwitchFeature.OFF_HOOK.intValue() == flashHookState) {
      if (audioPathFeature.getState() == AudioPathFeature.HEADSET_STATE.intValue() ) {
        flashHookState = HookSwitchFeature.ON_HOOK.intValue();
        onHookFeature.trigger();
      }
      else if (isHeadsetOn()) {
        mediaMgrSm.sendEvent(15);
      }
      else {
        mediaMgrSm.sendEvent(4);
      }
    }
    else if (isHeadsetOn()) {
      flashHookState = HookSwitchFeature.OFF_HOOK.intValue();
      offHookFeature.trigger();
    }
    else {
      mediaMgrSm.sendEvent(4);
    }
  }

  // Throws a MediaManagerException for the pending error if one was set,
  // otherwise for the last MediaTermination error.
  private int throwLastError() throws MediaManagerException {
    // Returns 0 only when no error code is recorded; any other code is thrown, so callers that
    // assign its result return 0 for a failure that left no code.
    int errorCode;
    if (pendingError == 0) {
      errorCode = MediaTermination.getLastError();
    }
    else {
      errorCode = pendingError;
      // A pending error is used once, then cleared so the next call reads MediaTermination again.
      pendingError = 0;
    }

    if (errorCode != 0) {
      throw new MediaManagerException(errorCode, mediaManager.getErrorMessage(errorCode));
    }

    return errorCode;
  }

  /////////////////////////////////////////////////////////////////////////////
  //////////////////////// multimedia messages to the DSP /////////////////////
  /////////////////////////////////////////////////////////////////////////////

  public int openMultiMediaEgress(int callID,
                                  int deviceID,
                                  int streamID,
                                  int payloadType,
                                  int [] capabilities,
                                  int capabilityCount,
                                  int [] params,
                                  CallHandle channelType,
                                  OpenChannelAckIF o,
                                  VideoCommandIF v ){

      // Replaces any earlier ack and command handlers.
      openChannelAck = o;
      videoCommand = v;

      // Message: ID, call, device, stream, payload type, the channel's stream ID, two capability
      // words, the capability count and 15 parameters, 24 ints or 96 bytes; capabilities needs at
      // least two entries and params at least 15.
      ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
      DataOutputStream      dos        = new DataOutputStream( byteStream );

      try{
        dos.writeInt( ByteSwap.reverseBytes( CastOpenMultiMediaReceiveChannelMessageID ) );
        dos.writeInt( ByteSwap.reverseBytes( callID ) );
        dos.writeInt( ByteSwap.reverseBytes( deviceID ) );
        dos.writeInt( ByteSwap.reverseBytes( streamID ) );
        dos.writeInt( ByteSwap.reverseBytes( payloadType ) );
        dos.writeInt( ByteSwap.reverseBytes(    channelType  .getStreamId() ) );

        dos.writeInt( ByteSwap.reverseBytes( capabilities[0] ) );
        dos.writeInt( ByteSwap.reverseBytes( capabilities[1] ) );

        dos.writeInt( ByteSwap.reverseBytes( capabilityCount ) );

        for (int i=0; i<15; i++) {
            dos.writeInt( ByteSwap.reverseBytes( params[i] ) );
        }

        byte [] byteArray = byteStream.toByteArray();
        MediaTermination.vieoOutgoingMessage( byteStream.size(), byteArray );

      }
      catch(IOException e) {
        if (TraceDefaults.checkLevel(LogLevel.ERROR))
          TraceDefaults.traceInterface.exception(e);
      }

    // Listeners are notified even when the message could not be written.
    ServiceInterface[] listeners = lsnrMgr.getListeners(
        mediaManagerListenerClass == null ? (mediaManagerListenerClass = loadClassByName(
        "cip.mmgr.IMediaManagerListener")) : mediaManagerListenerClass);

    for (int x=0; x<listeners.length; x++) {
        IMediaManagerListener streamListener = (IMediaManagerListener)listeners[x];
        if (streamListener != null) {
            streamListener.onStreamOpened(channelType, 2, 1,
                             "", "", (short)0, (short)0, 0,
                             0, MixingMode.MIXING_NONE.intValue(),
                             MixingParty.MIXING_PARTY_NONE.intValue(), StreamingEncryptionTypes.NON_ENCRYPTED_MEDIA.encryptionValue);
        }

    }
    return (0);
  }


   /**
    * Close message of four ints: ID, call ID, stream ID and the channel's stream ID, 16 bytes;
    * listeners hear onStreamClosed afterwards.
    */
   public int closeMultiMediaEgress(int callID, int streamID, CallHandle channelType){

         ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
         DataOutputStream      dos        = new DataOutputStream( byteStream );

         try{
            dos.writeInt( ByteSwap.reverseBytes( CastCloseMultiMediaReceiveChannelMessageID ) );
            dos.writeInt( ByteSwap.reverseBytes( callID ) );
            dos.writeInt( ByteSwap.reverseBytes( streamID ) );
            dos.writeInt( ByteSwap.reverseBytes( channelType  .getStreamId() ) );

            byte [] byteArray = byteStream.toByteArray();

            MediaTermination.vieoOutgoingMessage( byteStream.size(), byteArray );

        }catch(IOException e){
          if (TraceDefaults.checkLevel(LogLevel.ERROR))
            TraceDefaults.traceInterface.exception(e);
        }

        ServiceInterface[] listeners = lsnrMgr.getListeners(
          mediaManagerListenerClass == null ? (mediaManagerListenerClass = loadClassByName(
          "cip.mmgr.IMediaManagerListener")) : mediaManagerListenerClass);

        for (int x=0; x<listeners.length; x++) {
          IMediaManagerListener streamListener = (IMediaManagerListener)listeners[x];
          if (streamListener != null) {
            streamListener.onStreamClosed(channelType);
          }
        }

      return (0);
   }


    /**
     * Same layout as openMultiMediaEgress with the port added after the stream ID: 25 ints, 100
     * bytes.
     */
    public int openMultiMediaIngress(int callID,
                                  int deviceID,
                                  int streamID,
                                  int port,
                                  int payloadType,
                                  CallHandle  channelType,
                                  int [] capabilities,
                                  int capabilityCount,
                                  int [] params,
                                  VideoCommandIF v){

      if(videoCommand == null)
          videoCommand = v;

      ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
      DataOutputStream          dos        = new DataOutputStream( byteStream );
      try{
        dos.writeInt( ByteSwap.reverseBytes( CastStartMultiMediaTransmissionMessageID) );
        dos.writeInt( ByteSwap.reverseBytes(  callID  ) );
        dos.writeInt( ByteSwap.reverseBytes(  deviceID ) );
        dos.writeInt( ByteSwap.reverseBytes( streamID  ) );
        dos.writeInt( port );
        dos.writeInt( ByteSwap.reverseBytes( payloadType  ) );
        dos.writeInt( ByteSwap.reverseBytes(    channelType  .getStreamId() ) );

        dos.writeInt( ByteSwap.reverseBytes( capabilities[0] ) );
        dos.writeInt( ByteSwap.reverseBytes( capabilities[1] ) );

        dos.writeInt( ByteSwap.reverseBytes( capabilityCount ) );

        for (int i=0; i<15; i++) {
            dos.writeInt( ByteSwap.reverseBytes( params[i] ) );
        }

        byte [] byteArray = byteStream.toByteArray();
        MediaTermination.vieoOutgoingMessage( byteStream.size(), byteArray );

      }catch(IOException e){
        if (TraceDefaults.checkLevel(LogLevel.ERROR))
          TraceDefaults.traceInterface.exception(e);
      }

        ServiceInterface[] listeners = lsnrMgr.getListeners(
          mediaManagerListenerClass == null ? (mediaManagerListenerClass = loadClassByName(
          "cip.mmgr.IMediaManagerListener")) : mediaManagerListenerClass);

        for (int x=0; x<listeners.length; x++) {
          IMediaManagerListener streamListener = (IMediaManagerListener)listeners[x];
          if (streamListener != null) {
            streamListener.onStreamOpened(channelType, 1, 1,
                             "", NetUtil.intToIp(port), (short)0, (short)payloadType, 0,
                             0, MixingMode.MIXING_NONE.intValue(),
                             MixingParty.MIXING_PARTY_NONE.intValue(), StreamingEncryptionTypes.NON_ENCRYPTED_MEDIA.encryptionValue);
          }
        }

      return (0);
   }

   /**
    * Stop message of four ints, then onStreamClosed to the listeners.
    */
   public int closeMultiMediaIngress(int callID,
                                 int streamID,
                                 CallHandle channelType){
       ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
       DataOutputStream          dos        = new DataOutputStream( byteStream );
       try{
         dos.writeInt( ByteSwap.reverseBytes( CastStopMultiMediaTransmissionMessageID) );
         dos.writeInt( ByteSwap.reverseBytes( callID  ) );
         dos.writeInt( ByteSwap.reverseBytes( streamID  ) );
         dos.writeInt( ByteSwap.reverseBytes(channelType  .getStreamId() )  );

         byte [] byteArray = byteStream.toByteArray();
         MediaTermination.vieoOutgoingMessage( byteStream.size(), byteArray );

       }catch(IOException e){
         if (TraceDefaults.checkLevel(LogLevel.ERROR))
           TraceDefaults.traceInterface.exception(e);
       }

        ServiceInterface[] listeners = lsnrMgr.getListeners(
          mediaManagerListenerClass == null ? (mediaManagerListenerClass = loadClassByName(
          "cip.mmgr.IMediaManagerListener")) : mediaManagerListenerClass);

        for (int x=0; x<listeners.length; x++) {
          IMediaManagerListener streamListener = (IMediaManagerListener)listeners[x];
          if (streamListener != null) {
            streamListener.onStreamClosed(channelType);
          }
        }

       return (0);
    }

   /**
    * Message: ID, call, stream, the channel's stream ID, command type and nine parameters, 14
    * ints; paramArray needs at least nine entries, and listeners are not told.
    */
   public int miscCommand(int callID,
                              int streamID,
                              CallHandle channelType,
                              int miscCommandType,
                              int [] paramArray){
       ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
       DataOutputStream          dos        = new DataOutputStream( byteStream );
       try{
         dos.writeInt( ByteSwap.reverseBytes( CastMiscellaneousCommandMessageID) );
         dos.writeInt( ByteSwap.reverseBytes( callID  ) );
         dos.writeInt( ByteSwap.reverseBytes( streamID  ) );
         dos.writeInt( ByteSwap.reverseBytes( channelType  .getStreamId() ) );

         dos.writeInt( ByteSwap.reverseBytes( miscCommandType ) );

         for (int i=0; i<9; i++) {
              dos.writeInt( ByteSwap.reverseBytes( paramArray[i] ) );
         }

         byte [] byteArray = byteStream.toByteArray();
         MediaTermination.vieoOutgoingMessage( byteStream.size(), byteArray );

       }catch(IOException e){
         if (TraceDefaults.checkLevel(LogLevel.ERROR))
            TraceDefaults.traceInterface.exception(e);
       }
       return (0);
    }

   /**
    * Five ints: ID, call, device, logical channel and restriction; listeners are not told.
    */
   public int flowNotify(int callID,
                                 int deviceID,
                                 int logicalChannelNumber,
                                 int flowRestriction){
    ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
    DataOutputStream          dos        = new DataOutputStream( byteStream );
    try{
      dos.writeInt( ByteSwap.reverseBytes( CastFlowControlNotifyMessageID) );
      dos.writeInt( ByteSwap.reverseBytes( callID  ) );
      dos.writeInt( ByteSwap.reverseBytes( deviceID   ) );
      dos.writeInt( ByteSwap.reverseBytes( logicalChannelNumber  ) );
      dos.writeInt( ByteSwap.reverseBytes( flowRestriction  ) );

      byte [] byteArray = byteStream.toByteArray();
      MediaTermination.vieoOutgoingMessage( byteStream.size(), byteArray );

    }catch(IOException e){
      if (TraceDefaults.checkLevel(LogLevel.ERROR))
        TraceDefaults.traceInterface.exception(e);
    }
    return (0);
   }

   /**
    * Five ints: ID, call, stream, the channel's stream ID and command; listeners are not told.
    */
   public int flowControl(int callID,
                                   int streamID,
                                   CallHandle channelType,
                                   int command){
       ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
       DataOutputStream          dos        = new DataOutputStream( byteStream );
       try{
         dos.writeInt( ByteSwap.reverseBytes( CastFlowControlCommandMessageID) );
         dos.writeInt( ByteSwap.reverseBytes( callID  ) );
         dos.writeInt( ByteSwap.reverseBytes( streamID  ) );
         dos.writeInt( ByteSwap.reverseBytes( channelType  .getStreamId() ) );
         dos.writeInt( ByteSwap.reverseBytes( command ) );

         byte [] byteArray = byteStream.toByteArray();
         MediaTermination.vieoOutgoingMessage( byteStream.size(), byteArray );

       }catch(IOException e){
         if (TraceDefaults.checkLevel(LogLevel.ERROR))
           TraceDefaults.traceInterface.exception(e);
       }
       return (0);
   }

   /* converts a key to the MediaTermination DTMF digit */
   private int getKeyCode(KeyEvent aKey) {

       // Digits map to themselves, * to 10, # to 11 and A to D to 12 to 15.
       if (aKey.equals( KeyEvent.KEY_1)){
          return 1;
       }
       if (aKey.equals( KeyEvent.KEY_2)){
          return 2;
       }
       if (aKey.equals( KeyEvent.KEY_3)){
          return 3;
       }
       if (aKey.equals( KeyEvent.KEY_4)){
          return 4;
       }
       if (aKey.equals( KeyEvent.KEY_5)){
          return 5;
       }
       if (aKey.equals( KeyEvent.KEY_6)){
          return 6;
       }
       if (aKey.equals( KeyEvent.KEY_7)){
          return 7;
       }
       if (aKey.equals( KeyEvent.KEY_8)){
          return 8;
       }
       if (aKey.equals( KeyEvent.KEY_9)){
          return 9;
       }
       if (aKey.equals( KeyEvent.KEY_0)){
          return 0;
       }
       if (aKey.equals( KeyEvent.KEY_STAR)){
          return 10;
       }
       if (aKey.equals( KeyEvent.KEY_HASH)){
          return 11;
       }
       if (aKey.equals( KeyEvent.KEY_A)){
          return 12;
       }
       if (aKey.equals( KeyEvent.KEY_B)){
          return 13;
       }
       if (aKey.equals( KeyEvent.KEY_C)){
          return 14;
       }
       if (aKey.equals( KeyEvent.KEY_D)){
          return 15;
       }

       // Any other key falls back to 11, the same code as #.
       return 11;
   }


   private int getToneDirectionValue(ToneDirection direction) {
       int value = direction.intValue();
       // Auto-select and RFC2833 requests drop to plain PCM unless the tracked egress slot mixes;
       // then RFC2833 stays RFC2833 and auto-select becomes PCM_RFC2833. Other directions pass
       // through, and for example RFC2833 with no egress channel tracked is sent as PCM.
       if (direction.equals(ToneDirection.PCM_RFC2833_AUTO_SELECT) ||
           direction.equals(ToneDirection.RFC2833)) {
           value = ToneDirection.PCM.intValue(); // default to PCM
           int egressChannel = getEgressChannel();
           if ((egressChannel > -1) && (egressChannel <= egressChannels.length) &&
                (egressChannels[egressChannel] != null &&
                egressChannels[egressChannel].mixing == true )) {
                if (direction.equals(ToneDirection.RFC2833))
                    value= ToneDirection.RFC2833.intValue();
                else
                    value = ToneDirection.PCM_RFC2833.intValue();
           }
       }
       return value;
   }


   /**
    * Converts key and direction, starts the tone, and turns -1 or lower into an exception through
    * throwLastError.
    */
   public int dtmfOn(KeyEvent key, ToneDirection direction) throws MediaManagerException {


      int returnError = MediaTermination.dtmfOn(getKeyCode(key),
                                                getToneDirectionValue(direction));

      if (returnError <= -1) {
        returnError = throwLastError();
      }
      return returnError;
   }

   public int dtmfOff() throws MediaManagerException {

      int returnError = MediaTermination.dtmfOff();

      if (returnError <= -1) {
        returnError = throwLastError();
      }

      return returnError;
   }

  public int dtmfBurst(KeyEvent key, ToneDirection direction, int duration) throws MediaManagerException {
         int returnError = MediaTermination.dtmfBurst(getKeyCode(key),
                                                      getToneDirectionValue(direction),
                                                      duration);

      if (returnError <= -1) {
        returnError = throwLastError();
      }
      return returnError;
  }


  ////////////////////////////////////////////////////////////////////////////
  //////////////////////////////// SERVICE MANAGEMENT ////////////////////////
  ////////////////////////////////////////////////////////////////////////////

  public Listener getInterface(Class interfaceClass) {
    // Returns the proxy for the requested interface class, or null for any other class, and null
    // for all of them before activateModel.
    Listener theInterface = null;

    if (interfaceClass.equals( mediaManagerClass == null ? (mediaManagerClass = loadClassByName(
                              "cip.mmgr.IMediaManager")) : mediaManagerClass))
      theInterface = mediaManagerInterface;
    else if (interfaceClass.equals( streamingClass == null ? (streamingClass = loadClassByName(
                                    "cip.mmgr.IMediaManagerStreaming")) : streamingClass))
      theInterface = streamingInterface;
    else if (interfaceClass.equals( multiMediaClass == null ? (multiMediaClass = loadClassByName(
                                    "cip.mmgr.IMediaManagerMultiMedia")) : multiMediaClass))
      theInterface = multiMediaInterface;
    else if (interfaceClass.equals( vieoClass == null ? (vieoClass = loadClassByName(
                                          "cip.vieo.VieoManager")) : vieoClass))
      theInterface = vieoProvider;
    else if (interfaceClass.equals( userInputClass == null ? (userInputClass = loadClassByName(
                                    "cip.mmgr.IMediaManagerUserInput")) : userInputClass))
      theInterface = userInputInterface;

    return theInterface;
  }

  /**
   * Listeners added here receive the stream, ringer and tone notifications sent by this class.
   */
  public int subscribeMediaNotifs(IMediaManagerListener streamListener) {
    lsnrMgr.addListener(streamListener, mediaManagerListenerClass == null ? (mediaManagerListenerClass = loadClassByName(
                                                "cip.mmgr.IMediaManagerListener")) : mediaManagerListenerClass);
    return 0;
  }

  public int unsubscribeMediaNotifs(IMediaManagerListener streamListener) {
    lsnrMgr.removeListener(streamListener, mediaManagerListenerClass == null ? (mediaManagerListenerClass = loadClassByName(
                                            "cip.mmgr.IMediaManagerListener")) : mediaManagerListenerClass);
    return 0;
  }

  private final String getHostIpAddress() {
    String ipAddress = "";
    try {
      // Returns an empty string when the property is missing or null.
      StringProperty sp = (StringProperty)propertyServices.getProperty("device.settings.network.hostipaddress");
      if (sp != null) {
        ipAddress = sp.getValue();
      }
    }
    catch (PropertyException pe) {
      if (TraceDefaults.checkLevel(LogLevel.ERROR))
        TraceDefaults.traceInterface.exception(pe);
    }
    return ipAddress;
  }

  private int getDefaultVolume(int Volume) {
    int tempVolume = MediaTermination.getVolumeDefault(Volume);
    // -1 is traced and returned as is; createProperties turns it into a default of 0.
    if (tempVolume == -1) {
      if (TraceDefaults.checkLevel(LogLevel.DEBUG)) {
        String volumeName = getVolumeName(Volume);
        StringBuffer temp = new StringBuffer();
        temp.append("MediaTermination.getVolumeDefault( ");
        temp.append(volumeName);
        temp.append(" ) function call failed, error = ");
        temp.append(MediaTermination.getLastError());
        TraceDefaults.traceInterface.debug(getClass().getName(), "?",temp.toString());
      }
    }
    return tempVolume;
  }

  /**
   * Names used only in trace text.
   */
  private String getVolumeName(int Volume) {
    String volumeName = "UNKNOWN";

    switch (Volume) {
      case 0:
         volumeName = "HANDSET";
         break;
      case 1:
         volumeName = "HEADSET";
         break;
      case 2:
         volumeName = "SPEAKER";
         break;
      case 3:
         volumeName = "RINGER";
         break;
      case 4:
         volumeName = "ALLMIC_INTSPKR";
         break;
      case 5:
         volumeName = "INTMIC_EXTSPKR";
         break;
      case 6:
         volumeName = "ALLMIC_EXTSPKR";
         break;
      case 7:
         volumeName = "NONE";
         break;
      case 8:
         volumeName = "HANDSET_SPEAKER";
         break;
      case 9:
         volumeName = "DIM";
         break;
      default:
         volumeName = "UNKNOWN";
         break;
    }

    return volumeName;
  }

  /**
   * A missing class is rethrown as NoClassDefFoundError, an Error, so a lookup either sets the
   * cached Class field or throws.
   */
  static Class loadClassByName( String name ) {
    try {
      return Class.forName( name );
    }
    catch (ClassNotFoundException ex) {
      throw new NoClassDefFoundError( ex.getMessage() );
    }
  }

  static Reservation getMediaReservation(MediaManagerModel model) {
    return model.ringerReservation;
  }

  /**
   * isRxStarting and isTxStarting test the same field and so always agree.
   */
  static boolean isRxStarting(MediaManagerModel model) {
    return model.pendingAudioChannelID != -1;
  }

  static boolean isTxStarting(MediaManagerModel model) {
    return model.pendingAudioChannelID != -1;
  }

  static boolean isCallActive(MediaManagerModel model) {
    return model.callActive;
  }

  static short getVolume(MediaManagerModel model) {
    return model.pushVolume;
  }

  /**
   * Stores the pushed stream volume; -1 means none.
   */
  static short setVolume(MediaManagerModel model, short volume) {
    model.pushVolume = volume;
    return volume;
  }

  static MediaMgrSM getEventQueue(MediaManagerModel model) {
    return model.mediaMgrSm;
  }

  static int _access$100(MediaManagerModel model) {
    return model.hookSwitchState;
  }

  /**
   * Steps the current speaker level without any range check.
   */
  static int _access$101(MediaManagerModel model) {
    return ++model.speakerVolume;
  }

  static int _access$102(MediaManagerModel model) {
    return --model.speakerVolume;
  }

  static int _access$103(MediaManagerModel model) {
    return model.masterSpeakerVolume;
  }

  static int _access$104(MediaManagerModel model) {
    return model.pendingState;
  }

  static boolean _access$105(MediaManagerModel model) {
    return model.isStreamIdle();
  }

  static void _access$106(MediaManagerModel model, String msg, long displayTime, int type) {
    model.scheduleNotification(msg, displayTime, type);
  }

  /**
   * setRxStreamId stores receiveUri and setTxStreamId stores sendUri; releaseStreams later
   * notifies them.
   */
  static String setRxStreamId(MediaManagerModel model, String receiveUri) {
    model.receiveUri = receiveUri;
    return receiveUri;
  }

  static String setTxStreamId(MediaManagerModel model, String sendUri) {
    model.sendUri = sendUri;
    return sendUri;
  }

  static boolean isEgressChannelOpen(MediaManagerModel model) {
    return model.egressChannelOpen;
  }

  static boolean isHootEgressOpen(MediaManagerModel model) {
    return model.hootEgressOpen;
  }

  /** A pushed receive stream is playing: unicast (RTPRx) or multicast (RTPMRx). */
  static boolean isRxActive(MediaManagerModel model) {
    return model.egressChannelOpen || model.hootEgressOpen;
  }

  /** A pushed send stream is open: unicast (RTPTx) or multicast (RTPMTx). */
  static boolean isTxActive(MediaManagerModel model) {
    return model.ingressChannelOpen || model.hootIngressOpen;
  }

  static void releaseStreams(MediaManagerModel model, boolean destination, boolean source) {
    model.releaseStreams(destination, source);
  }

  /**
   * Stores the pending channel ID tested by isRxStarting and isTxStarting.
   */
  static short _access$17(MediaManagerModel model, short pendingAudioChannelID) {
    model.pendingAudioChannelID = pendingAudioChannelID;
    return pendingAudioChannelID;
  }

  static short _access$18(MediaManagerModel model) {
    return model.pendingAudioChannelID;
  }

  static boolean _access$19(MediaManagerModel model) {
    return model.sideTone;
  }

  static MediaManager getMediaManager(MediaManagerModel model) {
    return model.mediaManager;
  }

  static boolean setHootEgressOpen(MediaManagerModel model, boolean hootEgressOpen) {
    model.hootEgressOpen = hootEgressOpen;
    return hootEgressOpen;
  }

  static boolean setEgressChannelOpen(MediaManagerModel model, boolean egressChannelOpen) {
    model.egressChannelOpen = egressChannelOpen;
    return egressChannelOpen;
  }

  static boolean isIngressChannelOpen(MediaManagerModel model) {
    return model.ingressChannelOpen;
  }

  static boolean isHootIngressOpen(MediaManagerModel model) {
    return model.hootIngressOpen;
  }

  static boolean setHootIngressOpen(MediaManagerModel model, boolean hootIngressOpen) {
    model.hootIngressOpen = hootIngressOpen;
    return hootIngressOpen;
  }

  static boolean setIngressChannelOpen(MediaManagerModel model, boolean ingressChannelOpen) {
    model.ingressChannelOpen = ingressChannelOpen;
    return ingressChannelOpen;
  }

  static int getRingerVolume(MediaManagerModel model) {
    return model.ringerVolume;
  }

  static int getMaxRingerVolume(MediaManagerModel model) {
    return model.ringerVolumeSteps;
  }

  static int getSpeakerVolume(MediaManagerModel model) {
    return model.speakerVolume;
  }

  static int getMaxSpeakerVolume(MediaManagerModel model) {
    return model.speakerVolumeSteps;
  }

  static int getHandsetVolume(MediaManagerModel model) {
    return model.handsetVolume;
  }

  static int getMaxHandsetVolume(MediaManagerModel model) {
    return model.handsetVolumeSteps;
  }

  static int getHeadsetVolume(MediaManagerModel model) {
    return model.headsetVolume;
  }

  static int getMaxHeadsetVolume(MediaManagerModel model) {
    return model.headsetVolumeSteps;
  }

  static Reservation getHeadsetReservation(MediaManagerModel model) {
    return model.headsetReservation;
  }

  static FeatureListener getServiceProxy(MediaManagerModel model) {
    return model.serviceProxy;
  }

  static Reservation getSpeakerReservation(MediaManagerModel model) {
    return model.speakerReservation;
  }

  static Reservation getMuteReservation(MediaManagerModel model) {
    return model.muteReservation;
  }

  static Reservation getCameraReservation(MediaManagerModel model) {
    return model.cameraReservation;
  }

  static IMediaCameraListener _access$39(MediaManagerModel model) {
    return model.cameraListener;
  }

  static Reservation getBrightReservation(MediaManagerModel model) {
    return model.brightReservation;
  }

  static IMediaBrightListener _access$41(MediaManagerModel model) {
    return model.brightListener;
  }

  static Reservation getZoomReservation(MediaManagerModel model) {
    return model.zoomReservation;
  }

  static IMediaZoomListener _access$43(MediaManagerModel model) {
    return model.zoomListener;
  }

  static Reservation getPanReservation(MediaManagerModel model) {
    return model.panReservation;
  }

  static IMediaPanListener _access$45(MediaManagerModel model) {
    return model.panListener;
  }

  static Reservation getVolumeUpReservation(MediaManagerModel model) {
    return model.volumeUpReservation;
  }

  static Reservation getVolumeDownReservation(MediaManagerModel model) {
    return model.volumeDownReservation;
  }

  /**
   * Re-reads the volume properties and pushes them to MediaTermination through createProperties.
   */
  static void onMediaSettingsChanged(MediaManagerModel model) {
    model.createProperties();
  }

  /**
   * Rebuilds the default ringer request from the current ring settings.
   */
  static void onRingSettingsChanged(MediaManagerModel model) {
    model.createDefaultRingerRequest();
  }

  /**
   * Returns fullPowerMode.
   */
  static boolean isRingPathEnabled(MediaManagerModel model) {
    return model.fullPowerMode;
  }

  static void onWidebandChanged(MediaManagerModel model, String thePropertyName) {
    model.setDeviceBandwidth(thePropertyName);
  }

  static void onG722Changed(MediaManagerModel model) {
    model.setDeviceG722Codec();
  }

  /**
   * Stores the value as settingsAllowed: true lets setSoftkeyBarVisible change the softkey bar.
   */
  static boolean setSettingsRestricted(MediaManagerModel model, boolean settingsAllowed) {
    model.settingsAllowed = settingsAllowed;
    return settingsAllowed;
  }

  static void onRecordingToneChanged(MediaManagerModel model) {
    model.setRecordingTone();
  }

  /**
   * Re-sends the recording tone switch and returns MediaTermination's result.
   */
  static int getRecordingToneError(MediaManagerModel model) {
    return model.controlRecordingTone();
  }

  /**
   * Reaches cancelRinger, which needs pendingRingerRequest set.
   */
  static void _access$56(MediaManagerModel model) {
    model.cancelRinger();
  }

  static boolean _access$58(MediaManagerModel model) {
    return model.settingsAllowed;
  }

  /**
   * Steps the ringer level without any range check.
   */
  static int _access$59(MediaManagerModel model) {
    return ++model.ringerVolume;
  }

  static SliderFeature _access$60(MediaManagerModel model) {
    return model.sliderFeature;
  }

  static void _access$61(MediaManagerModel model, int displayTimeout) {
    model.setDisplayTimeout(displayTimeout);
  }

  static int _access$62(MediaManagerModel model) {
    return --model.ringerVolume;
  }

  /** The volume display timer ran out: the state table's volume timeout (SAVE_VOLUME) handles it. */
  static void onTimerFired(MediaManagerModel model) {
    model.mediaMgrSm.sendEvent(10);
  }

  static void _access$64(MediaManagerModel model, String name, int setValue, boolean commit) {
    model.setIntProperty(name, setValue, commit);
  }

  static int _access$65(MediaManagerModel model) {
    return model.volumeDisplayState;
  }

  static MediaRingerRequest _access$66(MediaManagerModel model) {
    return model.defaultRingerRequest;
  }

  /**
   * Selects an audio path using the path codes of setAudioPath.
   */
  static void _access$67(MediaManagerModel model, int audioPath) {
    model.setAudioPath(audioPath);
  }

  static int _access$68(MediaManagerModel model, int flashHookState) {
    model.flashHookState = flashHookState;
    return flashHookState;
  }

  static HookSwitchFeature _access$69(MediaManagerModel model) {
    return model.offHookFeature;
  }

  static int _access$70(MediaManagerModel model, int pendingState) {
    model.pendingState = pendingState;
    return pendingState;
  }

  static InputFeature _access$71(MediaManagerModel model) {
    return model.headsetFeature;
  }

  static BooleanProperty _access$72(MediaManagerModel model) {
    return model.headsetStateProperty;
  }

  static InputFeature _access$73(MediaManagerModel model) {
    return model.speakerFeature;
  }

  static Feature _access$74(MediaManagerModel model) {
    return model.audioPathFeature;
  }

  static boolean _access$75(MediaManagerModel model) {
    return model.isStreamPending();
  }

  static boolean _access$76(MediaManagerModel model) {
    return model.muteLocked;
  }

  static boolean _access$77(MediaManagerModel model) {
    return model.muted();
  }

  static boolean _access$78(MediaManagerModel model, boolean muted) {
    model.muted = muted;
    return muted;
  }

  static void _access$79(MediaManagerModel model, boolean mute, boolean controlNow) {
    model.setMuteState(mute, controlNow);
  }

  static boolean _access$80(MediaManagerModel model) {
    return model.muted;
  }

  static boolean _access$81(MediaManagerModel model) {
    return model.hasActiveStream();
  }

  static void _access$82(MediaManagerModel model) {
    model.updateServicesStream();
  }

  static int _access$83(MediaManagerModel model, int speakerVolume) {
    model.speakerVolume = speakerVolume;
    return speakerVolume;
  }

  /**
   * Same terminateOnly meaning as closeChannels.
   */
  static int _access$84(MediaManagerModel model, boolean terminateOnly) {
    return model.closeChannels(terminateOnly);
  }

  /**
   * Steps the current handset level without any range check; the headset accessors below do the
   * same for the headset.
   */
  static int _access$85(MediaManagerModel model) {
    return ++model.handsetVolume;
  }

  static void _access$86(MediaManagerModel model, boolean invalidate) {
    model.setCallFeatures(invalidate);
  }

  static void _access$87(MediaManagerModel model, boolean showVolumeSlider) {
    model.setSoftkeyBarVisible(showVolumeSlider);
  }

  static int _access$88(MediaManagerModel model, int volumeDisplayState) {
    model.volumeDisplayState = volumeDisplayState;
    return volumeDisplayState;
  }

  static int _access$89(MediaManagerModel model) {
    return --model.handsetVolume;
  }

  static int _access$90(MediaManagerModel model) {
    return model.masterHandsetVolume;
  }

  static int _access$91(MediaManagerModel model, int handsetVolume) {
    model.handsetVolume = handsetVolume;
    return handsetVolume;
  }

  static void _access$92(MediaManagerModel model) {
    model.stopVolumeAdjust();
  }

  /**
   * local true skips the MediaTermination writes.
   */
  static void _access$93(MediaManagerModel model, boolean local) {
    model.resetVolumeSettings2(local);
  }

  static HookSwitchFeature _access$94(MediaManagerModel model) {
    return model.onHookFeature;
  }

  static int _access$95(MediaManagerModel model) {
    return model.flashHookState;
  }

  static int _access$96(MediaManagerModel model) {
    return ++model.headsetVolume;
  }

  static int _access$97(MediaManagerModel model) {
    return --model.headsetVolume;
  }

  static int _access$98(MediaManagerModel model) {
    return model.masterHeadsetVolume;
  }

  static int _access$99(MediaManagerModel model, int headsetVolume) {
    model.headsetVolume = headsetVolume;
    return headsetVolume;
  }

  /**
   * The cast to T is unchecked and erased, so any Throwable, checked ones included, is thrown as
   * is; the RuntimeException return type only lets callers write throw rethrowUnchecked(t).
   */
  private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
