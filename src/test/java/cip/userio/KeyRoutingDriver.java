package cip.userio;

import cip.input.userio.ChannelListener;
import cip.input.userio.HookSwitchListener;
import cip.input.userio.KeyPressListener;
import cip.input.userio.KeypadListener;
import cip.input.userio.NavigationListener;
import cip.input.userio.TrunkKeyListener;
import cip.input.userio.UserIOListener;
import cip.system.SystemManager;
import java.lang.reflect.Proxy;

/**
 * Starts the program headless; once it runs, puts a listener of each kind on the input manager
 * (each prints the call it gets), and presses one key of each event type through the input
 * stand-in: keypad, navigation, line, hard button, softkey, media, hook, and the call event 14.
 */
public final class KeyRoutingDriver {

   public static void main(String[] args) throws Exception {
      System.setProperty("java.awt.headless", "true");
      System.setProperty("r2d.png", args[0]);
      SystemManager.main(new String[0]);
      while (SystemManager.getSystemState() != SystemManager.STATE_RUNNING)
         Thread.sleep(5);
      InputManager input = (InputManager) SystemManager.getService(InputManager.class).getInterface(InputManager.class);
      input.setKeypadListener((KeypadListener) printing(KeypadListener.class));
      input.setNavigationListener((NavigationListener) printing(NavigationListener.class));
      input.setLineListener((KeyPressListener) printing(KeyPressListener.class));
      input.setGo4ButtonListener((UserIOListener) printing(UserIOListener.class));
      input.setSoftKeyListener((ChannelListener) printing(ChannelListener.class));
      input.setMediaButtonListener((TrunkKeyListener) printing(TrunkKeyListener.class));
      input.setHookSwitchListener((HookSwitchListener) printing(HookSwitchListener.class));
      int[][] keys = {{1, 5}, {2, 3}, {3, 2}, {4, 1}, {5, 4}, {6, 3}, {7, 7}, {17, 14}};
      for (int i = 0; i < keys.length; i++)
         NativeInputManager.post(new NativeEvent(keys[i][0], keys[i][1], NativeInputManager.PRESSED, null, 0, 0));
      Thread.sleep(60000); // the test ends the phone once it has seen each route
      System.out.println("ROUTE: done");
      SystemManager.shutdown();
   }

   private static Object printing(Class type) {
      return Proxy.newProxyInstance(type.getClassLoader(), new Class[] {type}, (proxy, method, a) -> {
         if (method.getDeclaringClass() == Object.class)
            return method.invoke(type, a);
         StringBuilder line = new StringBuilder("ROUTE: " + type.getSimpleName() + "." + method.getName());
         for (int i = 0; a != null && i < a.length; i++)
            line.append(i == 0 ? " " : ",").append(a[i] instanceof cip.input.userio.KeypadKey ? ((cip.input.userio.KeypadKey) a[i]).label : String.valueOf(a[i]));
         System.out.println(line);
         return null;
      });
   }
}
