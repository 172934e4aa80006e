/*
 * Renders AppointmentBean rows whose visible parts depend on the adapter-wide type (0, 1 or 2) and
 * lets the user accept a row through its tvEnsure view. getView reuses or creates a ViewHolder,
 * then setData fills the texts, the avatar and, for type 2, the straight-line distance from
 * selectedLocation, and setEvent binds the click that runs acceptDemands. Accepting posts carId,
 * seatNum and the current map location; on success the row is removed and acceptCallback is told.
 * type, who, carId, seatNum and selectedLocation are shared by all rows, so set them before rows
 * are drawn or redraw after changing them.
 */
package com.dorrerio.symiles.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.dorrerio.androidframe.baselibrary.nets.MyResponseHandler;
import com.dorrerio.androidframe.baselibrary.nets.NetCloud1_1;
import com.dorrerio.androidframe.baselibrary.uis.adapters.BaseItemAdapter;
import com.dorrerio.symiles.R;
import com.dorrerio.symiles.model.beans.AppointmentBean;
import com.dorrerio.symiles.model.beans.FeedBackEntity;
import com.dorrerio.symiles.model.beans.TimeTypeBean;
import com.dorrerio.symiles.utils.GlobalUtils;
import com.dorrerio.symiles.utils.LocationUtils;
import com.dorrerio.symiles.utils.MUtils;
import com.dorrerio.symiles.utils.ParamsUtils;

import java.util.List;

public class AppointmentAdapter extends BaseItemAdapter<AppointmentBean> {

    //当前界面类型
    private int type = 0;

    /**
     * setData compares who with data.getType() - 1 to pick the driver's or the passenger's head
     * image.
     */
    private int who;
    /**
     * carId and seatNum are read only when an accept request is built; unset, both are 0.
     */
    private int carId;
    private int seatNum;
    private AcceptCallback acceptCallback;
    /**
     * Reference point for type 2 distances: set by setSelectedLocation, or taken once from the
     * current location when a type 2 row is drawn while it is still null, and not refreshed after
     * that.
     */
    private LatLonPoint selectedLocation;

    public void setAcceptCallback(AcceptCallback acceptCallback) {
        this.acceptCallback = acceptCallback;
    }

