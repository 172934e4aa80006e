/*
 * Lists SelectedType categories as labels. getView reuses the self-tagging ViewHolder. setData
 * shows the type text, marks the view selected and swaps its background between the selected and
 * unselected drawables, so toggling a bean's flag and refreshing the list restyles its row.
 */
package com.dorrerio.symiles.adapters;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dorrerio.androidframe.baselibrary.uis.adapters.BaseItemAdapter;
import com.dorrerio.symiles.R;
import com.dorrerio.symiles.model.beans.SelectedType;

import java.util.List;

/**
 * 出行选择分类说明
 */

public class TypeAdapter extends BaseItemAdapter<SelectedType> {

    public TypeAdapter(List<SelectedType> items, Context context) {
        super(items, context);
    }

    @Override
    public View getView(int i, SelectedType item, View convertView) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mUtil.getInflater().inflate(R.layout.item_type, null);
            holder = new ViewHolder(convertView);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.setData(item);
        return convertView;
    }

    class ViewHolder {
        @Bind(R.id.tv_type)
        TextView tvType;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
            view.setTag(this);
        }

        public void setData(SelectedType item) {
            // Both the selected state and the background are set on every bind, so a recycled row
            // takes on this item's look rather than the last one's.
            tvType.setSelected(item.isSelected());
            if (item.isSelected()) {
                tvType.setBackgroundResource(R.drawable.blue_bg_selected);
            } else {
                tvType.setBackgroundResource(R.drawable.divider_bg_not_seleced);
            }
            tvType.setText(item.getType());
        }
    }
}
