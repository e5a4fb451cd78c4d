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

   /**
    * Each overload writes to the wrapped stream first, then repeats the same call on original.
    * Every overload must stay overridden, or that kind of output would reach only one stream.
    */
   public void flush() {super.flush(); original.flush();}
   public void print(boolean b) {super.print(b); original.print(b);}
   public void print(char c) {super.print(c); original.print(c);}
   public void print(char[] chars) {super.print(chars); original.print(chars);}
   public void print(double d) {super.print(d); original.print(d);}
   public void print(float f) {super.print(f); original.print(f);}
   public void print(int i) {super.print(i); original.print(i);}
   public void print(long l) {super.print(l); original.print(l);}
   public void print(Object obj) {super.print(obj); original.print(obj);}
   public void print(String str) {super.print(str); original.print(str);}
   public void println() {super.println(); original.println();}
   public void println(boolean b) {super.println(b); original.println(b);}
   public void println(char c) {super.println(c); original.println(c);}
   public void println(char[] chars) {super.println(chars); original.println(chars);}
   public void println(double d) {super.println(d); original.println(d);}
   public void println(float f) {super.println(f); original.println(f);}
   public void println(int i) {super.println(i); original.println(i);}
   public void println(long l) {super.println(l); original.println(l);}
   public void println(Object obj) {super.println(obj); original.println(obj);}
   public void println(String str) {super.println(str); original.println(str);}
   /**
    * Raw bytes are mirrored unchanged, using the same offset and length.
    */
   public void write(byte[] buf, int off, int len) {super.write(buf, off, len); original.write(buf, off, len);}
   public void write(int b) {super.write(b); original.write(b);}
}
