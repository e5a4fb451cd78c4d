package cip.comp;

/**
 * The handle a component factory hands to the component it creates, under the name the 002
 * settings factories call it (the 001 name is ComponentHandle). Every ApplicationProxy is one.
 */
public class ComponentProxy extends ComponentHandle
{
   ComponentProxy(AbstractComponent owner, AbstractComponent app)
   {
      super(owner, app);
   }
}
