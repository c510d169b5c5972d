/*
 * Graph request callback that logs a debug line under the tag "M0.i" when sending finishes; it
 * does not inspect the response, even an error.
 */
package app.indexing;

import android.util.Log;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;

/**
 * Logs that a UI tree was sent for app indexing.
 */
public final class IndexingRequestCallback implements GraphRequest.Callback {
    @Override
    public void onCompleted(GraphResponse response) {
        Log.d("M0.i", "App index sent to FB!");
    }
}
