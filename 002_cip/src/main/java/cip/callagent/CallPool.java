/*
 * Manages the call objects of one line. A Hashtable maps each call's trigger to a CallEntry,
 * activeCalls is the ordered list that the finder, visitor and XML methods walk, and idleCalls
 * holds calls taken out of use and kept for reuse. obtainCall hands out an idle call, or a new one
 * while the shared total is under MAX_CALLS, or else the preferred idle call from any registered
 * pool; addCall then binds it to the owning line and indexes it. removeCall and flushCalls move
 * calls to idle or end them, bump changeCount and clear the cached longest call and id array,
 * which findLongestCall and getCallIds rebuild lazily.
 */
package cip.callagent;

import cip.app.Feature;
import app.io.SafeFileWriter;
import cip.logger.LogLevel;
import cip.mmgr.IMediaManager;
import cip.mmgr.MediaManagerException;
import cip.props.IntegerProperty;
import cip.system.ServiceInterface;
import cip.system.SystemException;
import cip.system.SystemManager;
import cip.text.ItemIterator;
import cip.text.ItemSource;
import cip.text.ObjectList;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

final class CallPool
{
    /**
     * Cap on totalCallCount; once it is reached, obtainCall stops creating calls and takes an idle
     * one from some pool instead.
     */
    private static final int MAX_CALLS = 200;
    /**
     * Maps the value of getCallTrigger to the call's CallEntry; lookups, countActiveCalls,
     * findEarliestCall and findLongestCall read this map, whose enumeration order is not defined.
     */
    private final Hashtable calls = new Hashtable();
    /**
     * Within this class entries are only read or removed here; getActiveCalls hands the list
     * itself to other code.
     */
    private final ItemSource activeCalls = new ObjectList();
    /**
     * Idle calls still count toward totalCallCount, and obtainCall in this or any other pool may
     * take them.
     */
    private final ItemSource idleCalls = new ObjectList();
    private final Line owner;
    /**
     * Result of findLongestCall, kept until resetCache clears it.
     */
    private CallAgent2 cachedLongestCall;
    /**
     * Result of getCallIds together with the includeHeld value it was built for; null means it
     * must be rebuilt.
     */
    private Integer[] cachedCallIds;
    private boolean cachedCallIdsWithHeld;
    /**
     * Incremented by removeCall, flushCalls and incrementChangeCount; read through getChangeCount.
     */
    private int changeCount;
    /**
     * Set through setPendingFlag and consumed by a non-forced releaseCall, where a set flag also
     * clears the caches.
     */
    private boolean pendingFlag;
    /**
     * Every pool not yet released; obtainCall searches the idle calls of all of them when the cap
     * is reached.
     */
    private static final ItemSource poolRegistry = new ObjectList();
    /**
     * Shared by every pool. Counts call objects created and not yet given back. release lowers it
     * and flushCalls lowers it by the calls this pool drops.
     */
    private static int totalCallCount = 0;
    /**
     * Shared property device.callagent.callcount, changed by incrementCallCount,
     * decrementCallCount and release.
     */
    private IntegerProperty callCountProperty;
    /**
     * Class for cip.mmgr.IMediaManager, loaded on first use in canOpenIngressChannel and cached
     * here.
     */
    static Class mediaManagerClass;

    CallPool(Line owner)
    {
        this.cachedCallIds = null;
        this.pendingFlag = false;
        this.owner = owner;
        // Registering lets other pools take this pool's idle calls once the shared cap is reached.
        poolRegistry.add(this);
        callCountProperty = (IntegerProperty)SystemManager.getPropertyManager().getProperty("device.callagent.callcount");
    }

    void release()
    {
        // Gives back every call object held in the map or the idle list; for example, 2 indexed
        // and 3 idle calls lower the shared total by 5.
        totalCallCount = totalCallCount - (calls.size() + idleCalls.size());
        // The property is reset to 0 in one step rather than decremented for each call.
        callCountProperty.setValue(0);
        activeCalls.clear();
        calls.clear();
        idleCalls.clear();
        poolRegistry.remove(this);

    }

