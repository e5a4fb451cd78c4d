/*
 * Reacts to reservation status changes on behalf of a CcApi. A stopped status disables and then
 * resumes the system control service, reports the module ready through CcApi.onModuleReady, and
 * finally triggers the configuration commands. A terminal status only reports the module ready,
 * and any other status is ignored. Each service class is loaded once and then reused from CcApi's
 * static fields.
 */
package cip.sccp;

import cip.system.StatusListener;
import cip.system.ReservationStatus;
import cip.system.SystemManager;

class CcApiStatusListener implements StatusListener {
    private final CcApi ccApi;

    CcApiStatusListener(final CcApi ccApi) {
        this.ccApi = ccApi;
    }

    public void statusChanged(final ReservationStatus fetchRequest) {
        if (fetchRequest.isStopped()) {
            final cip.system.SystemControl moduleControl = (cip.system.SystemControl)SystemManager.getService((CcApi.moduleControlClass == null) ? (CcApi.moduleControlClass = CcApi.loadClass("cip.system.SystemControl")) : CcApi.moduleControlClass).getInterface((CcApi.moduleControlClass == null) ? (CcApi.moduleControlClass = CcApi.loadClass("cip.system.SystemControl")) : CcApi.moduleControlClass);
            moduleControl.disable();
            moduleControl.resume();
            CcApi.onModuleReady(this.ccApi);
            ((cip.cfg.ConfigCommands)SystemManager.lookup((CcApi.configClass == null) ? (CcApi.configClass = CcApi.loadClass("cip.cfg.ConfigCommands")) : CcApi.configClass).getInterface((CcApi.configClass == null) ? (CcApi.configClass = CcApi.loadClass("cip.cfg.ConfigCommands")) : CcApi.configClass)).triggerSecond();
        }
        else if (fetchRequest.isTerminal()) {
            CcApi.onModuleReady(this.ccApi);
        }
    }
}
