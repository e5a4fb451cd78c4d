/*
 * Turns CcApi connection callbacks and SystemControl status changes into task events, timeouts,
 * reset causes and traces on one DeviceRecoveryThread, indexing its connectionManagers array by
 * each callback's connection number. The constructor registers the handler as a status listener
 * and shutdown removes it. The shuttingDown flag makes every callback except the keep-alive and
 * no-op text ones only log. softResetPending and resetCauseSet are set by a reset request on the
 * primary and steer statusChanged. A token request ack sets the thread's reset-pending flag; a
 * later register ack turns it into cause 517, while a nak clears it.
 */
package cip.sccp;

import cip.cfg.TimeDateProperty;
import cip.props.IntegerProperty;
import cip.props.PropertyException;
import cip.system.StatusListener;
import cip.system.ReservationStatus;
import cip.system.SystemControl;
import cip.system.DhcpOption;
import cip.system.SystemManager;
import cip.trace.DeviceTrace;
import cip.trace.TraceQueue;
import cip.l10n.MessageCatalog;
import cip.logger.LogLevel;

public class SccpEventHandler implements CallbackListener, StatusListener {

	/**
	 * Every callback's connection argument indexes this thread's connectionManagers array, and all
	 * task events go through it.
	 */
	private final DeviceRecoveryThread connManager;
	private SystemControl moduleControl;
	/**
	 * Set by a type-2 reset request on the primary; consumed by statusChanged once a stopped
	 * status arrives.
	 */
	private boolean softResetPending;
	/**
	 * Set by a type-1 reset request on the primary and cleared only by reset(), so until then
	 * every status that is neither static nor dynamic drops the connection.
	 */
	private boolean resetCauseSet;
	/**
	 * While true, callbacks other than notifyError and notifyText skip their work and only log.
	 */
	private boolean shuttingDown;

	public SccpEventHandler(final DeviceRecoveryThread dcm) {
		connManager = dcm;
		softResetPending = false;
		resetCauseSet = false;
		shuttingDown = false;
		// The handler registers itself as a status listener so statusChanged receives updates;
		// shutdown removes that registration.
		moduleControl = (SystemControl) SystemManager.getComponent(SystemControl.class).getInterface(SystemControl.class);
		moduleControl.addStatusListener(this);
	}

	/**
	 * Reset PortHandler by clearing the shutting down flag
	 */
	public void reset() {
		// Clears all three flags but does not re-add the status listener that shutdown removed.
		shuttingDown = false;
		softResetPending = false;
		resetCauseSet = false;
	}

	/** Shutdown any active threads */
	public void shutdown() {
		// The listener is removed before the flag is set, so statusChanged is not called after
		// shutdown.
		moduleControl.removeStatusListener(this);
		shuttingDown = true;
	}

	/** Perform a Soft Reset if a Soft Reset is pending */
	public void statusChanged(final ReservationStatus fetchRequest) {
		// Branches are tried in order: static or dynamic only pauses the thread; stopped with a
		// soft reset pending disposes tasks and drops the connection once; a set reset cause drops
		// the connection on every such status; anything else resumes.
		if (fetchRequest.isStatic() || fetchRequest.isDynamic()) {
			connManager.setPaused(true);
		} else if (softResetPending && fetchRequest.isStopped()) {
			// Cleared first so the soft reset runs only for the first stopped status.
			softResetPending = false;
			shuttingDown = true;
			connManager.disposeTasks();
			CcApi.getInstance().removeConnection(null);
		} else if (resetCauseSet) {
			shuttingDown = true;
			CcApi.getInstance().removeConnection(null);
		} else {
			// Before resuming, every non-null manager in state 19 is sent event 24.
			for (int j = 0; j < connManager.connectionManagers.length; j++) {
				if (connManager.connectionManagers[j] != null && connManager.connectionManagers[j].state == 19) {
					DeviceRecoveryThread.sendTaskEventOf(connManager, j, 24);
				}
			}

			// Clears the shuttingDown set by the soft-reset branch; while resetCauseSet is true
			// this branch is never reached.
			shuttingDown = false;
			connManager.setPaused(false);
			connManager.postStartEvent();
		}
	}

	// ////////////////////////////////////////////////////////
	// CallbackListener interface
	// ////////////////////////////////////////////////////////

