package cip.callagent;

final class LineInfo
{
	private final int lineId, callCount;

	private final String displayName;
	
	LineInfo(int l, int c, String s)
	{
		lineId = l;
		
		callCount = c;
		
		displayName = s;
	}
	

// ********************************* Accessor Override Helpers ***********************************
		
	static int getLineId(LineInfo p)
	{
		return p.lineId;
	}
	
	static String getLineDisplayName(LineInfo p)
	{
		return p.displayName;
	}

	/** The names CallAgentItem reads the same fields by: the number (lineId) and the title. */
	static int getDisplayName(LineInfo p)
	{
		return p.lineId;
	}

	static String getDisplayId(LineInfo p)
	{
		return p.displayName;
	}

	static int getCallCount(LineInfo p)
	{
		return p.callCount;
	}
}
