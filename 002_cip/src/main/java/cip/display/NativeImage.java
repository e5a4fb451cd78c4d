package cip.display;

import cip.display.Resource.NativeResource;
import app.display.PaletteColor;
import cip.logger.LogLevel;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Drawable backed by a native R2d resource. Resources are shared through a static cache of weak
 * references keyed by name, so an entry stays live only while some image still holds its resource.
 */
public class NativeImage implements Drawable, app.display.Graphic, app.display.ImageRenderer, app.display.Image {
   private NativeResource nativeResource;
   private String name;
   private Size size;
   private Rect bounds;
   private boolean alpha = false;
   private boolean cached = false;
   private boolean valid = true;
   private int frame = 0;
   /**
    * Values are WeakReference to NativeResource. Collected entries are purged on every load and
    * release.
    */
   private static HashMap cache = new HashMap();

   /** PRIVATE CONSTRUCTOR
    */
   private NativeImage() {
   }

   /** PUBLIC CONSTRUCTOR for specified image name, load from cache or file
    */
   public NativeImage(String name) {
      this(name, 0);
   }

   /** PUBLIC CONSTRUCTOR for specified image name, load from cache or file
    */
   public NativeImage(String name, boolean cached) {
      this(name, 0, cached);
   }

   /** PUBLIC CONSTRUCTOR for specified image name, frame flags, load from cache or file
    */
   public NativeImage(String name, int frame) {
      this(name, frame, true);
   }

   /** PUBLIC CONSTRUCTOR for specified image name, frame flags, load from cache or file
    */
   public NativeImage(String name, int frame, boolean cached) {
      this.name = name;
      this.cached = cached;

      // Load resource image: use cache or file path
      if (cached) {
         // With cached, the name itself is the cache key. Otherwise the image gets a resource of
         // its own, outside the cache.
         nativeResource = loadResource(name);
      }
      else {
         nativeResource = fromHandle(R2d.createResource(name));
         nativeResource.acquire();
      }

      // ensureValid also returns true when the handle is 0 but a fallback image exists.
      if (ensureValid()) {
         size = R2d.getResourceSize(nativeResource.getHandle());
         bounds = new Rect(Point.ORIGIN, size);
      }
      else {
         size = Size.EMPTY;
         bounds = new Rect(Point.ORIGIN, size);
      }

      // setFrame applies the flags only to a non-zero handle.
      setFrame(frame);
   }

   /** PUBLIC CONSTRUCTOR for an image built from raw pixel data
    */
   public NativeImage(int width, int height, byte[] rgbTable, int colors) {

      final int[] clut;

      // colors == 2 selects a four-entry greyscale table running from white to black. Any other
      // value selects a two-entry white/black table.
      if (colors == 2) {
         clut =
            new int[] {
                  new PaletteColor(0xff, 0xff, 0xff, 0xff).getArgb(),
                  new PaletteColor(0xff, 0xaa, 0xaa, 0xaa).getArgb(),
                  new PaletteColor(0xff, 0x55, 0x55, 0x55).getArgb(),
                  new PaletteColor(0xff, 0, 0, 0).getArgb() };
      }
      else {
         clut =
            new int[] {
                  new PaletteColor(0xff, 0xff, 0xff, 0xff).getArgb(),
                  new PaletteColor(0xff, 0, 0, 0).getArgb() };
      }

      name = "CIPImage";
      // An alpha channel is requested only for heights up to 65.
      alpha = (height <= 65);
      // A raw image gets a resource of its own, outside the cache. The name stays "CIPImage" for
      // every raw image.
      nativeResource = fromHandle(R2d.createIpPhoneImage(width, height, clut, rgbTable, alpha));
      nativeResource.acquire();

      if (ensureValid()) {
         size = R2d.getResourceSize(nativeResource.getHandle());
         bounds = new Rect(Point.ORIGIN, size);
      }
      else {
         size = Size.EMPTY;
         bounds = new Rect(Point.ORIGIN, size);
      }
   }

   /** PUBLIC method to duplicate the image
    */
   public NativeImage copy() {
      // A raw image has no file to reload from, so its copy shares the resource and acquires it
      // again.
      if (!cached && "CIPImage".equals(name) && nativeResource != null) {
         NativeImage image = new NativeImage();
         image.name = name;
         image.alpha = alpha;
         image.valid = valid;
         image.size = size;
         image.bounds = bounds;
         image.nativeResource = nativeResource;
         nativeResource.acquire();
         return image;
      }

      // Reloads by name, frame and cached flag. A cached copy shares the resource and acquires it
      // again.
      return new NativeImage(name, frame, cached);
   }

