/*
 * Supplies the actions of the media manager's state machine: MediaMgrSM calls these protected
 * methods, and each one changes fields of the owning MediaManagerModel (hook switch flag, volumes,
 * mute flags, features and properties) and returns an int. Most actions return 31; the
 * switch-to-handset, -headset and -speaker actions return 14, 15 and 16, and DSP and resume
 * actions can also return 21, 23 or 9. Hook actions record the chosen device in hookSwitchFlag,
 * and pathSettled compares it with the path last handed over through _access$67 and turns a
 * pending call volume change into a save offer. Volume keys move a level field between 0 and its
 * step count minus one, show it and set an information timeout, and timeout actions remove the
 * timer and, for the ringer, save the level. Mute handling records in resumeHandsetMuted whether a
 * mute is to be restored, and several actions clear it and reapply muted through setMuteState.
 */
package cip.mmgr;

import cip.l10n.LocalizedStrings;
import cip.logger.LogLevel;
import cip.system.Reservation;

/**
 * MediaMgrSM subclass whose only own state is audioPath; every action reads and writes fields of
 * the model passed to the constructor.
 */
class MediaManagerModel$StateMachine extends MediaMgrSM {

	/**
	 * Owning model; every action reads and changes its fields directly.
	 */
	private final MediaManagerModel model;

	MediaManagerModel$StateMachine(MediaManagerModel model) {
		this.model = model;
	}

	/**
	 * Reports the model's muted flag, the same flag toggleMute sets from resumeHandsetMuted.
	 */
	protected boolean isMuted() {
		return model.muted;
	}

	/** The path last handed to the audio hardware; hookSwitchFlag names the one the actions chose. */
	private int audioPath = 7;

	/**
	 * hookSwitchFlag (0 handset, 1 headset, 2 speaker, 7 none) moves the audio path when it
	 * changes; an idle phone has none.
	 */
	protected void pathSettled() {
		// Idle forces 7 whatever hookSwitchFlag holds, so an on-hook action that leaves the flag
		// at 0, 1 or 2 still settles to 7 once the machine is idle.
		int path = state == IDLE ? 7 : model.hookSwitchFlag;
		// Because audioPath starts at 7, a first call while idle hands nothing to _access$67; when
		// the flag moves from 7 to 2, _access$67 receives 2 once, and later calls with 2 send
		// nothing more.
		if (path != audioPath) {
			audioPath = path;
			MediaManagerModel._access$67(model, audioPath);
		}
		// A call volume the keys changed (volumeChanged) is offered for saving: the save softkey
		// shows and the level display is in its save prompt (0) until it times out.
		if (model.volumeChanged) {
			// Clearing the flag first makes one offer per change, until a volume action sets the
			// flag again.
			model.volumeChanged = false;
			MediaManagerModel._access$87(model, true);
			MediaManagerModel._access$88(model, 0);
		}
	}

	/**
	 * Ringer volume up, honoured only while settingsAllowed; otherwise nothing changes and 31 is
	 * returned.
	 */
	protected int ringerVolumeUp() {
		if(model.settingsAllowed) {

			// Keeps the level in 0..ringerVolumeSteps-1: with 8 steps and level 7, 7+1<8 fails, so
			// nothing is sent but the display still shows 7 of 8.
			if (model.ringerVolume + 1 < model.ringerVolumeSteps) {
				// The pre-increment stores the new level in the model before it is passed; 3 is
				// the first argument of every setVolume call that carries ringerVolume.
				MediaTermination.setVolume(3, ++model.ringerVolume);
			}

			model.uiTimer.showLevel
			(
				0,
				model.ringerVolumeSteps,
				model.ringerVolume
			);
			// Each press sets the 4000 ms information timeout again, twice the 2000 ms used by the
			// call volume keys.
			model.setInfoTimeout(4000);
			// When the ringer reservation isn't active, its flag is set only if the owner has no
			// holder or the holder's priority value is above 30, and the digit tone is left alone
			// either way.
			if (!model.ringerReservation.isActive()) {
				Reservation reservation = 
					model.ringerReservation.getOwner().getHolder();
				if ((reservation == null) || (reservation.getPriority() > 30))
					model.ringerReservation.setFlag(true);
				return 31;
			}

			// With the reservation active, the side tone is restarted instead.
			return restartDigitTone();
		}
		return 31;
	}


	/**
	 * Mirrors ringerVolumeUp at the lower bound: from level 0 nothing is sent and the display
	 * shows 0.
	 */
	protected int ringerVolumeDown() {

		if(model.settingsAllowed) {
			if (model.ringerVolume - 1 >= 0) {
				MediaTermination.setVolume(3, --model.ringerVolume);
			}

			model.uiTimer.showLevel
			(
				0,
				model.ringerVolumeSteps,
				model.ringerVolume
			);
			//Reset the timeout
			model.setInfoTimeout(4000);
			if (!model.ringerReservation.isActive()) {
				Reservation reservation = 
					model.ringerReservation.getOwner().getHolder();
				if ((reservation == null) || (reservation.getPriority() > 30))
					model.ringerReservation.setFlag(true);
				return 31;
			}

			return restartDigitTone();
		}
	   return 31;
	}


