package ipphone.xml;

public final class SoftKey
{
    /**
     * The label of this soft key
     */
    private String label = "";

    /**
     * The KeyID associated with this soft key
     */
    private short index = 0;

    /**
     * The position of this soft key
     */
    private short position;

    // //////////////////////////////////////////////////////////////

    // Package local methods.

    // //////////////////////////////////////////////////////////////
    
    void setIndex(short ind)
    {
    	index = ind;
    }
    
    void setLabel(String l)
    {
    	label = l;
    }
    
    void setPosition(short p)
    {
        // positive positions are stored zero-based
    	if (p == -1 || (p <= 0))
            position = p;
        else
            position = (short) (p - 1);
    }
    
    /**
     * Package-level static accessors; the fields have no public getters.
     */
    static short getIndex (SoftKey s)
    {
    	return s.index;
    }
    
    static String getLabel (SoftKey s)
    {
    	return s.label;
    }
    
    static short getPosition (SoftKey s)
    {
    	return s.position;
    }
}
