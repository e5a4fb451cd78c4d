/*
 * Carries one video capability: direction, codec, bit rates, a MIP mode and up to four
 * level-preference records.
 */
package cip.mmgr;

public class VideoCapabilityElement
{
    static public final int MAX_LEVEL_PREFERENCES = 4;

    private int videoDirectionId;
    private int videoCodecId;
    private int videoBitRate;
    /**
     * Slots start null and are filled by setLevelPreferences; indexes outside 0 to 3 throw
     * ArrayIndexOutOfBoundsException.
     */
    VideoLevelPreferences[] levelPreferences =
    new VideoLevelPreferences[MAX_LEVEL_PREFERENCES];
    private int mipBitRate = 0;
    private int mipMode = 0;
    public static final int CLASS_SIZE = 116;

    public VideoCapabilityElement(int direction, int codecId, int videoBitRate, int mipBitRate, int mipMode)
    {
        this.videoDirectionId = direction;
        this.videoCodecId = codecId ;
        this.videoBitRate = videoBitRate;
        this.mipBitRate = mipBitRate;
        this.mipMode = mipMode;
    }

    public void setLevelPreferences(int index,
            int plusType,
            int inInterlaceMode,
            int maxMBPS,
            int maxSAR,
            int maxBR,
            int stillSupport)
{        
        // Replaces whatever record the slot held, so calling twice with index 2 keeps only the
        // second record.
        levelPreferences[index] =
            new VideoLevelPreferences(plusType,
                inInterlaceMode,
                maxMBPS,
                maxSAR,
                maxBR,
                stillSupport);
    }
}
