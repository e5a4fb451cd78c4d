/*
 * Reacts to reservation status changes on behalf of a SipCcAdapter's line manager. statusChanged
 * checks the status in a fixed order and acts on the first match. When stopped, it disables and
 * resumes system control, then tells the line manager it is ready for a soft reset. When dynamic,
 * it records reset cause 519, and when static it only logs. In the remaining case it passes the
 * change to SipLineManager.handleStatusChange.
 */
package cip.sipcc;

import cip.logger.LogLevel;
import cip.props.IntegerProperty;
import cip.props.Property;
import cip.system.ReservationStatus;
import cip.system.StatusListener;
import cip.system.SystemManager;

class ResetStatusListener
    implements StatusListener
{

    ResetStatusListener(SipCcAdapter sipccadapter)
    {
        ownerAdapter = sipccadapter;
    }

    public void statusChanged(ReservationStatus reservationstatus)
    {
        if(reservationstatus.isStopped())
        {
            if(SipCcLogger.isLoggable(LogLevel.INFO_LEVEL))
                SipCcLogger.logSink.logInfo(getClass().getName(), " ", "resetListener():soft reset is pending case");
            // The SystemControl interface class is cached in SipCcAdapter's static field and
            // shared with that class.
            cip.system.SystemControl isystemcontrol = (cip.system.SystemControl)SystemManager.getService(SipCcAdapter.systemControlClass == null ? (SipCcAdapter.systemControlClass = SipCcAdapter.loadClass("cip.system.SystemControl")) : SipCcAdapter.systemControlClass).getInterface(SipCcAdapter.systemControlClass == null ? (SipCcAdapter.systemControlClass = SipCcAdapter.loadClass("cip.system.SystemControl")) : SipCcAdapter.systemControlClass);
            isystemcontrol.disable();
            isystemcontrol.resume();
            // disable and resume run before the line manager is told, so the soft reset starts
            // after system control has been cycled.
            SipCcAdapter.getLineManager(ownerAdapter).onReadyForSoftReset();
        } else
        if(reservationstatus.isDynamic())
        {
            if(SipCcLogger.isLoggable(LogLevel.INFO_LEVEL))
                SipCcLogger.logSink.logInfo(getClass().getName(), " ", "resetListener():registration stopped case");
            // The value is committed after it is set, so the reset cause is stored as well as
            // changed in memory.
            IntegerProperty integerproperty = (IntegerProperty)Property.getProperty("device.status.lastresetcause2");
            integerproperty.setValue(519);
            integerproperty.commit();
        } else
        if(reservationstatus.isStatic())
        {
            if(SipCcLogger.isLoggable(LogLevel.INFO_LEVEL))
                SipCcLogger.logSink.logInfo(getClass().getName(), " ", "resetLisener():registraton is paused case");
        } else
        if(!reservationstatus.isStatic())
            SipLineManager.handleStatusChange(SipCcAdapter.getLineManager(ownerAdapter));
    }

    private final SipCcAdapter ownerAdapter;
}
