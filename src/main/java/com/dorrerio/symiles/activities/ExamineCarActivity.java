/*
 * Shows one car's details, fetched by id from a REST service, and lets the owner grant other
 * drivers access or revoke it. init reads the intent extras, sets up the image grid and starts the
 * first load, and onResume reloads on each later return. A successful response is parsed with Gson
 * into carInfoBean, which then fills the image list, the granted-driver row and the text and
 * status fields, in that order. Granting goes through a phone-number dialog and a POST request,
 * revoking goes through CancelAuthActivity's result, and both reload the screen on success.
 * Tapping an image opens a scan dialog over the same ordered URLs.
 */
package com.dorrerio.symiles.activities;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.dorrerio.androidframe.baselibrary.listeners.IWeakHandler;
import com.dorrerio.androidframe.baselibrary.nets.MyResponseHandler;
import com.dorrerio.androidframe.baselibrary.nets.NetCloud;
import com.dorrerio.androidframe.baselibrary.uis.activities.BaseSwipeBackActivity;
import com.dorrerio.androidframe.baselibrary.utils.ScreenUtil;
import com.dorrerio.androidframe.baselibrary.utils.WeakHandler;
import com.dorrerio.symiles.R;
import com.dorrerio.symiles.adapters.ShowImageAdapter;
import com.dorrerio.symiles.listeners.SingleOnclickListener;
import com.dorrerio.symiles.model.beans.AttachmentsEntity;
import com.dorrerio.symiles.model.beans.CarDetailInfoBean;
import com.dorrerio.symiles.model.beans.FeedBackEntity;
import com.dorrerio.symiles.model.beans.UserBean;
import com.dorrerio.symiles.utils.GlobalUtils;
import com.dorrerio.symiles.utils.ParamsUtils;
import com.dorrerio.symiles.utils.SharePreferencesUtils;
import com.dorrerio.symiles.views.GridViewWithScroll;
import com.dorrerio.symiles.views.ImageScanDialog;
import com.dorrerio.symiles.views.InputDialog;
import com.dorrerio.symiles.views.TipsDialog;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import net.brivoza.imagescan.entitys.ImageBean;

/**
 * 查看车
 */

public class ExamineCarActivity extends BaseSwipeBackActivity implements View.OnClickListener, AdapterView.OnItemClickListener, IWeakHandler {
    @Bind(R.id.tv_status)
    TextView tvStatus;
    @Bind(R.id.tv_num)
    TextView tvNum;
    @Bind(R.id.tv_name)
    TextView tvName;
    @Bind(R.id.tv_car_num)
    TextView tvCarNum;
    @Bind(R.id.tv_car_type)
    TextView tvCarType;
    @Bind(R.id.tv_car_register_date)
    TextView tvCarRegisterDate;
    @Bind(R.id.tv_car_jiaoqiangxian_num)
    TextView tvCarJiaoqiangxianNum;
    @Bind(R.id.tv_car_baoxian_deadline)
    TextView tvCarBaoxianDeadline;
    @Bind(R.id.line_auth_driver)
    LinearLayout lineAuthDriver;
    @Bind(R.id.layout_auth)
    LinearLayout layoutAuth;
    @Bind(R.id.tv_auth)
    TextView tvAuth;
    @Bind(R.id.gv_about_info)
    GridViewWithScroll gvAboutInfo;
    @Bind(R.id.fl_bg)
    FrameLayout flBg;
    /**
     * Car id taken from the "pass_value" extra; it is sent with the detail and grant requests and
     * handed to CancelAuthActivity.
     */
    private String objectId;
    private boolean canEdit = true;//能编辑否

    /**
     * Null until the first successful load and replaced on each reload; the fill methods other
     * than initCarInfo read it without a null check, so they run only after parsing.
     */
    private CarDetailInfoBean carInfoBean;
    private InputDialog authDialog;
    private ShowImageAdapter imageAdapter;
    /**
     * The same list instance is given to imageAdapter, so it is changed in place and followed by
     * notifyDataSetChanged rather than reassigned.
     */
    private ArrayList<ImageBean> selectedPic;

