/*
 * Pairs a media type with a frame size, both fixed at construction, plus a settable G.723 frame
 * rate that starts at 0. toString renders all three fields in parentheses, followed by a newline.
 * CLASS_SIZE is a constant that nothing here uses.
 */
package cip.mmgr;

public final class MediaCapabilities$CapabilityElement {
	private int mediaType;
	private int frameSize;
	private int g723FrameRate;
	public static final int CLASS_SIZE = 16;

	public MediaCapabilities$CapabilityElement(int mt, int fs) {
		mediaType = mt;
		frameSize = fs;
		g723FrameRate = 0;
	}

	public int getMediaType() {
		return mediaType;
	}

	public int getFrameSize() {
		return frameSize;
	}

	public int getG723FrameRate() {
		return g723FrameRate;
	}

	public void setG723FrameRate(int fr) {
		g723FrameRate = fr;
	}

	public final String toString() {
		String s = "";
		// The nested valueOf calls do not change the text. For example, (4, 20) gives
		// "(mediaType:4,frameSize:20,g723FrameRate:0)\n".
		s = String.valueOf(String.valueOf(String.valueOf(String.valueOf(String.valueOf(String.valueOf(s))).concat(String.valueOf(String.valueOf((new StringBuffer("(mediaType:")).append(mediaType).toString())))).concat(String.valueOf(String.valueOf((new StringBuffer(",frameSize:")).append(frameSize).toString())))).concat(String.valueOf(String.valueOf((new StringBuffer(",g723FrameRate:")).append(g723FrameRate).append(")\n").toString()))));
		return s;
	}
}
