package cip.service;

import cip.comp.Component;
import cip.comp.ComponentController;
import cip.comp.ComponentHandle;

/**
 * Adds nothing to Component and only passes its constructor arguments through.
 */
final class DefaultComponent extends Component
{
	public DefaultComponent( ComponentContext host, SecurityGroupItem item, ComponentController controller, ComponentHandle handle )
	{
		super( host, item, controller, handle );
	}
}
