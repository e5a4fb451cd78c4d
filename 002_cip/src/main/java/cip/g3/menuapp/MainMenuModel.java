/*
 * Shows a top-level menu with five fixed entries: messages, directories, settings, services and
 * info. Their labels and dispatch keys are built once in the constructor, and resetItems puts them
 * back into the group each time the view is restored. Choosing an entry raises the current
 * application if it matches that row, opens help for the info row, or dispatches the row's key
 * through UriRegistry. An integer settings-restriction property is looked up once. A value of 0
 * disables the Settings row when it is attached, and the listener for it is registered in
 * restoreView and removed in exitDeferred.
 */
package cip.g3.menuapp;

import cip.app.Application;
import cip.app.Feature;
import cip.comp.ComponentParent;
import app.ui.FeatureComponentWrapper;
import app.ui.Features;
import app.ui.ItemListWindow;
import app.ui.Section;
import cip.help.HelpService;
import cip.help.HelpTopic;
import cip.l10n.MessageCatalog;
import cip.logger.LogLevel;
import cip.props.IPropertyListener;
import cip.props.IntegerProperty;
import cip.props.Property;
import cip.props.PropertyException;
import cip.push.UriRegistry;
import cip.system.SystemManager;
import cip.text.ItemIterator;

public class MainMenuModel extends ItemListWindow implements IPropertyListener
{

   private static final int MESSAGES = 0;

   private static final int DIRECTORIES = 1;

   private static final int SETTINGS = 2;

   private static final int SERVICES = 3;

   private static final int INFO = 4;

   private static final int LAST_INDEX = INFO;

   /**
    * Indexed by the row constants above, so keys[SETTINGS] is the key dispatched for row 2.
    */
   private String[] keys;

   /**
    * Created once and reused on every restoreView; resetItems adds them in index order.
    */
   private FeatureComponentWrapper[] menuItems;

   private AppManager appManager;

   /**
    * Null when the property lookup failed, in which case the Settings row is never restricted.
    */
   IntegerProperty settingsRestriction;

   public MainMenuModel(String name,
                        Section label,
                        String help,
                        ComponentParent parent,
                        Feature normalFeatures)
   {
      super(name, label, help, parent, normalFeatures);
      // The superclass may leave group null, so a section named after this component is created
      // for it.
      if (group == null)
      {
         group = new Section(getName());
      }
      keys = new String[INFO + 1];
      keys[MESSAGES] = "Key:Messages";
      keys[DIRECTORIES] = "Key:Directories";
      keys[SETTINGS] = "Key:Settings";
      keys[SERVICES] = "Key:Services";
      keys[INFO] = "Key:Info";

      menuItems = new FeatureComponentWrapper[INFO + 1];
      menuItems[MESSAGES] = new FeatureComponentWrapper(
               MessageCatalog.getText(549), "",
               AppMenuItemFactory.class, "",
               MenuStyle.DEFAULT, 0, 0);
      menuItems[DIRECTORIES] = new FeatureComponentWrapper(
               MessageCatalog.getText(347), "",
               AppMenuItemFactory.class, "",
               MenuStyle.DEFAULT, 0, 0);
      menuItems[SETTINGS] = new FeatureComponentWrapper(
               MessageCatalog.getText(358), "",
               AppMenuItemFactory.class, "",
               MenuStyle.DEFAULT, 0, 0);
      menuItems[SERVICES] = new FeatureComponentWrapper(
               MessageCatalog.getText(390), "",
               AppMenuItemFactory.class, "",
               MenuStyle.DEFAULT, 0, 0);
      menuItems[INFO] = new FeatureComponentWrapper(
               MessageCatalog.getText(338), "",
               AppMenuItemFactory.class, "",
               MenuStyle.DEFAULT, 0, 0);

      appManager = AppManager.getInstance();

      try
      {
         settingsRestriction = (IntegerProperty)SystemManager.getPropertyRegistry().getProperty(
                  "device.settings.config.vendorconfig.settingsrestriction");
      }
      catch(PropertyException e)
      {
         settingsRestriction = null;
         if(MenuLog.isEnabled(LogLevel.ERROR))
         {
            String message = e.getMessage();
            MenuLog.logger.log(getClass().getName(), "?", message);
         }
      }
   }

   protected Feature[] buildFeatures()
   {
      Feature[] features = new Feature[3];
      features[0] = Features.create(Features.SELECT, 0);
      features[1] = null;
      features[2] = Features.create(Features.BACK, 0);
      return features;
   }

