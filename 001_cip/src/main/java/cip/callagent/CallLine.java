package cip.callagent;

import app.ApplicationWindowListener;
import cip.app.Feature;
import cip.system.ListenerRegistry;
import cip.system.QueueManager;

/**
 * One line of the call agent. It manages the line's features (the manager of its CallFeature2,
 * the listener of its LineSlot) and gives the line facade (CallAgentFacade) the line's data, its
 * call feature listener, its event queue and its listener registry. The static accessors take
 * the line, as the 001 callers read them.
 */
public class CallLine implements ApplicationWindowListener {

	/**
	 * The line as the agent describes it: zero-relative index, number of dialable appearances,
	 * network name and display label.
	 */
	public static final class LineData {
		private final int index;
		private final int appearanceCount;
		private final String name;
		private final String label;

		public LineData(int index, int appearanceCount, String name, String label) {
			this.index = index;
			this.appearanceCount = appearanceCount;
			this.name = name;
			this.label = label;
		}

		public int getIndex() { return index; }
		public int getAppearanceCount() { return appearanceCount; }
		public String getName() { return name; }
		public String getLabel() { return label; }
	}

	/** The owner of a line's data: the agent the facade asks for getLine(). */
	public static final class Agent {
		private volatile LineData line;

		Agent(LineData line) { this.line = line; }

		public LineData getLine() { return line; }

		void setLine(LineData line) { this.line = line; }
	}

	private final Agent agent;
	private final ListenerRegistry registry = new ListenerRegistry(CallEventListener2.class);
	private CallFeatureListener2 profile;
	private QueueManager sinkManager;
	private volatile CallState lineState = CallState.INACTIVE;
	private volatile boolean held;
	private volatile boolean registered = true;
	private volatile boolean locked;
	private volatile boolean selected;
	private volatile int freeAppearances = 1;

	public CallLine(int index, int appearanceCount, String name, String label) {
		agent = new Agent(new LineData(index, appearanceCount, name, label));
		freeAppearances = appearanceCount;
		registry.registerClass(ApplicationWindowListener.class);
	}

	// ---------------------------------------------------------------- static accessors (001 style)

	static Agent getAgent(CallLine line) { return line.agent; }

	static CallFeatureListener2 getProfile(CallLine line) { return line.profile; }

	static QueueManager getSinkManager(CallLine line) { return line.sinkManager; }

	static ListenerRegistry getRegistry(CallLine line) { return line.registry; }

	// ---------------------------------------------------------------- set up by the agent

	void setProfile(CallFeatureListener2 profile) { this.profile = profile; }

	void setSinkManager(QueueManager sinkManager) { this.sinkManager = sinkManager; }

	/** The line's state (the weightiest call state on it) and whether its call is held. */
	void setLineState(CallState state, boolean held) {
		this.lineState = (state == null ? CallState.INACTIVE : state);
		this.held = held;
	}

	void setRegistered(boolean registered) { this.registered = registered; }

	void setFreeAppearances(int count) { this.freeAppearances = count; }

	public CallState getLineState() { return lineState; }

	// ---------------------------------------------------------------- calls on the line (CallAgentFacade)

	private final java.util.LinkedHashMap<CallHandle, CallState> calls = new java.util.LinkedHashMap<>();
	private final java.util.HashSet<CallHandle> heldCalls = new java.util.HashSet<>();

	/**
	 * A call on this line changed state: INACTIVE removes it. The line state becomes the
	 * weightiest state of its calls; the line counts as held when its weightiest call is held.
	 */
	synchronized void connect(CallHandle handle, CallState state, boolean held, CallPriority priority) {
		if (handle == null) {
			return;
		}
		if (state == null || state == CallState.INACTIVE) {
			calls.remove(handle);
			heldCalls.remove(handle);
		} else {
			calls.put(handle, state);
			if (held) heldCalls.add(handle); else heldCalls.remove(handle);
		}
		CallState top = CallState.INACTIVE;
		boolean topHeld = false;
		for (java.util.Map.Entry<CallHandle, CallState> e : calls.entrySet()) {
			if (e.getValue().getWeight() > top.getWeight()) {
				top = e.getValue();
				topHeld = heldCalls.contains(e.getKey());
			}
		}
		setLineState(top, topHeld);
		setFreeAppearances(Math.max(0, agent.getLine().getAppearanceCount() - calls.size()));
	}

	/** A call may be selected on this line when it is already there or an appearance is free. */
	synchronized boolean isAllowed(CallHandle handle) {
		return calls.containsKey(handle) || isAvailable();
	}

	// ---------------------------------------------------------------- read by CallFeature2 / LineSlot

	/** The line is registered and has an appearance free for a new call. */
	public boolean isAvailable() { return registered && freeAppearances > 0; }

	/** Locked while help for the line is shown (CallFeature2.activate). */
	public boolean isLocked() { return locked; }

	public void setLocked(boolean locked) { this.locked = locked; }

	public boolean isRinging() { return lineState == CallState.RINGIN; }

	public boolean isDialing() {
		return lineState == CallState.OFFHOOK || lineState == CallState.DIALING;
	}

	public boolean isConnected() { return lineState.isConnected() && !held; }

	public boolean isOnHold() {
		return held || lineState == CallState.LOCAL_HOLD || lineState == CallState.HOLD_REVERTED;
	}

	public boolean isSelected() { return selected; }

	public void setSelected(boolean selected) { this.selected = selected; }

	/** A line feature changed: unlock after help and tell the listeners registered for features. */
	public void featureChanged(Feature feature) {
		locked = false;
		cip.system.Listener[] us = registry.getListeners(ApplicationWindowListener.class);
		for (int i = 0; i < us.length; ++i) {
			((ApplicationWindowListener) us[i]).featureChanged(feature);
		}
	}
}
