/*
 * Names the client call control dictionary: its XML file and the resource directory it comes from,
 * with loading and storage left to DictionaryProperty.
 */
package cip.l10n;

/**
 * Client-side call control dictionary.
 */
public class CallControlLocalePropsFactory$SccpClientDictionary extends DictionaryProperty {
    static final String DICTIONARY_KEY = "device.localization.dictionary.callcontrol.client";
    private static final String DEFAULT_FILE_NAME = "ca-c-dictionary.utf8.xml";
    private static final String RESOURCE_DIR = "/resources/xml/";

    protected String getFileName() {
        return DEFAULT_FILE_NAME;
    }

    protected String getResourceDir() {
        return RESOURCE_DIR;
    }
}
