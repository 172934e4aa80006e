/*
 * Lets the user pick phone contacts who have not been recommended yet and send recommendations for
 * them, one at a time or in bulk. Loading runs from the consent dialog in checkPermission to
 * getContactList, which reads the device contacts and packs the qualifying mobiles into one
 * string, and then to getNotRecommendData, which posts that string and fills the lists.
 * notRecommendDatas holds the full server result, and searchDatas is the filtered subset that
 * backs the adapter. Both lists hold the same UserBean objects, so a selection flag set through
 * one is seen through the other. checkedCount tracks how many entries of searchDatas are selected,
 * and every handler that toggles, filters or removes entries has to keep it in step.
 */
package com.dorrerio.symiles.fragments;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.reflect.TypeToken;
import com.dorrerio.androidframe.baselibrary.nets.MyResponseHandler;
import com.dorrerio.androidframe.baselibrary.nets.NetCloud;
import com.dorrerio.androidframe.baselibrary.uis.fragments.BaseFragment;
import com.dorrerio.androidframe.baselibrary.views.EditTextWithDelete;
import com.dorrerio.symiles.R;
import com.dorrerio.symiles.adapters.MultiChooseContactAdapter;
import com.dorrerio.symiles.model.GetContactModel;
import com.dorrerio.symiles.model.beans.ContactBean;
import com.dorrerio.symiles.model.beans.FeedBackEntity;
import com.dorrerio.symiles.model.beans.UserBean;
import com.dorrerio.symiles.utils.ParamsUtils;
import com.dorrerio.symiles.utils.SharePreferencesUtils;
import com.dorrerio.symiles.views.TipsDialog;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

public class NotRecommendFragment extends BaseFragment implements AdapterView.OnItemClickListener, MultiChooseContactAdapter.SelectedOne{
    @Bind(R.id.lv_not_recommend)
    ListView lvNotRecommend;
    @Bind(R.id.tv_checked_num)
    TextView tvCheckedNum;
    @Bind(R.id.cb_all_check)
    CheckBox allCheck;
    @Bind(R.id.ed_search)
    EditTextWithDelete edSearch;

    /**
     * Full list returned by the server. Search filters read from it, and successful
     * recommendations remove from it.
     */
    private List<UserBean> notRecommendDatas;
    /**
     * The adapter is constructed with this list. Every change to it is made in place and followed
     * by notifyDataSetChanged.
     */
    private List<UserBean> searchDatas;
    private MultiChooseContactAdapter notRecommendAdapter;

    /**
     * Number of selected entries in searchDatas. It gates the bulk send and decides when the
     * select-all box should be ticked.
     */
    private int checkedCount = 0;
    @Override
    protected int getContentViewID() {
        return R.layout.fragment_not_recommend;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        ButterKnife.bind(this, mRoot);

        // The data setup needs the views bound above, because it attaches the adapter to
        // lvNotRecommend.
        initNotRecommendData();
        initEvent();
    }

