package cip.cfg;

/**
 * Description of a device model for its UDI. No model table comes with the program, so a model
 * is described by its model number.
 */
final class ModelDescriptions
{
    private ModelDescriptions()
    {
    }

    static String describe(String model)
    {
        return model;
    }
}
