/*
 * Writes the media info element, whose children are integer elements for the ring, speaker,
 * handset and headset volumes, each followed by its maximum and minimum, then three contrast
 * values. Current and maximum volumes are read from the model at the moment of writing, so the
 * output reflects the levels when writeBody runs. writeName supplies the element tag and writeBody
 * the children.
 */
package cip.mmgr;

import app.io.SafeFileWriter;
import ipphone.xml.TaggedXmlWriter;

/**
 * Writes the current system audio levels.
 *
 */
class MediaManagerModel$MediaInfoWriter extends TaggedXmlWriter
{
  private static final String MY_TAG = "CiscoIPPhoneMediaInfo";
  private final MediaManagerModel model;

  /**
   * Helper MediaInfo object writer constructor.
   */
  MediaManagerModel$MediaInfoWriter(MediaManagerModel model) { this.model = model; }

  /**
   * Write the volume parameters.
   */
  protected void writeBody(SafeFileWriter writer) {
    // Children are written in a fixed order, one IntegerElement each, so a reader sees each
    // current level before its bounds.
    new MediaManagerModel$IntegerElement(model, "RingVolume", MediaManagerModel.getRingerVolume(model)).toXml(writer);
    new MediaManagerModel$IntegerElement(model, "MaxRingVolume", MediaManagerModel.getMaxRingerVolume(model)).toXml(writer);
    // Minimum volumes are always written as 0 here rather than read from the model.
    new MediaManagerModel$IntegerElement(model, "MinRingVolume", 0).toXml(writer);
    new MediaManagerModel$IntegerElement(model, "SpeakerVolume", MediaManagerModel.getSpeakerVolume(model)).toXml(writer);
    new MediaManagerModel$IntegerElement(model, "MaxSpeakerVolume", MediaManagerModel.getMaxSpeakerVolume(model)).toXml(writer);
    new MediaManagerModel$IntegerElement(model, "MinSpeakerVolume", 0).toXml(writer);
    new MediaManagerModel$IntegerElement(model, "HandsetVolume", MediaManagerModel.getHandsetVolume(model)).toXml(writer);
    new MediaManagerModel$IntegerElement(model, "MaxHandsetVolume", MediaManagerModel.getMaxHandsetVolume(model)).toXml(writer);
    new MediaManagerModel$IntegerElement(model, "MinHandsetVolume", 0).toXml(writer);
    new MediaManagerModel$IntegerElement(model, "HeadsetVolume", MediaManagerModel.getHeadsetVolume(model)).toXml(writer);
    new MediaManagerModel$IntegerElement(model, "MaxHeadsetVolume", MediaManagerModel.getMaxHeadsetVolume(model)).toXml(writer);
    new MediaManagerModel$IntegerElement(model, "MinHeadsetVolume", 0).toXml(writer);
    // Contrast and both its bounds are fixed at 0; no contrast value is read.
    new MediaManagerModel$IntegerElement(model, "Contrast", 0).toXml(writer);
    new MediaManagerModel$IntegerElement(model, "MaxContrast", 0).toXml(writer);
    new MediaManagerModel$IntegerElement(model, "MinContrast", 0).toXml(writer);
  }

  /**
   * Writes the tag name.
   */
  protected void writeName(SafeFileWriter writer) {
    writer.writeString(MY_TAG);
  }
}
