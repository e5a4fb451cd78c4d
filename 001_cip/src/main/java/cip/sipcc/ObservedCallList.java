/*
 * Keeps one process-wide table of ObservedCall records keyed by call id and a separate ordered
 * list of handles for calls that are ringing in or reverting from hold, or may become so. Both
 * collections are static, so every instance and every static query share the same data, and put,
 * dispose and cleanup keep the two in step. Most queries scan the table and return the handle of
 * the first call found in a given state. The ring-in and reverting lookups walk the ordered list
 * instead, so the call added earliest wins. Bulk helpers collect handles or send end and on-hook
 * requests to NativeCC for each matching call.
 */
package cip.sipcc;

import cip.callagent.CallHandle;
import cip.callagent.CallDirection;
import cip.logger.LogLevel;
import cip.util.CircularList;
import cip.util.ElementCursor;
import cip.util.ObjectList;

import java.util.Enumeration;
import java.util.Hashtable;

/*
 * Available states change depending on the state
 * of the other calls.  This class keeps a list of 
 * all the observered calls so they can be referred to 
 * when a new call state is received.
 */
public class ObservedCallList {

	/**
	 * Keys are Integer call ids, so two calls with the same callId on different lines share one
	 * slot, and a later put replaces the earlier record.
	 */
	private static Hashtable obsCalls = new Hashtable(); // keyed by callId
	/**
	 * Handles are kept in insertion order. The same handle can appear twice if both put and
	 * addToRinginOrRevertingCallsList add it, and the list can name calls no longer in obsCalls,
	 * which the readers skip.
	 */
	private static ObjectList ringinOrRevertingCalls = new CircularList();
	
	ObservedCall get(int callId) {
	    return (ObservedCall) obsCalls.get(new Integer(callId));
	}
	
	/**
	 * Looks the call up by the handle's call id only; the handle's line id plays no part.
	 */
	ObservedCall get(CallHandle h) {
	    return (ObservedCall) obsCalls.get(new Integer(h.getCallId()));
	}

	/**
	 * Only inbound calls join the ring-in list here; other calls are seen by the ringing and
	 * reverting queries only after addToRinginOrRevertingCallsList adds them.
	 */
	void put(int key, ObservedCall val) {
	    obsCalls.put(new Integer(key), val);
	    if(val.getCallType() == CallDirection.INBOUND) {
	        ringinOrRevertingCalls.addLast(val.getHandle());
	    }
	}
	
	void removeFromRingInList(ObservedCall val) { 
	    ringinOrRevertingCalls.removeItem(val.getHandle());
	}
	
	/**
	 * Removes the call from both collections, while removeFromRingInList alone leaves it in the
	 * table.
	 */
	void dispose(ObservedCall val) {
	    obsCalls.remove(new Integer(val.getCallId()));
	    ringinOrRevertingCalls.removeItem(val.getHandle());
	}
	
	void cleanup() {
	    obsCalls.clear();
	    ringinOrRevertingCalls.clear();
	}
	
	/**
	 * Hashtable enumeration order is unspecified, so when several calls match, the handle returned
	 * by this and the other table scans below is not fixed; null when none match.
	 */
	public static CallHandle getActiveCall() {
	    for(Enumeration e = obsCalls.elements(); e.hasMoreElements();) {
	        ObservedCall o = (ObservedCall) e.nextElement();
	        if(o.isActive()) {
	            return o.getHandle();
	        }
	    }
	    return null;
	}

	public static CallHandle getConnectedCall() {
	    for(Enumeration e = obsCalls.elements(); e.hasMoreElements();) {
	            ObservedCall o = (ObservedCall) e.nextElement();
	            if(o.isConnected()) {
	                return o.getHandle();
	            }
	    }
	    return null;
	  }
	
	/**
	 * Tests the dialing flag set through setDialing, not the DIALING state.
	 */
	public static CallHandle getDialingCall() {
	    for(Enumeration e = obsCalls.elements(); e.hasMoreElements();) {
	            ObservedCall o = (ObservedCall) e.nextElement();
	            if(o.isDialing()) {
	                return o.getHandle();
	            }
	    }
	    return null;
	}
	
	public static CallHandle getOffHookCall() {
	    for(Enumeration e = obsCalls.elements(); e.hasMoreElements();) {
	            ObservedCall o = (ObservedCall) e.nextElement();
	            if(o.isOffHook()) {
	                return o.getHandle();
	            }
	        }
	    return null;
	}

