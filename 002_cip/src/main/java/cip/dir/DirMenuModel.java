/*
 * Builds a directories menu whose first rows come from a Section's items and whose later rows are
 * handled by the XsiModel superclass. Select turns the highlighted child's name into a row index.
 * Section rows open, or reuse, a child submenu, and higher rows go to the superclass. Clear
 * empties four call-history properties and shows a catalog message. onInitialize sets the softkeys
 * and builds the list in section order, which keeps row numbers aligned with section items.
 */
package cip.dir;

import cip.app.Feature;
import cip.callagent.CallHistoryProperty;
import cip.comp.ChildRef;
import cip.comp.ComponentParent;
import cip.comp.Component;
import app.ui.FeatureComponentWrapper;
import app.ui.Features;
import app.ui.Section;
import cip.l10n.MessageCatalog;
import cip.logger.LogLevel;
import cip.props.PropertyException;
import cip.service.Url;
import cip.service.XsiModel;
import cip.system.SystemManager;
import cip.util.ElementCursor;
import cip.util.ObjectList;
import cip.util.CircularList;

/**
 * Directories menu.
 */
public final class DirMenuModel extends XsiModel
{

   private Section section;

   public DirMenuModel(String thisName,
            Url url,
            Section widget, 
            ComponentParent parent,
            Feature normalFeature)
   {
      super(thisName, url, parent, normalFeature);
      section = widget;
   }

   public boolean isSaveable()
   {
      return false;
   }

   public boolean isKeyAllowed(int keyCode)
   {
      // Only key codes 4 and 5 are accepted; every other code is refused.
      return (keyCode == 5) || (keyCode == 4);
   }

   protected void applyFeature(Feature feature, int thisFeatureIndex)
   {
      // Feature data is compared by reference here, not with equals.
      if (feature.getData() == Features.SELECT)
      {
         int index = getListItemNumber(openedChildName);
         restoreFromRequest(index);
      }
      else if (feature.getData() == Features.CLEAR)
      {
         // History is cleared before the confirmation message is shown, even if some lists could
         // not be cleared.
         resetCallHistory();
         getApplicationProxy().showMessage(
                  MessageCatalog.getText(350), 3000,
                  1);
      }
      else
      {
         super.applyFeature(feature, thisFeatureIndex);
      }
   }

   /**
    * args must be a String naming a list item, or the cast fails. A matching item is cleared,
    * highlighted and this menu is opened; otherwise the superclass handles the request.
    */
   public void onViewRequest(final int className, Object key, Object args)
   {
      String item = (String) args;
      FeatureComponentWrapper conrollableItem = findListItem(item);
      if (conrollableItem != null)
      {
         conrollableItem.clearComponent();
         notifyHighliteThisToView(item);
         openMe();
      }
      else
      {
         super.onViewRequest(className, key, args);
      }
   }

   /**
    * Picks a path by index range. With 3 section items and 5 list rows, index 3 or 4 goes to the
    * superclass, index 0 to 2 opens a submenu, and a negative index or an index of 5 or more does
    * nothing. An existing child with the item's title is reused, not created again.
    */
   protected final void restoreFromRequest(int index)
   {
      ObjectList model = this.list.getSource();
      if (index >= this.section.items.size() && index < model.size())
      {
         super.restoreFromRequest(index);
      }
      else if (index >= 0 && index < this.section.items.size())
      {
         FeatureComponentWrapper comp = (FeatureComponentWrapper) model.get(index);
         Component open = getChild(comp.getTitle());
         if (open == null)
         {
            ChildRef subMenuComponent = comp.createComponent(getApplicationProxy());
            this.addChild(subMenuComponent);
            this.openChild(subMenuComponent.getName());
         }
         else
         {
            this.openChild(comp.getTitle());
         }
      }
   }

   protected void onInitialize()
   {
      Feature[] features = new Feature[3];
      features[0] = Features.create(Features.SELECT,
               2057);
      features[1] = Features.create(Features.CLEAR,
               2056);
      features[2] = Features.create(Features.BACK,
               2058);
      setDynamicFeatures(features);

      // The list is rebuilt in section order, so row i is section item i, which restoreFromRequest
      // relies on.
      ElementCursor iterator = this.section.items.iterator();
      CircularList toController = new CircularList();
      int i = 0;
      for (; iterator.hasNext(); i++)
      {
         FeatureComponentWrapper module = (FeatureComponentWrapper) iterator.next();
         // Each item gets this menu's application proxy, parent and controller before it is
         // listed.
         module.setHandler(this.getApplicationProxy());
         module.attachTo(this);
         module.setController(super.controller2);
         toController.add(module);

      }
      this.setList(toController);
      super.onInitialize();
   }

   public static void resetCallHistory()
   {
      CallHistoryProperty callHistory = null;
      try
      {
         // Clears the missed, placed, received and intercom lists in that order. A failed lookup
         // skips the lists after it, and the error is logged only when error logging is enabled.
         callHistory = (CallHistoryProperty)SystemManager.getPropertyRegistry().getProperty("device.calls.missed");
         callHistory.clear();
         callHistory = (CallHistoryProperty)SystemManager.getPropertyRegistry().getProperty("device.calls.placed");
         callHistory.clear();
         callHistory = (CallHistoryProperty)SystemManager.getPropertyRegistry().getProperty("device.calls.received");
         callHistory.clear();
         callHistory = (CallHistoryProperty)SystemManager.getPropertyRegistry().getProperty("device.calls.intercom");
         callHistory.clear();
      }
      catch (PropertyException e)
      {
         if(DirectoryLog.isEnabled(LogLevel.ERROR_LEVEL))
         {
            String message = e.getMessage();
            DirectoryLog.logger.logError("DirMenuModel", "?", message);
         }
      }
   }

   public void onHide()
   {
      // The view mode is changed before the superclass hides the menu.
      this.getApplicationProxy().setViewMode(1);
      super.onHide();
   }

   public void onShow()
   {
      super.onShow();
   }

   protected String getStatusText()
   {
      return MessageCatalog.getText(349);
   }

   protected boolean supportsDynamicFeatures()
   {
      return false;
   }

   protected boolean isVisibleOnLoad()
   {
      return false;
   }
   
   public boolean canGoBack()
   {
      return false;
   }
   
   protected boolean isInFocusMode()
   {
      return true;
   }
}
