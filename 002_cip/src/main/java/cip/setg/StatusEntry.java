/*
 * Shows an integer setting as one of three catalog strings, chosen by ItemKind's group for its
 * value. Any other group, or a row without a property, shows an empty string.
 */
package cip.setg;

import cip.app.Feature;
import cip.l10n.MessageCatalog;
import cip.props.IntegerProperty;

public class StatusEntry extends NumericPropertyItem
{

    StatusEntry( final String name, final String headerLabel, final String label, final String validator,
                 final Feature feature, final boolean immediateXmlAction )
    {
        super( name, headerLabel, label, validator, feature, immediateXmlAction );
    }

    public String getDisplayValue()
    {
        final IntegerProperty prop = (IntegerProperty) getProperty();
        if( prop != null )
        {
            // Only the stored value is used, never a provisional one, unlike NumericEntry.
            final int kindValue =  ItemKind.getKindGroup( prop.getValue() );
            if (  kindValue == 0 )
            {
                return MessageCatalog.getString( 773 );
            }
            else if (  kindValue == 2 )
            {
                return MessageCatalog.getString( 772 );
            }
            else if (   kindValue == 1 )
            {
                return MessageCatalog.getString( 854 );
            }
            else
            {
                return "";
            }
        }
        else
        {
            return "";

        }
    }
}
