/*
 * Runs a test application whose single "Activate" feature fills a separate softkey bar with six
 * word features, each wired to the environment's listener. Invoking "Activate" shows those words
 * through a SoftkeyManager, and invoking any other feature empties the bar.
 */
package cip.app;
import app.SelectableItem;

public class TestApp$SoftkeyBarApp extends TimedApplication
{
	final String[]          labels = { "Press", "any", "key", "to", "go", "back!" };
	final Feature[]     features = new Feature[labels.length];
	private final String    title = "SoftkeyBar Application";
	private SelectableItem        activateFeature;
	private SoftkeyManager		softkeyManager;
      
	protected boolean shouldLoad()
	{
		activateFeature = new SelectableItem("Activate", true, 0, null);
		// Only "Activate" becomes a dynamic feature here; the word items are kept for the softkey
		// manager.
		this.setDynamicFeatures(new Feature[] { activateFeature });
	
		for (int i = 0; i < labels.length; i++)
		{
		    String      lbl = labels[i];
		    SelectableItem newFeature = new SelectableItem(lbl, true, 0, null);
		    newFeature.setListener(getEnvironment().getListener());
		    features[i] = newFeature;
		}
	
		softkeyManager = new SoftkeyManager(50, getQueueManager(), 4);
	
		getStatus().setTitle(title);
	
		raise();
	
		return super.shouldLoad();
	}
  
	public void releaseResources()
	{
		softkeyManager.dispose();
	}

	public void featureInvoked( Feature line, int switchHookStatus)
	{
		// Passing a null array clears the bar.
		if (line.equals(activateFeature))
			softkeyManager.setFeatures(features);
		else
			softkeyManager.setFeatures((Feature[])null);
	}
} // class SoftkeyBarApp