	/**
	 * Ends a ringer adjustment: removes the info timer, clears the reservation flag the volume
	 * keys may have set, and writes ringerVolume to the ringer volume property; the handset and
	 * headset timeouts come here when audioCAPsPresent is false.
	 */
	protected int ringerVolumeTimeout() {
	    // Cancel the information timer.
	    model.removeInfoTimer();
	
	    model.ringerReservation.setFlag(false);
	
	    if (TraceDefaults.checkLevel(LogLevel.DEBUG_LEVEL)) {
			TraceDefaults.traceInterface.debug(getClass().getName(),
									 "?",
									 "OnHooktimeout(): saving ringerVolumeLevel="
									 + model.ringerVolume
									 + " to RMS");
	    }
	
	    // Save ringer level to RMS
		model.setIntProperty("device.settings.mediamanager.ringervolumelevel", model.ringerVolume,true);
	    return 31;
	}


	/**
	 * Acts only when the side tone is on and digitSnd is -1 or 0, stopping the tone before
	 * starting it again; otherwise nothing happens.
	 */
	protected int restartDigitTone() {
	    if (((model.digitSnd == -1) || (model.digitSnd == 0))
			&& model.sideTone)
	    {
			model.stopSideTone();
			model.startSideTone();
	    }
		return 31;
	}


	/**
	 * Stops the side tone if it is on, and releases the ringer reservation in every case.
	 */
	protected int releaseMedia() {
		if (model.sideTone) {
			model.stopSideTone();     
		}
	     model.ringerReservation.release();
	   return 31;
	}


	/**
	 * Ignored idle events change nothing and return 31 like the other plain actions.
	 */
	protected int idleIgnoredEvent()
	{
	    return 31;
	}


	/**
	 * Handset lifted from idle: records 0 in hookSwitchFlag for pathSettled, reports OFF_HOOK
	 * through _access$68, then invokes the off-hook feature.
	 */
	protected int idleHandsetOffHook()
	{
	    model.hookSwitchFlag = 0;
	    MediaManagerModel._access$68(model, HookSwitchFeature.OFF_HOOK.getValue());
	    model.offHookFeature.invoke();
	    return 31;
	}


	/**
	 * Headset from idle also sets speakerState to 1, which speakerOnHook, speakerHangUp and
	 * speakerHeadsetRelease later test, and activates and commits the headset state property.
	 */
	protected int idleHeadsetOffHook()
	{
	    model.hookSwitchFlag = 1;
	    model.speakerState = 1;
	    model.headsetFeature.setState(InputFeature.STATE_ACTIVE.getValue());
	    model.headsetStateProperty.setValue(true);
	    model.headsetStateProperty.commit();
	    MediaManagerModel._access$68(model, HookSwitchFeature.OFF_HOOK.getValue());
	    model.offHookFeature.invoke();
	    return 31;
	}


	/**
	 * Speaker from idle; unlike the headset case, speakerState is left as it is.
	 */
	protected int idleSpeakerOffHook()
	{
	    model.hookSwitchFlag = 2;
	    model.speakerFeature.setState(InputFeature.STATE_ACTIVE.getValue());
	    MediaManagerModel._access$68(model, HookSwitchFeature.OFF_HOOK.getValue());
	    model.offHookFeature.invoke();
	    return 31;
	}


	/**
	 * hookSwitchFlag becomes 2 only when the audio path feature isn't already in its speaker
	 * state; OFF_HOOK is reported and the speaker feature activated either way, but offHookFeature
	 * is not invoked.
	 */
	protected int idleSpeakerSelected()
	{
	    if (model.audioPathFeature.getState() != AudioPathFeature.SPEAKER_STATE.getValue()) {
	    	model.hookSwitchFlag = 2;
		}
		MediaManagerModel._access$68(model, HookSwitchFeature.OFF_HOOK.getValue());
	    model.speakerFeature.setState(InputFeature.STATE_ACTIVE.getValue());
	    return 31;
	}


	/**
	 * A pending mute is reapplied only when the call is not muted and the handset was not muted by
	 * the button; clearing resumeHandsetMuted makes the restore happen once.
	 */
	protected int handsetOffHookResumeMute()
	{
	    model.hookSwitchFlag = 0;

	    if ((!model.muted) && ((!model.handsetMutedByButton))) {
			if (model.resumeHandsetMuted) {
				model.resumeHandsetMuted = false;
				model.setMuteState(model.muted,true);
			}
		}
		// The side tone is turned on only with audioCAPsPresent; the speaker variant below never
		// turns it on.
		if (model.audioCAPsPresent){
			MediaTermination.setSideTone(true);
		}
		return 31;
	}


	/**
	 * Same mute restore as handsetOffHookResumeMute, plus the headset button state that
	 * idleHeadsetOffHook also sets.
	 */
	protected int headsetOffHookResumeMute()
	{
	    model.hookSwitchFlag = 1;

	    if((!model.muted) && ((!model.handsetMutedByButton))) {
			if (model.resumeHandsetMuted) {
				model.resumeHandsetMuted = false;
				model.setMuteState(model.muted,true);
			}
	    }
	    model.speakerState = 1;
	    model.headsetFeature.setState(InputFeature.STATE_ACTIVE.getValue());
	    model.headsetStateProperty.setValue(true);
	    model.headsetStateProperty.commit();
	    if (model.audioCAPsPresent){
			MediaTermination.setSideTone(true);
		}
		return 31;
	}


	/**
	 * Speaker variant: mute restore and speaker feature only, with no side tone and no hook
	 * report.
	 */
	protected int speakerOffHookResumeMute()
	{
	    model.hookSwitchFlag = 2;
	    if ((!model.muted) && ((!model.handsetMutedByButton))) {
			if (model.resumeHandsetMuted) {
				model.resumeHandsetMuted = false;
				model.setMuteState(model.muted,true);
			}
	    }
	    model.speakerFeature.setState(InputFeature.STATE_ACTIVE.getValue());
	    return 31;
	}


