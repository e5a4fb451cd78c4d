package cip.system;

/**
 * The <code>Marker</code> interface is similar to
 * <code>java.io.Serializable</code> in that it neither declares abstract
 * methods nor defines fields. It extends <code>Listener</code>.
 * 
 * @see Listener
 */
public interface Marker extends Listener {}
