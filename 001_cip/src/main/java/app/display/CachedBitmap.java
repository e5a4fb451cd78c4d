package app.display;

import cip.display.Size;
import cip.display.Resource;

import cip.display.Rect;

import cip.display.Point;

import cip.logger.LogLevel;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;

/**
 * This class implements software representations of static bitmaps.
 * Bitmap data is cached based on the file name, so loading the same
 * bitmap resource multiple times will not consume extra memory.
 * There is no limit placed on the size of the cache, so it must
 * be managed carefully to avoid memory issues.
 */
public class CachedBitmap implements Paintable
{
	/**
	* The name of the bitmap
	*/
  	private String sourceName;

	/**
	* The bounds rectangle of the resource
	*/
  	private Rect bounds;

	/**
	* The dimensions of the resource
	*/
  	private Size size;

	/**
	 * Indicates whether generic bitmap resource has alpha channel.
	 */
	private boolean alphaEnabled = false;

    /**
     * Wrapper for the resource handle so that we can release
     * resources automatically.
     */
    private Resource.NativeResource nativeHandle;

	/**
	* Indicates whether the resource was loaded under its own name in the cache.
	*/
  	private boolean useCache = false;

	/**
	* Set to false when the native handle is not valid.
	*/
  	private boolean valid = true;

	/**
	* This tracks the frame index of a multiframe resource.
	*/
  	private int frameIndex = 0;    

    /**
	* Static reference to the map of resource handles indexed by name.
	*/
    private static HashMap resourceCache = new HashMap();

	/**
	 * This default CTOR is private to force the use of the usual
	 * params.
	 */
	private CachedBitmap() {  }

	/**
	 * Constructor
	 *
	 * @param aSourceName Source name for the bitmap resource
	 */
	public CachedBitmap(String aSourceName)
	{
		// Frame 0 with caching under the source name, through the three-argument constructor.
		this(aSourceName, 0);
	}
	
	public CachedBitmap(String aSourceName, boolean aUseCache)
	{
		this(aSourceName, 0, aUseCache);
	}
	
	/**
	 * Constructor
	 *
	 * @param aSourceName Source name for the bitmap resource
	 * @param frameNumber Initial frame index
	 */
	public CachedBitmap(String aSourceName, int frameNumber)
	{	
		this(aSourceName, frameNumber, true);
	}

	/**
	 * Constructor
	 *
	 * @param aSourceName Source name for the bitmap resource
	 * @param frameNumber Initial frame index
	 * @param aUseCache Whether to cache the native resource handle under the source name
	 */
	public CachedBitmap(
		String aSourceName, 
		int frameNumber,
		boolean aUseCache)
	{	
        // Save name and cache flag
        sourceName = aSourceName;
		// The flag picks the cache key: the raw name when true, the R2d-resolved name when false.
		// release() looks up by sourceName only when true.
		useCache = aUseCache;

        // If we are caching, load the resource under its own name,
        // else under the name resolved by R2d
        if (useCache == true)
            nativeHandle = loadCached(aSourceName);
        else
            nativeHandle = loadCached(R2d.resolveName(aSourceName));

        // Set the bitmap size
		if (ensureLoaded() == true)
        {
            // Bounds always start at the origin, so draws without explicit bounds copy the whole
            // image.
            if (nativeHandle.getHandle() != 0)
                size = R2d.getResourceSize(nativeHandle.getHandle());
            bounds = new Rect(Point.ORIGIN, size);
        }
		else
        {
			// This branch is reached only when the handle is 0 and no placeholder exists. Every
			// draw then does nothing.
			size = Size.EMPTY;
            bounds = new Rect(Point.ORIGIN, size);
        }

        // Initialize the frame index
		setFrameIndex(frameNumber);
	}

