/*
 * Static forwards and small array math. The Facebook SDK calls go straight to its Validate and
 * FeatureExtractor classes, the transposes reorder flat float arrays into new arrays, and
 * stopTransport passes through to the discovery helper.
 */
package app.util;

import app.coroutine.Continuation;

import com.facebook.appevents.suggestedevents.FeatureExtractor;
import com.facebook.internal.Validate;

import org.json.JSONObject;

/**
 * Shared helpers: the Facebook SDK's initialization check, the dense features of a view, the
 * transposes the model loader applies to its weights, and the continuation to resume.
 */
public final class AppUtils {
    private AppUtils() {
    }

    /**
     * Throws unless the Facebook SDK has been initialized.
     */
    public static void checkSdkInitialized() {
        Validate.sdkInitialized();
    }

    /**
     * The dense feature vector of a view tree for the given lowercase app name, or null.
     */
    public static float[] extractFeatures(String appName, JSONObject viewData) {
        // The library takes the view data first and the app name second, the reverse of this
        // method's order.
        return FeatureExtractor.getDenseFeatures(viewData, appName);
    }

    /**
     * Transposes an m x n matrix stored row by row.
     */
    public static float[] transpose2d(float[] input, int m, int n) {
        // Example with m = 2 and n = 3: input a b c d e f, rows abc and def, gives a d b e c f.
        // Input must hold at least m * n values.
        float[] out = new float[m * n];
        for (int i = 0; i < m; i++) {
            for (int j = 0; j < n; j++) {
                out[j * m + i] = input[i * n + j];
            }
        }
        return out;
    }

    /**
     * Reverses the axes of an n x m x p tensor stored row by row, giving p x m x n.
     */
    public static float[] transpose3d(float[] input, int n, int m, int p) {
        // Element (i, j, k) moves from i*m*p + j*p + k to k*m*n + j*n + i. Example with n = 2, m =
        // 1, p = 2: input a0 a1 b0 b1 gives a0 b0 a1 b1.
        float[] out = new float[n * m * p];
        for (int i = 0; i < n; i++) {
            for (int j = 0; j < m; j++) {
                for (int k = 0; k < p; k++) {
                    out[k * m * n + j * n + i] = input[i * m * p + j * p + k];
                }
            }
        }
        return out;
    }

    /**
     * The continuation to resume. No dispatcher wraps continuations here, so it is the one given.
     */
    public static Continuation intercepted(Continuation continuation) {
        return continuation;
    }

    /**
     * A stopped transport's devices are lost; the same as app.support.AppUtils.detachListeners.
     */
    public static void stopTransport(app.registrar.Transport transport, app.discovery.DiscoveryManager2 manager, Object listener) {
        app.support.AppUtils.detachListeners(transport, manager, listener);
    }
}
