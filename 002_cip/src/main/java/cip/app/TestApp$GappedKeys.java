package cip.app;
import app.SelectableItem;

import cip.system.SystemTimer;

/**
 * An application which responds to its timer by adjusting its features.
 *
 * <p>This application specifically tests the display on gapped keys.</p>
 */
public class TestApp$GappedKeys extends TimedApplication 
{
    /**
     * A multi-dimensional array of the frames we transition through.
     */
    final String[][]        frames = {{ null, null, null, null, "I'm" },
                            { null, null, null, "I'm", "walking" },
                            { null, null, "I'm", "walking", "backwards" },
                            { null, "I'm", "walking", "backwards", "for" },
                            { null, "C", null, "h", null, "r", null, "i", null, "s",
                              null, "t", null, "m", null, "a", null, "s" } };
                                    
    /**
     * The features we show for each frame.
     */
    final Feature[][]       featureFrames = new Feature[frames.length][];
    
    /**
     * The frame index we are currently on.
     */
    int                     frameIndex = -1;

    /**
     * Null entries in a frame stay null in the matching feature slot, so each gap keeps its
     * position.
     */
    protected boolean shouldLoad()
    {
        for (int i=0; i < frames.length; i++) {
            featureFrames[i] = new Feature[frames[i].length];
            for (int j = 0; j < frames[i].length; j++) {
                String      seg = frames[i][j];
                
                // The casts give both branches of the conditional the type Feature.
                featureFrames[i][j] = seg != null ? 
                                          (Feature)new SelectableItem(seg, true, 0, null) :
                                          (Feature)null;
            }
        }
        nextFrame();
        getStatus().setTitle("Mind the gap.");
        return super.shouldLoad();        
    }
    
    void nextFrame()
    {
        // frameIndex starts at -1, so the first call shows frame 0. After the last frame, which
        // has 18 slots, it wraps back to 0.
        frameIndex++;
        if (frameIndex == featureFrames.length)
            frameIndex = 0;
        // The frame goes straight to the environment, null slots included, rather than through
        // setDynamicFeatures.
        getEnvironment().setFeatures(featureFrames[frameIndex]);
    }
    
    public void timerFired(SystemTimer timer)
    {
        super.timerFired(timer);
        nextFrame();
    }
    
    /* (non-Javadoc)
     * @see cip.app.Application#createInternalState()
     */
    protected Object createInternalState()
    {
        return null;
    }

    /* (non-Javadoc)
     * @see cip.app.Application#getDefaultFeatureCount()
     */
    public int getDefaultFeatureCount()
    {
        return -1;
    }
}
