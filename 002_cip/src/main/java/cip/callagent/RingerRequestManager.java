/*
 * Keeps a queue of ring requests and starts them through the media manager's ringer resource.
 * requestRing and cancelRing add, update or remove queued requests while holding the lock on the
 * queue, then call processQueue. processQueue acquires the ringer resource on demand and starts
 * either the head request or a blocked request behind an active head. Every walk of the queue
 * shares the single requestIterator and runs under that lock. start must run before any request,
 * because it creates the proxy handed to each MediaRingerRequest and loads the ring-file and
 * per-line ring properties that enqueueRing reads; stop cancels everything and undoes start.
 */
package cip.callagent;

import cip.logger.LogLevel;
import cip.mmgr.IMediaRingerRequestListener;
import cip.mmgr.IMediaRingerRequestListener$Dispatcher;
import cip.mmgr.IMediaRingerRequestListener$Proxy;
import cip.mmgr.MediaRingerRequest;
import cip.props.IPropertyListener;
import cip.props.PropertyException;
import cip.props.PropertyManagerServices;
import cip.setg.LineRingProperty;
import cip.setg.RingFile;
import cip.setg.RingListProperty;
import cip.system.ApplicationListener;
import cip.system.ListenerManager;
import cip.system.PromptElement;
import cip.system.QueueManager;
import cip.system.ResourceModule;
import cip.system.ServiceInterface;
import cip.system.SystemManager;
import cip.text.ItemSource;
import cip.text.ObjectList;
import cip.util.RewindableIterator;

final class RingerRequestManager implements CapfInfo, ModuleService
{
    /**
     * Id that cancelRing treats as a request to drop every queued request.
     */
    static final int ALL_REQUESTS = 0;
    private IPropertyListener settingsListener;
    private PropertyManagerServices propertyManager;
    private RingListProperty ringInfoProperty;
    private LineRingProperty lineRingProperty;
    private IMediaRingerRequestListener ringerRequestListener;
    /**
     * RingRequest queue; processQueue looks at its head first.
     */
    private ItemSource requests;
    /**
     * The only iterator over requests; each walk rewinds it, so walks must not overlap.
     */
    private RewindableIterator requestIterator;
    /**
     * Ringer resource from the mediamanager.ringer.resource module; null until processQueue
     * acquires it and again after stop releases it.
     */
    private PromptElement ringerResource;
    private ApplicationListener resourceListener;
    IMediaRingerRequestListener$Dispatcher dispatcher;
    IMediaRingerRequestListener$Proxy proxy;
    /**
     * Set whenever an active request is stopped; read and set through getChangedFlag and
     * setChangedFlag.
     */
    private boolean changedFlag;
    private final ListenerManager listeners;
    private QueueManager registry;
    /**
     * Blocked request found behind an active head by processQueue, or null when the last scan
     * found none; while it is active, an inactive head is not started.
     */
    private RingRequest pendingRequest;
    private CallEventQueue agentState;
    /**
     * Class for cip.callagent.dr, loaded on first use and cached.
     */
    static Class listenerClass;

    RingerRequestManager()
    {
        this.ringerResource = null;
        this.changedFlag = false;
        this.listeners = new ListenerManager(listenerClass == null ? (listenerClass = loadClass("cip.callagent.dr")) : listenerClass);
        this.requests = new ObjectList();
        this.requestIterator = this.requests.rewindableIterator();
        this.propertyManager = SystemManager.getPropertyManager();
        this.settingsListener = new SettingsChangeListener(this);
        this.ringerRequestListener = new RingerRequestAdapter(this);
        this.resourceListener = new XmlAttributeDescriptor(this);
    }

    public void start(QueueManager messageRegistry) {
        this.registry = messageRegistry;
        this.dispatcher = new IMediaRingerRequestListener$Dispatcher(this.ringerRequestListener);
        // The proxy built here is given to each MediaRingerRequest created in enqueueRing.
        this.proxy = (IMediaRingerRequestListener$Proxy)messageRegistry.createProxy(this.dispatcher, IMediaRingerRequestListener.FAMILY);

        // If either settings listener cannot be registered, the failure is logged when error
        // logging is on and start continues.
        try {
            SystemManager.getPropertyManager().addListener(this.settingsListener, "device.settings.rings.lines");
            SystemManager.getPropertyManager().addListener(this.settingsListener, "device.settings.rings.info");
        } catch (PropertyException e) {
            if (CallAgentDebug.isEnabled(LogLevel.ERROR_LEVEL)) {
                CallAgentDebug.logger.logError(this.toString(), "?", e.getMessage());
            }
        }

        this.agentState = CallAgent.getInstance().getEventQueue();
        this.loadRingSettings();
    }

