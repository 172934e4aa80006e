/*
 * Static helpers for the app's screens: phone-number masking, elapsed-time and distance text,
 * image-loader option sets, a resend-code countdown on a TextView, a notification sound,
 * booking-date labels and a GPS check. The image options and the sound pool are built on first use
 * and kept in static fields, so every later caller shares them. The distance methods share one
 * two-decimal formatter; the rest keep no state.
 */
package com.dorrerio.symiles.utils;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.location.LocationManager;
import android.media.AudioManager;
import android.media.SoundPool;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import com.dorrerio.androidframe.baselibrary.utils.TimeUtil;
import com.dorrerio.androidframe.baselibrary.utils.WeakHandler;
import com.dorrerio.symiles.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;

import java.text.DecimalFormat;
import java.util.Calendar;

public class MUtils {


    private static DisplayImageOptions options;
    private static DisplayImageOptions circleOptions;
    /**
     * Message sent to the handler passed to getCode when its countdown reaches zero.
     */
    public static final int OVER_CODE = 1010;
    /**
     * Always two decimals with at least one integer digit, e.g. 0.25 or 12.30; every distance
     * method uses it.
     */
    private static DecimalFormat decimalFormat = new DecimalFormat("#0.00");
    private static SoundPool soundPool;

    public static String getPhoneNum(String account) {
        // Only an 11-character string is masked, keeping the first three and last four characters:
        // 13812345678 becomes 138****5678. Null and other lengths come back unchanged.
        if (account != null && account.length() == 11) {
            String pre = account.substring(0, 3);
            String suffix = account.substring(7, 11);
            account = pre + "****" + suffix;
        }
        return account;
    }

    public static boolean isOverOneDay(long ttl) {
        Calendar calendar = Calendar.getInstance();
        long now = calendar.getTimeInMillis();
        // ttl is an epoch time in milliseconds; the result is true only when more than 86,400,000
        // ms have passed, so a future time gives false.
        return now - ttl > 24 * 60 * 60 * 1000;
    }

    public static boolean isEnable() {
        return CacheUser.isEnable();
    }

    public static boolean isLocked() {
        return CacheUser.isLocked();
    }


    public static DisplayImageOptions getOptions() {
        // The same placeholder shows while loading, for an empty URI and on failure; RGB_565 drops
        // alpha to halve bitmap memory.
        if (options == null) {
            options = new DisplayImageOptions.Builder()
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .considerExifParams(true)
                    .showImageForEmptyUri(R.drawable.loading)
                    .showImageOnFail(R.drawable.loading)
                    .showImageOnLoading(R.drawable.loading)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .build();
        }
        return options;
    }

    public static DisplayImageOptions getCircleOptions() {
        if (circleOptions == null) {
            // Same settings as getOptions, but images are drawn as circles with a round
            // placeholder.
            circleOptions = new DisplayImageOptions.Builder()
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .considerExifParams(true)
                    .displayer(new CircleBitmapDisplayer())
                    .showImageForEmptyUri(R.drawable.circle_loading)
                    .showImageOnFail(R.drawable.circle_loading)
                    .showImageOnLoading(R.drawable.circle_loading)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .build();
        }
        return circleOptions;
    }

