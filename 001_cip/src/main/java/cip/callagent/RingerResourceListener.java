package cip.callagent;

import cip.system.Reservation;
import cip.system.ReservationListener;
import cip.system.Resource;

/**
 * ReservationListener used by the RingerController to follow the
 * state of the ringer resource.
 */
class RingerResourceListener implements ReservationListener
{

  // Ringer Controller Instance
  private final RingerController controller;

  /**
   * RingerResourceListener Constructor.
   * <p>
   * @param controller Ringer Controller Instance
   */
  RingerResourceListener( RingerController controller )
  {
    this.controller = controller;
  }//end Constructor

  /**
   * <i>Unused</i>
   * <p>
   */
  public void onReserved( Reservation res, Resource resource )
  {
    // do nothing
  }//end onReserved

  /**
   * <i>Unused</i>
   * <p>
   */
  public void onReleased( Reservation res, Resource resource )
  {
    // do nothing
  }//end onReleased

  /**
   * Expired Reservation Notification.
   * <p>
   * Re-applies the ringer queue if the reservation is the ringer's.
   * <p>
   * @param res Reservation
   * @param resource Resource Item
   */
  public void onExpired( Reservation res, Resource resource )
  {
    // Only the controller's own ringer reservation is acted on. A null controller reservation
    // never matches. On expiry the queue is re-evaluated against the existing reservation.
    if( res.equals( RingerController.getRingerResource( controller ) ) )
    {
      controller.applyRinger();
    }// end if reservation is our ringer
  }//end onExpired

  /**
   * State Change Notification.
   * <p>
   * Stops the active head request, releases the ringer reservation and
   * re-applies the ringer queue.
   * <p>
   * @param res Reservation
   * @param resource Resource
   * @param isActive Resource State
   */
  public void onStateChanged( Reservation res, Resource resource,
                              boolean isActive )
  {
    if( res.equals( RingerController.getRingerResource( controller ) ) )
    {
      // Lock the same queue object the controller locks, so the head cannot change between reading
      // it and stopping it.
      synchronized( RingerController.getRequestQueue( controller ) )
      {
        RingerRequestEntry entry =
          ( RingerRequestEntry )RingerController.getRequestQueue( controller).first();
        if( entry != null && entry.request.active )
        {
          entry.request.stop();
        }// end if head request is active
      }// end synchronized

      // Release first, then re-apply. applyRinger still holds this reservation and either starts
      // the head or raises the flag, depending on isActive.
      RingerController.getRingerResource( controller ).release();
      controller.applyRinger();
    }// end if reservation is our ringer
  }//end onStateChanged

}//end RingerResourceListener
