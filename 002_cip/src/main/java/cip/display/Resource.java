package cip.display;

/**
 * A native object of the renderer that R2d frees at shutdown: every resource is in R2d's list from
 * its creation until destroy.
 */
public abstract class Resource {
  private boolean destroyed;

  protected Resource() {
    R2d.addResource(this);
  }

  /**
   * Frees the native object and takes the resource out of R2d's list, once: a resource R2d freed
   * at shutdown may still be released by its owner afterwards.
   */
  public void destroy() {
    if (destroyed)
      return;
    destroyed = true;
    R2d.removeResource(this);
  }

  /**
   * A native image shared by every NativeImage of the same name: it counts its users and is freed
   * when the last one releases it.
   */
  public static final class NativeResource extends Resource {
    private final Object owner;
    private int handle;
    private int usage;

    public NativeResource(Object owner, int handle) {
      this.owner = owner;
      this.handle = handle;
    }

    public int getHandle() {
      return handle;
    }

    public synchronized void acquire() {
      usage++;
    }

    /** Registers one more user of the image (the app.display name of acquire). */
    public void addReference() {
      acquire();
    }

    /** Sets the native handle of resource (0 marks it invalid for all its users). */
    public static synchronized void setHandle(NativeResource resource, int handle) {
      resource.handle = handle;
    }

    public synchronized void release() {
      if (--usage <= 0)
        destroy();
    }

    static synchronized void setUsage(NativeResource resource, int usage) {
      resource.usage = usage;
    }

    public synchronized void destroy() {
      if (handle != 0)
        R2d.destroyResource(handle);
      handle = 0;
      usage = 0;
      super.destroy();
    }
  }
}
