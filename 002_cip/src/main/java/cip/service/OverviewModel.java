package cip.service;

import cip.app.Application;
import cip.comp.ChildRef;
import cip.comp.LazyComponent;
import cip.go4.input.OverviewPage;

/**
 * The model of an XsiOverviewController: the overview page that holds the application's service
 * pages. topNode is the page in front of the chain (the first page the wrapper creates, then the
 * child that swapCurrentView moves up); the controller walks the chain from it. While the page is
 * restored the application's requestor (XsiRequestor) has its queues, so the pages can fetch their
 * URLs; clearing the page releases it (as the 001 twin ServiceApplication starts and stops its
 * service manager).
 */
final class OverviewModel extends OverviewPage
{
    ChildRef topNode;

    /** The auto-open flag of the page (setPersistent), read when the application gains focus. */
    private boolean persistent;

    OverviewModel(LazyComponent wrapper, boolean autoOpen)
    {
        super(wrapper, autoOpen);
        persistent = autoOpen;
    }

    public void setAutoOpen(boolean autoOpen)
    {
        persistent = autoOpen;
        super.setAutoOpen(autoOpen);
    }

    /**
     * A persistent page pushed while the application was inactive opens when it gains focus.
     */
    void resume()
    {
        if (persistent && content != null)
            restoreMe();
    }

    public void restoreMe()
    {
        Application app = getApplicationProxy().getApplication();
        XsiRequestor.getInstance(app.getAppId()).init(app.getQueueManager());
        super.restoreMe();
        topNode = (ChildRef)contentView;
    }

    public void clearSuspended()
    {
        super.clearSuspended();
        int appId = getApplicationProxy().getApplication().getAppId();
        XsiRequestor.getInstance(appId).release(appId);
    }
}