	/** Called by CcApi when a socket connection is opened. */
	public void notifyState(final int connection) {
		// The log line calls getSccpConnection on the slot, so the connection must index a
		// non-null manager even while shutting down.
		RecoveryController.debug("--> Socket Open event. Connection: " + connection + " shuttingdown= " + shuttingDown + " conManagerTask: "
				+ connManager.connectionManagers[connection] + " connection.getSccpConnection(): "
				+ connManager.connectionManagers[connection].getSccpConnection());

		if (!shuttingDown) {
			// Managers in mode 2 get the thread's task monitor on open; notifyStatus clears it on
			// close for the same mode.
			if (connManager.connectionManagers[connection].mode == 2) {
				connManager.connectionManagers[connection].getSccpConnection().setTaskMonitor(DeviceRecoveryThread.getTaskMonitor(connManager));
			}
			final int primary = connManager.findPrimary();

			// The opened connection is handed to CcApi only when findPrimary reports none (-1).
			if (primary == -1) {

				CcApi.getInstance().addConnection(connManager.connectionManagers[connection].getSccpConnection());
			}

			// Event 7 goes to the opened connection whether or not it was added as primary.
			DeviceRecoveryThread.sendTaskEventOf(connManager, connection, 7);
		}

		RecoveryController.debug("<-- Socket Open event. Connection: " + connection + " shuttingdown= " + shuttingDown);
	}

	/**
	 * Called by CcApi when a socket connection is closed.
	 * 
	 * @param connection
	 *            The connection number that was closed.
	 */
	public void notifyStatus(final int connection, final int reason) {
		RecoveryController.debug("--> Socket Closed event. Connection: " + connection + " shuttingdown= " + shuttingDown + " conManagerTask: "
				+ connManager.connectionManagers[connection] + " connection.getSccpConnection(): "
				+ connManager.connectionManagers[connection].getSccpConnection());

		if (!shuttingDown) {
			// Mirrors the task monitor attach done in notifyState for mode 2 managers.
			if (connManager.connectionManagers[connection].mode == 2) {
				connManager.connectionManagers[connection].getSccpConnection().clearTaskMonitor(DeviceRecoveryThread.getTaskMonitor(connManager));
			}

			// Losing the primary pauses the thread, drops the CcApi connection and requests reset
			// type 3 before recording the cause and sending event 8.
			if (connManager.connectionManagers[connection].isPrimary()) {
				connManager.setPaused(true);
				CcApi.getInstance().removeConnection(null);
				CcApi.getInstance().resetRequest(3);

				// Reason 1 records cause 464 with trace (10, 2); any other reason records 465 with
				// trace (14, 2).
				if (reason == 1) {

					connManager.setLastResetCause(464);
					TraceQueue.submit(new DeviceTrace(10, 2));

				} else {
					connManager.setLastResetCause(465);
					TraceQueue.submit(new DeviceTrace(14, 2));
				}
				DeviceRecoveryThread.sendTaskEventOf(connManager, connection, 8);
			} else if (connManager.connectionManagers[connection].state != 1 && connManager.connectionManagers[connection].state != 3
					&& connManager.connectionManagers[connection].state != 10
					&& connManager.connectionManagers[connection].state != 19) {
				// Reached for a non-primary whose state is none of 1, 3, 10 or 19; a close in
				// those states sends nothing.
				DeviceRecoveryThread.sendTaskEventOf(connManager, connection, 8);
			}
		}

		RecoveryController.debug("<-- Socket Closed event. Connection: " + String.valueOf(connection));
	}

	/**
	 * Invoked when a CCS RegisterAck message is received. Sets the Time and
	 * Date, heartbeat timeout and response timeouts.
	 * 
	 * @param int keepAlive KeepAliveTimeout specified in the RegisterAck
	 *        message.
	 * @param int responseDelay ResponseTimeout specified in the RegisterAck
	 *        message.
	 * @param String
	 *            timeDate Time and Date string from the call manager
	 */
	public void notifyEvent(final int connection, final int keepAlive, final int responseDelay, final String timeDate) {
		RecoveryController.debug("--> Reg Ack event. Connection: " + connection + "shutting down: " + shuttingDown);

		if (!shuttingDown) {
			connManager.setAlert((String) null, 0, 0);

			DeviceRecoveryThread.pollTasksOf(connManager);

			// The other removeConnection calls pass null, but this one removes the acknowledged
			// connection's own SCCP connection.
			CcApi.getInstance().removeConnection(connManager.connectionManagers[connection].getSccpConnection());
			// Consumes the reset-pending flag set by notifyClosed: records cause 517, submits
			// trace (18, 2) and clears it.
			if (DeviceRecoveryThread.isResetPending(connManager)) {
				connManager.setLastResetCause(517);
				TraceQueue.submit(new DeviceTrace(18, 2));
				DeviceRecoveryThread.setResetPending(connManager, false);
			}
			// Set ResponseDelay Timeout
			if (responseDelay != 0) {
				connManager.connectionManagers[connection].responseTimeout = responseDelay * 1000;
			} else {
				connManager.connectionManagers[connection].responseTimeout = 10000000; // default
			}

			// Set keep alive timeout
			if (keepAlive != 0) {
				connManager.connectionManagers[connection].idleTimeout = keepAlive * 1000;
			} else {
				connManager.connectionManagers[connection].idleTimeout = 10000000; // default
			}

			// A set ready flag is consumed and configuration is not opened; otherwise
			// configuration opens unless the manager is in mode 2.
			if (DeviceRecoveryThread.isReady(connManager)) {
				DeviceRecoveryThread.setReady(connManager, false);
			} else {
				if (connManager.connectionManagers[connection].mode != 2) {
					DeviceRecoveryThread.openConfigurationOf(connManager);
				}
			}

			try {
				// A PropertyException when setting device.config.timedate is only logged at error
				// level, and event 15 is still sent.
				final TimeDateProperty mgrTime = (TimeDateProperty) SystemManager.getPropertyManager().getProperty("device.config.timedate");
				mgrTime.setValue(timeDate);
			}

			catch (final PropertyException e) {
				if (SccpLog.isEnabled(LogLevel.ERROR_LEVEL)) {
					SccpLog.logger.log(e);
				}
			}

			// Event 15 is sent last, after the timeouts and the time have been set.
			DeviceRecoveryThread.sendTaskEventOf(connManager, connection, 15);
		}

		RecoveryController.debug("<-- Reg Ack event. Connection: " + connection);
	}

