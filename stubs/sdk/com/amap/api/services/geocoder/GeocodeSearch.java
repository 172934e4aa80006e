/*
 * Stand-in for AMap's com.amap.api.services.geocoder.GeocodeSearch: the search service can't be had here.
 * getFromLocationAsyn answers from the stand-in's places table (core.Places): the address is that of the
 * place nearest the point (street, number, township, district), and the POIs are the table's
 * places, nearest first. The answer is posted to the main looper (it arrives when the looper next runs),
 * always with code 0 and a non-null result and address.
 */
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.Places;

import java.util.ArrayList;
import java.util.List;

public class GeocodeSearch {
    public static final String AMAP = "autonavi";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGeocodeSearchListener listener;

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public void getFromLocationAsyn(RegeocodeQuery query) {
        Places.Place place = Places.nearest(query.getPoint());
        List<PoiItem> pois = new ArrayList<>();
        for (Places.Place near : Places.byDistance(query.getPoint())) {
            pois.add(near.toPoiItem());
        }
        final RegeocodeResult result = new RegeocodeResult(query, new RegeocodeAddress(
                new StreetNumber(place.street, place.number), place.township, place.district, pois));
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onRegeocodeSearched(result, 0);
                }
            }
        });
    }
}
