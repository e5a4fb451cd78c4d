/*
 * Manages the call sessions of one line. A session is taken from this pool's idle list, created
 * new while fewer than 200 exist across all pools, or otherwise borrowed from any pool's idle
 * list. Added sessions are kept in entries under their getCallReason key, while activeList orders
 * them for the lookup methods, most of which scan it and skip sessions whose isConnected() is
 * true. The results of getCurrent and getCallIds are cached; release, flush and forced or dirty
 * recycling drop those caches, and release and flush also bump version. The one-line methods at
 * the end are aliases the line calls the pool by.
 */
package cip.callagent;

import cip.app.Feature;
import app.io.SafeFileWriter;
import cip.logger.LogLevel;
import cip.mmgr.IMediaManager;
import cip.mmgr.MediaManagerException;
import cip.props.IntegerProperty;
import cip.system.Listener;
import cip.system.SystemException;
import cip.system.SystemManager;
import cip.util.CircularList;
import cip.util.ElementCursor;
import cip.util.ObjectList;
import cip.util.Tagged;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

final class CallAgentPool {
    /**
     * The line each added session is bound to through setLine.
     */
    private final CallSessionBase owner;

    /**
     * Maps a session's getCallReason key to a CallListCursor that wraps it. find and release look
     * keys up by CallHandle, so those keys must match a session's handle for it to be found.
     */
    private final Hashtable entries = new Hashtable();

    /**
     * Sessions in use. Most queries scan this list in order, and add does not put sessions into
     * it.
     */
    private final ObjectList activeList = new CircularList();

    /**
     * Released sessions kept for reuse by acquire, including by other pools once the shared limit
     * is reached.
     */
    private final ObjectList idleList = new CircularList();

    /**
     * Incremented by release and dispatchToAll; other classes can read it through getVersion and
     * nextVersion.
     */
    private int version;

    /**
     * Set through setDirty and consumed once by releaseCallWithFlag, which then clears the caches.
     */
    private boolean dirty = false;

    /**
     * Every live pool: a pool is added in the constructor and removed by reset. acquire scans this
     * list to borrow idle sessions.
     */
    private static final ObjectList registry = new CircularList();

    /**
     * Sessions created across all pools. acquire only creates a new one while this count is below
     * MAX_CHANNELS.
     */
    private static int totalCount = 0;

    private static final int MAX_CHANNELS = 200;

    /**
     * Bound once in the constructor to device.callagent.callcount; reset sets it to 0.
     */
    private IntegerProperty callCountProperty;

    /**
     * The IMediaManager class, loaded on the first isMediaManagerReady call and reused after that.
     */
    static Class s_class1;

    /**
     * Result of getCurrent. It is null until computed, and again after clearCache.
     */
    private CallSession cachedCurrent;

    /**
     * Caches the result of getCallIds. It is rebuilt when a later call passes a different
     * includeConnected value than the one it was built for.
     */
    private Integer[] cachedIds = null;

    /**
     * The includeConnected flag that cachedIds was built for.
     */
    private boolean cachedIdsWithConnected;

    CallAgentPool(CallSessionBase coast) {
        owner = coast;
        // Registering here lets acquire in other pools take this pool's idle sessions.
        registry.addLast(this);

        // The cast throws ClassCastException if this property is of a different type.
        callCountProperty = (IntegerProperty) SystemManager.getPropertyManager().getProperty("device.callagent.callcount");
    }

    void reset() {
        // Only sessions in entries and idleList are subtracted from the shared total; for example,
        // 3 registered and 2 idle sessions lower totalCount by 5.
        totalCount -= (entries.size() + idleList.size());
        callCountProperty.setValue(0);
        activeList.clear();
        entries.clear();
        idleList.clear();

        // After this, acquire in other pools no longer scans this pool.
        registry.removeItem(this);
    }

