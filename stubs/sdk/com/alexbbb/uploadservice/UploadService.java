/*
 * Stand-in for android-upload-service (com.alexbbb.uploadservice), which no registry serves.
 * startUpload posts the request as multipart/form-data on a background thread (HttpURLConnection)
 * and reports progress, completion and errors to the registered AbstractUploadServiceReceivers,
 * which get them on the main thread. It shows no notification.
 */
package com.alexbbb.uploadservice;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.Charset;

public class UploadService {
    /** The app's package: names the upload broadcasts. */
    public static String NAMESPACE = "com.alexbbb";

    static final String EXTRA_UPLOAD_ID = "id";
    static final String EXTRA_STATUS = "status";
    static final String EXTRA_PROGRESS = "progress";
    static final String EXTRA_ERROR = "errorException";
    static final String EXTRA_RESPONSE_CODE = "serverResponseCode";
    static final String EXTRA_RESPONSE_MESSAGE = "serverResponseMessage";
    static final int STATUS_IN_PROGRESS = 1;
    static final int STATUS_COMPLETED = 2;
    static final int STATUS_ERROR = 3;

    private static final Charset UTF_8 = Charset.forName("UTF-8");
    private static final String LINE = "\r\n";

    static String getActionBroadcast() {
        return NAMESPACE + ".uploadservice.broadcast.status";
    }

    /** Starts the upload; throws if the request has no valid http(s) URL or a file is missing. */
    public static void startUpload(final UploadRequest request) throws MalformedURLException {
        URL url = new URL(request.serverUrl);
        if (!url.getProtocol().startsWith("http")) throw new MalformedURLException("not http: " + url);
        for (UploadRequest.FileToUpload file : request.files) {
            if (!new File(file.path).isFile()) throw new IllegalArgumentException("no such file: " + file.path);
        }
        // Each upload gets its own thread here, so several can run at once; the library's
        // UploadService is an IntentService, which runs uploads one after another.
        new Thread(new Runnable() {
            @Override
            public void run() {
                upload(request);
            }
        }, "upload-" + request.uploadId).start();
    }

    private static void upload(UploadRequest request) {
        IOException failure = null;
        for (int attempt = 0; attempt <= request.maxRetries; attempt++) {
            try {
                post(request);
                return;
            } catch (IOException e) {
                failure = e;
            }
        }
        Intent intent = status(request, STATUS_ERROR);
        intent.putExtra(EXTRA_ERROR, failure);
        send(request.context, intent);
    }

    private static void post(UploadRequest request) throws IOException {
        String boundary = "-------UploadService" + System.nanoTime();
        byte[] delimiter = ("--" + boundary + LINE).getBytes(UTF_8);
        ByteArrayOutputStream head = new ByteArrayOutputStream();
        for (String[] param : request.params) {
            head.write(delimiter);
            head.write(("Content-Disposition: form-data; name=\"" + param[0] + "\"" + LINE
                    + "Content-Type: text/plain; charset=UTF-8" + LINE + LINE + param[1] + LINE).getBytes(UTF_8));
        }
        byte[] end = ("--" + boundary + "--" + LINE).getBytes(UTF_8);
        long total = head.size() + end.length;
        byte[][] fileHeads = new byte[request.files.size()][];
        for (int i = 0; i < fileHeads.length; i++) {
            UploadRequest.FileToUpload file = request.files.get(i);
            fileHeads[i] = ("--" + boundary + LINE
                    + "Content-Disposition: form-data; name=\"" + file.paramName + "\"; filename=\"" + file.fileName + "\"" + LINE
                    + "Content-Type: " + file.contentType + LINE + LINE).getBytes(UTF_8);
            total += fileHeads[i].length + new File(file.path).length() + LINE.length();
        }

        HttpURLConnection connection = (HttpURLConnection) new URL(request.serverUrl).openConnection();
        try {
            connection.setDoOutput(true);
            connection.setUseCaches(false);
            connection.setRequestMethod("POST");
            connection.setFixedLengthStreamingMode((int) total);
            connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            connection.setRequestProperty("Connection", "close");
            if (request.userAgent != null) connection.setRequestProperty("User-Agent", request.userAgent);
            for (String[] header : request.headers) {
                connection.setRequestProperty(header[0], header[1]);
            }
            Progress progress = new Progress(request, total);
            OutputStream out = connection.getOutputStream();
            out.write(head.toByteArray());
            progress.add(head.size());
            byte[] buffer = new byte[8192];
            for (int i = 0; i < fileHeads.length; i++) {
                out.write(fileHeads[i]);
                progress.add(fileHeads[i].length);
                InputStream in = new FileInputStream(request.files.get(i).path);
                try {
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                        progress.add(n);
                    }
                } finally {
                    in.close();
                }
                out.write(LINE.getBytes(UTF_8));
                progress.add(LINE.length());
            }
            out.write(end);
            progress.add(end.length);
            out.close();

            int code = connection.getResponseCode();
            InputStream body = code < 400 ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream response = new ByteArrayOutputStream();
            if (body != null) {
                for (int n; (n = body.read(buffer)) > 0; ) {
                    response.write(buffer, 0, n);
                }
                body.close();
            }
            Intent intent = status(request, STATUS_COMPLETED);
            intent.putExtra(EXTRA_RESPONSE_CODE, code);
            intent.putExtra(EXTRA_RESPONSE_MESSAGE, new String(response.toByteArray(), UTF_8));
            send(request.context, intent);
        } finally {
            connection.disconnect();
        }
    }

    /** Reports each whole percent once. */
    private static class Progress {
        private final UploadRequest request;
        private final long total;
        private long sent;
        private int percent = -1;

        Progress(UploadRequest request, long total) {
            this.request = request;
            this.total = total;
        }

        void add(long bytes) {
            sent += bytes;
            int now = (int) (sent * 100 / total);
            if (now != percent) {
                percent = now;
                Intent intent = status(request, STATUS_IN_PROGRESS);
                intent.putExtra(EXTRA_PROGRESS, now);
                send(request.context, intent);
            }
        }
    }

    private static Intent status(UploadRequest request, int status) {
        Intent intent = new Intent(getActionBroadcast());
        intent.putExtra(EXTRA_UPLOAD_ID, request.uploadId);
        intent.putExtra(EXTRA_STATUS, status);
        return intent;
    }

    /** Delivered to the receivers on the main thread. */
    private static void send(Context context, Intent intent) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
