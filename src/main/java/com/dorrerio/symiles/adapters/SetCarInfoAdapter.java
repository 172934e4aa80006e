/*
 * Lists CarInfoBean entries for choosing a vehicle, each row showing brand plus model, the plate
 * number and a select or unselect icon. getView reuses the holder kept in the row tag and fills
 * the text through setData. It then sets the icon from CarInfoBean.isSelect, so changing that flag
 * and refreshing the list updates the icon.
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
import com.dorrerio.symiles.model.beans.CarInfoBean;

import java.util.List;

/**
 * 选择车辆适配器
 */

public class SetCarInfoAdapter extends BaseItemAdapter<CarInfoBean> {

    public SetCarInfoAdapter(List<CarInfoBean> items, Context context) {
        super(items, context);
    }

    @Override
    public View getView(int i, CarInfoBean item, View convertView) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mUtil.getInflater().inflate(R.layout.item_chooce_carinfo, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.setData(item);
        // The icon is set in both branches because a recycled row may still show the previous
        // car's state.
        if (item.isSelect()) {
            holder.tvNum.setImageResource(R.drawable.ic_select);
        } else {
            holder.tvNum.setImageResource(R.drawable.ic_disselect);
        }
        return convertView;
    }

    static class ViewHolder {
        @Bind(R.id.tv_num)
        ImageView tvNum;
        @Bind(R.id.tv_name)
        TextView tvName;
        @Bind(R.id.tv_plate_num)
        TextView tvPlateNum;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

        public void setData(CarInfoBean data) {
            // Brand and model are joined with no separator, so brand X with model Y shows as XY.
            tvName.setText(data.getBrand() + data.getModels());
            tvPlateNum.setText(data.getNumber());
        }
    }
}
