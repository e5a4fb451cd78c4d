/*
 * Receives call agent callbacks for a Clock parent and turns each one into views, controllers or
 * status changes. Each connection gets a DialerButton, a line view and a LineController, which is
 * added as a child of the parent. Endpoint and call items get their own view types. Whether a
 * sidecar class or a phone class is used depends on comparing the index with
 * Clock.getSidecarLineStart. Every new or removed object is reported by firing a numbered event on
 * the parent with it as data. The dial methods show text through the parent's status or its
 * application proxy.
 */
package cip.callui.lines;

import cip.app.Feature;
import cip.callagent.CallAgentItem;
import cip.callagent.CallAgentObserver2;
import cip.callagent.CallAgentUnit;
import cip.callagent.CallDataItem;
import cip.callagent.CallFeature2;
import cip.callagent.DialedNumberLine;
import cip.callui.DialerButton;
import cip.comp.AbstractComponent2;

/**
 * Receives call agent indications and creates the appropriate component
 * models and views.
 *
 */
class ModelListener implements CallAgentUnit
{
    /**
     * Every callback works on this parent, mostly through Clock's static helpers.
     */
    private final Clock parent;

    /**
     * Reached only through the package constructor that takes a Hook.
     */
    private ModelListener(Clock parent)
    {
        this.parent = parent;
    }

    public final void open()
    {
        // The event is fired before the display is activated and the parent is marked open.
        Clock.fireEvent(parent, 3145728);
        Clock.getDisplay(parent).setActive(true);
        Clock.setOpen(parent, true);
    }

    public final void close()
    {
        // The parent is marked as closing and no longer open; the display is not changed here.
        Clock.setClosing(parent, true);
        Clock.setOpen(parent, false);
    }

    public final void addConnection(int in_LineNumber,
        CallFeature2 in_LineFeature, Feature in_ConnectionItem,
        CallAgentObserver2 in_Observer)
    {
        // The button takes the line feature's label and current state, with the feature itself as
        // its last argument.
        DialerButton button = new DialerButton(
            in_LineFeature.getLabel(), true, in_LineFeature.getState(), in_LineFeature);
        button.setInvocationFlags(6);

        // lines from this index on are shown on the sidecar
        if (in_LineNumber >= Clock.getSidecarLineStart(parent))
        {
            SidecarCallPanel panel;
            LineController context;

            panel   = new SidecarCallPanel(in_ConnectionItem, button, in_LineNumber);
            // Both branches build the controller the same way and differ only in the view class;
            // the controller is added as a child before the view is announced by event 3145733.
            context = new LineController(parent.getApplicationProxy(), in_Observer, button, in_LineFeature, panel);
            parent.addChild(context);
            Clock.fireEventWith(parent, 3145733, panel);
        }
        else
        {
            CallLineView phoneView;
            LineController context;

            phoneView = new CallLineView(in_ConnectionItem,
                button, in_LineNumber);
            context = new LineController(parent.getApplicationProxy(), in_Observer, button, in_LineFeature, phoneView);
            parent.addChild(context);
            Clock.fireEventWith(parent, 3145733, phoneView);
        }

        // Called last, after the button's view and controller are in place.
        button.changed();
    }

    public final void addLine(CallFeature2 feature)
    {
        // The same "componentName" of the call index is registered both as a line and as a line
        // view before the feature is announced.
        Clock.registerLine(parent, LineController.componentName(feature.getCallIndex()));
        Clock.registerLineView(parent, LineController.componentName(feature.getCallIndex()));
        Clock.fireEventWith(parent, 3145735, feature);
    }

    public final void removeLine(CallFeature2 in_LineFeature)
    {
        // Removal uses event 3145749, the same id addCallItem fires, so listeners must tell them
        // apart by the data they carry.
        Clock.fireEventWith(parent, 3145749, in_LineFeature);
    }

