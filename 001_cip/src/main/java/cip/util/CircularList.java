/*
 * Keeps an ordered sequence of objects in a circular doubly linked ring of ListNode objects closed
 * by one sentinel node, so the sentinel's next node is the first element and its prev node is the
 * last. Every link change goes through ListNode's static helpers, and those helpers call back into
 * incrementSize and decrementSize. That keeps the size field in step with the ring without this
 * class touching it on insert or unlink. Index-based methods walk forward from the sentinel, so
 * their cost grows with the index. Cursors come from DoublyLinkedListIterator, which is handed
 * this list.
 */
package cip.util;

/**
 * Supports a doubly linked list of elements.
 */
public final class CircularList implements ObjectList
{
   /**
    * The sentinel holds no value and is linked to itself while the list is empty; clear replaces
    * it, so code must reach it through this field or sentinelOf rather than keep its own
    * reference.
    */
   private ListNode sentinel = new ListNode( this );

//----------------------------------------------------------------------------
   public void addFirst( Object value )
   {
      // Linking right after the sentinel makes the new node the first element, and the helper also
      // raises size.
      ListNode.linkAfter( sentinel, new ListNode( this, value ) );
   }

//----------------------------------------------------------------------------
   public void addLast( Object value )
   {
      // Linking before the sentinel puts the node at the tail, because the ring closes there.
      ListNode.linkBefore( sentinel, new ListNode( this, value ) );
   }

//----------------------------------------------------------------------------
   public void insertAt( int index, Object value )
   {
      // Only indexes 0 to size-1 are accepted, so an empty list rejects every call and this method
      // cannot append; addLast covers that case.
      if( index < 0 || index >= size )
         throw new IndexOutOfBoundsException();

      ListNode node = ListNode.nextOf( sentinel );

      // The post-decrement test advances exactly index times: for index 2 on [a,b,c] the walk
      // stops on c, and the new value goes before it, giving [a,b,x,c].
      for( int q = index; q-- != 0; node = ListNode.nextOf( node ) )
         ;

      ListNode.linkBefore( node, new ListNode( this, value ) );
   }

//----------------------------------------------------------------------------
   public Object get( int index )
   {
      if( index < 0 || index >= size )
         throw new IndexOutOfBoundsException();

      ListNode node = ListNode.nextOf( sentinel );

      for( int q = index; q-- != 0; node = ListNode.nextOf( node ) )
         ;

      return ListNode.valueOf( node );
   }

//----------------------------------------------------------------------------
   public int indexOf( Object value )
   {
      int index = 0;

      ListNode node = ListNode.nextOf( sentinel );

      while( node != sentinel )
      {
         // The stored element's equals decides the match, so a null element reached here raises
         // NullPointerException; the index counts from 0 at the first element, and -1 means no
         // match.
         if( ListNode.valueOf( node ).equals( value ) )
            return index;

         ++index;
         node = ListNode.nextOf( node );
      }

      return -1;
   }

//----------------------------------------------------------------------------
   public boolean removeItem( Object value )
   {
      ListNode node = ListNode.nextOf( sentinel );

      while( node != sentinel )
      {
         // Here the argument's equals is called, so value must not be null, and only the first
         // matching element is removed.
         if( value.equals( ListNode.valueOf( node ) ) )
         {
            // Unlinking lowers size through ListNode; clearing afterwards drops the removed node's
            // value and links.
            ListNode.unlinkNode( node );
            ListNode.clearNode( node );
            return true;
         }
         else
            node = ListNode.nextOf( node );
      }

      return false;
   }

//----------------------------------------------------------------------------
   public Object first()
   {
      // On an empty list this returns the sentinel's own null value instead of throwing.
      return ListNode.valueOf( ListNode.nextOf( sentinel ) );
   }

//----------------------------------------------------------------------------
   public Object last()
   {
      return ListNode.valueOf( ListNode.prevOf( sentinel ) );
   }

   /**
    * Changed only through incrementSize and decrementSize, which ListNode calls on each link and
    * unlink, and reset by clear.
    */
   private int size = 0;

//----------------------------------------------------------------------------
   /** removes the first element, if any */
   public void removeFirst()
   {
      // An empty list is left unchanged without error.
      if( size > 0 )
      {
         ListNode node = ListNode.nextOf( sentinel );
         ListNode.unlinkNode( node );
         ListNode.clearNode( node );
      }
   }

//----------------------------------------------------------------------------
   public int size()
   {
      return size;
   }

//----------------------------------------------------------------------------
   public void clear()
   {
      ListNode node = ListNode.nextOf( sentinel );

      while( node != sentinel )
      {
         // The successor must be read before clearNode nulls the links, or the walk could not
         // continue.
         ListNode next = ListNode.nextOf( node );
         ListNode.clearNode( node );
         node = next;
      }

      // clearNode does not change size and leaves the old sentinel pointing at the cleared nodes,
      // so a fresh self-linked sentinel and the reset below are what make the list empty.
      sentinel = new ListNode( this );

      this.size = 0;
   }

//----------------------------------------------------------------------------
   public Object[] toArray()
   {
      Object[] array = new Object[ size ];

      ListNode node = ListNode.nextOf( sentinel );

      // The loop is bounded by size rather than by reaching the sentinel, so size and the ring
      // length must agree.
      for( int i = 0; i < size; node = ListNode.nextOf( node ), i++ )
         array[ i ] = ListNode.valueOf( node );

      return array;
   }

//----------------------------------------------------------------------------
   public ElementCursor iterator()
   {
      // Both iterator and cursor build a new DoublyLinkedListIterator over this list, so each call
      // gets its own instance.
      return newIterator();
   }

//----------------------------------------------------------------------------
   public ListCursor cursor()
   {
      return newIterator();
   }

//----------------------------------------------------------------------------
   private DoublyLinkedListIterator newIterator()
   {
      return new DoublyLinkedListIterator( this, null );
   }

   /**
    * These package-level static accessors let ListNode reach the size field and the sentinel
    * without public setters; the size helpers return the updated count.
    */
   static int incrementSize( CircularList collection )
   {
      return ++collection.size;
   }

   static int decrementSize( CircularList collection )
   {
      return --collection.size;
   }

   static ListNode sentinelOf( CircularList collection )
   {
      return collection.sentinel;
   }

   /** The same as clear(), under the name that callers use. */
   public void clear2() { clear(); }
}