    CallSession acquire(CallHandle handle) {
        CallSession call = null;

        // Reusing a session from this pool's own idle list leaves totalCount unchanged.
        if (idleList.size() != 0) {
            call = (CallSession) idleList.first();
            idleList.removeFirst();
        } else if (totalCount < MAX_CHANNELS) {
            // The shared count is raised before the session is created. For example, at 199 the
            // 200th session is created, and later calls fall to the borrowing branch.
            totalCount++;
            call = new CallSession();
        } else {
            // Every slot is taken: reuse an idle call of one of the pools
            ElementCursor poolCursor = registry.cursor();
            CallAgentPool owningPool = null;

            while (poolCursor.hasNext()) {
                CallAgentPool pool = (CallAgentPool) poolCursor.next();
                ElementCursor idleCursor = pool.idleList.cursor();

                while (idleCursor.hasNext()) {
                    CallSession candidate = (CallSession) idleCursor.next();

                    // The first idle session found seeds the choice; a later one replaces it when
                    // hasLowerPriority ranks it below the current pick, so the lowest-ranked idle
                    // session across all pools is chosen.
                    if (call == null) {
                        call = candidate;
                        owningPool = pool;
                    } else if (candidate.hasLowerPriority((Tagged) call)) {
                        call = candidate;
                        owningPool = pool;
                    }
                }
            }

            // If every idle list is empty, null is returned. A borrowed session is already
            // counted, so totalCount does not change.
            if (call != null) {
                owningPool.idleList.removeItem(call);
            }
        }

        return call;
    }

    void add(CallSession call) {
        // Binds the session to this pool's line and registers it under its key; it is not added to
        // activeList here.
        call.setLine(owner);
        entries.put(call.getCallReason(), new CallListCursor(this, call, null));
    }

    void releaseCall(CallSession call) {
        releaseCallWithFlag(call, false);
    }

    /**
     * With force set, the caches are cleared without touching the cursor. Otherwise the session's
     * cursor is reloaded, and the caches are cleared only if setDirty had set the flag, which is
     * then reset. A session that is not registered is ignored unless force is set.
     */
    void releaseCallWithFlag(CallSession call, boolean force) {
        CallListCursor item = (CallListCursor) entries.get(call.getCallReason());

        if (force) {
            clearCache();
        } else if (item != null) {
            item.reload();

            if (consumeDirtyFlag()) {
                clearCache();
            }
        }
    }

    void incrementCallCount() {
        callCountProperty.increment();
    }

    void decrementCallCount() {
        // The guard keeps the count from going below zero on a decrement with no matching
        // increment.
        if (callCountProperty.getValue() > 0) {
            callCountProperty.decrement();
        }
    }

    void firePropertyChanged() {
        callCountProperty.setPropertyChanged();
    }

    /**
     * Moves a registered session back to idleList. It leaves entries and activeList, version is
     * bumped, and the caches are dropped so getCurrent and getCallIds rebuild. Unknown handles are
     * ignored.
     */
    void release(CallHandle handle) {
        CallSession call = find(handle);

        if (call != null) {
            entries.remove(handle);
            activeList.removeItem(call);
            version++;
            clearCache();
            idleList.addLast(call);
        }
    }

    AbstractCallHandler getState(CallHandle handle) {
        CallSession call = find(handle);

        if (call != null) {
            return call;
        }

        // Unknown handles get the shared CallSession.nullHandler instead of null.
        return CallSession.nullHandler;
    }

    CallSession find(CallHandle handle) {
        if (entries.containsKey(handle)) {
            return CallListCursor.getTarget((CallListCursor) entries.get(handle));
        }

        return null;
    }

    CallSession findOldest() {
        Enumeration elements = entries.elements();
        CallSession call = null;

        while (elements.hasMoreElements()) {
            CallListCursor item = (CallListCursor) elements.nextElement();

            // Keeps the session whose state order is highest; on a tie the first one enumerated
            // stays, and Hashtable enumeration order is unspecified.
            if ((call == null) || (CallListCursor.getTarget(item).getCallState().getOrder() > call.getCallState().getOrder())) {
                call = CallListCursor.getTarget(item);
            }
        }

        return call;
    }

