package cip.sccp;

/**
  * <code>Message</code>
  */


interface Message
{
}
