package cip.dir;

import cip.comp.ApplicationProxy;
import cip.comp.ChildRef;
import cip.comp.Component;
import cip.comp.FeatureComponent;
import cip.comp.ComponentContext2;
import cip.comp.ComponentFeature;
import cip.comp.ComponentManager;
import cip.comp.ComponentWrapper;
import app.ui.ItemFactory;
import cip.setg.SettingsPanel;

public final class DialItemFactory
    extends ItemFactory
{

    /**
     * Get the type name to be used for the as a prefix in server-side
     * component names.
     */
    protected String getTypeName()
    {
        // This name becomes the prefix of server-side component names, so changing it renames
        // those components.
        return "DIALITEM";
    }

  /**
   * Creates a dialog component that displays a single dir item
   *  (phone number) in a full page.
   */
  public ChildRef createDialog (
    Object             data,
    String             componentName,
    ApplicationProxy   appProxy,
    ComponentFeature   parentFeature)
  {
    // data must be a DialItemData, or the cast below throws.
    ComponentContext2  parentContext = appProxy.getContext();
    // Placement 0 equals EditDial.CURSOR_START, so the caret opens at the start of the number.
    EditDial           dialWindow = 
                                 new EditDial(
                                     parentContext, parentFeature,
                                     0
                                 );
    // Create the view
    SettingsPanel      dialItemView;
    dialItemView =
    new SettingsPanel(new ComponentWrapper(dialWindow));
    NumberEditView      dialItemWindow;
    dialItemWindow =
      new NumberEditView(           typeName,
                                componentName,
                                dialItemView,                               
		                        ((DialItemData)data).number,
		                        parentFeature);
    dialItemWindow.numberEditor = dialWindow;
    ChildRef            dialItemComp;
    ComponentManager    myManager = new ComponentManager(typeName);
    dialItemComp =
    new DirComponent(dialItemWindow,
                     dialItemView,
                     myManager,
                     appProxy);
    return dialItemComp;
  }




  /**
   * Create a view that displays a single dir item (phone number)
   *  in a list.
   */
  public FeatureComponent createView (
    ComponentContext2  parentContext,
    ComponentFeature   parentFeature)
  {
    boolean            isEditable;
    // An index of -1 marks an item that is not editable; every other index counts as editable.
    isEditable = (((DialItemData)parentFeature.getData()).index != -1);
    DialItemView       dialItemWindow;
    dialItemWindow =
      new DialItemView(typeName,
                                 parentContext,
                                 parentFeature,
                                 isEditable);
     dialItemWindow.setFeature(parentFeature);
     return dialItemWindow;
  }

  /**
   * Components created by this factory may be reused.
   */
  public boolean supportsReuse ()
  {
    return true;
  }

}
