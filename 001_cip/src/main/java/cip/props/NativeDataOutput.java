package cip.props;

import cip.logger.LogLevel;

import java.io.DataOutput;
import java.io.IOException;

/**
 * This class is an implementation of the DataOutput interface that is
 * used to communicate property data with native methods. The class is
 * provided with a handle, that is used to talk to native methods.
 */
public final class NativeDataOutput implements DataOutput
{
    /**
     * This handle is used to communicate with the native methods.
     */
    private int handle;
    
    /**
     * This, the sole constructor, will accept and set the handle for use by
     * native method communication.
     *
     * @param handle - sets the handle for native method communication.
     */
    protected NativeDataOutput(int handle)
    {
	super();
	this.handle = handle;
    }		

    /**
     * This method writes an integer value through the native handle.
     *
     * @param i - the integer to write.
     */
    public void write(int i) throws IOException
    {			
        // The whole int goes through the native int call, so this behaves exactly like writeInt. A
        // false native result becomes an IOException with no message, as in every supported write
        // here.
        if(!NativePropertyManager.writeIntValue(this.handle, i))
            throw new IOException();
    }
    
    /**
     * This method writes a byte array. It is currently not supported.
     *
     * @param array - the array to write.
     */
    public void write(byte[] array)
    {			
    }
    
    /**
     * This method writes a byte array. It is currently not supported.
     *
     * @param array - the array to write.
     * @param offset - the array offset to start at.
     * @param length - the number of bytes to write.
     */
    public void write(byte[] array, int offset, int length)
    {	
    }
    
    /**
     * This method writes a boolean value.
     *
     * @param bool - the boolean to write.
     */
    public void writeBoolean(boolean bool) throws IOException
    {			
        if(!NativePropertyManager.writeBooleanValue(this.handle, bool))
            throw new IOException();
    }
    
    /**
     * This method writes a byte to the stream.
     *
     * @param i - the byte to write.
     */
    public void writeByte(int i) throws IOException 
    {    
        // Only the low 8 bits reach the native side: 300 is sent as 44.
        if(!NativePropertyManager.writeByteValue(this.handle, (byte)i))
            throw new IOException();
    }
    
    /**
     * This method writes a short value to the stream.
     *
     * @param i - the short value.
     */
    public void writeShort(int i) throws IOException
    {    
        // Only the low 16 bits are kept: 70000 is sent as 4464.
        if(!NativePropertyManager.writeShortValue(
       		 this.handle, (short)i))
            throw new IOException();
    }

    /**
     * This method writes a character value to the stream.
     *
     * @param i - the character to write.
     */
    public void writeChar(int i) throws IOException
    {    
        // The char cast keeps the low 16 bits as an unsigned value, so -1 is sent as 65535.
        if(!NativePropertyManager.writeCharValue(
        		this.handle, (char)i))
            throw new IOException();
    }
    
    /**
     * This method writes an integer value to the stream.
     *
     * @param i - the integer to write.
     */
    public void writeInt(int i) throws IOException 
    {    
        if(!NativePropertyManager.writeIntValue(this.handle, i))
            throw new IOException();
    }
    
    /**
     * This method writes a long value to the stream.
     *
     * @param l - the long value to write.
     */
    public void writeLong(long l) throws IOException 
    {  
        if(!NativePropertyManager.writeLongValue(this.handle, l))
            throw new IOException();
    }
    
    /**
     * This method does nothing. It is currently not supported.
     *
     * @param f - a float to write.
     */
    public void writeFloat(float f) 
    {			
        // The float is dropped without an exception, so the caller gets no sign that nothing was
        // written.
        if (PropertyLogging.isLoggable(LogLevel.WARN_LEVEL))
        {
            PropertyLogging.traceLogger.d(getClass().getName(), "?",
                    "writeFloat() is not implemented in " + getClass());
        }
    }
    
    /**
     * This method does nothing. It is currently not supported.
     *
     * @param d - a double value to write.
     */
    public void writeDouble(double d)
    {			
        // The double is dropped without an exception, so the caller gets no sign that nothing was
        // written.
        if (PropertyLogging.isLoggable(LogLevel.WARN_LEVEL))
        {
            PropertyLogging.traceLogger.d(getClass().getName(), "?", 
                    "writeDouble() is not implemented in " + getClass());
        }
    }
    
    /**
     * This method does nothing. It is currently not supported.
     *
     * @param s - the string to write.
     */
    public void writeLine(String s)
    {	
        // writeLine is not a DataOutput method, so it can only be called through this class type.
        if (PropertyLogging.isLoggable(LogLevel.WARN_LEVEL))
        {
            PropertyLogging.traceLogger.d(getClass().getName(), "?", 
                    "writeLine() is not implemented in " + getClass());
        }
    }
    
    /**
     * This method does nothing. It is currently not supported.
     *
     * @param s - the string to write.
     */
    public void writeBytes(String s)
    {			
        if (PropertyLogging.isLoggable(LogLevel.WARN_LEVEL))
        {
            PropertyLogging.traceLogger.d(getClass().getName(), "?", 
                    "writeBytes() is not implemented in " + getClass());
        }
    }
    
    /**
     * This method writes a char string to the stream.
     *
     * @param s - the string to write to the stream.
     */
    public void writeChars(String s) throws IOException 
    {  
        // Uses the same native string call as writeUTF, so both methods produce identical native
        // data.
        if(!NativePropertyManager.writeStringValue(this.handle, s))
            throw new IOException();
    }

    /**
     * This method writes a string value to the stream.
     *
     * @param s - the string to write.
     */
    public void writeUTF(String s) throws IOException 
    {    
        if(!NativePropertyManager.writeStringValue(
                 this.handle, s))
            throw new IOException();		
    }
}
