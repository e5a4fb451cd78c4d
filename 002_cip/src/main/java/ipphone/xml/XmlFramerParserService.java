package ipphone.xml;

import cip.system.ModuleBase;
import cip.system.Listener;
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

         SystemManager.registerService( XmlNode.class, this );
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
      // null for XmlNode.class afterwards.
      this.parserHandle.dispose();
      this.parserHandle = null;

      SystemManager.unregisterService( XmlNode.class );
      super.onUnload();
   }
//------------------------------------------------------------------------------

   public Listener getInterface( Class service )
   {
      final Listener handle;

      // Only XmlNode.class is served here. Every other service is resolved by the base module.
      if( service.equals( XmlNode.class ) ) handle = this.parserHandle;
      else handle = super.getInterface( service );

      return( handle );
   }
}
