package cip.mmgr;

import app.KeyActionType;
import cip.system.Listener;
import cip.system.MessageFamily;

/**
 Interface that defines the notification of change in zoom state.
 */
public interface IMediaZoomListener extends Listener {

    /*
     Identifies the message family of this listener.
     */
    public final MessageFamily FAMILY = new IMediaZoomListener$Family();

    /**
     Invoked when the zoom has changed.
     
     @param zoom The new zoom value
     */
    public void zoomChanged(KeyActionType zoom);
}
