package scissor;

import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.text.DecimalFormat;

/**
 * Utility class providing constants, routines and formats associated with double.
 */
public class DblUtil {
    /** String formatters for doubles of various lengths */
    protected static DecimalFormat dblFmt0 = new DecimalFormat("0");
    /**
     * DecimalFormat rounds half-even by default, so 0.125 prints as "0.12" under "0.00". The
     * decimal separator follows the default locale.
     */
    protected static DecimalFormat dblFmt1 = new DecimalFormat("0.0");
    protected static DecimalFormat dblFmt2 = new DecimalFormat("0.00");
    protected static DecimalFormat dblFmt4 = new DecimalFormat("0.0000");
    protected static DecimalFormat dblFmt8 = new DecimalFormat("0.00000000");

    /** Strings of zeros & spaces */
    protected static String zeroes = "00000000000000000000000000000000000000000000000000000000000000";
    protected static String spaces = "                                                              ";

    /** Values of x10 multipliers */
    protected static int[] decMult = {1, 10, 100, 1000, 10000, 100000, 1000000 };

    /** Epsilon for comparision for floating point zero */
    static double epsilon_ = 1.0E-6;

    /**
     * Constructor, prevent instantiation.
     */
    private DblUtil() {}

    /** @return epsilon value used in comparisions */
    public static double epsilon() { return epsilon_; }

    /**
     * Set epsilon value to be used for comparisions
     * @param value
     */
    public static void setEpsilon(double value) { epsilon_ = value; }

    /**
     * Compute 10^x
     * @param x
     * @return
     */
    public static double exp10(double x) {
        return Math.exp(x * Math.log(10.0));
    }

    /**
     * Compute base 10 log of specified value
     * @param x
     * @return
     */
    public static double log10(double x) {
        return Math.log(x) / Math.log(10.0);
    }

    /**
     * Compute natural log of positive values.
     * Protects against blow up for 0 values, which may be caused by round-off
     *
     * @param x
     * @return
     */
    public static double log(double x) {
        // Inputs at or below epsilon, including 0 and negatives, are clamped. With the default
        // epsilon, log(0) returns about -13.8.
        return Math.log(Math.max(x, epsilon()));
    }

    /**
     * Determine whether two doubles are equal to within the epsilon value
     * @param x
     * @param y
     * @return
     */
    public static boolean equal(double x, double y) {
        // The tolerance is absolute, not scaled by magnitude. It uses the shared epsilon, which
        // setEpsilon changes for every caller.
        return Math.abs(x-y) < epsilon();
    }

    /**
     * Determine whether two doubles are equal to within the epsilon value
     * @param x
     * @param y
     * @return
     */
    public static boolean doubleEqual(double x, double y) {
        return equal(x, y);
    }

    /**
     * Determine whether the specified value is zero to within the epsilon
     * value.
     * @param x
     * @return
     */
    public static boolean isZero(double x) {
        return Math.abs(x) < epsilon();
    }

    /**
     * Determine the sign of the specified double
     * @param x
     * @return 1 for positive or zero values, -1 for negative values
     */
    public static int sign(double x)
    {
        // Zero and NaN both give 1.
        return (x < 0.0) ? -1 : 1;
    }

    /**
     * Compare two doubles and return -1 if x < y, 0 if x==y and 1 if x > y
     * @param x
     * @param y
     * @return -1 if x < y, 0 if x==y and 1 if x > y
     */
    public static int cmp(double x, double y) {
        if (x < y) return -1;
        if (x > y) return 1;
        // NaN compared with anything gives 0.
        return 0;
    }

    /**
     * Format a floating point number with format: "0.00"
     * @param x
     * @return string representation of the value
     */
    public static String format(double x) {
        return dblFmt2.format(x);
    }

    /**
     * Format a floating point number with format: "0"
     * @param x
     * @return string representation of the value
     */
    public static String format0(double x) {
        return dblFmt0.format(x);
    }

    /**
     * Format a floating point number with format: "0.0"
     * @param x
     * @return string representation of the value
     */
    public static String format1(double x) {
        return dblFmt1.format(x);
    }

    /**
     * Format a floating point number with format: "0.00"
     * @param x
     * @return string representation of the value
     */
    public static String format2(double x) {
        // Double.MAX_VALUE is printed as text here. format() has no such check.
        if (x == Double.MAX_VALUE) return "Dbl.MAX_VALUE";
        return dblFmt2.format(x);
    }

    /**
     * Format a floating point number with format: "0.0000"
     * @param x
     * @return string representation of the value
     */
    public static String format4(double x) {
        return dblFmt4.format(x);
    }

    /**
     * Format a floating point number with format: "0.00000000"
     * @param x
     * @return string representation of the value
     */
    public static String format8(double x) {
        return dblFmt8.format(x);
    }

