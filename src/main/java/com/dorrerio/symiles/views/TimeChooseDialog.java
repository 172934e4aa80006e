/*
 * Dialog for choosing an hour (0 to 23) and a minute in steps of 5 on two wheels, returned through
 * OnTimeSelectedListener on confirm. selectedHour and selectedMinute start at -1, can be preset by
 * the setters and are updated whenever a wheel reports a selection. show() scrolls both wheels to
 * those values after filling unset ones from the current time. The confirm tap dismisses the
 * dialog first and then passes on the stored values.
 */
package com.dorrerio.symiles.views;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dorrerio.symiles.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class TimeChooseDialog extends Dialog {

    @Bind(R.id.lv_hour)
    WheelView lvHour;
    @Bind(R.id.lv_minute)
    WheelView lvMinute;
    @Bind(R.id.tv_ensure)
    TextView tvEnsure;

    private OnTimeSelectedListener listener;

    private List<String> hours;
    private List<String> minutes;

    /**
     * -1 means unset. In Java, -1 % 5 is -1, which is nonzero, so getCurrentMinute also treats an
     * unset minute as needing the current time.
     */
    private int selectedHour = -1;
    private int selectedMinute = -1;

    public TimeChooseDialog(Context context , final OnTimeSelectedListener listener) {
        super(context, R.style.normal_dialog_corner);
        setContentView(R.layout.dialog_time_choose);
        ButterKnife.bind(this);
        this.listener = listener;
        getWindow().setLayout(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        initData();
        lvHour.setOffset(1);
        lvHour.setItems(hours);
        lvHour.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                // The item text is parsed back to a number: "7" gives 7.
                selectedHour = Integer.valueOf(item);
            }
        });
        lvMinute.setOffset(1);
        lvMinute.setItems(minutes);
        lvMinute.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                selectedMinute = Integer.valueOf(item);
            }
        });
        tvEnsure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before the listener runs. The listener gets whatever values
                // are stored, which can still be -1 if show() never ran.
                TimeChooseDialog.this.dismiss();
                if(listener != null){
                    listener.onTimeSelected(selectedHour,selectedMinute);
                }
            }
        });
    }

    @Override
    public void show() {
        super.show();
        // The wheels are positioned on every show, and unset values are filled in first; the
        // minute first, as rounding it up past 55 moves the hour on.
        lvMinute.setSeletion(getSelectedMinuteItem());
        lvHour.setSeletion(getSelectedHourItem());
    }

    /**
     * The value is used as it is on the next show(). An hour that matches no wheel item leaves the
     * wheel at index 0.
     */
    public void setSelectedHour(int selectedHour) {
        this.selectedHour = selectedHour;
    }

    /**
     * On the next show(), a minute that is not a multiple of 5 is replaced by the current time
     * rounded up.
     */
    public void setSelectedMinute(int selectedMinute) {
        this.selectedMinute = selectedMinute;
    }

    /**
     * Returns the wheel index of the minute, or 0 if no item matches: 40 sits at index 8.
     */
    private int getSelectedMinuteItem() {
        int index = 0;
        int currentMinute = getCurrentMinute();
        for (int i = 0; i < minutes.size(); i++) {
            if (minutes.get(i).equals(currentMinute + "")) {
                index = i;
                break;
            }
        }
        return index;
    }

    private int getCurrentMinute() {
        int minute;
        // Only multiples of 5 are kept. Otherwise the current minute is rounded up to the next
        // multiple of 5: 37 gives 37 + 5 - 2 = 40, and 40 gives 45.
        if (selectedMinute % 5 != 0) {
            minute = Calendar.getInstance().get(Calendar.MINUTE);
            int offSet = minute % 5;
            minute = minute + 5 - offSet;
            // Minutes 55 to 59 reach 60, which wraps to 0 and moves the hour on by one (23 to 0).
            if(minute == 60){
                minute = 0;
                // The hour used here is the preset one if set, or the current hour: a preset hour
                // of 23 becomes 0.
                selectedHour = (getCurrentHour() + 1) % 24;
            }
            selectedMinute = minute;
        } else {
            minute = selectedMinute;
        }
        return minute;
    }

    /**
     * Returns the wheel index of the hour, or 0 if no item matches. The index equals the hour,
     * because the items are 0 to 23 in order.
     */
    private int getSelectedHourItem() {
        int index = 0;
        int currentHour = getCurrentHour();
        for (int i = 0; i < hours.size(); i++) {
            if (hours.get(i).equals(currentHour + "")) {
                index = i;
                break;
            }
        }
        return index;
    }

    private int getCurrentHour() {
        int hour;
        // An unset hour takes the current hour of the day and stores it, so later calls return the
        // same value.
        if (selectedHour == -1) {
            hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
            selectedHour = hour;
        } else {
            hour = selectedHour;
        }
        return hour;
    }

    private void initData() {
        this.hours = new ArrayList<>();
        this.minutes = new ArrayList<>();

        // Hour items are the strings "0" to "23", without leading zeros, so the lookups compare
        // plain numbers as text.
        for (int i = 0; i < 24; i++) {
            hours.add(i + "");
        }

        // Minute items are "0", "5" and so on up to "55", which makes 12 entries.
        for (int i = 0; i < 60; i += 5) {
            minutes.add(i + "");
        }
    }

    /**
     * Receives the hour (0 to 23) and the minute (a multiple of 5, 0 to 55) once the dialog has
     * positioned its wheels.
     */
    public interface OnTimeSelectedListener {
        void onTimeSelected(int hour, int minute);
    }


}
