/*
 * Screen where the user picks a referrer. It runs in one of two modes, switched by showCommend. It
 * first pages the people who have already recommended the user into items through the base refresh
 * list, and tapping one of them accepts that person as referrer. The tv_back_login button calls
 * getRegistered, which flips the mode and reads the phone's contacts. It then asks the server
 * which of those numbers are registered and shows them in a multi-select list backed by datas. In
 * that mode, checkedCount, the select-all box and the count label are kept in step, and
 * invitations go out either for every checked user or for one row at a time. isLogin, read from
 * the "value" extra, decides whether leaving returns to the previous screen or opens HomeActivity.
 */
package com.dorrerio.symiles.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.reflect.TypeToken;
import com.dorrerio.androidframe.baselibrary.nets.MyResponseHandler;
import com.dorrerio.androidframe.baselibrary.nets.NetCloud;
import com.dorrerio.androidframe.baselibrary.uis.activities.BaseRefreshActivity;
import com.dorrerio.androidframe.baselibrary.uis.adapters.BaseItemAdapter;
import com.dorrerio.symiles.R;
import com.dorrerio.symiles.adapters.MultiChooseContactAdapter;
import com.dorrerio.symiles.adapters.SelectContactAdapter;
import com.dorrerio.symiles.model.GetContactModel;
import com.dorrerio.symiles.model.beans.BaseContactBean;
import com.dorrerio.symiles.model.beans.ContactBean;
import com.dorrerio.symiles.model.beans.FeedBackEntity;
import com.dorrerio.symiles.model.beans.UserBean;
import com.dorrerio.symiles.utils.CacheUser;
import com.dorrerio.symiles.utils.ParamsUtils;
import com.dorrerio.symiles.utils.SharePreferencesUtils;
import com.dorrerio.symiles.views.TipsDialog;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

public class ChooseRecommendActivity extends BaseRefreshActivity<BaseContactBean> implements AdapterView.OnItemClickListener, MultiChooseContactAdapter.SelectedOne {
    @Bind(R.id.cb_all_check)
    CheckBox allCheck;
    @Bind(R.id.tv_checked_num)
    TextView tvCheckedNum;
    @Bind(R.id.tv_tips)
    TextView tvTips;
    @Bind(R.id.tv_back_login)
    TextView tvBackLogin;
    /**
     * Adapter for the first mode, over the base class's items list. It is created by getAdapter.
     */
    private SelectContactAdapter selectContactAdapter;
    /**
     * Contacts the server reported as registered, and the list behind the multi-select adapter.
     * Each entry carries its own selected flag.
     */
    private List<UserBean> datas;
    /**
     * True while the screen shows people who recommended the user. It becomes false once
     * getRegistered switches to the contact list, and most handlers branch on it.
     */
    private boolean showCommend = true;
    /**
     * Created anew on each successful contact lookup, so it is null until then. The select-all
     * listener and row taps in the second mode use it.
     */
    private MultiChooseContactAdapter multiChooseContactAdapter;
    /**
     * Number of entries in datas whose selected flag is set. onItemClick, the select-all listener
     * and selectedOne keep it in step.
     */
    private int checkedCount;
    /**
     * Comes from the "value" extra and is false when the extra is absent. It decides back
     * navigation, the swipe-back gesture and whether the start button is hidden.
     */
    private boolean isLogin = false;


    @Override
    protected String getTitleText() {
        return "选择推荐人";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // isLogin is set before super.onCreate, so any override that reads it already sees the
        // extra if the base class calls it during creation.
        if (getIntent().getExtras() != null) {
            isLogin = getIntent().getExtras().getBoolean("value", false);
        }
        super.onCreate(savedInstanceState);
        mListView.setOnItemClickListener(this);
        datas = new ArrayList<>();
    }

    @Override
    protected boolean isEnableGesture() {
        // The swipe-back gesture is enabled only when the screen was opened with isLogin set.
        return isLogin;
    }

    @Override
    protected void onLeftClicked() {
        // The title-bar back goes through onBackPressed, so it follows the same isLogin rule.
        onBackPressed();
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        ButterKnife.bind(this);
        initEvent();
    }

