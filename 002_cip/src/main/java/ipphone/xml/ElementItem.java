package ipphone.xml;

/**
 * Base type used to pass elemental items to items that use them.
 */

public abstract class ElementItem extends BaseItem
{
    public ElementItem(QName tagName, boolean required)
    {
        // Required gives minOccurs 1, optional 0; maxOccurs is always 1.
        super(tagName, required ? 1 : 0, 1);
    }

    abstract ItemElement toElement();
}