    private ImageScanDialog scanDialog;
    private WeakHandler mHandler;
    private TipsDialog tipsDialog;
    /**
     * Message code that showTipsDialog posts to close the tips dialog after a delay; handleMessage
     * reacts to it.
     */
    private final int DIALOG_CLOSE = 0;

    private final int AUTH_CODE = 100;//授权的请求Code
    private final int CANCEL_AUTH_CODE = 101;//取消授权的请求Code
    /**
     * init already loads once, so the first onResume only clears this flag instead of sending a
     * second request.
     */
    private boolean isFirstIn = true;
    private boolean isMyCar;//是否是我的车

    @Override
    protected int getContentViewID() {
        return R.layout.activity_examine_car;
    }

    /**
     * The order matters: views are bound before any extra is written into tvNum, and the handler
     * and adapter exist before loadData can call back.
     */
    @Override
    protected void init(Bundle savedInstanceState) {
        ButterKnife.bind(this);
        if (getIntent().getExtras() != null) {
            objectId = getIntent().getExtras().getString("pass_value");
            // The int extra "pass_object" (default 1) is shown as text through string
            // concatenation, e.g. 3 becomes "3".
            tvNum.setText(getIntent().getExtras().getInt("pass_object", 1) + "");
            canEdit = getIntent().getExtras().getBoolean("extra", true);
            isMyCar = getIntent().getExtras().getBoolean("isMyCar", false);
        }
        // When the "extra" flag is false, the edit button is hidden, so its click branch in
        // onClick cannot be reached.
        if (!canEdit) {
            findViewById(R.id.tv_right).setVisibility(View.GONE);
        }
        initEvent();
        mHandler = new WeakHandler(this);

        selectedPic = new ArrayList<>();
        imageAdapter = new ShowImageAdapter(selectedPic, this);
        gvAboutInfo.setAdapter(imageAdapter);
        gvAboutInfo.setOnItemClickListener(this);
        loadData();
    }

