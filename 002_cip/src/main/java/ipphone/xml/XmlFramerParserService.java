package ipphone.xml;

import cip.system.ModuleBase;
import cip.system.ServiceInterface;
import cip.system.SystemManager;

public final class XmlFramerParserService extends ModuleBase
{
   private XmlBaseNode parserHandle;
//------------------------------------------------------------------------------

   public XmlFramerParserService()
   {
      super();
   }

   /**
    * The parser is created and initialized before it is registered, so anyone resolving the
    * interface gets a ready handle.
    */
   protected boolean onPreload()
   {
      final boolean loading = super.onPreload();

      if( loading )
      {
         this.parserHandle = XmlFactory.create();
         this.parserHandle.initialize();

         SystemManager.registerInterface( m.class, this );
      }

      return( loading );
   }

   protected boolean onLoad()
   {
      return( super.onLoad() );
   }

   protected void onUnload()
   {
      // Assumes onPreload created the handle. The handle is nulled here, so getInterface returns
      // null for m.class afterwards.
      this.parserHandle.dispose();
      this.parserHandle = null;

      SystemManager.unregisterInterface( m.class );
      super.onUnload();
   }
//------------------------------------------------------------------------------

   public ServiceInterface getInterface( Class service )
   {
      final ServiceInterface handle;

      // Only m.class is served here. Every other service is resolved by the base module.
      if( service.equals( m.class ) ) handle = this.parserHandle;
      else handle = super.getInterface( service );

      return( handle );
   }
}
