package scissor;

/**
 * Class containing methods for reporting severe errors.  Methods are also provided for
 * reporting warnings.
 */
public class Crash {

    /**
     * Report a warning to stderr including a stack dump
     *
     * @param e the error to be reported
     */
    public static void warning(Throwable e) {
        System.err.println(e.toString());
        // printStackTrace also writes to stderr, so the message and the trace go to one stream.
        e.printStackTrace();
    }

    /**
     * Report a warning to stderr including a stack dump
     *
     * @param e the error to be reported
     * @param message additional message regarding what was being done at the time.
     */
    public static void warning(Throwable e, String message) {
        System.err.println(e.toString() + " " + message);
        e.printStackTrace();
    }

    /**
     * Report a warning to stderr.
     *
     * @param message additional message regarding what was being done at the time.
     */
    public static void warning(String message) {
        // A fixed header line is printed, and the message goes on its own line after it.
        System.err.println("(Crash.)Warning");
        System.err.println(message);
    }

    /**
     * Report a warning to stderr.
     *
     * @param routine name of the routine that detected the warning situation.
     * @param message additional message regarding what was being done at the time.
     */
    public static void warning(String routine, String message) {
        System.err.println("Warning (" + routine + ")");
        System.err.println(message);
    }

    /**
     * Report a warning to stderr including a stack dump
     *
     * @param message additional message regarding what was being done at the time.
     * @param e       the error to be reported
     */
    public static void warning(String message, Throwable e) {
        System.err.println(message);
        e.printStackTrace();
    }

    /**
     * Report an error to stderr including a stack dump and exit
     *
     * @param message additional message regarding what was being done at the time.
     * @param e       the error to be reported
     */
    public static void crash(String message, Throwable e) {
        warning(message, e);
        // Exits with status 1 and never returns. Code after a crash call in callers exists only to
        // satisfy the compiler.
        System.exit(1);
    }

    /**
     * Report an error to stderr including a stack dump and exit
     *
     * @param e the error to be reported
     */
    public static void crash(Throwable e) {
        warning(e);
        System.exit(1);
    }

    /**
     * Report an error to stderr including a stack dump and exit
     *
     * @param e the error to be reported
     * @param message additional message regarding what was being done at the time.
     */
    public static void crash(Throwable e, String message) {
        warning(e, message);
        System.exit(1);
    }

    /**
     * Print message then exit
     *
     * @param message additional message (e.g. reason for crash)
     */
    public static void crash(String message) {
        // Unlike the other crash forms, this prints no header and no stack trace.
        System.err.println(message);
        System.exit(1);
    }
}