    CallAgent2 obtainCall(final StreamFormat streamFormat) {
        CallAgent2 callAgent2 = null;
        // Reusing an idle call first leaves the shared total unchanged.
        if (idleCalls.size() != 0) {
            callAgent2 = (CallAgent2)idleCalls.peek();
            idleCalls.removeFirst();
        }
        else if (CallPool.totalCallCount < MAX_CALLS) {
            // The shared total is raised before the object is built, so it never exceeds MAX_CALLS
            // through this path.
            ++CallPool.totalCallCount;
            callAgent2 = new CallAgent2();
        }
        else {
            // All call objects are in use: take the preferred idle call from any pool
            final ItemIterator rewindableIterator = CallPool.poolRegistry.rewindableIterator();
            // Best candidate so far and its pool; the first idle call seen is taken, and a later
            // one replaces it only when isPreferredOver says so.
            CallAgent2 callAgent3 = null;
            CallPool pool = null;
            while (rewindableIterator.hasNext()) {
                final CallPool pool2 = (CallPool)rewindableIterator.next();
                final ItemIterator rewindableIterator2 = pool2.idleCalls.rewindableIterator();
                while (rewindableIterator2.hasNext()) {
                    final CallAgent2 callAgent4 = (CallAgent2)rewindableIterator2.next();
                    if (callAgent3 == null) {
                        callAgent3 = callAgent4;
                        pool = pool2;
                    }
                    else if (callAgent4.isPreferredOver(callAgent3)) {
                        callAgent3 = callAgent4;
                        pool = pool2;
                    }
                }
            }
            // If no pool has an idle call, callAgent2 stays null and the method returns null. A
            // taken call moves between pools without changing totalCallCount.
            if (callAgent3 != null) {
                callAgent2 = callAgent3;
                pool.idleCalls.remove(callAgent2);
            }
        }
        return callAgent2;
    }

    void addCall(final CallAgent2 callAgent2) {
        // The call is bound to this pool's line and indexed by its trigger; a later addCall with
        // an equal trigger replaces the earlier entry.
        callAgent2.setLine(this.owner);
        calls.put(callAgent2.getCallTrigger(), new CallEntry(this, callAgent2, null));
    }

    void incrementCallCount() {
        callCountProperty.increment();
    }

    void decrementCallCount() {
        // Keeps the property from going below zero.
        if (callCountProperty.getValue() > 0) {
            callCountProperty.decrement();
        }
    }

    void markPropertyChanged() {
        callCountProperty.setPropertyChanged();
    }

    void removeCall(StreamFormat trigger) {
        // Unknown triggers are ignored; a found call leaves the map and activeCalls for idleCalls,
        // so it stays counted in the shared total.
        CallAgent2 call = this.lookupCall(trigger);
        if (call != null) {
            this.calls.remove(trigger);
            this.activeCalls.remove(call);
            ++this.changeCount;
            // The caches may refer to the call just removed, so they are cleared before it is
            // reused.
            this.resetCache();
            this.idleCalls.add(call);
        }
    }

    DefaultPushHandler getCallOrDefault(StreamFormat trigger) {
        CallAgent2 call = this.lookupCall(trigger);
        // An unknown trigger yields CallAgent2.defaultHandler instead of null.
        return call != null ? call : CallAgent2.defaultHandler;
    }

    CallAgent2 lookupCall(StreamFormat trigger) {
        // containsKey guards the lookup, so a missing trigger returns null without passing null to
        // CallEntry.getCall.
        return this.calls.containsKey(trigger) ? CallEntry.getCall((CallEntry)this.calls.get(trigger)) : null;
    }

    /**
     * Returns the indexed call whose status has the greatest getWeight; on equal weights the first
     * one enumerated wins, and an empty map gives null.
     */
    CallAgent2 findEarliestCall() {
        Enumeration sequence = this.calls.elements();
        CallAgent2 oldestCall = null;

        while(sequence.hasMoreElements()) {
            CallEntry entry = (CallEntry)sequence.nextElement();
            if (oldestCall == null || CallEntry.getCall(entry).getCallStatus().getWeight() > oldestCall.getCallStatus().getWeight()) {
                oldestCall = CallEntry.getCall(entry);
            }
        }

        return oldestCall;
    }

    CallAgent2 findFirstAvailableCall() {
        ItemIterator iterator = this.activeCalls.iterator();

        CallAgent2 available;
        // Returns the first active call that is neither null nor held, or null when there is none.
        do {
            if (!iterator.hasNext()) {
                return null;
            }

            available = (CallAgent2)iterator.next();
        } while(available == null || available.isHeld());

        return available;
    }

