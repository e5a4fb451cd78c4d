/*
 * SoftKeyBase subclass whose constructor installs a SoftKeyHelper bound to itself as the handler.
 */
package cip.service;

import cip.app.Feature;
import cip.comp.ValueProvider;
import cip.go4.input.SoftKeyBase;

public class SoftKeyScreen extends SoftKeyBase
{
	public SoftKeyScreen( final ValueProvider provider, final Feature key )
	{
		super( provider, key );

		handler = new SoftKeyHelper( this );
	}

}
