/*
 * Drives an expandable list of recommendation groups, each with a title and a list of users. Group
 * and child counts come straight from the items list, with a null child list counted as empty, and
 * ids are plain positions, so hasStableIds returns false. Header and child rows are recycled
 * through holders kept in their view tags. The header shows the title, the user count and an arrow
 * matching the expanded state, and each child shows a user's name and circular avatar.
 */
package com.dorrerio.symiles.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dorrerio.androidframe.baselibrary.entities.CommonEntity;
import com.dorrerio.symiles.R;
import com.dorrerio.symiles.model.beans.RecommendedExBean;
import com.dorrerio.symiles.model.beans.UserBean;
import com.dorrerio.symiles.utils.GlobalUtils;

import java.util.ArrayList;
import java.util.List;

public class RecommendedExAdapter extends BaseExpandableListAdapter {
    protected List<RecommendedExBean> items;
    protected CommonEntity mUtil;

    public RecommendedExAdapter(List<RecommendedExBean> items, Context context) {
        // A null list becomes an empty one so the count methods never see null.
        this.items = items == null ? new ArrayList<RecommendedExBean>() : items;
        // The context must be an Activity; the cast throws otherwise.
        mUtil = new CommonEntity((Activity) context);
    }

    @Override
    public int getGroupCount() {
        return items.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Example: a group whose child list is null reports 0 children, so no child rows are shown
        // for it.
        return items.get(groupPosition).getChild() == null ? 0 : items.get(groupPosition).getChild().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return items.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return items.get(groupPosition).getChild().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids restart at 0 in each group, so they identify a child only together with its
        // group.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup viewGroup) {
        ParentHolder holder;
        if (view == null) {
            view = mUtil.getInflater().inflate(R.layout.item_recommended_header, null);
            holder = new ParentHolder(view);
        } else {
            holder = (ParentHolder) view.getTag();
        }

        // isExpanded is passed through so the arrow is redrawn each time the group is bound.
        holder.setData(groupPosition, isExpanded);

        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View view, ViewGroup viewGroup) {
        ChildHolder holder;
        if (view == null) {
            view = mUtil.getInflater().inflate(R.layout.item_recommend_child, null);
            holder = new ChildHolder(view);
        } else {
            holder = (ChildHolder) view.getTag();
        }

        holder.setData(groupPosition, childPosition);


        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    class ParentHolder {
        @Bind(R.id.tv_title)
        TextView tvTitle;
        @Bind(R.id.img_arrow)
        ImageView imgArrow;
        @Bind(R.id.tv_count)
        TextView tvCount;

        ParentHolder(View view) {
            ButterKnife.bind(this, view);
            view.setTag(this);
        }

        public void setData(int position, boolean isExpaded) {
            tvTitle.setText(items.get(position).getTitle());
            List<UserBean> childs=items.get(position).getChild();
            if (childs!=null){
                // Example: three users give the text "3", and a null list shows "0", matching
                // getChildrenCount.
                tvCount.setText(childs.size()+"");
            } else {
                tvCount.setText("0");
            }

            // Down arrow for an expanded group, right arrow for a collapsed one, loaded through
            // the image loader by drawable id.
            int resId = isExpaded ? R.drawable.ic_arrow_down : R.drawable.ic_arrow_right;
            mUtil.getImageLoader().displayImage("drawable://" + resId, imgArrow);
        }
    }

    class ChildHolder {
        @Bind(R.id.img_avatar)
        ImageView imgAvatar;
        @Bind(R.id.tv_name)
        TextView tvName;

        ChildHolder(View view) {
            ButterKnife.bind(this, view);
            view.setTag(this);
        }

        public void setData(int groupPosition, int position) {
            if (items.get(groupPosition).getChild()!=null){
                UserBean item = items.get(groupPosition).getChild().get(position);
                // The nickname is shown, falling back to the mobile number when the nickname is
                // null.
                tvName.setText(item.getNickname() == null ? item.getMobile() : item.getNickname());
                String avatar = item.getHeadImage() == null ? "" : item.getHeadImage();
                // The circle display options from GlobalUtils render the avatar round.
                mUtil.getImageLoader().displayImage(avatar, imgAvatar, GlobalUtils.getCircleOptions());
            }
        }
    }
}