    private void initEvent() {
        // Sending needs at least one checked contact; otherwise a toast only asks the user to
        // choose first.
        findViewById(R.id.tv_send_all).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkedCount > 0) {
                    invitePerson();
                } else {
                    showToast("请先选择推荐人");
                }
            }
        });

        // onItemClick also sets this box in code, and that fires this listener too.
        allCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Unchecking clears the selections only when every entry is currently selected,
                // which means the user unticked the box. When onItemClick unticks it because one
                // row was just deselected, this loop finds that row unselected and leaves the
                // other selections alone.
                if (!isChecked) {
                    boolean isAllCheckAvailable = true;
                    for (UserBean userBean : datas) {
                        if (!userBean.isSelected()) {
                            isAllCheckAvailable = false;
                            break;
                        }
                    }
                    if (isAllCheckAvailable) {
                        for (int i = 0; i < datas.size(); i++) {
                            datas.get(i).setSelected(false);
                        }
                        checkedCount = 0;
                        setCheckCount(0);
                        multiChooseContactAdapter.notifyDataSetChanged();
                    }
                } else {
                    // Checking selects every entry and sets the count to the list size; for
                    // example, 4 contacts give "已选4人". The same path runs without change when
                    // onItemClick ticks the box after the last row is selected.
                    for (int i = 0; i < datas.size(); i++) {
                        datas.get(i).setSelected(true);
                    }
                    checkedCount = datas.size();
                    setCheckCount(datas.size());
                    multiChooseContactAdapter.notifyDataSetChanged();
                }


            }
        });

        findViewById(R.id.tv_back_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // In the first mode this button moves on to the contact list; in the second mode
                // it leaves the screen.
                if (showCommend) {
                    getRegistered();
                } else {
                    onBackPressed();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back returns to the previous screen only when the screen was opened with isLogin set.
        // Otherwise HomeActivity is started and this screen finishes, so back never lands on
        // whatever came before.
        if (isLogin) {
            super.onBackPressed();
        } else {
            startActivity(new Intent(this, HomeActivity.class));
            finish();
        }

    }

    @Override
    protected void loadData(int startIndex) {
        // One refresh entry point serves both modes; getRegistered calls it with 1 after flipping
        // showCommend.
        if (showCommend) {
            getReCommendPersons(startIndex);
        } else {
            // Contacts are read only after the user has agreed once. That agreement is stored, so
            // the dialog keeps appearing only until the right button is tapped.
            if (!SharePreferencesUtils.getContactPermission()) {
                TipsDialog tipsDialog = new TipsDialog(this, "喜马搭车会读取通讯录，请允许喜马搭车读取您的通讯录，否则无法完成注册", "结束", "继续", new TipsDialog.ILeft() {
                    @Override
                    public void onLeftClicked() {
                        onBackPressed();
                    }
                }, new TipsDialog.IRight() {
                    @Override
                    public void onRightClicked() {
                        SharePreferencesUtils.saveContactPermission(true);
                        getContactRegistered();
                    }
                });
                // The dialog cannot be dismissed by touching outside it or pressing back, so the
                // user must pick one of its two buttons.
                tipsDialog.setCanceledOnTouchOutside(false);
                tipsDialog.setCancelable(false);
                tipsDialog.show();
            } else {
                getContactRegistered();
            }

        }

    }

    private void getReCommendPersons(int startIndex) {
        // A startIndex of 1 replaces the list; any other value appends to it.
        NetCloud.INSTANCE.post("https://api.example/app/rest/social/getReferrerOfMe", ParamsUtils.getReferrerMe(startIndex), new MyResponseHandler<FeedBackEntity>(new FeedBackEntity()) {
            @Override
            public void onFailure(int statusCode) {
                showNoDataView();
                refreshOK();
            }

            @Override
            public void onErrorResponse(int errorCode, String errorMessage) {
                showNoDataView();
                refreshOK();
                showToast(errorMessage);
            }

            @Override
            public void onSuccess(FeedBackEntity response) {
                try {
                    refreshOK();
                    // The list sits under a nested "data" field inside the response data. A
                    // missing field or a wrong shape ends up in the catch, which shows the no-data
                    // view.
                    ArrayList<BaseContactBean> temp = mUtil.getGson().fromJson(response.getData().getAsJsonObject().get("data"),
                            new TypeToken<List<BaseContactBean>>() {
                            }.getType());
                    // Page 1 is a fresh load, so the old rows are dropped before the new ones are
                    // added.
                    if (startIndex == 1) {
                        items.clear();
                    }
                    // An empty or absent result shows the no-data view; otherwise the rows are
                    // appended and the adapter is refreshed.
                    if (temp == null || temp.size() == 0) {
                        showNoDataView();
                    } else {
                        hideNoDataView();
                        items.addAll(temp);
                        selectContactAdapter.notifyDataSetChanged();
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                    showNoDataView();
                }
            }
        });
    }

    private void getRegistered() {
        // Switches to the contact mode for good: showCommend stays false, load-more is turned off
        // by clearing the load listener, the header is retitled and page 1 is loaded through
        // loadData.
        this.showCommend = false;
        refreshLayout.setOnLoadListener(null);
        tvHeaderTitle.setText("选择邀请人");
        loadData(1);
    }

    private void getContactRegistered() {
        // Contacts arrive through the subscription. Their phone numbers are filtered and joined
        // before a single server query.
        GetContactModel.getContactList(this).subscribe(new Action1<ArrayList<ContactBean>>() {
            @Override
            public void call(ArrayList<ContactBean> contactBeans) {
                if (contactBeans != null && contactBeans.size() > 0) {
                    String mobiles = "";
                    ContactBean contactBean;
                    String phoneNum;
                    for (int i = 0; i < contactBeans.size(); i++) {
                        contactBean = contactBeans.get(i);
                        // Spaces and dashes are removed, and a number longer than 11 characters
                        // loses its first three. For example, "+86 131-2345-6789" becomes
                        // "+8613123456789" (14 characters) and then "13123456789". Only
                        // 11-character numbers that start with "1" are kept; all others are
                        // dropped silently.
                        phoneNum = contactBean.getPhoneNum().replaceAll(" ", "").replaceAll("-", "");
                        if (phoneNum.length() > 11) {
                            phoneNum = phoneNum.substring(3);
                            contactBean.setPhoneNum(phoneNum);
                        }
                        if (phoneNum.length() == 11 && phoneNum.startsWith("1")) {
                            mobiles = mobiles + phoneNum + ",";
                        }
                    }
                    // The trailing comma is cut, so "a,b," becomes "a,b". When no number
                    // qualified, the empty string is still passed on.
                    if (mobiles.length() > 0)
                        mobiles = mobiles.substring(0, mobiles.length() - 1);
                    getRegisterContact(mobiles);
                } else {
                    showNoDataView();
                }
            }
        });
    }

    private void getRegisterContact(String mobiles) {
        // Unlike the referrer list, this response's data is the user list itself, not an object
        // with a nested "data" field.
        NetCloud.INSTANCE.post("https://api.example/app/rest/social/findReferrers", ParamsUtils.getRegisterContact(mobiles), new MyResponseHandler<FeedBackEntity>(this, "获取已注册联系人", new FeedBackEntity()) {
            @Override
            public void onFailure(int statusCode) {
                refreshOK();
                showNoDataView();
            }

            @Override
            public void onErrorResponse(int errorCode, String errorMessage) {
                refreshOK();
                showNoDataView();
                showToast(errorMessage);
            }

            @Override
            public void onSuccess(FeedBackEntity response) {
                try {
                    refreshOK();
                    ArrayList<UserBean> temp = mUtil.getGson().fromJson(response.getData(),
                            new TypeToken<List<UserBean>>() {
                            }.getType());
                    if (temp == null || temp.size() == 0) {
                        showNoDataView();
                    } else {
                        // The previous contacts are replaced only when the server returns some. An
                        // empty result keeps datas as it was and shows the no-data view.
                        datas.clear();
                        hideNoDataView();
                        datas.addAll(temp);
                        // A fresh adapter replaces the list's adapter. The screen registers itself
                        // through setSelectedOne, so each row's own invite reaches selectedOne.
                        multiChooseContactAdapter = new MultiChooseContactAdapter(datas, ChooseRecommendActivity.this, ChooseRecommendActivity.this);
                        multiChooseContactAdapter.setBtnText("邀请");
                        multiChooseContactAdapter.setSelectedOne(ChooseRecommendActivity.this);
                        mListView.setAdapter(multiChooseContactAdapter);
                    }

                } catch (Exception e) {
                    // A parse failure is only logged, and the list stays unchanged.
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void showNoDataView() {
        super.showNoDataView();
        // The texts depend on the mode. In the second mode with isLogin set, the tv_back_login
        // button is hidden entirely.
        if (showCommend) {
            tvTips.setText("暂时没有人推荐您使用喜马搭车，您可以继续下一步看是否通讯录中已经有人在使用喜马搭车用户并邀请他们成为您的推荐人。");
            tvBackLogin.setText("选择邀请人");
        } else {
            tvTips.setText("您的通讯录中还没有人使用喜马搭车，您可以继续完成注册，但是需要等到其他用户推荐您成为正式用户后才能使用喜马搭车的精彩功能。");
            if (isLogin) {
                tvBackLogin.setVisibility(View.GONE);
            }
            tvBackLogin.setText("开始使用");
        }
        // The refresh list is hidden so the tips text stands alone; hideNoDataView shows the list
        // again.
        refreshLayout.setVisibility(View.GONE);
    }

    @Override
    protected void hideNoDataView() {
        super.hideNoDataView();
        // The line_total view is revealed only in the contact mode.
        if (!showCommend) {
            findViewById(R.id.line_total).setVisibility(View.VISIBLE);
        }
        refreshLayout.setVisibility(View.VISIBLE);
    }

    @Override
    protected int getContentViewID() {
        return R.layout.activity_chooce_recommand;
    }

    @Override
    protected boolean isShowDivider() {
        return true;
    }

    @Override
    protected BaseItemAdapter<BaseContactBean> getAdapter() {
        // The base class calls this to get the first mode's adapter. Keeping the reference lets
        // the referrer callback refresh it.
        selectContactAdapter = new SelectContactAdapter(items, this);
        return selectContactAdapter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes items in the first mode and datas in the second, matching whichever
        // adapter is installed.
        if (showCommend) {
            chooseRecommendPerson(items.get(position));
        } else {
            // Each tap toggles one row and moves checkedCount by one; selecting 2 of 3 rows gives
            // 2, and deselecting one of them gives 1. The label never shows a value below 0. When
            // the count reaches the list size the select-all box is ticked, otherwise it is
            // unticked; its listener explains how an untick from here keeps the other selections.
            datas.get(position).setSelected(!datas.get(position).isSelected());
            if (datas.get(position).isSelected()) {
                checkedCount++;
            } else {
                checkedCount--;
            }
            if (checkedCount > 0) {
                setCheckCount(checkedCount);
            } else {
                setCheckCount(0);
            }

            if (checkedCount == datas.size()) {
                allCheck.setChecked(true);
            } else {
                allCheck.setChecked(false);
            }
            multiChooseContactAdapter.notifyDataSetChanged();
        }
    }

    private void setCheckCount(int count) {
        tvCheckedNum.setText("已选" + count + "人");
    }

    private void invitePerson() {
        // All checked ids go out in one request. On success the server's message is shown and the
        // screen closes through onBackPressed. Failures without a server error are ignored.
        NetCloud.INSTANCE.post("https://api.example/app/rest/social/inviteForRecommend", ParamsUtils.getInviteRecommend(getReferrerIds()), new MyResponseHandler<FeedBackEntity>(new FeedBackEntity()) {
            @Override
            public void onFailure(int statusCode) {

            }

            @Override
            public void onErrorResponse(int errorCode, String errorMessage) {
                showToast(errorMessage);
            }

            @Override
            public void onSuccess(FeedBackEntity response) {
                showToast(response.getMessage());
                onBackPressed();
            }
        });
    }

    /**
     * Joins the ids of the selected users with commas.
     */
    private String getReferrerIds() {
        // For example, two selected users with ids 7 and 12 give "7,12," and then "7,12". With no
        // user selected, the result is empty.
        String referrerIds = "";
        for (int i = 0; i < datas.size(); i++) {
            if (datas.get(i).isSelected()) {
                referrerIds = referrerIds + datas.get(i).getObjectId() + ",";
            }
        }
        if (referrerIds.length() > 0) {
            referrerIds = referrerIds.substring(0, referrerIds.length() - 1);
        }
        return referrerIds;
    }

    /**
     * Accepts the given person as referrer and marks the current user as recommended.
     */
    private void chooseRecommendPerson(BaseContactBean baseContactBean) {
        NetCloud.INSTANCE.post("https://api.example/app/rest/social/acceptRecommend", ParamsUtils.getReferrerId(baseContactBean.getObjectId() + ""), new MyResponseHandler<FeedBackEntity>(new FeedBackEntity()) {
            @Override
            public void onFailure(int statusCode) {

            }

            @Override
            public void onErrorResponse(int errorCode, String errorMessage) {
                showToast(errorMessage);
            }

            @Override
            public void onSuccess(FeedBackEntity response) {
                showToast(response.getMessage());
                // The saved user is updated in both the in-memory cache and the preferences, so
                // both record the accepted recommendation. Then the screen closes.
                UserBean temp = SharePreferencesUtils.getUserBean();
                temp.getStatus().setAcceptedRecomend(true);
                CacheUser.setCurrentUserBean(temp);
                SharePreferencesUtils.saveUserBean(temp);
                onBackPressed();
            }
        });
    }

    @Override
    public void selectedOne(UserBean item, int position) {
        // Invites a single user from its row. position is captured at the time of the call, and on
        // success that row is removed from datas.
        NetCloud.INSTANCE.post("https://api.example/app/rest/social/inviteForRecommend", ParamsUtils.getInviteRecommend(item.getObjectId() + ""), new MyResponseHandler<FeedBackEntity>(new FeedBackEntity()) {
            @Override
            public void onFailure(int statusCode) {

            }

            @Override
            public void onErrorResponse(int errorCode, String errorMessage) {
                showToast(errorMessage);
            }

            @Override
            public void onSuccess(FeedBackEntity response) {
                showToast(response.getMessage());
                datas.remove(position);
                // The count is rebuilt from the remaining rows instead of being decremented,
                // because the removed row may or may not have been checked. For example, with 3 of
                // 5 rows checked, removing a checked row leaves 2.
                checkedCount = 0;
                for (UserBean userBean : datas) {
                    if (userBean.isSelected()) {
                        checkedCount++;
                    }
                }
                setCheckCount(checkedCount);
                multiChooseContactAdapter.notifyDataSetChanged();
            }
        });
    }
}
