package com.dorrerio.symiles.utils;

import android.graphics.Bitmap;

import com.dorrerio.symiles.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;

import java.io.File;

public class GlobalUtils {
    public static final String PASS_OBJECT = "pass_object";
    public static final String PASS_VALUE = "pass_value";
    private static DisplayImageOptions circleOptions;
    public static final float drivePath = 8;
    private static DisplayImageOptions loadingOptions;

    public static DisplayImageOptions getCircleOptions() {
        // Built on the first call and reused afterwards. The default avatar drawable covers empty
        // URIs, failed loads and the loading state.
        if (circleOptions == null)
            circleOptions = new DisplayImageOptions.Builder()
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .considerExifParams(true)
                    .displayer(new CircleBitmapDisplayer())
                    .showImageForEmptyUri(R.drawable.img_default_avatar)
                    .showImageOnFail(R.drawable.img_default_avatar)
                    .showImageOnLoading(R.drawable.img_default_avatar)
                    .bitmapConfig(Bitmap.Config.RGB_565).build();
        return circleOptions;
    }

    public static DisplayImageOptions getLoadingOptions() {
        // Same settings as the circle options but without the round displayer, and the loading
        // drawable covers all three placeholder cases.
        if (loadingOptions == null)
            loadingOptions = new DisplayImageOptions.Builder()
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .considerExifParams(true)
                    .showImageForEmptyUri(R.drawable.loading)
                    .showImageOnFail(R.drawable.loading)
                    .showImageOnLoading(R.drawable.loading)
                    .bitmapConfig(Bitmap.Config.RGB_565).build();
        return loadingOptions;
    }


    public static File getPath(String path) {
        String correctPath = path.startsWith("file://") ? path.replace("file://", "") : path;
        return new File(correctPath);
    }

    /**
     * Three buckets around 100: 150 gives "100+", 99 gives "100-", and only exactly 100 gives
     * "100".
     */
    public static String formatPoints(int point){
        if(point>100){
            return "100+";
        }else if(point<100){
            return "100-";
        }else {
            return "100";
        }
    }

}
