/*
 * Shows contacts as rows with a name, a mobile number, a check icon chosen by the contact's
 * selected flag and a button whose label is shared by all rows. getView reuses recycled rows
 * through the holder stored in the view tag, then rebinds both data and click handlers for the
 * current position. A tap on the icon is forwarded to the listener given at construction, while a
 * tap on the button goes to the optional SelectedOne callback.
 */
package com.dorrerio.symiles.adapters;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dorrerio.androidframe.baselibrary.uis.adapters.BaseItemAdapter;
import com.dorrerio.symiles.R;
import com.dorrerio.symiles.model.beans.UserBean;

import java.util.List;

public class MultiChooseContactAdapter extends BaseItemAdapter<UserBean> {


    /**
     * Receives icon taps with a null parent and view, the row's position and an id of 0.
     */
    private AdapterView.OnItemClickListener listener;

    private SelectedOne selectedOne;

    /**
     * Label written into each row's button on its next bind; setBtnText changes it, but rows show
     * the new text only when getView runs again.
     */
    private String btnText = "推荐";

    public MultiChooseContactAdapter(List<UserBean> items, Context context, AdapterView.OnItemClickListener listener) {
        super(items, context);
        this.listener = listener;
    }

    public void setSelectedOne(SelectedOne lis) {
        this.selectedOne = lis;
    }

    @Override
    public View getView(int position, UserBean item, View view) {
        ViewHolder holder;
        if (view == null) {
            view = mUtil.getInflater().inflate(R.layout.item_multi_choose_contact, null);
            holder = new ViewHolder(view);
        } else {
            // The holder tags the view in its own constructor, so a view this adapter inflated
            // carries its ViewHolder as the tag.
            holder = (ViewHolder) view.getTag();
        }

        holder.setData(position, item);
        holder.setEvent(position, item);

        return view;
    }

    class ViewHolder {
        @Bind(R.id.cb_selected)
        ImageView cbSelected;
        @Bind(R.id.tv_name)
        TextView tvName;
        @Bind(R.id.tv_num)
        TextView tvNum;
        @Bind(R.id.select_user)
        TextView selectUser;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
            view.setTag(this);
        }

        public void setData(int position, UserBean item) {
            tvName.setText(item.getNickname());
            tvNum.setText(item.getMobile());
            selectUser.setText(btnText);

            if (item.isSelected()) {
                mUtil.getImageLoader().displayImage("drawable://" + R.drawable.ic_contact_checked, cbSelected);
            } else {
                mUtil.getImageLoader().displayImage("drawable://" + R.drawable.ic_contact_unchecked, cbSelected);
            }
        }

        /**
         * Listeners are replaced on each bind so a recycled row reports its current position and
         * item, not those of the row it first showed.
         */
        public void setEvent(int position, UserBean item) {
            cbSelected.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onItemClick(null, null, position, 0);
                }
            });
            selectUser.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (selectedOne != null) {
                        selectedOne.selectedOne(item, position);
                    }
                }
            });
        }
    }

    public void setBtnText(String btnText) {
        this.btnText = btnText;
    }

    public interface SelectedOne {
        void selectedOne(UserBean item, int position);
    }
}
