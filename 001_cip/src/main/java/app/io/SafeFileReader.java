package app.io;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.UnsupportedEncodingException;

/**
 * A utility reader used to load the contents of a file into the 
 * memory buffer.
 */
public class SafeFileReader extends java.io.InputStreamReader {

	/**
	 * Constructs a new reader on the underlying file with the given
	 * path.
	 * @param path The path relative to the root file system
	 * @throws FileNotFoundException if the file is not found
	 */
	public SafeFileReader(String path) throws FileNotFoundException  {
		// Uses the platform default encoding. Callers pass a prefixed symbolic name or a name
		// relative to flash.
		super(new FileInputStream(PathResolver.resolvePath(path)));
	}

	/**
	 * Constructs a new reader on the underlying file with the given
	 * path and character encoding.
	 * @param path The path relative to the root file system
	 * @param charset The specified encoding
	 * @throws FileNotFoundException if the file is not found
	 */
	public SafeFileReader(String path, String charset) throws FileNotFoundException, UnsupportedEncodingException {
		super(openChecked(path, charset), charset);
	}

	private static FileInputStream openChecked(String path, String charset) throws FileNotFoundException, UnsupportedEncodingException {
		// Confirm the encoding is supported before the file is opened.
		"".getBytes(charset);
		return new FileInputStream(PathResolver.resolvePath(path));
	}
}