	/**
	 * The ringer mute is toggled before the speaker is chosen; a muted call keeps its mute for
	 * later by setting resumeHandsetMuted and showing mute in the UI.
	 */
	protected int answerOnSpeaker()
	{
	    model.toggleRingerMute(); // mutes the ringer
	    model.hookSwitchFlag = 2;
	    model.speakerFeature.setState(InputFeature.STATE_ACTIVE.getValue());
	    if (model.muted) {
			model.resumeHandsetMuted = true;
			model.setMuteUI(true,true);
	    }
	    MediaManagerModel._access$68(model, HookSwitchFeature.OFF_HOOK.getValue());
	    // A regionCallControl of 0 or more sets the speaker volume once: 50 with 8 steps gives
	    // 50*8/100 = 4, and 33 gives 264/100 = 2 by integer division; the field is then set to -1,
	    // so later answers leave the volume alone.
	    if (model.regionCallControl >= 0) {
			model.speakerVolume =
			model.regionCallControl * model.speakerVolumeSteps / 100;
			MediaTermination.setVolume(2, model.speakerVolume);
			model.regionCallControl = (short) -1;
	    }
	    return 31;
	}


	/**
	 * Unlike answerOnSpeaker, a pending mute is reapplied here rather than saved for later.
	 */
	protected int speakerOffHookMuteRinger()
	{
	    model.hookSwitchFlag = 2;
	    model.toggleRingerMute();
	    model.speakerFeature.setState(InputFeature.STATE_ACTIVE.getValue());
	    if (model.resumeHandsetMuted) {
			model.resumeHandsetMuted = false;
			model.setMuteState(model.muted,true);
	    }
	    MediaManagerModel._access$68(model, HookSwitchFeature.OFF_HOOK.getValue());
	    return 31;
	}


	/**
	 * With the phone on hook, an ICMP unreachable only passes false to IcmpReceived; no hook, mute
	 * or volume state changes.
	 */
	protected int onHookIcmpUnreachable()
	{
		if (TraceDefaults.checkLevel(LogLevel.INFO_LEVEL))
			TraceDefaults.
				traceInterface.info(getClass().getName(), 
					"?",
					"SM On Hook ICMP Unreachable - closing all channels");
	    model.IcmpReceived(false);
	    return 31;
	}


	/**
	 * Like speakerOffHookResumeMute but without the muted and button checks, and setMuteState gets
	 * false as its second argument.
	 */
	protected int speakerOffHookRestoreMute()
	{
	    model.hookSwitchFlag = 2;
	    model.speakerFeature.setState(InputFeature.STATE_ACTIVE.getValue());
	    if (model.resumeHandsetMuted) {
			model.resumeHandsetMuted = false;
			model.setMuteState(model.muted,false);
	    }
	    return 31;
	}


	/**
	 * Without audioCAPsPresent the handset keys adjust the ringer instead, including its
	 * settingsAllowed check and reservation handling.
	 */
	protected int handsetVolumeUp()
	{
		if (!model.audioCAPsPresent)
		{	
	    	return ringerVolumeUp();
		}
		// Bounded like the ringer to 0..handsetVolumeSteps-1; 0 is the first argument of every
		// setVolume call that carries handsetVolume.
		if (model.handsetVolume + 1 < model.handsetVolumeSteps) { 
			MediaTermination.setVolume(0, ++model.handsetVolume);
		}
		model.uiTimer.showLevel (
			0,
			model.handsetVolumeSteps,
			model.handsetVolume
		);
		// Marks the level unsaved and changed; pathSettled consumes volumeChanged to make its save
		// offer, and the info timeout here is 2000 ms.
		model.volumeSaved = false;
		model.volumeChanged = true;
		model.setInfoTimeout(2000);
		// Every call volume key, whether handset, headset or speaker, sets ringTimer to 0.
		model.ringTimer = 0;
		return 31;
	}


	/**
	 * Lower-bound mirror of handsetVolumeUp, falling back to ringerVolumeDown without
	 * audioCAPsPresent.
	 */
	protected int handsetVolumeDown()
	{
		if (!model.audioCAPsPresent)
		{	
			return ringerVolumeDown();
		}
		if ((model.handsetVolume - 1) >= 0) { 
			MediaTermination.setVolume(0, --model.handsetVolume);
		}
		model.uiTimer.showLevel (
			0,
			model.handsetVolumeSteps,
			model.handsetVolume
		);
		model.volumeSaved = false;
		model.volumeChanged = true;
		model.setInfoTimeout(2000);
		model.ringTimer = 0;
		return 31;
	}


	/**
	 * With audioCAPsPresent only the info timer is removed; the handset level is not written to a
	 * property here.
	 */
	protected int handsetVolumeTimeout()
	{
		if (!model.audioCAPsPresent){
	   		return ringerVolumeTimeout();
		}
	    // Cancel the information timer.
	    model.removeInfoTimer();
		return 31;
	}


	/**
	 * Shows the current handset level without changing it or setting a timeout.
	 */
	protected int showHandsetVolume()
	{
		model.uiTimer.showLevel
		(
			0,
			model.handsetVolumeSteps,
			model.handsetVolume
		);
		return 31;
	}


