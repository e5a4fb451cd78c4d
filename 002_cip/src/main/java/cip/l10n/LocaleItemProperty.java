package cip.l10n;

import app.io.FileUtil;
import app.io.PathResolver;
import cip.logger.LogLevel;
import cip.props.Property;
import cip.util.ResourceExtractor;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * This class is the base class for all of the concrete Locale Property classes.
 * The Locale Property classes specify data that is locale-specific. A locale
 * represents a country and a language.
 */
public abstract class LocaleItemProperty extends Property {

    private String name = null;
    /**
     * Starts as LocaleKey.UNASSIGNED until setLocale or readAttributes replaces it.
     */
    private LocaleKey locale = LocaleKey.UNASSIGNED;

    final void setLocale(LocaleKey locale) {
        this.locale = locale;

        // make sure the property gets written to file
        setPropertyChanged();
    }

    final LocaleKey getLocale() {
        return locale;
    }

    /**
     * Defaults to true. FontProperty overrides it with a file check.
     */
    protected boolean isUpToDate() {
        return true;
    }

    /**
     * Clears what the item has loaded; subclasses clear their own tables and call this first.
     */
    protected void clearState() {
    }

    /**
     * Extracts the bundled resource, then loads it from DEFAULT_DIR. Returns true on failure.
     */
    boolean installDefault() {
        if (Platform.isLoggable(LogLevel.DEBUG)) {
            Platform.logger.debug(this.getClass().getName(), "?",
                "Creating default from " + getFileName());
        }

        // create default file from resource
        ResourceExtractor.getInstance().extractSharedResource(
            getFileName(), getResourceDir() + getFileName());

        // initialize properties
        if (loadFile(PathResolver.SCRATCHPAD_PREFIX + getFileName())) {
            if (Platform.isLoggable(LogLevel.ERROR)) {
            Platform.logger.fatal(this.getClass().getName(), "?", "Unable to create default LocaleItemProperty '"
                + getFileName());
            }

            return true;
        } else {
            return false;
        }
    }

    public void readAttributes(final DataInput in) {
        try {
            // Language is read before country, matching the order writeAttributes uses.
            locale = new LocaleKey(in.readUTF(), in.readUTF());
        } catch (IOException ioe) {
            throw rethrow(ioe);
        }
    }

    public void writeAttributes(final DataOutput out) {
        try {
            out.writeUTF(locale.language);
            out.writeUTF(locale.region);
        } catch (IOException ioe) {
            throw rethrow(ioe);
        }
    }

    /**
     * Base version. DictionaryProperty and FontProperty derive their versions from this value.
     */
    public int getClassVersion() {
        return 3;
    }

    protected abstract String getFileName();
    protected abstract String getResourceDir();
    /**
     * Returns true when loading failed, false when it succeeded.
     */
    abstract boolean loadFile(final String localFileName);

    /**
     * Returns true on failure. The temporary file is deleted in every case, so loadFile must
     * finish reading it before returning.
     */
    boolean extractFromJar(JarFile jFile) {

        String fileName = FileUtil.scratchPath("L10N");
        File tmpFile = new File(PathResolver.resolvePath(fileName));

        try {
            copyEntry(tmpFile, jFile);
            return loadFile(fileName);
        } catch (IOException ioe) {
            if (Platform.isLoggable(LogLevel.WARNING)) {
                Platform.logger.warning(this.getClass().getName(), "?",
                    "Error extracting file " + this.getFileName() + " from JAR");
            }
            if (Platform.isLoggable(LogLevel.DEBUG)) {
                LocalizationLog.traceLogger.logException(ioe);
            }
            return true;
        } finally {
            tmpFile.delete();
        }


    }

    private void copyEntry(final File out, final JarFile jFile) throws IOException {
        String fileName = getResourceDir() + getFileName();
        // JAR entry names carry no leading slash, so "/resources/xml/a.xml" is looked up as
        // "resources/xml/a.xml".
        if (fileName.startsWith("/")) {
            fileName = fileName.substring(1);
        }

        //Find this entry in the jar:
        JarEntry entry = jFile.getJarEntry(fileName);
        if (entry == null) {
            throw new IOException("Unable to find entry '" + fileName + "' in locale JAR file.");
        }
        try (InputStream is = jFile.getInputStream(entry)) {
        out.delete();
        try (FileOutputStream fos = new FileOutputStream(out)) {

        int a = 0;
        // Copies in 128-byte chunks until read returns -1 at the end of the entry.
        byte[] buf = new byte[128];
        while ((a = is.read(buf)) != -1) {
            fos.write(buf, 0, a);
        }

        fos.close();
        }
        }
    }

    /** Rethrows a checked exception without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
