package cip.callagent;

import app.SelectableItem;
import app.StateId;
import cip.cfg.ConfigLimits;
import net.jalvovia.RequestStore;
import cip.logger.LogLevel;
import cip.mmgr.MediaManagerException;
import cip.mmgr.ToneType;
import cip.props.BooleanProperty;
import cip.props.IPropertyListener;
import cip.props.IntegerProperty;
import cip.props.NoSuchPropertyException;
import cip.props.Property;
import cip.props.PropertyException;
import cip.props.StringProperty;
import cip.sidecar.SidecarControl;
import cip.system.MediaStreamException;
import cip.system.InterfaceProvider;
import cip.system.ServiceInterface;
import cip.system.SystemManager;

import java.util.Enumeration;

/**
 * This class implements an event handler for all interfaces implemented
 * by the CallAgent module.
 */
final class CallAgentEventHandler implements 
    CallAgentHandlers,
    CallAgentControl,
    CallControlListener,
    IPropertyListener,
    ServiceInterface,
    InterfaceProvider
{
    private final CallAgent agent;

    /**
     * Private constructor; every handler method delegates to the wrapped agent.
     */
    private CallAgentEventHandler(CallAgent agent){
        this.agent=agent;
    }

    /** What the call control learned of the call manager's protocol at registration (SccpMessage). */
    public MediaControl getMediaControl() {
        return agent.mediaControl;
    }

    /** The agent creates its handler (the unused second argument as the agent passes it). */
    CallAgentEventHandler(CallAgent agent, Object unused){
        this(agent);
    }

    /**
    * Sets the listener for the active call
    *
    * @param             theActiveCallListener the listener for the call event
    * @see               CallFeatureListener2
    */
    public void setActiveCall (CallFeatureListener2 theActiveCallListener)
    {
        agent.setActiveCall(theActiveCallListener) ;
    }

    /**
    * Clears the listener set for the active call
    *
    * @param             theActiveCallListener a listener to clear
    * @see               CallFeatureListener2
    */
    public void clearActiveCall(CallFeatureListener2 theActiveCallListener)
    {
        // The argument is not compared; whatever listener is active is cleared.
        agent.setActiveCall(null) ;
    }


    /**
    * Generic call state update method.
    *
    * @param             streamFormat of the call which has changed state
    * @param             callState the new state of the call
    * @param             useLocalCallback flag passed on to the line
    * @param             theKind the type of the call
    * @see               CallHandle
    * @see               CallState
    */
    public void callStateChanged(CallHandle streamFormat,
                                 CallState callState,
                                 boolean useLocalCallback,
                                 CallPriority theKind) {
        
        // first find the line for the callStateObject
        final Line theLine =
            (Line)agent.headsetState().findCall(streamFormat);

        // Read before setCallState, so the count is the number of callbacks the line had before
        // this state change. Moving it below the update would change which calls pass the
        // two-member tests further down.
        final int memberCount =
            theLine. getCallProperties().length;

        // update the state for the call
        theLine.setCallState(streamFormat,
                             callState,
                             useLocalCallback,
                             theKind) ;

        try {
            // if the last line has been removed
            // shutdown the audio ingress channel, otherwise open it
            if(  agent.headsetState().hasCalls() ||  agent.headsetState().hasPending()) {
                // Ingress stays open while any call or pending call exists and is closed once both
                // are gone.
                agent.sysEventHandler().openIngress() ;
            } else {
                agent.sysEventHandler().closeIngress() ;

            }

            // log the new call state
            final String message = "CALL STATE IS  =" + callState.toString() ;
            CallLog.out.warn(getClass().getName(), "?",message);

            if( agent.headsetState().hasCalls() ) {

                final AbstractCallHandler theCall = theLine.findCall(streamFormat);
                // The default handler has no CallInfo, so the cast to CallSession is done only for
                // other calls.
                if (theCall != CallSession.nullHandler) {
                    final CallStatus theInfo = ((CallSession)theCall).getCallStatus();

                    CallDirection callDirection = theInfo.callType;
                    // an inbound call changing to whisper with two callbacks on the line
                    // reverts the held call
                    if((memberCount == 2) &&
                        callDirection == CallDirection.INBOUND &&
                        callState == CallState.WHISPER){
                        agent.setHoldReverted( true );
                        agent.getMediaHandler().setAudioState(true, false);
                    }

            }
            }

            // undo the hold revert once the call is connected or inactive
            if( agent.singleButtonBarge() ) {
                // In single-button barge mode the audio state is restored on CONNECTED for any
                // line, but on INACTIVE only when the line had two callbacks.
                if( callState == CallState.CONNECTED ||
                (memberCount == 2 && callState == CallState.INACTIVE)) {
                     agent.getMediaHandler().setAudioState(false, true);
                    agent.setHoldReverted( false );
                }
            }

            BooleanProperty theProp = (BooleanProperty) SystemManager.getInstance().
                getProperty("device.callagent.phoneidle");
            // phoneidle is true only when there are no calls, nothing pending and nothing active.
            theProp.setValue(!(agent.headsetState().hasCalls() ||  agent.headsetState().hasPending()) && !agent.headsetState().hasActive() );

        } catch (MediaManagerException amx) { // this is not exposed through the api
            if(CallLog.isEnabled(LogLevel.WARNING)) {
                CallLog.out.warn(getClass().getName(), "?","Media Manager Exception!"+ amx.toString());
            }
        } catch (MediaStreamException amx) {     // this is not exposed through the api
            if(CallLog.isEnabled(LogLevel.WARNING)) {
                CallLog.out.warn(getClass().getName(), "?","Media Manager Exception: openIngressChannel" +  amx.toString());
            }
        }

        // Runs even when a media exception was caught above, so the feature display still
        // refreshes after a failed stream change. It requires a system service, off-hook and no
        // refresh suppression.
        if( agent.sysService() != null
        &&  CallAgent.hookSwitchStateOf(agent).getValue() == 1
        && !agent.isRefreshSuppressed()) {

            agent.featureMode().refresh();
        }

    }

    /**
    * Updates the information on a call
    *
    * @param             streamFormat the call being updated
    * @param             callDirection of the call
    * @param             callerTertiary call data
    * @param             calleePrimary call data
    * @param             calleeSecondary call data
    * @param             calleeTertiary call data
    * @param             theCause the cause of the call state transition
    * @param             AuthLevel line properties for the call
    */
    public void updateCallInfo(CallHandle streamFormat, CallDirection callDirection, StringPair callerTertiary, StringPair calleePrimary, StringPair calleeSecondary, StringPair calleeTertiary, CallId theCause, AuthLevel AuthLevel) {


       // first find the line for the callStateObject
       final CallRouter theLine = agent.headsetState().findCall(streamFormat);

       theLine.findCall(streamFormat).onCallInfo(callDirection, callerTertiary, calleePrimary, calleeSecondary, calleeTertiary, theCause, AuthLevel);

    }


    /**
    * Sets the media information for the call.
    *
    * @param             streamFormat the call being updated.
    * @param             isCodecReceived a boolean value that indicates whether the media has been received.
    */
    public void setLineState(CallHandle streamFormat, boolean isCodecReceived) {
        // first find the line for the callStateObject
        final CallRouter theLine = agent.headsetState().findCall(streamFormat);

        theLine.setCallState(streamFormat, isCodecReceived);
    }

    /**
    * Sends the line property information to the call
    *
    * @param             streamFormat of the call to be updated
    * @param             lineType the linetype to be updated for the call
    */
    public void sendLineInfo(CallHandle streamFormat, AuthLevel lineType) {
        // first find the line for the callStateObject
        final CallRouter theLine =
            agent.headsetState().findCall(streamFormat);

        theLine.findCall(streamFormat).onAddress(lineType);
    }

    /**
    * Adds a caller id entry to the call specified
    *
    * @param             streamFormat associated with the calls caller id
    * @param             name the name associated with the callers caller id
    * @param             uri the uri of the caller
    */
    public void setLineCallerId(CallHandle streamFormat, String name, String uri) {
        // first find the line for the callStateObject
        final CallRouter theLine =
            agent.headsetState().findCall(streamFormat);

        theLine.findCall(streamFormat).onNameChange(name, uri);
    }

    /**
    * Removes a caller id entry from the call
    *
    * @param             streamFormat for the line for which the update is sent
    * @param             name the name associated with the callers caller id
    * @param             uri the uri of the caller
    */
    public void removeLineCallerId(CallHandle streamFormat, String name, String uri) {
        // first find the line for the callStateObject
        final CallRouter theLine =
            agent.headsetState().findCall(streamFormat);

        theLine.findCall(streamFormat).onNumberChange(name, uri);
    }

    /**
    * Sets the dialstring for the call on the line specified, or passes it
    * to all graphic items for the main stream.
    *
    * @param             channelID for the line to dial on
    * @param             dialString to be used to fill dialstring for call.
    */
    public void dialOnLine(CallHandle channelID, String dialString) {
        
        // MAIN dials on every graphic item; any other id dials on the call found for that id on
        // its line.
        if (channelID.equals(CallHandle.MAIN) ) {
            final cip.system.Listener[] theList = agent.userDataPush().getListeners(CallAgentUnit.class);
            for(int i = 0; i < theList.length; i++) { ((CallAgentUnit)theList[i]).dial(dialString); }
        } else {
            agent.headsetState().findCall(channelID).findCall(channelID).onLabel(dialString);
        }
    }

    /**
    * Set up the soft keys for a line
    *
    * @param             channelID the line to update
    * @param             theSoftkeys the phones keys
    */
    public void updateLineSoftkeys(CallHandle channelID, final SelectableItem theSoftkeys[]) {
        CallState callState = CallState.INACTIVE;
        SelectableItem theLineViews[] = theSoftkeys;

        // Allow features to build their listeners here
        if (agent.listenerSet() != null) {

            // MAIN has no call of its own, so the filter sees it as INACTIVE.
            if (channelID.equals(CallHandle.MAIN) ) {
                callState = CallState.INACTIVE;
            } else {
                callState = agent.headsetState().findCall(channelID).findCall(channelID).getCallState();
            }

            // Without a listener set the softkeys pass through unfiltered.
            theLineViews = agent.listenerSet().filter(theSoftkeys, channelID, callState);
        }

        // Only MAIN with index 0 is published and broadcast to the phone; every other id is
        // applied to the softkeys of the call found for that id.
        if (channelID.equals(CallHandle.MAIN) && channelID.getIndex() == 0) {

            agent.appCallback().publish(theLineViews);
            agent.broadcastEvent(theLineViews) ;
            
        } else {
            agent.headsetState().findCall(channelID).findCall(channelID).onLines(theLineViews);
        }
    }

    /**
    * Set up the soft keys for the phone
    *
    * @param             theSoftkeys the phones keys
    */
    public void updateSoftkeys(final SelectableItem theSoftkeys[]) {
        updateLineSoftkeys(CallHandle.MAIN, theSoftkeys);
    }

    /**
    * Ends the call on the line specified
    *
    * @param             id for the call to hangup
    */
    public void endLineCall(CallHandle id) {
        agent.headsetState().findCall(id).findCall(id).onReset();
    }

    /**
    * Passes a dtmf digit to the call
    *
    * @param             streamFormat for the line to send digit on
    * @param             theDigit the dtmf digit to be sent
    */
    public void sendLineDigit(CallHandle streamFormat, final char theDigit) {
        agent.headsetState().findCall(streamFormat).findCall(streamFormat).onKey(theDigit);
    }

    /**
    * Sends the specified broadcast to all graphic items on the system
    *
    * @param             eventName the event being passed
    * @param             timeout first value passed with the broadcast
    * @param             keyIndex second value passed with the broadcast
    */
    public void broadcastEvent(final String eventName, final int timeout, int keyIndex){
        final cip.system.Listener[] theList = agent.userDataPush().getListeners(CallAgentUnit.class);
        for(int i = 0; i < theList.length; i++) {
            ((CallAgentUnit)theList[i]).dialWithType(eventName, timeout, keyIndex);
        }
    }

    /**
    * Sends the specified broadcast to all graphic items on the system
    *
    * @param             eventName the event being passed
    * @param             timeout value passed with the broadcast
    */
    public void broadcastEvent(final String eventName, final int timeout){
        final cip.system.Listener[] theList = agent.userDataPush().getListeners(CallAgentUnit.class);
        for(int i = 0; i < theList.length; i++) {
            ((CallAgentUnit)theList[i]).dialPort(eventName, timeout);
        }
    }

    /**
    * Sends the specified broadcast to all graphic items on the system
    *
    * @param             eventName the event being passed
    * @param             lineId first value passed with the broadcast
    * @param             data second value passed with the broadcast
    * @param             timeout third value passed with the broadcast
    */    
    public void broadcastEvent(final String  eventName,final int lineId,final int data,final int timeout ){
        final cip.system.Listener[] theList = agent.userDataPush().getListeners(CallAgentUnit.class);
        for(int i = 0; i < theList.length; i++) {
            ((CallAgentUnit)theList[i]).dialWithSecurity(eventName, lineId, data, timeout);
        }
    }

    /**
    * Sends the specified broadcast to all graphic items on the system
    *
    * @param             eventName the event being passed
    */
    public void broadcastEvent(final int eventName){
        final cip.system.Listener [] theList = agent.userDataPush().getListeners(CallAgentUnit.class);
        for(int i = 0; i < theList.length; i++) {
            ((CallAgentUnit)theList[i]).setMode(eventName);
        }
    }

    /**
    * Returns the interface object for the requested class
    *
    * @param             theRequestedClass the type of service being requested
    * @return            Returns the ServiceInterface object implementing the requested type.
    * @see               ServiceInterface
    */
    public cip.system.Listener getInterface(final Class theRequestedClass) {

        // Tests run in this order and the first match wins, so a requested type assignable to
        // several of these interfaces gets the earlier handler. Anything unmatched falls through
        // to the agent's lookup.
        if(((Class)CallAgentService2.class).isAssignableFrom( theRequestedClass )) {
            return agent.dtmfHandler() ;
        } else if(((Class)CallAgentListener2.class).isAssignableFrom( theRequestedClass )) {
            return agent.callStatus();
        } else if(((Class)CallAgentHandlers.class).isAssignableFrom( theRequestedClass )) {
            return this;
        } else if(((Class)CallTimeoutPolicy.class).isAssignableFrom( theRequestedClass )) {
            return CallAgent.taskSchedulerOf(agent);
        }

        return agent.getInterfaceFor(theRequestedClass);

    }

    /**
    * Called from <code> SystemManager </code> when a property this agent has
    * expressed interest in has changed.
    *
    * @param       property The property that has changed.
    */
    public void propertyChanged(Property property) {
        if (property.getName().equals("device.mediamanager.streamingfailure")) {
            
            // The active application is cleared only on the change into streaming failure while
            // streaming is not already marked down.
            if (!agent.isStreamingDown() && ((BooleanProperty)property).getValue()==true) {
                agent.setActiveApplication(null);
            }

        } else if (property.getName().equals("device.mediamanager.headsetstate")) {

                final boolean theHeadsetState = ((BooleanProperty) property).getValue();

                // The system listener may be absent here, but the media state is always updated.
                if(agent.sysListener() != null) {
                    agent.sysListener().setHeadset(theHeadsetState);
                }

                agent.mediaState().setHeadsetActive(theHeadsetState);

        } else if (property.getName().equals("device.mediamanager.hookswitchstate")) {
            // Unlike the headset branch, these assume the system listener is present.
            agent.sysListener().setHookSwitch(((IntegerProperty) property).getValue());
        } else if (property.getName().equals("device.settings.config.vendorconfig.speakerenable")) {
            agent.sysListener().setSpeaker(((BooleanProperty) property).getValue());
        } else if (property.getName().equals("device.settings.sidecar.online.1")
        || property.getName().equals("device.settings.sidecar.online.2")
        || property.getName().equals("device.settings.fullyregistered")
        && ((BooleanProperty) property).getValue()) {
            // Update line count to target based on add-on modules.
            BooleanProperty p1 = (BooleanProperty) SystemManager.getInstance().
                                getProperty("device.settings.sidecar.online.1");
            BooleanProperty p2 = (BooleanProperty) SystemManager.getInstance().
                getProperty("device.settings.sidecar.online.2");

            IntegerProperty lines1 = (IntegerProperty) SystemManager.getInstance().
                getProperty("device.settings.sidecar.addonmodule1.deviceline");
            IntegerProperty lines2 = (IntegerProperty) SystemManager.getInstance().
                getProperty("device.settings.sidecar.addonmodule2.deviceline");

            // Line count is the base size plus the lines of each module whose online flag is true.
            // With a base of 6, module 1 online with 14 lines and module 2 offline, 20 lines are
            // registered.
            int lineCount = ConfigLimits.getBaseSize() +
                                (p1.getValue() ? lines1.getValue() : 0) +
                                (p2.getValue() ? lines2.getValue() : 0);

            if(CallLog.isEnabled(LogLevel.WARNING)) {
                CallLog.out.warn(getClass().getName(), "?","Register available " + lineCount + " lines");
            }
            agent.sysListener().setLineCount( lineCount );
        }
    }

    /**
    * This call back is invoked whenever a new property accepted by
    * <code> SystemManager </code>  is added.
    * @param property the property that was added.
    */
    public void propertyAdded(Property property) {
        // Only the first module's online flag triggers a recount when added; it recomputes from
        // both modules.
        if (property.getName().equals("device.settings.sidecar.online.1")) {
            propertyChanged(property);
        }
    }

    /**
    * This call back is invoked whenever a property accepted by
    * <code> SystemManager </code>  is removed.
    * @param property the property that was removed.
    */
    public void propertyRemoved(Property property) {
        // nothing to do
    }

    
    /**
    * Returns the task scheduler of the agent
    *
    * @return            Returns the <code> CallAgentControl </code> of the agent
    * @see               CallAgentControl
    */
    public CallAgentControl getRingerHandler()
    {
        return agent.taskScheduler() ;
    }

    /**
    * Sets the registration associated with the agent.
    *
    * @param             reg the registration object
    */
    public void sendAddItem(CallControlManager reg){
        agent.setRegistration(reg) ;
    }

    /**
    * Un-Sets the registration associated with the agent
    *
    * @param             reg  a registration to clear
    * @see               CallControlManager
    */
    public void sendRemoveItem(CallControlManager reg){

        agent.setRegistration( null ) ;
    }

    /**
    * Get the session handler of the agent
    *
    * @return            Returns the <code> CallControlListener </code> to use
    * @see               CallControlListener
    */
    public CallControlListener getStatusHandler(){ return agent.sessionHandler(); }

    /**
    * Loss / Restoration of network connectivity
    *
    * @param             status containing the type and state of connectivity or loss of connectivity
    * @see               MediaStatus
    */
    public void setUserHandler(CallEventListener status){
        agent.setMediaStatus(status) ;
    }

    /**
    * Activates the service with a queue depth of 1 and level 2
    */    
    public void sendStart() {
        // Queue depth 1 and feature level 2.
        sendStatus(1, 2);
    }

    /**
    * Hook for initializing the service provider.
    * 
    * @param             depth the queue depth to be used
    * @param level       the feature level to be used
    */    
    public void sendStatus(int depth, int level) {
        
        // Marked before the graphic items are reset and refilled below.
        agent.markMediaOpen();
        
        final cip.system.Listener[] theList = agent.userDataPush().getListeners(CallAgentUnit.class);
        
        for (int i = 0; i < theList.length; i++) {
            ((CallAgentUnit) theList[i]).close();
        }
        
        /**
         * Add lines, speed dials, uri's and dynamic features read from configuration
         */
        try {
            // Each config category is read in its own try block, so a property failure in one
            // category is logged and the remaining categories are still pushed.
            Enumeration lineList = SystemManager.getInstance().
                getProperties("device.callagent.lines.*");
            
            while (lineList.hasMoreElements()) {
                LineProperty lineProp = (LineProperty) lineList.
                    nextElement();
                
                for (int i = 0; i < theList.length; i++) {
                    ((CallAgentUnit) theList[i]).
                        addLine(lineProp.getFeature());
                }
            }
        }
        catch (PropertyException ape) {
            // Error
        	if(CallLog.isEnabled(LogLevel.WARNING)) {
	            CallLog.out.warn(getClass().getName(), "?",ape.getMessage());
        	}
        }

        try {
            Enumeration speedDialList = SystemManager.
                getInstance().getProperties("device.callagent.speeddials.*");
            
            while (speedDialList.hasMoreElements()) {
                SpeedDialProperty speedDial = (SpeedDialProperty)
                    speedDialList.nextElement();

                for (int i = 0; i < theList.length; i++) {
                    ((CallAgentUnit) theList[i]).
                        addEndpoint(speedDial.getEntry());
                }
            }
        }
        catch (PropertyException ape) {
            // Error
        	if(CallLog.isEnabled(LogLevel.WARNING)) {
 	            CallLog.out.warn(getClass().getName(), "?",ape.getMessage());
        	}
        }

        try {
            Enumeration uriList = SystemManager.
                getInstance().getProperties("device.callagent.uri.*");
            
            while (uriList.hasMoreElements()) {
                UriProperty uriProp = (UriProperty)
                    uriList.nextElement();

                for (int i = 0; i < theList.length; i++) {
                    ((CallAgentUnit) theList[i]).
                        addCallItem(uriProp.getEntry());
                }
                
            }
        }
        catch (PropertyException ape) {
            // Error
        	if(CallLog.isEnabled(LogLevel.WARNING)) {
	            CallLog.out.warn(getClass().getName(), "?",ape.getMessage());
        	}
        }

        try {
            Enumeration dynamicFeatureList = SystemManager.
                getInstance().getProperties("device.callagent.dynamicfeatures.*");
            
            while (dynamicFeatureList.hasMoreElements()) {
                DynamicFeatureProperty dynamicFeature = (DynamicFeatureProperty)
                    dynamicFeatureList.nextElement();

                for (int i = 0; i < theList.length; i++) {
                    ((CallAgentUnit) theList[i]).
                        addCallItem(dynamicFeature.getFeature());
                }
            }
        }
        catch (PropertyException ape) {
            // Error
            if(CallLog.isEnabled(LogLevel.WARNING)) {
                CallLog.out.warn(getClass().getName(), "?",ape.getMessage());
            }
        }

        // Seeds the listener with the current headset, hook switch and speaker values, since
        // propertyChanged only reports later changes.
        agent.sysListener().setHeadset( agent.mediaManager().getValue() ) ;
        agent.sysListener().setHookSwitch( agent.mediaUserInput().getValue() );
        agent.sysListener().setSpeaker( agent.speakerEnabled().getValue());
        
        // A failure to open the streams is only logged; activation continues.
        try {
            agent.sysEventHandler().openAll();
        } catch (MediaManagerException amx) {
                
            if(CallLog.isEnabled(LogLevel.WARNING)) {
    			CallLog.out.warn(getClass().getName(), "?","Media Manager Exception!"+ amx.toString());
        	}
        } catch (MediaStreamException amx) {
            if(CallLog.isEnabled(LogLevel.WARNING)) {
    			CallLog.out.warn(getClass().getName(), "?","Media Manager Exception: " + amx.toString());
        	}
        }
        
        // CallControlManager call back to register with QueueManagerRegistry
        QueueRegistry.getInstance().register(agent.getQueueManager());
        
        agent.appCallback().notifyStart();
        
        // Queue capacity and feature mode are set after notifyStart and before the sidecar is
        // started.
        agent.headsetState().setQueueCapacity(depth);
        
        agent.setFeatureMode(level);
        
        // Without a sidecar service, activation goes on and only logs the absence.
        SidecarControl s = SystemManager.getService(SidecarControl.class) == null ? null : (SidecarControl)SystemManager.getService(SidecarControl.class).getInterface(SidecarControl.class);
        
        if( s != null ) {
            
            s.startModule();
            
        } else {
            
            CallLog.out.info(getClass().getName(),"inService","SystemManager.getService() returned NULL ISidecar");            
        }

        // Remove the properties as they are not required by our code anymore
        try {
            // These removals must stay after the pushes above, since the items read the line,
            // speed dial, uri and dynamic feature properties before they are deleted. The messages
            // properties are removed here too, although none are pushed in this method.
            SystemManager.getInstance().removeProperties("device.callagent.lines.*");
        } catch (PropertyException ape) {
            // Error
            if(CallLog.isEnabled(LogLevel.WARNING)) {
                CallLog.out.warn(getClass().getName(), "?",ape.getMessage());
            }

        }

        try {
            SystemManager.getInstance().removeProperties("device.callagent.speeddials.*");
        } catch (PropertyException ape) {
            // Error
            if(CallLog.isEnabled(LogLevel.WARNING)) {
                CallLog.out.warn(getClass().getName(), "?",ape.getMessage());
            }

        }

        try {
            SystemManager.getInstance().removeProperties("device.callagent.messages.*");
        } catch (PropertyException ape) {
            // Error
            if(CallLog.isEnabled(LogLevel.WARNING)) {
                CallLog.out.warn(getClass().getName(), "?",ape.getMessage());
            }

        }

        try {
            SystemManager.getInstance().removeProperties("device.callagent.uri.*");
        } catch (PropertyException ape) {
            // Error
            if(CallLog.isEnabled(LogLevel.WARNING)) {
                CallLog.out.warn(getClass().getName(), "?",ape.getMessage());
            }
        }

        try {
            SystemManager.getInstance().removeProperties("device.callagent.dynamicfeatures.*");
        } catch (PropertyException ape) {
            // Error
            if(CallLog.isEnabled(LogLevel.WARNING)) {
                CallLog.out.warn(getClass().getName(), "?",ape.getMessage());
            }

        }

        agent.mediaState().setHeadsetActive(CallAgent.headsetStateOf(agent).getValue());
        
        // Add the agent's call list to the first message property
        MessageProperty.findOrCreate(0).getInfo().setListener(agent.callList());
        
        agent.setFeatureStatPush( true ) ;

        agent.featureMode().initialize();
        
        // Graphic items are started last, after they were reset, filled from configuration and the
        // feature mode was initialized.
        for (int i = 0; i < theList.length; i++) {
            ((CallAgentUnit) theList[i]).open();
        }
        
        // Uses the persistent value of the property rather than the current one.
        CallAgent.setCallFeaturesEnabled(((Boolean) SystemManager.getInstance().
            getProperty("device.callagent.callfeaturesenabled").
            getPersistentValue()).booleanValue());
        
    }

    /**
    * Resets the call agent state and the media streams when the system
    * is in service.
    */
    public void sendStop() {

        int systemState = ((IntegerProperty) SystemManager.getInstance().
            getProperty("device.system.systemstate")).getValue();

        // Only system state 3 proceeds; any other value returns without touching streams or state.
        switch (systemState) {

            case 3:
                break;

            default:
                return;
        }

        // Drops every CallInfo servlet that sendConfig registered, matched by the path prefix.
        Enumeration allProps = RequestStore.getInstance().keys();
        Object name;

        while (allProps.hasMoreElements()) {
            name = allProps.nextElement();
            if ((((String)name)).startsWith("/CGI/Java/CallInfo")) {
                RequestStore.getInstance().remove((String)name);
            }
        }

        try{
            agent.mediaStreaming().stop();

            //bring the streams to their initial state
            agent.getMediaHandler().playTone(ToneType.STOP, 0);
            
            if(CallLog.isEnabled(LogLevel.WARNING)) {
                CallLog.out.warn(getClass().getName(), "?"," Streaming state is " + agent.isStreaming());
            }

            // If not streaming, close the streams.
            if (agent.isStreaming() == false) {
                if (agent.isReady()) {
                    agent.sysEventHandler().closeIngress();
                    agent.sysEventHandler().closeEgress();
                }
                agent.sysEventHandler().stopEgress();
            } else if ((agent.sysEventHandler().getState() == 1) &&
                        agent.headsetState().hasPending()) {
                agent.sysEventHandler().closeIngress();
                agent.sysEventHandler().closeEgress();
                agent.sysEventHandler().stopEgress();
            }
        } catch (MediaManagerException amx) {   // this is not exposed through the api
            if(CallLog.isEnabled(LogLevel.WARNING)) {
                CallLog.out.warn(getClass().getName(), "?","Media Manager Exception!"+ amx.toString());
            }
        } catch (MediaStreamException amx) {       // this is not exposed through the api
            if(CallLog.isEnabled(LogLevel.WARNING)) {
                CallLog.out.warn(getClass().getName(), "?","Media Manager Exception: openIngressChannel" +  amx.toString());
            }
        }

        // The sidecar is stopped only if the service exists.
        SidecarControl s = SystemManager.getService(SidecarControl.class) == null ? null : (SidecarControl)SystemManager.getService(SidecarControl.class).getInterface(SidecarControl.class);
        
        if( s != null ) {
            
            s.stopModule();
            
        }
        
        // Reset the callagent state
        agent.hookHandler().clear();
        agent.headsetState().reset();
        agent.sysListener().setLineState( agent.getLineCount());

        agent.setFeatureStatPush(false);

        // Graphic items and the list descriptor are reset only when not streaming.
        if (agent.isStreaming() == false) {
            final cip.system.Listener[] theList =
                agent.userDataPush().getListeners(CallAgentUnit.class);

            for (int i = 0; i < theList.length; i++) {
                ((CallAgentUnit) theList[i]).close();
            }

            CallStateRegistry.getInstance().setEnabled(0, false);
        }

        CallHistory.getInstance().reset();
    }

    /**
    * This is used to indicate that a reset has been sent for a particular type
    */
    public void sendRequest(ResetReason type)
    {

        if(CallLog.isEnabled(LogLevel.DEBUG)) {
            CallLog.out.debug(getClass().getName(), "?", "CallAgent.resetRequest(): resetType=" + type) ;
        }

        // Every branch calls dialHandler() after its feature-mode transition, and its result is
        // not used. Types other than these three do nothing.
        if (type == ResetReason.RESET) {
            agent.featureMode().reset();

            agent.dialHandler() ;

        } else if (type == ResetReason.RESTART) {

            agent.featureMode().restart();

            agent.dialHandler();

        } else if (type == ResetReason.RELOAD) {
            agent.featureMode().reload();

            agent.dialHandler() ;
        }
    }

    /**
    * Creates a line with the corresponding data.
    *
    * @param             channelID the line instance
    * @param             appid application id of the line
    * @param             dtype display type of the line
    * @param             name name associated with the line
    * @param             extension extension associated with the line
    * @param returnProhibit - attributes of the line
    * @param transmitProhibit - attributes of the line
    * @param muteProhibit - attributes of the line
    * @param predialProhibit - attributes of the line
    * @param hdxProhibit - attributes of the line
    * @param nmaskClidMode - Number masking and caller id restrictions
    */
    public void sendConfig(int channelID,
                           int appid,
                           String dtype,
                           String name,
                           String extension,
                           boolean returnProhibit,
                           boolean transmitProhibit,
                           boolean muteProhibit,
                           boolean predialProhibit,
                           boolean hdxProhibit,
                           int nmaskClidMode) {

        // notify servlet mapper for the line
        RequestStore.getInstance().put("/CGI/Java/CallInfo" +
                                         String.valueOf(channelID),
                                         "cip.callagent.CallInfoServlet");

    if (agent.headsetState().isLineAvailable(channelID)) {

            final Line newLine = new Line( channelID,
                                appid,
                                dtype,
                                name,
                                extension,
                                returnProhibit,
                                transmitProhibit,
                                muteProhibit,
                                predialProhibit,
                                agent.callStatus(),
                                agent.getQueueManager(),
                                agent.getRegistry(),
                                hdxProhibit,
                                nmaskClidMode );

            agent.headsetState().addLine(newLine,
                                channelID);

            // Register all current graphic items to be updated
            // with line changes
            final cip.system.Listener[] theList =
                agent.userDataPush().getListeners(CallAgentUnit.class);
            
            // Only graphic items present at creation time become listeners of the new line.
            for (int i = 0; i < theList.length; i++) {
                newLine.applyTo((CallAgentUnit) theList[i]);
            }
        }
    }

    /**
    * Sets the forward address for the user
    * @param             key - line key
    * @param             type - forward type
    * @param             address - forward address
    */
    public void sendAssignment(int key, CallForwardMode type, String address) {
        // A property is fetched or created for every call, even when the type matches none of the
        // branches and nothing is set.
        ForwardProperty forward = ForwardProperty.getOrCreate(key);

        if (type == CallForwardMode.ALL) {
            forward.setDestination(address);
        } else if (type == CallForwardMode.BUSY) {
            forward.setBusyDestination(address);
        } else if (type == CallForwardMode.NO_ANSWER) {
            forward.setNoAnswerDestination(address);
        }
    }

    /**
    * Sets the message count by id
    *
    * @param             mwi - id of the message property
    * @param             msgCount - int that indicated the amount of new messages
    */
    public void sendCount(int mwi, int msgCount) {
        MessageProperty.findOrCreate(mwi).getInfo().setValue(msgCount);
    }

    /**
    * Add or update a speed dial entry.
    * @param appIndex application index
    * @param index speed dial index
    * @param dest speed dial destination string
    * @param label feature label
    */
    public void sendLabel(int appIndex, int index, String dest,
                             String label) {

        // Application index 0 is ignored.
        if (appIndex == 0) {
            return;
        }

        final DialedNumberLine newSpeedDial = new DialedNumberLine(label, appIndex, index,
                                                     dest);
        newSpeedDial.setListener(agent.callList());
        final String key = SpeedDialProperty.getKey(appIndex);
        
        final cip.system.Listener[] theList = agent.userDataPush().
            getListeners(CallAgentUnit.class);

        SpeedDialProperty speedProp;
        
        // Update the existing property or add a new one
        if (SystemManager.getInstance().propertyExists(key)) {
            speedProp = (SpeedDialProperty)SystemManager.getInstance().getProperty(key);
            speedProp.setEntry(newSpeedDial);
            for (int i = 0; i < theList.length; i++) {
                ((CallAgentUnit)theList[i]).addEndpoint(newSpeedDial);
            }
        } else {          
            speedProp = new SpeedDialProperty(index, newSpeedDial);
            SystemManager.getInstance().addProperty(speedProp, key, true);
        
            for (int i = 0; i < theList.length; i++) {                 
                ((CallAgentUnit)theList[i]).insertEndpoint(index, newSpeedDial);          
            }    
        }
    }

    /**
     * Add or update a dynamic feature and rebuild the softkeys for it.
     */
    public void sendBulkUpdate(int index, int key, String fLabel, int btnID,
                                  int fID, StateId softkey, int type,
                                  int group, int size) {

        // Index 0 skips the property update but still rebuilds the softkeys below.
        if (index != 0) {

            DynamicFeature df = new DynamicFeature(fLabel, index, key, fID, btnID,
                                                  softkey.getCode(), type, group, size);
            df.setListener(agent.callList());
            final cip.system.Listener[] theList = agent.userDataPush().
                getListeners(CallAgentUnit.class);

            DynamicFeatureProperty dynamicFeatureProp = null;
            // A missing property is detected through NoSuchPropertyException and then created as
            // non-persistent, unlike speed dials and uris. The property key comes from index, the
            // entry from key.
            try {
                // Update property with dynamic feature if it exists                               
                dynamicFeatureProp = (DynamicFeatureProperty)SystemManager.getInstance().
                    getProperty(DynamicFeatureProperty.getKey(index));
                dynamicFeatureProp.setFeature(df);
                for (int i = 0; i < theList.length; i++) {
                    ((CallAgentUnit) theList[i]).addCallItem(df);
                }                
            } catch (NoSuchPropertyException npe) {
                // Property does not exist, hence create and add it
                dynamicFeatureProp = new DynamicFeatureProperty(key, df);
                SystemManager.getInstance().addProperty(dynamicFeatureProp,
                    DynamicFeatureProperty.getKey(index), false);

                for (int i = 0; i < theList.length; i++) {
                    ((CallAgentUnit) theList[i]).insertCall(key, df);
                }
            }            
        }

        if (agent.listenerSet() != null) {
            SelectableItem[] lines = agent.listenerSet().build(fID, fLabel, softkey);

            // A null build result leaves the softkeys unchanged.
            if (lines != null) {
                this.updateSoftkeys(lines);
            }
        }
    }
    
    /**
     * @param type
     * @param appLineID
     * @param dynamicLineID
     * @param key
     */
    public void sendSlotUpdate(int type, int appLineID, int dynamicLineID, StateId key) {

        agent.mediaState().addItem(type, appLineID, dynamicLineID, key);
    }

    /**
    * Adds or updates an Uri with the corresponding data
    *
    * @param             feature - int that describes the feature value
    * @param             key - index of the entry
    * @param             label - label for the feature
    * @param             uri  - the uri for the feature
    */
    public void sendNamedUpdate(int feature, int key, String label, String uri) {
        // Feature 0 is ignored. The property key comes from feature, the new entry from key, and a
        // newly created property is persistent.
        if (feature != 0) {
            CallAgentItem advFeat = new CallAgentItem(label, feature, key, uri);
            advFeat.setListener(agent.callList());
            final cip.system.Listener[] theList = agent.userDataPush().
                getListeners(CallAgentUnit.class);

            UriProperty uriProp;
            // A missing property is detected through NoSuchPropertyException; the items get
            // updateUri when it exists and addUriEntry when it was created.
            try {
                uriProp = (UriProperty)SystemManager.getInstance().
                    getProperty(UriProperty.getKey(feature));
                uriProp.setEntry(advFeat);
                for (int i = 0; i < theList.length; i++) {
                    ((CallAgentUnit) theList[i]).addCallItem(advFeat);
                }   
            } catch (NoSuchPropertyException npe) {
                uriProp = new UriProperty(key, advFeat);
                SystemManager.getInstance().addProperty(uriProp, UriProperty.getKey(feature), true);

                for (int i = 0; i < theList.length; i++) {
                    ((CallAgentUnit) theList[i]).insertCall(key, advFeat);
                }
            }
        }
    }

    /**
    * Passes the speaker flag to the agent.
    */
    public void sendEnabled(boolean val) {
        agent.setSpeaker(val);
    }

    /**
    * Called to notify a line when its state has changed
    *
    * @param lineInstance Indicates the linekey being updated
    */
    public void sendLevel(int lineInstance, boolean val) {

        // With no line state or no line for this instance, the call logs and returns without
        // setting the indicator.
        if(agent.headsetState() == null){
            if(CallLog.isEnabled(LogLevel.ERROR)) {
                CallLog.out.error(getClass().getName(), "?","theLines in CallAgent.changeLineNotify  is NULL\n");
            }
            return;
        }

        if(agent.headsetState().getLine(lineInstance) == null){
            if(CallLog.isEnabled(LogLevel.ERROR)) {
                CallLog.out.error(getClass().getName(), "?","Get the line for lineInstance: " +lineInstance+" is NULL\n");
            }
            return;
        }

        agent.headsetState().getLine(lineInstance).setIndicator(val);
    }

    /**
     * Performs the line removal operation
     *
     * @param key Indicates the linekey being removed
     */
    public void sendIndex(int key) {

        try {

            // The items receive the line before its property is removed. If the property lookup
            // fails, nothing is pushed or removed and only a warning is logged.
            LineProperty lineProp = (LineProperty) SystemManager.getInstance().
                getProperty(LineProperty.getKey(key));

            final cip.system.Listener[] theList = agent.userDataPush().
                getListeners(CallAgentUnit.class);

            for (int i = 0; i < theList.length; i++) {
                ((CallAgentUnit) theList[i]).removeLine(lineProp.getFeature());
            }

            // Remove the property
            Property.removeProperty(lineProp.getName());
        } catch (PropertyException pex) {
            if(CallLog.isEnabled(LogLevel.WARNING)) {
                CallLog.out.warn(getClass().getName(),"?",pex.getMessage());
            }

        }
    }

    /**
     * This below method sets the protocol type
     * @param protocol type in string
     * @param land unused
     */
    public void sendText(String protocol, String land) {
        // The land argument is not used.
        StringProperty prop = (StringProperty)SystemManager.getInstance().getProperty("device.callagent.protocol");
        prop.setValue(protocol);
    }
    
    /**
     * Sets the abbreviated dialing enable / disable flag
     * @param flag enabled flag
     */
    public void sendVisible(boolean flag) {
        BooleanProperty prop = (BooleanProperty)SystemManager.getInstance().
            getProperty("device.callagent.abbreviateddial");
        prop.setValue(flag);
    }

    /**
     * Sets the unicode supported enable / disable flag
     * @param flag enabled flag
     */
    public void sendActive(boolean flag){
    BooleanProperty prop = (BooleanProperty)SystemManager.getInstance().
        getProperty("device.callagent.unicodesupported");
    prop.setValue(flag);
    }

    /**
     * Sets the status flag of the call agent.
     * @param val - flag to set
     */
     public void sendMuted(boolean val) {
        CallAgent.setStatusFlag(val);
     }

}
