/*
 * Shows geocoding results as single-line text rows, one per address, using each result's formatted
 * address.
 */
package com.dorrerio.symiles.adapters;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.amap.api.services.geocoder.GeocodeAddress;
import com.dorrerio.androidframe.baselibrary.uis.adapters.BaseItemAdapter;

import java.util.List;

public class GeocodeAddressAdapter extends BaseItemAdapter<GeocodeAddress> {

    public GeocodeAddressAdapter(List<GeocodeAddress> list, Context context) {
        super(list, context);
    }

    @Override
    public View getView(int position, GeocodeAddress item, View convertView) {

        TextView tv;
        if (convertView == null) {
            convertView = mUtil.getInflater().inflate(android.R.layout.simple_list_item_1,null);
            // The built-in layout's root is itself the TextView, so the view is stored as its own
            // tag and read back when the row is reused.
            tv = (TextView) convertView;
            convertView.setTag(tv);
        } else {
            tv = (TextView) convertView.getTag();
        }

        tv.setText(item.getFormatAddress());
        return convertView;
    }
}
