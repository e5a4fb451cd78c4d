package cip.comp;

/**
 * A child component (model, view, controller and the application proxy), under the name the 002
 * toolkit calls it (the 001 name is Component).
 */
public class ChildRef extends Component
{
   public ChildRef(ComponentModel model, ComponentView view, ComponentController controller, ComponentHandle applicationProxy)
   {
      super(model, view, controller, applicationProxy);
   }

   /** As getName. */
   public String getComponentName()
   {
      return getName();
   }

   /** As getName (002 XsiResponse shows the child page by its name). */
   public String getUrl()
   {
      return getName();
   }
}
