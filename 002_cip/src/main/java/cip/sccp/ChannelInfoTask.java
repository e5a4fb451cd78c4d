/*
 * Reads caller-ID fields, whose number depends on the stream version, and forwards them to the
 * call manager with four flag bits split out as booleans.
 */
package cip.sccp;

class ChannelInfoTask
extends cip.sccp.SccpMessage
{
 private static final int MESSAGE_TYPE = 0x0092;

 static final int FLAG_A;
 static final int FLAG_B;
 static final int FLAG_C;
 static final int FLAG_D;

 static
 {
  FLAG_A = 1;
  FLAG_B = 1 << 1;
  FLAG_C = 1 << 2;
  FLAG_D = 1 << 3;
 }

 protected int callId;
 protected String channelName;
 protected String channelTag;
 protected String channelExtra;
 protected int flags;

 ChannelInfoTask()
 {
  super();
  channelExtra = "";
  // Defaults for older streams: below version 3 the extra field stays empty and below 5 flags
  // stays -1, whose bits are all set, so every flag reaches updateCallerId as true.
  flags = -1;
 }

 void readFields(cip.sccp.SccpInputStream in)
 {
  callId = in.readInt();
  channelName = in.readString(24);
  channelTag = in.readString(40);

  if (in.getVersion() >= 3)
  {
   channelExtra = in.readString(40);

   if (in.getVersion() >= 5)
   {
    flags = in.readInt();
   }
  }
 }

 final void execute()
 {
  getCallManager().updateCallerId(callId, channelName, channelTag, channelExtra,
          (flags & ChannelInfoTask.FLAG_A) != 0,
          (flags & ChannelInfoTask.FLAG_B) != 0,
          (flags & ChannelInfoTask.FLAG_C) != 0,
          (flags & ChannelInfoTask.FLAG_D) != 0,
          flags);
 }
}
