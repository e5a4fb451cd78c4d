/*
 * Carries one media-manager call from sender to dispatcher and its answer back. The function ID
 * and up to six arguments go to the base Message, and arguments beyond the sixth go into eleven
 * private extra slots. A PendingResult created with each message holds the answer. The dispatcher
 * reads the extras through package-level static accessors, then settles the result with
 * setIntResult, setResult or setException, or cancels it. The sender then blocks in getResult or
 * getShortResult. The constructor chosen decides how many extra slots are filled; the others stay
 * null.
 */
package cip.mmgr;

import cip.system.Message;
import cip.system.PendingResult;

public final class IMediaManagerStreaming$MediaInterfaceMessage extends Message
{
  /**
   * Public so the dispatcher can cancel it directly; every setter and getter below goes through
   * it.
   */
  public final PendingResult result = new PendingResult();
  /**
   * Slots are filled only by the constructors taking extraArg parameters. The dispatcher reads
   * slot 1 alone for openHootNHollerEgressChannel and openHootNHollerIngressChannel, and all
   * eleven for openEgressChannel and openIngressChannel.
   */
  private Object extraArg1;
  private Object extraArg2;
  private Object extraArg3;
  private Object extraArg4;
  private Object extraArg5;
  private Object extraArg6;
  private Object extraArg7;
  private Object extraArg8;
  private Object extraArg9;
  private Object extraArg10;
  private Object extraArg11;

  /**
   * Constructors exist for one, two, three, four and six base parameters, which covers every
   * parameter count the dispatcher reads; there is no five-parameter form.
   */
  IMediaManagerStreaming$MediaInterfaceMessage(Object sender, short functionID, Object param1) {
    super(IMediaManagerStreaming.FAMILY, sender, functionID, param1);
  }

  IMediaManagerStreaming$MediaInterfaceMessage(Object sender, short functionID, Object param1, Object param2) {
    super(IMediaManagerStreaming.FAMILY, sender, functionID, param1, param2);
  }

  IMediaManagerStreaming$MediaInterfaceMessage(Object sender, short functionID, Object param1, Object param2, Object param3) {
    super(IMediaManagerStreaming.FAMILY, sender, functionID, param1, param2, param3);
  }

  IMediaManagerStreaming$MediaInterfaceMessage(Object sender, short functionID, Object param1, Object param2, Object param3, Object param4) {
    super(IMediaManagerStreaming.FAMILY, sender, functionID, param1, param2, param3, param4);
  }

  IMediaManagerStreaming$MediaInterfaceMessage(Object sender, short functionID, Object param1, Object param2, Object param3, Object param4, Object param5, Object param6) {
    super(IMediaManagerStreaming.FAMILY, sender, functionID, param1, param2, param3, param4, param5, param6);
  }

  // The proxy passes one more, always null, argument after the parameters of a call; these
  // constructors take it and leave it unused.
  IMediaManagerStreaming$MediaInterfaceMessage(Object sender, short functionID, Object param1, Object param2, Object param3, Object param4, Object unused) {
    this(sender, functionID, param1, param2, param3, param4);
  }

  IMediaManagerStreaming$MediaInterfaceMessage(Object sender, short functionID, Object param1, Object param2, Object param3, Object param4, Object param5, Object param6, Object extraArg1, Object unused) {
    this(sender, functionID, param1, param2, param3, param4, param5, param6, extraArg1);
  }

  /**
   * Fills only extraArg1; slots 2–11 stay null, so this form suits calls whose seventh argument is
   * their last.
   */
  IMediaManagerStreaming$MediaInterfaceMessage(Object sender, short functionID, Object param1, Object param2, Object param3, Object param4, Object param5, Object param6, Object extraArg1) {
    super(IMediaManagerStreaming.FAMILY, sender, functionID, param1, param2, param3, param4, param5, param6);
    this.extraArg1 = extraArg1;
  }

