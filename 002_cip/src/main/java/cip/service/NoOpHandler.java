package cip.service;

import cip.app.Feature;

/**
 * A handler for ViewCallbacks. 
 * This class provides implementations for all the public methods, but they 
 * do nothing.
 * <p>
 */
class NoOpHandler implements ViewCallback
{

    public void setLevel(int level)
    {

    }

    public void setText(String title)
    {

    }

    public void clear()
    {

    }

    public void refresh()
    {  

    }

    public void setTitle2(String title)
    {

    }

    public void setLabel(String name)
    {

    }

    /**
     * Every key is reported as not handled.
     */
    public boolean handleKey(Feature feature, int flags)
    {
        return false;
    }
}
