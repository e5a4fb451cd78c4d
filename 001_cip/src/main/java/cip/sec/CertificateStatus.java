package cip.sec;

import app.StateId;
import cip.comp.DataItem;

/**
 * The indicator states of a certificate row in the security pages (a CTL entry, the SRST
 * certificate): valid or not. Created once when the class loads.
 */
public final class CertificateStatus extends DataItem {
    public static final StateId VALID = StateId.create();
    public static final StateId INVALID = StateId.create();
}
