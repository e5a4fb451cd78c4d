/*
 * Reads and writes an integer property's default value as a four-byte int on a data stream, with
 * the same layout for read and write.
 */
package cip.props;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public final class IntegerProperty$MyDefaultableImpl extends Property$DefaultableImpl
{
  public IntegerProperty$MyDefaultableImpl(IntegerProperty property) {
    super(property);
  }

  public void readDefaultValue(DataInput in)
    throws IOException
  {
    setDefaultValue(new Integer(in.readInt()));
  }

  public void writeDefaultValue(DataOutput out)
    throws IOException
  {
    out.writeInt(((Integer)getDefaultValue()).intValue());
  }
}
