/*
 * A named resource that passes its own acquisition and release to a CallLineManager, which does
 * the actual bookkeeping. It keeps a private copy of the capability array given at construction
 * and hands that copy on with each plain acquire. A caller can instead supply its own array on
 * each call.
 */
package cip.callui;

import cip.app.Feature;
import app.FeatureListener;
import cip.callui.lines.CallLineManager;
import cip.system.Resource;

public final class CallResource extends Resource
{
    public static final String LINE_RESOURCE = "resource.line";
    public static final String SPEED_RESOURCE = "resource.speed";
    public static final String DYNAMIC_FEATURE_RESOURCE = "resource.dynamicfeature";
    private final CallLineManager resourceManager;
    private final int[] capabilities;
    
    public CallResource(final String s, final boolean b, final CallLineManager resourceManager, final int[] array) {
        super(s, b);
        this.resourceManager = resourceManager;
        // Copying the array means later changes by the caller do not reach the stored
        // capabilities. A null array fails here with NullPointerException.
        this.capabilities = new int[array.length];
        System.arraycopy(array, 0, this.capabilities, 0, array.length);
    }
    
    public void acquire(final FeatureListener featureListener) {
        this.resourceManager.onResourceChanged(featureListener, this, this.capabilities);
    }
    
    /**
     * The caller's array goes to the manager as given, in place of the stored capabilities.
     */
    public void acquire(final FeatureListener featureListener, final int[] array) {
        this.resourceManager.onResourceChanged(featureListener, this, array);
    }
    
    public void acquireFor(final Feature feature) {
        this.resourceManager.onResourceAcquired(feature, this);
    }
    
    /** The name CallLineManager's bind methods use (= acquireFor). */
    public void addFeature(final Feature feature) {
        acquireFor(feature);
    }

    public void release() {
        this.resourceManager.onResourceReleased(this);
    }
}
