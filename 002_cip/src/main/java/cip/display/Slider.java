/*
 * Shows a slider as two images, one fixed and one whose x offset follows an integer value kept
 * within a minimum and maximum. The constructor orders the bounds, then setValue clamps the value,
 * moves the thumb through updateThumb and redraws through refresh and redraw.
 */
package cip.display;

import cip.comp.ComponentListener;

public class Slider extends Component {
	private int minValue=0;
    private int maxValue=0;
    private int currentValue=0;

    private Point thumbPoint;
    private Point trackPoint;

    public Slider(Object clistener, DrawSurface screen, Rect drawable,
        Drawable drw, Point pos, int min, int max, int cur) {
        super(clistener, (app.display.WidgetContainer) screen, drawable, drw, pos);

        trackPoint = new Point(
                new Point(drawable.getX(),drawable.getY()+SkinResources.SLIDER_BAR.getSize().height/2-SkinResources.SLIDER_MARKER.getSize().height/2),pos
            );
        thumbPoint = new Point(drawable.getLocation(), pos);

        // maxValue and currentValue start at max, so min is checked against the given range.
        // max is then kept at least minValue and currentValue.
        maxValue=max;
        currentValue=max;
        setMinValue(min);
        setMaxValue(max);
        setValue(cur);

    }

    public void refresh()
    {
        redraw(true);
    }


    /**
     * prepareDraw runs and the area is invalidated even while hidden; only the two images are
     * skipped.
     */
    public void redraw(boolean onScreen) {
		prepareDraw();
        if(isVisible())
        {
            SkinResources.SLIDER_MARKER.draw(super.screen.getGraphics(), trackPoint, 0);
            SkinResources.SLIDER_BAR.draw(super.screen.getGraphics(), thumbPoint, 0);
        }
        if (onScreen)
        {
            super.screen.invalidate(super.drawable, super.position);
        }
	}


    /**
     * Example: marker width 100 and range 0..9 give w100 = 100*100/10 = 1000; value 3 adds 30, and
     * a bar of width 4 adds (1000-400)/200 = 3, so x = drawable x + 33, which centres the bar in
     * its step.
     */
    private void updateThumb()
    {
        // width per value step, scaled by 100
        int w100=(SkinResources.SLIDER_MARKER.getSize().width*100/(maxValue+1-minValue));
        thumbPoint.x=super.drawable.getX();
        thumbPoint.x+=w100*(currentValue-minValue)/100;
        thumbPoint.x+=(w100-SkinResources.SLIDER_BAR.getSize().width*100)/200;
    }
    /**
     * Falls back to currentValue when min is above maxValue or currentValue.
     */
    private void setMinValue(int min)
    {
        if(min<=maxValue && min<=currentValue)
            minValue=min;
        else minValue=currentValue;
    }
    private void setMaxValue(int max)
    {
        if(max>=minValue && max>=currentValue)
            maxValue=max;
        else  maxValue=currentValue;
    }
    /**
     * An out-of-range value is clamped to the nearer bound, e.g. 12 with range 0..9 gives 9; the
     * old drawing is erased first.
     */
    public void setValue(int cur)
    {
        erase();
        if(cur>=minValue && cur<=maxValue)
        {
            currentValue=cur;
            updateThumb();
        }
        else
        {
            if(cur<minValue) currentValue=minValue;
            if(cur>maxValue) currentValue=maxValue;
            updateThumb();
        }
        refresh();
    }

}
// END OF FILE
