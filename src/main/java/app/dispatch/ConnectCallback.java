/*
 * Serves two roles, chosen by what target is. For the premium screen it reacts to billing outcomes
 * with toasts and a CLOSE_PREMIUM local broadcast. For a LottieNetworkCacheProvider it manages the
 * animation download cache: cacheDir makes sure the folder exists, cacheKey names a file, and
 * cacheFile streams a download into it. Each method casts target to the type it needs, so calling
 * one in the wrong role throws ClassCastException.
 */
package app.dispatch;

import android.content.Intent;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.airbnb.lottie.network.LottieNetworkCacheProvider;
import com.android.billingclient.api.BillingClient;
import com.gartavio.tclremote.PremiumActivity;

/**
 * Callback whose kind picks its role on target. Kind 25 (target: the PremiumActivity) hears the
 * billing helper's outcomes: a purchase closes the premium screen, a failed one says so.
 */
public final class ConnectCallback {
    public final Object target;
    public final int kind;

    public ConnectCallback(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    /** The store connection is ready. */
    public void onBillingInitialized() {
    }

    /** productId is bought: the premium screen is closed through CLOSE_PREMIUM. */
    public void onProductPurchased(String productId) {
        PremiumActivity activity = (PremiumActivity) target;
        Toast.makeText(activity, "Thank you! Premium is active", Toast.LENGTH_LONG).show();
        // LocalBroadcastManager delivers only inside this app's process, so the screen closes only
        // if it registered a CLOSE_PREMIUM receiver.
        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("CLOSE_PREMIUM"));
    }

    /** The owned purchases were read again from the store. */
    public void onPurchaseHistoryRestored() {
    }

    /** A billing step failed; a cancelled purchase is not reported to the user. */
    public void onBillingError(int code, Throwable error) {
        PremiumActivity activity = (PremiumActivity) target;
        // Besides a cancelled purchase, an activity that is already finishing gets no toast
        // either.
        if (code != BillingClient.BillingResponseCode.USER_CANCELED && !activity.isFinishing()) {
            Toast.makeText(activity, "Purchase failed (" + code + ")", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The animation cache's folder, from target (a LottieNetworkCacheProvider), made when
     * missing.
     */
    public File cacheDir() {
        File dir = ((LottieNetworkCacheProvider) target).getCacheDir();
        // A plain file at the folder's path is removed first, because mkdirs cannot make a
        // directory where a file stands.
        if (dir.isFile()) {
            dir.delete();
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /** The cache file name for url: "lottie_cache_" and the url's word characters. */
    public static String cacheKey(String url, FileType type, boolean temp) {
        return "lottie_cache_" + url.replaceAll("\\W+", "") + (temp ? type.tempExtension() : type.extension);
    }

    /** Writes stream to the temporary cache file for url and returns that file. */
    public File cacheFile(String url, InputStream stream, FileType type) throws IOException {
        // The returned file keeps its temporary ".temp" name.
        File file = new File(cacheDir(), cacheKey(url, type, true));
        try (OutputStream output = new FileOutputStream(file)) {
            byte[] buffer = new byte[1024];
            for (int read = stream.read(buffer); read != -1; read = stream.read(buffer)) {
                output.write(buffer, 0, read);
            }
            output.flush();
        } finally {
            // The input stream is closed in finally even when a read or write fails;
            // try-with-resources has already closed the output by then.
            stream.close();
        }
        return file;
    }
}