    CallSession findActive() {
        ElementCursor cursor = activeList.iterator();

        while (cursor.hasNext()) {
            CallSession call = (CallSession) cursor.next();

            // Returns the first session in activeList whose isConnected() is false; null entries
            // are skipped.
            if ((call != null) && !call.isConnected()) {
                return call;
            }
        }

        return null;
    }

    int countActive() {
        int i = 0;
        Enumeration elements = entries.elements();

        while (elements.hasMoreElements()) {
            CallListCursor item = (CallListCursor) elements.nextElement();

            // Counts over entries, not activeList, so the result can differ from the scans over
            // activeList.
            if ((item != null) && !CallListCursor.getTarget(item).isConnected()) {
                i++;
            }
        }

        return i;
    }

    public void visit(CallAgentProxy2 visitor) {
        ElementCursor cursor = activeList.iterator();

        while (cursor.hasNext()) {
            CallSession call = (CallSession) cursor.next();
            // Each active session is reported as updated and then as ended; idle sessions get only
            // the update.
            visitor.onCallUpdate(call.buildEvent(), call.getStateHandle());
            visitor.onCallEnded(call.buildEvent());
        }

        cursor = idleList.iterator();

        while (cursor.hasNext()) {
            CallSession call = (CallSession) cursor.next();
            visitor.onCallUpdate(call.buildEvent(), call.getStateHandle());
        }
    }

    void dispatchToAll(Listener[] listeners) {
        // Size before the flush, compared with the sizes afterwards to adjust totalCount. For
        // example, 4 registered and 2 idle sessions give 6; if one media call survives, the sizes
        // end at 1 and 0, and totalCount drops by 5.
        int held = entries.size() + idleList.size();
        ElementCursor cursor = activeList.iterator();

        while (cursor.hasNext()) {
            CallSession call = (CallSession) cursor.next();

            // A media call survives when the media manager has an active stream, and only its hook
            // is toggled. Every other active session is passed to onCallHeld and onCallAnswered of
            // each listener, ended, and removed from entries and activeList.
            if (call.getCallState().isMedia() && isMediaManagerReady()) {
                call.toggleHook();
            } else {
                for (int i = 0; i < listeners.length; i++) {
                    // Each listener must be a CallEventListener2, otherwise the cast throws.
                    CallEventListener2 listener = (CallEventListener2) listeners[i];
                    listener.onCallHeld(call.buildEvent());
                    listener.onCallAnswered(call.buildEvent());
                }

                call.endCall();

                entries.remove(call.getCallReason());
                cursor.remove();
            }
        }

        // The caches and version are updated once, after the active pass and before the idle
        // sessions are ended.
        clearCache();
        version++;
        cursor = idleList.iterator();

        while (cursor.hasNext()) {
            CallSession call = (CallSession) cursor.next();

            for (int i = 0; i < listeners.length; i++) {
                CallEventListener2 listener = (CallEventListener2) listeners[i];
                listener.onCallAnswered(call.buildEvent());
            }

            call.endCall();
            // Every idle session is ended and removed, so idleList is empty afterwards.
            cursor.remove();
        }

        // Subtracts only the sessions this pool dropped from the count shared by all pools.
        totalCount -= held - (entries.size() + idleList.size());
    }

    private void clearCache() {
        cachedCurrent = null;
        cachedIds = null;
    }

    // Call with the highest priority (state weight included), cached until the cache is cleared
    CallSession getCurrent() {
        if (cachedCurrent == null) {
            CallSession current = null;
            Enumeration elements = entries.elements();

            while (elements.hasMoreElements()) {
                CallSession call = CallListCursor.getTarget((CallListCursor) elements.nextElement());

                // On equal priorities the first session found is kept.
                if (current == null) {
                    current = call;
                } else if (current.getPriority() < call.getPriority()) {
                    current = call;
                }
            }

            // With no sessions nothing is cached, so the next call scans again and returns null.
            if (current != null) {
                cachedCurrent = current;
            }
        }

        return cachedCurrent;
    }

