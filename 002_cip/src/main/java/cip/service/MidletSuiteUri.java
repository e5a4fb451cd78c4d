package cip.service;

/**
 * A midletsuite: uri, naming a Java application for the MIDlet manager.
 */
public class MidletSuiteUri extends ServiceUri
{
    public MidletSuiteUri(String uri)
    {
        super(uri);
    }
}
