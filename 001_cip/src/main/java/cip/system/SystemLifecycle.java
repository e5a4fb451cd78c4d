package cip.system;

import java.io.PrintStream;

/**
 * Low level startup, shutdown and restart signalling, including the
 * redirection of the standard streams.
 */

abstract class SystemLifecycle
{
   /**
    * Private constructor on an abstract class: only the static methods are used.
    */
   private SystemLifecycle()
   {}

   static void onStartupError()
   {
      NativeRestartHelper.onStartupError();
   }

   static void onShutdown()
   {
      // Flushing before the streams are swapped lets buffered output reach both tee targets.
      System.err.flush();  //enforce message stream write-sync
      System.out.flush();

      // The originals are restored before the native helper is signalled. A stream that was never
      // redirected is left as is.
      final PrintStream out = System.out; //undo stream redirection (if performed)
      if (out instanceof TeePrintStream) System.setOut(((TeePrintStream)out).original);
      final PrintStream err = System.err; //ditto
      if (err instanceof TeePrintStream) System.setErr(((TeePrintStream)err).original);

      NativeRestartHelper.onShutdownComplete();
   }

   /**
    * Each stream gets its own TraceOutputStream, with autoflush on. onShutdown and onRestart undo
    * this.
    */
   static void redirectStreams()
   {
      final TeePrintStream stdout = new TeePrintStream(System.out, new TraceOutputStream(), true);
      final TeePrintStream stderr = new TeePrintStream(System.err, new TraceOutputStream(), true);
      System.setOut(stdout);
      System.setErr(stderr);
   }

   static void onStartupComplete()
   {
      NativeRestartHelper.onStartupComplete();
   }

   static void onRestart()
   {
      // Same flush and restore order as onShutdown, before the native restart.
      System.err.flush();  //enforce message stream write-sync
      System.out.flush();

      final PrintStream out = System.out; //undo stream redirection (if performed)
      if (out instanceof TeePrintStream) System.setOut(((TeePrintStream)out).original);
      final PrintStream err = System.err; //ditto
      if (err instanceof TeePrintStream) System.setErr(((TeePrintStream)err).original);

      NativeRestartHelper.onRestart();
   }

   static void noop() {}
}
