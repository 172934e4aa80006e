/*
 * Lists CarInfoBean rows with a 1-based index, brand plus model, the plate number and an optional
 * delete control. Tapping delete opens one TipsDialog shared by all rows, and its right button
 * posts a delete request; on success the bean is removed from items and the list is redrawn.
 * isShowDelete is read for each row as it is drawn, so changing it shows only after a redraw.
 */
package com.dorrerio.symiles.adapters;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dorrerio.androidframe.baselibrary.nets.MyResponseHandler;
import com.dorrerio.androidframe.baselibrary.nets.NetCloud;
import com.dorrerio.androidframe.baselibrary.uis.adapters.BaseItemAdapter;
import com.dorrerio.symiles.R;
import com.dorrerio.symiles.listeners.SingleOnclickListener;
import com.dorrerio.symiles.model.beans.CarInfoBean;
import com.dorrerio.symiles.model.beans.FeedBackEntity;
import com.dorrerio.symiles.utils.ParamsUtils;
import com.dorrerio.symiles.views.TipsDialog;

import java.util.List;

public class CarInfoAdapter extends BaseItemAdapter<CarInfoBean> {
    /**
     * Created on first use and reused; each showDeleteDialog call replaces its message and
     * right-button handler, so it acts on the car asked about last.
     */
    private TipsDialog tipsDialog;
    private boolean isShowDelete = true;

    public CarInfoAdapter(List<CarInfoBean> list, Context context) {
        super(list, context);
    }

    public boolean isShowDelete() {
        return isShowDelete;
    }

    /**
     * 默认状态可删除。
     *
     * @param isShowDelete isShowDelete
     */
    public void setIsShowDelete(boolean isShowDelete) {
        // Shown rows keep their delete state until getView runs for them again.
        this.isShowDelete = isShowDelete;
    }

    @Override
    public View getView(int position, CarInfoBean data, View convertView) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = mUtil.getInflater().inflate(R.layout.item_car_info, null);
            viewHolder = new ViewHolder(convertView);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.setData(position, data);
        return convertView;
    }

    class ViewHolder {
        @Bind(R.id.tv_num)
        TextView tvNum;
        @Bind(R.id.tv_name)
        TextView tvName;
        @Bind(R.id.tv_plate_num)
        TextView tvPlateNum;
        @Bind(R.id.tv_delete)
        TextView tvDelete;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
            view.setTag(this);
        }

        public void setData(int position, CarInfoBean data) {
            // The index is 1-based: position 0 shows "1".
            tvNum.setText(String.valueOf(position + 1));
            // Brand and model are joined with no separator.
            tvName.setText(data.getBrand() + data.getModels());
            tvPlateNum.setText(data.getNumber());
            if (isShowDelete) {
                tvDelete.setVisibility(View.VISIBLE);
            } else {
                tvDelete.setVisibility(View.GONE);
            }
            // The listener carries this row's bean, so a recycled row deletes the car it now
            // shows, not an earlier one.
            tvDelete.setOnClickListener(new SingleOnclickListener<CarInfoBean>(data) {
                @Override
                public void onSingleClick(View view, CarInfoBean carInfoBean) {
                    showDeleteDialog(carInfoBean);
                }
            });
        }

        public void showDeleteDialog(final CarInfoBean carInfoBean) {
            if (null == tipsDialog) {
                // Built with an empty message and cancel/confirm labels; the message and right
                // action are set on each call below.
                tipsDialog = new TipsDialog(mUtil.mContext, "", "取消", "确认", null, null);
            }
            tipsDialog.setTvMsg("删除车辆，将会同时取消此车辆对所有驾驶人的授权。确定删除：" + carInfoBean.getNumber() + "？ ");
            tipsDialog.setiRight(new TipsDialog.IRight() {

                @Override
                public void onRightClicked() {
                    deleteCar(carInfoBean);
                }
            });
            tipsDialog.show();
        }

        private void deleteCar(final CarInfoBean carInfoBean) {
            // The request carries only the car's objectId.
            NetCloud.INSTANCE.post("https://www.carpool.example/app/rest/car/deleteCar",
                    ParamsUtils.getParamsCarId(carInfoBean.getObjectId()),
                    new MyResponseHandler<FeedBackEntity>(CarInfoAdapter.this, "删除中...", new FeedBackEntity()) {
                        @Override
                        public void onFailure(int code) {
                            // A failure shows a fixed text, while onErrorResponse shows the
                            // server's message.
                            CarInfoAdapter.this.showToast("删除失败");
                        }

                        @Override
                        public void onErrorResponse(int code, String errorMessage) {
                            CarInfoAdapter.this.showToast(errorMessage);
                        }

                        @Override
                        public void onSuccess(FeedBackEntity feedBackEntity) {
                            CarInfoAdapter.this.showToast(feedBackEntity.getMessage());
                            // Removes by object, not by index, so the right bean goes even if the
                            // list shifted after the row was drawn; a bean no longer in items
                            // leaves the list unchanged.
                            items.remove(carInfoBean);
                            notifyDataSetChanged();
                        }
                    });
        }
    }
}
