/*
 * Handles the protocol version handshake. It reads a device id, a 6-character name and service
 * flags. If an extra word follows, it takes the lower of the configured and peer versions and
 * applies the word's mode bits to the input stream and media control. For versions 13 and 14,
 * execute stores version 12 and suspends the system control module. Otherwise it reverts the
 * stored version to its default and reports the event.
 */
package cip.sccp;

import cip.callagent.ForwardProperty;
import cip.props.IntegerProperty;
import cip.props.Property;
import cip.props.PropertyException;
import cip.props.PropertyHelper;
import cip.system.SystemManager;

final class ProtocolVersionMessage extends SccpMessage {

  // Constants/Attributes
  private static final int MESSAGE_ID = 0x81;
  private static final int NAME_LENGTH = 6;
  private static final int PROTOCOL_MASK = 0xFF;

  private int deviceId;
  private String deviceName;
  private int serviceFlags;
  private int protocolVersion;

  // Methods
  void readFields(SccpInputStream in) {
    deviceId = in.readInt();
    deviceName = in.readString(NAME_LENGTH);
    in.readShort();
    serviceFlags = in.readInt();
    
    if (Property.propertyExists("device.settings.config.sccpprotocolversion"))
      protocolVersion = ((IntegerProperty)Property.getProperty("device.settings.config.sccpprotocolversion")).getValue();
    else protocolVersion=0x0f;

    // Older peers send no extra word; in that case no mode bits or stream version are set here.
    if (in.remainingBytes() >= 4) {
      int version2 = in.readInt();
      int newprotocolVersion = version2 & PROTOCOL_MASK;

      // Bit 31 turns on skipping of unknown data, bit 24 the shared compact flag, bit 22 UTF-8,
      // bit 20 escapes and bit 21 debug mode.
      in.setSkipUnknown((version2 & 0x80000000) != 0);
      boolean val = (version2&0x1000000) != 0;
      
      MessageRegistry.setFlag(val);
      in.setCompactMode(MessageRegistry.getFlag());
	  cip.callagent.MediaControl mediaControl = getMediaControl();
      if (mediaControl != null)
        mediaControl.setFeatureFlag(MessageRegistry.getFlag());
      in.setUtf8Mode((version2&0x400000) != 0);
      in.setEscapeEnabled((version2&0x100000) != 0);
      in.setDebugMode((version2&0x200000) != 0);

      // The effective version is the smaller of the two: configured 15 with peer 17 stays 15, and
      // configured 15 with peer 8 becomes 8.
      if (protocolVersion != newprotocolVersion) {
          if (newprotocolVersion > protocolVersion)
             protocolVersion=protocolVersion;//phone cant handle more than config version
          else protocolVersion = newprotocolVersion;
      } else {
        protocolVersion= newprotocolVersion;
      }
      in.setProtocolVersion(protocolVersion);

      if (mediaControl != null) {
        // These flags follow the peer's version, not the effective one.
        mediaControl.setVersionAtMost4(newprotocolVersion <= 0x04);
        mediaControl.setVersionAbove4(newprotocolVersion > 0x04);
        mediaControl.setVersionAtMost6(newprotocolVersion <= 0x06);
      }

     // Peers at version 4 or lower cause forward property 1 to be reset.
     if (newprotocolVersion <= 0x04) {
        try {
          ForwardProperty forward = (ForwardProperty) (SystemManager.getProperties().getProperty(ForwardProperty.forwardKey(1)));
          forward.reset();
        } catch (PropertyException err) {
          System.out.println(err.getMessage());
        }
      }
    }
  }

  void execute() {
	  if (protocolVersion == 13 || protocolVersion == 14) {
      // Store version 12, then resume the system module
      PropertyHelper.commitIntegerProperty("device.settings.config.sccpprotocolversion", 12);

      cip.system.SystemControl module = (cip.system.SystemControl) SystemManager.getService(cip.system.SystemControl.class).getInterface(cip.system.SystemControl.class);
      skipAvailableBytes2();
      module.suspend();

	  return;
	}

    ((IntegerProperty)Property.getProperty("device.settings.config.sccpprotocolversion")).getDefaultableIF().revertToDefault();

	getCallContext().notifyEvent(getReaderValue(), deviceId, serviceFlags, deviceName);
  }
}
