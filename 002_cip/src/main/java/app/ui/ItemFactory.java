package app.ui;

import cip.comp.ApplicationProxy;
import cip.comp.ChildRef;
import cip.comp.Component;
import cip.comp.ComponentContext2;
import cip.comp.ComponentFeature;
import cip.comp.ComponentHandle;
import cip.comp.DataItem;
import cip.comp.Editor;
import cip.comp.FeatureComponent;
import cip.comp.ValueProvider;
import cip.go4.input.Widget;

/**
 * The page factory of a lazy row (the 002 name of cip.go4.input.Widget). The 002 factories give
 * the Widget hooks several names; each name hands on to the next, so a factory overrides the one
 * it uses: the page (create -> create(.., ApplicationProxy, ComponentFeature) -> createItem ->
 * createScreen -> createDialog -> createComponent -> createSession -> createContent), the row's editor
 * (createEditor -> createView -> createMenuItem -> createController -> createDataSource ->
 * createRunner -> createPolicy), the data test (matches -> isSupported -> canHandle -> accepts),
 * reuse (isSelected -> supportsReuse) and the type name (getTypeName -> getMenuName -> getMenuId
 * -> getFeatureName -> getName -> getAuthName). typeName, menuName, menuId, featureName, typeId,
 * name, windowId and resourceName are the Widget's instance id. The row editors are the 002 row
 * widgets, typed cip.comp.FeatureComponent (the 001 class of the 002 widget base).
 */
public abstract class ItemFactory extends Widget {
    protected final String typeName;
    protected final String menuName;
    protected final String menuId;
    protected final String featureName;
    protected final String typeId;
    protected final String name;
    protected final String windowId;
    protected final String resourceName;

    protected ItemFactory() {
        typeName = menuName = menuId = featureName = instanceId;
        typeId = name = windowId = resourceName = instanceId;
    }

    protected String getTypeName() {
        return getMenuName();
    }

    protected String getMenuName() {
        return getMenuId();
    }

    protected String getMenuId() {
        return getFeatureName();
    }

    protected String getFeatureName() {
        return getName();
    }

    protected String getName() {
        return getAuthName();
    }

    protected String getAuthName() {
        return "";
    }

    public boolean matches(Object data) {
        return isSupported(data);
    }

    public boolean isSupported(Object data) {
        return canHandle(data);
    }

    public boolean canHandle(Object data) {
        return accepts(data);
    }

    public boolean accepts(Object data) {
        return false;
    }

    public boolean isSelected() {
        return supportsReuse();
    }

    public boolean supportsReuse() {
        return false;
    }

    /** The handle is the row's application proxy and the item its ComponentFeature. */
    public Component create(Object data, String name, ComponentHandle handle, DataItem item) {
        return create(data, name, (ApplicationProxy) handle, (ComponentFeature) item);
    }

    public ChildRef create(Object data, String name, ApplicationProxy proxy, ComponentFeature feature) {
        return createItem(data, name, proxy, feature);
    }

    public ChildRef createItem(Object data, String name, ApplicationProxy proxy, ComponentFeature feature) {
        return createItem(data, name, (cip.comp.ComponentProxy) proxy, feature);
    }

    /** The same, as the factories that take the proxy as a ComponentProxy (CallAgentFactory) name it. */
    public ChildRef createItem(Object data, String name, cip.comp.ComponentProxy proxy, ComponentFeature feature) {
        return createScreen(data, name, (ApplicationProxy) proxy, feature);
    }

    public ChildRef createScreen(Object data, String name, ApplicationProxy proxy, ComponentFeature feature) {
        return createDialog(data, name, proxy, feature);
    }

    public ChildRef createDialog(Object data, String name, ApplicationProxy proxy, ComponentFeature feature) {
        return createComponent(data, name, proxy, feature);
    }

    public ChildRef createComponent(Object data, String name, ApplicationProxy proxy, ComponentFeature feature) {
        return createSession(data, name, proxy, feature);
    }

    public ChildRef createSession(Object data, String name, ApplicationProxy proxy, ComponentFeature feature) {
        return createContent(data, name, proxy, feature);
    }

    public ChildRef createContent(Object data, String name, ApplicationProxy proxy, ComponentFeature feature) {
        return null;
    }

    /** The provider is the row's context and the item its ComponentFeature. */
    public Editor createEditor(ValueProvider provider, DataItem item) {
        return (Editor) createView((ComponentContext2) provider, (ComponentFeature) item);
    }

    public FeatureComponent createView(ComponentContext2 context, ComponentFeature feature) {
        return createMenuItem(context, feature);
    }

    public FeatureComponent createMenuItem(ComponentContext2 context, ComponentFeature feature) {
        return createController(context, feature);
    }

    public FeatureComponent createController(ComponentContext2 context, ComponentFeature feature) {
        return createDataSource(context, feature);
    }

    public FeatureComponent createDataSource(ComponentContext2 context, ComponentFeature feature) {
        return createRunner(context, feature);
    }

    public FeatureComponent createRunner(ComponentContext2 context, ComponentFeature feature) {
        return createPolicy(context, feature);
    }

    public FeatureComponent createPolicy(ComponentContext2 context, ComponentFeature feature) {
        return null;
    }
}
