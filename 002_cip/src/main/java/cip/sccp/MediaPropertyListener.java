/*
 * Reacts to property changes by name. A media capabilities change rebuilds the capability list and
 * sends it over the current call session. The call features and caller-ID suppression settings are
 * copied into MessageRegistry. Added and removed properties are not handled.
 */
package cip.sccp;

import cip.callagent.CallFeaturesProperty;
import cip.mmgr.MediaCapabilities$CapabilityList;
import cip.mmgr.MediaCapabilitiesProperty;
import cip.props.BooleanProperty;
import cip.props.IPropertyListener;
import cip.props.Property;

/**
 * <code>MediaPropertyListener</code>
 */


class MediaPropertyListener implements IPropertyListener
{
    MediaPropertyListener(MessageRegistry aThis) 
    {
    }

    public void propertyChanged(Property property)
    {
        String name = property.getName();

        // Only these three property names are handled, and any other name is ignored.
        if (name.equals("device.settings.mediamanager.capabilities"))
        {
            MediaCapabilitiesProperty capabilities = (MediaCapabilitiesProperty)property;
            MediaCapabilities$CapabilityList list = CapabilityMessageBase.buildCapabilityList();
            int[] ids = capabilities.getCapabilityIds();
            // A null ID array is replaced by a zero-filled array, so sendCapabilities always
            // receives an array.
            if (ids == null)
                ids = new int[387];
            // Capabilities are sent only when a session exists and its protocol version is at
            // least 5, and nothing is queued otherwise.
            if (SccpMessage.getCallSession() != null && SccpMessage.getCallSession().getProtocolVersion() >= 5)
                SccpMessage.getCallSession().sendCapabilities(list, ids);
        }
        else if (name.equals("device.callagent.callfeaturesenabled"))
            MessageRegistry.callFeaturesEnabled = ((CallFeaturesProperty)property).getValue();
        else if (name.equals("device.settings.config.vendorconfig.suppresscallerid"))
            MessageRegistry.setSuppressCallerId(((BooleanProperty)property).getValue());
    }

    public void propertyRemoved(Property property) {}

    public void propertyAdded(Property property) {}
}
