package cip.system;

import java.io.OutputStream;
import java.io.PrintStream;

/**
 * Sends all output to the new stream and mirrors it to original. original is kept so
 * SystemLifecycle can restore the standard streams.
 */
final class TeePrintStream extends PrintStream
{
   final PrintStream original;

   TeePrintStream(PrintStream original, OutputStream out, boolean autoFlush)
   {
      super(out, autoFlush);
      this.original = original;
   }

   public void flush() {super.flush(); original.flush();}
   /**
    * Raw bytes are mirrored unchanged, using the same offset and length. Every print and println
    * of PrintStream writes its bytes through these, so each reaches both streams once.
    */
   public void write(byte[] buf, int off, int len) {super.write(buf, off, len); original.write(buf, off, len);}
   public void write(int b) {super.write(b); original.write(b);}
}
