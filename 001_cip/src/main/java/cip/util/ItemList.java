package cip.util;

/**
 * The ordered item list of a settings section or list page. Keeps its items in a CircularList;
 * add/getItem/elements are the names the pages call.
 */
public class ItemList implements ObjectList {
  private final CircularList items = new CircularList();

  public void add(Object o) { items.addLast(o); }

  public void addItem(Object o) { items.addLast(o); }

  public Object getItem(int pos) { return items.get(pos); }

  public ElementCursor elements() { return items.iterator(); }

  public void addLast(Object o) { items.addLast(o); }

  public void addFirst(Object o) { items.addFirst(o); }

  public void insertAt(int pos, Object o) { items.insertAt(pos, o); }

  public Object first() { return items.first(); }

  public Object last() { return items.last(); }

  public Object get(int pos) { return items.get(pos); }

  public int indexOf(Object o) { return items.indexOf(o); }

  public ListCursor cursor() { return items.cursor(); }

  public boolean removeItem(Object o) { return items.removeItem(o); }

  public void clear() { items.clear(); }

  public int size() { return items.size(); }

  public Object[] toArray() { return items.toArray(); }

  public ElementCursor iterator() { return items.iterator(); }

  public void removeFirst() { items.removeFirst(); }
}
