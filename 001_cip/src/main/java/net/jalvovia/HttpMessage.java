package net.jalvovia;

import cip.system.Message;

/**
 * A command queued to the HTTP task: the id selects the native call in HttpRequestQueue, and the
 * parameters are read back in the order given here.
 */
public class HttpMessage extends Message
{
   public HttpMessage( short id, Object... params )
   {
      super( HttpService.HTTP_FAMILY, null, id, param( params, 0 ), param( params, 1 ), param( params, 2 ),
             param( params, 3 ), param( params, 4 ), param( params, 5 ), param( params, 6 ) );
   }

   private static Object param( Object[] params, int index )
   {
      return index < params.length ? params[index] : null;
   }
}
