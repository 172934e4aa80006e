/*
 * Lists UserBean contacts as rows showing a nickname and a circular head image. Each row view is
 * inflated and bound once, and its ViewHolder is stored as the view's tag. Recycled views skip
 * both steps and are only refilled by setData, so the holder's fields always belong to the view
 * being returned.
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
import com.dorrerio.symiles.model.beans.UserBean;
import com.dorrerio.symiles.utils.GlobalUtils;

import java.util.List;

public class ContactAdapter extends BaseItemAdapter<UserBean> {
    public ContactAdapter(List<UserBean> items, Context context) {
        super(items, context);
    }

    @Override
    public View getView(int i, UserBean item, View convertView) {
        ViewHolder viewHolder;
        if(convertView == null){
            // With a null root, inflate returns the layout's root view without attaching it to any
            // parent.
            convertView = mUtil.getInflater().inflate(R.layout.item_contact, null);
            viewHolder = new ViewHolder(convertView);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.setData(item);
        return convertView;
    }

    class ViewHolder{
        @Bind(R.id.user_head)
        ImageView userHead;
        @Bind(R.id.user_name)
        TextView userName;

        ViewHolder(View view){
            ButterKnife.bind(this, view);
            view.setTag(this);
        }

        public void setData(UserBean item) {
            userName.setText(item.getNickname());
            mUtil.getImageLoader().displayImage(item.getHeadImage(), userHead, GlobalUtils.getCircleOptions());

        }
    }
}
