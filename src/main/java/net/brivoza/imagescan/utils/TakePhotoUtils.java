package net.brivoza.imagescan.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;

/**
 * 拍照: the camera app writes the photo to a new file under ec_image; the caller's
 * onActivityResult (request 1001) hands it to onActivityResult here, which gives the file's path
 * to the listener. The pending path is kept in preferences, so it survives the activity being
 * recreated while the camera runs.
 */
public class TakePhotoUtils {
    public static final int REQUEST_TAKE_PHOTO = 1001;
    private static final String PREFS = "imagescan_take_photo";
    private static final String KEY_PATH = "pending_path";

    private final Activity activity;
    private final SelectImageSuccessListener listener;

    public TakePhotoUtils(Activity activity, SelectImageSuccessListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public void choosePhotoFromCamera() {
        File dir = new File(Environment.getExternalStorageDirectory(), "ec_image");
        dir.mkdirs();
        File photo = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        prefs().edit().putString(KEY_PATH, photo.getAbsolutePath()).commit();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photo));
        activity.startActivityForResult(intent, REQUEST_TAKE_PHOTO);
    }

    /**
     * Gives the taken photo to listener (the constructor's one if null); data may be null.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data, SelectImageSuccessListener listener) {
        if (requestCode != REQUEST_TAKE_PHOTO || resultCode != Activity.RESULT_OK) return;
        String path = prefs().getString(KEY_PATH, null);
        prefs().edit().remove(KEY_PATH).commit();
        if (path != null && new File(path).isFile()) {
            (listener != null ? listener : this.listener).onSelectImageSuccess(path);
        }
    }

    private SharedPreferences prefs() {
        return activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public interface SelectImageSuccessListener {
        void onSelectImageSuccess(String path);
    }
}