   protected void restoreView()
   {
      // Rows are rebuilt and softkeys set before the superclass restores the view, and the
      // listener is added only afterwards.
      resetItems();
      setDynamicFeatures(buildFeatures());
      super.restoreView();
      if (this.settingsRestriction != null)
      {
         this.settingsRestriction.addListener(this);
      }
   }

   /**
    * Compares the chosen row with the current application's normalized index. For example, if the
    * current app's index is 2 (SETTINGS) and row 2 is chosen, that app is raised instead of
    * dispatching the key again. Rows 0 to 3 dispatch their key, row 4 opens help, and other rows
    * do nothing.
    */
   protected void restoreFromRequest(int index)
   {
      int current = -1;
      Application currentApp = appManager.getCurrentApplication();
      if (currentApp != null)
      {
         current = normalizeIndex(appManager.indexOf(currentApp));
      }
      if (index != current)
      {
         if (index >= 0 && index <= LAST_INDEX)
         {
            if(index == INFO)
            {
               openHelp();
            }
            else
            {
               UriRegistry.dispatch(keys[index]);
            }
         }
      }
      else
      {
         currentApp.raise();
      }
   }

   private void openHelp()
   {
      // Looks the help service up on every call and opens HelpTopic 0 with true.
      HelpService infoStub
         = (HelpService)SystemManager.getComponent(cip.help.a.class).getInterface(
               cip.help.a.class);
      // Open help application
      HelpTopic startupInfo = new HelpTopic(0);
      infoStub.open(startupInfo, true);
   }

   protected void enterDeferred(int enterEvent)
   {
      setDynamicFeatures(buildFeatures());
      super.enterDeferred(enterEvent);
   }

   protected void exitDeferred()
   {
      // Group items are cleared before the superclass exit runs, and the listener is removed last.
      group.items.clear();
      super.exitDeferred();
      if (this.settingsRestriction != null)
      {
         this.settingsRestriction.removeListener(this);
      }
   }

   /**
    * Calls onDetach on every item still in the group before clearing it, then adds all five
    * menuItems so each row number equals its constant.
    */
   private void resetItems()
   {
      {
         ItemIterator iterator = group.items.elements();
         while (iterator.hasNext())
         {
            FeatureComponentWrapper app = (FeatureComponentWrapper)iterator.next();
            app.onDetach();
         }
         group.items.clear();
      }
      for (int i = MESSAGES; i <= LAST_INDEX; i++)
      {
         group.items.add(menuItems[i]);
      }
   }

   private void selectCurrentItem()
   {
      int index = getListItemNumber(openedChildName);
      restoreFromRequest(index);
   }

   protected void applyFeature(Feature feature, int index)
   {
      if (feature.getData() == Features.SELECT)
      {
         selectCurrentItem();
      }
      else
      {
         if (feature.getData() == Features.BACK)
         {
            // Back while deferred removes the menu at once; any other non-Select feature,
            // including Back when not deferred, is deferred.
            if (deferred)
            {
               removeMe();
               return;
            }
         }
         deferFeature(feature, index);
      }
   }

   /**
    * Maps 0 to 4 onto the row constants of the same value and anything else to -1, so an unknown
    * application never matches a row.
    */
   private int normalizeIndex(int index)
   {
      if (index == 2)
      {
         return SETTINGS;
      }
      if (index == 1)
      {
         return DIRECTORIES;
      }
      if (index == 3)
      {
         return SERVICES;
      }
      if (index == 0)
      {
         return MESSAGES;
      }
      if (index == 4)
      {
         return INFO;
      }
      return -1;
   }

   //IPropertyListener interface

   public void propertyAdded(Property property)
   {
   }

   public void propertyChanged(Property property)
   {
      if("device.settings.config.vendorconfig.settingsrestriction".equals(property.getName()))
      {
         // Only the stored reference is replaced; the Settings row's enabled state changes the
         // next time that row is attached.
         settingsRestriction = (IntegerProperty)property;
      }
   }

   protected final void attachChild(String child)
   {
      if(settingsRestriction != null)
      {
         // The restriction is re-read on every attach, but only for the Settings row.
         if(getListItemNumber(child) == SETTINGS)
         {
               // A value of 0 disables the Settings entry. Other values enable it again.
               ((FeatureComponentWrapper)this.getListItem(child)).getFeature().setEnabled(
                        settingsRestriction.getValue() != 0);

         }
      }
      super.attachChild(child);
   }

   public void propertyRemoved(Property property)
   {
   }
}
