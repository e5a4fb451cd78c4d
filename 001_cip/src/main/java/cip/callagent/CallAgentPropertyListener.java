/*
 * Handles one property and the push URIs. A change to the call-features property passes its value
 * to CallAgent. An "AppEnable:" or "AppDisable:" URI enables or disables the registry entry for
 * its id. Every URI request gets a "Success" answer.
 */
package cip.callagent;

import cip.props.IPropertyListener;
import cip.props.Property;
import cip.push.PendingRequest;

final class CallAgentPropertyListener implements IPropertyListener, cip.push.UriListener
{

  private CallAgentPropertyListener( CallFeatureManager eb )
  {
  }

	public void propertyChanged( Property p )
	{
    if( p.getName().equals( "device.callagent.callfeaturesenabled" ) )
    {
      CallAgent.setCallFeaturesEnabled(((CallFeaturesProperty) p).getValue());
    }
  }//end propertyChanged

  @Override
	public void propertyAdded( Property p ) {}

  @Override
	public void propertyRemoved( Property p ) {}

  public void requestUri( String s, PendingRequest p )
  {
    if( s.startsWith( "AppEnable:" ) || s.startsWith( "AppDisable:" ) )
    {
      // The id is the text after the last colon, so "AppEnable:12" gives 12. A non-numeric tail
      // throws NumberFormatException before any answer is added.
      int id = Integer.parseInt( s.substring( s.lastIndexOf( ':' ) + 1) );
      // The entry must exist first, because setEnabled ignores ids with no entry.
      CallStateRegistry.getInstance().ensureEntry( id );
      CallStateRegistry.getInstance().setEnabled( id, s.startsWith( "AppEnable:" ) );
    }
    p.addEntry( s, "Success", 0 );
  }// end requestUri

  public void requestUriWithTimeout( String s, int i, PendingRequest p )
  {
    p.addEntry( s, "Success", 0 );
  }//end requestUriWithTimeout

  CallAgentPropertyListener( CallFeatureManager eb, CallFeatureManagerAccess access )
  {
    this( eb );
  }

}//end CallAgentPropertyListener
