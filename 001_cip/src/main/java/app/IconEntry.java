package app;

import app.display.an;

/**
 * A message of the status or task bar with its own icons, which ApplicationController shows
 * beside the text in place of the default ones.
 */
public class IconEntry extends AppEntry
{
   private final an leftIcon;
   private final an rightIcon;

   public IconEntry (String name, int priority, int idleTime, an leftIcon, an rightIcon)
   {
      super(name, priority, idleTime);
      this.leftIcon = leftIcon;
      this.rightIcon = rightIcon;
   }

   public final an getLeftIcon ()
   {
      return leftIcon;
   }

   public final an getRightIcon ()
   {
      return rightIcon;
   }
}
