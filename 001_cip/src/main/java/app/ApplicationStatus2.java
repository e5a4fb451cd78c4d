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
   
    private String label;

    /**
     * The constructor is private, so the five constants above are the only instances. toString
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