	public static void addToRinginOrRevertingCallsList(ObservedCall observedCall) {
	      ringinOrRevertingCalls.addLast(observedCall.getHandle());
	}
	
	public static CallHandle getHeldCall() {
	    for(Enumeration e = obsCalls.elements(); e.hasMoreElements();) {
	            ObservedCall o = (ObservedCall) e.nextElement();
	            if(o.isHeld()) {
	                return o.getHandle();
	            }
	        }
	    return null;
	}

	public static CallHandle getWhisperingCall() {
	    for(Enumeration e = obsCalls.elements(); e.hasMoreElements();) {
	            ObservedCall o = (ObservedCall) e.nextElement();
	            if(o.isWhispering()) {
	                return o.getHandle();
	            }
	        }
	    return null;
	}	
	 
	/**
	 * Returns the earliest-added handle whose call is still in the table and ringing; handles of
	 * calls disposed from the table but left in the list are passed over.
	 */
	public static CallHandle getRingInCall() {
        ObservedCall observedCall = null;
        for (ElementCursor c = ringinOrRevertingCalls.cursor(); c
                .hasNext();) {
            CallHandle h = (CallHandle) c.next();
            observedCall = (ObservedCall) obsCalls.get(new Integer(h
                    .getCallId()));
            if (observedCall != null) {
                if (observedCall.isRingin()) {
                    return h;
                }
            }
        }
        return null;
    }
	    
	/**
	 * True only for a known call that is ringing in or reverting from hold; an unknown call id
	 * gives false.
	 */
	public static boolean isOKtoApplyOffhook(CallHandle CProxy) {
	    ObservedCall obsCall = (ObservedCall) obsCalls.get(new Integer(CProxy
	           .getCallId()));
	    if (obsCall == null) return false;
	    if(!obsCall.isReverting() && !obsCall.isRingin())
	    	return false;
	    return true;
	    
	}

	public static CallHandle getRingInCallonPrimeLine() {
        ObservedCall observedCall = null;
        for (ElementCursor c = ringinOrRevertingCalls.cursor(); c
                .hasNext();) {
            CallHandle h = (CallHandle) c.next();
            observedCall = (ObservedCall) obsCalls.get(new Integer(h
                    .getCallId()));
            if (observedCall != null) {
                if (observedCall.isRingin()) {
                    if( observedCall.getLineId() == 1)
                      return h;
                }
            }
        }
        return null;
    }

	
	   /**
	    * Returns the earliest-added handle whose call is reverting from hold, or null.
	    */
	   public static CallHandle getRevertingCall() {
	        ObservedCall observedCall = null;
	        for (ElementCursor c = ringinOrRevertingCalls.cursor(); c
	                .hasNext();) {
	            CallHandle h = (CallHandle) c.next();
	            observedCall = (ObservedCall) obsCalls.get(new Integer(h
	                    .getCallId()));
	            if (observedCall != null) {
	                if (observedCall.isReverting()) 
	                    return h;
	            }
	        }
	        return null;
	    }
	   
       public static CallHandle getRevertingCallonPrimeLine() {
           ObservedCall observedCall = null;
           for (ElementCursor c = ringinOrRevertingCalls.cursor(); c
                   .hasNext();) {
               CallHandle h = (CallHandle) c.next();
               observedCall = (ObservedCall) obsCalls.get(new Integer(h
                       .getCallId()));
               if (observedCall != null) {
                   if (observedCall.isReverting()) {
                       if( observedCall.getLineId() == 1)
                           return h;
                   }
               }
           }
           return null;
       }
	   
	   
	   /**
	    * Builds a new list of handles; for example, with one connected and two held calls, the
	    * list holds the two held handles.
	    */
	   public static ObjectList getAllCallsNotConnected() {
	        
	        ObjectList callist = new CircularList();
	        ObservedCall observedCall = null;
	        
	        for (Enumeration e = obsCalls.elements(); e.hasMoreElements();) {
	            observedCall = (ObservedCall) e.nextElement();
	            if (! observedCall.isConnected()) {
	                callist.addLast(observedCall.getHandle());
	            }
	        }
	        return callist;
	    }

