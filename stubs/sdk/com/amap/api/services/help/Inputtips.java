/*
 * Stand-in for AMap's com.amap.api.services.help.Inputtips: the search service can't be had here.
 * requestInputtipsAsyn answers from the stand-in's places table (core.Places): the places of the query's
 * city whose name, street or district holds the typed text. The answer is posted to the main looper
 * (it arrives when the looper next runs), with code 0 and a non-null (maybe empty) list.
 */
package com.amap.api.services.help;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.Places;

import java.util.ArrayList;
import java.util.List;

public class Inputtips {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final InputtipsQuery query;
    private InputtipsListener listener;

    public interface InputtipsListener {
        void onGetInputtips(List<Tip> tips, int rCode);
    }

    public Inputtips(Context context, InputtipsQuery query) {
        this.query = query;
    }

    public void setInputtipsListener(InputtipsListener listener) {
        this.listener = listener;
    }

    public void requestInputtipsAsyn() {
        final List<Tip> tips = new ArrayList<>();
        for (Places.Place place : Places.matching(query.keyword, query.city)) {
            tips.add(new Tip(place.id, place.point, place.name, place.district, place.adcode));
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetInputtips(tips, 0);
                }
            }
        });
    }
}