    Integer[] getCallIds(boolean includeConnected) {
        // The cache is rebuilt after clearCache, or when the flag differs from the last build, so
        // alternating flags rebuild it every time.
        if ((cachedIds == null) || (cachedIdsWithConnected != includeConnected)) {
            cachedIdsWithConnected = includeConnected;
            ElementCursor cursor = activeList.cursor();
            // Sized for every active session, then trimmed to the number kept. For example, 3
            // active sessions with 1 connected and includeConnected false give 2 ids.
            cachedIds = new Integer[activeList.size()];
            int i = 0;

            while (cursor.hasNext()) {
                CallSession call = (CallSession) cursor.next();

                if (!call.isConnected() || includeConnected) {
                    cachedIds[i++] = call.buildEvent().key;
                }
            }

            if (i != cachedIds.length) {
                Integer[] trimmed = new Integer[i];
                System.arraycopy(cachedIds, 0, trimmed, 0, trimmed.length);
                cachedIds = trimmed;
            }
        }

        // The cached array itself is returned, so every caller shares the same array until the
        // next rebuild.
        return cachedIds;
    }

    boolean hasConnected() {
        return findConnected() != null;
    }

    CallSession findConnected() {
        ElementCursor cursor = activeList.iterator();

        while (cursor.hasNext()) {
            CallSession call = (CallSession) cursor.next();

            // Sessions whose isConnected() is true are skipped; the first remaining CONNECTED
            // session is returned.
            if (!call.isConnected() && (call.getCallState() == CallState.CONNECTED)) {
                return call;
            }
        }

        return null;
    }

    boolean hasWaiting() {
        return findWaiting() != null;
    }

    CallSession findWaiting() {
        ElementCursor cursor = activeList.iterator();

        while (cursor.hasNext()) {
            CallSession call = (CallSession) cursor.next();

            if (!call.isConnected() && (call.getCallState() == CallState.WAITING)) {
                return call;
            }
        }

        return null;
    }

    boolean hasInProgress() {
        return findInProgress() != null;
    }

    CallSession findInProgress() {
        ElementCursor cursor = activeList.iterator();

        while (cursor.hasNext()) {
            CallSession call = (CallSession) cursor.next();

            // DIALING, ALERTING and WAITING all count as in progress, and countInProgress uses the
            // same test.
            if (!call.isConnected() && ((call.getCallState() == CallState.DIALING) || (call.getCallState() == CallState.ALERTING) || (call.getCallState() == CallState.WAITING))) {
                return call;
            }
        }

        return null;
    }

    int countInProgress() {
        int i = 0;
        ElementCursor cursor = activeList.iterator();

        while (cursor.hasNext()) {
            CallSession call = (CallSession) cursor.next();

            if (!call.isConnected() && ((call.getCallState() == CallState.DIALING) || (call.getCallState() == CallState.ALERTING) || (call.getCallState() == CallState.WAITING))) {
                i++;
            }
        }

        return i;
    }

    boolean hasRinging() {
        return findRinging() != null;
    }

    CallSession findRinging() {
        ElementCursor cursor = activeList.iterator();

        while (cursor.hasNext()) {
            CallSession call = (CallSession) cursor.next();

            if (!call.isConnected() && (call.getCallState() == CallState.RINGING)) {
                return call;
            }
        }

        return null;
    }

    boolean allIdle() {
        ElementCursor cursor = activeList.iterator();

        while (cursor.hasNext()) {
            CallSession call = (CallSession) cursor.next();

            // True on an empty list; any non-skipped session in a state other than RINGING makes
            // it false.
            if (!call.isConnected() && (call.getCallState() != CallState.RINGING)) {
                return false;
            }
        }

        return true;
    }

    boolean isTopCallEncrypted() {
        CallSession call = findMediaCall();
        // False when no media call exists; otherwise the state of the first media call decides.
        return call != null ? call.getCallState().isSecure() : false;
    }

    boolean hasMediaCall() {
        return findMediaCall() != null;
    }

    CallSession findMediaCall() {
        ElementCursor cursor = activeList.iterator();

        while (cursor.hasNext()) {
            CallSession call = (CallSession) cursor.next();

            if (!call.isConnected() && call.getCallState().isMedia()) {
                return call;
            }
        }

        return null;
    }

