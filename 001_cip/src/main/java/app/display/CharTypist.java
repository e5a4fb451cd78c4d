package app.display;

import cip.display.InputListener;
import cip.system.QueueManager;
import cip.text.KateKey;
import cip.util.TextItem;

/**
 * A CharInputListener as the typist of a multi-tap KateWidget: a cycling key's character is the
 * listener's pending one (setPendingChar), a direct character is committed (onCharCommit), ending
 * the cycle commits the pending one (commitPendingChar), and isEnabled() blocks typing.
 */
final class CharTypist implements InputListener, cip.comp.ManagerProvider {
	private final CharInputListener owner;

	CharTypist(CharInputListener owner) {
		this.owner = owner;
	}

	public KateKey getKateKey() {
		TextItem layout = owner.getDisplay();
		return (layout instanceof KateKey) ? (KateKey) layout : new KateKey(layout.getText());
	}

	public boolean isInputBlocked() {
		return owner.isEnabled();
	}

	public void insertChar(char c) {
		owner.setPendingChar(c);
	}

	public void insertCharDirect(char c) {
		owner.onCharCommit(c);
	}

	public void clearInput() {
		owner.commitPendingChar();
	}

	public QueueManager getSystemManager() {
		return owner.getSystemManager();
	}
}
