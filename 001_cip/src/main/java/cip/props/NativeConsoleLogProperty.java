package cip.props;

import ipphone.xml.XmlVersionString;

import java.io.DataInput;
import java.io.DataOutput;
import java.util.Vector;

/**
 * This class contains an implementation of the console log property for the
 * Property Inspector.
 */
public class NativeConsoleLogProperty extends Property
{
    /**
     * A version string for this property class.
     * 
     * @see XmlVersionString
     */
    private static XmlVersionString versionString = 
                  new XmlVersionString();

    /**
     * The items shown by this property.
     */
    private static Vector items = new Vector();
        
    /**
     * Clear the items in this property.
     * 
     * After this method has returned, the current items contained
     * in this property will be lost.
     */
    public void clear() 
	{
        // items is static, so clearing it here empties the list for every instance of this class.
        items.removeAllElements();
	}

    /**
     * Request the console log statistics from the native side.
     */
    public void update() 
	{
      // The argument selects which native statistic is requested. The core dump property passes 7
      // here.
      NativePropertyManager.getNativeStatProperty(6);
	}

    /**
     * Append an item; the index is not used.
     */
    public void initItem(int index, String   errorHeader)
    {
        // Items are appended in call order and index is ignored, so repeated calls add duplicates.
        items.addElement(errorHeader);
    }

    /**
     * Signal that the property has changed.
     */
    public void checkPropertyStore()
    {
        setPropertyChanged();
    }
    
    /**
     * Get a string representation of this property.
     * 
     * Each item is rendered as an HTML link followed by a line break.
     * 
     * @return A string representation of this property's setting.
     */
    public String toString() 
	{
        StringBuffer string = new StringBuffer();
        // Each item becomes both the link target and the link text, unescaped. With no items the
        // result is an empty string.
        for (int i = 0; i < items.size(); i++)
        {
            string.append("<a href=\"");
            string.append((String)items.elementAt(i));
            string.append("\"><font color=black>");
            string.append((String)items.elementAt(i));
            string.append("</font></a><br>");
        }
        return string.toString();
	}
    
    /**
     * Perform read operations on this property.
     */
    public final void readAttributes(DataInput input)
    {
        // no attributes here!
    }

    /**
     * Perform write operations on this property.
     */
    public final void writeAttributes(DataOutput output)
    {
        // no attributes here!
    }
    
    /**
     * This method returns the version of a class type.
     * 
     * It is used for determining whether objects from persisted
     * streams are of an older version and should be updated.
     * 
     * @return An int representing a class version.
     */
    public int getClassVersion()
    {
        // Fixed at 1 rather than derived from the superclass version.
        return 1;
    }
}
