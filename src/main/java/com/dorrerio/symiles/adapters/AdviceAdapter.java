/*
 * Lists advice strings, inflating an item_advice row per position and writing the string into its
 * content text; the avatar and name views are bound but left as the layout sets them.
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

import java.util.List;

public class AdviceAdapter extends BaseItemAdapter<String> {

    public AdviceAdapter(List<String> items, Context context) {
        super(items, context);
    }

    @Override
    public View getView(int position, String data, View convertView) {
        ViewHolder viewHolder;
        // No recycled row means inflate and make a holder, which stores itself as the tag;
        // otherwise that tag is read back, so every row passed in as convertView must come from
        // this adapter.
        if (convertView == null) {
            convertView = mUtil.getInflater().inflate(R.layout.item_advice, null);
            viewHolder = new ViewHolder(convertView);
        } else viewHolder = (ViewHolder) convertView.getTag();
        viewHolder.tvContent.setText(data);
        return convertView;
    }

    static class ViewHolder {
        @Bind(R.id.img_avatar)
        ImageView imgAvatar;
        @Bind(R.id.tv_name)
        TextView tvName;
        @Bind(R.id.tv_content)
        TextView tvContent;

        /**
         * Binding runs before setTag so a recycled row's tag always holds a holder whose fields
         * are filled.
         */
        ViewHolder(View view) {
            ButterKnife.bind(this, view);
            view.setTag(this);
        }
    }
}
