package cip.userio;

/**
 * One input event as the native input layer reports it: its type (1 keypad, 2 navigation,
 * 3 line, 4 hard button, 5 softkey, 6 media, 7 hook, 9 touch, 10 screen control, 13 character,
 * 16 feature key, 17 call key), the key value, the raw code (2 pressed, 1 released, or the
 * pointer action), and for touch events the window object and the x and y position.
 */
public final class NativeEvent
{
   private final int type;
   private final int value;
   private final int rawCode;
   private final Object data;
   private final int extra1;
   private final int extra2;

   public NativeEvent(int type, int value, int rawCode, Object data, int extra1, int extra2)
   {
      this.type = type;
      this.value = value;
      this.rawCode = rawCode;
      this.data = data;
      this.extra1 = extra1;
      this.extra2 = extra2;
   }

   public int getType() { return type; }
   public int getValue() { return value; }
   public int getRawCode() { return rawCode; }
   public Object getData() { return data; }
   public int getExtra1() { return extra1; }
   public int getExtra2() { return extra2; }

   public String toString()
   {
      return "NativeEvent[" + type + "," + value + "," + rawCode + "," + extra1 + "," + extra2 + "]";
   }
}
