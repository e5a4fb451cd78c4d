/*
 * Gives DictionaryProperty a fixed file name and resource directory for the generation dictionary.
 * Neither getter reads DICTIONARY_KEY, so the key never changes the file they return.
 */
package cip.l10n;

/**
 * Dictionary of the phone generation's own strings.
 */
public class GenerationLocalePropsFactory$G3Dictionary extends DictionaryProperty {
    static final String DICTIONARY_KEY = "device.localization.dictionary.generation";
    private static final String DEFAULT_FILE_NAME = "g3-dictionary.utf8.xml";
    private static final String RESOURCE_DIR = "/resources/xml/";

    protected String getFileName() {
        return DEFAULT_FILE_NAME;
    }

    protected String getResourceDir() {
        return RESOURCE_DIR;
    }
}
