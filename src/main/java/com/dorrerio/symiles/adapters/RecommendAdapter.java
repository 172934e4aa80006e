/*
 * Backs a list of strings with recommended-user rows, inflating a row only when none is recycled
 * and keeping its ViewHolder in the view's tag for reuse. Each call passes the row's string to the
 * holder's setData.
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

public class RecommendAdapter extends BaseItemAdapter<String> {
    public RecommendAdapter(List<String> items, Context context) {
        super(items, context);
    }

    @Override
    public View getView(int position, String item, View view) {
        ViewHolder holder;
        if (view == null) {
            view = mUtil.getInflater().inflate(R.layout.item_recommend_user, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            // The tag was set when this adapter inflated the view, so it holds that row's holder.
            holder = (ViewHolder) view.getTag();
        }

        holder.setData(item);


        return view;
    }

    static class ViewHolder {
        @Bind(R.id.recommend_state)
        TextView recommendState;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

        public void setData(String item) {

        }
    }
}
