package cip.callagent;

import app.SelectableItem;

/**
 * An implementation of AbstractCallHandler which does nothing.
 */
class CallAgentAdapter extends AbstractCallHandler
{

  /**
   * On Call Info
   * <p>
   * @param callType Call Type
   * @param calledParty Called Party
   * @param callingParty Calling Party
   * @param callData Call Data
   * @param groupId Call Group Id
   * @param callId Call Id
   * @param status Status
   */
  void onCallInfo( CallDirection callType, StringPair calledParty, StringPair callingParty,
          StringPair callData, StringPair groupId, CallId callId, AuthLevel status )
  {
    // does nothing
  }//end onCallInfo

  /**
   * On Address
   * <p>
   * @param status Status
   */
  void onAddress( AuthLevel status )
  {
    // does nothing
  }//end onAddress

  /**
   * On Name Change
   * <p>
   * @param name Party Name
   * @param groupId Call Group Id
   */
  void onNameChange( String name, String groupId )
  {
    // does nothing
  }//end onNameChange

  /**
   * On Number Change.
   * <p>
   * @param number Party Number
   * @param groupId Call Group Id
   */
  void onNumberChange( String number, String groupId )
  {
    // does nothing
  }//end onNumberChange

  /**
   * On Label
   * <p>
   * @param label Call String
   */
  void onLabel( String label )
  {
    // does nothing
  }//end onLabel

  /**
   * On Lines
   * <p>
   * @param lines Call Line Items
   */
  void onLines( SelectableItem[] lines )
  {
    // does nothing
  }//end onLines

  /**
   * On Reset.
   */
  void onReset()
  {
    // does nothing
  }//end onReset

  /**
   * On Key Press
   * <p>
   * @param key Key Value
   */
  void onKey( char key )
  {
    // does nothing
  }//end onKey

  /**
   * On Flag.
   * <p>
   * @param status Flag Value
   */
  void onFlag( boolean status )
  {
    // does nothing
  }//end onFlag

  /**
   * Accessor for this Handler's Call State.
   * <p>
   * @return the default call state
   */
  CallState getCallState()
  {
    // This adapter ignores every notification, so a subclass overrides only the callbacks it
    // needs. A handler that does not override this method always reports CallState.INACTIVE as its
    // state.
    return CallState.INACTIVE;
  }//end getCallState

}//end CallAgentAdapter
