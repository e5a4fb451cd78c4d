/*
 * Immutable value holding a line id, ring index and file name; the constructor takes lineId first.
 */
package cip.setg;

class RingFileSpec
{
    public final int ringIndex;
    
    public final int lineId;

    public final String fileName;

    public RingFileSpec(int lineId, int ringIndex, String fileName)
    {
        this.ringIndex = ringIndex;
        this.lineId = lineId;
        this.fileName = fileName;
    }
}
