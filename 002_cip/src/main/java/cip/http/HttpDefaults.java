package cip.http;

/**
 * Defaults of the HTTP client.
 */
final class HttpDefaults {
   /**
    * The port an http URL uses when it names none.
    */
   static final Integer DEFAULT_PORT = new Integer(80);

   private HttpDefaults() {
   }
}
