/*
 * Downloads a URL to a file on the AsyncTask background thread. It reports success only when the
 * whole body has been written. It runs the completion callback only after a successful download.
 */
package app.facebook;

import android.os.AsyncTask;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.net.URLConnection;

final
public class ModelDownloadTask extends AsyncTask<String /*No args*/, Void , /*Success*/ Boolean>{
    public final String url;
    public final File destination;
    public final Runnable onComplete;

    public ModelDownloadTask(String url, File destination, Runnable onComplete){
        this.url = url;
        this.destination = destination;
        this.onComplete = onComplete;
    }


    @Override
    public final /*Success*/ Boolean doInBackground(String[] input) {
        try {
            URL url = new URL(this.url);
            URLConnection c = url.openConnection();
            int byteLength = c.getContentLength();
            DataInputStream d = new DataInputStream(c.getInputStream());
            boolean complete = false;
            try {
                DataOutputStream output_stream = new DataOutputStream(new FileOutputStream(destination));
                try {
                    byte[] buffer = new byte[8192];
                    long total = 0;
                    int n;
                    while ((n = d.read(buffer)) != -1) {
                        output_stream.write(buffer, 0, n);
                        total += n;
                    }
                    output_stream.flush();
                    // A complete download is one where the server gave no length (-1) or the byte
                    // count matches it; a short body counts as a failure.
                    complete = byteLength < 0 || total == byteLength;
                } finally {
                    output_stream.close();
                    if (!complete) {
                        // A partial file is deleted, so a later exists() check never finds a
                        // truncated model.
                        destination.delete();
                    }
                }
            } finally {
                d.close();
            }
            return complete;
        }
        catch(Exception e) {
            // Any exception, from connecting to writing, is reported as failure.
            return false;
        }
    }

    @Override
    public final void onPostExecute(Boolean result) {
        // Runs on the main thread after doInBackground. A failed download calls nothing, so the
        // caller is not told.
        if(result){
            onComplete.run();
        }
    }
}
