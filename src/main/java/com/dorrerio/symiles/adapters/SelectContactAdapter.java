/*
 * Lists contacts for selection, each row showing a BaseContactBean's nickname and its head image
 * loaded through the shared image loader with GlobalUtils' circular display options. getView
 * inflates item_select_user only when no row view is handed in. It keeps the ViewHolder in the
 * row's tag so recycled rows skip the view lookups.
 */
package com.dorrerio.symiles.adapters;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dorrerio.androidframe.baselibrary.uis.adapters.BaseItemAdapter;
import com.dorrerio.symiles.R;
import com.dorrerio.symiles.model.beans.BaseContactBean;
import com.dorrerio.symiles.utils.GlobalUtils;

import java.util.List;

public class SelectContactAdapter extends BaseItemAdapter<BaseContactBean> {
    public SelectContactAdapter(List<BaseContactBean> items, Context context) {
        super(items, context);
    }

    @Override
    public View getView(int i, BaseContactBean item, View convertView) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mUtil.getInflater().inflate(R.layout.item_select_user, null);
            holder = new ViewHolder(convertView);
            // This holder does not tag itself, so the tag is set here; without this line the reuse
            // branch would read back no holder.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.setData(item);
        return convertView;
    }

    class ViewHolder {
        @Bind(R.id.user_head)
        ImageView userHead;
        @Bind(R.id.user_name)
        TextView userName;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

        public void setData(BaseContactBean data) {
            userName.setText(data.getNickname());
            mUtil.getImageLoader().displayImage(data.getHeadImage(), userHead, GlobalUtils.getCircleOptions());
        }

    }
}
