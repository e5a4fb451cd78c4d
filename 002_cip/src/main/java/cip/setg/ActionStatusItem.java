package cip.setg;

import cip.app.Feature;
import cip.comp.ComponentContext;
import app.ui.TooltipComponent;

/**
 * Component for Action status lists                                
 */      


public class ActionStatusItem extends TooltipComponent {
 
    ActionStatusItem(String resource, ComponentContext context,
                                    Feature feature) {
        super(resource, context, feature);
    }
    
  /**
   * Action status lists have no data to bind.
   */
    protected void bindData(Feature feature) {
    }  
        
    /**
     * Refresh only re-reads the item list; bindData is empty, so no feature data is bound.
     */
    public void onUpdate() {
        super.onUpdate();
    }      
}
