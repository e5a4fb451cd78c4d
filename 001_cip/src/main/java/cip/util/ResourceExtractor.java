package cip.util;

import app.io.FileUtil;
import app.io.PathResolver;
import cip.logger.LogLevel;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * ResourceExtractor extracts resources from a Jar file.
 */

public class ResourceExtractor {

    private static final String TEMP_DIR_NAME = "jartempfile";
    private static final int BUFFER_SIZE = 1000;

    private ResourceExtractor() {}

    /**
     * return instance of ResourceExtractor
     */
    public static synchronized ResourceExtractor getInstance() {
        if (instance == null) {
            instance = new ResourceExtractor();
        }
        return instance;
    }

    /**
     * extract a resource into a temporary file
     * if the file does not already exist.
     * @param  resource name of resource inside Jar file
     * @return path to file if successful, "" otherwise
     */
    public String extractTempResource(String resource) {
        return copyResourceIfMissing(FileUtil.scratchPath(TEMP_DIR_NAME), resource);
    }

    /**
     * extract a resource into the %RAM% directory if the file dne.
     *
     * @param  filePath path to extract resource %RAM% file
     * @param  resource name of resource inside Jar file
     * @return absolute file path of resource if successful
     */
    public String extractResource(String filePath, String resource) {
        return PathResolver.resolvePath(copyResourceIfMissing(PathResolver.RAM_PREFIX + filePath, resource));
    }

    /**
     * extract a resource into the %scratchpad% directory if the file dne.
     *
     * @param  filePath path to extract resource %scratchpad% file
     * @param  resource name of resource inside Jar file
     * @return absolute file path of resource if successful
     */
    public String extractSharedResource(String filePath, String resource) {
        return PathResolver.resolvePath(copyResourceIfMissing(PathResolver.SCRATCHPAD_PREFIX + filePath, resource));
    }

    /**
     * extract a resource to the given path if the file dne.
     *
     * @param  filePath path to extract resource to
     * @param  resource name of resource inside Jar file
     * @return absolute file path of resource if successful
     */
    public String extractPrivateResource(String filePath, String resource) {
        // Concatenation turns a null filePath into the path "null" instead of throwing.
        return PathResolver.resolvePath(copyResourceIfMissing("" + filePath, resource));
    }

    /**
     * Copies a resource into an external file if the file doesn't already exist.
     *
     * @param  filePath path to extract resource to
     * @param  resource name of resource file inside jar
     * @return file path of resource if success, "" if failure
     */
    public String copyResourceIfMissing(String filePath, String resource) {
        return copyResourceToFile(filePath, resource, false);
    }

    /**
     * copy a resource file to a file outside of the Jar.
     * @param filePath path to extract resource
     * @param resource name of resource file
     * @param forceOverwrite if false, copy will not happen if destination file
     *        exists. If true, existing file will always be overwritten.
     * @return file path of resource file if success, "" otherwise
     */
    public String copyResourceToFile(String filePath, String resource,
                                     boolean forceOverwrite) {

        if (Log.isEnabled(LogLevel.DEBUG_LEVEL)) {
            Log.logger.debug(getClass().getName(), "?", "in copyResourceToFile: " + resource);
        }

        // Without forceOverwrite an existing file is kept as is and its path returned, whatever
        // its content.
        if (!forceOverwrite) {
            File tempFile = new File(filePath);

            if (tempFile.exists()) {
                return filePath;
            }
        }

        InputStream dllStream = null;
        FileOutputStream fileStream = null;
        try {
            ResourceExtractor extractor = ResourceExtractor.getInstance();
            // A name without a leading '/' is looked up relative to this class's package.
            dllStream = extractor.getClass().getResourceAsStream(resource);

            // A missing resource is logged and reported as "", and nothing is written.
            if (dllStream == null) {
                if (Log.isEnabled(LogLevel.ERROR_LEVEL)) {
                    Log.logger.error(getClass().getName(), "?", resource + " open failed");
                }
                return "";
            }

            // available() is only an estimate of bytes readable without blocking, so the logged
            // size can be smaller than the resource.
            if (Log.isEnabled(LogLevel.DEBUG_LEVEL)) {
                Log.logger.debug(getClass().getName(), "?", new StringBuffer("size of ")
                          .append(resource).append(":").append(dllStream.available()).toString());
            }

            fileStream = new FileOutputStream(PathResolver.resolvePath(filePath));
            byte[] onemegbuf            = new byte[BUFFER_SIZE];
            int read;

            // read returns -1 only at end of stream; each pass writes exactly the bytes read, so
            // the last short chunk is not padded.
            while ((read = dllStream.read(onemegbuf)) >= 0) {
                fileStream.write(onemegbuf, 0, read);
            }

            dllStream.close();
            fileStream.close();
        } catch (IOException ioe) {
            if (Log.isEnabled(LogLevel.ERROR_LEVEL)) {
                Log.logger.error(getClass().getName(), "?", resource + " stream open failed");
            }
            if (Log.isEnabled(LogLevel.DEBUG_LEVEL)) {
                Log.logger.logException(ioe);
            }
            // A partially written file is removed so a later call copies it again.
            if (fileStream != null) {
                closeQuietly(fileStream);
                new File(PathResolver.resolvePath(filePath)).delete();
            }
            // Any I/O failure while opening, reading or writing also yields "".
            return "";
        } finally {
            closeQuietly(dllStream);
            closeQuietly(fileStream);
        }

        if (Log.isEnabled(LogLevel.DEBUG_LEVEL)) {
            Log.logger.debug(getClass().getName(), "?", "Done generating "
                      + PathResolver.resolvePath(filePath));
        }

        // Success returns filePath as given, unresolved; the extract methods resolve it
        // themselves.
        return filePath;
    }

    /**
     * Deletes the file with the name of the given path from the %RAM%
     * directory.
     *
     * @param filePath file path including name
     */
    public void deleteTempFile(String filePath) {
        // Only the name after the last separator is kept and re-rooted under RAM_PREFIX, e.g.
        // "a/b/x.dll" with separator "/" becomes RAM_PREFIX + "x.dll". Without a separator
        // lastSlash is -1 and the whole string is used.
        int length    = filePath.length();
        // Only the separator's first character is searched for.
        int lastSlash = filePath.lastIndexOf(PathResolver.getSeparator().charAt(0));

        // ram + filename
        String ramSystemFile = PathResolver.RAM_PREFIX
                               + filePath.substring(lastSlash + 1, length);
        File tempObjFile     = new File(PathResolver.resolvePath(ramSystemFile));

        // The boolean result is ignored, so a missing file is not reported.
        tempObjFile.delete();
    }

    private static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
                // nothing more can be done
            }
        }
    }

    private static ResourceExtractor instance = null;
}
