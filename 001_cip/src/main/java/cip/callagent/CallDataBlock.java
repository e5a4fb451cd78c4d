package cip.callagent;

/**
 * The data of a CallDataItem: six values fixed at construction, of which the state and format
 * values can be changed. Read and changed through static accessors that take the block, as
 * CallDataItem calls them.
 */
final class CallDataBlock {

	private final int id;

	private final int labelId;

	private int stateId;

	private final int codecId;

	private int formatId;

	private final int mode;

	CallDataBlock(int id, int labelId, int stateId, int codecId, int formatId, int mode) {
		this.id = id;
		this.labelId = labelId;
		this.stateId = stateId;
		this.codecId = codecId;
		this.formatId = formatId;
		this.mode = mode;
	}

	static int getId(CallDataBlock b) {
		return b.id;
	}

	static int getLabelId(CallDataBlock b) {
		return b.labelId;
	}

	static int getStateId(CallDataBlock b) {
		return b.stateId;
	}

	static int setStateId(CallDataBlock b, int stateId) {
		b.stateId = stateId;
		return stateId;
	}

	static int getCodecId(CallDataBlock b) {
		return b.codecId;
	}

	static int getFormatId(CallDataBlock b) {
		return b.formatId;
	}

	static int setFormatId(CallDataBlock b, int formatId) {
		b.formatId = formatId;
		return formatId;
	}

	static int getMode(CallDataBlock b) {
		return b.mode;
	}
}
