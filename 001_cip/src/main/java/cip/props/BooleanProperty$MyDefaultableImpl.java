/*
 * Reads and writes a boolean property's default value as one boolean on a data stream. Read and
 * write use the same one-byte layout, so a written default can be read back.
 */
package cip.props;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public final class BooleanProperty$MyDefaultableImpl extends Property$DefaultableImpl
{
  public BooleanProperty$MyDefaultableImpl(BooleanProperty property) {
    super(property);
  }

  public void readDefaultValue(DataInput in)
    throws IOException
  {
    setDefaultValue(new Boolean(in.readBoolean()));
  }

  public void writeDefaultValue(DataOutput out)
    throws IOException
  {
    out.writeBoolean(((Boolean)getDefaultValue()).booleanValue());
  }
}
