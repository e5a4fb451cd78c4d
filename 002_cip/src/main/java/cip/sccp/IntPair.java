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
 // The names the call manager handler reads the pair by: the button instance and its kind.
 final int instance;
 final int kind;
 // The names the SRST property writes the pair by.
 final int key;
 final int value;

 /**
  * Creates the pair (0, -1).
  */
 IntPair()
 {
  first = 0;
  second = -1;
  instance = first;
  kind = second;
  key = first;
  value = second;
 }

 /**
  * Creates a pair of the given values.
  */
 IntPair(int first, int second)
 {
  this.first = first;
  this.second = second;
  this.instance = first;
  this.kind = second;
  this.key = first;
  this.value = second;
 }
}
