package cip.props;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * A property's default value: set, read back, restored, and stored with the property.
 */
public interface Defaultable
{
	void setDefaultValue(Object val);

	Object getDefaultValue();

	void revertToDefault();

	void readDefaultValue(DataInput input) throws IOException;

	void writeDefaultValue(DataOutput output) throws IOException;
}
