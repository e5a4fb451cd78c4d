/*
 * Gives DictionaryProperty a fixed file name and resource directory for the target dictionary.
 * Both getters return constants, so DICTIONARY_KEY does not change their result.
 */
package cip.l10n;

/**
 * Dictionary of the target (IPC) strings.
 */
public class TargetLocalePropsFactory$CommunicatorDictionary extends DictionaryProperty {
    static final String DICTIONARY_KEY = "device.localization.dictionary.target";
    private static final String DEFAULT_FILE_NAME = "ipc-dictionary.utf8.xml";
    private static final String RESOURCE_DIR = "/resources/xml/";

    protected String getFileName() {
        return DEFAULT_FILE_NAME;
    }

    protected String getResourceDir() {
        return RESOURCE_DIR;
    }
}