	/** Invoked when a CCS RegisterReject message is received. */
	public void notifyMessage(final int connection, final String reason) {
		RecoveryController.debug("--> Register Reject event. Connection: " + connection + " shuttingdown= " + shuttingDown + " conManagerTask: "
				+ connManager.connectionManagers[connection] + " connection.getSccpConnection(): "
				+ connManager.connectionManagers[connection].getSccpConnection() + " reason=" + reason);
		if (!shuttingDown) {
			// Only states 6 and 15 act on a reject; in any other state it is only logged.
			if (connManager.connectionManagers[connection].state == 6
					|| connManager.connectionManagers[connection].state == 15) {
				// The alert shows catalog message 446, then " : " and the server's reason, with
				// 60000 and 0 as the other arguments.
				connManager.setAlert(MessageCatalog.getMessage(446) + " : " + reason, 60000, 0);
				CcApi.getInstance().removeConnection(null);
				connManager.setLastResetCause(523);
				TraceQueue.submit(new DeviceTrace(24, 2));

				// The secondary, if findSecondary finds one, is sent event 8 before this
				// connection gets event 20.
				final int secondary = connManager.findSecondary();
				if (secondary != -1) {
					DeviceRecoveryThread.sendTaskEventOf(connManager, secondary, 8);
				}
				DeviceRecoveryThread.sendTaskEventOf(connManager, connection, 20);
				try {
					// If destroy throws a PropertyException, addEvent(COLDBOOT) is skipped and the
					// exception is only logged.
					moduleControl.destroy();
					moduleControl.addEvent(DhcpOption.COLDBOOT);
				}

				catch (final PropertyException e) {
					if (SccpLog.isEnabled(LogLevel.ERROR_LEVEL)) {
						SccpLog.logger.log(e);
					}
				}
			} // if
		} // if(!shuttingdown)
		RecoveryController.debug("<-- Register Reject event. Connection: " + connection);
	}

	/** Invoked when a CCS UnregisterAck message is received. */
	public void notifyRate(final int connection, final int status) {
		RecoveryController.debug("--> UnRegister Ack event. Connection: " + connection + " shuttingdown= " + shuttingDown + " conManagerTask: "
				+ connManager.connectionManagers[connection] + " connection.getSccpConnection(): "
				+ connManager.connectionManagers[connection].getSccpConnection() + " status=" + status);

		if (!shuttingDown) {
			// A nonzero status sends event 14 here, and also to the secondary only when it is
			// registered, then posts a start event; status 0 sends event 19.
			if (status != 0) // error unregistered
			{
				DeviceRecoveryThread.sendTaskEventOf(connManager, connection, 14);
				final int secondary = connManager.findSecondary();

				if (secondary != -1 && connManager.connectionManagers[secondary].isRegistered()) {
					DeviceRecoveryThread.sendTaskEventOf(connManager, secondary, 14);
				}
				connManager.postStartEvent();
			} // (status != 0)
			else {
				// unregister OK
				DeviceRecoveryThread.sendTaskEventOf(connManager, connection, 19);
			}
		} // if(!shuttingdown)
		RecoveryController.debug("<-- UnRegister Ack event. Connection: " + connection);
	} // notifyRate

	public void notifyText(final int connection, final String text) {
		// Do nothing
	} // notifyText

