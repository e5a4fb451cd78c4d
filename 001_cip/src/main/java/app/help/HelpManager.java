/*
 * Requests arrive either directly through onFocus or as queued HelpListener messages, which
 * HelpMessageSink turns back into showFeature and showFeatureOrFocus calls. The shared state is
 * the infoShown flag, the time it was set and a five-second SystemTimer. toggleInfo sets this
 * state. hideInfo, a timer expiry through HelpTimerListener and a cancelled focus loss clear it or
 * act on it. onPreload must run before getInterface is useful, and onStart must run before
 * toggleInfo, because they create the message proxy, the timer proxy and the task bar reference.
 */
package app.help;

import app.AppEntry;
import cip.app.FocusContext;
import app.ApplicationStatus2;
import cip.app.Feature;
import app.SelectableItem;
import app.TaskBarModel;
import cip.comp.LazyComponent;
import cip.go4.input.FormPage;
import cip.go4.input.OverviewPage;
import cip.l10n.LocalizedStrings;
import cip.service.XsiOverviewController;
import cip.system.Listener;
import cip.system.ListenerRegistry;
import cip.system.SystemManager;
import cip.system.SystemTimer;
import cip.system.TimerListener;
import cip.system.TimerListenerProxy;
import cip.system.TimerListenerSink;
import cip.xsi.XsiApplication;

/**
 * The HelpManager shows information about the item the user has currently focused.
 * <p>
 * The first request shows an information entry in the task bar for a short time. A repeated
 * request within half a second notifies the registered {@link InfoSelectable} listeners;
 * a later one shows a default component in the overview page.
 */
