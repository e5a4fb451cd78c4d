/*
 * Provides the node type of CircularList's ring: each node holds a value, links to both neighbours
 * and the list that owns it. The list reaches nodes only through the static package methods, which
 * wrap the private link operations. Inserting or unlinking a node also updates the owner's size
 * through CircularList's static helpers, while clearing a node does not.
 */
package cip.util;

/**
 * List node of a doubly linked list.
 */
final class ListNode
{
   private ListNode next;
   private ListNode prev;
   private Object value;
   /**
    * The owner is what incrementSize and decrementSize act on, so a node should be linked only
    * into the list that created it.
    */
   private CircularList owner;

//---------------------------------------------------------------------------
   // creates a sentinel node linked to itself
   ListNode( CircularList owner )
   {
      // Delegating first leaves value null; the self links below then form a one-node ring, the
      // empty-list state.
      this( owner, null );

      this.owner = owner;
      next = this;
      prev = this;
   }

//---------------------------------------------------------------------------
   ListNode( CircularList owner, Object value )
   {
      this.owner = owner;
      this.value = value;
   }

//---------------------------------------------------------------------------
   private void insertBefore( ListNode newNode )
   {
      // The old predecessor is reached through prev before prev is reassigned, so these four steps
      // must stay in this order.
      prev.next = newNode;
      newNode.prev = prev;
      newNode.next = this;
      this.prev = newNode;

      CircularList.incrementSize(owner);
   }

//---------------------------------------------------------------------------
   private void insertAfter( ListNode newNode )
   {
      // next still names the old successor on the first and third lines and is replaced only on
      // the last.
      next.prev = newNode;
      newNode.prev = this;
      newNode.next = next;
      this.next = newNode;

      CircularList.incrementSize(owner);
   }

//---------------------------------------------------------------------------
   private void unlink()
   {
      prev.next = this.next;
      this.next.prev = prev;
      this.next = null;
      this.prev = null;

      CircularList.decrementSize(owner);
   }

//---------------------------------------------------------------------------
   private void clearLinks()
   {
      // Unlike unlink, this neither joins neighbours nor lowers the owner's size, so callers
      // unlink first or reset size themselves, as CircularList.clear does.
      next = null;
      prev = null;
      value = null;
   }

//---------------------------------------------------------------------------
   static ListNode nextOf( ListNode ln )
   {
      return ln.next;
   }

//---------------------------------------------------------------------------
   static Object valueOf( ListNode ln )
   {
      return ln.value;
   }

//---------------------------------------------------------------------------
   static void unlinkNode( ListNode ln )
   {
      ln.unlink();
   }

//---------------------------------------------------------------------------
   static void clearNode( ListNode ln )
   {
      ln.clearLinks();
   }

//---------------------------------------------------------------------------
   static void linkAfter( ListNode sentinel, ListNode node )
   {
      // Any linked node can serve as the anchor, not only a sentinel; CircularList.insertAt passes
      // an element node.
      sentinel.insertAfter( node );
   }

//---------------------------------------------------------------------------
   static void linkBefore( ListNode sentinel, ListNode node )
   {
      sentinel.insertBefore( node );
   }

//---------------------------------------------------------------------------
   static ListNode prevOf( ListNode ln )
   {
      return ln.prev;
   }
}
