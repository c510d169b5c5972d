/*
 * Holds tensor values as a public int array and a public float array.
 */
package app.facebook;

public final class TensorData {

    public int[] intData;

    public float[] floatData;

}
