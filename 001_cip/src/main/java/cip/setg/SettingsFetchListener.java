/*
 * Handles the result of an HTTP fetch for Settings. A 200 response whose text passes
 * BackgroundSettingBase.validate shows a success message and offers that text as a preview.
 * Failures, other status codes and authentication requests are shown as errors through the push
 * handler. The preview goes into the settings model when the app is not active, or straight into
 * its focused view when it is.
 */
package cip.setg;

import cip.comp.AppView;
import cip.comp.DataItem;
import cip.go4.input.LazyComponent;
import net.jalvovia.HttpClientResponse;
import net.jalvovia.HttpResultListener;
import cip.l10n.LocalizedStrings;

class SettingsFetchListener implements HttpResultListener

{
    private final Settings settings;

    SettingsFetchListener(Settings settings) {
        this.settings = settings;
    }
    public void onFailure(int reason) {
        BackgroundSettingBase.showError(Settings.getPushHandler(this.settings), "InvalidURL", "Reason is " + reason, 400);
    }
    public void onSuccess(HttpClientResponse response) {
        // Only status 200 is handled as success; any other code, for example 404, is reported with
        // the URL and the code, using error code 400.
        if (response.getType() == 200) {

            // When validation fails, nothing further happens here.
            if (BackgroundSettingBase.validate(Settings.getPushHandler(this.settings), response.getResultText())) {

                Settings.getPushHandler(this.settings).showMessage("", "Success", 0);
                // Inactive: a PreviewItemMenu entry is added to the model, with its class loaded
                // once and cached in Settings.previewItemClass, and the app is raised. Active: the
                // preview is built directly and raised only when not already in focus.
                if (!this.settings.isActive()) {
                    Settings.getModel(this.settings).add(new LazyComponent(LocalizedStrings.getString(697), new SettingsRef(null, null, response.getResultText()), (Settings.previewItemClass == null) ? (Settings.previewItemClass = Settings.classForName("cip.setg.PreviewItemMenu")) : Settings.previewItemClass, "", ItemStyle.INSTANCE, 0));

                    this.settings.raise();
                } else {
                    av previewMenu = new av();
                    ((AppView) Settings.getView(this.settings)).focusedView.add(previewMenu.create(new SettingsRef(null, null, response.getResultText()), LocalizedStrings.getString(697), Settings.getView(this.settings).getApplicationProxy(), new DataItem("", true, 0, null, 0)));
                    if (!this.settings.isInFocus()) {
                        this.settings.raise();
                    }
                }
            }
        } else {
            BackgroundSettingBase.showError(Settings.getPushHandler(this.settings), "InvalidURL", response.getUrl() + " - Http Error code : " + response.getType(), 400);
        }
    }

    public void onAuthRequired(HttpClientResponse response) {
        // Authentication requests are reported like HTTP errors, but with code 401.
        BackgroundSettingBase.showError(Settings.getPushHandler(this.settings), "InvalidURL", response.getUrl() + " - Http Error code : " + response.getType(), 401);
    }



    public void onCancel() {
    }
}
