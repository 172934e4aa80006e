/*
 * Screen with three tabs chosen by a RadioGroup: the invite list, the already-recommended users
 * shown in three expandable groups, and phone contacts not yet recommended. Selecting a tab hides
 * the other two views and loads that tab's data with NetCloud, and each handler parses the
 * FeedBackEntity data with Gson. The not-recommended tab reads the phone's contacts, sends them as
 * name@number pairs, and lists the users returned. A search box filters those users into
 * searchDatas, the list on screen. Selections in that list drive checkedCount, the count label,
 * the select-all box and the recommend request.
 */
package com.dorrerio.symiles.activities;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.reflect.TypeToken;
import com.dorrerio.androidframe.baselibrary.nets.MyResponseHandler;
import com.dorrerio.androidframe.baselibrary.nets.NetCloud;
import com.dorrerio.androidframe.baselibrary.uis.activities.BaseSwipeBackActivity;
import com.dorrerio.androidframe.baselibrary.views.EditTextWithDelete;
import com.dorrerio.symiles.R;
import com.dorrerio.symiles.adapters.InviteMeAdapter;
import com.dorrerio.symiles.adapters.MultiChooseContactAdapter;
import com.dorrerio.symiles.adapters.RecommendedExAdapter;
import com.dorrerio.symiles.model.GetContactModel;
import com.dorrerio.symiles.model.beans.AllRecommendBean;
import com.dorrerio.symiles.model.beans.ContactBean;
import com.dorrerio.symiles.model.beans.FeedBackEntity;
import com.dorrerio.symiles.model.beans.RecommendedExBean;
import com.dorrerio.symiles.model.beans.UserBean;
import com.dorrerio.symiles.utils.ParamsUtils;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

@Deprecated
public class RecommendActivity_OLD extends BaseSwipeBackActivity implements RadioGroup.OnCheckedChangeListener, AdapterView.OnItemClickListener {
    @Bind(R.id.ex_recommended)
    ExpandableListView exRecommended;//推荐的数据
    @Bind(R.id.lv_not_recommend)
    ListView lvNotRecommend;//未参与推荐的
    @Bind(R.id.lv_invite_recommend)
    ListView lvInviteRecommend;//邀请我推荐的
    @Bind(R.id.title_menu)
    RadioGroup titleMenu;//菜单
    @Bind(R.id.tv_checked_num)
    TextView tvCheckedNum;
    @Bind(R.id.cb_all_check)
    CheckBox allCheck;
    @Bind(R.id.ed_search)
    EditTextWithDelete edSearch;//搜索

    private List<RecommendedExBean> recommendedDatas;//已推荐的数据
    /**
     * Full result of the not-recommended lookup. Search results are taken from it, and users are
     * removed from it by mobile number after a successful recommend. When it is null or empty,
     * switching to that tab reloads the contacts.
     */
    private List<UserBean> notRecommendDatas;//未推荐的数据
    /**
     * Subset of notRecommendDatas that the list shows. It holds the same UserBean objects, so a
     * selection flag set through one list is seen in the other. Positions passed to onItemClick
     * index into this list.
     */
    private List<UserBean> searchDatas;//未推荐的搜索后的数据
    private MultiChooseContactAdapter notRecommendAdapter;//未推荐的adapter
    /**
     * Null until the first successful invite load, then replaced by a new list on each load.
     */
    public List<UserBean> alreadyInviteDatas;//推荐我的用户

    /**
     * Number of selected rows, kept up to date by clicks, select-all and resets. The send button
     * only sends a request when this is above zero.
     */
    private int checkedCount = 0;

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected int getContentViewID() {
        return R.layout.activity_recommend_old;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // Views must be bound before anything below uses them. The default tab is checked before
        // initEvent registers the RadioGroup listener, so this check does not run
        // onCheckedChanged; initData loads the invite list directly instead.
        ButterKnife.bind(this);
        titleMenu.check(R.id.rb_invite_recommend);//默认
        initData();
        initEvent();
    }