    private void initEvent(){
        allCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Ticking selects every visible (filtered) entry and leaves the entries hidden by
                // the filter untouched.
                if (isChecked) {
                    for (int i = 0; i < searchDatas.size(); i++) {
                        searchDatas.get(i).setSelected(true);
                    }
                    checkedCount = searchDatas.size();
                    tvCheckedNum.setText("已选" + searchDatas.size() + "人");
                    notRecommendAdapter.notifyDataSetChanged();
                } else {
                    // Unticking is also triggered when onItemClick and the search watcher call
                    // setChecked(false). Clearing only when everything is still selected stops a
                    // single deselect from wiping the other selections. Example: 3 of 3 are
                    // selected and the user taps one, so the count becomes 2 and the box is set
                    // false; allSelected is then false, so the other two stay selected.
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
                        setCheckCount(0);
                        notRecommendAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
        mRoot.findViewById(R.id.tv_send_all).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bulk send is refused with a toast while nothing is selected.
                if (checkedCount > 0) {
                    recommendPerson();
                } else {
                    showToast("请先选择推荐人~");
                }
            }
        });
        edSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each new search text starts from no selection: the box, the counter and the
                // displayed list are all reset before filtering.
                allCheck.setChecked(false);
                checkedCount = 0;
                setCheckCount(0);

                searchDatas.clear();
                List<UserBean> temp = getSearchDatasByStr(s.toString());
                if (temp != null) {
                    // When nothing matches, the no-data view is shown and searchDatas stays empty.
                    if (temp.size() == 0) {
                        showNoDataView();
                    } else {
                        hideNoDataView();
                        searchDatas.addAll(temp);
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
     * Builds the filter result from notRecommendDatas and clears the selection flag on each bean
     * it returns. An empty string returns every entry. Otherwise a bean matches when its nickname
     * contains the text ignoring case, or its mobile contains the text as typed; for example "138"
     * matches the mobile 13800000000.
     */
    private List<UserBean> getSearchDatasByStr(String s) {
        List<UserBean> temp = new ArrayList<>();
        if (s.length() == 0) {
            temp.addAll(notRecommendDatas);
            for (UserBean bean : temp) {
                bean.setSelected(false);
            }
        } else {
            for (UserBean bean : notRecommendDatas) {
                if (bean.getNickname().toLowerCase().contains(s.toLowerCase()) || bean.getMobile().contains(s)) {
                    bean.setSelected(false);
                    temp.add(bean);
                }
            }
        }
        return temp;
    }

    private void initNotRecommendData() {
        notRecommendDatas = new ArrayList<>();
        searchDatas = new ArrayList<>();

        // The fragment is passed both to the constructor and to setSelectedOne, so single-item
        // sends from the adapter arrive at selectedOne.
        notRecommendAdapter = new MultiChooseContactAdapter(searchDatas, getActivity(), this);
        notRecommendAdapter.setSelectedOne(this);
        lvNotRecommend.setAdapter(notRecommendAdapter);
        lvNotRecommend.setOnItemClickListener(this);
        // checkPermission returns false only when consent was saved earlier, and then the contacts
        // load at once. Otherwise the load starts from the dialog's right-hand button.
        if (!checkPermission()) getContactList();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Each later showing of the page brings the consent dialog back while consent is still
        // unsaved. The null check skips calls that arrive before the views are bound.
        if (isVisibleToUser && lvNotRecommend != null){
            checkPermission();
        }
    }

    /**
     * Returns true when it had to show the consent dialog and false when consent is already
     * stored. The dialog cannot be dismissed by an outside touch or by back. Its left button only
     * shows the no-data view, and its right button stores consent and loads the contacts.
     */
    private boolean checkPermission() {
        if (!SharePreferencesUtils.getContactPermission()) {
            TipsDialog tipsDialog = new TipsDialog(getActivity(), "喜马搭车会读取通讯录，请允许喜马搭车读取您的通讯录，否则无法读取可推荐人", "结束", "继续", new TipsDialog.ILeft() {
                @Override
                public void onLeftClicked() {
                    showNoDataView();
                }
            }, new TipsDialog.IRight() {
                @Override
                public void onRightClicked() {
                    SharePreferencesUtils.saveContactPermission(true);
                    getContactList();
                }
            });
            tipsDialog.setCanceledOnTouchOutside(false);
            tipsDialog.setCancelable(false);
            tipsDialog.show();
            return true;
        }
        return false;
    }

    private void getContactList(){
        GetContactModel.getContactList(getActivity()).subscribe(new Action1<ArrayList<ContactBean>>() {
            @Override
            public void call(ArrayList<ContactBean> contactBeans) {
                // An empty or missing contact list goes straight to the no-data view without
                // sending any request.
                if (contactBeans != null && contactBeans.size() > 0) {
                    Log.d("mobiles", contactBeans.toString());
                    String mobiles = "";
                    for (int i = 0; i < contactBeans.size(); i++) {
                        ContactBean bean = contactBeans.get(i);
                        // Spaces and hyphens are removed before the length checks below.
                        String num = bean.getPhoneNum().replaceAll(" ", "").replaceAll("-", "");
                        // 超过11位时去掉前3位（如国家区号）
                        if (num.length() > 11) {
                            num = num.substring(3);
                            bean.setPhoneNum(num);
                        }
                        // Only 11-digit numbers that start with 1 are sent. Example: "+86
                        // 139-1234-5678" becomes "+8613912345678" (14 chars), drops its first
                        // three chars to give "13912345678", and is kept.
                        if (num.length() == 11 && num.startsWith("1")) {
                            // Commas separate entries and @ separates name from number in the
                            // posted string, so both are replaced in names. Each entry reads
                            // name@number followed by a comma.
                            String name = bean.getDesplayName().replaceAll(",", "-").replaceAll("@", "-");
                            mobiles += name + "@" + num + ",";
                        }
                    }
                    // Drops the trailing comma. If no number qualified, the empty string is still
                    // posted.
                    if (mobiles.length() > 0) mobiles = mobiles.substring(0, mobiles.length() - 1);
                    getNotRecommendData(mobiles);
                } else {
                    showNoDataView();
                }
            }
        });
    }

    private void getNotRecommendData(String mobiles) {
        // A non-empty list means an earlier load already succeeded, so a repeated consent or
        // visibility call does not add the same people twice.
        if (notRecommendDatas != null && notRecommendDatas.size() > 0) {
            return;
        }
        NetCloud.INSTANCE.post("https://www.service.example/app/rest/social/findAvailableReferrers",
                ParamsUtils.getNotRecommend(mobiles),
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
                            List<UserBean> temp = mUtil.getGson().fromJson(bean.getData(), new TypeToken<List<UserBean>>() {}.getType());

                            // The same parsed beans go into both lists, so the search filter and
                            // the displayed list share objects.
                            notRecommendDatas.addAll(temp);

                            searchDatas.addAll(temp);

                            notRecommendAdapter.notifyDataSetChanged();
                            if (searchDatas.size() == 0) {
                                showNoDataView();
                            } else {
                                hideNoDataView();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });
    }



    /**
     * Sends every selected entry of searchDatas in one request, with the body built by getMobiles.
     */
    private void recommendPerson() {
        NetCloud.INSTANCE.post("https://www.service.example/app/rest/social/recommend",
                ParamsUtils.getRecommendRegister(getMobiles()),
                new MyResponseHandler<FeedBackEntity>(this, "推荐中...", new FeedBackEntity()) {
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
                        List<UserBean> temps = new ArrayList<>();
                        // On success, each selected entry is removed from notRecommendDatas by
                        // matching mobile, which also drops any other entries with the same
                        // number. The entries are then removed from searchDatas, and the counter
                        // and select-all box are reset.
                        for (int i = 0; i < searchDatas.size(); i++) {
                            UserBean temp = searchDatas.get(i);
                            if (temp.isSelected()) {
                                temps.add(temp);
                                // 删除选中的不推荐人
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
                        setCheckCount(0);
                        searchDatas.removeAll(temps);
                        notRecommendAdapter.notifyDataSetChanged();
                        setCheckCount(0);
                        allCheck.setChecked(false);
                    }
                });
    }

    @Override
    protected void showNoDataView() {
        super.showNoDataView();
        lvNotRecommend.setVisibility(View.GONE);
    }

    @Override
    protected void hideNoDataView() {
        super.hideNoDataView();
        lvNotRecommend.setVisibility(View.VISIBLE);
    }

    /**
     * Joins the selected entries as nickname@mobile with commas between them and spaces removed
     * from the mobile, e.g. "Ann@13800000000,Bob@13900000000". Returns an empty string when
     * nothing is selected.
     */
    private String getMobiles() {
        String mobiles = "";
        for (int i = 0; i < searchDatas.size(); i++) {
            if (searchDatas.get(i).isSelected()) {
                mobiles += searchDatas.get(i).getNickname() + "@" + searchDatas.get(i).getMobile().replaceAll(" ", "") + ",";
            }
        }
        if (mobiles.length() > 0) mobiles = mobiles.substring(0, mobiles.length() - 1);
        return mobiles;
    }

    private void setCheckCount(int count) {
        tvCheckedNum.setText("已选" + count + "人");
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Toggles the tapped entry and moves checkedCount by one in the same direction.
        searchDatas.get(position).setSelected(!searchDatas.get(position).isSelected());
        if (searchDatas.get(position).isSelected()) {
            checkedCount++;
        } else {
            checkedCount--;
        }
        if (checkedCount > 0) {
            tvCheckedNum.setText("已选" + checkedCount + "人");
        } else {
            tvCheckedNum.setText("已选" + 0 + "人");
        }
        // When every visible entry is selected, the select-all box is ticked, and its listener
        // marks them all selected again. Otherwise the box is unticked, which leaves the
        // selections alone unless all were selected.
        if (checkedCount == searchDatas.size()) {
            allCheck.setChecked(true);
        } else {
            allCheck.setChecked(false);
        }
        notRecommendAdapter.notifyDataSetChanged();
    }

    @Override
    public void selectedOne(final UserBean item, final int position) {
        String mobiles = item.getNickname() + "@" + item.getMobile().replaceAll(" ", "");
        NetCloud.INSTANCE.post("https://www.service.example/app/rest/social/recommend",
                ParamsUtils.getRecommendRegister(mobiles),
                new MyResponseHandler<FeedBackEntity>(this, "推荐中...", new FeedBackEntity()) {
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
                        // After the removal, the counter is recounted from the remaining selection
                        // flags rather than adjusted. This keeps it correct whether or not the
                        // removed item was selected.
                        checkedCount = 0;
                        searchDatas.remove(position);
                        notRecommendDatas.remove(item);
                        for (UserBean bean1 : searchDatas) {
                            if (bean1.isSelected()) {
                                checkedCount++;
                            }
                        }
                        setCheckCount(checkedCount);
                        notRecommendAdapter.notifyDataSetChanged();
                    }
                });
    }
}
