/*
 * Lists users who sent an invitation and lets the current user refuse or accept each one over the
 * network. getView reuses ViewHolders through the view tag, setData shows the nickname and a
 * circular avatar, and setEvent attaches both click handlers. The two handlers share the isClicked
 * map, keyed by row position. While either request for a position is pending, both buttons on that
 * row only show a busy toast. On success the user is removed from items, and an emptied list tells
 * AlreadyRecommendFragment to show its no-data view.
 */
package com.dorrerio.symiles.adapters;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dorrerio.androidframe.baselibrary.nets.MyResponseHandler;
import com.dorrerio.androidframe.baselibrary.nets.NetCloud;
import com.dorrerio.androidframe.baselibrary.uis.adapters.BaseItemAdapter;
import com.dorrerio.symiles.R;
import com.dorrerio.symiles.fragments.AlreadyRecommendFragment;
import com.dorrerio.symiles.model.beans.FeedBackEntity;
import com.dorrerio.symiles.model.beans.UserBean;
import com.dorrerio.symiles.utils.GlobalUtils;
import com.dorrerio.symiles.utils.ParamsUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InviteMeAdapter extends BaseItemAdapter<UserBean> {
    // positions whose request is still being processed
    private Map<Integer, Boolean> isClicked = new HashMap<>();

    public InviteMeAdapter(List<UserBean> list, Context context) {
        super(list, context);
    }

    @Override
    public View getView(int position, UserBean item, View convertView) {
        // A null convertView means a new row whose ViewHolder constructor stores itself as the
        // tag. Otherwise the tag is read back and refilled.
        ViewHolder holder;
        if (convertView == null) {
            convertView = mUtil.getInflater().inflate(R.layout.item_invite_me, null);
            holder = new ViewHolder(convertView);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.setData(item);
        // Listeners are replaced on each bind, so they capture the item and position currently
        // shown.
        holder.setEvent(position, item);
        return convertView;
    }

    /**
     * Holds the views of one row. It is created once per inflated row and kept in that row's tag.
     */
    class ViewHolder {
        @Bind(R.id.user_head)
        ImageView userHead;
        @Bind(R.id.user_name)
        TextView userName;
        @Bind(R.id.tv_refuse)
        TextView tvRefuse;
        @Bind(R.id.tv_accept)
        TextView tvAccept;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
            view.setTag(this);
        }

        public void setData(UserBean item) {
            userName.setText(item.getNickname());
            String headImage = item.getHeadImage();
            // A missing image URL is passed on as an empty string instead of null.
            if (headImage == null) headImage = "";
            mUtil.getImageLoader().displayImage(headImage, userHead, GlobalUtils.getCircleOptions());
        }

        public void setEvent(final int position, final UserBean item) {
            tvRefuse.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The guard is keyed by position, not by user, and is shared with the accept
                    // button.
                    if (isClicked.containsKey(position)) {
                        mUtil.showToast("服务器正在处理...");
                    } else {
                        // The position is marked before posting. Every callback path below removes
                        // the mark, so the row can be clicked again after a failure, an error or a
                        // success.
                        isClicked.put(position, true);
                        // Both endpoints take the same parameters, built from the user's objectId.
                        NetCloud.INSTANCE.post("https://www.carpool.example/app/rest/social/rejectInvited", ParamsUtils.getAcceptInvite("" + item.getObjectId()),
                                new MyResponseHandler<FeedBackEntity>(new FeedBackEntity()) {
                                    @Override
                                    public void onFailure(int statusCode) {
                                        isClicked.remove(position);
                                    }

                                    @Override
                                    public void onErrorResponse(int statusCode, String errorMsg) {
                                        mUtil.showToast(errorMsg);
                                        isClicked.remove(position);
                                    }

                                    @Override
                                    public void onSuccess(FeedBackEntity entity) {
                                        try {
                                            mUtil.showToast(entity.getMessage());
                                            // Removes by object rather than by position, so the
                                            // right user is removed even if the list has shifted
                                            // since the row was bound.
                                            items.remove(item);
                                            notifyDataSetChanged();
                                            // When the last invitation is gone, the shared
                                            // AlreadyRecommendFragment instance switches to its
                                            // empty view.
                                            if (items.size() == 0){
                                                AlreadyRecommendFragment.INSTANCE.showNoDataView();
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        } finally {
                                            // Runs after success even if the list update threw, so
                                            // a success response never leaves a position locked.
                                            isClicked.remove(position);
                                        }
                                    }
                                });
                    }
                }
            });
            // Same flow as refusing, but posting to acceptInvited. Success likewise removes the
            // user, since an accepted invitation also leaves this list.
            tvAccept.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isClicked.containsKey(position)) {
                        mUtil.showToast("服务器正在处理...");
                    } else {
                        isClicked.put(position, true);
                        NetCloud.INSTANCE.post("https://www.carpool.example/app/rest/social/acceptInvited", ParamsUtils.getAcceptInvite("" + item.getObjectId()),
                                new MyResponseHandler<FeedBackEntity>(new FeedBackEntity()) {
                                    @Override
                                    public void onFailure(int statusCode) {
                                        isClicked.remove(position);
                                    }

                                    @Override
                                    public void onErrorResponse(int statusCode, String errorMsg) {
                                        mUtil.showToast(errorMsg);
                                        isClicked.remove(position);
                                    }

                                    @Override
                                    public void onSuccess(FeedBackEntity entity) {
                                        try {
                                            mUtil.showToast(entity.getMessage());
                                            items.remove(item);
                                            notifyDataSetChanged();
                                            if (items.size() == 0){
                                                AlreadyRecommendFragment.INSTANCE.showNoDataView();
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        } finally {
                                            isClicked.remove(position);
                                        }
                                    }
                                });
                    }
                }
            });
        }
    }
}
