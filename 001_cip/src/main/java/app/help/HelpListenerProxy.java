package app.help;

import cip.comp.LazyComponent;
import cip.system.Message;
import cip.system.MessageSink2;
import cip.system.Proxy;

/**
 * Proxy object which sinks messages defined in {@link HelpListener }.
 */
public final
class HelpListenerProxy extends Proxy implements HelpListener {

    /**
     * The enumerated event showFeature.
     * Parameter 1: the feature.
     */
    private static final short EVENT_FEATURE = (short) 0x01;

    /**
     * The enumerated event showFeatureOrFocus.
     * Parameter 1: the features
     * Parameter 2: Boolean showIndex ( true or false ).
     */
    private static final short EVENT_FEATURE_FOCUS = (short) 0x02;

    /**
     * Creates a new proxy.
     * @param sink The sink that is used to propagate
     * messages.
     */
    public HelpListenerProxy( final MessageSink2 sink ) {
        super( sink );
    }

    /**
     * This method will trigger a message to be sent over the system.
     */
    public void showFeature( final LazyComponent component ) {
        // The component becomes parameter 1; HelpMessageSink casts it back to LazyComponent under
        // case 1, which must equal EVENT_FEATURE.
        getSink().sinkMessage( new Message( HelpListener.FAMILY, this, EVENT_FEATURE,
                                            component ) );
    }

    /**
     * This method will trigger a message to be sent over the system.
     */
    public void showFeatureOrFocus( final LazyComponent component,
                                    final boolean       showIndex ) {
        // showIndex is boxed because message parameters are objects. HelpMessageSink unboxes
        // parameter 2 under case 2, which must equal EVENT_FEATURE_FOCUS.
        getSink().sinkMessage( new Message( HelpListener.FAMILY, this, EVENT_FEATURE_FOCUS,
                                            component,
                                            new Boolean( showIndex ) ) );
    }

}