	/**
	 * The IgnoredEvent actions change nothing and return 31.
	 */
	protected int handsetIgnoredEvent5()
	{
	    // ignore
	    return 31;
	}


	/**
	 * Delegates to toggleMute, which acts only with audioCAPsPresent.
	 */
	protected int handsetToggleMute()
	{
	    toggleMute(); // mutes the handset
	    return 31;
	}


	protected int handsetIgnoredEvent7()
	{
	    return 31;
	}


	protected int handsetIgnoredEvent8()
	{
	    return 31;
	}


	protected int handsetIgnoredEvent9()
	{
	    return 31;
	}


	protected int handsetIgnoredEvent10()
	{
	    return 31;
	}


	/**
	 * Handset off hook turns the side tone on, reports OFF_HOOK, and restores masterHandsetVolume
	 * unless volumeAdjusted is set: level 3 with master 5 is set to 5 and sent.
	 */
	protected int handsetOffHook()
	{
		// enable the side tone
		MediaTermination.setSideTone(true);
	    MediaManagerModel._access$68(model, HookSwitchFeature.OFF_HOOK.getValue());
	    if((model.handsetVolume != model.masterHandsetVolume) && (!model.volumeAdjusted)) {
			model.handsetVolume = model.masterHandsetVolume;
			MediaTermination.setVolume(0, model.handsetVolume);
	    }
	    return 31;
	}


	/**
	 * The hook timer is cancelled first; the pending mute is dropped, timeOut set and the handset
	 * volume sent again unchanged, while hookSwitchFlag and onHookFeature are left alone, unlike
	 * handsetHangUp.
	 */
	protected int handsetOnHook()
	{
		model.cancelHookTimer();
	   	MediaManagerModel._access$68(model, HookSwitchFeature.ON_HOOK.getValue());
	    model.resumeHandsetMuted = false;
	    model.setMuteState(model.muted,false);
	    model.timeOut = true;
		MediaTermination.setVolume(0, model.handsetVolume);
	    return 31;
	}


	/**
	 * Full hang-up: mutes the handset, drops any pending mute, sets hookSwitchFlag to 7, cancels
	 * the hook timer, reports ON_HOOK and invokes the on-hook feature.
	 */
	protected int handsetHangUp()
	{
	     model.muteHandset(true, true);
	     model.resumeHandsetMuted = false;
	     model.setMuteState(model.muted,false);
	     model.hookSwitchFlag = 7;
	     model.cancelHookTimer();
	     MediaManagerModel._access$68(model, HookSwitchFeature.ON_HOOK.getValue());
	     model.onHookFeature.invoke();
	     return 31;
	}


	/**
	 * Off-hook is reported and the feature invoked only without audioCAPsPresent; 15 is returned
	 * in both cases.
	 */
	protected int handsetSwitchToHeadset()
	{
	    if (!model.audioCAPsPresent) {
			MediaManagerModel._access$68(model, HookSwitchFeature.OFF_HOOK.getValue());
			model.offHookFeature.invoke();
	    }
	    return 15;
	}


	/**
	 * Same as handsetSwitchToHeadset but returns 16, as headsetSwitchToSpeaker does.
	 */
	protected int handsetSwitchToSpeaker()
	{
	    if (!model.audioCAPsPresent) {
			MediaManagerModel._access$68(model, HookSwitchFeature.OFF_HOOK.getValue());
			model.offHookFeature.invoke();
	    }
	    return 16;
	}


	/**
	 * If _access$95 reads ON_HOOK, the expiry is passed to IcmpReceived(false) and the method
	 * returns before any hang-up; otherwise the steps of handsetHangUp follow, except that
	 * hookSwitchFlag is not set to 7.
	 */
	protected int handsetHookTimerExpired()
	{
	    // Check to see if the onhook timer expired.
	    if(MediaManagerModel._access$95(model) == HookSwitchFeature.ON_HOOK.getValue()) {
			if (TraceDefaults.checkLevel(LogLevel.INFO_LEVEL))
				TraceDefaults.traceInterface.info(getClass().getName(),
					"?",
					"SM Handset Off Hook ICMP Unreachable - closing all channels");
			model.IcmpReceived(false);
			return 31;
	    }

	    model.muteHandset(true, true);
	    model.resumeHandsetMuted = false;
	    model.setMuteState(model.muted,false);
	    model.cancelHookTimer();

	    MediaManagerModel._access$68(model, HookSwitchFeature.ON_HOOK.getValue());
	    model.onHookFeature.invoke();
	    return 31;
	}


	/**
	 * Handset preset: saves a mute for later, reports OFF_HOOK, toggles the ringer mute, then
	 * applies regionCallControl once using handsetVolumeSteps, so 50 with 10 steps gives 5.
	 */
	protected int handsetPresetVolume()
	{
	    if (model.muted) {
			model.resumeHandsetMuted = true;
			model.setMuteUI(true,true);
	    }
	    MediaManagerModel._access$68(model, HookSwitchFeature.OFF_HOOK.getValue());
	    model.toggleRingerMute(); // mutes the ringer
	    if (model.regionCallControl >= 0) {
			model.handsetVolume =
			model.regionCallControl * model.handsetVolumeSteps / 100;
			MediaTermination.setVolume(0, model.handsetVolume);
			model.regionCallControl = (short)-1;
	    }
		return 31;
	}


