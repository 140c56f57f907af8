/*
 * Unboxes a Float array into a new float array of the same length, copying element by element.
 */
package unnamed;

/**
 * Converts boxed arrays to primitive arrays.
 */
public class ArrayHelper {

    /**
     * Returns null for a null array. A null element throws NullPointerException.
     */
    public static float[] toPrimitive(Float[] array) {
        if (array == null) {
            return null;
        }
        float[] result = new float[array.length];
        for (int i = 0; i < array.length; i++) {
            // Auto-unboxing happens on this assignment, which is where a null element throws.
            result[i] = array[i];
        }
        return result;
    }
}
