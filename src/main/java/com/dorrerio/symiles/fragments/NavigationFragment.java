/*
 * Drives the navigation menu: it shows the stored user's name, avatar and balance, and sends each
 * menu tap either to an activity or to a tip dialog. init binds the views through ButterKnife on
 * mRoot, registers this fragment as the click listener for eleven views, and then fills in the
 * user data. onClick checks the lock state from CacheUser and the membership state from MUtils
 * before starting activities through mUtil. The tip dialog and the passenger-count dialog are each
 * built on first use and reused after that. onDestroyView unbinds, so the bound fields are null
 * until init runs again.
 */
package com.dorrerio.symiles.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dorrerio.androidframe.baselibrary.uis.fragments.BaseFragment;
import com.dorrerio.symiles.R;
import com.dorrerio.symiles.activities.AboutUsActivity;
import com.dorrerio.symiles.activities.BalanceActivity;
import com.dorrerio.symiles.activities.CarOwnerActivity;
import com.dorrerio.symiles.activities.ChooseRecommendActivity;
import com.dorrerio.symiles.activities.DriverActivity;
import com.dorrerio.symiles.activities.FeedBackActivity;
import com.dorrerio.symiles.activities.NearDrivingServiceActivity;
import com.dorrerio.symiles.activities.PaySettingActivity;
import com.dorrerio.symiles.activities.PersonalActivity;
import com.dorrerio.symiles.activities.RecommendActivity;
import com.dorrerio.symiles.activities.RideRecordActivity;
import com.dorrerio.symiles.activities.ScanCodeActivity;
import com.dorrerio.symiles.listeners.OnFragmentInteractionListener;
import com.dorrerio.symiles.utils.CacheUser;
import com.dorrerio.symiles.utils.GlobalUtils;
import com.dorrerio.symiles.utils.MUtils;
import com.dorrerio.symiles.utils.SharePreferencesUtils;
import com.dorrerio.symiles.views.ChoosePersonsDialog;
import com.dorrerio.symiles.views.TipsDialog;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Use the {@link NavigationFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class NavigationFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Built on the first drive-service tap and kept, so its callback is wired only once.
     */
    private ChoosePersonsDialog choosePersonsDialog;


    public static NavigationFragment newInstance(String param1, String param2) {
        NavigationFragment fragment = new NavigationFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public NavigationFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
        }
    }

    /**
     * These fields are package-private so the ViewBinder can assign them. They hold null before
     * init and after onDestroyView.
     */
    @Bind(R.id.menu_tuijian)
    RelativeLayout menuTuijian;
    @Bind(R.id.menu_jiashiren)
    TextView menuJiashiren;
    @Bind(R.id.menu_car_owner)
    TextView menuCarOwner;
    @Bind(R.id.menu_scan)
    TextView menuScan;
    @Bind(R.id.menu_recoder)
    TextView menuRecoder;
    @Bind(R.id.menu_feedback)
    TextView menuFeedback;
    @Bind(R.id.tv_balance)
    TextView tvBalance;
    @Bind(R.id.img_user_head)
    ImageView userHead;
    @Bind(R.id.tv_user_name)
    TextView userName;

    /**
     * This layout must contain every id bound above, because binding throws on a missing one.
     */
    @Override
    protected int getContentViewID() {
        return R.layout.fragment_navigation;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // Binding must come first, because the fields used by the setOnClickListener calls below
        // are null until then.
        ButterKnife.bind(this, mRoot);
        menuFeedback.setOnClickListener(this);
        menuTuijian.setOnClickListener(this);
        menuJiashiren.setOnClickListener(this);
        menuScan.setOnClickListener(this);
        menuRecoder.setOnClickListener(this);
        menuCarOwner.setOnClickListener(this);
        // These views have no bound field and are found by id.
        getView(R.id.menu_pay).setOnClickListener(this);
        getView(R.id.layout_personal).setOnClickListener(this);
        getView(R.id.menu_jizhange).setOnClickListener(this);
        getView(R.id.tv_about_us).setOnClickListener(this);
        getView(R.id.menu_drive_service).setOnClickListener(this);
        // Runs last, once the views exist, so the name, avatar and balance can be written into
        // them.
        initData();
    }

    public void initData() {
        // initData is public and may be called at any time. Checking userName skips all view
        // updates while the views are unbound. The balance still refreshes when no user bean is
        // stored.
        if (userName != null) {
            if (SharePreferencesUtils.getUserBean() != null) {
                userName.setText(SharePreferencesUtils.getUserName());

                // Loads the head image URL from the stored user bean into userHead, using the
                // circular display options from GlobalUtils.
                ImageLoader.getInstance().displayImage(SharePreferencesUtils.getUserBean().getHeadImage(), userHead, GlobalUtils.getCircleOptions());
            }
            setBalance();
        }
    }

    public void setBalance() {
        // Prefixes the stored balance with a yen sign; for example, a balance of 12.5 shows as
        // ￥12.5.
        tvBalance.setText("￥" + SharePreferencesUtils.getBalance());
    }

    @Override
    public void onClick(View v) {
        // The gates differ per item: car owner and driver show the tip to a locked user and to one
        // not yet enabled; feedback and about check only the lock; the rest check only isEnable.
        switch (v.getId()) {
            // Personal info is the only activity item with no gate; it opens for every user.
            case R.id.layout_personal://个人信息
                mUtil.startActivityWithAnim(PersonalActivity.class);
                break;
            case R.id.menu_jizhange://记账单
                if (!MUtils.isEnable()) {
                    showTipsDialog();

                } else {
                    mUtil.startActivityWithAnim(BalanceActivity.class);
                }
                break;
            case R.id.menu_tuijian:
                if (CacheUser.isLocked()) {
                    showTipsDialog();
                } else {
                    // A user who is not yet a full member goes to ChooseRecommendActivity with
                    // "value" set to true. A member goes to RecommendActivity instead.
                    if (!MUtils.isEnable()) {//未成为正式成员 跳转到选择分享界面
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("value", true);
                        mUtil.startActivityWithAnim(ChooseRecommendActivity.class, bundle);
                    } else {
                        mUtil.startActivityWithAnim(RecommendActivity.class);
                    }
                }

                break;
            case R.id.menu_car_owner:
                if (CacheUser.isLocked() || !MUtils.isEnable()) {
                    showTipsDialog();
                } else {
                    mUtil.startActivityWithAnim(CarOwnerActivity.class);
                }
                break;

            case R.id.menu_jiashiren:
                if (CacheUser.isLocked() || !MUtils.isEnable()) {
                    showTipsDialog();
                } else {
                    mUtil.startActivityWithAnim(DriverActivity.class);
                }
                break;
            case R.id.menu_scan:
                if (!MUtils.isEnable()) {
                    showTipsDialog();
                } else {
                    mUtil.startActivityWithAnim(ScanCodeActivity.class);
                }
                break;
            case R.id.menu_recoder:
                if (!MUtils.isEnable()) {
                    showTipsDialog();
                } else {
                    mUtil.startActivityWithAnim(RideRecordActivity.class);
                }

                break;
            case R.id.menu_pay:
                if (!MUtils.isEnable()) {
                    showTipsDialog();
                } else {
                    mUtil.startActivityWithAnim(PaySettingActivity.class);
                }
                break;
            case R.id.menu_feedback:
                if (CacheUser.isLocked()) {
                    showTipsDialog();
                } else {
                    mUtil.startActivityWithAnim(FeedBackActivity.class);
                }
                break;
            case R.id.tv_about_us:
                if (CacheUser.isLocked()) {
                    showTipsDialog();
                } else {
                    mUtil.startActivityWithAnim(AboutUsActivity.class);
                }
                break;
            // Drive service has no lock or membership gate; it always asks for a passenger count
            // first.
            case R.id.menu_drive_service:
                showChoosePersonDialog();
                break;
            default:
                break;
        }
    }

    public void showChoosePersonDialog() {
        // The dialog and its callback are created once; later taps only show it again.
        if (choosePersonsDialog == null) {
            choosePersonsDialog = new ChoosePersonsDialog(getActivity());
            choosePersonsDialog.setChoocePersonsCallBack(new ChoosePersonsDialog.ChoocePersonsCallBack() {
                @Override
                public void onChooce(int number) {
                    Bundle data = new Bundle();
                    data.putInt("extra", number);
                    mUtil.startActivityWithAnim(NearDrivingServiceActivity.class, data);
                }
            });

        }
        choosePersonsDialog.show();
    }

    /**
     * 用户锁定或者是未成为正式成员弹窗提示
     */
    private TipsDialog tipsDialog;

    private void showTipsDialog() {
        String title = "";
        // The dialog is constructed once with the empty title. Every later message reaches it
        // through setTvMsg, so the same instance serves each call.
        if (tipsDialog == null) {
            tipsDialog = new TipsDialog(getActivity(), title);
        }
        // The message is chosen with MUtils.isLocked: the frozen-account text when it is true,
        // otherwise the text about not yet being a recommended user. This lets one dialog serve
        // both the lock gate and the membership gate.
        if (MUtils.isLocked()) {
            title = "您的账号已被冻结";
        } else {
            title = "您还不是系统的推荐用户，需要等待用户推荐后才能使用喜马搭车的搭车、开车功能";
        }
        tipsDialog.setTvMsg(title);
        tipsDialog.show();

    }

    private OnFragmentInteractionListener mListener;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The fragment only works inside an activity that implements
        // OnFragmentInteractionListener. Attaching it to any other activity throws a
        // RuntimeException at once.
        if (activity instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) activity;
        } else {
            throw new RuntimeException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the listener on detach drops the reference to the old activity.
        mListener = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls every bound field, which is why initData checks userName before touching
        // the views.
        ButterKnife.unbind(this);
    }
}
