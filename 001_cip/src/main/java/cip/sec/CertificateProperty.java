package cip.sec;

import cip.l10n.LocalizedStrings;
import cip.logger.LogLevel;
import cip.props.Property;
import cip.system.QueueManager;
import cip.system.SystemTimer;
import cip.system.TimerListener;
import cip.system.TimerListenerProxy;
import cip.system.TimerListenerSink;

import java.io.DataInput;
import java.io.DataOutput;

/**
 * <p>A <CODE>Property</CODE> implementing the interface between the native CAPF
 * code and the configuration database</p>
 * 
 * <p>Note that the operational information for CAPF (server, etc) is held by a different
 * <CODE>Property</CODE>, <CODE>CapfProperty</CODE>.  Management and status of the 
 * CAPF subsystem is handled by this class.</p>
 * 
 * <p>While a CAPF session is in progress, a timer polls the native layer for
 * status changes every 3 seconds.</p>
 *
 */
public class CertificateProperty extends Property {
   public static final int CAPF_MODE_NONE = CapfProperty.MODE_NONE;
   public static final int CAPF_MODE_ONE = CapfProperty.MODE_INSTALL;
   public static final int CAPF_MODE_TWO = 2;
   public static final int CERT_TYPE_ZERO = 0;
   public static final int CERT_TYPE_ONE = 1;

   /**
    * Holds the action of the last session that native code accepted.
    */
   private int lastCapfReason = 0;
   private void setLastCapfReason(int component) {
      if (SecurityLogging.isLoggable(LogLevel.INFO_LEVEL))
         SecurityLogging.logger.logDebug(getClass().getName(),
                                      "?",
                                      "Setting Last CAPF Reason to " + String.valueOf(component));
        lastCapfReason = component;
   }

   /**
    * Interval in milliseconds between CAPF status polls.
    */
   private static final int CAPF_TIMEOUT_MS = 3000;

   private TimerListener timerListener;
   private SystemTimer timer;
   private TimerListenerProxy timerTask;
   private QueueManager scheduler;

   /**
    * captureStatus holds CapfStatusObject.errorCode, and capfMode holds its detailCode.
    */
   private int captureStatus;
   private int capfMode;
   private int certType;

   /**
    * Sets the scheduler to use for the polling timer.  This must be set before
    * any capf requests are made.
    */
   public void setScheduler(QueueManager scheduler) {
      // The scheduler is needed when the polling timer is first created and when dispose releases
      // its proxy.
      this.scheduler = scheduler;
   }

   /**
    * Creates the timer listener and determines the current certificate type.
    */
   public void onInitialize() {
      // The listener must exist before startCapfSession or getVersionOffset fire it.
      timerListener = new CertificateTimerListener(this);

      super.onInitialize();

      updateCertType();
   }

   /**
    * Stops the polling timer, releases its proxy and disposes the superclass.
    */
   public void dispose() {
      // The timer exists only after a session has started; its proxy is released through the same
      // scheduler.
      if(timer != null) {
         timer.cancel();
         scheduler.release(timerTask);
      }
      super.dispose();
   }

   /** Returns a display string describing the summary information for this
    * <CODE>Property</CODE>. */
   public String toString() {
      String buffer = "";

      // Type 2 means the polling timer is running; any type other than 0, 1 or 2 gives an empty
      // string.
      switch(getCertType()) {
         case 0:
            buffer = (LocalizedStrings.getString(757));
            break;
         case 1:
            buffer = (LocalizedStrings.getString(758));
            break;
         case 2:
            buffer = (LocalizedStrings.getString(759));
            break;
         default:
            break;
      }

      return buffer;
   }

   /**
    * Function to read attributes from a data stream.
    * <P>
    *
    * @param input the data source.
    */
   public void readAttributes(DataInput input) {
   }

   /**
    * Function to write attributes to a data stream.
    * <P>
    *
    * @param output the data sink.
    */
   public void writeAttributes(DataOutput output) {
   }

   public int getCertType() {
      return certType;
   }

   /** The settings pages' name of getCertType. */
   public int getType() {
      return getCertType();
   }

   /** The settings page's names: the CAPF status text, and install with the entered string. */
   public String getPath() {
      return getStatusText();
   }

   private String pendingHint = "";

