/*
 * Stand-in for android-upload-service (com.alexbbb.uploadservice), which no registry serves:
 * what one upload sends (headers, text parameters, files) and where; UploadService.startUpload posts it.
 */
package com.alexbbb.uploadservice;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class UploadRequest {

    static class FileToUpload {
        final String path;
        final String paramName;
        final String fileName;
        final String contentType;

        FileToUpload(String path, String paramName, String fileName, String contentType) {
            this.path = path;
            this.paramName = paramName;
            this.fileName = fileName;
            this.contentType = contentType;
        }
    }

    final Context context;
    final String uploadId;
    final String serverUrl;
    final List<String[]> headers = new ArrayList<>();
    final List<String[]> params = new ArrayList<>();
    final List<FileToUpload> files = new ArrayList<>();
    String userAgent;
    int maxRetries;

    public UploadRequest(Context context, String uploadId, String serverUrl) {
        this.context = context.getApplicationContext();
        this.uploadId = uploadId;
        this.serverUrl = serverUrl;
    }

    public void addHeader(String name, String value) {
        headers.add(new String[]{name, value});
    }

    public void addParameter(String name, String value) {
        params.add(new String[]{name, value == null ? "" : value});
    }

    public void addFileToUpload(String path, String paramName, String fileName, String contentType) {
        files.add(new FileToUpload(path, paramName, fileName, contentType));
    }

    /** Kept for the callers; the stand-in shows no notification. */
    public void setNotificationConfig(int iconResourceID, String title, String message, String completed,
                                      String error, boolean autoClearOnSuccess) {
    }

    public void setCustomUserAgent(String customUserAgent) {
        userAgent = customUserAgent;
    }

    /** How many times a failed post is tried again. */
    public void setMaxRetries(int maxRetries) {
        this.maxRetries = Math.max(0, maxRetries);
    }
}
