package cip.callagent;

import cip.system.QueueManager;

/**
 * Keeps the queue manager of the call agent once its call control is in service
 * (CallAgentEventHandler.sendStatus), for the parts that post to the agent's queue.
 */
final class QueueRegistry
{
    private static final QueueRegistry INSTANCE = new QueueRegistry();

    private volatile QueueManager queueManager;

    static QueueRegistry getInstance()
    {
        return INSTANCE;
    }

    void register(QueueManager queueManager)
    {
        this.queueManager = queueManager;
    }

    QueueManager getQueueManager()
    {
        return queueManager;
    }
}
