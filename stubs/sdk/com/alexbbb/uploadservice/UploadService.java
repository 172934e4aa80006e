/*
 * Stand-in for android-upload-service (com.alexbbb.uploadservice), which no registry serves.
 */
package com.alexbbb.uploadservice;

public class UploadService {
    /** The app's package: names the upload broadcasts. */
    public static String NAMESPACE = "com.alexbbb";
}