    boolean hasSecureCall() {
        return findSecureCall() != null;
    }

    CallSession findSecureCall() {
        ElementCursor cursor = activeList.iterator();

        while (cursor.hasNext()) {
            CallSession call = (CallSession) cursor.next();

            if (!call.isConnected() && call.getCallState().isSecure()) {
                return call;
            }
        }

        return null;
    }

    boolean hasEstablished() {
        return findEstablished() != null;
    }

    CallSession findEstablished() {
        ElementCursor cursor = activeList.iterator();

        while (cursor.hasNext()) {
            CallSession call = (CallSession) cursor.next();

            if (!call.isConnected() && (call.getCallState() == CallState.ESTABLISHED)) {
                return call;
            }
        }

        return null;
    }

    boolean hasTerminating() {
        return findTerminating() != null;
    }

    CallSession findTerminating() {
        ElementCursor cursor = activeList.iterator();

        while (cursor.hasNext()) {
            CallSession call = (CallSession) cursor.next();

            if (!call.isConnected() && (call.getCallState() == CallState.TERMINATING)) {
                return call;
            }
        }

        return null;
    }

    boolean hasDisplayable() {
        return findDisplayable() != null;
    }

    CallSession findDisplayable() {
        ElementCursor cursor = activeList.iterator();

        while (cursor.hasNext()) {
            CallSession call = (CallSession) cursor.next();

            // Unlike the other scans, this one does not skip sessions whose isConnected() is true.
            if (call.getCallState().isDisplayable()) {
                return call;
            }
        }

        return null;
    }

    CallSession[] findFirstPair() {
        // Slot 0 gets the first non-skipped CONNECTED session and slot 1 the first WAITING one.
        // Either slot stays null if no such session exists, and the scan stops as soon as both are
        // found.
        CallSession[] pair = new CallSession[2];
        boolean foundConnected = false;
        boolean foundWaiting = false;
        ElementCursor cursor = activeList.iterator();

        while (cursor.hasNext()) {
            CallSession call = (CallSession) cursor.next();

            if ((!call.isConnected() && (call.getCallState() == CallState.CONNECTED))) {
                if (foundConnected == false) {
                    pair[0] = call;
                    foundConnected = true;
                }
            } else if (!call.isConnected() && ((call.getCallState() == CallState.WAITING)) && (foundWaiting == false)) {
                pair[1] = call;
                foundWaiting = true;
            }

            if ((foundConnected != false) && (foundWaiting != false)) {
                return pair;
            }
        }

        return pair;
    }

    void writeTo(SafeFileWriter writer) {
        ElementCursor cursor = activeList.iterator();

        while (cursor.hasNext()) {
            CallSession call = (CallSession) cursor.next();

            if (!call.isConnected()) {
                // Only sessions whose isConnected() is false are written, followed by one
                // VisibleFeatureListElement for the whole pool.
                call.toXml(writer);
            }
        }

        VisibleFeatureListElement element = new VisibleFeatureListElement(this, null);
        element.toXml(writer);
    }

    public void writeCallXml(Feature feature, SafeFileWriter writer, int i) {
        FeatureElement item = new FeatureElement(feature, i);
        item.toXml(writer);
    }

    Vector getCallVector() {
        // Built from entries, so the order follows the Hashtable, not activeList.
        Vector vector = new Vector(entries.size());
        Enumeration elements = entries.elements();

        while (elements.hasMoreElements()) {
            vector.addElement(CallListCursor.getTarget((CallListCursor) elements.nextElement()));
        }

        return vector;
    }

    static Class loadClass(String className) {
        Class c = null;

        try {
            c = Class.forName(className);
        } catch (ClassNotFoundException e) {
            // A missing class is rethrown as NoClassDefFoundError, an Error, so callers do not
            // have to catch a checked exception.
            throw new NoClassDefFoundError(e.getMessage());
        }

        return c;
    }

    static int getVersion(CallAgentPool pool) {
        return pool.version;
    }

    static ObjectList getActiveList(CallAgentPool pool) {
        return pool.activeList;
    }

