/*
 * Gives one Activity a small toolkit for its screen: short toasts, a layout inflater, a JSON
 * converter, the image loader, and screen changes that play the library's slide animations.
 * Opening a screen slides the new one in from the right. Closing slides the old one out to the
 * right, the reverse. One instance holds one Activity; BaseActivity creates it first thing in
 * onCreate.
 */
package com.dorrerio.androidframe.baselibrary.entities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.Toast;

import com.dorrerio.androidframe.baselibrary.R;
import com.dorrerio.androidframe.baselibrary.utils.AFUtils;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 界面公用工具 (mUtil): gson, 图片加载, inflater, toast, 带动画的跳转与关闭
 */
public class CommonEntity {
    /**
     * Static, so one Gson is shared by every instance and every screen rather than built per
     * Activity.
     */
    private static final Gson GSON = new Gson();

    public Activity mContext;

    public CommonEntity(Activity activity) {
        mContext = activity;
    }

    public void showToast(String msg) {
        // Null or empty messages are dropped silently, so callers can pass server text without
        // checking it first.
        if (!TextUtils.isEmpty(msg))
            Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
    }

    public LayoutInflater getInflater() {
        return LayoutInflater.from(mContext);
    }

    public Gson getGson() {
        return GSON;
    }

    public ImageLoader getImageLoader() {
        return ImageLoader.getInstance();
    }

    public void startActivityWithAnim(Class<?> cls) {
        startActivityWithAnim(cls, null);
    }

    public void startActivityWithAnim(Class<?> cls, Bundle extras) {
        AFUtils.startActivityWithAnim(mContext, extras, cls);
    }

    public void startActivityForResultWithAnim(Class<?> cls, int requestCode) {
        startActivityForResultWithAnim(cls, null, requestCode);
    }

    /**
     * The result comes back to the Activity's onActivityResult, which hands it on to its fragments.
     */
    public void startActivityForResultWithAnim(Class<?> cls, Bundle extras, int requestCode) {
        // Mirrors AFUtils.startActivityWithAnim, but uses startActivityForResult so the
        // requestCode is delivered back.
        Intent intent = new Intent(mContext, cls);
        if (extras != null)
            intent.putExtras(extras);
        mContext.startActivityForResult(intent, requestCode);
        // overridePendingTransition must come right after the start call to replace the default
        // transition: new screen in from the right, this one out to the left.
        mContext.overridePendingTransition(R.anim.af_right_in, R.anim.af_left_out);
    }

    public void finishWithAnim() {
        // Calls finish first, then the reverse animation pair, so the closing transition mirrors
        // the opening one.
        mContext.finish();
        mContext.overridePendingTransition(R.anim.af_left_in, R.anim.af_right_out);
    }
}
