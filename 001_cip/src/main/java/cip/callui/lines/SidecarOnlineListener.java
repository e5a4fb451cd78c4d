/*
 * Listens to the two sidecar online flags for one SidecarView and redraws that view when the
 * module covering its line comes online. When module 1 goes online, its device line count is read
 * into the view's moduleOneBase; for module 2 the count goes into moduleTwoLine. Changes to
 * offline, and properties being added or removed, are ignored. If reading a count fails, the
 * stored value stays as it was, and the range check still runs with it.
 */
package cip.callui.lines;

import cip.callui.CallUiLog;
import cip.logger.LogLevel;
import cip.props.BooleanProperty;
import cip.props.IPropertyListener;
import cip.props.IntegerProperty;
import cip.props.Property;
import cip.props.PropertyException;
import cip.system.SystemManager;

class SidecarOnlineListener implements IPropertyListener {

    private final SidecarView view;

    SidecarOnlineListener(SidecarView view) {
        this.view = view;
    }

    public void propertyChanged(Property property) {
        String name = property.getName();

        if (name.equals("device.settings.sidecar.online.1")) {
            if (((BooleanProperty) property).getValue()) {

                try {
                    // moduleOneBase ends up holding the line count of module 1, which sets where
                    // module 2's range starts.
                    SidecarView.setModuleOneBase(view, ((IntegerProperty) SystemManager.getPropertyManager().getProperty("device.settings.sidecar.addonmodule1.deviceline")).getValue());
                } catch (PropertyException e) {
                    if (CallUiLog.isLevelEnabled(LogLevel.DEBUG_LEVEL)) CallUiLog.log.debug(this.getClass().getName(), "?", e.getMessage());
                }
                if (SidecarView.getLineIndex(view) + 1 > SidecarView.getModuleCount() && SidecarView.getLineIndex(view) + 1 < SidecarView.getModuleCount() + 1 + SidecarView.getModuleOneBase(view)) view.onUpdate2();
            }
        } else if (name.equals("device.settings.sidecar.online.2")) {
            if (((BooleanProperty) property).getValue()) {

                try {
                    SidecarView.setModuleTwoLine(view, ((IntegerProperty) SystemManager.getPropertyManager().getProperty("device.settings.sidecar.addonmodule2.deviceline")).getValue());
                } catch (PropertyException e) {
                    if (CallUiLog.isLevelEnabled(LogLevel.DEBUG_LEVEL)) CallUiLog.log.debug(this.getClass().getName(), "?", e.getMessage());
                }
                if (SidecarView.getLineIndex(view) + 1 > SidecarView.getModuleCount() + SidecarView.getModuleOneBase(view) && SidecarView.getLineIndex(view) + 1 < SidecarView.getModuleCount() + SidecarView.getModuleOneBase(view) + SidecarView.getModuleTwoLine(view) + 1) view.onUpdate2();
            }
        }
    }

    public void propertyAdded(Property property) {
    }

    public void propertyRemoved(Property property) {
    }
}