    public AppointmentAdapter(List<AppointmentBean> list, Context context) {
        super(list, context);
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getWho() {
        return who;
    }

    public void setWho(int who) {
        this.who = who;
    }

    public int getCarId() {
        return carId;
    }

    public void setCarId(int carId) {
        this.carId = carId;
    }

    /**
     * Runs after a successful accept, once the item is already removed; position is the index the
     * row had when it was drawn.
     */
    public interface AcceptCallback {
        void callBack(AppointmentBean item, int position);
    }

    @Override
    public View getView(int position, AppointmentBean data, View convertView) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mUtil.getInflater().inflate(R.layout.item_appoint, null);
            holder = new ViewHolder(convertView);
        } else holder = (ViewHolder) convertView.getTag();
        // Both run on every getView, so a recycled row's texts and click listener are replaced
        // with this position's data.
        holder.setData(data, position);
        holder.setEvent(data, position);
        return convertView;
    }

    class ViewHolder {
        @Bind(R.id.img_avatar)
        ImageView imgAvatar;//头像
        @Bind(R.id.tv_start)
        TextView tvStart;//起点
        @Bind(R.id.tv_reverse_type)
        TextView tvReverseType;
        @Bind(R.id.tv_end)
        TextView tvEnd;//终点
        @Bind(R.id.tv_time)
        TextView tvTime;//时间
        @Bind(R.id.tv_time_type)
        TextView tvTimeType;//类型
        @Bind(R.id.tv_miles)
        TextView tvMiles;//里程
        @Bind(R.id.tv_distance)
        TextView tvDistance;
        @Bind(R.id.tv_person_count)
        TextView tvPersonCount;//人数
        @Bind(R.id.layout_item)
        LinearLayout layoutItem;
        @Bind(R.id.tv_miles_notice)
        TextView tvMilesNotice;
        @Bind(R.id.tv_miles_unit)
        TextView tvMilesUnit;
        @Bind(R.id.line_miles_notice)
        LinearLayout lineMilesNotice;
        @Bind(R.id.layout_drive_info)
        LinearLayout layoutDriveInfo;
        @Bind(R.id.tv_ensure)
        TextView tvEnsure;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
            view.setTag(this);
        }

        public void setData(AppointmentBean data, int position) {
            setStatus();
            tvStart.setText(data.getStartPosition());
            tvEnd.setText(data.getEndPosition());
            tvTime.setText("时间：" + MUtils.getSimpleDate(data.getBookingTime()));
            tvTimeType.setText("(" + TimeTypeBean.typeCode2Type(data.getAddInfo()) + ")");

            // Example: a bean of type 2 with seat 3 shows "空位数：3" and tvEnsure reads "同行"; with
            // adapter type 1 the label goes back to "人数：" and reads "人数：3".
            String personHint = "人数：";
            //同车中无人数 只有空位数
            if (data.getType() == 2) {
                personHint = "空位数：";
                tvEnsure.setText("同行");
            }
            if (type == 1) personHint = "人数：";
            tvPersonCount.setText(personHint + data.getSeat());
            // Index 0 goes to the notice text and index 1 to the unit view, and both are joined
            // for tvMiles, so one value feeds both layouts.
            String[] mileage = MUtils.getDistanceCutUnit(data.getPredictMileage());
            tvMilesNotice.setText(mileage[0]);
            tvMilesUnit.setText(mileage[1]);
            tvMiles.setText("里程：" + mileage[0] + mileage[1]);

            String headImg = "";
            //获取头像
            //约车人是自己
            if (who == data.getType() - 1) {
                if (type == 0) {
                    if (!TextUtils.isEmpty(data.getDriverName()))
                        headImg = data.getDriverHeadImage();
                    else headImg = "drawable://" + R.drawable.ic_avatar_no_driver;
                } else if (type == 1) headImg = data.getDriverHeadImage();
            } else {  //接载人是自己
                if (type == 0) {
                    if (!TextUtils.isEmpty(data.getDriverName()))
                        headImg = data.getPassengerHeadImage();
                    else headImg = "drawable://" + R.drawable.ic_avatar_no_driver;
                } else if (type == 1) headImg = data.getPassengerHeadImage();
            }
            mUtil.getImageLoader().displayImage(headImg, imgAvatar, GlobalUtils.getCircleOptions());

            //同车可显示距离
            AMapLocation location = LocationUtils.getInstance(mUtil.mContext)
                    .getaMapLocation();
            // Only type 2 shows a distance; if no location is known yet the distance view is
            // hidden.
            if (type == 2) {
                if (location != null) {
                    //判断当前位置点是否已被选择
                    if (selectedLocation == null) {
                        // Fixed on first use, so later rows measure from this same point even
                        // after the device moves.
                        selectedLocation = new LatLonPoint(location.getLatitude(), location.getLongitude());
                    }
                    tvDistance.setVisibility(View.VISIBLE);
                    // calculateLineDistance returns the straight-line distance in metres between
                    // the row's start point and selectedLocation; it is then split into two
                    // strings like the mileage.
                    String[] distances = MUtils.getDistanceCutUnit(AMapUtils.calculateLineDistance(new LatLng(data.getStartLatitude(), data.getStartLongitude()),
                            new LatLng(selectedLocation.getLatitude(), selectedLocation.getLongitude())));
                    tvDistance.setText("距我" + distances[0] + distances[1]);
                } else tvDistance.setVisibility(View.GONE);
                // Type 2 rows hide the avatar and show the accept view.
                imgAvatar.setVisibility(View.GONE);
                tvEnsure.setVisibility(View.VISIBLE);
            } else tvDistance.setVisibility(View.GONE);
        }

        /**
         * Hides one group per type and hides tvReverseType in each of the three; any other type
         * value hides nothing.
         */
        private void setStatus() {
            switch (type) {
                case 0:
                    lineMilesNotice.setVisibility(View.GONE);
                    tvReverseType.setVisibility(View.GONE);
                    break;
                case 1:
                    tvMiles.setVisibility(View.GONE);
                    tvReverseType.setVisibility(View.GONE);
                    break;
                case 2:
                    layoutDriveInfo.setVisibility(View.GONE);
                    tvReverseType.setVisibility(View.GONE);
                    break;
            }
        }

        /**
         * A new listener captures this row's bean and position, replacing the one left from the
         * row's earlier use.
         */
        public void setEvent(final AppointmentBean data, final int position) {
            tvEnsure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    acceptDemands(data, position);
                }
            });
        }

        private void acceptDemands(final AppointmentBean data, final int position) {
            String tip = "确认接载中...";
            // The progress text follows the bean's own type, not the adapter's type.
            if (data.getType() == 2) {
                tip = "确认同行中...";
            }
            AMapLocation mapLocation = LocationUtils.getInstance(mUtil.mContext)
                    .getaMapLocation();
            // The request needs the user's longitude and latitude, so without a current location
            // only a toast is shown and nothing is sent.
            if (mapLocation == null) {
                mUtil.showToast("抱歉，无法获取到您的位置。");
                return;
            }
            // objectId is sent as a string with carId, seatNum and the current coordinates; the
            // handler gets the adapter, the progress tip chosen above and a fresh FeedBackEntity
            // as the response type.
            NetCloud1_1.INSTANCE.post("https://www.carpool.example/app/rest/driver/respondLiftDemand",
                    ParamsUtils.getRespondLiftDemand(data.getObjectId() + "",
                            carId, seatNum, mapLocation.getLongitude(), mapLocation.getLatitude()),
                    new MyResponseHandler<FeedBackEntity>(AppointmentAdapter.this,
                            tip, new FeedBackEntity()) {
                        @Override
                        public void onFailure(int code) {

                        }

                        @Override
                        public void onErrorResponse(int code, String errorMessage) {
                            mUtil.showToast(errorMessage);
                        }

                        @Override
                        public void onSuccess(FeedBackEntity feedBackEntity) {
                            mUtil.showToast(feedBackEntity.getMessage());
                            // Removes by the index captured when the row was drawn, so this relies
                            // on items not having been reordered or shortened since then.
                            items.remove(position);
                            notifyDataSetChanged();
                            // The callback runs after removal and redraw, with the removed bean
                            // and its former index.
                            if (acceptCallback != null) acceptCallback.callBack(data, position);
                        }
                    });
        }
    }

    /**
     * Replaces the distance reference point; rows already drawn keep their text until they are
     * redrawn.
     */
    public void setSelectedLocation(LatLonPoint locationPoi) {
        this.selectedLocation = locationPoi;
    }

    /**
     * The value is sent with each later accept request.
     */
    public void setSeatNum(int seatNum) {
        this.seatNum = seatNum;
    }

    public int getSeatNum() {
        return this.seatNum;
    }
}
