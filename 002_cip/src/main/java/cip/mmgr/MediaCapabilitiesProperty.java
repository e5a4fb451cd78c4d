/*
 * Holds the capability list and a frame-rate array in memory. fromString rejects any text input,
 * readAttributes and writeAttributes do nothing, and the capability list starts out null.
 */
package cip.mmgr;

import cip.props.Property;
import cip.props.PropertyFormatException;

import java.io.DataInput;
import java.io.DataOutput;

public final class MediaCapabilitiesProperty extends Property {
	private MediaCapabilities$CapabilityList capabilities;
	private int frameRates[];
	public static final String PROPERTY_NAME = "device.settings.mediamanager.capabilities";

	public MediaCapabilitiesProperty() {
		capabilities = null;
	}

	public MediaCapabilities$CapabilityList getCapabilities() {
		return capabilities;
	}

	public int[] getFrameRates() {
		return frameRates;
	}

	/** The call control's name for the capability table (387 words, null before the DSP sent it). */
	public int[] getCapabilityIds() {
		// Returns the same array as getFrameRates, so setFrameRates changes what both methods
		// return.
		return frameRates;
	}

	public void setCapabilities(MediaCapabilities$CapabilityList cl) {
		capabilities = cl;
	}

	public void setFrameRates(int fr[]) {
		frameRates = fr;
	}

	public void readAttributes(DataInput in) {
		// not used
	}

	public void fromString(String s) {
		throw new PropertyFormatException("fromString not supported");
	}

	public void writeAttributes(DataOutput out) {
		// not used
	}

	/**
	 * The class version is fixed at 1.
	 */
	public int getClassVersion() {
		return 1;
	}
}