	/**
	 * With audioCAPsPresent nothing changes: 14 is returned only when the speaker is neither
	 * active nor connected, else 21; without it the pending mute is dropped and ON_HOOK reported.
	 */
	protected int handsetDspStopped()
	{
	    if (model.audioCAPsPresent) {
			if ((!model.speakerActiveProperty.getValue()) && (!model.speakerConnected)) {
				return 14;
			}
			return 21;
	    }
		model.resumeHandsetMuted = false;
		model.setMuteState(model.muted,false);
		MediaManagerModel._access$68(model, HookSwitchFeature.ON_HOOK.getValue());
		return 31;
	}


	/**
	 * The ringer mute is toggled before the mute restore here, the reverse of headsetMuteRinger.
	 */
	protected int handsetMuteRinger()
	{
	    model.toggleRingerMute(); // mutes the ringer
	    if (model.resumeHandsetMuted) {
			model.resumeHandsetMuted = false;
			model.setMuteState(model.muted,true);
		}
	    MediaManagerModel._access$68(model, HookSwitchFeature.OFF_HOOK.getValue());
	    return 31;
	}


	/**
	 * With audioCAPsPresent a muted call sets resumeHandsetMuted and reapplies mute only when none
	 * is pending, so repeated stops call setMuteState once; it returns 23 when muted and 14
	 * otherwise.
	 */
	protected int handsetMutedDspStopped()
	{
	    if (model.audioCAPsPresent) {
			if (model.muted) {
				if (!model.resumeHandsetMuted){
					model.resumeHandsetMuted = true;
			    	model.setMuteState(model.muted,true);
				}
				return 23;
			}
			return 14;
	   	}
		model.resumeHandsetMuted = false;
		model.setMuteState(model.muted,false);
		MediaManagerModel._access$68(model, HookSwitchFeature.ON_HOOK.getValue());
	    return 31;
	}


	/**
	 * If _access$95 reads OFF_HOOK, ON_HOOK is reported and the on-hook feature invoked; otherwise
	 * only the log line is written.
	 */
	protected int handsetDspStarted()
	{
		if(TraceDefaults.checkLevel(LogLevel.INFO_LEVEL))
		TraceDefaults.traceInterface.info(getClass().getName(), "?", "SM Handset Off Hook DSP Started");
	    if (MediaManagerModel._access$95(model) == HookSwitchFeature.OFF_HOOK.getValue()) {
			MediaManagerModel._access$68(model, HookSwitchFeature.ON_HOOK.getValue());
			model.onHookFeature.invoke();
    	}
		return 31;
	}


	/**
	 * Headset keys follow the handset ones, using headsetVolume, headsetVolumeSteps and 1 as the
	 * first argument of setVolume.
	 */
	protected int headsetVolumeUp()
	{
		if (!model.audioCAPsPresent) {
	   		return ringerVolumeUp();
		}
		if (model.headsetVolume + 1 < model.headsetVolumeSteps) {
			MediaTermination.setVolume(1, ++model.headsetVolume);
		}
		model.uiTimer.showLevel (
			0,
			model.headsetVolumeSteps,
			model.headsetVolume
		);
		model.volumeSaved = false;
		model.volumeChanged = true;
		model.setInfoTimeout(2000);
		model.ringTimer = 0;
		return 31;
	}


	protected int headsetVolumeDown()
	{
		if (!model.audioCAPsPresent) {
			return ringerVolumeDown();
		}
		if (model.headsetVolume-1 >= 0) {
			MediaTermination.setVolume(1, --model.headsetVolume);
		}
		model.uiTimer.showLevel (
			0,
			model.headsetVolumeSteps,
			model.headsetVolume
		);
		model.volumeSaved = false;
		model.volumeChanged = true;
		model.setInfoTimeout(2000);
		model.ringTimer = 0;
		return 31;
	}


	/**
	 * Same as handsetVolumeTimeout: the ringer path without audioCAPsPresent, otherwise just the
	 * timer removal.
	 */
	protected int headsetVolumeTimeout()
	{
		if (!model.audioCAPsPresent) {
	   		return ringerVolumeTimeout();
		}
	    // Cancel the information timer.
	    model.removeInfoTimer();
	   return 31;
	}


	protected int headsetIgnoredEvent4()
	{
	    return 31;
	}


	protected int headsetIgnoredEvent5()
	{
		return 31;    
	}


	/**
	 * Same toggle as the handset and speaker states.
	 */
	protected int headsetToggleMute()
	{
		toggleMute(); // mutes the handset
	    return 31;
	}


	protected int headsetIgnoredEvent7()
	{
		return 31;
	}


	protected int headsetIgnoredEvent8()
	{
		return 31;
	}


	protected int headsetIgnoredEvent9()
	{
	    // ignore
	    return 31;
	}


	protected int headsetIgnoredEvent10()
	{
	    return 31;
	}


	/**
	 * Headset off hook turns the side tone on and restores masterHeadsetVolume unless
	 * volumeAdjusted is set.
	 */
	protected int headsetOffHook()
	{
	    // enable the side tone
	    MediaTermination.setSideTone(true);
	    MediaManagerModel._access$68(model, HookSwitchFeature.OFF_HOOK.getValue());
	    if((model.headsetVolume != model.masterHeadsetVolume) && (!model.volumeAdjusted)) {
			model.headsetVolume = model.masterHeadsetVolume;
			MediaTermination.setVolume(1, model.headsetVolume);
	    }
	    return 31;
	}


