package cip.mmgr;

import cip.system.Message;
import cip.system.PendingResult;

/**
 * The <B>IMediaManager$MediaInterfaceMessage</B> is a <B>Message</B> used on
 * IMediaManager methods. This class adds a <B>PendingResult</B> to the
 * original <B>Message</B> class.
 * <P>
 * The result holds either the returned value or a
 * <B>MediaManagerException</B>.
 *
 */
public final class IMediaManager$MediaInterfaceMessage extends Message {

  // fields

  public final PendingResult result = new PendingResult();

  // construction

  public IMediaManager$MediaInterfaceMessage( Object source, short id ) {
    // The family is always IMediaManager.FAMILY, which the dispatcher checks before it handles a
    // message.
    super(IMediaManager.FAMILY, source, id);
  }

  /**
   * Package-private, so only code in cip.mmgr builds messages that carry parameters.
   */
  IMediaManager$MediaInterfaceMessage( Object source, short id, Object param1 ) {
    super(IMediaManager.FAMILY, source, id, param1);
  }

  IMediaManager$MediaInterfaceMessage( Object source, short id, Object param1, Object param2 ) {
    super(IMediaManager.FAMILY, source, id, param1, param2);
  }

  // result accessors

  public void setError( MediaManagerException e ) {
    result.setError(e);
  }

  /**
   * Boxed as an Integer, which the proxy unboxes with an Integer cast.
   */
  public void setIntResult( int i ) {
    result.setResult(new Integer(i));
  }

  public void setStringResult( String s ) {
    result.setResult(s);
  }

  public void setResult( Object o ) {
    result.setResult(o);
  }

  /**
   * When await returns false, the stored object is taken to be the MediaManagerException from
   * setError and is thrown.
   */
  public Object getResultOrThrow() throws MediaManagerException {
    if ( result.await() ) {
      return result.getResult();
    } else {
      throw (MediaManagerException)result.getResult();
    }
  }

  /**
   * Like getResultOrThrow, but casts the stored value to VolumeState.
   */
  public VolumeState getVolumeStateOrThrow() throws MediaManagerException {
    if ( result.await() ) {
      return (VolumeState)result.getResult();
    } else {
      throw (MediaManagerException)result.getResult();
    }
  }
}
