/*
 * Defines the eleven states a system reset can be in, each a constant holding a distinct int from
 * 0 to 10. The private constructor keeps these the only instances. toString turns a state back
 * into its constant's name by comparing stored values one by one.
 */
package cip.system;

/**
 * This is a class that shall hold information
 * about the different states that a system reset
 * may be in.
 *@see cip.system.SystemManager
 */
public final class ResetState extends cip.util.UniqueId
{
    /**
     * This is the normal operational state of the system.
     */
    public static final ResetState NO_RESET                 = new ResetState(0);
    /**
     * The values must stay distinct, because toString and equality checks elsewhere tell states
     * apart by value.
     */
    public static final ResetState HARD_RESET_REQUESTED     = new ResetState(1);
    public static final ResetState SOFT_RESET_REQUESTED     = new ResetState(2);
    /**
     * This request takes value 3, while its pending partner takes 10, so the numbers do not pair
     * requests with pendings.
     */
    public static final ResetState LOAD_UPDATE_RESET_REQUEST= new ResetState(3);
    public static final ResetState HARD_RESET_PENDING       = new ResetState(4);
    public static final ResetState SOFT_RESET_PENDING       = new ResetState(5);
    public static final ResetState RE_DHCP_REQUEST          = new ResetState(6);
    public static final ResetState RE_DHCP_PENDING          = new ResetState(7);
    public static final ResetState FACTORY_RESET_REQUEST    = new ResetState(8);
    public static final ResetState FACTORY_RESET_PENDING    = new ResetState(9);
    public static final ResetState LOAD_UPDATE_RESET_PENDING= new ResetState(10);

    /**
     * Private, so no state outside the eleven constants below can be created from outside this
     * class.
     */
    private ResetState(int value)
    {
        super(value);
    }

    /**
     * Tests run in declaration order except LOAD_UPDATE_RESET_REQUEST, which is checked last. For
     * value 3, all ten earlier tests fail and the eleventh returns "LOAD_UPDATE_RESET_REQUEST". A
     * new constant needs its own branch here, or it prints as "Unknown State".
     */
    public String toString()
    {
        // ----- NO_RESET -----
        if (super.getValue() == NO_RESET.getValue())
        {
            return "NO_RESET";
        }
        // ----- HARD_RESET_REQUESTED -----
        else if (super.getValue() == HARD_RESET_REQUESTED.getValue())
        {
            return "HARD_RESET_REQUESTED";
        }
        // ----- SOFT_RESET_REQUESTED -----
        else if (super.getValue() == SOFT_RESET_REQUESTED.getValue())
        {
            return "SOFT_RESET_REQUESTED";
        }
        // ----- HARD_RESET_PENDING -----
        else if (super.getValue() == HARD_RESET_PENDING.getValue())
        {
            return "HARD_RESET_PENDING";
        }
        // ----- SOFT_RESET_PENDING -----
        else if (super.getValue() == SOFT_RESET_PENDING.getValue())
        {
            return "SOFT_RESET_PENDING";
        }
        // ----- RE_DHCP_REQUEST -----
        else if (super.getValue() == RE_DHCP_REQUEST.getValue())
        {
            return "RE_DHCP_REQUEST";
        }
        // ----- RE_DHCP_PENDING -----
        else if (super.getValue() == RE_DHCP_PENDING.getValue())
        {
            return "RE_DHCP_PENDING";
        }
        // ----- FACTORY_RESET_REQUEST -----
        else if (super.getValue() == FACTORY_RESET_REQUEST.getValue())
        {
            return "FACTORY_RESET_REQUEST";
        }
        // ----- FACTORY_RESET_PENDING -----
        else if (super.getValue() == FACTORY_RESET_PENDING.getValue())
        {
            return "FACTORY_RESET_PENDING";
        }
        // ----- LOAD_UPDATE_RESET_PENDING -----
        else if (super.getValue() == LOAD_UPDATE_RESET_PENDING.getValue())
        {
            return "LOAD_UPDATE_RESET_PENDING";
        }
        else if (super.getValue() == LOAD_UPDATE_RESET_REQUEST.getValue())
        {
            return "LOAD_UPDATE_RESET_REQUEST";
        }
        // ----- Unknown -----
        else {
            // Reached only by a value outside 0 to 10, which none of the constants above hold.
            return "Unknown State";
        }
    }
}
