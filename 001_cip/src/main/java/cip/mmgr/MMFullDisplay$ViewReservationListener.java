/*
 * Draws and clears the display areas reserved by MMFullDisplay, telling its reservations apart by
 * equality with the display's own. onExpired fills an area with its current content, and the
 * display also calls it to redraw an area that is already active. onStateChanged disables the
 * area's content and releases the reservation.
 */
package cip.mmgr;

import app.display.AgwWidget;
import app.display.SurfacePanel;
import cip.system.Reservation;
import cip.system.ReservationListener;
import cip.system.Resource;

class MMFullDisplay$ViewReservationListener implements ReservationListener {

    private final MMFullDisplay display;

    MMFullDisplay$ViewReservationListener(MMFullDisplay display) {
        this.display = display;
    }

    /**
     * Nothing is drawn on reserve or release; drawing happens in onExpired.
     */
    public void onReserved(Reservation reservation, Resource resource) {
    }

    public void onReleased(Reservation reservation, Resource resource) {
    }

    /**
     * For an icon area the resource must be a SurfacePanel. Its widget, if present, is enabled and
     * given the display's current route icon, which is null after a state of 0. Example: with the
     * audio path at HEADSET_STATE, the audio area shows Theme.HEADSET_ICON.
     */
    public void onExpired(Reservation reservation, Resource resource) {
        if (reservation.equals(MMFullDisplay.getAudioIcon(display))) {
            AgwWidget agw = ((SurfacePanel) resource).getContent();
            if (agw != null) {
                agw.enable();
                agw.setAgw(MMFullDisplay.getAudioRoute(display));
            }
        } else if (reservation.equals(MMFullDisplay.getPromptText(display))) {
            MMFullDisplay.refreshRenderer(display);
        } else if (reservation.equals(MMFullDisplay.getServiceIcon(display))) {
            AgwWidget agw = ((SurfacePanel) resource).getContent();
            if (agw != null) {
                agw.enable();
                agw.setAgw(MMFullDisplay.getStreamRoute(display));
            }
        }
    }

    /**
     * The display's "refresh this shown area now" call (its 002 name): the area is filled again as
     * when it was granted.
     */
    void onItemDeactivated(Reservation reservation, Resource resource) {
        onExpired(reservation, resource);
    }

    /**
     * The same teardown runs whatever the available flag says: the widget is disabled, the
     * renderer is disposed and cleared for the prompt text, and then the reservation is released.
     */
    public void onStateChanged(Reservation reservation, Resource resource, boolean available) {
        if (reservation.equals(MMFullDisplay.getAudioIcon(display))) {
            SurfacePanel surface = (SurfacePanel) resource;
            if (surface.getContent() != null) {
                surface.getContent().disable();
            }
            reservation.release();
        } else if (reservation.equals(MMFullDisplay.getPromptText(display))) {
            MMFullDisplay.getRenderer(display).disable();
            MMFullDisplay.getRenderer(display).dispose();
            MMFullDisplay.setRenderer(display, null);
            reservation.release();
        } else if (reservation.equals(MMFullDisplay.getServiceIcon(display))) {
            SurfacePanel surface = (SurfacePanel) resource;
            if (surface.getContent() != null) {
                surface.getContent().disable();
            }
            reservation.release();
        }
    }
}