    /**
     * Format double with specified number of places after the decimal point
     *
     * @param width length of output in characters
     * @param dec number of decimal places
     * @param val the value to be formatted
     * @return the formatted value
     */
    public static String fixFmt(int width, int dec, double val)
    {
        String fmtStr = null;
        // dec larger than the length of zeroes makes substring throw.
        if (dec > 0)
            fmtStr = "0." + zeroes.substring(0, dec);
        else
            fmtStr = "0";
        DecimalFormat fmt = new DecimalFormat(fmtStr);
        String str = fmt.format(val);
        // A result already at or past width is returned in full, never cut. For example, width 8,
        // dec 2, val 3.14159 gives "    3.14". Width cannot exceed the length of spaces plus the
        // formatted text, or the substring throws.
        if (str.length() >= width) return str;
        str = spaces + str;
        return str.substring(str.length() - width);
    }

    /**
     * Round the specified value to an increment of the specified base.
     *
     * @param x  value to be rounded
     * @param base base factor
     * @return
     */
    public static double round(double x, double base) {
        // Halves round toward positive infinity: round(2.5, 1) is 3 and round(-2.5, 1) is -2.
        // Another example: round(7.3, 0.5) takes floor(15.1), which is 15, and returns 7.5. x /
        // base must fit in an int.
        int mult = (int) Math.floor((x + base/2) / base);
        return mult * base;
    }

    /**
     * Round up the specified value to an increment of the specified base.
     *
     * @param x  value to be rounded
     * @param base base factor
     * @return
     */
    public static double roundUp(double x, double base) {
        // For example, roundUp(7.1, 0.5) takes ceil(14.2), which is 15, and returns 7.5.
        int mult = (int) Math.ceil(x / base);
        return mult * base;
    }

    /**
     * Modify the value to account for previous rounding, perform the rounding
     * and re-save the fractional part.
     *
     * @param x
     * @param round
     * @return
     */
    public static int runningRound(double x, MyDouble round) {
        // The residue carried in round keeps the running total of outputs within 0.5 of the total
        // of inputs. Starting at 0 with inputs 0.4, 0.4, 0.4 gives 0 (residue 0.4), then 1
        // (residue -0.2), then 0 (residue 0.2).
        x = x + round.doubleValue();
        int ix = (int) (Math.round(x));
        round.setValue(x - ix);
        return ix;
    }

    /**
     * Format point for output, uses format2 formatting
     *
     * @param point
     * @return point as: [x,y]
     */
    public static String format2(Point2D point) {
        return "[" + format2(point.getX()) + "," + format2(point.getY()) + "]";
    }

    /**
     * Format line for output, uses format2 formatting for endpoints.
     *
     * @param line
     * @return line as: x1,y1 - x2,y2
     */
    public static String format2(Line2D line) {
        return format2(line.getP1()) + " - " + format2(line.getP2());
    }

    /**
     * Format rectangle for output, uses format2 formatting for endpoints.
     *
     * @param rect
     * @return line as: [x, y : width, height]
     */
    public static String format2(Rectangle2D rect) {
        return "[" + format2(rect.getX()) + "," + format2(rect.getY()) + " : "
                + format2(rect.getWidth()) + "," + format2(rect.getHeight()) + "]";
    }

    /**
     * Return true if the change in curr from prev is less than epsilon * curr,
     * false otherwise
     *
     * @param prev
     * @param curr
     * @return true if |curr - prev| / curr < episilon.
     */
    public static boolean converged(double prev, double curr, double epsilon)
    {
        double delta = Math.abs(curr - prev);
        // Any curr below epsilon, including negative values, counts as converged. This also avoids
        // dividing by a value near zero. Example: prev 100, curr 100.05, epsilon 0.001 gives
        // 0.0005, which is converged.
        if (curr < epsilon) return true;
        return Math.abs(delta / curr) < epsilon;
    }

    /**
     * Compute the maximum value in an array
     * @param array values to be searched, length must be >= 1
     * @param fromIndex starting index
     * @param toIndex index past last value
     * @return maximum value
     */
    public static double max(double[] array, int fromIndex, int toIndex) {
        // fromIndex must be a valid index even for an empty range. When fromIndex equals toIndex,
        // array[fromIndex] is returned, and an empty array throws.
        double m = array[fromIndex];
        for (int i = fromIndex + 1; i < toIndex; i++) {
            if (array[i] > m) m = array[i];
        }
        return m;
    }

    /**
     * Compute the maximum value in an array
     * @param array values to be searched, length must be >= 1
     * @return maximum value
     */
    public static double max(double[] array) {
        return max(array, 0, array.length);
    }

    /**
     * Compute the minimum value in an array
     * @param array values to be searched, length must be >= 1
     * @param fromIndex starting index
     * @param toIndex index past last value
     * @return minimum value
     */
    public static double min(double[] array, int fromIndex, int toIndex) {
        double m = array[fromIndex];
        for (int i = fromIndex + 1; i < toIndex; i++) {
            if (array[i] < m) m = array[i];
        }
        return m;
    }

    /**
     * Compute the minimum value in an array
     * @param array values to be searched, length must be >= 1
     * @return minimum value
     */
    public static double min(double[] array) {
        return min(array, 0, array.length);
    }

}
