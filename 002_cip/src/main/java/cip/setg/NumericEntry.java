/*
 * A numeric setting row whose input must parse to an integer below 0xFFF. Valid input becomes the
 * property's provisional value and marks the property changed. The row shows the provisional value
 * when there is one and the stored value otherwise, and blanks any value outside 0 to 0xFFE.
 */
package cip.setg;

import cip.app.Feature;
import cip.l10n.MessageCatalog;
import cip.props.IntegerProperty;

class NumericEntry extends NumericPropertyItem 
{
    NumericEntry( final String name, final String headerLabel, final String label, final String validator,
                  final Feature feature, final boolean immediateXmlAction )
    {
        super( name, headerLabel, label, validator, feature, immediateXmlAction );
    }
    
    protected boolean isValid()
    {
        int value = 0;
        try
        {
            value = Integer.parseInt(this.value);
        }
        catch( NumberFormatException e )
        {
            // Unparseable text is forced to 0xFFF so that the range check below rejects it, unless
            // the text is empty.
            value = 0xFFF;
        }
        // Empty text passes: "" fails to parse and becomes 0xFFF, but the length test lets it
        // through, so 0xFFF is stored provisionally and getDisplayValue shows it as empty.
        // Negative input such as -5 is also accepted and also displays as empty.
        if ( value >= 0xFFF && this.value.length() != 0)
        {
            getProperty().setValidateError( MessageCatalog.getString( 420 ) );
            return false;
        }
        else
        {
            final boolean b  = getProperty().getProvisionalIF().setProvisionalValue( new Integer(value) );
            // The property is marked changed even when setProvisionalValue returns false.
            SettingsManager.getInstance().markChanged( getProperty() );
            return b;
        }
        
    }
    public String getDisplayValue()
    {
        final IntegerProperty prop = (IntegerProperty) getProperty();
        if (prop != null)
        {
            final int propertyvalue;

            if (!prop.getProvisionalIF().hasProvisionalValue())
            {
                propertyvalue = prop.getValue();

            }
            else
            {
                propertyvalue = ((Integer) prop.getProvisionalIF().getProvisionalValue()).intValue();
            }
            if ( propertyvalue >= 0 &&  propertyvalue <= 0xFFE )
            {
                return new Integer(propertyvalue).toString();

            }
            else
            {
                return "";
            }
        }
        else
        {
            // Without a property the row shows the feature's data, which must be a String.
            return (String) getFeature().getData();
        }
    }

}
