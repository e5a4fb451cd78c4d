package cip.service;

import cip.comp.Component;
import cip.comp.FeatureController;
import cip.comp.ComponentHandle;

/**
 * Adds nothing to Component and only passes its constructor arguments through.
 */
final class DefaultComponent extends Component
{
	public DefaultComponent( ComponentContext host, SecurityGroupItem item, FeatureController controller, ComponentHandle handle )
	{
		super( host, item, controller, handle );
	}
}