	   /**
	    * Sends an EndCall softkey event for each handle, waiting 100 ms after each send and then 1
	    * s more if anything was sent. For three handles that is 3 x 100 ms + 1000 ms = 1.3 s of
	    * blocking, while an empty list returns at once. An interrupted sleep is logged and the
	    * loop carries on.
	    */
	   public static void endAllCallsFromList(ObjectList calllist) {
	        
	        ElementCursor EC = calllist.cursor();
	        int i=0;
	        CallHandle cproxy;
	        while (EC.hasNext()) {
	            cproxy = (CallHandle) EC.next();
              if (SipCcLogger.isLoggable(LogLevel.DEBUG_LEVEL))
        	        SipCcLogger.logSink.info("ObservedCallList", " ", "endAllCallsFromList():sending end call to callid=" + cproxy.getCallId());
              NativeCC.ccSkEvent(cproxy.getCallId(), cproxy.getLineId(), "EndCall", 9);
              try {
	            Thread.sleep(100);
		        } catch (InterruptedException e) {
		        		SipCcLogger.logSink.error("ObservedCallList", " ", "endAllCallsFromList(): Interrupted exception on sleep");
		        }
	            i++;
	        }
	        
	        if (i!=0) {
		        try {
		            Thread.sleep(1000);
			        } catch (InterruptedException e) {
			        		SipCcLogger.logSink.error("ObservedCallList", " ", "endAllCallsFromList(): Interrupted exception on sleep");
			        }
	       }
	   }

	   /**
	    * For each active call, sends on-hook when skeventend is false or an ENDCALL softkey event
	    * when it is true. Returns how many active calls were found.
	    */
	   public static int endAllActiveCalls(boolean skeventend) {
	        int activecount=0;
	        ObservedCall observedCall = null;
	        CallHandle cproxy = null;
	        for (Enumeration e = obsCalls.elements(); e.hasMoreElements();) {
	            observedCall = (ObservedCall) e.nextElement();
	            if (observedCall.isActive()) { 
	                 activecount++;
                     cproxy = observedCall.getHandle();
	                 if (! skeventend ) { 
	                     NativeCC.ccOnhook(cproxy.getCallId(), cproxy.getLineId());
	                     continue;
	                 }
                     NativeCC.ccSkEvent(cproxy.getCallId(), cproxy.getLineId(), "ENDCALL", 9);
 	             }
	        }
	        return activecount;
	    }
	   
	   /**
	    * Returns a new list with the handle of every call in the table.
	    */
	   public static ObjectList getAllCallHandles() {
	        
	        ObjectList callist = new CircularList();
	        ObservedCall observedCall = null;
	        
	        for (Enumeration e = obsCalls.elements(); e.hasMoreElements();) {
	            observedCall = (ObservedCall) e.nextElement();
	            callist.addLast(observedCall.getHandle());
	        }
	        return callist;
	    }
	   
	public boolean isEmpty(){
		return obsCalls.isEmpty();
	}
	
	/**
	 * Also true for an empty table, because no call is found that is not idle.
	 */
	public boolean isIdle(){
		for(Enumeration e = obsCalls.elements(); e.hasMoreElements();) {
		    ObservedCall o = (ObservedCall) e.nextElement();
		    if(!o.isIdle()) {
		        return false;
		    }
		}
		return true;
	}
	
   /**
    * True as soon as any call is busy, ringing out, proceeding or in error.
    */
   public boolean stateIsInSpeedDialIgnoreList() {
	   
	    for(Enumeration e = obsCalls.elements(); e.hasMoreElements();) {
	        ObservedCall o = (ObservedCall) e.nextElement();
	        if(o.isInFormingState()) {
	            return true;
	        }
	    }
	    return false;
	}

	/**
	 * Adds connected calls, which include conferenced ones, to the forming states checked for
	 * speed dial.
	 */
	public boolean stateIsInMessagesIgnoreList(){
	    for(Enumeration e = obsCalls.elements(); e.hasMoreElements();) {
	        ObservedCall o = (ObservedCall) e.nextElement();
	        if(o.isInFormingState() || o.isConnected() ) {
	            return true;
	        }
	    }
	    return false;
	}	
	
	/**
	 * Returns a held call only if it is on the given line; held calls on other lines are skipped.
	 */
	public static CallHandle getHeldCallOnALine(int lineId) {
	    for(Enumeration e = obsCalls.elements(); e.hasMoreElements();) {
	        ObservedCall o = (ObservedCall) e.nextElement();
            if(o.isHeld()) {
                if (o.getLineId() == lineId) {
                    return o.getHandle();
                }
            }
	    }
	    return null;
	}

}
