/*
 * Item factory for the "CERTITEM" type. Each node is read as a SettingDefinition: its label
 * becomes the CertificatePage label and its value the page title, and the caller's label becomes
 * the tool tip. The page and its CertificateStep share one SettingsPanel, whose ComponentWrapper
 * is fed from a ComponentSource on the proxy's context.
 */
package cip.setg;

import app.ui.ItemFactory;
import cip.comp.FeatureComponent;
import app.ui.ComponentSource;
import app.ui.ListItemPanel;
import cip.comp.ComponentContext2;
import cip.comp.ComponentFeature;
import cip.comp.ComponentManager;
import cip.comp.ComponentWrapper;
import cip.comp.Component;
import cip.comp.ChildRef;
import cip.comp.ApplicationProxy;

public final class CertificateItemFactory extends ItemFactory
{     
protected String getTypeName()
{       return "CERTITEM";
}

public boolean accepts(Object node)
{
    // Accepts every node, but createItem casts it to SettingDefinition, so any other node throws
    // ClassCastException.
    return true;
}

public ChildRef createItem(Object node,String label,ApplicationProxy proxy,ComponentFeature feat)
{
        ComponentWrapper view = new ComponentWrapper(new ComponentSource(proxy.getContext(),feat));
        SettingsPanel panel = new SettingsPanel(view);
        // The panel is passed as the page's certListener, so CertificatePage.restoreView attaches
        // its entry rows to this same panel; the panel must therefore also be usable as a
        // ComponentParent.
        CertificatePage page = new CertificatePage(typeName, ((SettingDefinition)node).label, ((SettingDefinition)node).value,label,feat, panel);
        return new CertificateStep(page,panel,new ComponentManager(typeName),proxy);
}
public FeatureComponent createView(ComponentContext2 ctxt,ComponentFeature f)
{
        return new ListItemPanel(typeName, ctxt, f);
}



}
