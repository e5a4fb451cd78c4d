package app.io;

import cip.logger.LogLevel;
import cip.props.Property;
import cip.props.PropertyException;
import cip.props.StringProperty;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Random;

/**
 * Static file helpers. Every name given to them is resolved through PathResolver.
 */
public final class FileUtil {
	
//
// Constants
//
	
	private static final int BUFFER_SIZE = 1000;
	
//
// Members
//

	/**
	 * Counter and random source used to build unique temporary names.
	 */
	private static int tempCounter = 0;
	/**
	 * Seeding from the clock makes ids from different runs unlikely to match.
	 */
	private static final Random random = new Random(System.currentTimeMillis());
		
//
// Constructor
//

	private FileUtil() {}
	
//
// Directives
//
	
	/**
	 * Copies the given source file to the given destination path.
	 * @throws FileNotFoundException if either file cannot be opened or the copy fails
	 */
	public static void copyFile(String from, String to) throws FileNotFoundException {
		// Get the source and target files
		FileInputStream source = new FileInputStream(PathResolver.resolvePath(from));
		// Opening the destination creates it or truncates an existing file.
		FileOutputStream dest;
		try {
			dest = new FileOutputStream(PathResolver.resolvePath(to));
		} catch (FileNotFoundException fnfe) {
			try {
				source.close();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			throw fnfe;
		}
		// Copies in 1000-byte chunks. Only bytesRead bytes of each chunk are written, so the final
		// partial chunk is exact.
		byte[] data = new byte[BUFFER_SIZE];
		try {
			int bytesRead;
			while((bytesRead = source.read(data)) != -1) {
				dest.write(data, 0, bytesRead);
			}
			source.close();
			dest.close();
		} catch (IOException e) {
			// Read and write errors are printed and rethrown, so the caller can tell a partial
			// copy from a full one.
			e.printStackTrace();
			try {
				source.close();
				dest.close();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			FileNotFoundException copyFailure = new FileNotFoundException(e.getMessage());
			copyFailure.initCause(e);
			throw copyFailure;
		}
	}

	/**
	 * Moves the given source file to the given destination path.
	 * The source file is deleted after copying.
	 * @throws FileNotFoundException if either file cannot be opened
	 */
	public static void moveFile(String from, String to) throws FileNotFoundException {
		try {
			File source = new File(PathResolver.resolvePath(from));
			// The delete runs whenever copyFile returns normally, and its result is ignored.
			copyFile(from, to);
			source.delete();
		}
		catch(FileNotFoundException fnfe) {
			// Rethrown with the same message only; the original stack trace is not kept.
			throw new FileNotFoundException(fnfe.getMessage());
		}
	}
	
	/**
	 * Reads the given file into the provided buffer.
	 * @param fileName The name of the file to locate.
	 * @param buffer An initialized Stringbuffer into which the data
	 * will be loaded.
	 * @param charset The character set encoding.
	 * @throws FileNotFoundException if the file was accessed but not found
	 */
	public static void readFile(String fileName, StringBuffer buffer, String charset) throws FileNotFoundException {

		// Null and empty both mean the user-locale charset property is used.
		if(null == charset) charset = "";
		
		SafeFileReader reader;
		
		// Check for default character set
		if(charset.equals("")) {
			try {
				StringProperty prop;
				// Falls back to "utf-8" only when the property lookup throws PropertyException.
				prop = (StringProperty)Property.getProperty("device.settings.config.localization.userlocale.charset");
				charset = prop.getValue();
			}
			catch(PropertyException pe) {
				// if we failed to read the encoding parameter use a safe default
				charset = "utf-8";
		        if(IoLogger.isEnabled(LogLevel.DEBUG_LEVEL)) {
			        IoLogger.traceLogger.logException(pe);
		        }
			}
		}
		
		try {
			// An encoding the JVM does not know falls back to the default encoding.
			// FileNotFoundException still reaches the caller.
			reader = new SafeFileReader(fileName, charset);
		}
		catch(UnsupportedEncodingException uee) {
	        if(IoLogger.isEnabled(LogLevel.DEBUG_LEVEL)) {
		        IoLogger.traceLogger.logException(uee);
	        }
	        // allow this and attempt to use the default encoding
			reader = new SafeFileReader(fileName);
		}
		
		try {
			int byteCount;
			char[] data = new char[BUFFER_SIZE];
			// Counts are in chars, not bytes.
			while((byteCount = reader.read(data)) != -1) {
				buffer.append(data, 0, byteCount);
			}
			// On a read error the reader is closed in the catch, and the buffer keeps the data read so
			// far.
			reader.close();
		} catch (IOException e) {
			try {
				reader.close();
			} catch (Exception e1) {
				// Ignored; the read error is already being handled
			}
			// Read errors are ignored; the buffer keeps what was read
		}
	}
	
	/**
	 * Returns a temporary file URL string.
	 * The returned string is unique at the instant of call,
	 * but cannot be guaranteed to be unique thereafter.
	 * 
	 * @return A new temporary URL in the 'scratchpad' directory
	 * that is unique at the instant of the call.
	 */
	public static String tempPath() {
		// Example: "scratchpad" plus the separator, then "TEMP" and a decimal id such as
		// 4294967301.
		return scratchPath("TEMP");
	}
	
	/**
	 * Returns a scratchpad URL using a specified prefix.
	 *
	 * @return A URL with the given prefix in the 'scratchpad' directory
	 */
	public static String scratchPath(final String prefix) {
		// The prefix keeps the result symbolic, so resolvePath places it under the cache root.
		StringBuffer url = new StringBuffer(PathResolver.SCRATCHPAD_PREFIX);
		url.append(prefix);
		url.append(nextUniqueId());
		return url.toString();
		
	}

	/**
	 * Returns a temporary flash file name.
	 * 
	 * @return A new temporary file name without path information that is
	 * unique at the instant of the call.
	 */
	public static String tempFlashName() {
		return uniqueName("F");
	}
	
	/**
	 * Returns a unique RAM file URL using a specified prefix.
	 */
	public static String ramPath(final String prefix) {
		// The RAM prefix makes resolvePath place the result under the RAM root.
		StringBuffer url = new StringBuffer(PathResolver.RAM_PREFIX);
		url.append(prefix);
		url.append(nextUniqueId());
		return url.toString();
	}
	
	/**
	 * Returns a unique file name with the given prefix and no path
	 * information.
	 * 
	 * @param prefix A string to prepend
	 * @return the new name
	 */
	public static String uniqueName(final String prefix) {
		// There is no root prefix, so resolvePath places the name under the flash root.
		StringBuffer url = new StringBuffer("");
		url.append(prefix);
		url.append(nextUniqueId());
		return url.toString();
	}
	
	/**
	 * Deletes the file supplied. If the deletion succeeds true is returned.
	 * @param fileName The path name of the desired file
	 * @return boolean true if the file was found and successfully deleted.
	 */
	public static boolean deleteFile(String fileName) {
		boolean deleted = false;
		// Null returns false instead of throwing.
		if(fileName == null) return deleted;
		File file = new File(PathResolver.resolvePath(fileName));
		// A missing file returns false without calling delete.
		if(!file.exists()) return deleted;
		deleted = file.delete();
		return deleted;
	}

	/**
	 * Returns an identifier built from a counter in the high bits
	 * and a random number.
	 */
	private static long nextUniqueId() {
		// Guards tempCounter by locking the Random class object. That lock is shared with any
		// other code that synchronizes on Random.class.
		synchronized(random.getClass()) {
			// The counter fills bits 32 and up, and the signed random is added to the low half.
			// Each counter value owns a disjoint range: counter 1 with random 5 gives 4294967301,
			// and with -5 gives 4294967291. Ids repeat only after 2^32 calls, when the int counter
			// wraps.
			return ( (long) ++tempCounter << 32) + random.nextInt();
		}
	}
}
