/*
 * Declares an abstract page type that adds nothing to BaseSettingsPage.
 */
package cip.setg;

abstract class AbstractSettingsPage extends BaseSettingsPage
{
}
