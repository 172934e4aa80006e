/*
 * Shows map search results one per row, with the place's title as the street line and its snippet
 * as the address line. getView inflates a row only when no recycled view is given, stores the
 * holder in the view's tag, and sets both texts directly on every call.
 */
package com.dorrerio.symiles.adapters;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.amap.api.services.core.PoiItem;
import com.dorrerio.androidframe.baselibrary.uis.adapters.BaseItemAdapter;
import com.dorrerio.symiles.R;

import java.util.List;

public class PoiItemAdapter extends BaseItemAdapter<PoiItem> {

    public PoiItemAdapter(List<PoiItem> items, Context context) {
        super(items, context);
    }

    @Override
    public View getView(int position, PoiItem item, View view) {
        ViewHolder holder;
        if (view == null) {
            view = mUtil.getInflater().inflate(R.layout.item_simple_text, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // Both texts are set on every call, so a recycled row never keeps the previous place's
        // values.
        holder.tvStreet.setText(item.getTitle());
        holder.tvAddress.setText(item.getSnippet());

        return view;
    }

    static class ViewHolder {
        @Bind(R.id.tv_street)
        TextView tvStreet;
        @Bind(R.id.tv_address)
        TextView tvAddress;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
