package cip.sidecar;

/**
 * Marks the package-internal constructor of FeatureKeyPool that Sidecar calls (passing null).
 */
final class SidecarAccess {
	private SidecarAccess() {
	}
}
