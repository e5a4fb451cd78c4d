package cip.userio;

import cip.display.NativeR2d;
import java.awt.Component;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Stand-in for the phone's native keypad, button and lamp driver (the JNI class InputManager
 * polls): events come from the keyboard and mouse of the screen window that the NativeR2d
 * stand-in opens, and from post() (tests, tools); lamps are logged and kept in a table.
 * Key map: 0-9 * # keypad; arrows navigation, Enter select, Escape back; F1-F5 softkeys 1-5;
 * F6-F10 hard buttons 1-5 (services, settings, messages, directories, info); Ctrl+1..Ctrl+6 line
 * keys 1-6; Space lifts or hangs up the handset; other typed characters and Backspace are
 * characters; mouse press, drag and release are touch events.
 */
public final class NativeInputManager
{
   /** Raw codes of a key going down and up. */
   public static final int PRESSED = 2;
   public static final int RELEASED = 1;

   private static final NativeEvent END = new NativeEvent(0, 0, 0, null, 0, 0);
   private static LinkedBlockingQueue queue = new LinkedBlockingQueue();
   private static final Map lamps = new HashMap();
   private static boolean offHook;
   private static Component attached;

   private NativeInputManager()
   {
   }

   public static void initOutput()
   {
   }

   /** Attaches to the screen window, if there is one. */
   public static synchronized void initInput(int size)
   {
      queue = new LinkedBlockingQueue();
      attach(NativeR2d.getScreenComponent());
   }

   /** Takes the keys and mouse of a screen window (also one that the renderer makes later, or again after a restart). */
   public static synchronized void attach(Component c)
   {
      if (c != null && c != attached)
      {
         attached = c;
         c.addKeyListener(new KeyAdapter()
         {
            public void keyPressed(KeyEvent e) { key(e, PRESSED); }
            public void keyReleased(KeyEvent e) { key(e, RELEASED); }
            public void keyTyped(KeyEvent e) { typed(e); }
         });
         MouseAdapter mouse = new MouseAdapter()
         {
            public void mousePressed(MouseEvent e) { touch(1, e); }
            public void mouseReleased(MouseEvent e) { touch(2, e); }
            public void mouseDragged(MouseEvent e) { touch(3, e); }
         };
         c.addMouseListener(mouse);
         c.addMouseMotionListener(mouse);
      }
   }

   /** Blocks until the next event; null once shutDown has been called. */
   public static Object getEvent()
   {
      try
      {
         Object e = queue.take();
         return (e == END) ? null : e;
      }
      catch (InterruptedException e)
      {
         return null;
      }
   }

   public static void shutDown()
   {
      queue.offer(END);
   }

   public static void post(NativeEvent event)
   {
      queue.offer(event);
   }

   /** Posts a key going down and then up. */
   public static void press(int type, int value)
   {
      post(new NativeEvent(type, value, PRESSED, null, 0, 0));
      post(new NativeEvent(type, value, RELEASED, null, 0, 0));
   }

   public static boolean lightLamp(int lamp, int color, int mode, int count)
   {
      synchronized (lamps)
      {
         lamps.put(new Integer(lamp), new int[] { color, mode, count });
      }
      System.out.println("[lamp] " + lamp + " color=" + color + " mode=" + mode + " count=" + count);
      return true;
   }

   /** The color, mode and count last set for the lamp, or null. */
   public static int[] getLamp(int lamp)
   {
      synchronized (lamps)
      {
         return (int[]) lamps.get(new Integer(lamp));
      }
   }

   /** Maps a key of the window to an event type and value: {type, value}, or null. */
   static int[] map(int code, char ch, boolean ctrl)
   {
      if (ctrl && code >= KeyEvent.VK_1 && code <= KeyEvent.VK_6)
         return new int[] { 3, code - KeyEvent.VK_0 };
      if (ch >= '1' && ch <= '9')
         return new int[] { 1, ch - '0' };
      switch (ch)
      {
         case '0': return new int[] { 1, 11 };
         case '*': return new int[] { 1, 10 };
         case '#': return new int[] { 1, 12 };
      }
      switch (code)
      {
         case KeyEvent.VK_UP: return new int[] { 2, 1 };
         case KeyEvent.VK_DOWN: return new int[] { 2, 2 };
         case KeyEvent.VK_LEFT: return new int[] { 2, 3 };
         case KeyEvent.VK_RIGHT: return new int[] { 2, 4 };
         case KeyEvent.VK_ENTER: return new int[] { 2, 5 };
         case KeyEvent.VK_ESCAPE: return new int[] { 2, 6 };
      }
      if (code >= KeyEvent.VK_F1 && code <= KeyEvent.VK_F5)
         return new int[] { 5, code - KeyEvent.VK_F1 + 1 };
      if (code >= KeyEvent.VK_F6 && code <= KeyEvent.VK_F10)
         return new int[] { 4, code - KeyEvent.VK_F6 + 1 };
      return null;
   }

   static void key(KeyEvent e, int raw)
   {
      if (e.getKeyCode() == KeyEvent.VK_SPACE)
      {
         if (raw == PRESSED)
         {
            offHook = !offHook;
            post(new NativeEvent(7, offHook ? 7 : 6, raw, null, 0, 0));
         }
         return;
      }
      int[] tv = map(e.getKeyCode(), e.getKeyChar(), e.isControlDown());
      if (tv != null)
         post(new NativeEvent(tv[0], tv[1], raw, null, 0, 0));
   }

   static void typed(KeyEvent e)
   {
      char ch = e.getKeyChar();
      if (ch == '\b' || (Character.isLetter(ch) && !e.isControlDown()) || ch == '.' || ch == '@')
         post(new NativeEvent(13, ch, PRESSED, null, 0, 0));
   }

   static void touch(int raw, MouseEvent e)
   {
      int x = e.getX() / 2;
      int y = e.getY() / 2;
      post(new NativeEvent(9, 0, raw, NativeR2d.windowOwnerAt(x, y), x, y));
   }
}
