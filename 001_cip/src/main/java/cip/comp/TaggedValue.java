package cip.comp;

/**
 * The <code>TaggedValue</code> is an object that packages a
 * value along with an associated index.
 */
public class TaggedValue {
   /**
    * The index
    */
   public final Integer index;

   /**
    * The value
    */
   public final Object value;

   /**
    * The constructor
    * 
    * @param value the value
    * @param index the index
    */
   public TaggedValue(Object value, Integer index){
      // performAction unboxes index with intValue(), so a null index there throws
      // NullPointerException.
      this.value = value;
      this.index = index;
   }
}
