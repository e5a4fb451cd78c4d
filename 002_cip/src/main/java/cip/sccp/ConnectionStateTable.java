/*
 * Builds a message format for the recovery state machine from a fixed two-row integer table,
 * passing null as the third argument.
 */
package cip.sccp;

class ConnectionStateTable extends MessageFormat
{
    ConnectionStateTable(DeviceRecoverySm deviceRecoverySm)
    {
         super(deviceRecoverySm, new int[][]
         {
             { 6, 5, 4 },  // 0
             { 7, 6, 5 },  // 1
         }, null);
    }

}
