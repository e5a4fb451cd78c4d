package cip.system;

/**
* Describes the base class for a message family. A <code>MessageFamily</code>
* is used to identify a collection of <I>related</I> messages.
*/
public abstract class MessageFamily
{
   /**
   * This method must return a unique message family ID.
   *
   * @return the message ID.
   */
   public abstract short getID();

   /**
   * This method can optionally return a proxy instance for delivering
   * messages to the sink.
   *
   * @return a proxy instance, or null if a proxy is not provided
   */
   public abstract Proxy createProxy(MessageSink2 sink);

   /**
    * A family's identity is only its ID. Two family classes with the same ID are equal and collide
    * as hash keys.
    */
   public final int hashCode()  {return getID();}

   public final boolean equals(Object object) {
      if (object == null || !(object instanceof MessageFamily)) {
         return false;
      }
      final MessageFamily type = (MessageFamily)object;
      return (getID() == type.getID());
   }
}
