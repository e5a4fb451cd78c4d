package app.display;

/**
 * Holds parameters necessary for retrieving
 * a cached item.
 */
public final class CacheKey {
  /**
   * Hash key, based on resource and index.
   */
  private final int hash;

  /**
   * Resource class.
   */
  private final Class type;

  /**
   * Index.
   */
  private final int index;

  /**
   * @param type Resource class.
   * @param index Data index.
   */
  private CacheKey(Class type, int index) {
    // The type hash is shifted left 16 and the index added. Collisions are possible, but equals
    // compares type and index.
    hash = (type.hashCode() << 16) + index;
    this.type = type;
    this.index = index;
  }

  /**
   * @param o Comparable.
   * @return true if objects equal.
   */
  /**
   * The key of a theme of SkinResources (cip.display): its class and type; the third argument is
   * not used.
   */
  public CacheKey(Class type, int index, Object unused) {
    this(type, index);
  }

  public boolean equals(Object o) {
    if (o != null && getClass() == o.getClass()) {
      CacheKey key = (CacheKey)o;
      return key.type.equals(type) && key.index == index;
    }

    return false;
  }

  public int hashCode() {
    return hash;
  }
}