    static int nextVersion(CallAgentPool pool) {
        // Pre-increment, so the new version is returned.
        return ++pool.version;
    }

    static boolean setDirty(CallAgentPool pool, boolean value) {
        pool.dirty = value;
        // Returns the value it stored, so the call can be used inside an expression.
        return value;
    }

    private boolean consumeDirtyFlag() {
        boolean wasDirty = dirty;
        dirty = false;
        return wasDirty;
    }

    boolean isMediaManagerReady() {
        if (s_class1 == null) {
            s_class1 = loadClass("cip.mmgr.IMediaManager");
        }

        IMediaManager manager = (IMediaManager) SystemManager.getService(s_class1).getInterface(s_class1);

        try {
            if (false) {
                throw (SystemException) null;
            }

            // Ready means the manager reports an active stream id other than -1. Either exception
            // is logged at debug level and leads to false.
            return (manager.getActiveStreamId() != -1);
        } catch (MediaManagerException e) {
            if (CallAgentDebug.isEnabled(LogLevel.DEBUG_LEVEL)) {
                CallAgentDebug.logger.log(CallAgentPool.class.getName(), "?",
                    "Media Manager Exception!" + e.toString());
            }
        } catch (SystemException e) {
            if (CallAgentDebug.isEnabled(LogLevel.DEBUG_LEVEL)) {
                CallAgentDebug.logger.log(CallAgentPool.class.getName(), "?",
                    "Media Manager Exception: openIngressChannel" + e.toString());
            }
        }

        return false;
    }

    // The names the line (cip.callagent.Line) calls the pool by.
    void release() { reset(); }
    CallSession obtainCall(CallHandle handle) { return acquire(handle); }
    void addCall(CallSession call) { add(call); }
    void markPropertyChanged() { firePropertyChanged(); }
    void removeCall(CallHandle handle) { release(handle); }
    AbstractCallHandler getCallOrDefault(CallHandle handle) { return getState(handle); }
    CallSession lookupCall(CallHandle handle) { return find(handle); }
    CallSession findEarliestCall() { return findOldest(); }
    CallSession findFirstAvailableCall() { return findActive(); }
    int countActiveCalls() { return countActive(); }
    void visitCalls(CallAgentProxy2 visitor) { visit(visitor); }
    void flushCalls(Listener[] listeners) { dispatchToAll(listeners); }
    void recycleCall(CallSession call) { releaseCall(call); }
    void releaseCall(CallSession call, boolean force) { releaseCallWithFlag(call, force); }
    boolean canOpenIngressChannel() { return isMediaManagerReady(); }
    /**
     * Returns getCurrent's highest-priority session.
     */
    CallSession findLongestCall() { return getCurrent(); }
    boolean hasPrimaryCall() { return hasConnected(); }
    CallSession findPrimaryCall() { return findConnected(); }
    boolean hasSecondaryCall() { return hasWaiting(); }
    boolean hasActionableCall() { return hasInProgress(); }
    CallSession findActionableCall() { return findInProgress(); }
    int countActionableCalls() { return countInProgress(); }
    /**
     * Tests for a RINGING session through hasRinging.
     */
    boolean hasHeldCall() { return hasRinging(); }
    boolean areAllCallsSpecial() { return allIdle(); }
    boolean isFirstCallFlagged() { return isTopCallEncrypted(); }
    boolean hasFlaggedCall() { return hasMediaCall(); }
    CallSession findFlaggedCall() { return findMediaCall(); }
    boolean hasSpecialTypeCall() { return hasSecureCall(); }
    CallSession findSpecialTypeCall() { return findSecureCall(); }
    boolean hasTypeECall() { return hasEstablished(); }
    CallSession findTypeECall() { return findEstablished(); }
    boolean hasTypeDCall() { return hasTerminating(); }
    CallSession findTypeDCall() { return findTerminating(); }
    boolean hasDisplayableCall() { return hasDisplayable(); }
    CallSession[] findPrimaryAndSecondary() { return findFirstPair(); }
    void writeCallsXml(SafeFileWriter writer) { writeTo(writer); }
    Vector getCallList() { return getCallVector(); }
}
