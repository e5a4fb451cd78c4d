/*
 * Reads and writes a char property's default value as a single two-byte char on a data stream,
 * with the same layout for read and write.
 */
package cip.props;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public final class CharProperty$MyDefaultableImpl extends Property$DefaultableImpl
{
  public CharProperty$MyDefaultableImpl(CharProperty property) {
    super(property);
  }

  public void readDefaultValue(DataInput in)
    throws IOException
  {
    setDefaultValue(new Character(in.readChar()));
  }

  public void writeDefaultValue(DataOutput out)
    throws IOException
  {
    out.writeChar(((Character)getDefaultValue()).charValue());
  }
}
