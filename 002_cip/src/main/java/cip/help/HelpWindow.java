/*
 * Help screen model that offers only a back feature and closes itself when that feature is
 * applied. onInitialize fills the last of three dynamic feature slots, and applyFeature removes
 * the window on back and passes every other feature on. Each resume sets the proxy mode to 1,
 * refreshes it and opens the window if it is not yet open. The status text is catalog message 336,
 * and isSaveable always returns false.
 */
package cip.help;

import cip.app.Feature;
import cip.comp.ComponentParent;
import app.ui.StandardFeatures;
import cip.service.XsiModel;

public class HelpWindow extends XsiModel {

	public HelpWindow(String featureId, Object data, ComponentParent parent, Feature sourceFeature) {
		super(featureId, data, parent, sourceFeature);
	}

    public void onInitialize() {
        super.onInitialize();
        
        // only the third slot carries a feature
        Feature fs[] = new Feature[3];
        fs[2] = StandardFeatures.create
                            (StandardFeatures.BACK,
                             4001);
        setDynamicFeatures(fs);
    }
	
	protected void applyFeature(Feature f, int d) {
		// The feature's data must not be null, since equals is called on it.
		if (f.getData().equals(StandardFeatures.BACK)) {
			removeMe();
		} else {
			super.applyFeature(f, d);
		}
	}

    public void onHide() {
        super.onHide();
    }
    
    public void onShow() {
        super.onShow();
    }
    
    protected void onResume() {
           
            getApplicationProxy().setMode(1);
            getApplicationProxy().refresh();
        
            if (!opened){
                openMe();
            }
	}
	
	protected String getStatusText() {
		return cip.l10n.MessageCatalog.getText(336);
   }

    public boolean isSaveable() {
        return false;
    }
}
