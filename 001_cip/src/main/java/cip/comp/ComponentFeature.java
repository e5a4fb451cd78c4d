package cip.comp;

/**
 * The feature a component is opened with, under the name the 002 toolkit calls it (the 001 name
 * is DataItem).
 */
public class ComponentFeature extends DataItem
{
   public ComponentFeature(String title, boolean locked, int state, Object value)
   {
      super(title, locked, state, value);
   }

   public ComponentFeature(String title, boolean locked, int state, Object value, int flags)
   {
      super(title, locked, state, value, flags);
   }

   public ComponentFeature(String title, boolean locked, int state, Object value, int flags, int options)
   {
      super(title, locked, state, value, flags, options);
   }
}
