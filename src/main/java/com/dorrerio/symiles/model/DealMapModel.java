/*
 * Writes a bitmap to one fixed file under the cache directory and then processes that file,
 * running the work on the IO scheduler and emitting the file path on the main thread.
 */
package com.dorrerio.symiles.model;

import android.graphics.Bitmap;

import com.dorrerio.symiles.utils.DealBitmapUtil;

import java.io.IOException;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class DealMapModel {
    public static Observable<String> saveTripMap(final Bitmap bitmap){
        // The bitmap is captured when saveTripMap is called, but the map work runs only once a
        // subscriber subscribes.
        return Observable.just(bitmap).map(new Func1<Bitmap, String>() {
            @Override
            public String call(Bitmap bitmap) {
                // Every call targets this same path, so callers share a single trip map file.
                String path = DealBitmapUtil.getCacheDir()+"/symiles/map/trip_map.jpg";
                try {
                    DealBitmapUtil.saveBitmap(bitmap,path);
                    DealBitmapUtil.dealPicFiles(path,400.0F,500.0F);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return path;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
