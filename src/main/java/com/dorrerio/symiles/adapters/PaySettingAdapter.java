/*
 * Lists bank cards with their bank name and number and lets the user delete one while edit mode is
 * on. The isEdit flag decides on each bind whether a row's delete icon shows, so toggling it takes
 * effect only when rows are rebound. Tapping the icon opens a confirm dialog; confirming posts the
 * card number to the server through NetCloud. On success the card is dropped from the shared items
 * list and the list refreshes, while error responses are shown as toasts.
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
import com.dorrerio.symiles.model.beans.CardInfoBean;
import com.dorrerio.symiles.model.beans.FeedBackEntity;
import com.dorrerio.symiles.utils.ParamsUtils;
import com.dorrerio.symiles.views.TipsDialog;

import java.util.List;

public class PaySettingAdapter extends BaseItemAdapter<CardInfoBean> {

    /**
     * Read by ViewHolder.setData on every bind; setIsEdit only stores it, so the caller must
     * refresh the list for rows to show or hide the icon.
     */
    private boolean isEdit = false;

    public PaySettingAdapter(List<CardInfoBean> items, Context context) {
        super(items, context);
    }

    @Override
    public View getView(int position, CardInfoBean item, View view) {
        ViewHolder holder;
        if (view == null) {
            view = mUtil.getInflater().inflate(R.layout.item_pay_setting, null);
            holder = new ViewHolder(view);
        } else {
            // Holders tag their own view in the constructor, so a recycled row yields its holder
            // here.
            holder = (ViewHolder) view.getTag();
        }

        holder.setData(item);
        holder.setEvent(item, position);

        return view;
    }

    class ViewHolder {
        @Bind(R.id.img_delete)
        ImageView imgDelete;
        @Bind(R.id.tv_name)
        TextView tvName;
        @Bind(R.id.tv_num)
        TextView tvNum;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
            view.setTag(this);
        }

        public void setData(CardInfoBean item) {
            if (isEdit) {
                imgDelete.setVisibility(View.VISIBLE);
            } else {
                imgDelete.setVisibility(View.GONE);
            }

            tvName.setText(item.getBankName());
            tvNum.setText(item.getCardNumber());
        }

        /**
         * Runs on every bind, replacing the listener so the dialog captures the item and position
         * of the current binding.
         */
        public void setEvent(final CardInfoBean item, final int position) {
            imgDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A new dialog per click so that it deletes the row that was clicked
                    tipsDialog = new TipsDialog(mUtil.mContext, "是否确认删除该银行卡",
                            "确认", "取消", new TipsDialog.ILeft() {
                        @Override
                        public void onLeftClicked() {
                            // The card the row showed when it was tapped.
                            deleteCard(item, position);
                        }
                    }, null);
                    tipsDialog.show();

                }
            });
        }

        private void deleteCard(final CardInfoBean item, final int position) {
            // The request parameters carry only the card number, built by
            // ParamsUtils.getDeleteCard.
            NetCloud.INSTANCE.post("https://app.example/App/rest/pay/delPayment", ParamsUtils.getDeleteCard(item.getCardNumber())
                    , new MyResponseHandler<FeedBackEntity>(new FeedBackEntity()) {
                        @Override
                        public void onFailure(int statesCode) {

                        }

                        @Override
                        public void onErrorResponse(int code, String result) {
                            // The server's error text is shown exactly as given in result.
                            mUtil.showToast(result);
                        }

                        @Override
                        public void onSuccess(FeedBackEntity response) {
                            mUtil.showToast(response.getMessage());
                            // Removed by the card, since an earlier removal may have shifted its
                            // row; notifyDataSetChanged rebinds the rows with their new positions.
                            items.remove(item);
                            notifyDataSetChanged();
                        }
                    });
        }
    }

    public void setIsEdit(boolean edit) {
        this.isEdit = edit;
    }

    public boolean isEdit() {
        return isEdit;
    }

    /**
     * Holds the most recent delete dialog; each tap overwrites it with a new one.
     */
    private TipsDialog tipsDialog;
}
