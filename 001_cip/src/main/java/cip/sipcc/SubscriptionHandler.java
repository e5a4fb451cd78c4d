package cip.sipcc;

import cip.callagent.CallAgentConstants;
import cip.callagent.CallAgentControl;
import cip.callagent.IntegerConstants;
import cip.cfg.ConfigLimits;
import cip.props.IntegerProperty;
import cip.props.NoSuchPropertyException;
import cip.props.PropertyManagerServices;
import cip.props.StringProperty;
import cip.snf.PresenceStatus;
import cip.snf.SubscriptionClient;
import cip.snf.SubscriptionKey;
import cip.snf.SubscriptionListener;
import cip.snf.SubscriptionRequest;
import cip.snf.SubscriptionManagerInterface;
import cip.snf.SubscriptionTiming;
import cip.system.SystemManager;

/**
 * A simple handler for presence events.
 */

public class SubscriptionHandler implements SubscriptionListener {

  private SubscriptionManagerInterface subscribeService;
  private CallAgentControl mgmtSink;
  /**
   * One slot per line from 1 to tertiaryLimit, indexed by line number minus one. The loops index
   * i-1, so minLimit must be at least 1.
   */
  private SubscriptionKey transactionIds[] = new SubscriptionKey[ConfigLimits.tertiaryLimit()];

  /**
   * Must come before available, unavailable, subscribe and NotifyStatus, which use
   * subscribeService or mgmtSink.
   */
  public void Register(CallAgentControl mgmtInterface)
  {
     //register listener interface
     subscribeService = (SubscriptionManagerInterface) SystemManager.getService(SubscriptionManagerInterface.class)
                          .getInterface(SubscriptionManagerInterface.class);
     subscribeService.setSubscriptionListener(this);
     this.mgmtSink = mgmtInterface;
  }

  public void Unregister()
  {
    // Clears only the listener; subscribeService, mgmtSink and the keys in transactionIds are
    // kept.
    subscribeService.setSubscriptionListener(null);
  }


  public void available()
  {
    subscribeService.becomeAvailable();

     //iterate through all lines and setup subscriptions for speed dials
    PropertyManagerServices pmanager = SystemManager.getPropertyManager();
    StringProperty baseSubscriber=null;
    try{
             baseSubscriber= (StringProperty)pmanager.getProperty("device.settings.config.sipprofile.sipline1.name");
       }
    catch (NoSuchPropertyException npe)
       {
         return;
        }

        if (baseSubscriber == null) {
            return;
        }

        // Line numbers run from minLimit to tertiaryLimit inclusive, and a line with no featureid
        // property is skipped.
        for (int i = ConfigLimits.minLimit(); i <= ConfigLimits.tertiaryLimit(); i++) {
            IntegerProperty featureIDProperty = null;
            try{
                featureIDProperty = (IntegerProperty)pmanager.getProperty("device.settings.config.sipprofile.sipline"
                                                          + i + ".featureid");
            }
            catch (NoSuchPropertyException npe)
              {
                continue;
              }
        
                 
            if( featureIDProperty !=null  ){
                   switch( featureIDProperty.getValue() ) {
                   // Feature 21 subscribes to the line's speeddialnumber and feature 22 to its
                   // contact; any other feature id starts nothing.
                   case 21: // speed dial
                      StringProperty subscribee = null;
                      try{
                         subscribee=(StringProperty)pmanager.getProperty("device.settings.config.sipprofile.sipline"
                                                              + i + ".speeddialnumber");
                      }
                      catch (NoSuchPropertyException npe)
                        {
                         // A missing speeddialnumber skips this line, and the loop moves to the next
                         // line.
                         continue;
                        }
                      if( subscribee != null){
                        
                         // The key goes in slot i-1 so unavailable can release it later;
                         // Integer.MAX_VALUE is passed as the duration and the line number as the
                         // last argument.
                         SubscriptionKey key = SubscriptionKey.allocate();
                         transactionIds[i-1]= key;
                         NativeCC.ccBLFSubscribe(key.getTransactionNumber(), Integer.MAX_VALUE, baseSubscriber.getValue(), subscribee.getValue(),i);
                      }
                      break;
                   case 22: // directed park BLF
                      subscribee = null;
                      try{
                         subscribee=(StringProperty)pmanager.getProperty("device.settings.config.sipprofile.sipline"
                                                              + i + ".contact");
                      }
                      catch (NoSuchPropertyException npe)
                        {
                         // A missing contact also skips this line.
                         continue;
                        }
                      if( subscribee != null){
                        
                         SubscriptionKey key = SubscriptionKey.allocate();
                         transactionIds[i-1] = key;
                         NativeCC.ccBLFSubscribe(key.getTransactionNumber(), Integer.MAX_VALUE, baseSubscriber.getValue(), subscribee.getValue(),i);
			SipCcLogger.logSink.info("SubscriptionHandler.available()", "case=", "FEATURE_DPARK_BLF");
                      }
                      break;
                   default:
                      break;
                   }
                  
               }
        }
  }

   /**
    * Releases each stored key and empties its slot, then drops all native BLF subscriptions in one
    * call, so a later available starts with empty slots.
    */
   public void unavailable()
   {
     subscribeService.becomeUnavailable();
     //release all the outstanding subscriptions
     for (int i = ConfigLimits.minLimit(); i <= ConfigLimits.tertiaryLimit(); i++) {
         if( transactionIds[i-1] != null) {
           transactionIds[i-1].release();
           transactionIds[i-1]= null;
         }
     }
     NativeCC.ccBLFUnsubscribeAll();
   }