	/**
	 * Same steps as handsetOnHook, sending headsetVolume again on argument 1.
	 */
	protected int headsetOnHook()
	{
	    model.cancelHookTimer();
	    MediaManagerModel._access$68(model, HookSwitchFeature.ON_HOOK.getValue());
	    model.resumeHandsetMuted = false;
	    model.setMuteState(model.muted,false);

	    model.timeOut = true;
		MediaTermination.setVolume(1, model.headsetVolume);
	    return 31;
	}


	/**
	 * The headset button state is reset before the handset check, so it is cleared even when 14 is
	 * returned.
	 */
	protected int headsetHangUp()
	{
		model.cancelHookTimer();
	
	    // reset quick off hook button state
	    model.speakerState = 0;
	    model.headsetFeature.setState(InputFeature.STATE_INACTIVE.getValue());
	    model.headsetStateProperty.setValue(false);
	    model.headsetStateProperty.commit();

	    // If the handset is off hook, the headset button is reset but nothing is muted, no
	    // on-hook is fired, and 14 hands the call to the handset.
	    if (model.handsetOffHook) {
			return 14;
	    }

	    model.muteHandset(true, true);
	    model.resumeHandsetMuted = false;
	    model.setMuteState(model.muted,false);
	
	    MediaManagerModel._access$68(model, HookSwitchFeature.ON_HOOK.getValue());
	    model.onHookFeature.invoke();
	    // hookSwitchFlag is set to 7 after the on-hook feature is invoked, whereas handsetHangUp
	    // sets it before.
	    model.hookSwitchFlag = 7;
	    return 31;
	}


	/**
	 * The headset button state is always cleared; off-hook is reported only without
	 * audioCAPsPresent, and 14 is returned either way.
	 */
	protected int headsetSwitchToHandset()
	{
	    // reset quick off hook button state
	    model.speakerState = 0;
	    model.headsetFeature.setState(InputFeature.STATE_INACTIVE.getValue());
	    model.headsetStateProperty.setValue(false);
	    model.headsetStateProperty.commit();

	    if (!model.audioCAPsPresent) {
			MediaManagerModel._access$68(model, HookSwitchFeature.OFF_HOOK.getValue());
			model.offHookFeature.invoke();
	    }
	    return 14;
	}


	protected int headsetSwitchToSpeaker()
	{
	    if (!model.audioCAPsPresent) {
			MediaManagerModel._access$68(model, HookSwitchFeature.OFF_HOOK.getValue());
			model.offHookFeature.invoke();
	    }
	    return 16;
	}


	/**
	 * Same as handsetHookTimerExpired, except that the hook timer is cancelled before the mute
	 * flags are reset.
	 */
	protected int headsetHookTimerExpired()
	{
		// Check to see if the onhook timer expired.
	    if(MediaManagerModel._access$95(model) == HookSwitchFeature.ON_HOOK.getValue()) {
			if (TraceDefaults.checkLevel(LogLevel.INFO_LEVEL))
				TraceDefaults.traceInterface.info(getClass().getName(),
					"?",
					"SM Headset Offhook ICMP Unreachable - closing all channels");
			model.IcmpReceived(false);
			return 31;
	    }
	    model.muteHandset(true, true);
	    model.cancelHookTimer();
	    model.resumeHandsetMuted = false;
	    model.setMuteState(model.muted,false);
	
	    MediaManagerModel._access$68(model, HookSwitchFeature.ON_HOOK.getValue());
	    model.onHookFeature.invoke();
	    return 31;
	}


	/**
	 * Headset preset: regionCallControl is scaled by headsetVolumeSteps, so 25 with 8 steps gives
	 * 200/100 = 2.
	 */
	protected int headsetPresetVolume()
	{
	    if (model.muted) {
			model.resumeHandsetMuted = true;
			model.setMuteUI(true,true);
	    }

	    MediaManagerModel._access$68(model, HookSwitchFeature.OFF_HOOK.getValue());
	    model.toggleRingerMute(); // mutes the ringer
	    if (model.regionCallControl >= 0) {
			model.headsetVolume =
				model.regionCallControl * model.headsetVolumeSteps / 100;
			MediaTermination.setVolume(1, model.headsetVolume);
			model.regionCallControl = (short)(-1);
	    }
	    return 31;
	}


	/**
	 * Like handsetDspStopped, but returns 15 when the speaker is neither active nor connected.
	 */
	protected int headsetDspStopped()
	{
	    if (model.audioCAPsPresent) {
			if ((!model.speakerActiveProperty.getValue()) && (!model.speakerConnected)) {
				return 15;
			}
			return 21;
	    }
	    model.resumeHandsetMuted = false;
	    model.setMuteState(model.muted,false);
	    MediaManagerModel._access$68(model, HookSwitchFeature.ON_HOOK.getValue());
	    return 31;
	}


	/**
	 * The mute restore comes before the ringer toggle here.
	 */
	protected int headsetMuteRinger()
	{
	    if (model.resumeHandsetMuted) {
			model.resumeHandsetMuted = false;
			model.setMuteState(model.muted,true);
	    }
	    MediaManagerModel._access$68(model, HookSwitchFeature.OFF_HOOK.getValue());
	    model.toggleRingerMute(); // mutes the ringer
    	return 31;
	}


	/**
	 * Like handsetMutedDspStopped, returning 15 for a call that isn't muted.
	 */
	protected int headsetMutedDspStopped()
	{
	    if (model.audioCAPsPresent) {
			if (model.muted) {
				if (!model.resumeHandsetMuted){
			    model.resumeHandsetMuted = true;
				model.setMuteState(model.muted,true);
				}
				return 23;
			}
			return 15;
	    }
		model.resumeHandsetMuted = false;
		model.setMuteState(model.muted,false);
		MediaManagerModel._access$68(model, HookSwitchFeature.ON_HOOK.getValue());
	   	return 31;
	}


