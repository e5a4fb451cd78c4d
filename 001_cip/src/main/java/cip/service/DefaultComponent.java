/*
 * Final Component subclass that passes its model, view, controller and handle straight to the base
 * constructor.
 */
package cip.service;

import cip.comp.Component;
import cip.comp.ComponentHandle;

final class DefaultComponent extends Component
{
	public DefaultComponent( cip.comp.ComponentModel host, cip.comp.ComponentView item, cip.comp.ComponentController controller, ComponentHandle handle )
	{
		super( host, item, controller, handle );
	}
}
