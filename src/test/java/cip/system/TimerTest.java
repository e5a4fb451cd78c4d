package cip.system;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.lang.reflect.Field;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Timers set through the timer manager, delivered through a timer listener proxy. */
class TimerTest {

    private static TimerManager timers;
    private final BlockingQueue<String> events = new LinkedBlockingQueue<>();

    @BeforeAll
    static void startTimerManager() throws Exception {
        File dir = File.createTempFile("timer", "");
        dir.delete();
        dir.mkdirs();
        System.setProperty("cip.trace.file", new File(dir, "java.trace").getPath());
        System.setProperty("cip.fs.root", dir.getPath());
        timers = new TimerManager();
        assertTrue(timers.preload(0, "timermgr", "Timer Manager"));
        // the cases start from a thread waiting for its first timer
        while (!TimerThread.isSleeping(TimerManager.getTimerThread(timers))) Thread.sleep(10);
    }

    private TimerListenerProxy listener() {
        return (TimerListenerProxy) timers.getQueueManager().createProxy(new TimerListenerSink(new TimerListener() {
            public void timerFired(SystemTimer timer) { events.add("fired " + timer.description); }
            public void timerCanceled(SystemTimer timer) { events.add("canceled " + timer.description); }
        }), TimerListener.NO_OP_TYPE);
    }

    @Test
    void timerFiresOnceAfterItsDelay() throws Exception {
        long start = System.currentTimeMillis();
        SystemTimer timer = new SystemTimer(listener(), 300, 1, "once");
        assertEquals("fired once", events.poll(5, TimeUnit.SECONDS));
        assertTrue(System.currentTimeMillis() - start >= 290);
        assertNull(events.poll(700, TimeUnit.MILLISECONDS));
        assertTrue(!timer.isRunning());
    }

    @Test
    void timersFireInOrderOfDueTimeAndACanceledOneNeverFires() throws Exception {
        TimerListenerProxy proxy = listener();
        new SystemTimer(proxy, 400, 1, "late");
        SystemTimer dropped = new SystemTimer(proxy, 250, 1, "dropped");
        new SystemTimer(proxy, 100, 1, "early");
        dropped.cancel();
        assertEquals("canceled dropped", events.poll(5, TimeUnit.SECONDS));
        assertEquals("fired early", events.poll(5, TimeUnit.SECONDS));
        assertEquals("fired late", events.poll(5, TimeUnit.SECONDS));
        assertNull(events.poll(500, TimeUnit.MILLISECONDS));
    }

    /**
     * A timer due sooner than the thread's shortest wait (10 ms) fires a little past its time; with
     * the queue then empty the thread waits until the next timer is set, and fires that one too.
     */
    @Test
    void aTimerFiredPastItsTimeLeavesTheThreadWaitingForTheNext() throws Exception {
        TimerListenerProxy proxy = listener();
        new SystemTimer(proxy, 2, 1, "soon");
        assertEquals("fired soon", events.poll(5, TimeUnit.SECONDS));
        Thread.sleep(100);
        new SystemTimer(proxy, 100, 1, "next");
        assertEquals("fired next", events.poll(5, TimeUnit.SECONDS));
    }

    /**
     * A timer set while the timer thread is on its way to its wait (here held at its start, before
     * its first wait, which has no end on an empty queue) fires in time all the same.
     */
    @Test
    void aTimerSetBeforeTheThreadWaitsFires() throws Exception {
        TimerListenerProxy proxy = listener();
        TimerManager starting = new TimerManager();
        try {
            synchronized (threadList(starting)) {
                assertTrue(starting.preload(0, "timermgr", "Timer Manager"));
                new SystemTimer(proxy, 50, 1, "before the wait");
            }
            assertEquals("fired before the wait", events.poll(5, TimeUnit.SECONDS));
        } finally {
            TimerManager.getTimerThread(starting).shutDown();
            SystemManager.setTimerManager(timers);
        }
    }

    /** A timer thread shut down after its start but before it runs never runs, and ends. */
    @Test
    void aTimerThreadShutDownBeforeItRunsEnds() throws Exception {
        TimerManager starting = new TimerManager();
        TimerThread thread;
        synchronized (threadList(starting)) {
            assertTrue(starting.preload(0, "timermgr", "Timer Manager"));
            thread = TimerManager.getTimerThread(starting);
            thread.shutDown();
        }
        SystemManager.setTimerManager(timers);
        thread.join(5000);
        assertFalse(thread.isAlive());
        assertFalse(thread.isRunning());
    }

    /** A new thread's run() registers with its module first: holding this list holds it there. */
    private static Object threadList(ModuleBase module) throws Exception {
        Field threads = ModuleBase.class.getDeclaredField("threads");
        threads.setAccessible(true);
        return threads.get(module);
    }
}
