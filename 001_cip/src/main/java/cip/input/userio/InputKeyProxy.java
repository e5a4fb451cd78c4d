/*
 * Forwards extended key input as pooled Messages of the inputKeyFactory family, always with ID 1;
 * the pool starts at 4 and may grow to 32.
 */
package cip.input.userio;

import cip.system.MessageSink2;
import cip.system.Proxy;
import cip.system.Message;
import cip.util.ObjectPool;

public final class InputKeyProxy extends Proxy implements ExtendedKeyListener {
	private static final short INPUT_KEY_CODE = 1;

	private final ObjectPool inputKeyPool;

	private static final int INITIAL_SIZE = 4;

	private static final int MAX_SIZE = 32;

	public InputKeyProxy(MessageSink2 sink) {
		super(sink);

		inputKeyPool = new ObjectPool("IInputKeyListener",
				Message.class, INITIAL_SIZE, MAX_SIZE);

	}

	public void onInputKey(int keyChar, int keyCode, KeyState ks) {
		// No pooled message available: the key is dropped
		Message msg = (Message) inputKeyPool.acquire();
		// Parameter 1 is keyChar and 2 is keyCode, both boxed as Integer, and 3 is the KeyState.
		if (msg != null) {
			msg.setFamily(ExtendedKeyListener.inputKeyFactory);
			msg.setID(INPUT_KEY_CODE);
			msg.setSource(this);
			msg.setParam(1, new Integer(keyChar));
			msg.setParam(2, new Integer(keyCode));
			msg.setParam(3, ks);
			getSink().sinkMessage(msg);
		}
	}

	public void dispose() {
		inputKeyPool.close();
	}
}
