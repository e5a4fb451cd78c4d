package cip.sec;

import app.StateId;

/**
 * The indicator states of a key row in the CTL lock page: the same states as CertificateStatus.
 */
public final class SecurityIndicator {
    public static final StateId SECURE = CertificateStatus.VALID;
    public static final StateId INSECURE = CertificateStatus.INVALID;

    private SecurityIndicator() {
    }
}
