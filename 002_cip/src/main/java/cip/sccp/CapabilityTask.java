/*
 * Builds the capability list and sends it on the call session's connection; a missing connection
 * raises SccpException only after the list is built, and property errors are only logged as
 * warnings.
 */
package cip.sccp;

import cip.mmgr.MediaCapabilities$CapabilityList;
import cip.props.PropertyException;

final class CapabilityTask extends CapabilityMessageBase {
  private static final int ERROR_CODE = 155;

  void readFields(SccpInputStream in) {}

  void execute() {
    SccpConnection conn = SccpMessage.getCallSession();
    try {
      MediaCapabilities$CapabilityList list = CapabilityMessageBase.buildCapabilityList();
      if (conn == null) {
        throw new SccpException("PrimaryConnection is NULL", 155);
      }
      conn.sendCapabilities(list);
    } catch (PropertyException pe) {
      MessageRegistry.logWarning(getClass().getName(), pe.getMessage());
    }
  }
}
