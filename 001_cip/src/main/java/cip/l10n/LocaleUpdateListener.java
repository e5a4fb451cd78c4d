package cip.l10n;

import cip.tftp.TransferListener;

class LocaleUpdateListener
        implements TransferListener
{
    private final LocaleProperty owner;


    LocaleUpdateListener(final LocaleProperty owner) {
        this.owner = owner;
    }


    public void transferFinished(final String file, final String version, final int code) {
        // The updating flag is cleared before the result is reported. Any nonzero code is passed
        // on as true.
        LocaleProperty.setUpdating(owner, false);
        LocaleProperty.updateFinished(owner, code != 0, version);
    }

} // LocaleUpdateListener
