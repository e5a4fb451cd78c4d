package cip.sec;

import app.StateId;

/**
 * The indicator states of a CTL entry or certificate row under the names the 002 security pages
 * use: the same states as CertificateStatus.
 */
public final class EntryState {
    public static final StateId ACTIVE = CertificateStatus.VALID;
    public static final StateId INACTIVE = CertificateStatus.INVALID;

    private EntryState() {
    }
}
