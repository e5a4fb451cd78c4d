/*
 * Immutable data carried by a ring list row: two ints and the name of the ring list file that row
 * uses.
 */
package cip.setg;

class RingLineTarget {
    public final int lineId;
    public final int index;
    public final String fileName;
    /**
     * Parameters come as index then lineId, the reverse of the field order; RingListPage passes
     * the line id first.
     */
    public RingLineTarget(int index, int lineId,String file) {
        this.lineId = lineId;
        this.index = index;
        this.fileName = file;
    }
}
