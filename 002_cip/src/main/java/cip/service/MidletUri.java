package cip.service;

/**
 * A midlet: uri, naming a Java application for the MIDlet manager.
 */
public class MidletUri extends ServiceUri
{
    public MidletUri(String uri)
    {
        super(uri);
    }
}
