package app;

/**
 * The result of an operation performed by the application. 
 * 
 */
public class ApplicationStatus2
{
    public final static ApplicationStatus2 uriInactive =
            new ApplicationStatus2("URI INACTIVE");
    public final static ApplicationStatus2 exitInactive =
            new ApplicationStatus2("EXIT INACTIVE");
    public final static ApplicationStatus2 applicationKeyInactive = new ApplicationStatus2("APPLICATIONKEY INACTIVE");
    public final static ApplicationStatus2 featureInactive = new ApplicationStatus2("FEATURE INACTIVE");
    public final static ApplicationStatus2 active = new ApplicationStatus2("ACTIVE");
    /** The requesters of a focus change that the 002 applications name. */
    public final static ApplicationStatus2 APPLICATION = new ApplicationStatus2("APPLICATION");
    public final static ApplicationStatus2 CALL = new ApplicationStatus2("CALL");
    public final static ApplicationStatus2 DIAL = new ApplicationStatus2("DIAL");
    public final static ApplicationStatus2 OVERVIEW = new ApplicationStatus2("OVERVIEW");
    public final static ApplicationStatus2 HOME = new ApplicationStatus2("HOME");
    public final static ApplicationStatus2 DEFAULT = new ApplicationStatus2("DEFAULT");
    public final static ApplicationStatus2 CLR = new ApplicationStatus2("CLR");
    public final static ApplicationStatus2 CLOSE = new ApplicationStatus2("CLOSE");
    public final static ApplicationStatus2 CLOSE_REQUEST = new ApplicationStatus2("CLOSE REQUEST");
    public final static ApplicationStatus2 USER = new ApplicationStatus2("USER");
   
    private String label;

    /**
     * The constructor is private, so the constants above are the only instances. toString
     * returns the label given here.
     */
    private ApplicationStatus2 (String label)
    {
        this.label = label;
    }

    public String toString()
    {
        return label;
    }
}