   /* PRIVATE method */
   private NativeResource loadResource(String name) {
      NativeResource resource;

      // Lookup, creation and insertion happen under the cache lock.
      synchronized (cache) {
         WeakReference weakRef = (WeakReference)cache.get(name);
         resource = (weakRef == null) ? null : (NativeResource)weakRef.get();

         // The lookup happens before the purge, so a live entry found here is kept. The purge only
         // drops collected entries.
         purgeCache();

         // A resource freed with the renderer (handle 0, before a restart) is loaded again.
         if (resource == null || resource.getHandle() == 0) {
            int resourceHandle = R2d.createResourceFromPath(name);
            resource = new NativeResource(this, resourceHandle);
            cache.put(name, new WeakReference(resource));
         }
      }

      // Every load acquires, cache hits included, so each loading image must release to balance
      // the count.
      resource.acquire();

      return resource;
   }

   /** PUBLIC method wrapping a native handle in a resource
    */
   public NativeResource fromHandle(int handle) {
      return new NativeResource(this, handle);
   }

   /* PUBLIC method returning image name   */
   public String getName() {
      return name;
   }

   /* PUBLIC method returning image size   */
   public Size getSize() {
      return size;
   }

   /* PUBLIC method returning bounds        */
   public Rect getBounds() {
      return bounds;
   }

   /* PUBLIC method returning width        */
   public int getWidth() {
      return size.getWidth();
   }

   /* PUBLIC method returning height        */
   public int getHeight() {
      return size.getHeight();
   }

   /* PUBLIC method */
   public void draw(Graphics g, Point at) {
      if (ensureValid()) {
         draw(g, at, 0);
      }
   }

   /* PUBLIC method */
   public void draw(Graphics g, Point at, int base) {
      if (ensureValid()) {
         // The native call takes end coordinates one past getRight() and getBottom().
         int handle = (nativeResource.getHandle() != 0) ? nativeResource.getHandle()
               : SkinResources.BAD_IMAGE.getHandle();
         R2d.drawResourceEx(handle, bounds.getX(), bounds.getY(), (bounds.getRight() + 1),
               (bounds.getBottom() + 1), g.getHandle(), at.getX(), at.getY(), base);
      }
   }

   /** The file the image was loaded from. */
   public String getFileName() {
      return getName();
   }

   /** Draws the region inside of the image onto g at at. */
   public void draw(Rect inside, Graphics g, Point at, int base) {
      drawClipped(inside, g, at, base);
   }

   /** Draws the image onto a surface of the app.display classes. */
   public void draw(app.display.Surface s, Point at, int base) {
      draw(new Graphics(s.getHandle()), at, base);
   }

   /** Draws the image at the queue's origin, kept to size. */
   public void draw(app.display.Container queue, Size size) {
      Rect inside = new Rect(0, 0, Math.min(size.getWidth(), getWidth()), Math.min(size.getHeight(), getHeight()));
      drawClipped(inside, new Graphics(queue.getSurface().getHandle()), queue.getOrigin(), 0);
   }

   public void draw2(Rect inside, app.display.Surface s, Point at, int base) {
      drawClipped(inside, new Graphics(s.getHandle()), at, base);
   }

   public void draw2(Rect inside, app.display.Surface s, Point at, Point offset, int base) {
      drawClippedOffset(inside, new Graphics(s.getHandle()), at, offset, base);
   }

   public void draw2(Rect inside, app.display.Surface s, Point at, Point offset, Rect clip, int base) {
      drawClippedOffset(inside, new Graphics(s.getHandle()), at, offset, base);
   }

   /* PUBLIC method */
   public void drawClipped(Rect inside, Graphics g, Point at, int base) {
      if (ensureValid()) {
         R2d.drawResourceEx(drawHandle(), inside.getX(), inside.getY(), (inside.getRight() + 1),
               (inside.getBottom() + 1), g.getHandle(), at.getX(), at.getY(), base);
      }
   }

   /* PUBLIC method */
   public void drawClippedOffset(Rect inside, Graphics g, Point at, Point offset, int base) {
      if (ensureValid()) {
         R2d.drawResourceEx(drawHandle(), inside.getX(), inside.getY(), (inside.getRight() + 1),
               (inside.getBottom() + 1), g.getHandle(), at.getX() + offset.getX(), at.getY() + offset.getY(), base);
      }
   }

   /* PUBLIC method */
   public void drawClippedOffsetFlags(Rect inside, Graphics g, Point at, Point offset, int base, int flags) {
      if (ensureValid()) {
         R2d.drawResource(drawHandle(), inside.getX(), inside.getY(), (inside.getRight() + 1),
               (inside.getBottom() + 1), g.getHandle(), at.getX() + offset.getX(), at.getY() + offset.getY(), base,
                  flags);
      }
   }