	/**
	 * Creates a new bitmap from raw pixel data.
	 *
	 * @param width Bitmap width
	 * @param height Bitmap height
	 * @param data Pixel data
	 * @param depth Bits per pixel; 2 selects a four color palette
	 */
    public CachedBitmap(int width, int height, byte[] data, int depth)
    {
        // Push the data into the bitmap
        int[] paletteArray;
        // Depth 2 gets an opaque four-step ramp from white to black. Any other depth gets a
        // two-entry white and black palette.
        if( depth == 2 ){
            paletteArray = new int[] {
                    new PaletteColor( 255, 255, 255, 255 ).getArgb(),
                    new PaletteColor( 255, 170, 170, 170 ).getArgb(),
                    new PaletteColor( 255, 85, 85, 85 ).getArgb(),
                    new PaletteColor( 255, 0, 0, 0 ).getArgb()
                };        
        } else {
            paletteArray = new int[] {new PaletteColor( 255, 255, 255, 255 ).getArgb(),
                                      new PaletteColor( 255, 0, 0, 0 ).getArgb()};
        }
        // These bitmaps are never entered in the cache. release() falls back to the wrapped handle
        // when no cache entry has this name.
        sourceName = "CIPImage";
        // Alpha is enabled only up to 65 rows: height 65 has alpha, height 66 does not.
        alphaEnabled = (height <= 65);
		nativeHandle =
			wrapHandle(R2d.createBitmap(width, height, paletteArray, data, alphaEnabled));
		// This bitmap is the handle's first user; a copy adds another.
		nativeHandle.addReference();

        // Set the bitmap size
		if (ensureLoaded() == true)
        {
            if (nativeHandle.getHandle() != 0)
                size = R2d.getResourceSize(nativeHandle.getHandle());
            bounds = new Rect(Point.ORIGIN, size);
        }
		else
        {
			size = Size.EMPTY;
            bounds = new Rect(Point.ORIGIN, size);
        }
    }

	public CachedBitmap copy()
	{
		// A bitmap made from raw pixels has no file to reload from, so its copy shares the native
		// handle and adds a reference.
		if (!useCache && "CIPImage".equals(sourceName) && nativeHandle != null)
		{
			CachedBitmap bitmap = new CachedBitmap();
			bitmap.sourceName = sourceName;
			bitmap.alphaEnabled = alphaEnabled;
			bitmap.valid = valid;
			bitmap.size = size;
			bitmap.bounds = bounds;
			bitmap.nativeHandle = nativeHandle;
			nativeHandle.addReference();
			return bitmap;
		}

		// The copy is rebuilt from name, frame and cache mode. A cached name shares the native
		// handle and adds a reference.
		return new CachedBitmap(sourceName, frameIndex, useCache);
	}
	
    /**
     * This method returns a Resource.NativeResource wrapper for the
     * resource specified by the name.  The method will first check if the
     * resource has already been loaded (based on its name) and will return
     * the existing handle if found.  Otherwise it will create the
     * resource.
     *
     * @param name Name of the resource
     * @return Reference to resource handle
     */
    private Resource.NativeResource loadCached(String name)
    {
        Resource.NativeResource handle;

        // Check if this resource is already mapped.
        WeakReference ref;
        synchronized (resourceCache)
        {
            ref = (WeakReference) resourceCache.get(name);
        }
        // The cache holds weak references, so an entry can exist whose handle was already
        // collected. That counts as not found and is reloaded.
        handle = (ref == null ? null : (Resource.NativeResource) ref.get());

        // Look for any 'dead' references in the map and delete those items.
        purgeCache();

        // Check if the resource was found.
        if (handle == null)
        {
            // Try to acquire resources.
            synchronized (resourceCache)
            {
                ref = (WeakReference) resourceCache.get(name);
                handle = (ref == null ? null : (Resource.NativeResource) ref.get());
                if (handle == null)
                {
                // Load the resource handle and cache a reference to it.
                handle = new Resource.NativeResource(this, R2d.loadResource(name));
                // Only a weak reference is stored. The handle lives as long as some CachedBitmap
                // holds it in nativeHandle. A reload replaces the old entry.
                resourceCache.put(name, new WeakReference(handle));
                }
            }
        }
        // Register this user of the handle.
        handle.addReference();
        // Every user registers, whether the handle was reused or newly loaded.
        return handle;
    }

