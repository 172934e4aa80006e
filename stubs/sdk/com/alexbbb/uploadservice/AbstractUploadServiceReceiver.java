/*
 * Stand-in for android-upload-service (com.alexbbb.uploadservice), which no registry serves:
 * receives the status broadcasts of every upload (UploadService) on the main thread, once registered.
 */
package com.alexbbb.uploadservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

public abstract class AbstractUploadServiceReceiver extends BroadcastReceiver {

    public void register(Context context) {
        // Registers through LocalBroadcastManager, unlike the library, which registers on the
        // context itself. So this receiver hears only broadcasts sent through
        // LocalBroadcastManager in this process.
        LocalBroadcastManager.getInstance(context).registerReceiver(this, new IntentFilter(UploadService.getActionBroadcast()));
    }

    public void unregister(Context context) {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String uploadId = intent.getStringExtra(UploadService.EXTRA_UPLOAD_ID);
        switch (intent.getIntExtra(UploadService.EXTRA_STATUS, 0)) {
            case UploadService.STATUS_IN_PROGRESS:
                onProgress(uploadId, intent.getIntExtra(UploadService.EXTRA_PROGRESS, 0));
                break;
            case UploadService.STATUS_COMPLETED:
                onCompleted(uploadId, intent.getIntExtra(UploadService.EXTRA_RESPONSE_CODE, 0),
                        intent.getStringExtra(UploadService.EXTRA_RESPONSE_MESSAGE));
                break;
            case UploadService.STATUS_ERROR:
                onError(uploadId, (Exception) intent.getSerializableExtra(UploadService.EXTRA_ERROR));
                break;
        }
    }

    public abstract void onProgress(String uploadId, int progress);

    public abstract void onError(String uploadId, Exception exception);

    public abstract void onCompleted(String uploadId, int serverResponseCode, String serverResponseMessage);
}
