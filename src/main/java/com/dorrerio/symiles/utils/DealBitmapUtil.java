package com.dorrerio.symiles.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.dorrerio.symiles.app.OwnApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片处理：保存、按最大宽高缩小
 */
public class DealBitmapUtil {

    /**
     * The app's cache folder.
     */
    public static String getCacheDir() {
        return OwnApplication.getInstance().getCacheDir().getAbsolutePath();
    }

    /**
     * Writes the bitmap as a JPEG to path, making its folders first.
     */
    public static void saveBitmap(Bitmap bitmap, String path) throws IOException {
        File file = new File(path);
        File parent = file.getParentFile();
        if (!parent.exists() && !parent.mkdirs()) {
            throw new IOException("cannot create " + parent);
        }
        FileOutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } finally {
            out.close();
        }
    }

    /**
     * Scales the image at path down, in place, until it fits maxWidth x maxHeight (keeping its
     * proportions; a smaller image stays as it is). Returns path.
     */
    public static String dealPicFiles(String path, float maxWidth, float maxHeight) throws IOException {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            throw new IOException("not an image: " + path);
        }
        float scale = Math.min(1f, Math.min(maxWidth / bitmap.getWidth(), maxHeight / bitmap.getHeight()));
        if (scale < 1f) {
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                    Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
            saveBitmap(scaled, path);
        }
        return path;
    }
}
