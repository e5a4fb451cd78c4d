package cip.mmgr;

import app.KeyActionType;
import cip.system.Listener;
import cip.system.MessageFamily;

/**
 Interface that defines notification of change in pan state.
 */
public interface IMediaPanListener extends Listener {

    /*
     Identifies the message family of this listener.
     */
    public final MessageFamily FAMILY = new IMediaPanListener$Family();

    /**
     Invoked when the pan has changed.
     
     @param pan The new pan value
     */
    public void panChanged(KeyActionType pan);
}
