/*
 * Relays a finished TFTP transfer to its LocaleProperty, clearing the pending-transfer flag before
 * reporting completion with the version and whether the code was nonzero.
 */
package cip.l10n;

import cip.tftp.TftpResponseListener;

class LocaleUpdateListener
        implements TftpResponseListener
{
    private final LocaleProperty owner;


    LocaleUpdateListener(final LocaleProperty owner) {
        this.owner = owner;
    }


    public void onTransferComplete(final String file, final String version, final int code) {
        LocaleProperty.setTransferPending(owner, false);
        LocaleProperty.handleFileComplete(owner, code != 0, version);
    }

} // LocaleUpdateListener
