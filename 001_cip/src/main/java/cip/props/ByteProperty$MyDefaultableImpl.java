/*
 * Reads and writes a byte property's default value as a single byte on a data stream, with the
 * same layout for read and write.
 */
package cip.props;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public final class ByteProperty$MyDefaultableImpl extends Property$DefaultableImpl
{
  public ByteProperty$MyDefaultableImpl(ByteProperty property) {
    super(property);
  }

  public void readDefaultValue(DataInput in)
    throws IOException
  {
    setDefaultValue(new Byte(in.readByte()));
  }

  public void writeDefaultValue(DataOutput out)
    throws IOException
  {
    out.writeByte(((Byte)getDefaultValue()).byteValue());
  }
}
