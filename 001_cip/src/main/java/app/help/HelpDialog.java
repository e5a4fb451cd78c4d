/*
 * Models a non-modal help dialog whose only real dynamic feature, built from Operator.token2,
 * removes the dialog when applied, while other features go to the inherited handling. Resuming
 * sets the application proxy to mode 1 and raises it before reopening the dialog, unless the
 * dialog is suspended.
 */
package app.help;

import cip.app.Feature;
import cip.comp.ComponentHost;
import cip.go4.input.Operator;
import cip.l10n.LocalizedStrings;
import cip.service.XsiModel;

/**
 * Allow the user to select help
 */

public
class HelpDialog extends XsiModel {

    public HelpDialog( final String             name,
                       final Object             model,
                       final ComponentHost      host,
                             Feature          feature ) {

        // The host must also be a cip.comp.ComponentParent, or this cast throws
        // ClassCastException.
        super( name,
               model,
               (cip.comp.ComponentParent) host,
               feature );
    }

    public void onInitialize() {

        super.onInitialize();

        // Only the third slot holds a feature, and applyFeature recognises it by its token2 data.
        setDynamicFeatures( new Feature[]{
                null,
                null,
                Operator.createItem(Operator.token2, 4001) } );

    }

    protected void applyFeature( final Feature feature,
                                  final int     id ) {

        // The match is on the feature's data, so any feature carrying token2 closes the dialog.
        if ( feature.getData().equals(Operator.token2) ) {

            removeMe();

        } else {

            super.applyFeature( feature,
                                 id );

        }
    }

    public void onHide() {

        super.onHide();

    }

    public void onShow() {

        super.onShow();

    }

    protected void onResume() {
        // The mode change and the raise happen even while suspended; only the reopening is
        // skipped.
        getApplicationProxy().setMode( 1 );
        getApplicationProxy().raiseApp();
        if ( ! suspended ) {
            openMe();
        }
    }

    protected String getStatusText() {
        return LocalizedStrings.getString(336);
    }

    public boolean isModal() {
        return false;
    }

}
