/*
 * Keeps pending timers in one list sorted by getTime in ascending order. The list is shared with a
 * TimerThread and edited under that thread object's monitor. addTimer and removeTimer wake the
 * thread only when the head of the list changed while the thread reported waiting. getCurrentTime
 * estimates the present time as the thread's last recorded time plus the time spent in its current
 * wait. onPreload must run first to create the list and start the thread; onUnload stops the
 * thread and clears the list.
 */
package cip.system;

import cip.logger.LogLevel;
import cip.props.LongProperty;
import cip.props.PropertyException;
import cip.text.ItemSource;
import cip.text.ListCursor;
import cip.text.ObjectList;

public final class TimerManager extends ModuleBase {
	/**
	 * Slack allowed beyond the thread's wait time before an elapsed reading is discarded.
	 */
	private static final int graceMillis = 3000; 
	private ItemSource primaryQueue;
	private ListCursor secondaryQueue;
	private LongProperty timeShiftProperty;
	private TimerThread timerThread;

	public TimerManager() {
		// Starts at 0 and is registered with the system properties only in onLoad.
		timeShiftProperty = new LongProperty(0L);
	}

	protected boolean onPreload() {
		if (super.onPreload() == true) {
			primaryQueue = new ObjectList();
			// The cursor walks the same list and is reused for every insertion into the middle, so
			// it is used only under the timerThread lock.
			secondaryQueue = primaryQueue.cursor();
			timerThread = new TimerThread(this, this);

			SystemManager.setTimerManager(this);
			timerThread.start();

			return true;
		}

		return false;
	}

	protected boolean onLoad() {
		try {
			SystemManager.getProperties().addProperty(timeShiftProperty,
					"device.settings.config.timeshift");
		} catch (PropertyException propertyexception) {
			// A registration failure is only logged at ERROR; onLoad still returns true.
			if (SysLog.isEnabled(LogLevel.ERROR) == true) {
				SysLog.logger.error(getClass().getName(), "?", propertyexception.toString());
			}
		}

		return true;
	}

	protected void onUnload() {
		timerThread.shutDown();
		primaryQueue.clear();
		SystemManager.setTimerManager((TimerManager) null);

		super.onUnload();
	}

	void addTimer(Timer _timer) {
		// The queue is changed under the lock the timer thread takes to read it. isWaiting is
		// checked again inside the lock because the thread may have woken in between.
		if (TimerThread.isWaiting(timerThread) == true) {
			synchronized (timerThread) {
				if (insertTimer(_timer) == true) {
					if (TimerThread.isWaiting(timerThread) == true) {
						TimerThread.wakeUp(timerThread);
					}
				}
			}
		} else {
			synchronized (timerThread) {
				insertTimer(_timer);
			}
		}
	}

	// returns true when the timer was put at the head or the tail after a full scan
	private boolean insertTimer(Timer _timer) {
		boolean bool = true;

		// Example with times 100, 200, 300: 50 goes first (returns true), 300 or 350 go last
		// (false), and 250 is placed by the scan. The scan starts at the second entry and stops at
		// the first entry later than the new timer, here 300 (false).
		Timer timer = (Timer) primaryQueue.getFirst();

		if (timer != null) {
			long timerDelay = _timer.getTime();

			if (timerDelay < timer.getTime()) {
				primaryQueue.addFirst(_timer);
			} else if (timerDelay >= ((Timer) primaryQueue.getLast()).getTime()) {
				bool = false;
				primaryQueue.addLast(_timer);
			} else {
				secondaryQueue.reset();
				secondaryQueue.next();
				while (secondaryQueue.hasNext() == true) {
					if (timerDelay < ((Timer) secondaryQueue.next()).getTime()) {
						bool = false;
						secondaryQueue.insert(_timer);
						break;
					}
				}

				if (bool == true) {
					primaryQueue.addLast(_timer);
				}
			}
		} else {
			primaryQueue.addFirst(_timer);
		}

		return bool;
	}

	void removeTimer(Timer _timer) {
		if (TimerThread.isWaiting(timerThread) == true) {
			synchronized (timerThread) {
				if (removeHead(_timer) == true) {
					if (TimerThread.isWaiting(timerThread) == true) {
						TimerThread.wakeUp(timerThread);
					}
				}
			}
		} else {
			synchronized (timerThread) {
				removeHead(_timer);
			}
		}
	}

	/**
	 * Returns true only when the head was removed, because only that changes the earliest
	 * deadline. A timer anywhere else is removed through the list's remove.
	 */
	private boolean removeHead(Timer _timer) {
		boolean bool = false;

		if (_timer.equals((Timer) primaryQueue.getFirst()) == true) {
			primaryQueue.removeFirst();
			bool = true;
		} else {
			primaryQueue.remove(_timer);
		}

		return bool;
	}

	long getCurrentTime() {
		if (TimerThread.isWaiting(timerThread) == true) {
			synchronized (timerThread) {
				// Checked again under the lock: if the thread stopped waiting in the meantime,
				// lastTime alone is returned.
				if (TimerThread.isWaiting(timerThread) == true) {
					return TimerThread.lastTime(timerThread) + computeElapsed();
				} 

				return TimerThread.lastTime(timerThread);
			}
		}

		return TimerThread.lastTime(timerThread);
	}

	private long computeElapsed() {
		long elapsed;
		elapsed = System.currentTimeMillis() - TimerThread.waitStart(timerThread);
		// Example: with a 1000 ms wait, an elapsed 1500 ms is kept. Either 4500 ms, which exceeds
		// 1000 + 3000, or a negative value from a clock set back is replaced by 0, so the caller
		// gets lastTime unchanged.
		if ((elapsed < 0) || (elapsed > TimerThread.waitTime(timerThread) + graceMillis)) {
				elapsed = 0;
		}
		return elapsed;
	}

	/**
	 * Static package-level accessors that give other classes in the package the manager's thread,
	 * queue and elapsed-time reading.
	 */
	static TimerThread threadOf(TimerManager manager) {
		return manager.timerThread;
	}

	static ItemSource queueOf(TimerManager manager) {
		return manager.primaryQueue;
	}

	static long elapsedOf(TimerManager manager) {
		return manager.computeElapsed();
	}

}