	/**
	 * Invoked when the CcApi receives a reset request.
	 * 
	 * @param connection
	 *            The connection number the request was received on.
	 */
	public void notifyCount(final int connection, final int resetType) {
		RecoveryController.debug("--> Reset Request event. Connection: " + connection + " shuttingdown= " + shuttingDown + " conManagerTask: "
				+ connManager.connectionManagers[connection] + " connection.getSccpConnection(): "
				+ connManager.connectionManagers[connection].getSccpConnection() + " resetType=" + resetType);

		if (!shuttingDown) {
			final int primary = connManager.findPrimary();
			// Reset requests on any connection other than the primary are only logged; with no
			// primary, findPrimary gives -1 and nothing matches.
			if (primary == connection) // If message received on primary
			{
				// Type 1 sets resetCauseSet and stores 521 in device.status.resetcause, creating
				// the property if absent; a failure there is only printed to standard output.
				if (resetType == 1) {
					resetCauseSet = true;
					connManager.setLastResetCause(521);
					try {
						if (!SystemManager.getPropertyManager().propertyExists("device.status.resetcause")) {
							final IntegerProperty iprop = new IntegerProperty(521);
							SystemManager.getPropertyManager().addProperty(iprop, "device.status.resetcause", true);
						} else {
							final IntegerProperty prop = (IntegerProperty) SystemManager.getPropertyManager().getProperty("device.status.resetcause");
							prop.setValue(521);
							prop.commit();
						}
					} catch (final PropertyException e1) {
						System.out.println("Error in setting the property : " + e1.toString());
					}
				} else if (resetType == 2) {
					// Type 2 defers the reset to statusChanged; any other type sets neither flag
					// but still falls through to the steps below.
					softResetPending = true;
					connManager.setLastResetCause(522);
				}
				// Flags and cause are set before CcApi.resetRequest is called, so they are already
				// in place if a status change follows.
				DeviceRecoveryThread.setState(connManager, 1);
				DeviceRecoveryThread.setTasksEnabledOf(connManager, true);

				RecoveryController.debug("DevRecoveryTask.resetRequest(): calling CcApi.resetRequest w/ resetType=" + resetType);
				CcApi.getInstance().resetRequest(resetType);
			}
		}
		RecoveryController.debug("<-- Reset Request event.");
	}

	/**
	 * Invoked when the call controller receives a TokenRequestAck message from
	 * the server.
	 */
	public void notifyClosed(final int connection) {
		// Unlike the other callbacks, this one checks the slot for null both in the log line and
		// before acting.
		RecoveryController.debug("--> Token Request Ack event. Connection: " + connection + " shuttingdown= " + shuttingDown + " conManagerTask: "
				+ connManager.connectionManagers[connection] + " connection.getSccpConnection(): "
				+ (connManager.connectionManagers[connection] != null ? connManager.connectionManagers[connection].getSccpConnection() : null));

		if (!shuttingDown) {
			if (connManager.connectionManagers[connection] != null) {
				RecoveryController.debug("CmgrSm[(" + connection + ")] tokenReqestAck received!");
				DeviceRecoveryThread.sendTaskEventOf(connManager, connection, 10);
				// The reset-pending flag set here is consumed by the next register ack, which
				// records cause 517, or cleared by a token request nak.
				DeviceRecoveryThread.setResetPending(connManager, true);
			}
		}
		RecoveryController.debug("<-- Token Request Ack event. Connection: " + connection);
	}

	/** Invoked when the call controller receives a TokenRequestNak message */
	public void notifyRange(final int connection, final int timeout) {
		RecoveryController.debug("--> Token Request Nak event. Connection: " + connection + " shuttingdown= " + shuttingDown + " conManagerTask: "
				+ connManager.connectionManagers[connection] + " connection.getSccpConnection(): "
				+ connManager.connectionManagers[connection].getSccpConnection());

		if (!shuttingDown) {
			int timeoutValue = timeout;
			if (SccpLog.isEnabled(LogLevel.DEBUG_LEVEL)) {
				SccpLog.logger.debug(this.getClass().getName(), "?", ("CmgrSm[(" + connection + ")] tokenRequestNak received! " + timeout));
			}

			// Enforce a minimum timeout of 5000
			if (timeoutValue < 5000) {
				connManager.connectionManagers[connection].setTimeout(5000);

			} else {
				connManager.connectionManagers[connection].setTimeout(timeoutValue);
			}
			// Clearing the flag keeps a later register ack from recording cause 517.
			DeviceRecoveryThread.setResetPending(connManager, false);
		}
	}

	/** Invoked on a keep-alive event. */
	public void notifyError(final int connection) {
		RecoveryController.debug("--> KA event. Connection: " + connection);
		// Not gated by shuttingDown, so event 17 is sent even during shutdown.
		DeviceRecoveryThread.sendTaskEventOf(connManager, connection, 17);
		RecoveryController.debug("<-- KA event. Connection: " + connection);
	}
}