    public static void getCode(final TextView tv, final WeakHandler mHandler) {
        tv.setEnabled(false);
        int totalTime = 120;
        ValueAnimator animator = ValueAnimator.ofInt(totalTime, 0);
        animator.setInterpolator(new LinearInterpolator());
        // Counts 120 down to 0 linearly over 120,000 ms, so the value falls by about one each
        // second.
        animator.setDuration(totalTime * 1000);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (Integer) animation.getAnimatedValue();
                tv.setText(value + "秒后重发");
                // The last update lands on 0, which re-enables the view, shows the resend text and
                // notifies the caller.
                if (value == 0) {
                    tv.setEnabled(true);
                    tv.setText("重新发送");
                    if (mHandler != null) {
                        mHandler.sendEmptyMessage(OVER_CODE);
                    }
                }
            }
        });
        animator.start();
    }

    public static String getTime(long durtion) {
        // Input is seconds, truncated to one unit: 59 gives seconds, 3599 gives 59 minutes, 7200
        // gives 2 hours.
        return durtion < 60 ? (durtion + "秒") : durtion < 3600 ?
                (durtion / 60 + "分钟") : (durtion / 3600 + "小时");
    }

    public static String getHMSTime(long durtion) {
        // Input is milliseconds. For 3,725,000 the hour is 1, the minute 2 and the second 5,
        // giving 01:02:05; hours above 99 keep all their digits.
        int hour = (int) (durtion / (60 * 60 * 1000));
        int minute = (int) ((durtion - 60 * 60 * 1000L * hour) / (1000 * 60));
        int second = (int) ((durtion - 60 * 60 * 1000L * hour - minute * 1000L * 60) / 1000);
        return (twoDigits(hour) + ":" + twoDigits(minute) + ":" + twoDigits(second));
    }

    private static String twoDigits(int num) {
        return num < 10 ? ("0" + num) : ("" + num);
    }

    public static String getDistance(float distance) {
        // Meters to kilometers with no threshold, e.g. 250 gives 0.25.
        return decimalFormat.format(distance / 1000) + "千米";
    }

    public static String getDetailDistance(float distance) {

        String data = "";

        // Rounding happens after the check, so 999.6 gives 1000 meters rather than kilometers.
        if (distance >= 1000) {
            data = decimalFormat.format(distance / 1000) + "千米";
        } else {
            data = Math.round(distance) + "米";
        }
        return data;
    }

    public static String[] getDistanceCutUnit(float distance) {

        String[] data = new String[2];

        // Uses > rather than >=, so exactly 1000 stays in meters, unlike getDetailDistance.
        if (distance > 1000) {
            data[0] = decimalFormat.format(distance / 1000);
            data[1] = "km";
        } else {
            data[0] = Math.round(distance) + "";
            data[1] = "m";
        }
        return data;
    }

    public static String getSimpleDistance(float distance) {
        return decimalFormat.format(distance / 1000);
    }

    public static void showTipsMusic(Context context) {
        if (soundPool == null) {
            // Created once and shared, allowing up to 10 simultaneous streams on the system audio
            // stream. The sound loads once, in the background: the first call plays it when ready.
            soundPool = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
            soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                @Override
                public void onLoadComplete(SoundPool pool, int sampleId, int status) {
                    if (status == 0) pool.play(sampleId, 1, 1, 0, 0, 1);
                }
            });
            soundPool.load(context, R.raw.tips_mus, 1);
        } else {
            // Later calls replay sample ID 1 at full volume on both sides, with no loop and normal
            // rate; the context is used only on the first call.
            soundPool.play(1, 1, 1, 0, 0, 1);
        }
    }

    public static String getSimpleDate(long bookingTime) {
        Calendar bookTime = Calendar.getInstance();
        bookTime.setTimeInMillis(bookingTime);
        // The booking is moved back a day and its day-of-year compared with today's: if that day
        // is today the booking is tomorrow, and if the day after it is today the booking is today.
        // Only day-of-year is compared, not the year.
        bookTime.add(Calendar.DAY_OF_YEAR, -1);
        int dayBeforeBooking = bookTime.get(Calendar.DAY_OF_YEAR);
        Calendar todayCalendar = Calendar.getInstance();
        int today = todayCalendar.get(Calendar.DAY_OF_YEAR);
        String date = "";
        if (dayBeforeBooking == today) {
            date = "明天";
        } else if (dayBeforeBooking + 1 == today) { //预约时间为今天 返回Today
            date = "今天";
        } else {
            date = TimeUtil.getYMdTime(bookingTime);
        }

        return date + " " + TimeUtil.getHmTime(bookingTime);
    }

    public static boolean isOpenGPS(Context context){
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Checks only the GPS provider, not network location.
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }
}