    /**
     * Counts indexed calls that are not held; entries in activeCalls are not consulted.
     */
    int countActiveCalls() {
        int count = 0;

        Enumeration sequence = this.calls.elements();
        while(sequence.hasMoreElements()) {
            CallEntry entry = (CallEntry)sequence.nextElement();
            if (entry != null && !CallEntry.getCall(entry).isHeld()) {
                ++count;
            }
        }

        return count;
    }

    public void visitCalls(CallVisitor visitor) {
        ItemIterator activeIter = this.activeCalls.iterator();

        CallAgent2 agent;
        // Active calls get visitCall followed by endCall; idle calls below get visitCall only.
        while(activeIter.hasNext()) {
            agent = (CallAgent2)activeIter.next();
            visitor.visitCall(agent.buildStatus(), agent.getLineProxy());
            visitor.endCall(agent.buildStatus());
        }

        ItemIterator idleIter = this.idleCalls.iterator();

        while(idleIter.hasNext()) {
            agent = (CallAgent2)idleIter.next();
            visitor.visitCall(agent.buildStatus(), agent.getLineProxy());
        }
    }

    /**
     * Each observer must be a CallObserver, because the loops cast it without a check.
     */
    void flushCalls(ServiceInterface[] observers) {
        // Snapshot taken before flushing, so the shared total can be lowered only by what this
        // pool drops. For example, 3 indexed plus 2 idle calls with one call kept gives 5 - 1 = 4.
        int heldBefore = this.calls.size() + this.idleCalls.size();
        ItemIterator activeIter = this.activeCalls.iterator();

        CallAgent2 agent;
        int observerIndex;
        while(activeIter.hasNext()) {
            agent = (CallAgent2)activeIter.next();
            // An established call is kept and switched by toggleOnhook only when an ingress
            // channel can be opened; canOpenIngressChannel is asked again for each such call.
            if (agent.getCallStatus().isEstablished() && this.canOpenIngressChannel()) {
                agent.toggleOnhook();
            } else {
                // Observers get callRemoved and then callUpdated for each dropped active call,
                // before it is ended and taken out of the map.
                for(observerIndex = 0; observerIndex < observers.length; ++observerIndex) {
                    ((CallObserver)observers[observerIndex]).callRemoved(agent.buildStatus());
                    ((CallObserver)observers[observerIndex]).callUpdated(agent.buildStatus());
                }

                agent.end();
                this.calls.remove(agent.getCallTrigger());
                // Removing through the iterator keeps the walk over activeCalls valid while
                // entries are deleted.
                activeIter.remove();
            }
        }

        // Cleared after the removals because the cached call or ids may name dropped calls.
        this.resetCache();
        ++this.changeCount;
        ItemIterator idleIter = this.idleCalls.iterator();

        // Every idle call is ended and dropped; observers get only callUpdated for these.
        while(idleIter.hasNext()) {
            agent = (CallAgent2)idleIter.next();

            for(observerIndex = 0; observerIndex < observers.length; ++observerIndex) {
                ((CallObserver)observers[observerIndex]).callUpdated(agent.buildStatus());
            }

            agent.end();
            idleIter.remove();
        }

        // Only this pool's dropped calls leave the shared total.
        CallPool.totalCallCount -= heldBefore - (this.calls.size() + this.idleCalls.size());
    }

    /**
     * Non-forced release: refreshes the call's entry and clears the caches only if the pending
     * flag was set.
     */
    void recycleCall(CallAgent2 agent) {
        this.releaseCall(agent, false);
    }

    void releaseCall(CallAgent2 agent, boolean force) {
        // With force the caches are cleared even when the call is not indexed; without it, an
        // unindexed call changes nothing.
        CallEntry entry = (CallEntry)this.calls.get(agent.getCallTrigger());
        if (force) {
            this.resetCache();
        } else if (entry != null) {
            entry.refresh();
            // consumePendingFlag clears the flag as it reads it, so one setPendingFlag affects
            // only the next release that finds its entry.
            if (this.consumePendingFlag()) {
                this.resetCache();
            }
        }

    }

    /**
     * Does not touch changeCount; callers bump it themselves where needed.
     */
    private void resetCache() {
        this.cachedLongestCall = null;
        this.cachedCallIds = null;
    }

