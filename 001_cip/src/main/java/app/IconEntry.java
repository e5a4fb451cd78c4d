package app;

import app.display.AnimatedGraphic;

/**
 * A message of the status or task bar with its own icons, which ApplicationController shows
 * beside the text in place of the default ones.
 */
public class IconEntry extends AppEntry
{
   private final AnimatedGraphic leftIcon;
   private final AnimatedGraphic rightIcon;

   public IconEntry (String name, int priority, int idleTime, AnimatedGraphic leftIcon, AnimatedGraphic rightIcon)
   {
      super(name, priority, idleTime);
      this.leftIcon = leftIcon;
      this.rightIcon = rightIcon;
   }

   public final AnimatedGraphic getLeftIcon ()
   {
      return leftIcon;
   }

   public final AnimatedGraphic getRightIcon ()
   {
      return rightIcon;
   }
}
