/*
 * Makes clone public, so callers can copy implementers without reflection.
 */
package cip.comp;

/**
 * Copyable interface
 */
public interface Copyable extends Cloneable
{
   public abstract Object clone(); 
}
