/*
 * Adapts a module to Unloadable by forwarding unload to it.
 */
package cip.system;

class UnloadSink implements Unloadable
{
   private final ModuleBase target;

   UnloadSink(ModuleBase target)
   {
      this.target = target;
   }

   public void unload()
   {
      target.unload();
   }
}
