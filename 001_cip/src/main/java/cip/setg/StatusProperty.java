package cip.setg;

import cip.props.StringListProperty;
import cip.util.Escaper;
import cip.util.TimeFormat;
import ipphone.xml.XmlVersionString;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * A fixed-size ring of status strings when built with maxSize; the no-arg form leaves maxSize 0
 * and uses a growable list. head is the oldest entry, tail the next write slot, count the entries
 * held.
 */
public class StatusProperty extends StringListProperty {

    private int head;
    private int tail;
    private int count;

    private int maxSize;

    private boolean full = false;    

    /**
     * Version String
     */
    private static XmlVersionString versionInfo = new XmlVersionString();

    /**
     * Class version of object to ensure it is up to date.
     */
    public static final int CLASS_VERSION = 2;
    public static final String PROPERTY_NAME = "device.settings.status.messages";
    
    /**
     * Creates a new instance of StatusProperty
     */
    public StatusProperty(int maxSize) {
        // Zero and negatives are rejected because maxSize is both the array length and the ring
        // modulus.
        if (maxSize < 1) {
            throw new IllegalArgumentException("The maxSize argument (" + maxSize + ") is not a positive integer.");
        }
        this.head = 0;
        this.tail = 0;
        this.count = 0;
        this.maxSize = maxSize;
        super.values = new String[maxSize];
        this.full = false;    
    }

    /**
     * Construct with no arguments
     */
    public StatusProperty() {
        // maxSize stays 0 here, so every method takes the growable path until readAttributes sets
        // it.
        count = 0;
    }

    /**
     * Retrieve the class version
     * @return version
     */
    public int getClassVersion() {
        return CLASS_VERSION;
    }


    /**
     * Replaces the status messages with the given ones.
     *
     * @param value -- new status messages.
     */
    public void setValue(String[] value) {
        
        if (maxSize > 0) {
            if (value != null) {
                // Longer input is rejected, not truncated; shorter input rebuilds the ring from
                // slot 0 through addStatus.
                if (value.length > maxSize) {
                    throw (new ArrayIndexOutOfBoundsException(maxSize));
                }
                full = false;    
                head = 0;
                tail = 0;
                count = 0;
                super.values = new String[maxSize];
                for (int i = 0; i < value.length; i++) {
                    addStatus(value[i]);
                }
            } else {
                full = false;
                head = 0;
                tail = 0;
                count = 0;
                super.values = new String[maxSize];
            }
        } else {
            super.setValue(value);
            count = (value != null ? value.length : 0);
        }
    }

    /**
     * Represents the object in a XML formatted string. The attributes of this object correspond
     * to the attributes of the XML object.
     *
     * @return XML formatted String that represents the object's state
     */
    public String toXmlString() {
        StringBuffer buffer = new StringBuffer();
        buffer.append(this.versionInfo.xmlToString());

        buffer.append("<DeviceLog>");
        String[] strings = getValue();
        for (int i = 0; i < count; i++) {
            buffer.append("<status>" + Escaper.escape(strings[i]) + "</status>");
        }
        buffer.append("</DeviceLog>");

        return buffer.toString();
    }
    
    /**
     * Sets the value for the status entry indicated by the index value
     *
     * @param index - position of status message in the list order of entries
     * @param value - status message
     */
    public void setValue(int index, String value) {
        if (maxSize > 0) {
            if (index >= maxSize) {
                throw new ArrayIndexOutOfBoundsException("" + index + " >= " + maxSize);
            }
            // index counts from the oldest entry: with maxSize 10 and head 7, index 5 writes slot
            // 2.
            super.values[(head + index) % maxSize] = value;
            setPropertyChanged();
        } else {
            super.setValue(index, value);
        }
    }

    /**
      * Add a status message to the message list
      *
      * @param status - new status message to add to list
      */
    public void addStatus(String status) {
        if (maxSize > 0) {
            super.values[tail] = status;
            // Example with maxSize 3: after four adds tail is 1, head is 1, count stays 3, and the
            // first entry has been overwritten.
            if (++tail == maxSize) {
                tail = 0;
                full = true;
            }
            if (count < maxSize) {
                // New entry
                count++;
            } else { 
                // Old list entries getting crowded out
                if (++head == maxSize) {
                    head = 0;
                }
            }
        } else {
            // The growable path adds one slot at a time when the array is full.
            ensureCapacity(count + 1);
            super.values[count++] = status;
        }
        setPropertyChanged();   
    }

    public void logStatus(String status) {

        StringBuffer sb = new StringBuffer();
        sb.append(timestamp());
        sb.append(' ');
        sb.append(status);
        addStatus(sb.toString());
        // Each logged entry is committed right away.
        commit();
    }

    private String timestamp() {
        return TimeFormat.formatTimeFull(System.currentTimeMillis());
    }

    /**
     * Ensures that an operation can store the specified number of elements.
     *
     * @param min -- number of elements that need to be stored.
     */
    private void ensureCapacity(int min) {
        int cap = super.values.length;
        if (min > cap) {
            String[] old = super.values;
            int newCapacity = (cap + 1);

            if (newCapacity < min) {
                newCapacity = min;
            }
            super.values = new String[newCapacity];
            System.arraycopy(old, 0, super.values, 0, this.count);
        }
    }
    
    /**
     * Retrieves the status messages as a array.
     * 
     * @return a list of messages
     */
    public String[] getValue() {
        if (maxSize > 0) {
            String[] result = new String[full ? super.values.length : count];
            // Entries come back oldest first.
            for (int i = 0; i < count; i++) {
                result[i] = getValue(i);
            }
            return result;
        } else {
            return super.getValue();
        }
    }
    
    /**
     * getValue
     * @param index index of status messages
     * @return status messages
     */
    public String getValue(int index) {
        if (maxSize > 0) {
            // An out-of-range index returns null instead of throwing.
            if (index >= 0 && index < count) {
                return super.values[(head + index) % maxSize];
            } else {
                return null;
            }
        } else {
            return super.getValue(index);
        }
    }
    
    /**
     * Read the implementation attributes of this object.
     * The order of reads must match the order writes are done
     * in the writeAttributes method.
     *
     * @param dis input stream used to acquire object data.
     */
    public void readAttributes(DataInput dis) throws IOException {
        // Reads the entries, then maxSize, matching writeAttributes; maxSize must be set before
        // setValue so the ring path is taken.
        int length = dis.readInt();
        String[] parsed = new String[length];
        for(int i = 0; i < length; i++) {
            parsed[i] = dis.readUTF();
        }
        maxSize = dis.readInt();
        setValue(parsed);
    }

    /**
     * Write the implementation attributes of this object.
     * The order of writes must match the order reads are done
     * in the readAttributes method
     *
     * @param dos output stream used to write object data.
     */
    public void writeAttributes(DataOutput dos) throws IOException {
        String[] list = super.values;
        // Entries are written oldest first through getValue, so a read rebuilds them with head at
        // 0.
        int length = this.full ? super.values.length : this.count;
            dos.writeInt(length);
            for (int i = 0; i < length; i++) {
                dos.writeUTF(getValue(i));
            }
            dos.writeInt(maxSize);
    }


    /** Same as logStatus: adds a timestamped entry and commits it. */
    public void setMessage(String status) {
        logStatus(status);
    }

    public void addMessage(String status) {
        logStatus(status);
    }

    /** The status messages as the XML text of toXmlString. */
    public String getValueText() {
        return toXmlString();
    }
}
