package cip.l10n;

import cip.net.io.FilePaths;
import cip.logger.LogLevel;

import java.io.IOException;
import java.util.jar.JarFile;

/**
 * This class extracts individual files used for specific types of localized
 * properties from a JAR file containing all of the files for a given locale,
 * and passes them to the appropriate property.
 */
public abstract class JarLocaleProperty extends LocaleProperty {

    JarLocaleProperty(final String name, final String resourceDir) {
        super(name, resourceDir);
    }

    /**
     * Returns true on any error. Items are all-or-nothing: one failure reverts every item,
     * otherwise all commit.
     */
    boolean processDownloadedFile(final String pathToDownloadedJar) {

        // Enumerate the entries in the localization Jar.  Create a temporary file
        // for each entry and pass it to the property that uses that type of entry.

        // Open the jar
        JarFile jarFile = null;
        ToneEntry[] lItems = getLocaleItems();
        boolean errorEncountered = false;

        try {
            jarFile = new JarFile(FilePaths.resolvePath(pathToDownloadedJar));

            // For each item in the jar, pull it out to a temporary file and have the property save
            // the data as the property's value.
            for (int i = 0; i < lItems.length; i++) {
                LocaleItemProperty lip = getLocaleItem(lItems[i]);

                // extractFromJar returns true on failure. The loop still goes on, so every item is
                // tried and logged.
                if (lip.extractFromJar(jarFile)) {
                    if (Platform.isLoggable(LogLevel.WARNING)) {
                        Platform.logger.warning(getClass().getName(),
                                "?",
                                "Error processing JarLocaleProperty item '"
                                        + lip.getFileName() + "'");
                    }
                    errorEncountered = true;
                } 

            }

        } catch (IOException ioe) {
            // Reached mainly when the JAR itself cannot be opened. No item is extracted in that
            // case.
            if (Platform.isLoggable(LogLevel.WARNING)) {
                Platform.logger.warning(getClass().getName(),
                        "?",
                        "Error processing JarLocaleProperty '"
                                + getName() + "'");
            }
            if (Platform.isLoggable(LogLevel.DEBUG)) {
                LocalizationLog.traceLogger.logException(ioe);
            }
            errorEncountered = true;
        } finally {
            if (jarFile != null) {
                try {
                    jarFile.close();
                } catch (IOException closeException) {
                    // Nothing more to do; the entries have already been read.
                }
            }
        }

        // Lastly, commit each property to disk (if all was successful), or
        // revert them (if there was an error during processing)
        for (int i = 0; i < lItems.length; i++) {
            LocaleItemProperty lip = getLocaleItem(lItems[i]);

            if (errorEncountered) {
                 lip.revert();
            } else {
                // The locale is set before commit, so the committed item carries the new locale.
                lip.setLocale(getLocale());
                lip.commit();
            }
        }

        return errorEncountered;

        }
    }
