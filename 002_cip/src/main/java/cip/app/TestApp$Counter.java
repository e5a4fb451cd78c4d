package cip.app;
import app.SelectableItem;

import cip.system.SystemTimer;

/**
 * An application which responds to its timer by adjusting its features.
 */
public class TestApp$Counter extends TimedApplication 
{
    /**
     * A multi-dimensional array of the frames we transition through.
     */
    final String[][]            frames = {{ "One" },
                                        { "One", "Two" },
                                        { "One", "Two", "Three" },
                                        { "One", "Two", "Three", "Four" },
                                        { "One", "Two", "Three", "Four", "Five" },
                                        { "One", "Two", "Three", "Four", "Five", "Six" } };
                                    
    /**
     * The counter values we show on the display.
     */
    final Feature[][]           featureFrames = new Feature[frames.length][];
    
    /**
     * The frame index we are currently on.
     */
    int                         frameIndex = -1;

    protected boolean shouldLoad()
    {
        // All six frames are built once. Frame k holds k+1 features, so the display grows from one
        // to six keys.
        for (int i=0; i < frames.length; i++) {
            featureFrames[i] = new Feature[frames[i].length];
            for (int j = 0; j < frames[i].length; j++)
                featureFrames[i][j] = new SelectableItem(frames[i][j], true, 0, null);
        }
        // frameIndex starts at -1, so this first call shows frame 0, {"One"}.
        nextFrame();
        getStatus().setTitle("Watch me count...");
        return super.shouldLoad();        
    }
    
    void nextFrame()
    {
        frameIndex++;
        // After frame 5 the index wraps back to 0, so the count repeats forever.
        if (frameIndex == featureFrames.length)
            frameIndex = 0;
        setDynamicFeatures(featureFrames[frameIndex]);
    }
    
    public void timerFired(SystemTimer timer)
    {
        // super.timerFired raises the application before the next frame is installed.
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