   /* PUBLIC method */
   public void drawRegion(Rect region, Graphics g, Point at, Point offset, Rect source, int base) {
      if (ensureValid()) {
         R2d.drawResourceScaled(
            drawHandle(),
            region.getX(),
            region.getY(),
            region.getRight() + 1,
            region.getBottom() + 1,
            g.getHandle(),
            at.getX() + offset.getX(),
            at.getY() + offset.getY(),
            source.getX(),
            source.getY(),
            source.getRight() + 1,
            source.getBottom() + 1,
            base);
      }
   }

   /** The handle drawn: the fallback image's while this image's resource is invalid (as draw). */
   private int drawHandle() {
      return (nativeResource.getHandle() != 0) ? nativeResource.getHandle()
            : SkinResources.BAD_IMAGE.getHandle();
   }

   /* Alias for Drawable method */
   public void paint(Graphics g, Point position) {
      draw(g, position, 0);
   }

   /* Alias for Drawable method */
   public void paintClipped(Rect inside, Graphics g, Point at, int base) {
      drawClipped(inside, g, at, base);
   }

   /* Alias for Drawable method */
   public void paintClippedOffset(Rect inside, Graphics g, Point at, Point offset, int base) {
      drawClippedOffset(inside, g, at, offset, base);
   }

   /* Alias for Drawable method */
   public void paintClippedOffsetFlags(Rect inside, Graphics g, Point at, Point offset, int base, int flags) {
      drawClippedOffsetFlags(inside, g, at, offset, base, flags);
   }

   /* Alias for Drawable method */
   public void paintRegion(Rect region, Graphics g, Point at, Point offset, Rect source, int base) {
      drawRegion(region, g, at, offset, source, base);
   }

   /** PRIVATE method, removes cache entries whose resources have been collected
    */
   private static void purgeCache() {
      String key;
      WeakReference weakRef;

      // Removal goes through the iterator, and under the cache lock that loads take. Removing via
      // the map, or another thread's load, while iterating would throw
      // ConcurrentModificationException.
      synchronized (cache) {
         for (Iterator it = cache.keySet().iterator(); it.hasNext();) {
            key = (String)it.next();
            weakRef = (WeakReference)cache.get(key);

            if ((weakRef == null) || (weakRef.get() == null)) {
               it.remove();
            }
         }
      }
   }

   /** Releases the cached resource of this image, or its own resource if not cached
    */
   public void release() {
      purgeCache(); // Purge cache

      Object obj;
      WeakReference weakRef = (WeakReference)cache.get(name);

      // For a cached image, a live cache entry is released but nativeResource is kept. Otherwise
      // the image's own resource is released and cleared.
      if (cached && weakRef != null) {
         obj = weakRef.get();
         if (obj != null) {
            ((NativeResource)obj).release();
         }
      }
      else if (nativeResource != null) {
         nativeResource.release();
         nativeResource = null;
      }
   }

   /** Resets the usage count of the cached resource and releases it
    */
   public void forceRelease() {
      Object obj;
      WeakReference weakRef = (WeakReference)cache.get(name);

      if (weakRef != null) {
         obj = weakRef.get();
         if (obj != null) {
            NativeResource resource = (NativeResource)obj;
            // Usage is forced to 0 before release, however many images acquired the resource.
            NativeResource.setUsage(resource, 0);
         }
      }

      release();
   }

   /** PRIVATE method, set image frame flags
    */
   private void setFrame(int frames) {
      frame = frames;
      if (nativeResource.getHandle() != 0) {
         R2d.setResourceFlags(nativeResource.getHandle(), frames);
      }
   }

   /* PUBLIC method returning true if the image has an Alpha Channel */
   public boolean hasAlpha() {
      return alpha;
   }

   /** Returns the native resource handle
    */
   public int getHandle() {
      return nativeResource.getHandle();
   }

   /** Returns false once the resource handle was found invalid
    */
   public boolean isValid() {
      return valid;
   }

   /** PRIVATE method
    * Test for valid graphic resource
    */
   private boolean ensureValid() {
      // A handle of 0 marks a failed load. Once set false, valid is never reset, and the warning
      // is logged on every check.
      if (nativeResource.getHandle() == 0) {
         valid = false; // Flag invalid resource

         if (Log.isEnabled(LogLevel.WARN_LEVEL)) {
            Log.logger.logInfo(getClass().getName(), "?",
                  "R2d Resource handle not valid for resource: (" + name + ")");
         }

         // With a fallback image, the bounds take the fallback's size and the check reports true.
         if (SkinResources.BAD_IMAGE != null) { // Fall back image
            size = R2d.getResourceSize(SkinResources.BAD_IMAGE.getHandle());
            bounds = new Rect(Point.ORIGIN, size);
         }
         else {
            return false; // No fallback resource
         }
      }

      return true;
   }

   /** Returns the image name
    */
   public String toString() {
      return name;
   }

   static HashMap getCache() {
      return cache;
   }

   static String nameOf(NativeImage image) {
      return image.name;
   }
}
// END FILE
