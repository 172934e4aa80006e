/*
 * Shows ImageBean pictures, where local files can be removed. setData decides from the path prefix
 * how to load each image and whether its delete button appears. setEvent makes delete edit the
 * adapter's items list and refresh the view. maxPicNum, set through setMaxPicNum, is the picture
 * limit the delete handler checks; it stays 0 until set.
 */
package com.dorrerio.symiles.adapters;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dorrerio.androidframe.baselibrary.uis.adapters.BaseItemAdapter;
import com.dorrerio.symiles.R;

import java.util.List;

import net.brivoza.imagescan.entitys.ImageBean;

/**
 * imageadapt
 */

public class ShowImageAdapter extends BaseItemAdapter<ImageBean> {

    private int maxPicNum;

    public void setMaxPicNum(int maxPicNum) {
        this.maxPicNum = maxPicNum;
    }

    public ShowImageAdapter(List<ImageBean> items, Context context) {
        super(items, context);
    }

    @Override
    public View getView(int position, final ImageBean item, View convertView) {
        final ViewHolder holder;
        if (convertView == null) {
            convertView = mUtil.getInflater().inflate(R.layout.item_show_img, null);
            holder = new ViewHolder(convertView);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.setData(item, position);
        holder.setEvent(item, position);
        return convertView;

    }

    class ViewHolder {
        @Bind(R.id.img_content)
        ImageView imgContent;
        @Bind(R.id.img_delete)
        ImageView imgDelete;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
            view.setTag(this);
        }

        public void setData(ImageBean item, int position) {
            if (item.getImagePath().startsWith("drawable://") || item.getImagePath().startsWith("http://")) {
                mUtil.getImageLoader().displayImage(item.getImagePath(), imgContent);
                imgDelete.setVisibility(View.GONE);
            } else {
                imgDelete.setVisibility(View.VISIBLE);
                mUtil.getImageLoader().displayImage("file://" + item.getImagePath(), imgContent);
            }

        }

        public void setEvent(final ImageBean item, int position) {
            imgDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (items.size() == maxPicNum && !items.get(maxPicNum - 1).getImagePath().startsWith("drawable://")) {
                        items.add(items.size(), new ImageBean("drawable://" + R.drawable.ic_add_picture));

                    }
                    items.remove(item);
                    notifyDataSetChanged();
                }
            });
        }
    }

}
