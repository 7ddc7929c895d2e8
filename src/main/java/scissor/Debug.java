package scissor;

import java.io.PrintStream;

/**
 * Class encapsulating debugging via a key based set of trace statements.  Trace
 * statements are also timed from the start time.
 * 
 * To turn on tracing the Debug.open() method must be sent a trace file
 * name to enable tracing and a String of keys indicating what will be traced.
 * 
 * Trace statements are selected in two ways:<br>
 * - by a keyed trace indicator.<br>
 * - by a time value.<br>
 * 
 * Thus trace and print statements take up to three arguments; the key, the
 * time and the print message. When both the key and time method is
 * used, the trace or print is not performed unless the key  exists in the
 * list of trace keys specified by the setKeys() method and the specified
 * time is after the trace start time.  The start time must be set to zero
 * if it is not used.
 * 
 * Trace file I/O is relatively expensive, so it is best to completely disable
 * tracing by not calling open() for production code.
 * 
 */
public class Debug {
    /** Underlying file output */
    private static KeyedOutputFile kof = null;

    /**
     * Initialize the underlying file output, tracing is enabled but turned off
     * unless a key is set via the setKeys() method.  Specify a filename of
     * "none" or "null" if you do not want tracing.  Specify a filename of "-"
     * if output should go to stdout.
     *
     * @param filename name of the file to receive trace statements.
     */
    public static void open(String filename)
    {
        // "none" or "null" still leaves kof non-null with no stream, so every trace call becomes a
        // no-op through the stream check.
        kof = new KeyedOutputFile(filename);
        kof.println("File opened " + StringUtil.dateTimeStr());
    }

    /**
     * Initialize the trace file in the TMP directory or /tmp on linux.
     *
     * @param filename name of the file to receive trace output.
     */
    public static void openInTmpDir(String filename)
    {
        // A TMP environment variable overrides /tmp. The file name is appended with "/" whatever
        // the platform separator.
        String tmpDir = "/tmp";
        String tmpEnv = System.getenv("TMP");
        if (tmpEnv != null)
            tmpDir = tmpEnv;
        kof = new KeyedOutputFile(tmpDir + "/" + filename);
        kof.println("File opened " + StringUtil.dateTimeStr());
    }

    /**
     * Specify a string of keys indicating which parts of the trace statements
     * that will be output to the trace file.
     *
     * @param str key field for trace statements
     */
    public static void setKeys(String str)
    {
        // Keys set before open() are silently dropped, so open must come first, as set() does.
        if (kof != null)
            kof.setKeys(str);
    }

    /**
     * Specify a time for the initial trace statements
     *
     * @param startTimeS trace start time.
     */
    public static void setStartTime(double startTimeS)
    {
        if (kof != null)
            kof.setStartTime(startTimeS);
    }

    /**
     * Initialize and set keys in a single call
     * 
     * @param filename
     * @param keys
     */
    public static void set(String filename, String keys) {
        open(filename);
        setKeys(keys);
    }

    /**
     * Retrieve the PrintStream for the trace file
     * @return PrintStream for the trace file
     */
    public static PrintStream getPrintStream()
    {
        // Throws NullPointerException if called before open(). Returns null after open("none").
        return kof.getPrintStream();
    }

    /**
     * Predicate to determine whether to trace the specified item.
     *
     * @param ind the index item to be traced
     * @return True if the item should be traced False otherwise.
     */
    public static boolean doDebug(char ind) {
        // Lets callers skip building costly messages when the key is not traced or tracing was
        // never opened.
        if (kof == null) return false;
        return kof.doTrace(ind);
    }

    /**
     * Predicate to determine whether to trace the specified item.
     *
     * @param ind the key field to be traced
     * @param time The time field to be traced
     * @return True if the item should be traced False otherwise.
     */
    public static boolean doDebug(char ind, double time) {
        if (kof == null) return false;
        return kof.doTrace(ind, time);
    }

    /**
     * Write a empty line to the trace file.
     */
    public static void println() {
        if (kof != null) kof.println();
    }

    /**
     * Write the specified message as a line to the trace file.
     *
     * @param message
     */
    public static void println(String message) {
        if (kof != null) kof.println(message);
    }

    /**
     * Writes the supplied message to the output file
     *
     * @param message Comment to be output to the trace file
     */
    public static void print(String message) {
        if (kof != null) kof.print(message);
    }

