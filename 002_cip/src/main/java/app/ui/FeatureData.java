package app.ui;

/**
 * The data of a go-command softkey of a service page (002 cip.service.XsiResponse.featureInvoked):
 * the number to dial and what follows it - send digits to the named application, invoke a feature
 * code, launch a URL, or dial the application's URI with or without its own UI.
 */
public final class FeatureData {
    public String number;
    public boolean sendDigits;
    public String externalAppId;
    public int audibleFeedback;
    public int invokeCode;
    public String url;
    public int useExternalAppUi;
}
