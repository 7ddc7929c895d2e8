package scissor;

/**
 * Utility routines for ints.
 */
public class IntUtil {
    /**
     * Compare two ints and return -1 if x < y, 0 if x==y and 1 if x > y
     */
    public static int cmp(int x, int y) {
        if (x < y) return -1;
        if (x > y) return 1;
        return 0;
    }
}