    public void stop() {
        // Cancels every request first, so active rings stop before the resource is released and
        // the proxy unregistered.
        this.cancelRing(0);
        if (this.ringerResource != null) {
            this.ringerResource.release();
            this.ringerResource = null;
        }

        this.registry.unregister(this.proxy);

        try {
            SystemManager.getPropertyManager().removeListener(this.settingsListener, "device.settings.rings.lines");
            SystemManager.getPropertyManager().removeListener(this.settingsListener, "device.settings.rings.info");
        } catch (PropertyException e) {
            if (CallAgentDebug.isEnabled(LogLevel.WARN_LEVEL)) {
                CallAgentDebug.logger.logWarn(this.toString(), "?", e.getMessage());
            }
        }

    }

    /**
     * Returns -1 when the line id has no ring file, else 0; the queue is processed either way.
     */
    public int requestRing(int id, int filterMask, int repeat)
    {
        int result = this.enqueueRing(id, filterMask, repeat, false);
        this.processQueue();
        return result;
    }

    public int cancelRing(int id)
    {
        RingRequest out = null;
        int result = 0;
        // Id 0 removes every queued request and reports 0; any other id reports removeRing's
        // result, which is -1 when no request has that id.
        if (id == 0) {
            synchronized(this.requests) {
                for(this.requestIterator.rewind(); this.requestIterator.hasNext(); this.removeRing(out.ringId)) {
                    out = (RingRequest)this.requestIterator.next();
                }
            }
        } else {
            result = this.removeRing(id);
        }

        // Run after removal so that the next request starts or the resource is marked inactive.
        this.processQueue();
        return result;
    }

    /**
     * Looks up the ring file for the request's line, copies its index and path into the media
     * request, applies it and reports a start for lineIndex + 1, so line index 0 is reported as 1.
     * Returns false and changes nothing when no ring file is configured.
     */
    private boolean refreshRequest(RingRequest request)
    {
        RingFile file = this.ringInfoProperty.getRing(this.lineRingProperty.getValue(request.request.lineIndex));
        if (file != null) {
            request.request.fileIndex = file.indexOf(file.getLabel());
            request.request.filePath = file.getPath();
            request.request.apply();
            this.notifyListeners(true, request.request.lineIndex + 1);
            return true;
        } else {
            return false;
        }
    }

    protected void processQueue() {
        if (this.ringerResource == null) {
            ResourceModule rm = SystemManager.getModule("mediamanager.ringer.resource");
            if (rm != null) {
                // If the module is absent the resource stays null and the queue is left untouched
                // until a later call finds it.
                this.ringerResource = rm.acquire(this.resourceListener, 11);
            }
        }

        if (this.ringerResource != null) {
            synchronized(this.requests) {
                RingRequest request = (RingRequest)this.requests.peek();
                if (request != null) {
                    // An inactive head starts only when no pending blocked request is active; if
                    // the resource is not available yet, setActive(true) requests it and the head
                    // waits.
                    if (!request.request.active) {
                        if (this.pendingRequest != null && this.pendingRequest.request.active) {
                            return;
                        }

                        if (this.ringerResource.isAvailable()) {
                            this.refreshRequest(request);
                        } else {
                            this.ringerResource.setActive(true);
                        }
                    } else if (this.requests.size() > 1 && !request.request.isBlocked() && this.ringerResource.isAvailable()) {
                        this.requestIterator.rewind();

                        // Skip the head request and look for a blocked one behind it
                        for(this.requestIterator.next(); this.requestIterator.hasNext(); this.pendingRequest = null) {
                            // The loop clears pendingRequest after each pass, so afterwards it
                            // holds the blocked request that broke out, or null.
                            this.pendingRequest = (RingRequest)this.requestIterator.next();
                            if (this.pendingRequest.request.isBlocked()) {
                                if (this.refreshRequest(this.pendingRequest)) {
                                    // Once the blocked request starts, the head's id is enqueued
                                    // again with ignoreActive, which restarts the matching request
                                    // and also appends a new request for that id.
                                    this.enqueueRing(request.ringId, request.request.ringIndex, request.request.repeat, true);
                                }
                                break;
                            }
                        }
                    }
                } else {
                    // An empty queue hands the resource back by marking it inactive.
                    this.ringerResource.setActive(false);
                }
            }
        }

    }

    /**
     * Returns -1 without touching the queue when the line id has no ring file.
     */
    private int enqueueRing(int id, int filterMask, int repeat, boolean ignoreActive) {
        RingRequest request = null;
        RingFile file = this.ringInfoProperty.getRing(this.lineRingProperty.getValue(id));
        if (file == null) {
            return -1;
        } else {
            synchronized(this.requests) {
                // The update clause nulls request after each miss, so after the loop it holds the
                // first request with this id, or null.
                for(this.requestIterator.rewind(); this.requestIterator.hasNext(); request = null) {
                    request = (RingRequest)this.requestIterator.next();
                    if (request.ringId == id) {
                        break;
                    }
                }

                if (request != null && request.ringId == id) {
                    // With the same mask and repeat and ignoreActive false, nothing changes and 0
                    // is returned. Otherwise the settings are updated, and an active request is
                    // stopped, given the current ring file and applied again.
                    if (request.request.ringIndex != filterMask || request.request.repeat != repeat || ignoreActive) {
                        if (request.request.active) {
                            this.changedFlag = true;
                            request.request.stop();
                            request.request.ringIndex = filterMask;
                            request.request.repeat = repeat;
                            request.request.fileIndex = file.indexOf(file.getLabel());
                            request.request.filePath = file.getPath();
                            request.request.apply();
                        } else {
                            request.request.ringIndex = filterMask;
                            request.request.repeat = repeat;
                        }

                        // Only the ignoreActive path goes on to append a new request with this id.
                        if (!ignoreActive) {
                            return 0;
                        }
                    } else {
                        return 0;
                    }
                }

                request = new RingRequest(this, null);
                request.ringId = id;
                request.request = new MediaRingerRequest(this.proxy, filterMask, repeat, file.indexOf(file.getLabel()), file.getPath(), id);
                this.requests.add(request);
                return 0;
            }
        }
    }

