package cip.sccp;

/**
 * Ordered pair of two integers.
 */
public final class IntPair
{
 /**
  * Final fields make each pair immutable after construction.
  */
 final int first;
 final int second;

 /**
  * Creates the pair (0, -1).
  */
 IntPair()
 {
  first = 0;
  second = -1;
 }

 /**
  * Creates a pair of the given values.
  */
 IntPair(int first, int second)
 {
  this.first = first;
  this.second = second;
 }
}
