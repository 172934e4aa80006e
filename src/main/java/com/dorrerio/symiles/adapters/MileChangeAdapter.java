/*
 * Feeds a list of strings into mile-detail rows: getView inflates a row only when no view is
 * recycled and keeps its ViewHolder in the view's tag. It hands the item to the holder on every
 * call, so reused rows are rebound rather than rebuilt.
 */
package com.dorrerio.symiles.adapters;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dorrerio.androidframe.baselibrary.uis.adapters.BaseItemAdapter;
import com.dorrerio.symiles.R;

import java.util.List;

public class MileChangeAdapter extends BaseItemAdapter<String> {
    public MileChangeAdapter(List<String> items, Context context) {
        super(items, context);
    }

    @Override
    public View getView(int position, String item, View view) {
        ViewHolder holder;
        if (view == null) {
            view = mUtil.getInflater().inflate(R.layout.item_mile_detail, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            // A recycled view was tagged when this adapter inflated it, so its holder is read back
            // instead of binding again.
            holder = (ViewHolder) view.getTag();
        }

        holder.setData(item);

        return view;
    }

    static class ViewHolder {
        @Bind(R.id.time)
        TextView time;
        @Bind(R.id.way)
        TextView way;
        @Bind(R.id.mile_change)
        TextView mileChange;


        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

        public void setData(String item) {

        }
    }
}