    boolean canOpenIngressChannel() {
        // The interface Class is loaded once and cached, but the service is looked up and asked
        // for that interface on every call.
        IMediaManager mediaManager = (IMediaManager)SystemManager.getService(mediaManagerClass == null ? (mediaManagerClass = loadClass("cip.mmgr.IMediaManager")) : mediaManagerClass).getInterface(mediaManagerClass == null ? (mediaManagerClass = loadClass("cip.mmgr.IMediaManager")) : mediaManagerClass);

        try {
            // Lets the checked SystemException be caught below
            if (false) {
                throw (SystemException)null;
            }
            return mediaManager.c() != -1;
        } catch (MediaManagerException e) {
            if (CallAgentDebug.isEnabled(LogLevel.INFO_LEVEL)) {
                CallAgentDebug.logger.logInfo(this.getClass().getName(), "?", "Media Manager Exception!" + String.valueOf(e.toString()));
            }
        } catch (SystemException systemException) {
            if (CallAgentDebug.isEnabled(LogLevel.INFO_LEVEL)) {
                CallAgentDebug.logger.logInfo(this.getClass().getName(), "?", "Media Manager Exception: openIngressChannel" + String.valueOf(systemException.toString()));
            }
        }

        // Reached only after one of the caught exceptions, which are logged only when INFO logging
        // is on; both count as no channel.
        return false;
    }

    /**
     * Returns the indexed call with the highest getPriorityScore, with ties going to the first one
     * enumerated, and caches it until resetCache.
     */
    CallAgent2 findLongestCall() {
        if (this.cachedLongestCall == null) {
            CallAgent2 longestCall = null;
            Enumeration sequence = this.calls.elements();

            while(sequence.hasMoreElements()) {
                CallAgent2 currentCall = CallEntry.getCall((CallEntry)sequence.nextElement());
                if (longestCall == null) {
                    longestCall = currentCall;
                } else if (longestCall.getPriorityScore() < currentCall.getPriorityScore()) {
                    longestCall = currentCall;
                }
            }

            // An empty map caches nothing, so the next call scans again instead of keeping a null
            // result.
            if (longestCall != null) {
                this.cachedLongestCall = longestCall;
            }
        }

        return this.cachedLongestCall;
    }

    /**
     * Read-and-clear: returns the flag and resets it to false in one step.
     */
    private boolean consumePendingFlag() {
        boolean flag = this.pendingFlag;
        this.pendingFlag = false;
        return flag;
    }

    /**
     * The cache is rebuilt when a later call passes a different includeHeld than the one it was
     * built for.
     */
    Integer[] getCallIds(boolean includeHeld) {
        if (this.cachedCallIds == null || this.cachedCallIdsWithHeld != includeHeld) {
            this.cachedCallIdsWithHeld = includeHeld;
            ItemIterator rewindable = this.activeCalls.rewindableIterator();
            // Sized for every active call and trimmed below. With 3 active calls, 1 of them held,
            // and includeHeld false, 2 ids are filled and the array is copied down to length 2.
            this.cachedCallIds = new Integer[this.activeCalls.size()];

            int index = 0;
            while(rewindable.hasNext()) {
                CallAgent2 agent = (CallAgent2)rewindable.next();
                if (agent.isHeld() && !includeHeld) {
                    continue;
                }
                // The id comes from a status built freshly for each call.
                this.cachedCallIds[index++] = agent.buildStatus().id;
            }

            if (index != this.cachedCallIds.length) {
                Integer[] resized = new Integer[index];
                System.arraycopy(this.cachedCallIds, 0, resized, 0, resized.length);
                this.cachedCallIds = resized;
            }
        }

        // The cached array itself is returned, so a caller that writes into it changes what later
        // callers see until the cache is cleared.
        return this.cachedCallIds;
    }

    boolean hasPrimaryCall() {
        return this.findPrimaryCall() != null;
    }

    /**
     * Returns the first non-held active call in state RINGIN, or null.
     */
    CallAgent2 findPrimaryCall() {
        ItemIterator iterator = this.activeCalls.iterator();

        CallAgent2 call;
        do {
            if (!iterator.hasNext()) {
                return null;
            }

            call = (CallAgent2)iterator.next();
        } while(call.isHeld() || call.getCallStatus() != CallState.RINGIN);

        return call;
    }