    @Override
    protected String getTitleText() {
        return "";
    }

    private void initData() {
        getAlreadyInvite();
    }

    /**
     * 获取全部数据
     */
    private void getAllRecommend() {
        NetCloud.INSTANCE.get("https://api.app.example/rest/social/getUserByReferrerId", new MyResponseHandler<FeedBackEntity>(this, "加载已推荐用户~", new FeedBackEntity()) {
            @Override
            public void onFailure(int code) {

            }

            @Override
            public void onErrorResponse(int code, String errorMessage) {
                showToast(errorMessage);
            }

            @Override
            public void onSuccess(FeedBackEntity bean) {
                try {
                    // A parse failure, or a missing group inside initRecommendedData, lands in the
                    // catch below before setAdapter runs.
                    AllRecommendBean allRecommend = mUtil.getGson().fromJson(bean.getData(), AllRecommendBean.class);
                    initRecommendedData(allRecommend);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void getAlreadyInvite() {
        NetCloud.INSTANCE.get("https://api.app.example/rest/social/getInvitedMe", new MyResponseHandler<FeedBackEntity>(this, "加载邀请我推荐的用户~", new FeedBackEntity()) {
            @Override
            public void onFailure(int code) {
                showNoDataView();
            }

            @Override
            public void onErrorResponse(int code, String errorMessage) {
                showToast(errorMessage);
            }

            @Override
            public void onSuccess(FeedBackEntity bean) {
                try {
                    List<UserBean> temp = mUtil.getGson().fromJson(bean.getData(), new TypeToken<List<UserBean>>() {
                    }.getType());
                    // A fresh list and adapter are built on each load, so returning to this tab
                    // replaces the rows instead of adding to them. If parsing throws, the list
                    // from an earlier load is left untouched, which is why the catch shows the
                    // empty view only when that list is null or empty.
                    alreadyInviteDatas = new ArrayList<>();
                    alreadyInviteDatas.addAll(temp);
                    InviteMeAdapter inviteMeAdapter = new InviteMeAdapter(alreadyInviteDatas, RecommendActivity_OLD.this);
                    lvInviteRecommend.setAdapter(inviteMeAdapter);
                    if (alreadyInviteDatas.size() == 0) {
                        showNoDataView();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (alreadyInviteDatas == null || alreadyInviteDatas.size() == 0) {
                        showNoDataView();
                    }
                }
            }
        });
    }

    /**
     * 获取未推荐的用户
     */
    private void initNotRecommendData() {
        // Both lists start empty and the adapter and click listener are attached before contacts
        // arrive, so the list shows nothing until getNotRecommendData fills it.
        notRecommendDatas = new ArrayList<>();
        searchDatas = new ArrayList<>();
        notRecommendAdapter = new MultiChooseContactAdapter(searchDatas, this, this);
        lvNotRecommend.setAdapter(notRecommendAdapter);
        lvNotRecommend.setOnItemClickListener(this);
        //获取手机通讯录
        GetContactModel.getContactList(this).subscribe(new Action1<ArrayList<ContactBean>>() {
            @Override
            public void call(ArrayList<ContactBean> contactBeans) {
                // A null or empty contact list skips the request entirely and shows the empty
                // view.
                if (contactBeans != null && contactBeans.size() > 0) {
                    Log.d("mobiles", contactBeans.toString());
                    String mobiles = "";
                    //处理手机号和名称
                    for (int i = 0; i < contactBeans.size(); i++) {
                        ContactBean bean = contactBeans.get(i);
                        // Spaces are removed first. A number longer than 11 characters then loses
                        // its first three, and only an 11-character number starting with 1 is
                        // sent. For example, "138 0013 8000" becomes 13800138000 and is kept,
                        // while a 12-character entry is cut to 9 and skipped. Only numbers that
                        // were cut are written back to the bean.
                        String num = bean.getPhoneNum().replaceAll(" ", "");
                        if (num.length() > 11) {
                            num = num.substring(3);
                            bean.setPhoneNum(num);
                        }
                        if (num.length() == 11 && num.startsWith("1")) {
                            String name = bean.getDesplayName();
                            // Commas and @ would clash with the separators in the request string,
                            // so both become hyphens; a name "A,B" with number N is sent as
                            // "A-B@N".
                            name = name.replaceAll(",", "-");
                            name = name.replaceAll("@", "-");
                            mobiles += name + "@" + num + ",";
                        }
                    }
                    // Drops the trailing comma, so "a@x,b@y," becomes "a@x,b@y". If no contact
                    // passed the checks, the string stays empty and is still sent.
                    if (mobiles.length() > 0) {
                        mobiles = mobiles.substring(0, mobiles.length() - 1);
                    }
                    getNotRecommendData(mobiles);
                } else {
                    showNoDataView();
                }
            }
        });
    }

    /**
     * 获取未邀请的人
     *
     * @param mobiles 条件
     */
    private void getNotRecommendData(String mobiles) {
        NetCloud.INSTANCE.post("https://api.app.example/rest/social/findAvailableReferrers", ParamsUtils.getNotRecommend(mobiles),
                new MyResponseHandler<FeedBackEntity>(this, "获取中...", new FeedBackEntity()) {
                    @Override
                    public void onFailure(int code) {

                    }

                    @Override
                    public void onErrorResponse(int code, String errorMessage) {
                        showNoDataView();
                    }

                    @Override
                    public void onSuccess(FeedBackEntity bean) {
                        try {
                            List<UserBean> temp = mUtil.getGson().fromJson(bean.getData(), new TypeToken<List<UserBean>>() {
                            }.getType());
                            // The same parsed beans go into both lists, so the two share selection
                            // flags. Results are added to whatever the lists already hold.
                            notRecommendDatas.addAll(temp);
                            searchDatas.addAll(temp);
                            notRecommendAdapter.notifyDataSetChanged();
                            if (searchDatas.size() == 0) {
                                showNoDataView();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 初始化已推荐的用户数据
     *
     * @param allRecommend
     */
    private void initRecommendedData(AllRecommendBean allRecommend) {
        // Builds exactly three groups in a fixed order, from getMeMap, getNotMeMap and getReMap,
        // each titled by its index, and opens only group 0. If any map is null, getList throws,
        // and getAllRecommend's catch absorbs the error.
        recommendedDatas = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            RecommendedExBean item = new RecommendedExBean();
            //设置标题，并赋值子项
            if (i == 0) {
                item.setTitle("已成功推荐");
                item.setChild(allRecommend.getMeMap().getList());
            } else if (i == 1) {
                item.setTitle("帮推荐");
                item.setChild(allRecommend.getNotMeMap().getList());
            } else {
                item.setTitle("被推荐");
                item.setChild(allRecommend.getReMap().getList());
            }
            recommendedDatas.add(item);
        }
        RecommendedExAdapter mRecommendedAdapter = new RecommendedExAdapter(recommendedDatas, this);
        exRecommended.setAdapter(mRecommendedAdapter);
        exRecommended.expandGroup(0);
    }

    private void initEvent() {
        allCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Unchecking clears the selections only when every row in searchDatas is selected.
                // When onItemClick unchecks this box because one row was deselected, not all rows
                // are selected, so the other choices survive. An empty searchDatas counts as all
                // selected and only resets the count to 0.
                if (!isChecked) {
                    boolean allSelected = true;
                    for (UserBean bean : searchDatas) {
                        if (!bean.isSelected()) {
                            allSelected = false;
                            break;
                        }
                    }
                    if (allSelected) {
                        for (int i = 0; i < searchDatas.size(); i++) {
                            searchDatas.get(i).setSelected(false);
                        }
                        checkedCount = 0;
                        tvCheckedNum.setText("已选0人");
                        notRecommendAdapter.notifyDataSetChanged();
                    }
                } else {
                    // Checking selects every shown row and sets the count to the number shown.
                    // onItemClick also checks this box when the count reaches that number, and
                    // this loop then re-marks rows that are already selected.
                    for (int i = 0; i < searchDatas.size(); i++) {
                        searchDatas.get(i).setSelected(true);
                    }
                    checkedCount = searchDatas.size();
                    tvCheckedNum.setText("已选" + searchDatas.size() + "人");
                    notRecommendAdapter.notifyDataSetChanged();
                }
            }
        });
        findViewById(R.id.tv_send_all).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // checkedCount, not the rows' flags, decides whether a request is sent; getMobiles
                // then builds the request body from the flags.
                if (checkedCount > 0) {
                    recommendPerson();
                } else {
                    showToast("请先选择推荐人~");
                }
            }
        });
        titleMenu.setOnCheckedChangeListener(this);
        edSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit resets all selections first, so a new filter never carries selected
                // rows that are hidden. The flags are cleared through notRecommendDatas, which
                // also clears them on the shared beans in searchDatas.
                allCheck.setChecked(false);
                checkedCount = 0;
                for (UserBean bean : notRecommendDatas) {
                    bean.setSelected(false);
                }
                tvCheckedNum.setText("已选0人");
                // searchDatas is emptied and refilled in place, and the adapter is notified once
                // at the end, so when nothing matches the no-data view shows over an empty list.
                searchDatas.clear();
                List<UserBean> datasByStr = getSearchDatasByStr(s.toString());
                if (datasByStr != null) {
                    if (datasByStr.size() == 0) {
                        showNoDataView();
                    } else {
                        hideNoDataView();
                        searchDatas.addAll(datasByStr);
                    }
                }
                notRecommendAdapter.notifyDataSetChanged();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }


    /**
     * Returns every not-recommended user for empty text; otherwise it returns those whose nickname
     * or mobile contains the text as a case-sensitive substring, and deselects each match. For
     * example, "138" matches any mobile containing 138. It never returns null.
     */
    private List<UserBean> getSearchDatasByStr(String s) {
        List<UserBean> temp = new ArrayList<>();
        if (s.length() == 0) {//长度为0
            temp.addAll(notRecommendDatas);
        } else {//按昵称或手机搜索
            for (UserBean bean : notRecommendDatas) {
                if (bean.getNickname().contains(s) || bean.getMobile().contains(s)) {
                    bean.setSelected(false);
                    temp.add(bean);
                }
            }
        }
        return temp;
    }

    /**
     * 邀请人，请求服务器，改变数据
     */
    private void recommendPerson() {
        // The request body comes from the rows selected when the request is sent, but on success
        // the flags as they are at that later moment decide what gets removed.
        NetCloud.INSTANCE.post("https://api.app.example/rest/social/recommend", ParamsUtils.getRecommendRegister(getMobiles()), new MyResponseHandler<FeedBackEntity>(this, "邀请中...", new FeedBackEntity()) {
            @Override
            public void onFailure(int code) {

            }

            @Override
            public void onErrorResponse(int code, String errorMessage) {
                showToast(errorMessage);
            }

            @Override
            public void onSuccess(FeedBackEntity bean) {
                showToast(bean.getMessage());
                // Each selected row is collected for removal from searchDatas, and every
                // notRecommendDatas entry with the same mobile is removed, duplicates included.
                // searchDatas is trimmed only after the loop, because removing rows inside the
                // index loop would shift the positions.
                List<UserBean> temps = new ArrayList<>();
                for (int i = 0; i < searchDatas.size(); i++) {
                    UserBean temp = searchDatas.get(i);
                    if (temp.isSelected()) {
                        temps.add(temp);
                        List<UserBean> dele = new ArrayList<>();
                        for (int j = 0; j < notRecommendDatas.size(); j++) {
                            if (temp.getMobile().equals(notRecommendDatas.get(j).getMobile())) {
                                dele.add(notRecommendDatas.get(j));
                            }
                        }
                        notRecommendDatas.removeAll(dele);
                    }
                }
                checkedCount = 0;
                tvCheckedNum.setText("已选0人");
                searchDatas.removeAll(temps);
                notRecommendAdapter.notifyDataSetChanged();
                // Unchecking the box runs its listener. The rows left are all unselected, so it
                // clears nothing, unless the list is now empty, in which case it only resets the
                // count.
                setCheckCount(0);
                allCheck.setChecked(false);
            }
        });
    }

    @Override
    public void showNoDataView() {
        super.showNoDataView();
    }

    /**
     * 获取选中的手机号，名称@号码
     *
     * @return
     */
    private String getMobiles() {
        // Joins the selected rows of searchDatas as nickname@mobile, with spaces removed from the
        // mobile, separated by commas and with no trailing comma. If nothing is selected it
        // returns an empty string. Unlike contact loading, commas and @ in nicknames are left as
        // they are.
        String mobiles = "";
        for (int i = 0; i < searchDatas.size(); i++) {
            if (searchDatas.get(i).isSelected()) {
                mobiles += searchDatas.get(i).getNickname() + "@" + searchDatas.get(i).getMobile().replaceAll(" ", "") + ",";
            }
        }
        if (mobiles.length() > 0) {
            mobiles = mobiles.substring(0, mobiles.length() - 1);
        }
        return mobiles;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Each branch shows one of the three views and hides the other two. The invite and
        // recommended tabs reload from the server every time they are selected, while the
        // not-recommended tab keeps its rows and reloads contacts only when it has none.
        hideNoDataView();
        switch (checkedId) {
            case R.id.rb_invite_recommend:
                exRecommended.setVisibility(View.GONE);
                findViewById(R.id.layout_not_recommend).setVisibility(View.GONE);
                lvInviteRecommend.setVisibility(View.VISIBLE);
                getAlreadyInvite();
                break;
            case R.id.rb_recommended:
                exRecommended.setVisibility(View.VISIBLE);
                findViewById(R.id.layout_not_recommend).setVisibility(View.GONE);
                lvInviteRecommend.setVisibility(View.GONE);
                getAllRecommend();
                break;
            case R.id.rb_not_recommend:
                exRecommended.setVisibility(View.GONE);
                findViewById(R.id.layout_not_recommend).setVisibility(View.VISIBLE);
                lvInviteRecommend.setVisibility(View.GONE);
                if (notRecommendDatas == null || notRecommendDatas.size() == 0) {
                    initNotRecommendData();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The count moves by one per toggle. When it equals the number of shown rows, the
        // select-all box is checked, which runs its listener and sets the count to that number
        // again. For example, with 3 rows shown, selecting the third gives 3 == 3 and checks the
        // box; deselecting one gives 2 and unchecks it without clearing the other two.
        searchDatas.get(position).setSelected(!searchDatas.get(position).isSelected());
        if (searchDatas.get(position).isSelected()) {
            checkedCount++;
        } else {
            checkedCount--;
        }
        if (checkedCount > 0) {
            tvCheckedNum.setText("已选" + checkedCount + "人");
        } else {
            tvCheckedNum.setText("已选0人");
        }
        if (checkedCount == searchDatas.size()) {
            allCheck.setChecked(true);
        } else {
            allCheck.setChecked(false);
        }
        notRecommendAdapter.notifyDataSetChanged();
    }

    /**
     * Writes the label from the given count only and leaves checkedCount unchanged.
     */
    private void setCheckCount(int count) {
        tvCheckedNum.setText("已选" + count + "人");
    }
}