    /**
     * Wrap the specified native handle in a Resource.
     *
     * @param resHandle Native handle to wrap.
     * @return Resource wrapper object.
     */
    public Resource.NativeResource wrapHandle(int resHandle)
    {
        // The wrapper is neither cached nor given an added reference.
        return new Resource.NativeResource(this, resHandle);
    }

	/**
	* Non-client accessors.
	*/
   	public String getSourceName() { return sourceName; }
    public Size getSize() { return size; }
	public Rect getBounds() { return bounds; }
    public int getWidth() { return size.getWidth(); }
    public int getHeight() { return size.getHeight(); }

	/**
	 * Draws the image relative to the top, left corner of the surface
	 *
	 * @param aSurface aSurface, optional if the screen
	 * @param aPoint Draw position
	 */
    public void draw(Surface aSurface, Point aPoint)
	{
        if (ensureLoaded() == true)
		    draw(aSurface, aPoint, 0);
	}

	/**
	 * Draws the image relative to the top, left corner of the surface
	 *
	 * @param aSurface aSurface, optional if the screen
	 * @param aPoint Draw position
	 */
	public void draw(Surface aSurface, Point aPoint, int transparency)
	{
        if (ensureLoaded() == true)
        {
            // The +1 turns the inclusive right and bottom into end coordinates for R2d. A rect at
            // x 0 with getRight 9 passes 0 and 10.
            R2d.drawBitmap(
                nativeHandle.getHandle(),
                bounds.getX(),
                bounds.getY(),
                bounds.getRight() + 1,
                bounds.getBottom() + 1,
                aSurface.getHandle(),
                aPoint.getX(),
                aPoint.getY(),
                transparency);
        }
	}

	/**
	 * Draws the image relative to the top, left corner of the surface
	 *
	 * @param aDrawBounds Draw bounds relative to aPoint
	 * @param aSurface aSurface, optional if the screen
	 * @param aPoint Draw position
	 */
	public void draw(
		Rect aDrawBounds, 
		Surface aSurface, 
		Point aPoint,
		int transparency)
	{
        if (ensureLoaded() == true)
        {
            R2d.drawBitmap(
                nativeHandle.getHandle(),
                aDrawBounds.getX(),
                aDrawBounds.getY(),
                aDrawBounds.getRight() + 1,
                aDrawBounds.getBottom() + 1,
                aSurface.getHandle(),
                aPoint.getX(),
                aPoint.getY(),
                transparency);
        }
	}

	/**
	 * Draws the image relative to the top, left corner of the surface
	 *
	 * @param aDrawBounds Draw bounds relative to aPoint
	 * @param aSurface aSurface, optional if the screen
	 * @param aPoint Draw position
	 */
	public void draw(
		Rect aDrawBounds, 
		Surface aSurface, 
		Point aPoint, 
        Point alignment,
		int transparency)
	{
        if (ensureLoaded() == true)
        {
            // Alignment shifts only the destination. The source rectangle is unchanged.
            R2d.drawBitmap(
                nativeHandle.getHandle(),
                aDrawBounds.getX(),
                aDrawBounds.getY(),
                aDrawBounds.getRight() + 1,
                aDrawBounds.getBottom() + 1,
                aSurface.getHandle(),
                aPoint.getX() + alignment.getX(),
                aPoint.getY() + alignment.getY(),
                transparency);
        }
	}

