/*
 * Shows CommonAddress items as rows with a short name, the full address and an optional arrow
 * icon. getView inflates and binds a row only when it is given no recycled view, and otherwise
 * reuses the holder stored in the view's tag. It then refreshes the row's text and arrow from the
 * item and the adapter-wide flag.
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
import com.dorrerio.symiles.model.CommonAddress;

import java.util.List;

public class CommonAddressAdapter extends BaseItemAdapter<CommonAddress> {

    /**
     * Set once at construction. The two-argument constructor leaves it true, so arrows show unless
     * the caller passes false.
     */
    private boolean isShowArrow  = true;

    public CommonAddressAdapter(List<CommonAddress> items, Context context) {
        super(items, context);
    }

    public CommonAddressAdapter(List<CommonAddress> items, Context context, boolean isShowArrow) {
        super(items, context);
        this.isShowArrow = isShowArrow;
    }

    @Override
    public View getView(int i, CommonAddress item, View convertView) {
        ViewHolder viewHolder;
        if(convertView == null){
            convertView = mUtil.getInflater().inflate(R.layout.item_common_address, null);
            viewHolder = new ViewHolder(convertView);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.setData(item);
        return convertView;
    }

    class ViewHolder{
        @Bind(R.id.tv_name)
        TextView tvName;
        @Bind(R.id.tv_detail)
        TextView tvDetail;
        @Bind(R.id.ic_arrow)
        ImageView icArrow;

        ViewHolder(View view){
            ButterKnife.bind(this, view);
            view.setTag(this);
        }

        public void setData(CommonAddress item){
            tvName.setText(item.getAddressSubName());
            tvDetail.setText(item.getAddress());
            // Visibility is set in both branches instead of being left at the layout's default, so
            // every bound row matches the flag whatever state the view was in before.
            if(!isShowArrow){
                icArrow.setVisibility(View.GONE);
            }else{
                icArrow.setVisibility(View.VISIBLE);
            }
        }
    }
}
