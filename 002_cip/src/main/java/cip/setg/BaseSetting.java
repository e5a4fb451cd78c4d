/*
 * Declares an abstract base that adds nothing to PushRegistration.
 */
package cip.setg;

abstract class BaseSetting extends PushRegistration 
{
}
