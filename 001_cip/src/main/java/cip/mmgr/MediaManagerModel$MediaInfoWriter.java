/*
 * Writes the model's audio levels as a CiscoIPPhoneMediaInfo XML element. The body has one integer
 * child for each of ring, speaker, handset and headset volume. Each is followed by its maximum and
 * a minimum of 0. The contrast triple comes last. Current and maximum values are read from static
 * accessors on the model, and writeEnd closes the element with the fixed tag name.
 */
package cip.mmgr;

import app.io.SafeFileWriter;
import ipphone.xml.XmlElement2;

class MediaManagerModel$MediaInfoWriter extends XmlElement2 {
  private final MediaManagerModel this$0;
  
  private static final String MY_TAG = "CiscoIPPhoneMediaInfo";
  
  MediaManagerModel$MediaInfoWriter(MediaManagerModel model) {
    this.this$0 = model;
  }
  
  /**
   * Children appear in the output in this order. They are built fresh on each call, so the values
   * reflect the model at the time of writing.
   */
  protected void writeBody(SafeFileWriter writer) {
	    new MediaManagerModel$IntegerElement(this.this$0, "RingVolume", MediaManagerModel.getRingerVolume(this.this$0)).toXml(writer);
	    new MediaManagerModel$IntegerElement(this.this$0, "MaxRingVolume", MediaManagerModel.getMaxRingerVolume(this.this$0)).toXml(writer);
	    new MediaManagerModel$IntegerElement(this.this$0, "MinRingVolume", 0).toXml(writer);
	    new MediaManagerModel$IntegerElement(this.this$0, "SpeakerVolume", MediaManagerModel.getSpeakerVolume(this.this$0)).toXml(writer);
	    new MediaManagerModel$IntegerElement(this.this$0, "MaxSpeakerVolume", MediaManagerModel.getMaxSpeakerVolume(this.this$0)).toXml(writer);
	    new MediaManagerModel$IntegerElement(this.this$0, "MinSpeakerVolume", 0).toXml(writer);
	    new MediaManagerModel$IntegerElement(this.this$0, "HandsetVolume", MediaManagerModel.getHandsetVolume(this.this$0)).toXml(writer);
	    new MediaManagerModel$IntegerElement(this.this$0, "MaxHandsetVolume", MediaManagerModel.getMaxHandsetVolume(this.this$0)).toXml(writer);
	    new MediaManagerModel$IntegerElement(this.this$0, "MinHandsetVolume", 0).toXml(writer);
	    new MediaManagerModel$IntegerElement(this.this$0, "HeadsetVolume", MediaManagerModel.getHeadsetVolume(this.this$0)).toXml(writer);
	    new MediaManagerModel$IntegerElement(this.this$0, "MaxHeadsetVolume", MediaManagerModel.getMaxHeadsetVolume(this.this$0)).toXml(writer);
	    new MediaManagerModel$IntegerElement(this.this$0, "MinHeadsetVolume", 0).toXml(writer);
	    // Contrast and its bounds are written as 0 and are never read from the model.
	    new MediaManagerModel$IntegerElement(this.this$0, "Contrast", 0).toXml(writer);
	    new MediaManagerModel$IntegerElement(this.this$0, "MaxContrast", 0).toXml(writer);
	    new MediaManagerModel$IntegerElement(this.this$0, "MinContrast", 0).toXml(writer);
  }
  
  protected void writeEnd(SafeFileWriter writer) {
    writer.writeSafe("CiscoIPPhoneMediaInfo");
  }
}