	/**
	 * Same check and on-hook report as handsetDspStarted.
	 */
	protected int headsetDspStarted()
	{
		if(TraceDefaults.checkLevel(LogLevel.INFO_LEVEL))
		TraceDefaults.traceInterface.info(getClass().getName(), "?", "SM Headset Off Hook DSPStarted");
	    if (MediaManagerModel._access$95(model) == HookSwitchFeature.OFF_HOOK.getValue()) {
			MediaManagerModel._access$68(model, HookSwitchFeature.ON_HOOK.getValue());
			model.onHookFeature.invoke();
	    }
	    return 31;
	}


	/**
	 * Speaker keys have no audioCAPsPresent fallback to the ringer; the level stays in
	 * 0..speakerVolumeSteps-1 and 2 is the first argument.
	 */
	protected int speakerVolumeUp()
	{
	    if (model.speakerVolume + 1 < model.speakerVolumeSteps) { 
			MediaTermination.setVolume(2, ++model.speakerVolume);
		}
		model.uiTimer.showLevel
		(
			0,
			model.speakerVolumeSteps,
			model.speakerVolume
		);

		model.volumeSaved = false;
		model.volumeChanged = true;
		model.setInfoTimeout(2000);
		model.ringTimer = 0;
		return 31;
	}


	protected int speakerVolumeDown()
	{
		if (model.speakerVolume-1 >= 0) {
			MediaTermination.setVolume(2, --model.speakerVolume);
		}
		model.uiTimer.showLevel
		(
			0,
			model.speakerVolumeSteps,
			model.speakerVolume
		);
		model.volumeSaved = false;
		model.volumeChanged = true;
		model.setInfoTimeout(2000);
		model.ringTimer = 0;
		return 31;
	}


	/**
	 * Only the info timer is removed; the speaker level is not saved here.
	 */
	protected int speakerVolumeTimeout()
	{
	     model.removeInfoTimer();

	    return 31;
	}


	protected int speakerIgnoredEvent4()
	{
	    return 31;
	}


	protected int speakerIgnoredEvent5()
	{
	    return 31;
	}


	protected int speakerToggleMute()
	{
	    toggleMute(); // mutes the handset
	    return 31;
	}


	protected int speakerIgnoredEvent7()
	{
	    return 31;
	}


	protected int speakerIgnoredEvent8()
	{
	    return 31;
	}


	protected int speakerIgnoredEvent9()
	{
	    return 31;
	}


	protected int speakerIgnoredEvent10()
	{
	    return 31;
	}


	/**
	 * Speaker off hook turns the side tone off and restores masterSpeakerVolume unless
	 * volumeAdjusted is set.
	 */
	protected int speakerOffHook()
	{
		// disable side tone
		MediaTermination.setSideTone(false);
	    
	    MediaManagerModel._access$68(model, HookSwitchFeature.OFF_HOOK.getValue());
	    if((model.speakerVolume != model.masterSpeakerVolume) && (!model.volumeAdjusted)){
			model.speakerVolume = model.masterSpeakerVolume;
			MediaTermination.setVolume(2, model.speakerVolume);
	    }
	    return 31;
	}


	/**
	 * The speaker feature is reset before the checks, so the early returns of 15 or 14 still leave
	 * it inactive, while hookSwitchFlag and mute stay untouched; only the final path drops the
	 * pending mute and sets 7.
	 */
	protected int speakerOnHook()
	{
		model.cancelHookTimer();

	    // reset quick off hook button state
	    model.speakerFeature.setState(InputFeature.STATE_INACTIVE.getValue());

	    // speakerState 1 is checked before the handset's hook, so a pressed headset button
	    // returns 15 even when the handset is off hook.
	    if (model.speakerState == 1)
		   return 15;    
	 
	    if (model.handsetOffHook) {
			return 14;
	    }

	    model.resumeHandsetMuted = false;
	    model.setMuteState(model.muted,false);
	    model.hookSwitchFlag = 7;
	    MediaManagerModel._access$68(model, HookSwitchFeature.ON_HOOK.getValue());
	    return 31;
	}


	/**
	 * Same checks as speakerOnHook, but the final path also mutes the handset and invokes the
	 * on-hook feature.
	 */
	protected int speakerHangUp()
	{
		model.cancelHookTimer();

	    // reset quick off hook button state
	    model.speakerFeature.setState(InputFeature.STATE_INACTIVE.getValue());

	    if (model.speakerState == 1)
		    return 15;    

	    if (model.handsetOffHook) {
	    	return 14;
    	}

	    model.muteHandset(true, true);
	    model.resumeHandsetMuted = false;
	    model.setMuteState(model.muted,false);

	    MediaManagerModel._access$68(model, HookSwitchFeature.ON_HOOK.getValue());
	    model.onHookFeature.invoke();
	    model.hookSwitchFlag = 7;
	    return 31;
	}


	/**
	 * Repeated on-hook events run exactly the steps of speakerOnHook.
	 */
	protected int speakerOnHookRepeated()
	{
	    return speakerOnHook();
	}


	/**
	 * Resets the speaker feature and returns 14, with no hook report or mute change.
	 */
	protected int speakerSwitchToHandset()
	{
		// reset quick off hook button state
	    model.speakerFeature.setState(InputFeature.STATE_INACTIVE.getValue());
	    return 14;
	}


