package cip.sec;

/**
 * One entry of the CTL as CtlInfoObject holds it: its function (the name shown) and the server
 * name (the value shown), the entry type and whether it is valid.
 */
class CtlItem {
   private final int type;
   private final String functionType;
   private final String name;
   private final boolean valid;

   CtlItem(CtlInfoObject owner, int type, String functionType, String name, boolean valid) {
      this.type = type;
      this.functionType = functionType;
      this.name = name;
      this.valid = valid;
   }

   String getName() {
      return functionType;
   }

   String getValue() {
      return name;
   }

   int getType() {
      return type;
   }

   boolean isValid() {
      return valid;
   }

   public String toString() {
      return functionType + ": " + name + (valid ? "" : " (invalid)");
   }
}
