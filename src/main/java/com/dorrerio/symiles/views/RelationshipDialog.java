/*
 * Shows two users' avatars side by side and, under them, the users related to whichever of the two
 * is not the signed-in user. The constructor inflates the layout, binds the views, loads both
 * avatars as circles and sizes the window. onCreate then starts one asynchronous GET request. Its
 * callbacks run later and fill the count text and the grid, or hide them. Server error text is
 * passed to showToast, which picks the toast length from the text's length.
 */
package com.dorrerio.symiles.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dorrerio.androidframe.baselibrary.nets.MyResponseHandler;
import com.dorrerio.androidframe.baselibrary.nets.NetCloud;
import com.dorrerio.symiles.R;
import com.dorrerio.symiles.adapters.CircleImageAdapter;
import com.dorrerio.symiles.model.beans.FeedBackEntity;
import com.dorrerio.symiles.model.beans.RelationshipBean;
import com.dorrerio.symiles.model.beans.UserBean;
import com.dorrerio.symiles.utils.GlobalUtils;
import com.dorrerio.symiles.utils.ParamsUtils;
import com.dorrerio.symiles.utils.SharePreferencesUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class RelationshipDialog extends Dialog {

    @Bind(R.id.img_target_avatar)
    ImageView imgTargetAvatar;
    @Bind(R.id.img_my_avatar)
    ImageView imgMyAvatar;
    @Bind(R.id.tv_relationship_count)
    TextView tvRelationshipCount;
    @Bind(R.id.gv_relationships)
    GridView gvRelationships;

    /**
     * Both users are kept so that getRelationships can choose the one who is not the signed-in
     * user.
     */
    private UserBean driver;
    private UserBean passenger;
    private Context mContext;

    /**
     * driver and passenger must not be null, because both getHeadImage calls run right here.
     */
    public RelationshipDialog(Context context,UserBean driver,UserBean passenger) {
        super(context, R.style.normal_dialog_corner);
        setContentView(R.layout.dialog_relationship);
        ButterKnife.bind(this);
        this.mContext = context;
        this.driver = driver;
        this.passenger = passenger;
        ImageLoader.getInstance().displayImage(driver.getHeadImage(),imgTargetAvatar, GlobalUtils.getCircleOptions());
        ImageLoader.getInstance().displayImage(passenger.getHeadImage(),imgMyAvatar,GlobalUtils.getCircleOptions());
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // The window is 90% of the screen width: a 1080 px wide screen gives (int)(1080 * 0.9) =
        // 972 px.
        int width = (int) (metrics.widthPixels * 0.9);
        getWindow().setLayout(width, FrameLayout.LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The request is sent on each onCreate, after the views were already bound in the
        // constructor.
        getRelationships();
    }

    private void getRelationships() {
        String targetID;
        // If the driver's id matches the stored user's id, the passenger is the one looked up, and
        // otherwise the driver is. The id is turned into a string by concatenation.
        if(driver.getObjectId() == SharePreferencesUtils.getUserBean().getObjectId()){
            targetID = "" + passenger.getObjectId();
        }else{
            targetID = "" + driver.getObjectId();
        }
        NetCloud.INSTANCE.get("https://www.rideshare.example/app/rest/social/findRelationUsers",
                ParamsUtils.getTargetID(targetID), new MyResponseHandler<FeedBackEntity>(new FeedBackEntity()) {

                    // A failure with only a status code changes nothing, so the views keep their
                    // layout state.
                    @Override
                    public void onFailure(int statusCode) {

                    }

                    @Override
                    public void onErrorResponse(int statusCode, String content) {
                        // The server's message is shown and the grid is hidden, while the count
                        // text keeps its layout state.
                        showToast(content);
                        gvRelationships.setVisibility(View.GONE);
                    }

                    @Override
                    public void onSuccess(FeedBackEntity content) {
                        try {
                            Gson gson = new Gson();
                            // The response's data is parsed as a JSON list of RelationshipBean.
                            // Any exception here is caught below and printed, and the views are
                            // left as they were.
                            List<RelationshipBean> relationshipBeans = gson.fromJson(content.getData(),
                                    new TypeToken<List<RelationshipBean>>() {
                                    }.getType());
                            if(relationshipBeans.size() > 0){
                                gvRelationships.setVisibility(View.VISIBLE);
                                tvRelationshipCount.setVisibility(View.VISIBLE);
                                // The count is the list size followed by the character 人: for
                                // example, 3 related users show "3人".
                                tvRelationshipCount.setText(relationshipBeans.size() + "人");
                                // The adapter gets its own list from this response, so each
                                // successful reply replaces the grid's contents.
                                gvRelationships.setAdapter(new CircleImageAdapter(relationshipBeans,mContext));
                            }else{
                                tvRelationshipCount.setVisibility(View.GONE);
                                gvRelationships.setVisibility(View.GONE);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });
    }

    public void showToast(String content) {
        // A null message or a null context shows nothing.
        if (content == null || mContext == null) {
            return;
        }
        // Messages shorter than 8 characters get a short toast, and those of 8 or more get a long
        // one: 5 characters is short and 12 is long.
        if (content.length() < 8) {
            Toast.makeText(mContext, content, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(mContext, content, Toast.LENGTH_LONG).show();
        }
    }
}
