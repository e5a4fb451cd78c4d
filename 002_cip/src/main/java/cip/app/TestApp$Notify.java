package cip.app;
import app.SelectableItem;

import cip.display.SkinResources;
import cip.system.SystemManager;

/**
 * An application which tests notification priority behaviors.
 *
 * <p>This application demonstrates the behaviors of the notification
 * priority and how it affects display.</p>
 */
public class TestApp$Notify extends TimedApplication 
{
    /**
     * A value which counts the number of notifications we've sent out.
     */
    int                 notified = 0;
    
    /**
     * The duration of the notifications we post.
     */
    static final long   NOTIFY_TIMEOUT = 3000;
    
    /**
     * Our display commands.
     */
    final String[]      labels = { "0", "1", "5", "9", "Lower" };
    
    /**
     * Our features to be displayed.
     */
    final Feature[]     features = new Feature[labels.length];
    
    
    protected boolean shouldLoad()
    {
        for (int i=0; i < labels.length; i++) {
            String      name = labels[i];
            
            // Only the last label, "Lower", carries non-null data. featureInvoked treats null data
            // as a priority key and anything else as the lower command.
            features[i] = new SelectableItem( name, true, 0, 
                                        i == labels.length - 1 ? new Object() : null);
        }
        setDynamicFeatures(features);

	// The cast requires the environment's status to be a PromptBar, or a ClassCastException is
	// thrown.
	app.ApplicationStatus	prompt = getEnvironment().getSession();

	prompt.setTitle("Select a priority at which to notify:");	
	prompt.setImage(app.display.Theme.ICON_IMAGE);
        
        // raise() runs only if the base load succeeded, so a failed load never comes to the front.
        if (!super.shouldLoad())
            return false;
            
        raise();
        return true;
    }
    
    public void featureInvoked( Feature line, int switchHookStatus)
    {
        if (line.getClass().isAssignableFrom(SelectableItem.class)) {
            if (line.getData() == null) {
                // The label is the priority itself, for example "9" gives priority 9. It must be
                // numeric, which holds for every feature with null data.
                int             priority = Integer.parseInt(line.getLabel());
                
                app.TaskBarModel  svc = 
                                      (app.TaskBarModel)SystemManager.getService(app.TaskBarModel.class).
                                                                    getInterface(app.TaskBarModel.class);
                
                svc.addDelayedEntry(new app.AppEntry("Notification #"+notified+" (priority "+priority+")",
                                         1, priority), NOTIFY_TIMEOUT);
                
                // The counter is read before it is incremented, so the first message is
                // "Notification #0".
                notified++;
            }
            else
                lowerFully();
        }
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
