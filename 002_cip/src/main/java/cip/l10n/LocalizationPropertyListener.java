/*
 * Tracks the download state of the user and network locales and reacts to loss of a valid IP
 * address. It caches each locale's state in the manager and, on a change, requests downloads,
 * shows status or aborts transfers. After every notification it recomputes whether an update is
 * pending (either cached state equals 4). Only when that flag flips does it either show message
 * 756, or clear status, flush properties and reset the system if the user locale changed.
 */
package cip.l10n;

import cip.props.IPropertyListener;
import cip.props.IntegerProperty;
import cip.props.Property;
import cip.system.SystemControl;
import cip.system.SystemManager;

class LocalizationPropertyListener implements IPropertyListener {

   private final LocalizationManager manager;

   LocalizationPropertyListener(LocalizationManager manager) {
      this.manager = manager;
   }

   public void propertyChanged(Property property) {
      if (property.getName().equals("device.settings.config.localization.userlocale")) {
         // Acts only when the locale's state differs from the cached one, so repeated
         // notifications carrying the same state do nothing. Value 1 marks the user locale
         // changed, 2 clears that mark and shows status, and 3 requests a download; any other
         // value only updates the cache.
         if(LocalizationManager.getUserState(manager) != LocalizationManager.getUserLocale(manager).getState()){
            LocalizationManager.setUserState(manager, LocalizationManager.getUserLocale(manager).getState());
            switch(LocalizationManager.getUserState(manager)) {
               case 1:
                  LocalizationManager.setUserLocaleChanged(manager, true);
                  break;
               case 2:
                  LocalizationManager.setUserLocaleChanged(manager, false);
                  LocalizationManager.showStatus(manager);
                  break;
               case 3:
                  LocalizationManager.getUserLocale(manager).requestDownload();
            }
         }
      }else if (property.getName().equals("device.settings.config.localization.networklocale")) {
         // Follows the same pattern as the user locale but has no case 1, so a network change
         // never sets the user-locale-changed mark.
         if(LocalizationManager.getNetworkState(manager) != LocalizationManager.getNetworkLocale(manager).getState()){
            LocalizationManager.setNetworkState(manager, LocalizationManager.getNetworkLocale(manager).getState());
            switch(LocalizationManager.getNetworkState(manager)) {
               case 2:
                  LocalizationManager.showStatus(manager);
                  break;
               case 3:
                  LocalizationManager.getNetworkLocale(manager).requestDownload();
            }
         }
      }else if(property.getName().equals("device.settings.network.ipvalid2")) {
         // Any value other than 1 aborts both transfers, clears the status, and sets the pending
         // flag.
         if (((IntegerProperty)property).getValue() != 1) {
            // The IP address is no longer valid, so reset the state of the manager.

            LocalizationManager.getUserLocale(manager).abortTransfer();
            LocalizationManager.getNetworkLocale(manager).abortTransfer();
            // The pending flag takes whatever setUserLocaleChanged returns after that call clears
            // the changed mark.
            LocalizationManager.setPendingUpdate(manager, LocalizationManager.
               setUserLocaleChanged(manager, false));
            LocalizationManager.clearStatus(manager);
         }
      }else if(property.getName().equals("device.settings.config.localization.userlocale.charset")) {
         // nothing to do here
      }

      boolean pendingChanged = LocalizationManager.isPendingUpdate(manager);

      // change if ( [transition to or from] state 4)
      LocalizationManager.setPendingUpdate(manager, LocalizationManager.getUserState(manager) == 4 ||
                                           LocalizationManager.getNetworkState(manager) == 4);
      // XOR of the old and new pending flags is true only on a transition. For example, old false
      // and new true (a state reached 4) gives true, while true and true gives false, and then
      // nothing is shown or flushed.
      pendingChanged ^=LocalizationManager.isPendingUpdate(manager);
      if (pendingChanged) {
         if (LocalizationManager.isPendingUpdate(manager)) {
            String msg = MessageCatalog.getMessage(756);
            LocalizationManager.showMessage(manager,
                                               msg,
                                               1,
                                               0,
                                               0);
         }else {
            LocalizationManager.clearStatus(manager);
            // persist the property changes
            SystemManager.getPropertyManager().flushProperties();
            // The reset runs at most once per user-locale change, because the mark is cleared
            // straight after.
            if(LocalizationManager.isUserLocaleChanged(manager)){
              SystemControl localeService = (SystemControl) SystemManager.getService(SystemControl.class).getInterface(SystemControl.class);
              localeService.reset();
              LocalizationManager.setUserLocaleChanged(manager, false);
            }
         }
      }
   }

   public void propertyAdded(Property property) {}
   public void propertyRemoved(Property property) {}
}
