/*
 * Screen that lists recent users: after binding, it fills the list with four identical hard-coded
 * contacts, and tapping a row hands that row's user to GiveTimeToUserActivity.
 */
package com.dorrerio.symiles.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dorrerio.androidframe.baselibrary.uis.activities.BaseSwipeBackActivity;
import com.dorrerio.symiles.R;
import com.dorrerio.symiles.adapters.ContactAdapter;
import com.dorrerio.symiles.model.beans.UserBean;

import java.util.ArrayList;
import java.util.List;

public class GiveTimeActivity extends BaseSwipeBackActivity implements AdapterView.OnItemClickListener, View.OnClickListener {
    @Bind(R.id.btn_search_user)
    TextView btnSearchUser;
    @Bind(R.id.recent_user_list)
    ListView recentUserList;

    private ContactAdapter contactAdapter;

    @Override
    protected int getContentViewID() {
        return R.layout.activity_give_mile;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // Binding must come before initData, which dereferences both bound views.
        ButterKnife.bind(this);
        initData();
    }

    private void initData() {
        List<UserBean> datas = new ArrayList<>();
        datas.add(new UserBean("费玉清"));
        datas.add(new UserBean("费玉清"));
        datas.add(new UserBean("费玉清"));
        datas.add(new UserBean("费玉清"));
        // Four equal entries give four rows; position i in onItemClick indexes this list through
        // the adapter.
        contactAdapter = new ContactAdapter(datas, this);
        recentUserList.setAdapter(contactAdapter);
        recentUserList.setOnItemClickListener(this);
        btnSearchUser.setOnClickListener(this);
    }

    @Override
    protected String getTitleText() {
        return "次数赠送";
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The tapped user goes on, as the user search hands one on
        Bundle data = new Bundle();
        // The item is cast to UserBean, which relies on the adapter returning its UserBean
        // entries, and travels as a Parcelable under the key value.
        data.putParcelable("value", (UserBean) contactAdapter.getItem(i));
        mUtil.startActivityWithAnim(GiveTimeToUserActivity.class, data);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_search_user://搜索用户
                break;
            default:
                break;
        }
    }
}
