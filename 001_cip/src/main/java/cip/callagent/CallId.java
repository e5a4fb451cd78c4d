package cip.callagent;

/**
 * Call reference number.
 */
public final class CallId
{
    private static final int MIN_ID                 = 0;
    private static final int MAX_ID = 200;
    /**
     * Holds 0, the same value of(0) gives, but as a separate object. equals is not overridden, so
     * compare getValue() results.
     */
    public static final CallId NULL_ID = new CallId( MIN_ID );
    
    private final int value;
    
    /**
     * Call Id Private Constructor.
     *<p>
     * @param id Integer Value
     */
    private CallId ( int id )
    {
        this.value = id;
    }//end Constructor

    /**
     * Accessor for the Call Identifier's Integer Value.
     *<p>
     * @return Integer Call Identifier
     */
    public int getValue()
    {
        return value;
    }//end getValue

    public static CallId of( int id )
    {
        // Accepted range is 0 to 200 inclusive; for example, of(201) or of(-1) throws
        // IllegalArgumentException.
        if( id < MIN_ID || id > MAX_ID )
        {
            throw new IllegalArgumentException( "Invalid Call Id=" + id );
        }
        else
        {
            // Builds a new instance on every call.
            return new CallId( id );
        }
    }// end of
}//end Class