    /**
     * Returns the first non-held active call in state HOLD_REVERTED, or null.
     */
    CallAgent2 findSecondaryCall() {
        ItemIterator iterator = this.activeCalls.iterator();

        CallAgent2 call;
        do {
            if (!iterator.hasNext()) {
                return null;
            }

            call = (CallAgent2)iterator.next();
        } while(call.isHeld() || call.getCallStatus() != CallState.HOLD_REVERTED);

        return call;
    }

    boolean hasActionableCall() {
        return this.findActionableCall() != null;
    }

    boolean hasSecondaryCall() {
        return this.findSecondaryCall() != null;
    }

    /**
     * Returns the first non-held active call in REMOTE_HOLD, LOCAL_HOLD or HOLD_REVERTED, or null;
     * countActionableCalls counts the same set.
     */
    CallAgent2 findActionableCall() {
        ItemIterator iterator = this.activeCalls.iterator();

        CallAgent2 call;
        CallState state;
        do {
            if (!iterator.hasNext()) {
                return null;
            }

            call = (CallAgent2)iterator.next();
            state = call.getCallStatus();
        } while(call.isHeld() || state != CallState.REMOTE_HOLD && state != CallState.LOCAL_HOLD && state != CallState.HOLD_REVERTED);

        return call;
    }

    int countActionableCalls() {
        int count = 0;
        ItemIterator iterator = this.activeCalls.iterator();

        while(iterator.hasNext()) {
            CallAgent2 call = (CallAgent2)iterator.next();
            CallState state = call.getCallStatus();
            if (!call.isHeld() && (state == CallState.REMOTE_HOLD || state == CallState.LOCAL_HOLD || state == CallState.HOLD_REVERTED)) {
                ++count;
            }
        }

        return count;
    }

    boolean hasHeldCall() {
        return this.findHeldCall() != null;
    }

    /**
     * Returns the first non-held active call in state REMOTE_IN_USE, or null.
     */
    CallAgent2 findHeldCall() {
        ItemIterator iterator = this.activeCalls.iterator();

        CallAgent2 call;
        do {
            if (!iterator.hasNext()) {
                return null;
            }

            call = (CallAgent2)iterator.next();
        } while(call.isHeld() || call.getCallStatus() != CallState.REMOTE_IN_USE);

        return call;
    }

    /**
     * True when every non-held active call is in REMOTE_IN_USE, including when there are none; the
     * first other state found gives false.
     */
    boolean areAllCallsSpecial() {
        ItemIterator iterator = this.activeCalls.iterator();

        CallAgent2 call;
        do {
            if (!iterator.hasNext()) {
                return true;
            }

            call = (CallAgent2)iterator.next();
        } while(call.isHeld() || call.getCallStatus() == CallState.REMOTE_IN_USE);

        return false;
    }

    /**
     * False when no non-held established call exists; otherwise tells whether the first such call
     * is outgoing.
     */
    boolean isFirstCallFlagged() {
        CallAgent2 flaggedCall = this.findFlaggedCall();
        return flaggedCall != null ? flaggedCall.getCallStatus().isOutgoing() : false;
    }

    boolean hasFlaggedCall() {
        return this.findFlaggedCall() != null;
    }

    /**
     * Returns the first non-held active call whose status is established, or null.
     */
    CallAgent2 findFlaggedCall() {
        ItemIterator iterator = this.activeCalls.iterator();

        CallAgent2 call;
        do {
            if (!iterator.hasNext()) {
                return null;
            }

            call = (CallAgent2)iterator.next();
        } while(call.isHeld() || !call.getCallStatus().isEstablished());

        return call;
    }

    boolean hasSpecialTypeCall() {
        return this.findSpecialTypeCall() != null;
    }

    /**
     * Returns the first non-held active call whose status is outgoing, or null.
     */
    CallAgent2 findSpecialTypeCall() {
        ItemIterator iterator = this.activeCalls.iterator();

        CallAgent2 call;
        do {
            if (!iterator.hasNext()) {
                return null;
            }

            call = (CallAgent2)iterator.next();
        } while(call.isHeld() || !call.getCallStatus().isOutgoing());

        return call;
    }