	/**
	 * Draws the image to the specified drawBounds
	 *
	 * @param aDrawBounds Draw bounds relative to aPoint
	 * @param aSurface aSurface, optional if the screen
	 * @param aPoint Draw position
	 * @param transparency Does the image have a transparent background
     */
	public void draw(
		Rect aDrawBounds, 
		Surface aSurface, 
		Point aPoint, 
        Point alignment,
		int transparency, 
		int scaleFactor)
	{
        if (ensureLoaded() == true)
        {
            R2d.drawBitmapScaled(
                nativeHandle.getHandle(),
                aDrawBounds.getX(),
                aDrawBounds.getY(),
                aDrawBounds.getRight() + 1,
                aDrawBounds.getBottom() + 1,
                aSurface.getHandle(),
                aPoint.getX() + alignment.getX(),
                aPoint.getY() + alignment.getY(),
                transparency,
                scaleFactor);
        }
	}

	/**
	 * Draws the image to the specified drawBounds
	 *
	 * @param aDrawBounds Draw bounds relative to aPoint
	 * @param aSurface aSurface, optional if the screen
	 * @param aPoint Draw position
	 * @param clipBounds Clip bounds relative to the aSurface
	 * @param transparency Does the image have a transparent background
	 */
	public void draw(
		Rect aDrawBounds, 
		Surface aSurface, 
		Point aPoint, 
        Point alignment,
		Rect clipBounds,
		int transparency)
	{
        //just draw the entire drawbounds instead of checking if requested
        //clip bounds is within draw bounds
        if (ensureLoaded() == true)
        {
            // The clip rectangle gets the same +1 end conversion and is in surface coordinates.
            R2d.drawBitmapClipped(
                nativeHandle.getHandle(),
                aDrawBounds.getX(),
                aDrawBounds.getY(),
                aDrawBounds.getRight() + 1,
                aDrawBounds.getBottom() + 1,
                aSurface.getHandle(),
                aPoint.getX() + alignment.getX(),
                aPoint.getY() + alignment.getY(),
                clipBounds.getX(),
                clipBounds.getY(),
                clipBounds.getRight() + 1,
                clipBounds.getBottom() + 1,
                transparency);
        }
	}

	/**
	* Aliases of the draw methods.
	*/
	
	/**
	 * Draws the image relative to the top, left corner of the surface
	 *
	 * @param aSurface aSurface, optional if the screen
	 * @param aPoint Draw position
	 */
    public void draw2(Surface aSurface, Point aPoint)
	{
	    // Callers going through Paintable use the draw2 names. Each forwards unchanged, and this
	    // one uses transparency 0.
	    draw(aSurface, aPoint, 0);
	}

	public void draw2(
		Rect aDrawBounds, 
		Surface aSurface, 
		Point aPoint,
		int transparency)
	{
	    draw(aDrawBounds, aSurface, aPoint, transparency);
	}

	public void draw2(
		Rect aDrawBounds, 
		Surface aSurface, 
		Point aPoint, 
        Point alignment,
		int transparency)
	{
	    draw(aDrawBounds, aSurface, aPoint, alignment, transparency);
	}

	public void draw2(
		Rect aDrawBounds, 
		Surface aSurface, 
		Point aPoint, 
        Point alignment,
		int transparency, 
		int scaleFactor)
	{
	    draw(
			aDrawBounds, 
			aSurface, 
			aPoint, 
			alignment, 
			transparency, 
			scaleFactor);
	}

	public void draw2(
		Rect aDrawBounds, 
		Surface aSurface, 
		Point aPoint, 
        Point alignment,
		Rect clipBounds,
		int transparency)
	{
	    draw(
			aDrawBounds, 
			aSurface, 
			aPoint, 
			alignment, 
			clipBounds, 
			transparency);
	}

	/**
	 * Purge the cache.
	 */
    private static void purgeCache()
    {

        // Drops entries whose handle was collected. Removing through the iterator keeps the
        // HashMap iteration valid; the lock keeps another thread's load from changing it meanwhile.
        synchronized (resourceCache)
        {
            Iterator it = resourceCache.keySet().iterator();
            while (it.hasNext())
            {
                String mapName = (String) it.next();
                WeakReference ref = (WeakReference) resourceCache.get(mapName);
                if (ref == null || ref.get() == null)
                    it.remove();
            }
        }
    }

