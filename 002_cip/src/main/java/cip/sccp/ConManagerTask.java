/*
 * Runs the connection state machine for one call agent server, built on the inherited state and
 * handleEvent machinery. The constructor looks up the server entry and the connection-monitor
 * duration, then starts an SccpConnection and feeds event 0. Each on* handler returns the next
 * event code: 25 in the common case, 8 in most handlers when the connection is closed or the step
 * is refused. setTimerForState arms the main timer for the current state and copies the state into
 * the server entry. Retry, failure and cycle counters cap how often handlers repeat before they
 * return a different code.
 */
package cip.sccp;

import cip.callagent.CallAgentListProperty;
import cip.callagent.ServerEntry;
import cip.l10n.MessageCatalog;
import cip.logger.LogLevel;
import cip.props.IntegerProperty;
import cip.props.Property;
import cip.props.PropertyException;
import cip.system.SystemManager;
import cip.system.SystemTimer;
import cip.system.Timer;
import cip.trace.DeviceTrace;
import cip.trace.TraceQueue;
import cip.text.TimeZones;

import java.util.Calendar;
import java.util.Random;

final class ConManagerTask
    extends ConfigContext
{
 /**
  * Shared controller that supplies timers, the primary task id (getStatus), timeouts and refresh.
  */
 protected final RecoveryController manager;
 /**
  * Sentinel -1, used both for "timeout not read yet" and for "stop the main timer" in
  * setTimerForState.
  */
 private final int defaultId = -1;

 /**
  * Only resetState writes this here (to false); when it is set, onDial, onIdleConnect and onBusy
  * take their refusing branch.
  */
 protected boolean abortRequested = false;
 protected boolean waiting = false;
 /**
  * Raised by onRetryAck, onLockoutCheck and onRetryLimit (limit 3) and by onTokenRetry (limit 1);
  * most other handlers and resetState zero it.
  */
 protected int retryCount = 0;
 protected int responseTimeout = defaultId;  //responseTimeout < 0 means we have not initialized it yet.
 protected int idleTimeout = defaultId; //idleTimeout < 0 means we have not initialized it yet.
 protected String callAgentName = null;
 protected String dialString;
 /**
  * Must be positive, and callAgentName non-null, for onIdleConnect to dial.
  */
 protected int dialLimit = 0;
 protected SccpConnection connMgr = null;
 /**
  * Counts onFailure calls; resetRetries and onResetCount clear it, resetState does not.
  */
 protected int failCount = 0;
 /**
  * Counts onCycleEnd calls; from the fourth call on, that handler returns 4 instead of 25.
  */
 protected int cycleCount  = 0;

 protected Timer mainTimer;
 protected Timer tokenTimer;
 protected Timer timeUpdateTimer;

 protected int mode;

 private ServerEntry agentSession;

 /**
  * Two minutes, kept when the property lookup below fails.
  */
 private long connMonitorMillis = 120000;

 /**
  * Together with nightlyMinute this gives 03:15, the target used by millisUntilNightly.
  */
 private final int nightlyHour = 3;
 private final int nightlyMinute = 15;

 public ConManagerTask(int servId, String sting, String agentName, int length, int runMode, int xport)
 {
  manager = RecoveryController.getInstance();
  super.id = servId;
  dialString = sting;
  callAgentName = agentName;
  dialLimit = length;
  mode = runMode;
  // Created with delay -1; setTimerForState schedules it later.
  mainTimer = manager.newConnection("ConManagerTask(" + servId + ")", -1L, defaultId);

  try
  {
   // Both lookups share one try block, so if the server entry lookup throws, the monitor duration
   // is never read and keeps its default.
   agentSession  = ((CallAgentListProperty)SystemManager.getInstance().getProperty("device.settings.ccmlist")).findEntry(callAgentName);
   // The property holds seconds; the int is cast to long before the multiply, so 120 becomes
   // 120000 ms without int overflow.
   connMonitorMillis = (long) ((IntegerProperty)SystemManager.getInstance().getProperty("device.settings.config.connmonitorduration")).getValue() * 1000;
   // Safety limit on the value.
   if (connMonitorMillis > 1471228928L)
    connMonitorMillis = 1471228928L;
  }
  catch(PropertyException ep)
  {
    if (SccpLog.isEnabled(LogLevel.INFO))
    { 
     SccpLog.logger.info(getClass().getName(), "?", ep.toString());
     SccpLog.logger.exception(ep);
    }
  }

  // The connection must exist and be started before resetState and the first event, because the
  // handlers reached from event 0 use connMgr.
  connMgr = new SccpConnection(CcApi.getInstance(), xport);
  connMgr.start();
  connMgr.attachStore(manager.getStore());

  resetState();
  startTimerAtZero();
 }



 /**
  * Calculates the number of milliseconds between now and the next
  * <code>nightlyHour</code>:<code>nightlyMinute</code> (03:15), plus a
  * random spread of up to five minutes.
  */
 private long millisUntilNightly()
 {
  final Calendar now = Calendar.getInstance(TimeZones.getDefault());

  long result = 0L;
  // Hours are counted to 03:00 and the minute difference is then added, possibly negative: at
  // 14:40 that is 13 h minus 25 min, or 12 h 35 min; at 03:20 it is 24 h minus 5 min; at 01:10 it
  // is 2 h plus 5 min.
  if(nightlyHour < now.get(Calendar.HOUR_OF_DAY))
     result += (24 - (now.get(Calendar.HOUR_OF_DAY)-nightlyHour)) * 60L * 60L * 1000L;
  else if(nightlyHour == now.get(Calendar.HOUR_OF_DAY))
  {
     if(nightlyMinute <= now.get(Calendar.MINUTE))
        result += 24L * 60L * 60L * 1000L;
  }
  else
     result += (nightlyHour - now.get(Calendar.HOUR_OF_DAY)) * 60L * 60L * 1000L;
  result += (nightlyMinute - now.get(Calendar.MINUTE)) * 60L * 1000L;

  // Add a random number of milliseconds to spread update requests.
  final double d = Math.abs((new Random()).nextInt()) % 300000;
  result += (long)d;

  return result;
 }



 // What DeviceRecoveryThread and SccpEventHandler ask a task, by its state groups (inferred from
 // the states' meaning: 12/15 registered, 8/11 holding the token, 10 waiting, B = connected).
 boolean isRegistered() { return isRegistering(); }
 /**
  * True only when the controller reports this task's id as its status.
  */
 boolean isPrimary() { return manager.getStatus() == id; }
 boolean hasToken() { return isStateA(); }
 boolean isActive() { return isStateB(); }
 boolean needsConnection() { return isStateB(); }
 boolean isBusy() { return isWaiting(); }
 /** The response timeout (ms) used while registering. */
 void setTimeout(int millis) { responseTimeout = millis; }
 void dispose() { cleanup(); }

 /** The state machine's transition trace goes to the SCCP debug log. */
 protected void trace(String message)
 {
  if (SccpLog.isEnabled(LogLevel.DEBUG))
   SccpTrace.debug(message);
 }

 /** The connection of this task (SccpEventHandler's name of getConnManager). */
 public SccpConnection getSccpConnection()
 {
  return (connMgr);
 }

 /** The SRST fallback manager's name: the connection it replays the call manager's data on. */
 SccpConnection getMessageSender()
 {
  return (connMgr);
 }

 public SccpConnection getConnManager()
 {
  return (connMgr);
 }

 protected void resetRetries()
 {
  failCount = 0;
 }

 /**
  * The reset is sent before releaseSession, because sendDisconnect does nothing once the
  * connection is closed.
  */
 protected void cleanup()
 {
  if(isRegistering())
    sendDisconnect();
  releaseSession();
  connMgr.shutDown();
 }

 /**
  * Clears flags, retryCount and all three timers, marks the server entry 0 and closes an open
  * connection; failCount and cycleCount survive.
  */
 private synchronized void releaseSession()
 {
  resetState();
  agentSession.setState(0);

  if(connMgr.isOpen() )
    connMgr.close2();

 }

 private void resetState()
 {
  abortRequested = false;
  waiting = false;
  retryCount = 0;
  stopMainTimer();
  stopTokenTimer();
  stopTimeUpdateTimer();
 }

 protected boolean isStateA()
 {
  if (state == 8 || state == 11)
    return (true);
  else
    return (false);
 }


 protected boolean isStateB()
 {
  // Includes 8 and 11, so every state that passes isStateA also passes this test.
  if ( state == 7 ||
       state == 9 ||
       state == 8 ||
       state == 11 ||
       state == 17 ||
       state == 2 ||
       state == 14 ||
       state == 18)

    return (true);
  else
    return (false);

 }


 protected boolean isWaiting()
 {
  if(state == 10)
    return (true);
  else
    return (false);

 }


 protected boolean isStateD()
 {
  // Also true in the registering states 12 and 15, so 15 is listed twice in effect.
  if (state == 6 ||
      state == 15 ||
      state == 16 ||
      isRegistering()
      )

    return (true);
  else
    return (false);
 }

 /**
  * Returns false when the connection is closed, which lets callers turn a failed send into event
  * 8.
  */
 private boolean sendAck()
 {
  if (connMgr.isOpen())
  {
   connMgr.sendHeartbeat();
   return  true;
  }
  else return false;
 }


 private boolean sendDisconnect()
 {
  if (connMgr.isOpen())
  {
   connMgr.sendReset();
   return true;
  }
  else return false;
 }



 protected boolean isInitial()
 {
  if (state == 1)
    return (true);
  else
    return (false);

 }

 protected boolean isRegistering()
 {
  if (state == 12 ||
      state == 15)
    return (true);
  else
    return (false);
 }

 private void startTimerAtZero()
 {
  // Event 0 is the first input to the inherited state machine; its transition picks the first
  // handler.
  handleEvent(0);
 }

 protected int onDefault()
 {
  return 25;
 }

 /**
  * Releases the session and refreshes the controller on every call; only the returned code changes
  * after the fourth cycle.
  */
 protected int onCycleEnd()
 {
  releaseSession();
  manager.refresh();

  cycleCount++;
  if(cycleCount >= 4)
   return 4;

  return(25);
 }

 private void stopMainTimer()
 {
  if (mainTimer.isActive())
    mainTimer.cancel();
 }

  /**
   * Sets the main timer and the server entry state for the current state.
   */

 protected void setTimerForState()
 {
  // Per-state delay in ms. State 3 uses the controller's worker count as its delay. The idle group
  // reads manager.getCount() once and caches it in idleTimeout. Registering uses setTimeout's
  // value, or 10000 if setTimeout was never called.
  int timer = defaultId;
  switch(state)
  {
   case 1:
    timer = defaultId;
    break;

   case 2:
   case 17:
    timer = 15000;
    break;

   case 3:
    timer = manager.getWorkerCount();
    break;

   case 5:
    timer = 60000;
    break;

   case 6:
   case 7:
   case 8:
   case 9:
   case 11:
   case 13:
    if(idleTimeout == defaultId)
     idleTimeout = manager.getCount();
    timer = idleTimeout;
    break;

   case 10:
    timer = 60000;
    break;

   case 12:
   case 15:
    if(subState == 21)
     timer = 0;
    else
    {
     if(responseTimeout == defaultId)
      responseTimeout = 10000;
     timer = responseTimeout;
    }
    break;

   case 14:
    timer = 60000;
    break;

   case 16:
    timer = 10000;
    break;

   default:
    timer = 10000;
   break;
  }

  // Only positive values schedule and only -1 stops; any other value, such as 0, leaves the timer
  // untouched.
  if (timer > 0)
  {
   mainTimer.schedule(timer,1);
  }
  else if (timer == defaultId)
  {
   stopMainTimer();
  }

  // Keep the server entry state up to date.

  if(mode != 1)
  {
   // if we are registering, or in registration
   if (isRegistering())
   agentSession.setState(2);

   else if (isStateB())
   {
    if(state != 2)
     agentSession.setState(1);
   }

   // if state is waiting
   else if (isWaiting())
   agentSession.setState(3);

   // if state is the initial state
   else if (isInitial())
   agentSession.setState(0);
  }
  else
  {
   // In mode 1 the entry is only 2 while registering and 0 otherwise.
   if (isRegistering())
     agentSession.setState(2);
    else
     agentSession.setState(0);
  }
 }

 /**
  * Common path for onRetry, onStopRetry, onResetCause and the limit case of onRetryLimit.
  */
 protected int stopAndRetry()
 {
  releaseSession();
  manager.refresh();
  return(25);
 }

 /**
  * An active timer is restarted in place; an inactive or missing one is replaced by a new timer.
  */
 protected void startTokenTimer(long millis)
 {
  if(tokenTimer != null && tokenTimer.isActive())
     tokenTimer.restart(millis);
  else
     tokenTimer = manager.newConnection("ConManagerTask -- setTokenTimer",millis, 1);
 }

 protected void stopTokenTimer()
 {
	  if (tokenTimer != null && tokenTimer.isActive()) {
		  tokenTimer.cancel();
	  }
	  // Nulling matters: onRegister sends a registration only while tokenTimer is null.
	  tokenTimer = null;
 }

 protected void stopTimeUpdateTimer()
 {
	  if (timeUpdateTimer != null && timeUpdateTimer.isActive()) {
		  timeUpdateTimer.cancel();
	  }
	  timeUpdateTimer = null;
 }

 protected int onTokenCleared()
 {
  retryCount = 0;
  stopTokenTimer();
  manager.refresh();

  return 25;
 }

 /**
  * Clears retries and any pending token timer before sending setup; returns 8 if aborted or the
  * connection is closed.
  */
 protected int onDial()
 {
  if(abortRequested)
  {
   return(8);
  }

  retryCount = 0;
  stopTokenTimer();

  if(!sendDialCommand())
  {
   return(8);
  }

  return 25;
 }

 private boolean sendDialCommand()
	 {
        if (connMgr.isOpen()) {
			connMgr.sendSetup(super.id);
			return true;
		}
        else {
			return false;
		}
    }

 /**
  * While a token timer is pending, this returns 25 without sending anything.
  */
 protected int onRegister()
 {
  if(tokenTimer == null)
  {
   if(!sendRegisterCommand())
    return(8);
  }
  return 25;
 }

 private boolean sendRegisterCommand()
 {
  if (connMgr.isOpen()) {
		connMgr.sendRegistration(super.id);
		return true;
	}
      else {
		return false;
	}
 }

 protected int onNoop()
 {
  return 25;
 }

 /**
  * Uses the token timer for connection monitoring, so it replaces any token timer already running.
  */
 protected int onConnectionMonitor()
 {
	  if (SccpLog.isEnabled(LogLevel.DEBUG)) {
		  SccpLog.logger.debug(getClass().getName(), "ConnectionMonitor", "[CmgrSm " + super.id + "] Using conn mon value="+connMonitorMillis);
	  }

	  if (connMonitorMillis > 0) {
		  startTokenTimer(connMonitorMillis);
		  return 25;
	  }

	  // Connection monitoring is disabled.
	  return 9;
 }

 /**
  * Sends a heartbeat only when the connection is open and registering, then runs a 24-hour
  * time-update timer; otherwise the timer is cancelled but kept for a later restart.
  */
 protected int onTimeDateRequest()
 {
	  if(connMgr.isOpen() && isRegistering()) {
		  if (SccpLog.isEnabled(LogLevel.DEBUG)) {
			  SccpLog.logger.debug(getClass().getName(), "?", "[CmgrSm " + super.id + "] *****TimeDateRequest sent. ***** ");
		  }

		  connMgr.sendHeartbeat();
		  if(timeUpdateTimer == null)
			  timeUpdateTimer = manager.newConnection("time update", 24L * 60L * 60L * 1000L, 0);
		  else
			  timeUpdateTimer.restart( 24L * 60L * 60L * 1000L);
	  }
	  else {
		  if(timeUpdateTimer != null)
			  timeUpdateTimer.cancel();
	  }
	  return 25;
 }

 /**
  * After a successful heartbeat, 25 means this task is the controller's primary and 17 means it is
  * not.
  */
 protected int onAckCheck()
 {
  if(!sendAck())
    return(8);

  int callid = manager.getStatus();

  if(callid != -1 && callid == super.id)
    return 25;
  else
    return 17;

 }

 /**
  * In mode 1 this returns 8, without dialing, when the controller already reports a task whose id
  * is not greater than this one; when none is reported, message 670 is shown before dialing.
  */
 protected int onIdleConnect()
 {
  if (SccpLog.isEnabled(LogLevel.DEBUG)) {
		  SccpLog.logger.debug(getClass().getName(), "?", "CmgrSm[" + super.id + "] IdleConnect");
  }

  if(!abortRequested && callAgentName != null && dialLimit > 0)
  {
   if (mode == 1
	   && manager.getStatus() != -1
            && manager.getStatus() <= super.id) {
	   return (8);
   }

   if (mode == 1 && manager.getStatus() == -1)
   {
    manager.showMessage(MessageCatalog.getMessage(670), 1000, 0);
   }

   connMgr.connect(dialString, dialLimit, super.id);
  }
  else
  {
   return(8);
  }

  return 25;
 }

 /**
  * A failure to store the reset cause is only logged and does not change the handler's result.
  */
 private void setLastResetCause(int resetId)
 {
  try
  {
   ((IntegerProperty)Property.getProperty("device.status.lastresetcause2")).setValue(resetId);
  }
  catch(PropertyException ep)
  {
   if (SccpLog.isEnabled(LogLevel.ERROR)) {
  		SccpLog.logger.logError(getClass().getName(), "?",  "Could not set lastresetcause: " + MessageCatalog.getString(resetId) + " : " + ep.toString());
	   }
  }
 }

 protected int onRetry()
 {
  return(stopAndRetry());
 }

 /**
  * The controller and CcApi changes happen before the reset is sent, so they stay in place even
  * when this returns 8.
  */
 protected int onLockout()
 {
  stopTokenTimer();
  if (SccpLog.isEnabled(LogLevel.ERROR)) {
  		SccpLog.logger.error(getClass().getName(), "?",  "\n\n\n**** Registered Lockout ***\n\n");
   }

  manager.setLockoutMessage(MessageCatalog.getMessage(343));
  manager.setEnabled(true);
  CcApi.getInstance().setListener(null);
  CcApi.getInstance().setMode(3);

  TraceQueue.submit(
   new DeviceTrace(17, 2));

  if(!sendDisconnect()) return(8);

  return 25;
 }

 protected int onAck()
 {
  if(!sendAck()) return(8);

  return 25;
 }

 protected int onReset()
 {
  retryCount = 0;
  return(onContinue());
 }

 protected int onDialAgain()
 {
  return (onDial());
 }

 protected int onCancelDisconnect()
 {
  stopTokenTimer();
  retryCount = 0;
  sendDisconnect();
  return 25;
 }

 protected int onContinue()
 {
  retryCount = 0;
  return 25;
 }

 /**
  * With retryCount at 0, the first two calls send a heartbeat and the third returns 13 without
  * sending.
  */
 protected int onRetryAck()
 {
  if(++retryCount >= 3)
    return(13);

  if(!sendAck()) return(8);

  return 25;
 }

 protected int onSetup()
 {
  if(!sendDialCommand()) return(8);

  return 25;
 }

 protected int onResetCount()
 {
  failCount = 0;
  manager.refresh();
  return 25;
 }

 /**
  * Example: the fourth failure while the controller reports -1 returns 4; any other failure
  * returns 3.
  */
 private int onFailure()
 {
 releaseSession();
 manager.refresh();
 failCount++;

 if(failCount >= 4 && manager.getStatus() == -1)
  return(4);

 return(3);
 }

 protected int onFailRetry()
 {
  return(onFailure());
 }

 protected int onFailFast()
 {
  return(onFailure());
 }

 protected int onResetCause()
 {
  setLastResetCause(516);
  return(stopAndRetry());
 }

 protected int onIdle()
 {
  retryCount = 0;
  return 25;
 }

 protected int onLockoutCheck()
 {

  if(++retryCount >= 3)
  {
   if (SccpLog.isEnabled(LogLevel.ERROR)) {
  	  SccpLog.logger.error(getClass().getName(), "?",  "[CmgrSm " + super.id + "] Locked out: " + retryCount + " retries...");
    	}
   return 13;
  }

  return 25 ;
 }

 protected int onStopRetry()
 {
  return(stopAndRetry());
 }


 /**
  * Reschedules the time update for the next 03:15 plus spread.
  */
 protected int onTimeUpdate()
 {
  retryCount = 0;
  manager.refresh();

  if(timeUpdateTimer == null)
   timeUpdateTimer = manager.newConnection("time update", millisUntilNightly(), 0);
  else
   timeUpdateTimer.restart(millisUntilNightly(), 0);

  return 25;
 }

 /**
  * Returns 12 while waiting or aborted; otherwise it refreshes the controller and continues.
  */
 protected int onBusy()
 {
  if(waiting || abortRequested)
    return 12;
  else
  {
   manager.refresh();
   return 25;
  }
 }

 protected int onSendAck()
 {
  sendAck();

  return 25;
 }

 /**
  * Only the first attempt sends a reset; waiting, a later attempt or a closed connection returns
  * 23.
  */
 protected int onTokenRetry()
 {
  if(waiting)
   return(23);
  else
  {
   if(++retryCount <= 1)
   {
    if(!sendDisconnect())
     return(23);

    return 25;
   }

   return(23);
  }
 }

 /**
  * Lighter than onLockout: it shows no message, keeps the CcApi listener and sends no reset.
  */
 protected int onLockoutSet()
 {
  stopTokenTimer();
  agentSession.setState(0);
  manager.setEnabled(true);
  CcApi.getInstance().setMode(3);

  return 25;
 }

 /**
  * On the third call the session is released through stopAndRetry, but 8 is returned instead of
  * its 25.
  */
 protected int onRetryLimit()
 {
  if(++retryCount >= 3)
  {
   stopAndRetry();
   return(8);
  }

  if(!sendAck()) return(8);

  return 25;
 }

 protected int getTimeoutMillis()
 {
    // Set default timeout.
    int msec = 15000;

    // Longer timeout in states 6, 13 and 15.
   if ((connMgr != null)
          && ((state == 6)
                  || (state == 13)
                  || (state == 15)
                  )) {
       msec = 30000;
   }

    return msec;
 }



}