    /**
     * Stops the request if it is active, releases it and removes it from the queue; returns 0, or
     * -1 when no request has this id.
     */
    private int removeRing(int id) {
        RingRequest request = null;
        synchronized(this.requests) {
            for(this.requestIterator.rewind(); this.requestIterator.hasNext(); request = null) {
                request = (RingRequest)this.requestIterator.next();
                if (request.ringId == id) {
                    break;
                }
            }

            if (request != null && request.ringId == id) {
                if (request.request.active) {
                    this.changedFlag = true;
                    request.request.stop();
                }

                request.release();
                this.requests.remove(request);
                return 0;
            } else {
                return -1;
            }
        }
    }

    /**
     * On failure the ring properties keep their earlier values, which are null before the first
     * successful load.
     */
    private void loadRingSettings() {
        try {
            this.ringInfoProperty = (RingListProperty)this.propertyManager.getProperty("device.settings.rings.info");
            this.lineRingProperty = (LineRingProperty)this.propertyManager.getProperty("device.settings.rings.lines");
        } catch (PropertyException e) {
            if (CallAgentDebug.isEnabled(LogLevel.WARN_LEVEL)) {
                CallAgentDebug.logger.logWarn(this.toString(), "?", e.getMessage());
            }
        }

    }

    public void addRingerListener(dr notifiable)
    {
        this.listeners.add(notifiable, listenerClass == null ? (listenerClass = loadClass("cip.callagent.dr")) : listenerClass);
    }

    public void removeRingerListener(dr notifiable)
    {
        this.listeners.remove(notifiable, listenerClass == null ? (listenerClass = loadClass("cip.callagent.dr")) : listenerClass);
    }

    public void addListener(ServiceInterface notifiable, Class type)
    {
        // Only the dr type is accepted; listeners of any other type are ignored.
        if (type.equals(listenerClass == null ? (listenerClass = loadClass("cip.callagent.dr")) : listenerClass)) {
            this.addRingerListener((dr)notifiable);
        }

    }

    public void removeListener(ServiceInterface notifiable, Class type)
    {
        if (type.equals(listenerClass == null ? (listenerClass = loadClass("cip.callagent.dr")) : listenerClass)) {
            this.removeRingerListener((dr)notifiable);
        }

    }

    private void notifyListeners(boolean started, int terminal)
    {
        // A started event calls onRingStarted and a stopped event calls onRingStopped on each dr
        // entry; null entries are skipped.
        ServiceInterface[] notifiables = this.listeners.getAll(listenerClass == null ? (listenerClass = loadClass("cip.callagent.dr")) : listenerClass);

        for(int index = 0; index < notifiables.length; ++index) {
            dr listener = (dr)notifiables[index];
            if (listener != null) {
                if (started) {
                    listener.onRingStarted(terminal);
                } else {
                    listener.onRingStopped(terminal);
                }
            }
        }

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
     * These static accessors give other classes in the package access to private manager state.
     */
    static RingRequest getPendingRequest(RingerRequestManager manager) {
        return manager.pendingRequest;
    }

    static RingRequest setPendingRequest(RingerRequestManager manager, RingRequest pendingRequest) {
        manager.pendingRequest = pendingRequest;
        return pendingRequest;
    }

    static void reloadRingSettings(RingerRequestManager manager) {
        manager.loadRingSettings();
    }

    static boolean getChangedFlag(RingerRequestManager manager) {
        return manager.changedFlag;
    }

    static void fireRingEvent(RingerRequestManager manager, boolean started, int terminal) {
        manager.notifyListeners(started, terminal);
    }

    static int removeRequest(RingerRequestManager manager, int id) {
        return manager.removeRing(id);
    }

    static CallEventQueue getAgentState(RingerRequestManager manager) {
        return manager.agentState;
    }

    /**
     * Returns the value just set so it can be used inside an expression.
     */
    static boolean setChangedFlag(RingerRequestManager manager, boolean changedFlag) {
        manager.changedFlag = changedFlag;
        return changedFlag;
    }

    static PromptElement getRingerResource(RingerRequestManager manager) {
        return manager.ringerResource;
    }

    static ItemSource getRequests(RingerRequestManager manager) {
        return manager.requests;
    }
}
