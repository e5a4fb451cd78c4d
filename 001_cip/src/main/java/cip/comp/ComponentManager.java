package cip.comp;

/**
 * A component's controller under the name the 002 toolkit calls it (the 001 name is
 * ComponentController).
 */
public class ComponentManager extends ComponentController
{
   public ComponentManager(String name)
   {
      super(name);
   }
}
