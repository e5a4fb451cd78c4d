package cip.callagent;

/**
 * What the call control learned about the call manager's protocol when it registered: the
 * feature flag of the register acknowledgement and the protocol version range.
 */
public final class MediaControl {

	private boolean featureFlag;

	private boolean versionAtMost4;

	private boolean versionAbove4;

	private boolean versionAtMost6;

	public void setFeatureFlag(boolean featureFlag) {
		this.featureFlag = featureFlag;
	}

	public void setVersionAtMost4(boolean versionAtMost4) {
		this.versionAtMost4 = versionAtMost4;
	}

	public void setVersionAbove4(boolean versionAbove4) {
		this.versionAbove4 = versionAbove4;
	}

	public void setVersionAtMost6(boolean versionAtMost6) {
		this.versionAtMost6 = versionAtMost6;
	}
}