    /**
     * Writes the supplied message and an int list to the output file
     *
     * @param message Message to be output to the trace file
     * @param array Array of ints to be output to the trace file
     */
    public static void print(String message, int[] array) {
        // Writes whether or not any key is set. Only an unopened trace suppresses it.
        if (kof == null) return;
        kof.print(message);
        for (int i = 0; i < array.length; i++)
            kof.print(" " + array[i]);
    }

    /**
     * Write the specified message as a line to the trace file
     * if the corresponding key is true.
     *
     * @param ind char key field to determine if the trace is done
     * @param message String to display
     */
    public static void println(char ind, String message)
    {
        if (kof != null)
            kof.println(ind, message);
    }

    /**
     * Write the specified message and int list as a line to the trace file
     * if the corresponding key is true.
     *
     * @param ind char key field to determine if the trace is done
     * @param message String to display
     * @param array int list to display
     */
    public static void println(char ind, String message, int[] array)
    {
        if (kof == null) return;
        // Each part is checked against the key separately. All parts are written or none, since
        // keys do not change between the calls.
        kof.print(ind, message);
        for (int i = 0; i < array.length; i++)
            kof.print(ind, " " + array[i]);
        // The line is ended only when the key is traced, so an untraced key leaves no blank line.
        kof.println(ind);
    }

    /**
     * Write the specified message and double list as a line to the trace file
     * if the corresponding key is true.
     *
     * @param ind char key field to determine if the trace is done
     * @param message String to display
     * @param array double list to display
     */
    public static void println(char ind, String message, double[] array)
    {
        if (kof == null) return;
        kof.print(ind, message);
        for (int i = 0; i < array.length; i++)
            kof.print(ind, " " + DblUtil.format4(array[i]));
        kof.println(ind);
    }

    /**
     * Write the specified message as a line to the trace file
     * if the corresponding time is after the trace start time.
     *
     * @param time double to be compared to start time
     * @param message String to display
     */
    public static void println(double time, String message)
    {
        // Time-only output ignores keys entirely. The underlying call prefixes the formatted time.
        if (kof != null)
            kof.println(time, message);
    }

    /**
     * Write the specified message to the trace file if the corresponding key is true.
     *
     * @param ind char key field to determine if the trace is done
     * @param message String to display
     */
    public static void print(char ind, String message)
    {
        if (kof != null)
            kof.print(ind, message);
    }

    /**
     * Write the specified message to the trace file
     * if the corresponding time is after the trace start time.
     *
     * @param time double to be compared to start time
     * @param message String to display
     */
    public static void print(double time, String message)
    {
        if (kof != null)
            kof.print(time, message);
    }

    /**
     * Write the specified message as a line to the trace file
     * if the character is included in the trace keys and the actual time
     * is after the trace start time.
     *
     * @param ind char key field to determine if the trace is done
     * @param time double time to be compared to start time
     * @param message String to display
     */
    public static void println(char ind, double time, String message)
    {
        // Both conditions must hold: the key is in the key string and time is at or after the
        // start time.
        if (kof != null)
            kof.println(ind, time, message);
    }

    /**
     * Write the specified message to the trace file
     * if the character is included in the trace keys and the actual time
     * is after the trace start time.
     *
     * @param ind char key field to determine if the trace is done
     * @param time double time to be compared to start time
     * @param message String to display
     */
    public static void print(char ind, double time, String message)
    {
        if (kof != null)
            kof.print(ind, time, message);
    }
    /**
     * Simple function to throw an error with the specified message
     * @param message
     */
    public static void fail(String message) {
        // Throws Error, not Exception, so catch (Exception) blocks in callers will not stop it.
        throw new Error(message);
    }

    /**
     * Assert that the condition is true, failing if not.
     * @param condition
     */
    public static void assert_(boolean condition) {
        // Checked on every call whether or not the JVM runs with -ea, unlike the assert statement.
        if (!condition) throw new AssertionError();
    }

    /**
     * Assert that the condition is true, failing if not.
     * @param condition
     * @param message printed before failing in case of assertion error
     */
    public static void assert_(boolean condition, String message) {
        if (!condition) {
            // Printed to stderr before throwing, so the message is visible even if the error is
            // caught.
            System.err.println(message);
            throw new AssertionError(message);
        }
    }
}