	/**
	 * speakerState 1, set by idleHeadsetOffHook and headsetOffHookResumeMute, resets only the
	 * headset state and returns 31, leaving the speaker feature as it is; otherwise the speaker
	 * feature is reset and 15 returned.
	 */
	protected int speakerHeadsetRelease()
	{
	    if (model.speakerState == 1) {
			// reset quick off hook button state
			model.speakerState = 0;
			model.headsetFeature.setState(InputFeature.STATE_INACTIVE.getValue());
			model.headsetStateProperty.setValue(false);
			model.headsetStateProperty.commit();
			return 31;
	    }
		// reset quick off hook button state
		model.speakerFeature.setState(InputFeature.STATE_INACTIVE.getValue());
		return 15;
	}


	protected int speakerSwitchToHeadset()
	{
		// reset quick off hook button state
	    model.speakerFeature.setState(InputFeature.STATE_INACTIVE.getValue());
	    return 15;
	}


	/**
	 * Returns 9 without changing state, the same value speakerDspStarted returns.
	 */
	protected int speakerResume()
	{
	    return 9;
	}


	/**
	 * Same shape as answerOnSpeaker, but the ringer is toggled after OFF_HOOK, and neither
	 * hookSwitchFlag nor the speaker feature changes.
	 */
	protected int speakerPresetVolume()
	{
		// Save muted state, if required
	    if (model.muted) {
			model.resumeHandsetMuted = true;
			model.setMuteUI(true,true);
	    }
	     
	    MediaManagerModel._access$68(model, HookSwitchFeature.OFF_HOOK.getValue());
	    model.toggleRingerMute(); // mutes the ringer
	    if (model.regionCallControl >= 0) {
			model.speakerVolume =
				model.regionCallControl * model.speakerVolumeSteps/100;
			MediaTermination.setVolume(2, model.speakerVolume);
			model.regionCallControl = (short)(-1);
	    }
	    return 31;
	}


	/**
	 * Returns 16 or 21 with audioCAPsPresent; without it, it also resets the speaker feature and
	 * sets hookSwitchFlag to 7, beyond the handset version's steps.
	 */
	protected int speakerDspStopped()
	{
	    if (model.audioCAPsPresent) {
			if ((!model.speakerActiveProperty.getValue()) && (!model.speakerConnected)) {
				return 16;
			}
			return 21;
	    }
		model.speakerFeature.setState(InputFeature.STATE_INACTIVE.getValue());
		model.resumeHandsetMuted = false;
		model.setMuteState(model.muted,false);
	    model.hookSwitchFlag = 7;
	   	MediaManagerModel._access$68(model, HookSwitchFeature.ON_HOOK.getValue());
	    return 31;
	}


	/**
	 * Mute restore before the ringer toggle, in the same order as headsetMuteRinger.
	 */
	protected int speakerMuteRinger()
	{
	    if (model.resumeHandsetMuted) {
			model.resumeHandsetMuted = false;
			model.setMuteState(model.muted,true);
	    }
	    MediaManagerModel._access$68(model, HookSwitchFeature.OFF_HOOK.getValue());
	    model.toggleRingerMute(); // mutes the ringer
	    return 31;
	}


	/**
	 * Like handsetMutedDspStopped, returning 16 for a call that isn't muted, and without
	 * audioCAPsPresent also resets the speaker feature and hookSwitchFlag.
	 */
	protected int speakerMutedDspStopped()
	{
	    if (model.audioCAPsPresent) {
			if (model.muted) {
				if (!model.resumeHandsetMuted){
			    	model.resumeHandsetMuted = true;
					model.setMuteState(model.muted,true);
				}
			    return 23;
			}
			return 16;
	    }
		model.speakerFeature.setState(InputFeature.STATE_INACTIVE.getValue());
		model.resumeHandsetMuted = false;
		model.setMuteState(model.muted,false);
	    model.hookSwitchFlag = 7;
	   	MediaManagerModel._access$68(model, HookSwitchFeature.ON_HOOK.getValue());
	    return 31;
	}


	/**
	 * This action and speakerRestoreHookFlag both set hookSwitchFlag to 2 and return 31.
	 */
	protected int speakerKeepHookFlag()
	{
	    model.hookSwitchFlag = 2;
	    return 31;
	}


	protected int speakerDspStarted()
	{
		if(TraceDefaults.checkLevel(LogLevel.INFO_LEVEL))
		TraceDefaults.traceInterface.info(getClass().getName(), "?", "SM Speaker Off Hook DSPStarted");
		return 9;     
	}


	protected int speakerRestoreHookFlag()
	{
	    model.hookSwitchFlag = 2;
	    return 31;
	}

	/**
	 * Flips resumeHandsetMuted and copies it into muted, so with both false a toggle leaves both
	 * true; while muteLocked is set it only shows LocalizedStrings entry 341 with 2000L, and
	 * without audioCAPsPresent it does nothing.
	 */
	private void toggleMute()
	{
		if (model.audioCAPsPresent) {
			if (!model.muteLocked) {
				if (model.resumeHandsetMuted){
					model.resumeHandsetMuted = false;
				}
				else{
					model.resumeHandsetMuted = true;
				}
				model.muted = model.resumeHandsetMuted;
				model.setMuteState(model.muted,true);
			}
			else{
				model.setErrorInfoText(LocalizedStrings.get(341), 2000L, 0);
			}
		}
	}
	
}
