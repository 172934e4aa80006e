/*
 * Renders DetailListBean records as history rows that show who, when, what kind of change and how
 * much. The detailType given at construction decides which amount is shown: a ￥ balance, a service
 * count, or otherwise mileage in km. getView inflates and binds only fresh views and reuses the
 * tagged ViewHolder of recycled ones. setData then overwrites every field, so nothing from the
 * previous item stays on the row.
 */
package com.dorrerio.symiles.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dorrerio.androidframe.baselibrary.uis.adapters.BaseItemAdapter;
import com.dorrerio.androidframe.baselibrary.utils.AFUtils;
import com.dorrerio.androidframe.baselibrary.utils.TimeUtil;
import com.dorrerio.symiles.R;
import com.dorrerio.symiles.model.beans.DetailListBean;
import com.dorrerio.symiles.utils.GlobalUtils;

import java.util.List;

public class DetailAdapter extends BaseItemAdapter<DetailListBean> {

    /**
     * setData calls equals on this for every row, so it must not be null. Any value other than
     * balance_detail and service_detail falls through to mileage.
     */
    private String detailType;

    public DetailAdapter(List<DetailListBean> items, Context context, String type) {
        super(items, context);
        detailType = type;
    }

    @Override
    public View getView(int i, DetailListBean item, View convertView) {
        ViewHolder viewHolder;
        if(convertView == null){
            convertView = mUtil.getInflater().inflate(R.layout.item_detail, null);
            viewHolder = new ViewHolder(convertView);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.setData(item, i);

        return convertView;
    }

    class ViewHolder{
        @Bind(R.id.img_avatar)
        ImageView imgAvatar;
        @Bind(R.id.tv_name)
        TextView tvName;
        @Bind(R.id.tv_time)
        TextView tvTime;
        @Bind(R.id.tv_type)
        TextView tvType;
        @Bind(R.id.tv_count)
        TextView tvCount;

        ViewHolder(View view){
            ButterKnife.bind(this, view);
            view.setTag(this);
        }

        public void setData(DetailListBean item, int position){
            tvTime.setText(TimeUtil.getAllTime(item.getChangedTimeLong()));
            // TextUtils.isEmpty treats null and "" alike, so a record whose changedText is null or
            // "" shows getType(), and any non-empty changedText is shown instead.
            tvType.setText(TextUtils.isEmpty(item.getChangedText())?item.getType():item.getChangedText());
            tvName.setText(item.getNickname());
            String url = item.getHeadImage();
            if(url == null){
                url = "";
            }
            mUtil.getImageLoader().displayImage(url, imgAvatar, GlobalUtils.getCircleOptions());

            // Example: for a type other than the two named, a mileage of 2500 reaches the else
            // branch as 2500/1000.0 = 2.5. That value goes through saveTwoFloat, gets "km"
            // appended and is drawn in colorAccent because 2500 >= 0.
            int countColor;
            if(detailType.equals("balance_detail")){
                tvCount.setText("￥" + AFUtils.saveTwoFloat(item.getCurrentPrice()));
                // Zero counts with the positives here. Only a strictly negative amount turns
                // yellow, and the other two branches use the same split.
                if(item.getCurrentPrice() >= 0){
                    countColor = R.color.colorAccent;
                }else{
                    countColor = R.color.yellow;
                }
            }else if(detailType.equals("service_detail")){
                tvCount.setText(item.getServiceCount() + "次");
                if(item.getServiceCount() >= 0){
                    countColor = R.color.colorAccent;
                }else{
                    countColor = R.color.yellow;
                }
            }else{
                // mileage is stored in metres, shown in kilometres
                tvCount.setText(AFUtils.saveTwoFloat((float)(item.getMileage()/1000.0)) + "km");
                if(item.getMileage() >= 0){
                    countColor = R.color.colorAccent;
                }else{
                    countColor = R.color.yellow;
                }
            }
            // countColor is a colour resource id, resolved to an actual colour only here.
            tvCount.setTextColor(mUtil.mContext.getResources().getColor(countColor));

        }
    }
}
