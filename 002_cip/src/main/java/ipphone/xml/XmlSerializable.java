package ipphone.xml;

import app.io.FileUtil;
import app.io.PathResolver;
import app.io.SafeFileWriter;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * An object that writes itself as an XML document, to a file writer or as text.
 */
public interface XmlSerializable extends XmlWritable
{
    /**
     * The text that toXml writes, passed through a scratch file; empty when that file cannot be
     * written.
     */
    default String xmlToString()
    {
        File file = new File(PathResolver.resolvePath(FileUtil.tempPath()));
        try
        {
            SafeFileWriter out = new SafeFileWriter(file);
            toXml(out);
            out.close();
            return new String(Files.readAllBytes(file.toPath()));
        }
        catch (IOException e)
        {
            return "";
        }
        finally
        {
            file.delete();
        }
    }
}
