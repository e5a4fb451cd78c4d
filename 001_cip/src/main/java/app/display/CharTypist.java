package app.display;

import cip.display.InputListener;
import cip.l10n.KateProperty;
import cip.system.QueueManager;
import cip.text.KateKey;
import cip.util.TextItem;

/**
 * A CharInputListener as the typist of a multi-tap KateWidget: a cycling key's character is the
 * listener's pending one (setPendingChar), a direct character is committed (onCharCommit), ending
 * the cycle commits the pending one, if any (commitPendingChar), and isEnabled() blocks typing.
 */
final class CharTypist implements InputListener, cip.comp.ManagerProvider {
	private final CharInputListener owner;
	private boolean pending;

	CharTypist(CharInputListener owner) {
		this.owner = owner;
	}

	public KateKey getKateKey() {
		// a field that names no mode (Undefined) types with the Alpha list: the kate file takes four
		// lists (XmlSelectListsObject), Alpha, Upper, Lower and Equation
		TextItem layout = owner.getDisplay() == KateProperty.UNDEFINED ? KateProperty.ALPHA : owner.getDisplay();
		return (layout instanceof KateKey) ? (KateKey) layout : new KateKey(layout.getText());
	}

	public boolean isInputBlocked() {
		return owner.isEnabled();
	}

	public void insertChar(char c) {
		owner.setPendingChar(c);
		pending = true;
	}

	public void insertCharDirect(char c) {
		owner.onCharCommit(c);
	}

	public void clearInput() {
		if (pending)
			owner.commitPendingChar();
		pending = false;
	}

	public QueueManager getSystemManager() {
		return owner.getSystemManager();
	}
}
