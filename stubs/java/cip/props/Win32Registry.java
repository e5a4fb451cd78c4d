package cip.props;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the native Win32Registry wrapper, the store that persisted properties live in.
 * One root key holds one sub key per property, each with named number, string and binary values.
 * The registry is kept in the file registry.dat on the phone's flash: the first handle opened
 * reads it, and closing the last handle writes it back when anything changed, so values survive
 * a restart of the program. The file is written beside it and then put in its place in one step,
 * so a program stopped while writing leaves the last whole file.
 */
public final class Win32Registry
{
    private static final Map keys = new LinkedHashMap();
    private static final Map handles = new HashMap();
    private static int nextHandle = 1;
    private static boolean dirty;

    private Win32Registry()
    {
    }

    static File file()
    {
        return new File(app.io.PathResolver.resolvePath("registry.dat"));
    }

    /**
     * A null name opens the root key; any other name opens that sub key, creating it.
     */
    public static synchronized int open(String name)
    {
        if (handles.isEmpty())
        {
            load();
        }
        if (name != null && !keys.containsKey(name))
        {
            keys.put(name, new LinkedHashMap());
            dirty = true;
        }
        handles.put(new Integer(nextHandle), name);
        return nextHandle++;
    }

    public static synchronized void close(int handle)
    {
        // the root's handle maps to a null name: containsKey, so a key deleted through it is saved too
        if (handles.containsKey(new Integer(handle)))
        {
            handles.remove(new Integer(handle));
            if (handles.isEmpty() && dirty)
            {
                save();
            }
        }
    }

    public static synchronized void deleteKey(int handle, String name)
    {
        dirty |= keys.remove(name) != null;
    }

    public static synchronized int getNumberOfSubKeys(int handle)
    {
        return keys.size();
    }

    public static synchronized String getSubKeyName(int handle, int index)
    {
        List names = new ArrayList(keys.keySet());
        return index < names.size() ? (String)names.get(index) : null;
    }

    public static synchronized long readNumber(int handle, String value)
    {
        Object v = values(handle).get(value);
        return v instanceof Long ? ((Long)v).longValue() : 0;
    }

    public static synchronized String readString(int handle, String value)
    {
        Object v = values(handle).get(value);
        return v instanceof String ? (String)v : null;
    }

    public static synchronized byte[] readBinary(int handle, String value)
    {
        Object v = values(handle).get(value);
        return v instanceof byte[] ? (byte[])v : new byte[0];
    }

    public static synchronized void writeNumber(int handle, String value, long number)
    {
        write(handle, value, new Long(number));
    }

    public static synchronized void writeString(int handle, String value, String s)
    {
        write(handle, value, s);
    }

    public static synchronized void writeBinary(int handle, String value, byte[] b)
    {
        write(handle, value, b.clone());
    }

    private static void write(int handle, String value, Object v)
    {
        if (v == null)
        {
            values(handle).remove(value);
        }
        else
        {
            values(handle).put(value, v);
        }
        dirty = true;
    }

    private static Map values(int handle)
    {
        Object name = handles.get(new Integer(handle));
        Map m = (name == null) ? null : (Map)keys.get(name);
        return (m == null) ? new HashMap() : m;
    }

    /**
     * File layout: key count; per key its name and value count; per value its name, a type
     * byte (0 number, 1 string, 2 binary) and the data.
     */
    private static void load()
    {
        keys.clear();
        dirty = false;
        File f = file();
        if (!f.exists())
        {
            return;
        }
        try (DataInputStream in = new DataInputStream(new FileInputStream(f)))
        {
            for (int k = in.readInt(); k > 0; k--)
            {
                Map m = new LinkedHashMap();
                keys.put(in.readUTF(), m);
                for (int n = in.readInt(); n > 0; n--)
                {
                    String name = in.readUTF();
                    int type = in.readByte();
                    if (type == 0)
                    {
                        m.put(name, new Long(in.readLong()));
                    }
                    else if (type == 1)
                    {
                        m.put(name, in.readUTF());
                    }
                    else
                    {
                        byte[] b = new byte[in.readInt()];
                        in.readFully(b);
                        m.put(name, b);
                    }
                }
            }
        }
        catch (IOException e)
        {
            System.err.println("Win32Registry: cannot read " + f + ": " + e);
        }
    }

    private static void save()
    {
        File f = file();
        if (f.getParentFile() != null)
        {
            f.getParentFile().mkdirs();
        }
        File written = new File(f.getPath() + ".new");
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(written)))
        {
            out.writeInt(keys.size());
            for (Object k : keys.entrySet())
            {
                Map.Entry key = (Map.Entry)k;
                Map m = (Map)key.getValue();
                out.writeUTF((String)key.getKey());
                out.writeInt(m.size());
                for (Object e : m.entrySet())
                {
                    Map.Entry value = (Map.Entry)e;
                    Object v = value.getValue();
                    out.writeUTF((String)value.getKey());
                    if (v instanceof Long)
                    {
                        out.writeByte(0);
                        out.writeLong(((Long)v).longValue());
                    }
                    else if (v instanceof String)
                    {
                        out.writeByte(1);
                        out.writeUTF((String)v);
                    }
                    else
                    {
                        out.writeByte(2);
                        out.writeInt(((byte[])v).length);
                        out.write((byte[])v);
                    }
                }
            }
            out.close();
            Files.move(written.toPath(), f.toPath(), StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
            dirty = false;
        }
        catch (IOException e)
        {
            System.err.println("Win32Registry: cannot write " + f + ": " + e);
        }
    }
}
