/*
 * Two shared zero-length int arrays that callers can reuse instead of allocating new empty arrays.
 */
package app.common;

public final class IntArrays {
    public static final int[] emptyInts = new int[0];
    public static final int[] emptyIntsAlt = new int[0];
}
