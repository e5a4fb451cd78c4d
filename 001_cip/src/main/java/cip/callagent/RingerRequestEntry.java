package cip.callagent;

import cip.mmgr.MediaRingerRequest;

/**
 * Queue entry of the RingerController.
 */
final class RingerRequestEntry {

  // Associated Ringer ID
  int ringerId;

  // Media Request Object
  MediaRingerRequest request;

  /**
   * The owning controller; clear() uses it to reset currentRequest.
   */
  private final RingerController controller;

  /**
   * Entry Constructor.
   *
   * @param controller Ringer Controller Instance
   */
  private RingerRequestEntry( RingerController controller ) {
    this.controller = controller;
  }//end Constructor

  /**
   * Entry Cleaner.
   */
  public void clear() {
    // A request that was never set is skipped.
    if( request != null ) {
      request.release();
    }// end if request data is available
    // clear the current request field if it matches this entry
    if( RingerController.getCurrentRequest( controller ) != null &&
          RingerController.getCurrentRequest( controller ).request == request ) {
      // Cleared only when currentRequest wraps this entry's request, so removing any other entry
      // leaves a playing substitute in place.
      RingerController.setCurrentRequest( controller, null );
    }// end if current entry matches the current request
  }//end clear

  RingerRequestEntry( RingerController controller, RingerControllerAccess access ) {
    this( controller );
  }//end Constructor

}//end RingerRequestEntry
