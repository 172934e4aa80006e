/*
 * Lists appointment records as rows and, in one display mode, lets the driver accept a demand over
 * the network. getView reuses a row's ViewHolder through the view tag. It then calls setData to
 * fill the text, avatar and distance according to the adapter-wide type, and setEvent to wire the
 * accept button. A click reads the current location fix and posts the demand's objectId with
 * seatNum and the coordinates. On success it drops that row and notifies AcceptCallback. type,
 * seatNum and selectedLocation are shared by all rows, so set them before the list is drawn.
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

public class DrivingServiceAdapter extends BaseItemAdapter<AppointmentBean> {
    /**
     * Display mode read by every row. Modes 0, 1 and 3 pick different avatars. Mode 2 hides the
     * avatar and shows the distance label and the accept button.
     */
    private int type = 0;
    private AcceptCallback acceptCallback;
    /**
     * Seat count sent with every accept request; it is not taken from the item.
     */
    private int seatNum;
    /**
     * Reference point for the mode-2 distance label. While it is null, the first row drawn fills
     * it from the current location fix, and it is kept after that.
     */
    private LatLonPoint selectedLocation;

    public DrivingServiceAdapter(List<AppointmentBean> list, Context context) {
        super(list, context);
    }

    public void setAcceptCallback(AcceptCallback acceptCallback) {
        this.acceptCallback = acceptCallback;
    }

    public int getSeatNum() {
        return seatNum;
    }

    public void setSeatNum(int seatNum) {
        this.seatNum = seatNum;
    }

    @Override
    public View getView(int position, AppointmentBean item, View convertView) {
        ViewHolder holder;
        // A null convertView means a fresh row: the ViewHolder constructor binds the views and
        // stores itself as the tag, which the else branch reads back when a row is reused.
        if (convertView == null) {
            convertView = mUtil.getInflater().inflate(R.layout.item_driving_service, null);
            holder = new ViewHolder(convertView);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.setData(item, position);
        holder.setEvent(item, position);
        return convertView;
    }

    public void setSelectedLocation(LatLonPoint locationPoi) {
        this.selectedLocation = locationPoi;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    class ViewHolder {
        @Bind(R.id.img_avatar)
        ImageView imgAvatar;
        @Bind(R.id.tv_start)
        TextView tvStart;
        @Bind(R.id.tv_end)
        TextView tvEnd;
        @Bind(R.id.tv_time)
        TextView tvTime;
        @Bind(R.id.tv_time_type)
        TextView tvTimeType;
        @Bind(R.id.tv_miles)
        TextView tvMiles;
        @Bind(R.id.tv_distance)
        TextView tvDistance;
        @Bind(R.id.tv_person_count)
        TextView tvPersonCount;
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

        public void setData(final AppointmentBean item, int position) {
            // setStatus and the mode-2 branch only hide tvMiles, layoutDriveInfo and imgAvatar.
            // Nothing in this adapter makes them visible again, so their visibility follows the
            // type in force when each row is drawn.
            setStatus();
            tvStart.setText(item.getStartPosition());
            tvEnd.setText(item.getEndPosition());
            tvTime.setText("时间：" + MUtils.getSimpleDate(item.getBookingTime()));
            tvTimeType.setText("(" + TimeTypeBean.typeCode2Type(item.getAddInfo()) + ")");
            tvPersonCount.setText("代驾人数：" + item.getSeat());
            String[] mileage = MUtils.getDistanceCutUnit(item.getPredictMileage());
            tvMilesNotice.setText(mileage[0]);
            tvMilesUnit.setText(mileage[1]);
            tvMiles.setText("里程：" + mileage[0] + mileage[1]);
            // Avatar source by mode. Mode 0 shows the driver's image once a driver name is set,
            // and a bundled placeholder otherwise. Mode 1 shows the driver's image and mode 3 the
            // passenger's. Mode 2 keeps the empty string, and its avatar view is hidden below.
            String url = "";
            if (type == 0) {
                if (!TextUtils.isEmpty(item.getDriverName())) {
                    url = item.getDriverHeadImage();
                } else {
                    url = "drawable://" + R.drawable.ic_avatar_no_driver;
                }
            } else if (type == 1) {
                url = item.getDriverHeadImage();
            } else if (type == 3) {
                url = item.getPassengerHeadImage();
            }
            mUtil.getImageLoader().displayImage(url, imgAvatar, GlobalUtils.getCircleOptions());

            AMapLocation mapLocation = LocationUtils.getInstance(mUtil.mContext).getaMapLocation();
            if (type == 2) {
                if (mapLocation != null) {
                    // Fills selectedLocation only once. After that, every row measures from the
                    // same point even if the device moves, until setSelectedLocation replaces it.
                    if (selectedLocation == null) {
                        selectedLocation = new LatLonPoint(mapLocation.getLatitude(), mapLocation.getLongitude());
                    }
                    tvDistance.setVisibility(View.VISIBLE);
                    float dis = AMapUtils.calculateLineDistance(new LatLng(item.getStartLatitude(), item.getStartLongitude()),
                            new LatLng(selectedLocation.getLatitude(), selectedLocation.getLongitude()));
                    String[] distance = MUtils.getDistanceCutUnit(dis);
                    tvDistance.setText("距我" + distance[0] + distance[1]);
                } else {
                    tvDistance.setVisibility(View.GONE);
                }
                imgAvatar.setVisibility(View.GONE);
                tvEnsure.setVisibility(View.VISIBLE);
            } else {
                tvDistance.setVisibility(View.GONE);
            }
        }

        /**
         * Modes 0 and 2 hide the driving-details block, and modes 1 and 3 hide the mileage line.
         * Any other type hides neither.
         */
        private void setStatus() {
            switch (type) {
                case 0:
                case 2:
                    layoutDriveInfo.setVisibility(View.GONE);
                    break;
                case 1:
                case 3:
                    tvMiles.setVisibility(View.GONE);
                    break;
            }
        }

        public void setEvent(final AppointmentBean item, final int position) {
            tvEnsure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    acceptDemands(item, position);
                }
            });
        }

        /**
         * Sends the acceptance for one demand with the item's objectId, -1, seatNum, then the
         * current longitude and latitude, in that argument order. The handler is given this
         * adapter and a progress text. Failure is ignored, an error response shows its message,
         * and success shows the server's message.
         */
        private void acceptDemands(final AppointmentBean item, final int position) {
            AMapLocation mapLocation = LocationUtils.getInstance(mUtil.mContext).getaMapLocation();
            // no location fix yet, nothing to send
            if (mapLocation == null) {
                return;
            }
            NetCloud1_1.INSTANCE.post("https://www.carpool.example/app/rest/driver/respondLiftDemand",
                    ParamsUtils.getRespondLiftDemand("" + item.getObjectId(), -1, seatNum, mapLocation.getLongitude(), mapLocation.getLatitude()),
                    new MyResponseHandler<FeedBackEntity>(DrivingServiceAdapter.this, "确认代驾中...", new FeedBackEntity()) {
                        @Override
                        public void onFailure(int statusCode) {

                        }

                        @Override
                        public void onErrorResponse(int statusCode, String errorMsg) {
                            mUtil.showToast(errorMsg);
                        }

                        @Override
                        public void onSuccess(FeedBackEntity entity) {
                            mUtil.showToast(entity.getMessage());
                            // Removes by index, using the position captured at bind time, then
                            // redraws. The callback then receives the removed item and that same
                            // position.
                            items.remove(position);
                            notifyDataSetChanged();
                            if (acceptCallback != null) {
                                acceptCallback.callBack(item, position);
                            }
                        }
                    });
        }
    }

    /**
     * Receiver told after an accepted demand has been removed from the list.
     */
    public interface AcceptCallback {
        void callBack(AppointmentBean item, int position);
    }
}
