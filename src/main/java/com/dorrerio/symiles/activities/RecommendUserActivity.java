/*
 * Shows a contact list holding one fixed user and opens GiveTimeToUserActivity for the tapped
 * user. Views are bound in init before initData fills the list and registers this activity as the
 * list's click handler.
 */
package com.dorrerio.symiles.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dorrerio.androidframe.baselibrary.uis.activities.BaseSwipeBackActivity;
import com.dorrerio.symiles.R;
import com.dorrerio.symiles.adapters.ContactAdapter;
import com.dorrerio.symiles.model.beans.UserBean;

import java.util.ArrayList;
import java.util.List;

public class RecommendUserActivity extends BaseSwipeBackActivity implements AdapterView.OnItemClickListener {
    @Bind(R.id.mListView)
    ListView mListView;
    private ContactAdapter contactAdapter;

    @Override
    protected int getContentViewID() {
        return R.layout.activity_recommend_user;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        ButterKnife.bind(this);
        initData();
    }

    private void initData() {
        // The list always holds a single entry built from a name alone.
        List<UserBean> datas = new ArrayList<>();
        datas.add(new UserBean("周杰伦"));
        contactAdapter = new ContactAdapter(datas, this);
        mListView.setAdapter(contactAdapter);
        mListView.setOnItemClickListener(this);
    }


    @Override
    protected String getTitleText() {
        return "推荐联系人";
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The tapped adapter item is passed as a Parcelable under the key "value". i indexes the
        // adapter built from datas, so it picks the row that was tapped.
        Bundle data = new Bundle();
        data.putParcelable("value", (UserBean) contactAdapter.getItem(i));
        mUtil.startActivityWithAnim(GiveTimeToUserActivity.class, data);
    }
}