    /**
     * Reloads on every resume after the first, e.g. when returning from AddCarActivity, so edits
     * made there appear here.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (!isFirstIn) {
            loadData();
        } else {
            isFirstIn = false;
        }

    }

    /**
     * GET request for the car's details. onFailure and onErrorResponse do nothing, so on failure
     * the screen keeps whatever it showed before. On success the three fill steps run in order
     * inside one try, so an exception stops the remaining steps and is only printed.
     */
    private void loadData() {
        NetCloud.INSTANCE.get("https://www.app-host.example/Service/rest/car/getCarDetails", ParamsUtils.getCarDetails(objectId), new MyResponseHandler<FeedBackEntity>(new FeedBackEntity()) {
            @Override
            public void onFailure(int code) {

            }

            @Override
            public void onErrorResponse(int code, String errorMessage) {

            }

            @Override
            public void onSuccess(FeedBackEntity bean) {
                try {
                    carInfoBean = new Gson().fromJson(bean.getData(), CarDetailInfoBean.class);
                    initAboutInfo();
                    addAuthDriver();
                    initCarInfo();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Builds the name by plain concatenation of brand and model with no separator, e.g. "Audi" +
     * "A6" gives "AudiA6", and shows it both as the header title and in tvName. The status maps
     * "0" to pending and "1" to approved, each with the auth button enabled. Any other value,
     * including null because TextUtils.equals accepts null, falls into the rejected branch, which
     * disables the auth button.
     */
    private void initCarInfo() {
        if (carInfoBean != null) {
            String carName = carInfoBean.getBrand() + carInfoBean.getModels();
            tvHeaderTitle.setText(carName);
            tvName.setText(carName);
            tvCarNum.setText(carInfoBean.getNumber());
            tvCarType.setText("车辆类型：" + carInfoBean.getType());
            tvCarRegisterDate.setText("注册日期：" + carInfoBean.getRegisterDate());
            tvCarJiaoqiangxianNum.setText("交强险保单号：" + carInfoBean.getPolicyNumber());
            tvCarBaoxianDeadline.setText("保险有效期：" + carInfoBean.getInsuranceEndDate());
            // Owner-only action: the grant button is hidden for anyone else.
            if (!isMyCar()) {
                tvAuth.setVisibility(View.GONE);
            }
            String txt;
            int color;
            Drawable drawable;
            if (TextUtils.equals(carInfoBean.getStatus(), "0")) {//待审核
                color = getResources().getColor(R.color.colorAccent);
                txt = "待审核";
                drawable = getResources().getDrawable(R.drawable.ic_checking);
                findViewById(R.id.tv_auth).setEnabled(true);
            } else if (TextUtils.equals(carInfoBean.getStatus(), "1")) {//审核通过
                color = getResources().getColor(R.color.af_green);
                txt = "审核通过";
                drawable = getResources().getDrawable(R.drawable.ic_pass);
                findViewById(R.id.tv_auth).setEnabled(true);
            } else {
                color =  getResources().getColor(R.color.af_yellow);
               txt ="未通过";
                drawable = getResources().getDrawable(R.drawable.ic_no_pass);
                findViewById(R.id.tv_auth).setEnabled(false);
            }


            tvStatus.setText(txt);
            flBg.setBackgroundColor(color);
           tvStatus.setCompoundDrawablesWithIntrinsicBounds(drawable,null,null,null);
        }
    }

    /**
     * True when the caller passed isMyCar, or when the car's owner id equals the objectId of the
     * user stored in preferences. This requires carInfoBean to be loaded.
     */
    private boolean isMyCar() {
        return this.isMyCar || carInfoBean.getOwnerId() == SharePreferencesUtils.getUserBean().getObjectId();
    }

    /**
     * Type "1" images are inserted at the front and type "3" images appended; other types are
     * skipped. Example: [3:a, 1:b, 3:c, 1:d] gives [d, b, a, c]. With null or empty attachments
     * the list is not cleared, so earlier images stay.
     */
    private void initAboutInfo() {
        if (carInfoBean.getAttachments() != null && carInfoBean.getAttachments().size() > 0) {
            selectedPic.clear();
            for (AttachmentsEntity entity : carInfoBean.getAttachments()) {
                if (entity.getImageType().equals("1")) {
                    selectedPic.add(0, new ImageBean(entity.getUrl()));
                }
                if (entity.getImageType().equals("3")) {
                    selectedPic.add(new ImageBean(entity.getUrl()));
                }
            }
            imageAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Clears the row first so reloads do not stack duplicates; with no granted drivers, a single
     * placeholder text is shown instead.
     */
    private void addAuthDriver() {
        lineAuthDriver.removeAllViews();
        if (carInfoBean.getGrantedDrivers() != null && carInfoBean.getGrantedDrivers().size() > 0) {
            for (UserBean entity : carInfoBean.getGrantedDrivers()) {
                lineAuthDriver.addView(getAuthDriverView(entity), getAuthDriverParams());
            }
        } else {
            lineAuthDriver.addView(getEmptyView(), getAuthDriverParams());
        }
    }

    private View getEmptyView() {
        TextView empty = new TextView(this);
        empty.setText("还未授权其他人");
        empty.setTextColor(getResources().getColor(R.color.black_hint));
        empty.setTextSize(14);
        return empty;
    }

    /**
     * A new params object on each call, since every child added to the row needs its own:
     * wrap-content size with a 16dp right margin as spacing.
     */
    private LinearLayout.LayoutParams getAuthDriverParams() {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.rightMargin = ScreenUtil.dp2px(16);
        return layoutParams;
    }

    /**
     * Inflated with a null parent, so the params from getAuthDriverParams decide its layout when
     * it is added. Only the owner gets a click listener, which opens CancelAuthActivity with the
     * driver and the car id and expects CANCEL_AUTH_CODE back.
     */
    private View getAuthDriverView(UserBean entity) {
        View view = mUtil.getInflater().inflate(R.layout.item_auth_driver, null);
        TextView name = (TextView) view.findViewById(R.id.tv_name);
        ImageView userIcon = (ImageView) view.findViewById(R.id.img_avatar);
        name.setText(entity.getNickname());
        ImageLoader.getInstance().displayImage(entity.getHeadImage(), userIcon, GlobalUtils.getCircleOptions());

        if (isMyCar()) {
            view.setOnClickListener(new SingleOnclickListener<UserBean>(entity) {
                @Override
                public void onSingleClick(View view, UserBean userBean) {
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("pass_object", userBean);
                    bundle.putString("pass_value", objectId);
                    mUtil.startActivityForResultWithAnim(CancelAuthActivity.class, bundle, CANCEL_AUTH_CODE);
                }
            });
        }


        return view;
    }



    private void initEvent() {
        findViewById(R.id.tv_right).setOnClickListener(this);
        findViewById(R.id.tv_auth).setOnClickListener(this);
    }

    /**
     * Fixed title shown until initCarInfo replaces the header text with the loaded brand and
     * model.
     */
    @Override
    protected String getTitleText() {
        return "奥迪A6";
    }

    /**
     * Edit passes carInfoBean under "value" as it stands, which is null if no load has succeeded
     * yet.
     */
    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.tv_right://编辑
                bundle.putParcelable("value", carInfoBean);
                mUtil.startActivityWithAnim(AddCarActivity.class, bundle);
                break;
            case R.id.tv_auth://授权

                showAuthDialog();
                break;
        }
    }

    /**
     * Only a RESULT_OK from the cancel-grant screen is handled; it reports success and reloads so
     * the revoked driver disappears.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case CANCEL_AUTH_CODE:
                    showToast("取消成功");
                    loadData();
                    break;
            }
        }
    }

    /**
     * POSTs the car id and phone number; failure is silent, a server error message is toasted, and
     * success reloads to show the new driver.
     */
    private void authTo(String tel) {
        NetCloud.INSTANCE.post("https://www.app-host.example/Service/rest/car/grantDriver", ParamsUtils.getDealLimits(objectId, tel), new MyResponseHandler<FeedBackEntity>(new FeedBackEntity()) {
            @Override
            public void onFailure(int code) {

            }

            @Override
            public void onErrorResponse(int code, String errorMessage) {
                showToast(errorMessage);
            }

            @Override
            public void onSuccess(FeedBackEntity bean) {
                showToast("授权成功");
                loadData();
            }
        });
    }



    /**
     * Created once and reused, with number-only input. The callback accepts only exactly 11
     * characters, e.g. 7 digits gives a toast and no request.
     */
    private void showAuthDialog() {
        if (authDialog == null) {
            authDialog = new InputDialog(this, new InputDialog.IEnsure() {
                @Override
                public void ensure(String content) {
                    if (content.length() != 11) {
                        showToast("您输入的手机号长度不正确~");
                    } else {
                        authTo(content);
                    }
                }
            }, InputType.TYPE_CLASS_NUMBER);
        }
        authDialog.show();
    }



    /**
     * Reuses one dialog and only swaps its message, then schedules DIALOG_CLOSE after 1000 ms so
     * it closes itself.
     */
    private void showTipsDialog(String content) {
        if (tipsDialog == null) {
            tipsDialog = new TipsDialog(this, content);
        } else {
            tipsDialog.setTvMsg(content);
        }
        tipsDialog.show();
        mHandler.sendEmptyMessageDelayed(DIALOG_CLOSE, 1000);
    }

    /**
     * Called by the WeakHandler created in init; DIALOG_CLOSE dismisses the tips dialog, which
     * showTipsDialog has created by then.
     */
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case DIALOG_CLOSE:
                tipsDialog.dismiss();
                break;
        }
    }



    /**
     * The tapped position indexes the grid, and getPaths uses the same order as selectedPic, so
     * the scan dialog opens on the same image.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (scanDialog == null) {
            // The path list is captured when the dialog is first built; later taps hand it the
            // paths as reloaded and move it to the tapped page.
            scanDialog = new ImageScanDialog(this, getPaths(), position);
        } else {
            scanDialog.setData(getPaths());
            scanDialog.setCurrentPage(position);
        }
        scanDialog.show();
    }

    /**
     * Applies the same rule as initAboutInfo (type "1" at the front, "3" appended) so page indices
     * match grid positions. A null bean or null attachments give an empty list.
     */
    private List<String> getPaths() {
        List<String> paths = new ArrayList<>();
        if (carInfoBean != null && carInfoBean.getAttachments() != null) {
            for (AttachmentsEntity entity : carInfoBean.getAttachments()) {
                if (entity.getImageType().equals("1")) {
                    paths.add(0, entity.getUrl());
                }
                if (entity.getImageType().equals("3")) {
                    paths.add(entity.getUrl());
                }
            }
        }
        return paths;
    }
}
