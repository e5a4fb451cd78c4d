package cip.props;

import cip.logger.LogLevel;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * This property represents a numeric value, constrained by a minimum and maximum possible value.
 */
public class MinMaxByteProperty extends ByteProperty
{
    /**
     * The maximum value for this property.
     */
    private byte maxValue;
    
    /**
     * The minimum value for this property.
     */
    private byte minValue;
    
    
    /**
     * Default constructor.
     */
    public MinMaxByteProperty()
    {
        // With min and max both 0, no value can satisfy the strict check in setValue. Every
        // setValue call is rejected until the range is widened.
        super();
        this.maxValue = 0;
        this.minValue = 0;
    }
    
    
    /**
     * Create a minimum and maximum property of type byte.
     * @param value the value to assign to this property
     * @param minValue the minimum allowable value for this property
     * @param maxValue the maximum allowable value for this property
     */
    public MinMaxByteProperty(byte value, byte maxValue, byte minValue) 
    {
        // Arguments are taken as value, max, min. The value is stored without being checked
        // against that range.
        super(value); 
        this.maxValue = maxValue;
        this.minValue = minValue;
    }
    
    
    /**
     * Set the value of the property.  The value is only assigned if it lies strictly
     * between the minimum and maximum values.
     * @param value the value to assign to the property
     * @return always <code>false</code>
     */
    public final boolean setValue(byte value)
    {
        // Both bounds are exclusive: with min 0 and max 10, only 1 to 9 are accepted. A rejected
        // value leaves the current one unchanged, and the result is false either way.
        if ((value < maxValue) && (value > minValue))
        {
            super.setValue(value);
        }    
        return false;                  
    }
    
    
    /**
     * Set the minimum value for the property.
     * @param minValue the minimum value to assign to the property.
     */
    public final void setMinValue(byte minValue) 
    {
        // An unchanged minimum returns at once, so nothing is checked or logged.
        if (minValue == this.minValue) return;                

        // Make sure the current property value doesn't fall below the
        // new min value. If it does, set it to minValue + 1 & log an error.
        
        if (getValue() <= minValue)
        {
            if (PropertyLogging.isLoggable(LogLevel.ERROR_LEVEL))
            {
                PropertyLogging.traceLogger.e(
		        getClass().getName(), "?", "Set min " +
		        "value for " + getName() + " did not include the current value " +
		        "of \"" + getValue() + "\".  Defaulting to \"" + (minValue + 1) + "\".");
            }
            // This setValue still checks against the previous minimum, because the field is
            // assigned only afterwards. For minValue 127 the cast wraps to -128, which is not
            // above the old minimum unless that was below -128.
            setValue((byte)(minValue + 1));            
        }
        this.minValue = minValue;
    }

    
    /**
     * Set the maximum value for the property.
     * @param maxValue the max value to assign to the property.
     */
    public final void setMaxValue(byte maxValue) 
    {
        if (maxValue == this.maxValue) return;    
        
        // Make sure the current property value doesn't exceed the
        // new max value. If it does, set it to maxValue - 1 & log an error.
        if (getValue() >= maxValue)
        {
            if (PropertyLogging.isLoggable(LogLevel.ERROR_LEVEL))
            {
                PropertyLogging.traceLogger.e(
		        getClass().getName(), "?", "Set max " +
		        "value for " + getName() + " did not include the current value " +
		        "of \"" + getValue() + "\".  Defaulting to \"" + (maxValue - 1) + "\".");
            }
            // This setValue still checks against the previous maximum, because the field is
            // assigned only afterwards. For maxValue -128 the cast wraps to 127.
            setValue((byte)(maxValue - 1));
        }
        this.maxValue = maxValue;
    }
    
    
    /**
     * Allows minValue and maxValue to be set together.
     */
    public final void setRangeValues(byte minValue, byte maxValue)
    {
        // When the maximum grows it is applied first, so the minimum's fallback value is checked
        // against the new maximum; otherwise the minimum is applied first.
        if (maxValue > this.maxValue)
        {
            setMaxValue(maxValue);
            setMinValue(minValue);
        }
        else
        {
            setMinValue(minValue);
            setMaxValue(maxValue);
        }
    }


    /**
     * Get the minimum value for this property.
     * @return the minimum value for this property
     */
    public final int getMinValue() 
    {
        return minValue;
    }


    /**
     * Get the maximum value for this property.
     * @return the maximum value for this property
     */
    public final int getMaxValue() 
    {
        return maxValue;
    }

    
    ////////////////////////////////////////////////////////////////////////////
    // methods to implement serializable behaviour
    ////////////////////////////////////////////////////////////////////////////
    
    /**
     * This method reads the persisted property attributes from a DataInput stream.
     * 
     * @param input a DataInput stream
     * @exception IOException if the data input stream throws an IOException
     */
    @Override
    public void readAttributes(DataInput input) throws IOException
    {
        // Superclass fields come first. Min and max must follow in the same order writeAttributes
        // uses. The values read are not compared with the current value.
        super.readAttributes(input);
        
        // Note that only this class knows that the first field is the min
        // value, and the second field is the max value.
        this.minValue = input.readByte();
        this.maxValue = input.readByte();
    }


    /**
     * This method writes the persistable property attributes to a DataOutput stream.
     * 
     * @param output a DataOutput stream
     * @exception IOException if the data output stream throws an IOException
     */
    @Override
    public void writeAttributes(DataOutput output) throws IOException
    {
        super.writeAttributes(output);
        
        // Note that only this class knows that the first field is the min
        // value, and the second field is the max value.
        output.writeByte(this.minValue);
        output.writeByte(this.maxValue);
    }

    
    /**
     * This method returns the version of a class type. It is used
     * for determining whether objects from persisted streams are of an 
     * older version and should be updated.
     * 
     * @return an int representing a class version, one more than the superclass version
     */
    @Override
    public int getClassVersion()
    {
        // Tied to the superclass version, so any change there also changes this result.
        return super.getClassVersion() + 1;
    }
}
