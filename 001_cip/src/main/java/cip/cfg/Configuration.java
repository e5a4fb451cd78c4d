package cip.cfg;

/**
 * The 001 name of ConfigReader.getConfiguration(): whether key URI bindings are persistent.
 */
public final class Configuration
{
    private Configuration()
    {
    }

    public static boolean get()
    {
        return ConfigReader.getConfiguration();
    }
}
