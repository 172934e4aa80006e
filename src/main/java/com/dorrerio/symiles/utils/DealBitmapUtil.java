package com.dorrerio.symiles.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.dorrerio.androidframe.baselibrary.utils.FileUtil;
import com.dorrerio.symiles.app.OwnApplication;

import net.brivoza.imagescan.uis.CropFragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片处理：保存、按最大宽高缩小；选来上传的图片处理后放在 getImageImageDir()
 */
public class DealBitmapUtil {
    private static int imageCount;

    /**
     * The app's cache folder.
     */
    public static String getCacheDir() {
        return OwnApplication.getInstance().getCacheDir().getAbsolutePath();
    }

    /**
     * The folder of the processed images to upload; screens delete it when done.
     */
    public static String getImageImageDir() {
        return getCacheDir() + "/symiles/images";
    }

    /**
     * A picked image as a new JPEG of its own name under getImageImageDir(), at most 1080 x 1920.
     * Returns its path, or srcPath if the image can't be read or written.
     */
    public static String dealPicFiles(String srcPath) {
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath);
        if (bitmap == null) {
            return srcPath;
        }
        String path = getImageImageDir() + "/img_" + System.currentTimeMillis() + "_" + (++imageCount) + ".jpg";
        try {
            saveBitmap(bitmap, path);
            return dealPicFiles(path, 1080F, 1920F);
        } catch (IOException e) {
            e.printStackTrace();
            return srcPath;
        }
    }

    /**
     * Deletes the cropped avatar pictures with their folder.
     */
    public static void deleteCutPic() {
        FileUtil.deleteFolderFile(CropFragment.getPicPath());
        new File(CropFragment.getPicPath()).delete();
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
