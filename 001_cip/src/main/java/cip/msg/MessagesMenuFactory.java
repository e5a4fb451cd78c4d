package cip.msg;

import cip.comp.Component;
import cip.comp.ComponentController;
import cip.comp.ComponentHandle;
import cip.comp.ComponentWrapper;
import cip.comp.DataItem;
import cip.comp.Editor;
import cip.comp.ValueProvider;
import cip.dir.SettingsSource;
import cip.go4.input.HostComponent;
import cip.go4.input.MenuItem;
import cip.go4.input.Panel;
import cip.go4.input.Widget;

/**
 * Creates the components of the messages page for MENU widgets.
 * <p>
 * The component shows a MessagesListView on a panel; the editor is a
 * MenuItem. {@link Messages} loads this class by its name.
 */
public final class MessagesMenuFactory extends Widget {
   
    // Methods from Widget
    
    protected String getTypeName() {
        // Widget type name that this factory creates components for.
        return "MENU";
    }
    
    /**
     * initFrom must be a SettingsSource, or the casts throw. The host component is wrapped in a
     * panel, the list view is built on that panel, and the returned component ties view, panel and
     * controller to key.
     */
    public Component create(Object initFrom, String layoutId, 
            							ComponentHandle key, DataItem data) {
        
        HostComponent hostComponent = new HostComponent(key.getId(), data);

        ComponentWrapper wrapper = new ComponentWrapper(hostComponent);
        Panel panel = new Panel(wrapper);
        
        MessagesListView viewer = new MessagesListView(instanceId, 
                ((SettingsSource)initFrom).parser, 
                ((SettingsSource)initFrom).group, 
                panel,
                data);
        
		// setup component
		
        ComponentController controller = new ComponentController(instanceId);
		
        Component result = new MessagesComponent(viewer,panel,controller,key);
		
        return result;
    }
    
    /**
     * The editor is a MenuItem sharing this widget's instanceId.
     */
    public Editor createEditor(ValueProvider from, DataItem data) {
        return new MenuItem(instanceId, from, data);
    }
}
