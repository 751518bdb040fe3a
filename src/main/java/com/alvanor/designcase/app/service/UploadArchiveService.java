/*
 * Uploads one file from the app's private files directory as a multipart POST, with the target
 * path built from the intent's "photo_id" extra. Because the client is a SyncHttpClient,
 * onHandleIntent blocks on the IntentService worker thread until the response callbacks have run,
 * and the service does not finish handling the intent before the upload ends. The callbacks only
 * log. The notification helpers share the builder and manager fields:
 * createProgressBarNotification must run first to assign them before the update or stop helpers
 * can use them.
 */
package com.alvanor.designcase.app.service;

import android.annotation.SuppressLint;
import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.alvanor.designcase.app.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.SyncHttpClient;

import java.io.File;
import java.io.FileNotFoundException;

import org.apache.http.Header;

public class UploadArchiveService extends IntentService {
    //Tag for logging
    private static final String DEBUG_TAG = "UploadArchiveService_TAG";

    // Define a notification ID for cancelling it if necessary
    private static final int NOTIFICATION_ID = 327838;

    // Define notification and its builder as global variable,
    // so can update it from different functions.
    NotificationCompat.Builder notificationBuilder = null;
    NotificationManager notificationManager = null;

    /**
     * A synchronous client runs the request and delivers every handler callback on the calling
     * thread, so post returns only after onFinish.
     */
    private AsyncHttpClient aClient = new SyncHttpClient();

    public UploadArchiveService() {
        super("UploadArchiveService");
        // With redelivery on, onStartCommand returns START_REDELIVER_INTENT, so if the process
        // dies before onHandleIntent returns, the system restarts the service with the same
        // intent.
        setIntentRedelivery(true);
    }

    @SuppressLint("WrongConstant")
    @Override
    protected void onHandleIntent(Intent intent) {

        // Both branches only log; the upload below runs the same way whatever the flags are.
        if (intent.getFlags() == START_FLAG_REDELIVERY) {
            Log.i(DEBUG_TAG, "START_FLAG_REDELIVERY restart service");
        } else if (intent.getFlags() == START_FLAG_RETRY) {
            Log.i(DEBUG_TAG, " START_FLAG_RETRY restart service");
        }

        RequestParams params = new RequestParams();
        try {
            // The intent must carry extras holding "file", a name resolved inside the app's files
            // directory, and "photo_id"; a missing file makes put throw FileNotFoundException, and
            // the intent is then dropped without a request.
            File file = getFileStreamPath(intent.getExtras().getString("file"));
            params.put("file", file, "image/png");
        } catch (FileNotFoundException e) {
            // Without the archive there is nothing to upload.
            e.printStackTrace();
            return;
        }

        // The photo ID becomes a path segment, so a "photo_id" of "42" gives
        // ".../update/42/rar_file" before serverAddress is applied.
        String url = com.fenvaRix.Utils.serverAddress("https://upload.example/api/image/update/" + intent.getExtras().getString("photo_id") + "/rar_file");

        aClient.post(this, url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                // called before request is started
                Log.d(DEBUG_TAG, "onStart");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                // called when the request succeeds
                Log.d(DEBUG_TAG, "onSuccess code " + statusCode + " headr " + headers + " data " + new String(bytes));
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
                // called when the request fails
                Log.d(DEBUG_TAG, "onFailure code " + statusCode + " header " + headers + " data " + bytes + " error " + throwable);
            }

            @Override
            public void onRetry() {
                super.onRetry();
                Log.d(DEBUG_TAG, "retry");
            }

            @Override
            public void onProgress(int bytesWritten, int totalSize) {
                // bytesWritten and totalSize come from the client while it streams the body, and
                // they are only logged here.
                super.onProgress(bytesWritten, totalSize);
                Log.d(DEBUG_TAG, "Upload " + bytesWritten + " size " + totalSize);
            }

            @Override
            public void onFinish() {
                Log.d(DEBUG_TAG, "onFinish");
            }
        });
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.i(DEBUG_TAG, "UploadArchiveService is starting");
        // Check the documentation for all possible return types
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        Log.i(DEBUG_TAG, "UploadArchiveService is destroyed");
        super.onDestroy();
    }

    /**
     * Complete progress notification
     */
    private void stopProgressBarNotification() {
        // Updates the notification and fills the progress bar
        notificationBuilder.setContentText("Đã tải xong hình")
                .setProgress(100, 100, false);
        // Reusing NOTIFICATION_ID replaces the existing progress notification rather than posting
        // a second one.
        notificationManager.notify(NOTIFICATION_ID, notificationBuilder.build());
    }

    /**
     * Update percent % of notification
     * @param progress
     * @param max
     */
    private void updateProgressBarNotification(int progress, int max) {
        // The percentage is computed in float before truncating: progress 250 of max 1000 gives
        // 25. A max of 0 gives infinity or NaN, which the int cast turns into Integer.MAX_VALUE or
        // 0.
        notificationBuilder.setProgress(100, (int) (progress * 100.0F / max), false);
        notificationManager.notify(NOTIFICATION_ID, notificationBuilder.build());
    }

    /**
     * Create progress view
     */
    private void createProgressBarNotification() {
        // These two fields are what the update and stop helpers read, so this method must run
        // before either of them.
        notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationBuilder = new NotificationCompat.Builder(getApplicationContext());
        notificationBuilder.setOngoing(true)
                .setAutoCancel(true)
                .setContentTitle("Notification Content Title")
                .setContentText("Notification Content Text")
                .setSmallIcon(R.drawable.fb_icon)
                // Start value is 0
                .setProgress(100, 0, false);

        // Create empty pending intent because just want to create progress view
        Intent emptyIntent = new Intent();
        PendingIntent pendingIntent =
                PendingIntent.getActivity(getApplicationContext(), 0, emptyIntent, 0);
        notificationBuilder.setContentIntent(pendingIntent);

        notificationManager.notify(NOTIFICATION_ID, notificationBuilder.build());
    }
}
