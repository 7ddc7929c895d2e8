package scissor;

import java.io.IOException;
import java.io.PrintStream;
import java.text.DecimalFormat;

/**
 * This class encapsulates an output file.  Specific lines or fields in those lines can then
 * be traced using keys or key and a trace start time. The trace start times
 * is relative to the simulation start time, rather than a real world clock
 * value.
 */
public class KeyedOutputFile {

    /** Underlying output stream */
    public PrintStream out;

    /** Key string used to control what is traced */
    public String keys = "";

    /** Starting time that output can be turned on */
    private double traceStart;

    /** numerical format for output */
    protected static final DecimalFormat hhFormat = new DecimalFormat("#0");
    /**
     * Hours are not padded, minutes take two digits, and seconds take two digits plus two
     * decimals.
     */
    protected static final DecimalFormat mmFormat = new DecimalFormat("00");
    protected static final DecimalFormat ssFormat = new DecimalFormat("00.00");


    /**
     * Constructor which does not open any output file.
     */
    public KeyedOutputFile() {
        out = null;
    }

    /**
     * Constructs a trace file with key fields with the specified filename.
     *
     * @param filename name of file to receive trace output, if "null" or "none", no trace
     * file will be opened; "-" sends output to stdout.
     */
    public KeyedOutputFile(String filename)
    {
        setTraceFile(filename);
    }

    /**
     * Opens the specified output trace output file.
     *
     * @param filename name of file to receive trace output, if "null" or "none", no trace
     * file will be opened; "-" sends output to stdout.
     */
    public void setTraceFile(String filename)
    {
        // "none" and "null" match in any case and leave out null. Every write then becomes a no-op
        // while the object stays usable. A file already open is closed first.
        close();
        if (filename.equalsIgnoreCase("none") || filename.equalsIgnoreCase("null"))
            out = null;
        else if (filename.equalsIgnoreCase("-"))
            out = System.out;
        else {
            try {
                out = new PrintFile(filename);
            } catch (IOException e) {
                // A file that cannot be opened ends the process instead of falling back to no
                // output.
                Crash.crash(e.toString());
            }
        }
    }

    /**
     * Close the output file
     */
    public void close() {
        // When output went to "-", System.out is left open for the rest of the process.
        if (out != null && out != System.out) out.close();
    }

    /**
     * Sets the minimum simulation time which trace statements can be written
     *
     * @param time earliest time at which debug information will be traced.
     */
    public void setStartTime(double time)
    {
        // traceStart starts at 0.0, so timed output for negative times is suppressed unless this
        // is lowered.
        traceStart = time;
    }

    /**
     * Get the time at which trace statements begin output.
     *
     * @return earliest time at which debug information will be traced.
     */
    public double getStartTime()
    {
        return traceStart;
    }

    /**
     * Specify a string of keys indicating which parts of the trace statements
     * that will be output to the trace file.
     *
     * @param str key field for trace statements
     */
    public void setKeys(String str)
    {
        // Each character of str is a separate key. The default "" traces no keyed output.
        keys = str;
    }

    /**
     * Retrieve the PrintStream for the trace file
     * @return PrintStream for the trace file
     */
    public PrintStream getPrintStream()
    {
        return out;
    }

    /**
     * Predicate to determine whether to trace the specified item.
     *
     * @param ind the key field to be traced
     * @return true if the item should be traced, false otherwise.
     */
    public boolean doTrace(char ind)
    {
        // Requires an open stream as well as the key, so keyed output never reaches a null stream.
        return (out != null) && (keys.indexOf(ind) >= 0);
    }


    /**
     * Predicate to determine whether to trace the specified item.
     *
     * @param ind the key field to be traced
     * @param time the time field to be traced
     * @return True if the item should be traced False otherwise.
     */
    public boolean doTrace(char ind, double time)
    {
        // The start time is inclusive: a time equal to traceStart is traced.
        return doTrace(ind) && (time >= traceStart);
    }

    /**
     * Write a empty line to the trace file.
     */
    public void println()
    {
        if (out != null) out.println();
    }


    /**
     * Write an empty line to the trace file if the key is traced.
     *
     * @param ind char key field to be traced
     */
    public void println(char ind)
    {
        if (doTrace(ind)) out.println();
    }

    /**
     * Writes the supplied message to the output file as a line
     *
     * @param message Comment to be output to the trace file
     */
    public void println(String message)
    {
        // Unkeyed, untimed writes go out whenever a stream is open, whatever the keys.
        if (out != null) out.println(message);
    }


    /**
     * Writes the supplied message to the output file
     *
     * @param message Comment to be output to the trace file
     */
    public void print(String message)
    {
        if (out != null) out.print(message);
    }


    /**
     * Write the specified message as a line to the trace file
     * if the corresponding key is true.
     *
     * @param ind  char key field to determine if the trace is done
     * @param message String to display
     */
    public void println(char ind, String message)
    {
        if (doTrace(ind)) println(message);
    }

    /**
     * Write the specified message to the trace file if the corresponding key is true.
     *
     * @param ind  char key field to determine if the trace is done
     * @param message String to display
     */
    public void print(char ind, String message)
    {
        if (doTrace(ind))
            print(message);
    }

    /**
     * Write the specified message as a line to the trace file
     * if the corresponding time is after the trace start time.
     *
     * @param t double to be compared to start time
     * @param message String to display
     */
    public void println(double t, String message)
    {
        // Time-only output ignores keys. The formatted time is prefixed here, not in the keyed
        // variants.
        if ((out != null) && (t >= traceStart))
            println(time(t) + message);
    }


    /**
     * Write the specified message to the trace file
     * if the corresponding time is after the trace start time.
     *
     * @param t double to be compared to start time
     * @param message String to display
     */
    public void print(double t, String message)
    {
        if ((out != null) && (t >= traceStart))
            print(time(t) + message);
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
    public void println(char ind, double time, String message)
    {
        // The key and time are checked twice, here and inside println(double, String). The time
        // prefix comes from that second call.
        if (doTrace(ind, time)) println(time, message);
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
    public void print(char ind, double time, String message)
    {
        if (doTrace(ind, time)) print(time, message);
    }

    /**
     * Produce a time string from a time as a double
     * @param secs the time to output as a double assumed to be seconds
     * @return Time string of the form HH:MM:SS.SS
     */
    public String time(double secs) {
        // The int cast applies before dividing. Example: 3725.5 s gives hh 1, then 125.5 s left,
        // mm 2, then 5.5 s, so "1:02:05.50 ". Negative times truncate toward zero, so -30 gives
        // "0:00:-30.00 ". The trailing space separates the time from the message.
        int hh = (int) secs / 3600;
        secs = secs - hh * 3600;
        int mm = (int) secs / 60;
        secs = secs - mm * 60;
        return hhFormat.format(hh) + ":" + mmFormat.format(mm) + ":" + ssFormat.format(secs) + " ";
    }
}
