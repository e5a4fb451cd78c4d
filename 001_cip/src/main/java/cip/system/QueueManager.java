/*
 * Routes events from one shared MessageSink to many targets, one per proxy. createProxy asks the
 * given family to build a Proxy bound to the shared sink and stores a proxy-to-target entry in the
 * Hashtable. When that sink delivers an event, sinkMessage finds the target whose proxy key equals
 * the event's source and hands the event over. Events with no matching entry are released here
 * instead. release drops one entry and disposes its proxy; dispose empties the map and then
 * disposes the sink. The long list of one-line methods at the end forwards to createProxy or
 * release.
 */
package cip.system;

import java.util.Hashtable;

/**
 * Routes events arriving on a shared MessageSink to the target registered
 * for each proxy.
 */
public class QueueManager implements MessageSink2
{
    /**
     * Only the starting size; the Hashtable grows past it as proxies are added.
     */
    private static final int INITIAL_CAPACITY = 19;
    
    /**
     * Maps each Proxy to the MessageSink2 that receives its events. Hashtable synchronizes each
     * call, so registering and looking up do not corrupt the map.
     */
    private final Hashtable proxies;
    private final MessageSink manager;
    private final String name;

    /**
     * Builds a private MessageSink with the given return-queue sizing and this object as its
     * handler, so every event it delivers reaches sinkMessage.
     */
    public QueueManager(ModuleBase module, String name, int returnQueueSize, int returnQueueWarnSize, boolean allowReturnQueueAlloc)
    {
        this.proxies = new Hashtable(INITIAL_CAPACITY);
        this.name = name+" MQManager";
        manager = new MessageSink(module, name, this, 
                                  returnQueueSize, returnQueueWarnSize, allowReturnQueueAlloc);
    }


    /**
     * Same routing, but the sink runs on a session thread obtained from SystemManager for the
     * given queue size.
     */
    public QueueManager(ModuleBase module, String name, int returnQueueSize)
    {
        this.proxies = new Hashtable(INITIAL_CAPACITY);
        this.name = name+" MQManager";
        manager = new MessageSink(this, SystemManager.getSessionThread(returnQueueSize));
    }

    public Proxy createProxy(MessageSink2 target, MessageFamily family)
    {
        // The family picks the concrete proxy type, for example ProxyFamily returns an
        // UnloadProxy. Each call makes a new proxy, so registering one target twice gives two
        // independent entries.
        Proxy p = family.createProxy(manager);
        proxies.put(p, target);
        return p;
    }

    public void release(Proxy proxy)
    {
        // A null proxy is ignored. The entry is removed before dispose, so later events carrying
        // this proxy as source are released rather than delivered.
        if (proxy != null)
        {
            proxies.remove(proxy);
            proxy.dispose();
        }
    }

    private MessageSink2 lookup(Event event)
    {
        return (MessageSink2)proxies.get(event.getSource());
    }


    /**
     * Takes an event from the MessageSink and forwards it to the 
     * correct &quot;target&quot;.
     */
    public void sinkMessage(Event event)
    {
        MessageSink2 target = lookup(event);
        // A matched event is passed on without being released here, so releasing it becomes the
        // target's job. An unmatched event is released at once so its reference count still drops.
        if (target != null)
        {
            target.sinkMessage(event);
        }
        else
        {
            event.release();
        }
    }
    

    public void dispose()
    {
        // The map is cleared first. Any event the sink still delivers while shutting down then
        // finds no target and is released.
        proxies.clear();
        manager.dispose();
    }

    // The same calls under the names that callers use.
    public Proxy register(MessageSink2 target, MessageFamily family) { return createProxy(target, family); }
    public Proxy create(MessageSink2 target, MessageFamily family) { return createProxy(target, family); }
    public Proxy createQueue(MessageSink2 target, MessageFamily family) { return createProxy(target, family); }
    public Proxy registerSink(MessageSink2 target, MessageFamily family) { return createProxy(target, family); }
    public Proxy registerHandler(MessageSink2 target, MessageFamily family) { return createProxy(target, family); }
    public Proxy getProxy(MessageSink2 target, MessageFamily family) { return createProxy(target, family); }
    public Proxy addSink(MessageSink2 target, MessageFamily family) { return createProxy(target, family); }
    public Proxy addRequest(MessageSink2 target, MessageFamily family) { return createProxy(target, family); }
    public Proxy addListener(MessageSink2 target, MessageFamily family) { return createProxy(target, family); }
    public Proxy subscribe(MessageSink2 target, MessageFamily family) { return createProxy(target, family); }
    public Proxy attach(MessageSink2 target, MessageFamily family) { return createProxy(target, family); }
    public Proxy createHandle(MessageSink2 target, MessageFamily family) { return createProxy(target, family); }
    public Proxy registerInterface(MessageSink2 target, MessageFamily family) { return createProxy(target, family); }
    public Proxy createTimerListenerProxy(MessageSink2 target, MessageFamily family) { return createProxy(target, family); }
    /**
     * The release forms cast their argument to Proxy. A non-Proxy argument throws
     * ClassCastException, while null passes the cast and is ignored by release.
     */
    public void unregister(Object proxy) { release((Proxy) proxy); }
    public void releaseProxy(Object proxy) { release((Proxy) proxy); }
    public void remove(Object proxy) { release((Proxy) proxy); }
    public void removeListener(Object proxy) { release((Proxy) proxy); }
    public void destroyProxy(Object proxy) { release((Proxy) proxy); }
    public void removeProxy(Object proxy) { release((Proxy) proxy); }
    public void removeSink(Object proxy) { release((Proxy) proxy); }
    public void unsubscribe(Object proxy) { release((Proxy) proxy); }
    public void unregisterHandler(Object proxy) { release((Proxy) proxy); }
    public void removeRequest(Object proxy) { release((Proxy) proxy); }
    public void releaseHandle(Object proxy) { release((Proxy) proxy); }
    public void removeTimerListenerProxy(Object proxy) { release((Proxy) proxy); }
}
