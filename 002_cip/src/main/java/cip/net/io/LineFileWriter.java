/*
 * Adds one helper to SafeFileWriter: writeInt writes an int as decimal text. Each constructor
 * passes its arguments straight to the matching SafeFileWriter constructor, along with its
 * exceptions.
 */
package cip.net.io;

import app.io.SafeFileWriter;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.UnsupportedEncodingException;

/**
 * The 002 name of app.io.SafeFileWriter.
 */
public class LineFileWriter extends SafeFileWriter {

    public LineFileWriter(String path) throws FileNotFoundException {
        super(path);
    }

    public LineFileWriter(String path, String charset) throws FileNotFoundException, UnsupportedEncodingException {
        super(path, charset);
    }

    public LineFileWriter(File file) throws FileNotFoundException {
        super(file);
    }

    /** Writes the decimal text of the value. */
    public void writeInt(int value) {
        // String.valueOf gives the sign and digits only, so -42 is written as "-42".
        writeSafe(String.valueOf(value));
    }
}
