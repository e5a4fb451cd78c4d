package cip.mmgr;

import cip.app.Feature;

/**
 * What the media manager view reads from its model: the volume slider, the audio path and
 * streaming state, and the mute, speaker, headset and camera inputs (camera may be null).
 */
interface MediaManagerModelInformation {

  Feature getSliderFeature();

  Feature getAudioPathFeature();

  Feature getServicesStreamFeature();

  Feature getMuteFeature();

  Feature getSpeakerFeature();

  Feature getHeadsetFeature();

  Feature getCameraFeature();
}