    public final void insertEndpoint(int in_EndpointId, DialedNumberLine in_Endpoint)
    {
        AbstractComponent2 endpointView;

        // An endpoint uses the same sidecar split as connections: ids at or above the sidecar line
        // start get a SidecarPanel.
        if (in_EndpointId >= Clock.getSidecarLineStart(parent))
        {
            endpointView = new SidecarPanel(in_Endpoint, in_EndpointId);
        }
        else
        {
            endpointView = new SpeedView(in_Endpoint, in_EndpointId);
        }
        // The view is started before it is announced, and the endpoint is marked changed after the
        // event.
        endpointView.start();
        Clock.fireEventWith(parent, 3145734, endpointView);
        in_Endpoint.changed();
    }

    public final void addEndpoint(DialedNumberLine in_Endpoint)
    {
        Clock.fireEventWith(parent, 3145751, in_Endpoint);
    }

    public final void removeEndpoint(DialedNumberLine in_Endpoint)
    {
        Clock.fireEventWith(parent, 3145750, in_Endpoint);
        in_Endpoint.changed();
    }

    public final void insertCall(int in_CallId, Feature in_CallItem)
    {
        AbstractComponent2 callView = null;

        // CallAgentItem features get SidecarView or GraphPanel, and CallDataItem features get
        // SidecarLineDisplay or DfidView, chosen by the same sidecar split.
        if (in_CallItem instanceof CallAgentItem)
        {
            if (in_CallId >= Clock.getSidecarLineStart(parent))
            {
                callView = new SidecarView(in_CallItem, in_CallId);
            }
            else
            {
                callView = new GraphPanel(in_CallItem, in_CallId);
            }
        }
        else if (in_CallItem instanceof CallDataItem)
        {
            if (in_CallId >= Clock.getSidecarLineStart(parent))
            {
                callView = new SidecarLineDisplay(in_CallItem, in_CallId);
            }
            else
            {
                callView = new DfidView(in_CallItem, in_CallId,
                    parent.getApplicationProxy());
            }
        }
        // Started before the event is fired; the item is marked changed afterwards.
        callView.start();
        Clock.fireEventWith(parent, 3145747, callView);
        in_CallItem.changed();
    }

    public final void addCallItem(Feature in_Feature)
    {
        Clock.fireEventWith(parent, 3145749, in_Feature);
    }

    public final void removeCallItem(Feature in_Feature)
    {
        Clock.fireEventWith(parent, 3145748, in_Feature);
    }

    public final void addCalls(Feature[] in_FeatureArray)
    {
        Clock.setCallFeatures(parent, in_FeatureArray);
    }

    public final void dial(String in_DialString)
    {
        parent.setStatus(Clock.createStatusOf(parent, in_DialString));
    }

    public final void dialWithType(String in_DialString, int in_Timeout, int in_Port)
    {
        // The timeout is given in seconds and passed on in milliseconds, so 5 becomes 5000.
        parent.getApplicationProxy().showTimedMessage(in_DialString, in_Timeout * 1000, in_Port);
    }

    public final void dialPort(String in_DialString, int in_Port)
    {
        parent.getApplicationProxy().showMessage(in_DialString, in_Port);
    }

    public void dialWithSecurity(String in_DialString, int in_Port, int in_Timeout, int in_Security)
    {
        parent.getApplicationProxy().showTimedAlert(in_DialString, in_Port * 1000, in_Security, in_Timeout);
    }

    public final void setMode(int in_Mode)
    {
        parent.getApplicationProxy().applyMode(in_Mode);
    }

    public final void setEnabled(boolean in_IsEnabled)
    {
        // The display is refreshed on every call, whatever in_IsEnabled holds.
        parent.getApplicationProxy().refreshDisplay();

        // Focus is requested only when an opened child exists and it is not the one named
        // "Overview".
        if (!Clock.getOpenedChildName(parent).equals("") && !Clock.getOpenedChildName(parent).equals("Overview"))
        {
            parent.getApplicationProxy().requestFocus();
        }
    }

    ModelListener(Clock parent, Hook callback)
    {
        // The Hook argument is ignored.
        this(parent);
    }
}
