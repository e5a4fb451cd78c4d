/*
 * Image screen that first loads the image URL from the XML object directly. It switches to the
 * inherited image display once the response tracker matches an incoming response while the screen
 * is shown, at which point it adds a key action feature and makes itself the target. A close
 * action dismisses the screen unless it is busy.
 */
package cip.service;

import cip.app.Feature;
import cip.go4.input.ItemSource;
import cip.go4.input.Operator;
import cip.go4.input.SourceItem;
import net.jalvovia.HttpClientResponse;
import cip.xsi.XmlDisplayableObject;
import cip.xsi.XmlImageFileObject;

/**
 *  Derived from the ServiceScreen to provide image display functionality.
 *
 */

final class ImageScreen extends ServiceScreen
    implements ItemSource
{

	ImageScreen( ServiceManager servicemanager,
                 HttpClientResponse httpclientresponse,
                 XmlDisplayableObject xmldisplayableobject)
	{
        super(servicemanager, httpclientresponse, xmldisplayableobject);
        imageUrl = ((XmlImageFileObject)xmldisplayableobject).getUrl();
	}//  ImageScreen

	void onReset()
	{
	}

	void onComponentClose()
	{
		tracker.clear();
		super.onComponentClose();
	}//onComponentClose

	public int getType()
	{
		return 9;
	}

	public void onResponse(HttpClientResponse httpclientresponse)
	{
        // Responses the tracker does not match, or any that arrive while the screen is not shown,
        // fall through to the base handling.
        if(tracker.check(httpclientresponse) && shown)
        {
            useDirectUrl = false;
            setState(5);
            showImage();

        } else
        {
            super.onResponse(httpclientresponse);
        }
	}

	void showImage()
	{
        if(!useDirectUrl)
        {
            setFeatures(new Feature[] {null, null, Operator.createItem(Operator.KEY_ACTION, 3018)});
            super.showImage();
            refresh();
            setTarget(this);
        } else
        {
            loadUrl(imageUrl);
        }
	}

	void onEvent(Feature feature, int i)
	{
		// The event is passed on to the base class in every case, after any dismiss.
		if(feature.getData().equals(Operator.CLOSE_ACTION) && !busy)
		{
			setTarget(null);
			dismiss();
		}
        super.onEvent(feature, i);
	}

	public SourceItem getSource()
	{
        return tracker.getSource(2, 3);
	}

    private final ResponseTracker tracker = new ResponseTracker();
    private boolean useDirectUrl = true;
    private final String imageUrl;

}
