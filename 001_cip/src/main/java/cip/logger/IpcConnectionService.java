/*
 * Runs NativeTraceManager.handleIPCConnections on a service thread whose shouldRun always returns
 * true. Any Exception from that call is printed and not rethrown.
 */
package cip.logger;

import cip.system.ModuleBase;
import cip.system.ServiceThread;

/**
 * Thread for service interactions with other processes.
 */
class IpcConnectionService extends ServiceThread
{
IpcConnectionService(ModuleBase tmpModule, String tmpAssignedName)
{
	super(tmpModule, tmpAssignedName);
}
protected void cleanup() {}
protected void doRun()
{
	try
	{
		NativeTraceManager.handleIPCConnections();
	}
	catch (Exception ex)
	{
		ex.printStackTrace();
	}
}
protected boolean shouldRun() { return true; }
}
