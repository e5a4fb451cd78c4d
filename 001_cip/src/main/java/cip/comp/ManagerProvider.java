/*
 * Supplies a QueueManager to callers through a single getter.
 */
package cip.comp;

import cip.system.QueueManager;

public interface ManagerProvider
{
   public abstract QueueManager getSystemManager();
}