final
public class HelpManager extends XsiApplication implements HelpListener
                                                 , HelpManagerApi {

    /**
     * Proxy returned when this manager registered its HelpMessageSink; getInterface hands it out,
     * so callers queue requests instead of calling in directly.
     */
    private         Listener         helpListener;
    /**
     * True from a first request until hideInfo or a cancelled focus loss; it gates both
     * showFeature and the timing branch in toggleInfo.
     */
    private         boolean          infoShown        = false;
    private         LazyComponent    lazyComponent    = null;
    /**
     * Wall-clock milliseconds of the first request. For example, a repeat at +300 ms notifies the
     * listeners, while one at +800 ms shows HelpTimedComponent(4000).
     */
    private         long             infoShownTime    = 0;
    /**
     * Five-second timer started together with the task bar entry; setInfoTimer sets it to null
     * when the timer listener sees it cancelled.
     */
    private         SystemTimer      infoTimer;
    private         TimerListenerProxy timerProxy;
    private         TaskBarModel     taskBar;
    private         AppEntry         infoEntry;
    /**
     * Holds the InfoSelectable clients added through addListener2; toggleInfo notifies them on a
     * quick repeat.
     */
    private final ListenerRegistry   infoRegistry     = new ListenerRegistry( InfoSelectable.class );
    private         SelectableItem   helpPrompt       = new HelpPrompt( LocalizedStrings.getString(338),
                                                                        2,
                                                                        true,
                                                                        0,
                                                                        null );

    protected boolean onPreload() {

        boolean ok = super.onPreload();

        // The object returned by register is cast to HelpListener and kept for getInterface.
        this.helpListener = (HelpListener) getQueueManager().register( new HelpMessageSink( this ), HelpListener.FAMILY );

        // The manager is published both directly and as the HelpListener service; onStop undoes
        // both.
        SystemManager.setHelpManager( this );
        SystemManager.registerService( HelpListener.class, this );

        return ok;

    }

    protected boolean onStart() {

        core = new XsiOverviewController( this, 
                                         HelpServiceLocator.INSTANCE,
                                         null,
                                         false );

        view      = (FormPage)     core.getView();
        overviewPage = (OverviewPage) core.getModel();

        ((XsiOverviewController) core).loadViews();

        final TimerListener timerListener = new HelpTimerListener( this );
        // Timer expiries are delivered through the queue to HelpTimerListener, which calls back
        // into this manager.
        this.timerProxy = (TimerListenerProxy)getQueueManager().register( new TimerListenerSink( timerListener ), TimerListener.NO_OP_TYPE ); 

        // toggleInfo and hideInfo use taskBar without a null check, so this lookup must succeed.
        taskBar = (TaskBarModel) SystemManager.getService(TaskBarModel.class).getInterface(TaskBarModel.class);

        return true;

    }

    protected void onStop() {
        SystemManager.setHelpManager( null );
        SystemManager.unregisterService( HelpListener.class );
        // The timer exists only after a first request.
        if (infoTimer != null) {
            infoTimer.cancel();
        }
    }

    private void toggleInfo() {
        // Unfocused and active: help is only raised. Unfocused and inactive: the request state
        // machine below runs. Focused: the request closes help.
        if ( ! isInFocus() && isActive() ) {
            raise();
        } else if ( ! isInFocus() ) {
            if ( ! infoShown ) {
                infoShown = true;
                // The timer and the delayed task bar entry are given the same 5000 ms value.
                infoTimer = new SystemTimer( timerProxy, 5000, "HelpManager.information" );
                infoEntry = new AppEntry(LocalizedStrings.getString(337), 0);
                taskBar.addDelayedEntry(infoEntry, 5000 );
                infoShownTime = System.currentTimeMillis();
            } else if ( infoShown && System.currentTimeMillis() - infoShownTime > 500 ) {
                // A repeat more than 500 ms after the first request opens the default content
                // directly.
                showFeature( new HelpTimedComponent( 4000 ) );
            } else {
                // A repeat within 500 ms goes to the registered clients, skipping null entries.
                final Listener[] listeners = infoRegistry.getListeners( InfoSelectable.class );
                for( int i = 0; i < listeners.length; i++ ) {
                    final InfoSelectable info = (InfoSelectable) listeners[ i ];
                    if ( info != null ) {
                        info.selectedInfo();
                    }
                }
            }

        } else {
            requestToClose( ApplicationStatus2.applicationKeyInactive );
        }
    }

    protected String getName() {
        return "information";
    }

    protected SelectableItem getHelpPrompt() {
        return helpPrompt;
    }

    protected String getInitTag() {
        return "Init:Help";
    }

    protected void onFocus( final Feature feature ) {
        toggleInfo();
    }

    /**
     * Shows the given component in the overview page, provided the information
     * is currently shown.
     * @param component The component provided by the caller
     */
    public void showFeature( LazyComponent component ) {

        if ( infoShown ) {

            // This reads component.feature, so a component without a feature throws here. A timed
            // component whose feature has help index 0 is replaced by a new
            // HelpTimedComponent(4000).
            if (component.feature.getHelpIndex() == 0
             && component.getClass() == HelpTimedComponent.class) {
                component = new HelpTimedComponent( 4000 );
            }
            
            // After hideInfo, infoShown is false, so later showFeature calls, including a timer
            // expiry, do nothing until the next first request.
            hideInfo();

            overviewPage.setContent( component );
            overviewPage.restoreMe();
        }

    }

    public void showFeatureOrFocus( final LazyComponent component,
                                    final boolean       showIndex ) {

        // Trace for unshown information, no focus and an inactive manager: toggleInfo sets
        // infoShown, then showFeature at once hides the entry and shows the component. When the
        // manager is active, toggleInfo only raises it, infoShown stays false, and showFeature
        // does nothing.
        if ( showIndex && ! infoShown && ! isInFocus() ) {
            toggleInfo();
        }

        showFeature( component );

    }

    public Listener getInterface( final Class service ) {
        Listener result = null;
        // HelpListener requests get the queued proxy; any other service is resolved by the
        // superclass.
        if ( service.equals( HelpListener.class ) ) {
            result = helpListener;
        } else {
            result = super.getInterface( service );
        }
        return result;
    }

    public void addListener2( final InfoSelectable client ) {

        infoRegistry.addListener( client,
                                  InfoSelectable.class );

    }

    public void removeListener2( final InfoSelectable client ) {

        infoRegistry.removeListener( client,
                                     InfoSelectable.class );

    }

    public void onGainFocus( final FocusContext previous ) {

        super.onGainFocus(previous);

        gainFocusComplete();
    }

    public void dispatchLostFocus( final FocusContext replacement,
                                   final boolean       cancelled ) {

        // A cancelled focus loss resets only these fields, so the next request starts again at the
        // first-request branch.
        if ( cancelled ) {
            lazyComponent = null;
            infoShown   = false;
        }

        super.dispatchLostFocus( replacement,
                                 cancelled );

    }

    protected void prepareLoseFocus() {}

    public boolean isInfoShown() { return infoShown; }

    public void hideInfo() {
        // This expects onStart and a first request to have set taskBar, infoEntry and infoTimer.
        taskBar.removeEntry(infoEntry);
        infoTimer.cancel();
        infoShown = false;
    }
    protected Object getServiceObject() {
        return HelpServiceLocator.INSTANCE.getRenderService();
    }

    public int getServiceType() {
        return HelpServiceLocator.INSTANCE.getServiceType();
    }

    /**
     * Replaces the information timer; called by the timer listener.
     */
    void setInfoTimer( final SystemTimer timer ) {
        // HelpTimerListener.timerCanceled calls this with null.
        infoTimer = timer;
    }

}
