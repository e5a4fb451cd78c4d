/*
 * Handles the error or reorder state by building a one-entry RINGOUT feature keyset and selecting
 * the id that the build returns. Unlike the connected and hold processors, it leaves the call
 * state and dialing flag unchanged and always returns 0.
 */
package cip.sipcc;

import cip.callagent.CallHandle;
import cip.logger.LogLevel;

class ErrorReorderStateProcessor implements StateProcessor
{
	private ErrorReorderStateProcessor()
	{
	}
   
	public int process(Object od)
	{
      // Only slot 0 is set below; the other three stay 0.
      int[] constructFeatureList = new int[]
          {
              0, 0, 0, 0
          };
      ObservedCall c = ((ObservedCall)od);
      CallHandle theCallhandle = c.getHandle();
      
      if(SipCcLogger.isLoggable(LogLevel.INFO_LEVEL)) SipCcLogger.logSink.logDebug("StateHandler", " ", "ErrorReorderHandler:called..");
		int callAttr = c.getCallAttr();
      
		// Attribute 4 builds with first argument 1 and feature 9. Every other attribute builds
		// with first argument 2 and feature 20.
		if(callAttr==4)
		{
			int retrykeysetid = -1;
			constructFeatureList[0] = 9;
			retrykeysetid = StateHandler.getFeatureKeyHandler().buildFeatureKeysetState(
                1,
                "RINGOUT", constructFeatureList, 1);

			StateHandler.getFeatureKeyHandler().selectFeatureKeySet(theCallhandle,
          "RINGOUT", retrykeysetid);
		}
		else
		{
			constructFeatureList[0] = 20;
			int errId = StateHandler.getFeatureKeyHandler().buildFeatureKeysetState(
                2,
                "RINGOUT", constructFeatureList, 1);
			StateHandler.getFeatureKeyHandler().selectFeatureKeySet(theCallhandle,
          "RINGOUT", errId);
		}
		
		return 0;	  
	}

	ErrorReorderStateProcessor(StateAccessMarker marker)
	{
		this();
	}
}
