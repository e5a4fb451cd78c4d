package app.io;

import cip.logger.LogLevel;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

/**
 * A utility class used to write bytes from a character stream to 
 * a file in the underlying file system.
 */
public class SafeFileWriter extends java.io.OutputStreamWriter {

	/**
	 * Constructs a new writer on the underlying file with the given
	 * path.
	 * @param path The path relative to the root file system
	 * @throws FileNotFoundException if the file is not found
	 */
	public SafeFileWriter(String path) throws FileNotFoundException  {
		// The path is mapped through PathResolver and written with the platform default encoding.
		// The file is created or truncated.
		super(new FileOutputStream(PathResolver.resolvePath(path)));
	}
	
	/**
	 * Constructs a new writer on the given file.
	 * @param file The provided file
	 * @throws FileNotFoundException if the file is not found
	 */
	public SafeFileWriter(File file) throws FileNotFoundException  {
		// The File is used as given and is not passed through PathResolver.
		super(new FileOutputStream(file));
	}

	/**
	 * Constructs a new writer on the underlying file with the given
	 * path and character encoding.
	 * @param path The path relative to the root file system
	 * @param charset The specified encoding
	 * @throws FileNotFoundException if the file is not found
	 */
	public SafeFileWriter(String path, String charset) throws FileNotFoundException, UnsupportedEncodingException {
		super(openChecked(path, charset), charset);
	}

	private static FileOutputStream openChecked(String path, String charset) throws FileNotFoundException, UnsupportedEncodingException {
		// Confirm the encoding is supported before the file is created or truncated.
		"".getBytes(charset);
		return new FileOutputStream(PathResolver.resolvePath(path));
	}
	    
	/**
	 * Writes a string to the underlying stream with the line separator
	 * @param data the data to write
	 */
	public void writeLine(String data) {
		// Always appends a single "\n", whatever the platform line separator is.
		writeSafe(data + "\n");
	}
	
	// Local writers

	/**
	 * Writes a string to the underlying stream.
	 * @param data the data to write
	 */
	public void writeSafe(String data) {
		// IOException is swallowed and logged only at DEBUG level, so callers get no signal that
		// the write failed.
		try {
			// Simply do the write
			super.write(data);
		}
		catch(IOException ioe) {
	        if(IoLogger.isEnabled(LogLevel.DEBUG_LEVEL)) {
		        IoLogger.traceLogger.logException(ioe);
	        }
		}
	}
	
	/**
	 * Writes a character to the underlying stream.
	 * @param data the data to write
	 */
	public void writeChar(int data) {
		// Only the low 16 bits of data are written, as one char.
		try {
			// Simply do the write
			super.write(data);
		}
		catch(IOException ioe) {
	        if(IoLogger.isEnabled(LogLevel.DEBUG_LEVEL)) {
		        IoLogger.traceLogger.logException(ioe);
	        }
		}
	}

	/** The same as writeSafe, under the name that callers use. */
	public void writeString(String data) { writeSafe(data); }

	/** Writes a string like writeSafe: a failure is logged, not thrown (as callers expect). */
	public void write(String data) { writeSafe(data); }
}
