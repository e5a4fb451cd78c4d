/*
 * Runs a background-image preview for a pushed request. On initialize it marks the settings view
 * active, offers a single Cancel softkey, listens for HTTP results and desktop property changes,
 * and previews the given url. A pushed background (event 6291460) replaces the request and url and
 * fetches the image. A 200 reply whose image validates is previewed and reported as success; a
 * failed validation closes the view, and any other status, an error or an unauthorized reply
 * reports to the request and then closes. Cancel and terminate both deactivate the view and revert
 * the desktop property. The one-line overrides at the end route framework callbacks to these
 * handlers.
 */
package cip.setg;

import cip.app.Feature;
import cip.comp.ComponentModel;
import app.ui.Softkeys;
import cip.http.HttpClientResponse;
import cip.http.HttpListener;
import cip.props.IPropertyListener;
import cip.props.IPropertyListener$Proxy;
import cip.push.PendingRequest;
import cip.service.Url;
import cip.service.XsiRequestor;
import cip.system.SystemManager;
import ipphone.xml.XmlErrorMessage;

public class PersonalizationApp extends ComponentModel implements HttpListener
{
    /**
     * Request that outcomes are reported to; applyBackground swaps in the request of each pushed
     * background.
     */
    private PendingRequest push = null ;
    private XsiRequestor service = null;
    /**
     * Image url used for the preview and in error texts; applyBackground replaces it as well.
     */
    private String url = null;
    /**
     * A single message object, filled by onUnauthorized each time before it is sent.
     */
    private XmlErrorMessage xmlError = null;
    /**
     * Looked up in onInitialize and null before that, so Cancel, terminate and the watcher need
     * onInitialize to have run first.
     */
    private DesktopProperty desktop = null;
    private IPropertyListener$Proxy proxy = null;
    /**
     * Added to the desktop property in onInitialize and removed again in onTerminate.
     */
    protected IPropertyListener listener = new PropertyWatcher(this);

    /**
     * @param push
     *            the request the result is reported to.
     * @param url
     *            the image url.
     */
    public PersonalizationApp( final PendingRequest push , final String url, final Feature feature )
    {
        super( "Personalization", feature );
        this.push = push;
        this.url = url;
        this.xmlError = new XmlErrorMessage("","");
    }

    protected void applyFeature( final Feature feature, final int functionIfIdle )
    {
        // Only Cancel is handled here. The view is made inactive before state 2 and the revert, so
        // the watcher, which fires Cancel only for an active view in state 2, cannot re-enter this
        // branch.
        if( feature.getData().equals( Softkeys.CANCEL ) )
        {
            Settings.setViewActive( false );
            desktop.setState( 2 );           
            desktop.revert();
            
            closeAndShow();
        }
    }

    protected void onTerminate()
    {
        // As in Cancel, the view is marked inactive before the revert, so its change does not
        // re-enter Cancel.
        Settings.setViewActive( false );
        desktop.revert();
        service.removeListener( (HttpListener)this );
        desktop.removeListener( listener );
    }

    protected void onHide()
    {
    }

    protected void onShow()
    {
    }

    /**
     * Redraws the children and restores the preview of the current url before hiding the app.
     */
    protected void enterDeferred( int nextAction )
    {
        notifyChildUpdate();
        desktop.setImages( url, url, "", false );
        hideApp();
        
    }

    protected void onInitialize()
    {
        Settings.setViewActive( true );
        // Only slot 2 is filled, so the first two softkey positions stay empty.
        Feature fs[] = new Feature[3];
        fs[2] = Softkeys.create( Softkeys.CANCEL, 1047 );
        
        setDynamicFeatures( fs );
        service = XsiRequestor.getInstance( getApplicationProxy().getContext() );
        // The requestor of this view sends on the application's queue (XsiRequestor.init).
        service.init( getApplicationProxy().getQueueManager2() );
        service.addListener( (HttpListener) this);
         desktop = (DesktopProperty)SystemManager.getPropertyManager().getProperty( "device.settings.desktop" );
         
         desktop.addListener( listener );
         // State 0 while previewing; Cancel sets state 2, which is the state the watcher reacts
         // to.
         desktop.setState( 0 );
        // The row SettingsHttpListener adds names the image it has fetched (PushSettings.name, our url).
        desktop.setImages( url, url, "", false );
    }

    public void onResponse( final HttpClientResponse s )
    {
        // 200 is the only success status. Any other status ends in the error text, for example
        // status 404 for url u gives "u - Http Error code : 404", reported with code 400.
        if ( s.getType() == 200 )
        {
            if ( PersonalizationHandler.validateImage( push, s.getResultPath() ) )
            {
                desktop.setImages( s.getResultPath(), s.getResultPath(), "", false );
                // Success does not close the view; the preview stays until Cancel or terminate.
                push.addItemResult( "", "Success", 0);
            }
            else
            {
                closeAndShow();
            }
        }
        else
        {
            showError( s.getType() );
        }        
    }

	public void onError( int reason )
    {
        showError( reason );
    }

    public void onUnauthorized( final HttpClientResponse s )
    {
        xmlError.setError( "InvalidURL", url + " - Http Error code : " + s.getType() ); 
        // The reply carries status 401, unlike the 400 that showError reports.
        push.sendBody( xmlError , 3, 401 );
        closeAndShow();
    }
    
    public void onCancelled()
    {
        ;
    }

    private void showError( int err )
    {
        PersonalizationHandler.reportErrorTo(push, "InvalidURL", url + " - Http Error code : " + err , 400);  
        closeAndShow();
    }
    
	/**
	 * Ids other than the two below are ignored.
	 */
	protected final void handleUnknown( int id, Object sender, Object data )
    {
        switch( id )
        {
            // Feature selected
            case 6291459:
                applyFeature( (Feature) data, 0 );
                break;
            // New background pushed
            case 6291460:
                applyBackground( data );
                break;
        }        
    }
    
    protected void onScrolledHome()
    {
        hideApp();
    }
    
    private void applyBackground( final Object data )
    {
        // data must be a Feature carrying PushSettings whose document is an
        // XmlSetBackgroundPreview; any other type fails these casts.
        final PushSettings settings = (PushSettings) ( (Feature)data ).getData();
        final XmlSetBackgroundPreview imagePreview = (XmlSetBackgroundPreview) settings.document;
        this.push = settings.push;
        this.url =  imagePreview.getImageFile();
        // Request and url are replaced before the send, so the reply is checked and reported
        // against the new ones.
        service.send( new Url( url ) );
    }
    
    /**
     * The app is shown again before this view removes itself.
     */
    private void closeAndShow()
    {
        showApp();
        removeMe();
    }

    protected void onFeatureChanged( final Feature feature, final int key ) { applyFeature( feature, key ); }
    protected void onDeinitialize() { onTerminate(); }
    protected void onOpen() { onShow(); }
    protected void onClose() { onHide(); }
    protected void suspendFeature( int index ) { enterDeferred( index ); }
    protected void onUnhandledEvent( int what, Object data1, Object data2 ) { handleUnknown( what, data1, data2 ); }
    protected void onActivate() { onScrolledHome(); }

    /**
     * Gives PropertyWatcher access to the private desktop field.
     */
    static DesktopProperty getPropertyOf( PersonalizationApp app )
    {
        return app.desktop;
    }
}
