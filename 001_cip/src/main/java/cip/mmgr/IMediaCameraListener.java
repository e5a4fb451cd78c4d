package cip.mmgr;

import app.KeyActionType;
import cip.system.Listener;
import cip.system.MessageFamily;

/**
 Interface that defines the notification of change in camera state.
 */
public interface IMediaCameraListener extends Listener {

    /*
     Identifies the message family of this listener.
     */
    public final MessageFamily FAMILY = new IMediaCameraListener$Family();

    /**
     Invoked when the camera has changed.
     
     @param camera The new camera value
     */
    public void cameraChanged(KeyActionType camera);
}