    /**
     * Dereference the resource that corresponds to this CachedBitmap.
     */
	public void release()
	{
        // Purging first keeps a collected entry from being taken as live.
        purgeCache();
        WeakReference ref;
        synchronized (resourceCache)
        {
            ref = useCache ? (WeakReference) resourceCache.get(sourceName) : null;
        }

        // A live cache entry under sourceName is released once and nativeHandle is kept. Otherwise
        // the own handle is released and cleared. The lookup key matches only for bitmaps loaded
        // with caching on.
        if (ref != null)
        {
            Resource.NativeResource n = (Resource.NativeResource) ref.get();
            if (n != null)
                n.release();
        }
        else if (nativeHandle != null)
        {
            nativeHandle.release();
            // After this, draw, getNativeId and setFrameIndex throw NullPointerException, so
            // release must be the last use.
            nativeHandle = null;
        }
	}

    /**
     * Clear the handle of the cached resource for this CachedBitmap,
     * then release it.
     */
	public void invalidate()
	{
        WeakReference ref;
        synchronized (resourceCache)
        {
            ref = (WeakReference) resourceCache.get(sourceName);
        }
        if (ref != null)
        {
            Resource.NativeResource n = (Resource.NativeResource) ref.get();
		    if (n != null)
		    {
                // Zeroing the shared handle affects every CachedBitmap sharing it. Their
                // ensureLoaded calls will all see 0.
                Resource.NativeResource.setHandle(n, 0);
		    }
        }
		// Then drops this bitmap's own reference.
		release();
	}

	/**
	 * Set the frame index for this bitmap, used by bitmaps with multiple frames.
	 *
	 * @param aFrameIndex Frame index for the bitmap.
	 */
   	private void setFrameIndex(int aFrameIndex)
	{
		frameIndex = aFrameIndex;

        // A failed load still records the index but skips the native call.
        if (nativeHandle.getHandle() != 0)
    		R2d.setFrame(nativeHandle.getHandle(), aFrameIndex);
	}

    /**
     * Returns true if this CachedBitmap was created with an alpha channel.
     *
     * @return true if the Bitmap has alpha.
     */
    public boolean hasAlpha()
    {
        return alphaEnabled;
    }

    /**
     * Returns the native resource id for the Bitmap.
     *
     * @return The native resource id.
     */
    public int getNativeId()
    {
        return nativeHandle.getHandle();
    }

    /**
     * Returns whether or not the underlying resource for the Bitmap is
     * valid.
     *
     * @return true if resource is valid.
     */
    public boolean isValid()
    {
        return valid;
    }

    /**
     * Checks that the resource handle is valid; if not, falls back to the
     * size of the placeholder bitmap when there is one.
     */
    private boolean ensureLoaded()
    {
        // A zero handle means the load failed or was invalidated. valid becomes false and is never
        // set back.
        if (nativeHandle.getHandle() == 0)
        {
            valid = false;

            if (Log.isEnabled(LogLevel.INFO_LEVEL))
            {
                Log.traceLogger.log(
                    getClass().getName(),
                    "?",
                    "R2d Resource handle not valid for resource: (" + sourceName + ")");
            }

            // Without a placeholder callers skip drawing. With one, size and bounds take the
            // placeholder's dimensions and true is returned.
            if (Display.missingBitmap == null)
	            return false;

            size = R2d.getResourceSize(Display.missingBitmap.getNativeId());
            bounds = new Rect(Point.ORIGIN, size);
        }
        return true;
    }

    /**
     * Traps the toString call.
     */
	public String toString()
	{
    	return sourceName;
	}
	
	/**
    * Accessor for the resource cache.
    */
    static HashMap getResourceCache()
    {
        // Package callers share and can mutate the single static map.
        return resourceCache;
    }

	/**
	* Accessor for the sourceName.
	*/
    static String sourceNameOf(CachedBitmap aBitmap)
    {
        return aBitmap.sourceName;
    }

}
