package app.io;

/**
 * Utility for resolving URL strings to absolute path names.
 * Used by the io package.
 * 
 */
public final class PathResolver {

	/**
	 * Standardized zero length string representation	
	 */
	public static final String EMPTY = "";

	/** Symbolic pathname prefix for RAM files */
	public static final String RAM_PREFIX;
	/** Symbolic pathname prefix for erasable cache files */
	public static final String SCRATCHPAD_PREFIX;
	
	/** The absolute root for locating files on flash. */
	private static String flashRoot;

	/** The absolute root for locating files on RAM disk. */
	private static String ramRoot;

	/** The absolute folder for locating scratchpad files. */
	private static String cacheRoot = NativeFile.mountCacheFileSystem();
	
	/** The separator used to delimit elements in the directory path. */
	private static String separator;

	// File systems are mounted in this order: cache, RAM, flash
	static {
		// Runs after the cacheRoot field initializer, which gives the mount order cache, RAM,
		// flash. Moving that field below this block would change the order.
		ramRoot = NativeFile.mountRamFileSystem();
		flashRoot = NativeFile.mountFlashFileSystem();
		separator = NativeFile.getDirectorySeparator();
		// Prefixes are symbolic. With a separator of "/", the name "ram/x.txt" resolves to ramRoot
		// + "/" + "x.txt".
		RAM_PREFIX = "ram".concat(String.valueOf(separator));
		SCRATCHPAD_PREFIX = "scratchpad".concat(String.valueOf(separator));
	}
	
//
// Constructor
//

	private PathResolver() {}
	
//
// Public static methods
//

	/*
	 * Translates a given path into its native format.
	 * @param path The path name for a file with a canonical
	 * prefix or root-relative name.
	 * @return the native path
	 */
	public static String resolvePath(String path) {
		// path must be non-null. Prefix matching is exact and case-sensitive. Anything else,
		// including an absolute path, is placed under flashRoot.
		String canonicalPath = EMPTY;
		// If the path starts with a prefix, substring off the prefix
		// and place the remainder under the matching root
		if(path.startsWith(RAM_PREFIX)) {
			String target = path.substring(RAM_PREFIX.length(), path.length());
			canonicalPath = ramRoot + separator + target;
		}
		else if(path.startsWith(SCRATCHPAD_PREFIX)) {
			String target = path.substring(SCRATCHPAD_PREFIX.length(), path.length());
			canonicalPath = cacheRoot + separator + target;
		}
		else {
			canonicalPath = flashRoot + separator + path;
		}
		return canonicalPath;
	}
	
	/** 
	 * Returns the separator used for various paths (this is a shortcut)
	 * @return String representing the separator used by the underlying platform.
	 */
	public static String getSeparator() {
	    return separator;
	}

	/** Folders on flash for the backups of installed files, ring files and configuration files. */
	public static final String INSTALL_DIR = flashFolder("install");
	public static final String RINGS_DIR = flashFolder("rings");
	public static final String CONFIG_DIR = flashFolder("config");
	public static final String IMAGES_DIR = flashFolder("images");

	/**
	 * Returns the symbolic prefix of a folder under the flash root, creating the folder if needed.
	 */
	private static String flashFolder(String name) {
		new java.io.File(flashRoot + separator + name).mkdirs();
		return name + separator;
	}
	
}
