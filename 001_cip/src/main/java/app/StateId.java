package app;

import cip.util.UniqueId;

public class StateId extends UniqueId {

   private String value;

   protected StateId() {
      // The value is "state-" followed by getValue() from UniqueId.
      value = "state-" + getValue();
   }

   protected StateId(String value) {
      this.value = value;
   }

   public static StateId create() {
      return new StateId();
   }

   public static StateId create(String value) {
      return new StateId(value);
   }

   public String getValue2() {
      return value;
   }

   /**
    * Returns null when the id was created with a null value.
    */
   public String toString() {
      return getValue2();
   }


   /**
    * The unique number of this id (UniqueId.getValue()).
    */
   public int getCode() {
      return getValue();
   }

   /** As getCode (002 cip.setg's name). */
   public int value() {
      return getCode();
   }
}
