/*
 * Stand-in for AMap's com.amap.api.maps.MapView: a plain view (a pale panel where the map would be)
 * that holds the stand-in AMap. The lifecycle calls keep nothing but onDestroy, which drops the camera
 * reports still waiting.
 */
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
    private AMap map;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(Color.rgb(0xe8, 0xf0, 0xe0));
    }

    public void onCreate(Bundle savedInstanceState) {
        getMap();
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onDestroy() {
        if (map != null) {
            map.destroy();
        }
    }

    public AMap getMap() {
        if (map == null) {
            map = new AMap();
            map.view = this;
        }
        return map;
    }
}
