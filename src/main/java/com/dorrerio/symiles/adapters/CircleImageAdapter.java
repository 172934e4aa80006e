/*
 * Fills a list with circular avatar rows built from RelationshipBean items. getView inflates
 * item_circle_img only when no view is offered for reuse, and the new ViewHolder binds itself and
 * stores itself as the view's tag. Every call then loads the bean's head image through the shared
 * image loader, using the circle display options.
 */
package com.dorrerio.symiles.adapters;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dorrerio.androidframe.baselibrary.uis.adapters.BaseItemAdapter;
import com.dorrerio.symiles.R;
import com.dorrerio.symiles.model.beans.RelationshipBean;
import com.dorrerio.symiles.utils.GlobalUtils;

import java.util.List;

public class CircleImageAdapter extends BaseItemAdapter<RelationshipBean> {
    public CircleImageAdapter(List<RelationshipBean> items, Context context) {
        super(items, context);
    }

    @Override
    public View getView(int i, RelationshipBean item, View convertView) {
        ViewHolder viewHolder;
        // A recycled convertView already holds the ViewHolder that its constructor put in the tag,
        // so only new views pay for inflation and binding.
        if (convertView == null){
            convertView = mUtil.getInflater().inflate(R.layout.item_circle_img, null);
            viewHolder = new ViewHolder(convertView);
        }else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.setData(item);

        return convertView;
    }

    class ViewHolder{
        @Bind(R.id.img_avatar)
        ImageView imgAvatar;

        ViewHolder(View view){
            ButterKnife.bind(this, view);
            view.setTag(this);
        }

        public void setData(RelationshipBean data) {
            mUtil.getImageLoader().displayImage(data.getHeadImage(), imgAvatar, GlobalUtils.getCircleOptions());
        }
    }
}
