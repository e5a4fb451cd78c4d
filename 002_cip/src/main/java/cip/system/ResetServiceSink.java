/*
 * Receives queued messages and replays them as direct ModuleControl calls on a fixed target,
 * reversing the encoding done by ResetServiceProxy.
 */
package cip.system;

public final class ResetServiceSink implements MessageSink {
	private final ModuleControl target;

	public ResetServiceSink(ModuleControl _owner) {
		target = _owner;
	}

	public void sinkMessage(Message message) {
		dispatchMessage(target, message);
	}

	public static void dispatchMessage(ModuleControl target, Message message) {
		// Messages of any other family are ignored. Within this family the message is cast to
		// ResetMessage, and an unmatched ID such as 9 falls to default and does nothing.
		if (message.getFamily().getID() == ModuleControl.defaultDescriptor
				.getID()) {
			ResetMessage resetMessage = (ResetMessage) message;

			switch (resetMessage.getID()) {
				default:
					break;
	
				case 1:
					target.suspend();
					break;
	
				case 2:
					target.resume();
					break;
	
				case 3:
					// The parameter casts rely on the sender having put an ErrorCode in for code 3
					// and a FetchHandler for codes 10 and 11.
					target.setFilter((ErrorCode) resetMessage.getParam1());
					break;
	
				case 4:
					target.connect();
					break;
	
				case 5:
					target.reset();
					break;
	
				case 6:
					target.flush();
					break;
	
				case 7:
					target.close();
					break;
	
				case 8:
					target.open();
					break;
	
				case 10:
					target.addPort((FetchHandler) resetMessage.getParam1());
					break;
	
				case 11:
					target.removePort((FetchHandler) resetMessage.getParam1());
					break;
	
				case 12:
					target.disconnect();
					break;
	
				case 13:
					target.stop();
					break;
	
				case 14:
					target.start();
					break;
			}
		}
	}
}
