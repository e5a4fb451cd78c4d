package cip.trace;

/**
 *  interface to the native TraceServer library which does tracing to files
 *
 */
public final class JavaTracer {
	
	// debug level values
	public static final int TRACE_NONE      = 0x00000000;
	/**
	 * Each level is a single bit in the upper 16 bits, so levels can be OR'ed into a mask.
	 * TRACE_ALL sets bits 16 to 28, which covers every level listed.
	 */
	public static final int TRACE_FATAL     = 0x00010000;
	public static final int TRACE_ERROR     = 0x00020000;
	public static final int TRACE_WARNING   = 0x00040000;
	public static final int TRACE_INFO      = 0x00080000;
	public static final int TRACE_DEBUG     = 0x00100000;
	public static final int TRACE_ENTRY     = 0x00200000;
	public static final int TRACE_EXIT      = 0x00400000;
	public static final int TRACE_ALL       = 0x1FFF0000;

    // load the library
    static { try { System.loadLibrary("TraceServer"); } catch ( Throwable ex ) { ex.printStackTrace(); } } 

    /**
     * Sends to the trace file only, because fwlog is false. If the library failed to load, the
     * native call throws UnsatisfiedLinkError.
     */
    public static int writeTrace( int level, String message ) {
    	// write to file and not fwlog
    	return FileTrace( level, message, false );
    }
    
	
    /**
     *  function for tracing to a file
     *  
     *  @param 	level		trace level
     *  @param	message		trace message
     *  
     *  @return	status
     *  
     */
    public static native int FileTrace( int level, String Message, boolean fwlog );

    
	/**
     *  flushes the trace file
     *  
     *  @return	status
     *  
     */
	public static native int FlushFileTrace();
	
	/**
     *  uninitializes file tracing
     *  
     *  @return	status
     *  
     */
	public static native int UninitializeFileTrace();
}
