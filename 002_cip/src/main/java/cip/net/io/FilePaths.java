/*
 * Gives callers several names for PathResolver's folder prefixes, path resolution and separator
 * lookup, and keeps no state of its own. Each resolve-style method passes its argument unchanged
 * to PathResolver.resolvePath, so all six give the same result for the same input. Both separator
 * methods return PathResolver.getSeparator().
 */
package cip.net.io;

import app.io.PathResolver;

/**
 * The 002 name of app.io.PathResolver, with the names its callers use.
 */
public final class FilePaths {

    /** Symbolic folder prefixes, resolved by resolve(). */
    public static final String basePath = PathResolver.SCRATCHPAD_PREFIX, BASE_PATH = basePath, BASE_DIR = basePath,
        downloadDirectory = PathResolver.SCRATCHPAD_PREFIX, TEMP_DIR = downloadDirectory, tempPath = downloadDirectory,
        DIRECTORY = PathResolver.RINGS_DIR, RINGS_DIR = PathResolver.RINGS_DIR,
        CONFIG_DIR = PathResolver.CONFIG_DIR, INSTALL_DIR = PathResolver.INSTALL_DIR,
        imageDirectory = PathResolver.IMAGES_DIR;

    /**
     * Every member is static, so the class is never instantiated.
     */
    private FilePaths() {}

    /**
     * Resolution rules live in PathResolver; a change made there reaches every alias below at
     * once.
     */
    public static String resolve(String path) {
        return PathResolver.resolvePath(path);
    }

    public static String resolvePath(String path) {
        return PathResolver.resolvePath(path);
    }

    public static String toLocalPath(String path) {
        return PathResolver.resolvePath(path);
    }

    public static String getFlashPath(String path) {
        return PathResolver.resolvePath(path);
    }

    public static String getFullPath(String path) {
        return PathResolver.resolvePath(path);
    }

    public static String getPath(String path) {
        return PathResolver.resolvePath(path);
    }

    public static String getSeparator() {
        return PathResolver.getSeparator();
    }

    public static String separator() {
        return PathResolver.getSeparator();
    }
}
