/*
 * An SCCP message with no fields: reading consumes nothing and executing does nothing.
 */
package cip.sccp;

final class EmptyMessage extends SccpMessage {

	static private final int ID = 279;

	void readFields(SccpInputStream sccpStream) {
	}

	void execute() {
	}
}