   /** Submit with the authentication string entered starts CAPF; Exit passes "" and starts nothing. */
   public void save(String hint) {
      pendingHint = hint;
      if (!hint.equals("")) {
         startCapf(hint);
      }
   }

   public void install() {
      startCapf(pendingHint);
   }

   /** Refresh the type of certificate associated with this <CODE>Property</CODE>. */
   private void updateCertType() {
      int type = -1;

      // While polling, the type is forced to 2 whatever the name. The local type used in the log
      // stays -1 here and for unknown names.
      if((timer != null) && (timer.isRunning())) {
         certType = 2;
      }
      else {
         if(this.getName().equals("device.settings.security.lscinstalled")) {
            type = 1;
            certType = NativeSecurity.getCertInfo(type);
         }
         else if(this.getName().equals("device.settings.security.micinstalled")) {
            type = 0;
            certType = NativeSecurity.getCertInfo(type);
         }
         else {
            // Any other property name falls back to CERT_TYPE_ONE without asking native code.
            certType = CERT_TYPE_ONE;
         }
      }

      if (SecurityLogging.isLoggable(LogLevel.INFO_LEVEL)) {
          SecurityLogging.logger.logDebug(getClass().getName(),
          "?", "Cert Type is " + type + " ---");
      }
   }

   /**
    * Utility function to save having users call two functions for
    * starting an CAPF in default installation mode.
    */
   public void startCapf(String hint) {
      // The hint is passed to native code as the ip argument.
      startCapfSession(CAPF_MODE_ONE, hint, CapfProperty.ACTION_ONE);
   }

   /**
    * Start a CAPF session in the requested CAPF mode.  If the SECD library
    * fails when trying to start the process, a change is signalled
    * via setPropertyChanged (<TT>captureStatus</TT> is set to the
    * failure code).  Otherwise the status polling timer is started.
    */
   public void startCapfSession(int mode, String ip, int action) {

      int ret = NativeSecurity.startCapf(mode, ip, action);
      // On a native failure, status becomes the generic STATUS_FOURTEEN, listeners are told, no
      // timer starts and lastCapfReason keeps its old value.
      if(ret != 0) {
         captureStatus = CapfStatusObject.STATUS_FOURTEEN;  // Generic 'failure'
         setPropertyChanged();

         if (SecurityLogging.isLoggable(LogLevel.WARN_LEVEL))
            SecurityLogging.logger.logWarn(getClass().getName(),
                                             "?",
                                             "RETURNING Can't start capf! Capf status is " + captureStatus + "---");


         return;
      }

      // The reason is recorded only after native code accepts the start.
      setLastCapfReason(action);

      // The first session creates the timer; later sessions restart the same one.
      if(timer == null) {
         timerTask = (TimerListenerProxy)scheduler.createProxy(new TimerListenerSink(timerListener),
                                                               TimerListener.NO_OP_TYPE);
         timer = new SystemTimer(timerTask, CAPF_TIMEOUT_MS, "CertificateProperty");
      }
      else {
         timer.start(CAPF_TIMEOUT_MS);
      }

      // Run after the timer exists, so a running timer makes the type read 2.
      updateCertType();

      // Fired once now, so the first status poll does not wait the full 3000 ms.
      timerListener.timerFired(timer);
   }

   /**
    * Copies the current native CAPF status into this property.
    */
   private void refreshStatus() {

      CapfStatusObject status = CapfStatusObject.getStatus();

      captureStatus = status.errorCode;
      capfMode = status.detailCode;
   }

   /**
    * Refreshes the CAPF status and keeps polling while a CAPF session is
    * in progress.
    */
   void getVersionOffset() {

      // update our internal status image
      refreshStatus();
      // Polling ends when the session is no longer in progress; the timer is not cancelled here.
      if(!CapfStatusObject.capfSessionInProgress(captureStatus)) {
         return;
      }

      // CAPF is still in progress so keep polling.
      if(timer == null) {
         timerTask = (TimerListenerProxy)scheduler.createProxy(new TimerListenerSink(timerListener),
                                                               TimerListener.NO_OP_TYPE);
         timer = new SystemTimer(timerTask, CAPF_TIMEOUT_MS, "CertificateProperty");
      }
      timerListener.timerFired(timer);
   }

