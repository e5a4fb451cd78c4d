/*
 * Immutable holder of six integer preferences. The fields are package-private, so only code in
 * cip.mmgr reads them.
 */
package cip.mmgr;

/**
 * One level preference of a video capability (see VideoCapabilityElement).
 */
public class VideoLevelPreferences
{
    final int plusType;
    final int interlaceMode;
    final int maxMBPS;
    final int maxSAR;
    final int maxBR;
    final int stillSupport;

    /**
     * The arguments are stored exactly as given, with no range or consistency checks.
     */
    public VideoLevelPreferences(int plusType, int interlaceMode, int maxMBPS, int maxSAR,
                                 int maxBR, int stillSupport)
    {
        this.plusType = plusType;
        this.interlaceMode = interlaceMode;
        this.maxMBPS = maxMBPS;
        this.maxSAR = maxSAR;
        this.maxBR = maxBR;
        this.stillSupport = stillSupport;
    }
}