  public void subscribe(SubscriptionClient client, SubscriptionKey key, SubscriptionTiming timing)
  {
     int transactionId = key.getTransactionNumber();
     if( client == SubscriptionClient.DEFAULT_CLIENT){
         SubscriptionRequest req = (SubscriptionRequest)timing;
         if( req.subscribee.length() == 0) return;
         if( req.subscriber.length() == 0){
            // get line1 name as basesubscriber
     
	    PropertyManagerServices pmanager = SystemManager.getPropertyManager();
	    StringProperty baseSubscriber=null;
	    try{
       		baseSubscriber= (StringProperty)pmanager.getProperty("device.settings.config.sipprofile.sipline1.name");
            }
    	    catch (NoSuchPropertyException npe)
            {
	         return;
            }

            if (baseSubscriber == null) {
               return ;
            }
            else {
       		NativeCC.ccBLFSubscribe(transactionId, ((SubscriptionTiming)req).duration, baseSubscriber.getValue(), req.subscribee, 0);
            }
         } 
         else {
            NativeCC.ccBLFSubscribe(transactionId, ((SubscriptionTiming)req).duration, req.subscriber, req.subscribee, 0);
         }
     }
  }

  /**
   * Requests from other clients are ignored.
   */
  public void unsubscribe(SubscriptionClient client, SubscriptionKey key)
  {
     if( client == SubscriptionClient.DEFAULT_CLIENT) {
        NativeCC.ccBLFUnsubscribe(key.getTransactionNumber());
     } 
   }

  /**
   * Events from other clients are ignored. Any exception in either branch is caught and logged at
   * info level, so it never reaches the caller.
   */
  public void NotifyStatus(int transactionId, int eventType,
                           SubscriptionClient client, int lineNumber)
  {
    if( client == SubscriptionClient.DEFAULT_CLIENT) { 
     try {
        SubscriptionKey key = new SubscriptionKey(transactionId);
 
        // Codes 0 to 5 map to unknown, idle, busy, renew, expire and do-not-disturb; any other
        // code is dropped.
        if ( lineNumber == 0 ) {
           switch(eventType) {
              case 0:
                   subscribeService.updateSubscription(client, key, PresenceStatus.unknownStatus);
                   break;
              case 1:
                   subscribeService.updateSubscription(client, key, PresenceStatus.idleStatus);
                   break;
              case 2:
                   subscribeService.updateSubscription(client, key, PresenceStatus.busyStatus);
                   break;
              case 3:
                   subscribeService.renewSubscription(client, key);
                   break;
              case 4:
                   subscribeService.expireSubscription(client, key);
                   break;
              case 5:
                   subscribeService.updateSubscription(client, key, PresenceStatus.dndStatus);
                   break;
              default:
              break;
           }
        }
        else {

	    // A line-specific event updates that line's key with its featurelabel, passing
	    // lineNumber-1 as the second argument.
	    PropertyManagerServices pmanager = SystemManager.getPropertyManager();
            StringProperty planeLabel =null;
            IntegerProperty featureID = null;
            try {
                  planeLabel = (StringProperty)pmanager.getProperty("device.settings.config.sipprofile.sipline"
                                                          + lineNumber + ".featurelabel");
                  // If either property is missing, the method returns before any update. A null
                  // featureID would throw at getValue and be caught by the outer handler.
                  featureID = (IntegerProperty)pmanager.getProperty("device.settings.config.sipprofile.sipline"
                                                          + lineNumber + ".featureid");
            }
            catch (NoSuchPropertyException npe)
            {
                 return ;
            }
   
            if (planeLabel ==null) {
                 return ;
            }
            else {
               // For speed dial, codes 1, 2 and 5 map to idle, busy and do-not-disturb, and every
               // other code, including 0, shows unknown status.
               if( featureID.getValue() == 21) {
                  switch (eventType) {
                     case 1:
                          mgmtSink.updateLineStatus(lineNumber, lineNumber-1, planeLabel.getValue(), 0, IntegerConstants.NUMBER_1.intValue(), PresenceStatus.idleStatus, 0, 0, 21);
                          break;
                     case 2:
                          mgmtSink.updateLineStatus(lineNumber, lineNumber-1, planeLabel.getValue(), 0, IntegerConstants.NUMBER_1.intValue(), PresenceStatus.busyStatus, 0, 0, 21);
                          break;
                     case 5:
                          mgmtSink.updateLineStatus(lineNumber, lineNumber-1, planeLabel.getValue(), 0, IntegerConstants.NUMBER_1.intValue(), PresenceStatus.dndStatus, 0, 0, 21);
                          break;
                     default:
                          mgmtSink.updateLineStatus(lineNumber, lineNumber-1, planeLabel.getValue(), 0, IntegerConstants.NUMBER_1.intValue(), PresenceStatus.unknownStatus, 0, 0, 21);
                          break;
                  }
               }
               else if ( featureID.getValue() == 22) {
                  switch (eventType) {
                     case 1:
                          mgmtSink.updateLineStatus(lineNumber, lineNumber-1, planeLabel.getValue(), 0, IntegerConstants.NUMBER_1.intValue(), CallAgentConstants.ENABLED_STATE, 0, 0, 22);
                          break;
                     case 2:
                          mgmtSink.updateLineStatus(lineNumber, lineNumber-1, planeLabel.getValue(), 0, IntegerConstants.NUMBER_1.intValue(), CallAgentConstants.DISABLED_STATE, 0, 0, 22);
                          break;
                     default:
                          break;
                  }
               }
               else {
                  // Feature ids other than 21 and 22 send no update and are logged as errors.
                  SipCcLogger.logSink.error(getClass().getName(), "NotifyStatus()", "Unknown FeatureID value=" + featureID.getValue());
               }
            }
          }
       }catch( Exception e) {
        SipCcLogger.logSink.info(getClass().getName(), " ", "Exception occured in NotifyStatus: " + e);
       }
     }
   }

}