  /**
   * Full form for the seventeen-argument channel-open calls: extraArgN holds argument 6+N, so
   * extraArg11 is argument 17.
   */
  IMediaManagerStreaming$MediaInterfaceMessage(Object sender, short functionID, Object param1, Object param2, Object param3, Object param4, Object param5, Object param6, Object extraArg1, Object extraArg2, Object extraArg3, Object extraArg4, Object extraArg5, Object extraArg6, Object extraArg7, Object extraArg8, Object extraArg9, Object extraArg10, Object extraArg11) {
    super(IMediaManagerStreaming.FAMILY, sender, functionID, param1, param2, param3, param4, param5, param6);
    this.extraArg1 = extraArg1;
    this.extraArg2 = extraArg2;
    this.extraArg3 = extraArg3;
    this.extraArg4 = extraArg4;
    this.extraArg5 = extraArg5;
    this.extraArg6 = extraArg6;
    this.extraArg7 = extraArg7;
    this.extraArg8 = extraArg8;
    this.extraArg9 = extraArg9;
    this.extraArg10 = extraArg10;
    this.extraArg11 = extraArg11;
  }
  IMediaManagerStreaming$MediaInterfaceMessage(Object sender, short functionID, Object param1, Object param2, Object param3, Object param4, Object param5, Object param6, Object extraArg1, Object extraArg2, Object extraArg3, Object extraArg4, Object extraArg5, Object extraArg6, Object extraArg7, Object extraArg8, Object extraArg9, Object extraArg10, Object extraArg11, Object unused) {
    this(sender, functionID, param1, param2, param3, param4, param5, param6, extraArg1, extraArg2, extraArg3, extraArg4, extraArg5, extraArg6, extraArg7, extraArg8, extraArg9, extraArg10, extraArg11);
  }


  /**
   * The error becomes the pending result's content; the getters cast what they read back to
   * MediaManagerException when await returns false.
   */
  public void setException(MediaManagerException error) {
    this.result.setError(error);
  }

  public void setIntResult(int intValue) {
    // Boxes as Integer, which getShortResult relies on when it casts.
    this.result.setResult( new Integer(intValue) );
  }

  public void setResult(Object result) {
    this.result.setResult(result);
  }

  /**
   * Blocks in await. When it returns true, the stored value is returned as is; otherwise the
   * stored object is thrown as a MediaManagerException.
   */
  public Object getResult() throws MediaManagerException {
    if(this.result.await())
      return this.result.getResult();
    throw(MediaManagerException)this.result.getResult();
  }

  public short getShortResult() throws MediaManagerException {
    // Narrows an Integer result to short, keeping the low 16 bits: 0x1234 comes back unchanged,
    // but 70000 becomes 4464 (70000 − 65536). A non-Integer result stored through setResult fails
    // the cast.
    if(this.result.await())
      return ((Integer)this.result.getResult()).shortValue();
    throw(MediaManagerException)this.result.getResult();
  }

  // Accessors for the arguments beyond the sixth, used by the dispatcher
  static Object getExtraArg1(IMediaManagerStreaming$MediaInterfaceMessage message) {
    return message.extraArg1;
  }

  static Object getExtraArg2(IMediaManagerStreaming$MediaInterfaceMessage message) {
    return message.extraArg2;
  }

  static Object getExtraArg11(IMediaManagerStreaming$MediaInterfaceMessage message) {
    return message.extraArg11;
  }

  static Object getExtraArg3(IMediaManagerStreaming$MediaInterfaceMessage message) {
    return message.extraArg3;
  }

  static Object getExtraArg4(IMediaManagerStreaming$MediaInterfaceMessage message) {
    return message.extraArg4;
  }

  static Object getExtraArg5(IMediaManagerStreaming$MediaInterfaceMessage message) {
    return message.extraArg5;
  }

  static Object getExtraArg6(IMediaManagerStreaming$MediaInterfaceMessage message) {
    return message.extraArg6;
  }

  static Object getExtraArg7(IMediaManagerStreaming$MediaInterfaceMessage message) {
    return message.extraArg7;
  }

  static Object getExtraArg8(IMediaManagerStreaming$MediaInterfaceMessage message) {
    return message.extraArg8;
  }

  static Object getExtraArg9(IMediaManagerStreaming$MediaInterfaceMessage message) {
    return message.extraArg9;
  }

  static Object getExtraArg10(IMediaManagerStreaming$MediaInterfaceMessage message) {
    return message.extraArg10;
  }
}
