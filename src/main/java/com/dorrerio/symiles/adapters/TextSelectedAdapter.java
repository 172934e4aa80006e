/*
 * Lists ComplainBean options and marks the selected ones. getView inflates item_text_selected only
 * for a new row, whose ViewHolder tags itself, and otherwise reuses the holder from the tag.
 * setData then copies the bean's selected flag onto the text view's selected state and the check
 * image's visibility.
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
import com.dorrerio.symiles.model.beans.ComplainBean;

import java.util.List;

public class TextSelectedAdapter extends BaseItemAdapter<ComplainBean> {

    public TextSelectedAdapter(List<ComplainBean> items, Context context) {
        super(items, context);
    }

    @Override
    public View getView(int i, ComplainBean item, View convertView) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mUtil.getInflater().inflate(R.layout.item_text_selected, null);
            holder = new ViewHolder(convertView);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.setData(item);
        return convertView;
    }

    class ViewHolder {
        @Bind(R.id.tv_content)
        TextView tvContent;
        @Bind(R.id.img_selected)
        ImageView imgSelected;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
            view.setTag(this);
        }

        public void setData(ComplainBean item) {
            boolean isSelected = item.isSelected();
            tvContent.setText(item.getValue());
            tvContent.setSelected(isSelected);
            // Visibility is set for both outcomes because a recycled row may still carry the check
            // mark of the option it showed before.
            imgSelected.setVisibility(isSelected ? View.VISIBLE : View.GONE);
        }
    }
}
