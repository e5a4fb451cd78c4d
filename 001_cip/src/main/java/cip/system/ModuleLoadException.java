/*
 * Checked exception for a failed module load, worded from a name or a module.
 */
package cip.system;

class ModuleLoadException extends Exception
{
   ModuleLoadException(String aName)
   {
      super(aName);
   }

   ModuleLoadException(ModuleBase module)
   {
      this("error loading module " + module);
   }
}
