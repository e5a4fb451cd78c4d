/*
 * Connects prompt, feature and push callbacks to a Go4Application. Selecting or activating an item
 * does nothing. Deactivating a ScreenItem gives it a new main screen, and any item change lays out
 * the source again. Invoking a feature binds its page in the application. A push aimed at the
 * application's push key closes the application if it is active and then queues a "Success"
 * result; the port-taking form ignores the port and delegates.
 */
package app.ui;

import cip.app.Feature;
import cip.app.FeatureListener;
import cip.app.FocusRequester;
import cip.push.PendingRequest;
import cip.system.ApplicationListener;
import cip.system.PromptElement;
import cip.system.PromptItem;

final class GoApplicationListener implements FeatureListener,
                                             cip.push.PushHandler,
                                             ApplicationListener{
        private final Go4Application application;

        private GoApplicationListener(Go4Application application) {
            this.application = application;
        }

        public void onItemSelected(PromptElement source, PromptItem item) {

        }

        public void onItemActivated(PromptElement source, PromptItem item) {

        }

        /**
         * Each deactivation builds a fresh main screen, so the item does not keep the screen it
         * had before.
         */
        public void onItemDeactivated(PromptElement source, PromptItem item){
            if (item instanceof ScreenItem){
                ((ScreenItem)item).setScreen(application
                                                .createMainScreen());
            }
        }

        public void onItemChanged(PromptElement source,
                                         PromptItem item,
                                         boolean viewChanged){

            // The screen item is refreshed before layout and redraw so both work on its updated
            // content; other items are only laid out again.
            if (item instanceof ScreenItem){
                ((ScreenItem)item).refresh();
                source.layoutItems();
                source.redraw(true);
            }
            else{

                source.layoutItems();
            }
        }

        public void featureInvoked(Feature feature, int type){

            application.bindPage(feature);
        }

        public void onPushRequest(String portAddress,
                                         PendingRequest requestQueue){

            // Pushes for any other address are ignored and add nothing to the queue.
            if (portAddress.equals(application.getPushKeyName())){
                if (application.isActive()){

                    application.requestToClose(FocusRequester.REASON_PUSH);
                }
                // The result is queued whether or not the application was active, so a matching
                // address always gets a reply.
                requestQueue.addItemResult(portAddress,
                                           "Success",
                                           0);
            }
        }

        public void onPushRequest(String portAddress, int port,
              PendingRequest requestQueue){
            onPushRequest(portAddress, requestQueue);
        }
    }
