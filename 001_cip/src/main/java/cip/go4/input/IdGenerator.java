package cip.go4.input;

/**
 * Hands out the running ids of list rows built at run time (dialer matches, directory entries).
 * All generators share one counter, so ids never repeat within a run.
 */
public class IdGenerator {
  public static final IdGenerator DEFAULT = new IdGenerator();

  private static int lastId = 0;

  public int nextId() {
    synchronized (IdGenerator.class) {
      return ++lastId;
    }
  }
}
