/*
 * Reads and writes a long property's default value as an eight-byte long on a data stream, with
 * the same layout for read and write.
 */
package cip.props;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public final class LongProperty$MyDefaultableImpl extends Property$DefaultableImpl
{
  public LongProperty$MyDefaultableImpl(LongProperty property) {
    super(property);
  }

  public void readDefaultValue(DataInput in)
    throws IOException
  {
    setDefaultValue(new Long(in.readLong()));
  }

  public void writeDefaultValue(DataOutput out)
    throws IOException
  {
    out.writeLong(((Long)getDefaultValue()).longValue());
  }
}
