/*
 * Shows a list of ride orders, one row per OrderDetailBean, with trip type, signed distance, start
 * and end points, end time and a comment button. getView reuses a row through the ViewHolder
 * stored in its tag, then calls setData to fill the views and setEvent to attach the click handler
 * for the item now shown. The comment button opens RideCommentActivity for result, with the row
 * position as request code. When MUtils.isOverOneDay accepts the order's end time, it shows a
 * toast instead.
 */
package com.dorrerio.symiles.adapters;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dorrerio.androidframe.baselibrary.uis.adapters.BaseItemAdapter;
import com.dorrerio.androidframe.baselibrary.utils.AFUtils;
import com.dorrerio.androidframe.baselibrary.utils.TimeUtil;
import com.dorrerio.symiles.R;
import com.dorrerio.symiles.activities.RideCommentActivity;
import com.dorrerio.symiles.model.beans.OrderDetailBean;
import com.dorrerio.symiles.utils.MUtils;

import java.util.List;

/**
 * 行程记录适配器
 */

public class RideRecodeAdapter extends BaseItemAdapter<OrderDetailBean> {

    public RideRecodeAdapter(List<OrderDetailBean> items, Context context) {
        super(items, context);
    }

    @Override
    public View getView(int position, final OrderDetailBean item, View convertView) {
        final ViewHolder holder;
        // A new row gets its holder from the constructor, which also stores it as the tag that the
        // reuse branch reads back.
        if (convertView == null) {
            convertView = mUtil.getInflater().inflate(R.layout.item_ride_recode, null);
            holder = new ViewHolder(convertView);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.setData(item, position);
        holder.setEvent(item, position);
        return convertView;
    }

    class ViewHolder {
        @Bind(R.id.tv_time)
        TextView tvTime;
        @Bind(R.id.tv_type)
        TextView tvType;
        @Bind(R.id.tv_value)
        TextView tvValue;
        @Bind(R.id.tv_unit)
        TextView tvUnit;
        @Bind(R.id.tv_comment)
        TextView tvComment;
        @Bind(R.id.layout_value)
        RelativeLayout layoutValue;
        @Bind(R.id.tv_start)
        TextView tvStart;
        @Bind(R.id.tv_end)
        TextView tvEnd;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
            view.setTag(this);
        }

        public void setData(OrderDetailBean item, int position) {
            String type;
            String sign;
            int color;
            // Order type 0 is shown as 开车 with a plus sign in the accent color; every other value
            // is shown as 搭车 with a minus sign in yellow, and the same color goes to the value and
            // the unit.
            if (item.getOrderType() == 0) {
                type = "开车";
                sign = "+";
                color = mUtil.mContext.getResources().getColor(R.color.colorAccent);
            } else {
                type = "搭车";
                sign = "-";
                color = mUtil.mContext.getResources().getColor(R.color.yellow);
            }
            tvType.setText(type);
            // The mileage is divided by 1000 before formatting, so 12345 becomes 12.345 ahead of
            // AFUtils.saveTwoFloat.
            tvValue.setText(sign + AFUtils.saveTwoFloat(item.getRealityMileage() / 1000.0F));
            tvValue.setTextColor(color);
            tvUnit.setTextColor(color);
            tvStart.setText("起点：" + item.getStartPosition());
            tvEnd.setText("终点：" + item.getEndPosition());
            tvTime.setText(TimeUtil.getAllTime(item.getLongEndTime()));
            if (item.isEvaluateFlag()) {
                tvComment.setText("已评价");
            } else {
                tvComment.setText("评价");
            }
            tvComment.setEnabled(!item.isEvaluateFlag());
            // This check runs after the evaluated state is applied so that a cancelled order
            // always shows 已取消 and stays disabled, whatever its evaluate flag.
            if (item.isShowCancel()) {
                tvComment.setText("已取消");
                tvComment.setEnabled(false);
            }
        }

        public void setEvent(final OrderDetailBean item, final int position) {
            // The listener is replaced on each bind, so a recycled row acts on its current item
            // and position; while the button is disabled, a tap does not reach it.
            tvComment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (MUtils.isOverOneDay(item.getLongEndTime())) {
                        mUtil.showToast("该订单已超过一天，无法评价~");
                        return;
                    }
                    Bundle data = new Bundle();
                    data.putParcelable("value", item);
                    // The order travels as a Parcelable under the key value, and the row position
                    // doubles as the request code the result comes back with.
                    mUtil.startActivityForResultWithAnim(RideCommentActivity.class, data, position);
                }
            });
        }
    }
}