   /**
    * Returns the string status for this Capf request.
    */
   public String getStatusText() {
      String statusResult = "";

      // In install mode, text appears only once the polling timer has stopped, and only for
      // statuses 16, 17 and 18.
      if(capfMode == CapfProperty.MODE_INSTALL) {
         if(!timer.isRunning()) {
            switch(captureStatus) {
               case CapfStatusObject.STATUS_SIXTEEN:
               case CapfStatusObject.STATUS_SEVENTEEN: {
                  statusResult = LocalizedStrings.getString(757);
                  break;
               }
               case CapfStatusObject.STATUS_EIGHTEEN: {
                  statusResult = LocalizedStrings.getString(758);
                  break;
               }
               default : {
                 break;
               }
            }
         }
      }
      else {

         switch(captureStatus) {
            case CapfStatusObject.STATUS_TWO: {
               statusResult = LocalizedStrings.getString(720);
               break;
            }
            case CapfStatusObject.STATUS_THREE: {
               statusResult = LocalizedStrings.getString(725);
               break;
            }
            case CapfStatusObject.STATUS_FIVE: {
               statusResult = LocalizedStrings.getString(721);
               break;
            }
            // STATUS_FOURTEEN is the generic failure set by startCapfSession; it shares one
            // message with six and twelve.
            case CapfStatusObject.STATUS_SIX:
            case CapfStatusObject.STATUS_TWELVE:
            case CapfStatusObject.STATUS_FOURTEEN: {
               statusResult = LocalizedStrings.getString(724);
               break;
            }
            case CapfStatusObject.STATUS_SEVEN: {
               statusResult = LocalizedStrings.getString(718);
               break;
            }
            case CapfStatusObject.STATUS_EIGHT: {
               statusResult = LocalizedStrings.getString(726);
               break;
            }
            case CapfStatusObject.STATUS_NINE: {
               statusResult = LocalizedStrings.getString(728);
               break;
            }
            case CapfStatusObject.STATUS_TEN: {
               statusResult = LocalizedStrings.getString(719);
               break;
            }
            case CapfStatusObject.STATUS_ELEVEN: {
               statusResult = LocalizedStrings.getString(717);
               break;
            }
            case CapfStatusObject.STATUS_THIRTEEN: {
               statusResult = LocalizedStrings.getString(723);
               break;
            }
            default : {
               break;
            }
         }
      }
      return statusResult;
   }

   /**
    * Cancel the CAPF process.
    */
   public void cancelCapf() {
      NativeSecurity.cancelCapf();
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

   /**
    * Function to load class specified.
    *
    * @param className name of class to load
    */
   static Class loadClass(String className) {
      try {
         return Class.forName(className);
      } catch (ClassNotFoundException e) {
         throw new NoClassDefFoundError(e.getMessage());
      }
   }

   static int getCapfMode(CertificateProperty activeCertificateProperty) {
      return activeCertificateProperty.capfMode;
   }

   static void refreshStatusOf(CertificateProperty activeCertificateProperty) {
      activeCertificateProperty.refreshStatus();
   }

   static void updateCertTypeOf(CertificateProperty activeCertificateProperty) {
      activeCertificateProperty.updateCertType();
   }

   static int getLastCapfReason(CertificateProperty activeCertificateProperty) {
      return activeCertificateProperty.lastCapfReason;
   }

  /**
   * Writes lastCapfReason through setLastCapfReason, which also logs the value; capfMode is not
   * touched.
   */
  static void setCapfModeOf(CertificateProperty activeCertificateProperty, int component) {
   activeCertificateProperty.setLastCapfReason(component);

  }

  /** The names CertificateTimerListener gives the accessors above. */
  static Class moduleClass;

  static Class classForName(String className) {
     return loadClass(className);
  }

  static void refresh(CertificateProperty p) {
     refreshStatusOf(p);
  }

  static int getState(CertificateProperty p) {
     return getCapfMode(p);
  }

  static void clearState(CertificateProperty p) {
     updateCertTypeOf(p);
  }

  static int getPendingAction(CertificateProperty p) {
     return getLastCapfReason(p);
  }

  static void setState(CertificateProperty p, int action) {
     setCapfModeOf(p, action);
  }

  String getLscValue() {
     return toString();
  }
}
