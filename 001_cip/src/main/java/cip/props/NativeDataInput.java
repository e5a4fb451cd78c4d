package cip.props;

import cip.logger.LogLevel;

import java.io.DataInput;

/**
 * This class is an implementation of the DataInput interface that is
 * used to communicate property data with native methods. The class is
 * provided with a handle, that is used to talk to native methods.
 */
public final class NativeDataInput implements DataInput
{
    /**
     * This handle is the mechanism for accessing the native methods.
     */
    private int handle;
    
    /**
     * Create an input bound to the given native handle.
     *
     * @param handle - use this to talk to the native methods.
     */
    protected NativeDataInput(int handle)
    {
	super();
	this.handle = handle;
    }
    
    /**
     * This method reads in a byte array. The native data is copied
     * into the supplied array.
     *
     * @param array - this byte array is filled with data.
     */
    public void readFully(byte[] array) 
    {			
	// The whole native array is copied from index 0. If it is longer than array, System.arraycopy
	// throws IndexOutOfBoundsException. If it is shorter, the rest of array keeps its old
	// contents.
	byte[] s = NativePropertyManager.readByteArrayValue(this.handle);
	System.arraycopy(s, 0, array, 0, s.length);
    }
    
    /**
     * This method reads in a byte array. The native data is copied
     * into the supplied array, starting from offset, to offset + length.
     *
     * @param array - this byte array is filled with data,
     * @param offset - the array offset to start writing at,
     * @param length - the number of bytes to write.
     */
    public void readFully(byte[] array, int offset, int length) 
    {	        
        // Copies length bytes from the start of the native array, not from offset within it. A
        // native array shorter than length makes arraycopy throw IndexOutOfBoundsException.
        System.arraycopy(NativePropertyManager.readByteArrayValue(this.handle), 
                         0, array, offset, length);
    }
    
    /**
     * This method does nothing.
     *
     * @param i - the number of bytes to skip (not a variable).
     * @return the number of bytes skipped (not relevant).
     */
    public int skipBytes(int i) 
    {			
        // Nothing is skipped. The DataInput contract allows returning fewer bytes than requested,
        // and 0 reports that none were.
        return 0;
    }
    
    /**
     * This method returns a boolean value from the property.
     *
     * @return the boolean value of the property.
     */
    public boolean readBoolean() 
    {
        // Each read goes straight to the native side for this handle. None of these methods
        // declares IOException.
        return NativePropertyManager.readBooleanValue(this.handle);
    }
        
    /**
     * This method returns a byte value from the property.
     *
     * @return the byte value of the property.
     */
    public byte readByte() 
    {
        return NativePropertyManager.readByteValue(this.handle);
    }
    
    /**
     * This method currently returns zero.
     *
     * @return zero.
     */
    public int readUnsignedByte() 
    {	
        // Returns 0 without calling the native side.
        return 0;
    }		
    
    /**
     * This method returns a short value from the property.
     *
     * @return the short value of the property.
     */
    public short readShort() 
    {        
        return NativePropertyManager.readShortValue(this.handle);
    }

    /**
     * This method returns zero.
     *
     * @return zero.
     */
    public int readUnsignedShort() 
    {
        return 0;
    }

    /**
     * This method returns a char value from the property.
     *
     * @return the char value of the property.
     */
    public char readChar()
    {
        return NativePropertyManager.readCharValue(this.handle);
    }
    
    /**
     * This method returns an integer value from the property.
     *
     * @return the integer value of the property.
     */
    public int readInt()
    {		
        return NativePropertyManager.readIntValue(this.handle);
    }
    
    /**
     * This method returns a long value from the property.
     *
     * @return the long value of the property.
     */
    public long readLong() 
    {			
        return NativePropertyManager.readLongValue(this.handle);
    }
    
    /**
     * This method returns a float. It is currently not supported.
     *
     * @return zero.
     */
    public float readFloat() 
    {			
        if (PropertyLogging.isLoggable(LogLevel.WARN_LEVEL))
        {
            PropertyLogging.traceLogger.d(getClass().getName(), "?",
                    "readFloat() is not implemented in " + getClass());
        }
        // Every call returns 0, so a float field never comes back with the value that was stored.
        return 0;
    }
    
    /**
     * This method returns a double. It is currently not supported.
     *
     * @return zero.
     */
    public double readDouble()
    {			
        if (PropertyLogging.isLoggable(LogLevel.WARN_LEVEL))
        {
            PropertyLogging.traceLogger.d(getClass().getName(), "?",
                    "readDouble() is not implemented in " + getClass());
        }            
        return 0;
    }
    
    /**
     * This method returns a String to the user.
     *
     * @return a String value of the property.
     */
    public String readUTF() 
    {			
        return NativePropertyManager.readStringValue(this.handle);
    }
    
    /**
     * This method returns a String. It is currently not supported.
     *
     * @return an empty string.
     */
    public String readLine()
    {			
        if (PropertyLogging.isLoggable(LogLevel.WARN_LEVEL))
        {
            PropertyLogging.traceLogger.d(getClass().getName(), "?",
                    "readLine() is not implemented in " + getClass());    
        }
        // An empty string is returned, not null, so callers cannot use null to detect the end of
        // input.
        return "";
    }
}
