package cip.sec;

/**
 * <p>A simple data object for marshalling data between the native code and Property.</p>
 */
public class CapfInfoObject {
   /** IP Address of CAPF server.*/
   private String ip;

   /** Name of CAPF server. */
   private String certName;

   /** Port on which CAPF server is listening. */
   private int port;

   /** Timeout value of the entry. */
   private int timeout;

   /** Whether or not entry is valid. */
   private boolean valid;

   /**
    * <p>Set all of the data in this object.</p>
    * 
    * @param ip IP Address of CAPF server.
    * @param certName Name of CAPF server.
    * @param port Port on which CAPF server is listening.
    * @param timeout Timeout value of the entry.
    * @param valid 1 if the entry is valid.
    */
    public void setValue(String ip, String certName,
                        int port, int timeout, int valid) {
      // All fields are replaced together, so one call always leaves a consistent entry.
      this.ip = ip;
      this.certName = certName;
      this.port = port;
      this.timeout = timeout;
      // Only exactly 1 counts as valid; 0, 2 or any negative value leaves the entry invalid.
      this.valid = (valid == 1);
   }

   /**
    * <p>Get the IP address of the CAPF server.</p>
    *
    * @return IP address of the CAPF server.
    */
   public String getIP() {
      return ip;
   }

   /**
    * <p>Get the port on which the CAPF server is listening.</p>
    *
    * @return Port on which the CAPF server is listening.
    */
   public int getPort() {
      return port;
   }

   /**
    * <p>Return whether or not this entry is valid.</p>
    *
    * @return true if the entry is valid.
    */
   public boolean isValid() {
      return valid;
   }
}