    boolean hasTypeECall() {
        return this.findTypeECall() != null;
    }

    /**
     * Returns the first non-held active call in state RINGOUT, or null.
     */
    CallAgent2 findTypeECall() {
        ItemIterator iterator = this.activeCalls.iterator();

        CallAgent2 call;
        do {
            if (!iterator.hasNext()) {
                return null;
            }

            call = (CallAgent2)iterator.next();
        } while(call.isHeld() || call.getCallStatus() != CallState.RINGOUT);

        return call;
    }

    boolean hasTypeDCall() {
        return this.findTypeDCall() != null;
    }

    /**
     * Returns the first non-held active call in state PROCEEDING, or null.
     */
    CallAgent2 findTypeDCall() {
        ItemIterator iterator = this.activeCalls.iterator();

        CallAgent2 call;
        do {
            if (!iterator.hasNext()) {
                return null;
            }

            call = (CallAgent2)iterator.next();
        } while(call.isHeld() || call.getCallStatus() != CallState.PROCEEDING);

        return call;
    }

    boolean hasDisplayableCall() {
        return this.findDisplayableCall() != null;
    }

    /**
     * Returns the first active call whose status isTalking; unlike the other finders, held calls
     * are not skipped.
     */
    CallAgent2 findDisplayableCall() {
        ItemIterator iterator = this.activeCalls.iterator();

        CallAgent2 call;
        do {
            if (!iterator.hasNext()) {
                return null;
            }

            call = (CallAgent2)iterator.next();
        } while(!call.getCallStatus().isTalking());

        return call;
    }

    /**
     * In one pass, puts the first non-held RINGIN call at index 0 and the first non-held
     * HOLD_REVERTED call at index 1, leaving either null when absent, and stops once both are
     * found.
     */
    CallAgent2[] findPrimaryAndSecondary() {
        CallAgent2[] result = new CallAgent2[2];
        boolean foundPrimary = false;
        boolean foundSecondary = false;
        ItemIterator iterator = this.activeCalls.iterator();

        while(iterator.hasNext()) {
            CallAgent2 call;
            if (!(call = (CallAgent2)iterator.next()).isHeld() && call.getCallStatus() == CallState.RINGIN) {
                if (!foundPrimary) {
                    result[0] = call;
                    foundPrimary = true;
                }
            } else if (!call.isHeld() && call.getCallStatus() == CallState.HOLD_REVERTED && !foundSecondary) {
                result[1] = call;
                foundSecondary = true;
            }

            if (foundPrimary && foundSecondary) {
                break;
            }
        }

        return result;
    }

    /**
     * Writes each non-held active call, then the visible feature list built from this pool.
     */
    void writeCallsXml(SafeFileWriter writer) {
        ItemIterator iterator = this.activeCalls.iterator();

        while(iterator.hasNext()) {
            CallAgent2 call = (CallAgent2)iterator.next();
            if (!call.isHeld()) {
                call.toXml(writer);
            }
        }

        (new VisibleFeatureListXml(this, null)).toXml(writer);
    }

    public void writeCallXml(Feature feature, SafeFileWriter writer, int blockIndex) {
        (new FeatureXml(feature, blockIndex)).toXml(writer);
    }

    /**
     * The returned Vector is a new snapshot in enumeration order, so later changes to the pool do
     * not alter it.
     */
    Vector getCallList() {
        Vector list = new Vector(this.calls.size());
        Enumeration sequence = this.calls.elements();

        while(sequence.hasMoreElements()) {
            CallEntry entry = (CallEntry)sequence.nextElement();
            list.addElement(CallEntry.getCall(entry));
        }

        return list;
    }

    /**
     * Turns a missing class into the unchecked NoClassDefFoundError, so callers need no try block.
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    /**
     * These static accessors give other classes in the package access to private pool state.
     */
    static int getChangeCount(CallPool pool) {
        return pool.changeCount;
    }

    static ItemSource getActiveCalls(CallPool pool) {
        return pool.activeCalls;
    }

    static int incrementChangeCount(CallPool pool) {
        return ++pool.changeCount;
    }

    /**
     * Returns the value just set so it can be used inside an expression.
     */
    static boolean setPendingFlag(CallPool pool, boolean pendingFlag) {
        pool.pendingFlag = pendingFlag;
        return pendingFlag;
    }
}
