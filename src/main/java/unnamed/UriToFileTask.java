/*
 * Copies a content Uri's bytes into a file on the calling thread, then posts success or failure to
 * the callback on the UI thread.
 */
package unnamed;

import android.app.Activity;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies the content at a Uri into a file, then reports on the UI thread whether it worked.
 */
public final class UriToFileTask implements Runnable {
    public final Activity activity;
    public final Uri uri;
    public final File file;
    public final ResultCallback callback;

    public UriToFileTask(Activity activity, Uri uri, File file, ResultCallback callback) {
        this.activity = activity;
        this.uri = uri;
        this.file = file;
        this.callback = callback;
    }

    @Override public void run() {
        boolean copied;
        // Both streams close at block end; a null stream from the resolver or any read or write
        // error ends as a failure.
        try (InputStream in = activity.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) out.write(buffer, 0, n);
            copied = true;
        } catch (Exception e) {
            copied = false;
        }
        // An effectively final copy lets the UI-thread lambda capture the result.
        final Boolean result = copied;
        activity.runOnUiThread(() -> callback.onResult(result));
    }
}
