/*
 * A Message that carries five extra value objects besides the six operands passed to the Message
 * constructor, keeping them in package-visible final fields.
 */
package cip.callagent;

import cip.system.Message;
import cip.system.MessageFamily;

// CallEvent is a Message that adds five additional parameters

public final class CallEvent extends Message {
  // Additional Parameters
  // ---------------------
  final Object operand1, operand2, operand3, operand4, operand5;

  // Constructor
  // ----------
  public CallEvent(
    MessageFamily family,
    Object object,
    short messageId,
    Object operand1,
    Object operand2,
    Object operand3,
    Object operand4,
    Object operand5,
    Object operand6,
    Object value1,
    Object value2,
    Object value3,
    Object value4,
    Object value5) {
    super(
      family,
      object,
      messageId,
      operand1,
      operand2,
      operand3,
      operand4,
      operand5,
      operand6);
    // The fields operand1 to operand5 take value1 to value5; the constructor's operand parameters
    // of the same names go to the superclass instead.
    this.operand1 = value1;
    this.operand2 = value2;
    this.operand3 = value3;
    this.operand4 = value4;
    this.operand5 = value5;
  }

  // ----------------------------------------------------------------
}
