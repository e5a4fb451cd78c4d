package cip.l10n;

/**
 * Lists the kate, generation dictionary and skin items.
 */
public class GenericLocalePropsFactory
{
   /**
    * This constructor is included to prevent the creation of an object
    * of this type; as it is a convenience utility class, it should
    * only be accessed via static functions.
    */
    private GenericLocalePropsFactory(){}


   /**
    * Return an array of ToneEntry objects used to specify items
    * to be polled for in a locale package.
    *
    * @return an array describing items relevant to this class.
    */
    public static final ToneEntry[] getDefaultItems()
    {
        // A new array is built on every call. Entry order is kept when UserLocaleProperty collects
        // items after the font items, so it affects dictionary search order.
        return new ToneEntry[] {
            new ToneEntry(
                "device.localization.kate", KateProperty.class),
            new ToneEntry(
                "device.localization.dictionary.generation",
                GenerationLocalePropsFactory$G3Dictionary.class),
            new ToneEntry(
                "device.localization.skin", SkinProperty.class)
        };
    }

} // GenericLocalePropsFactory class
