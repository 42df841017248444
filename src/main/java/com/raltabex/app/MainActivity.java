/*
 * Takes the result of a picker request made with this class's request code, reading the target
 * File and ResultCallback from pendingRequest. A cancelled or empty result reports false;
 * otherwise a UriToFileTask on a new thread gets the uri, file and callback.
 */
package com.raltabex.app;

import android.content.Intent;
import android.net.Uri;

import java.io.File;

import unnamed.CallerActivity;
import unnamed.KeyValue;
import unnamed.ResultCallback;
import unnamed.UriToFileTask;

public final class MainActivity extends CallerActivity {
    public final int requestCode = 22853;
    /**
     * Must be set before the request starts, with a File key and a ResultCallback value, or the
     * casts below fail.
     */
    public KeyValue pendingRequest;

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == this.requestCode && this.pendingRequest != null) {
            KeyValue request = this.pendingRequest;
            // Cleared before use so a second result for the same code does nothing.
            this.pendingRequest = null;
            File file = (File) request.key;
            ResultCallback callback = (ResultCallback) request.value;
            Uri uri = data == null ? null : data.getData();
            // A cancelled pick or one with no data reports false.
            if (resultCode != RESULT_OK || uri == null) {
                callback.onResult(Boolean.FALSE);
            } else {
                new Thread(new UriToFileTask(this, uri, file, callback)).start();
            }
        }
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent calls see the newest one, not the launch
        // intent.
        setIntent(intent);
    }
}
