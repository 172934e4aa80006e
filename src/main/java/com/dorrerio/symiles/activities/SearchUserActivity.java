/*
 * Lets the user find other users and pick one, which is handed to the base class's onAction. Two
 * lookups share one result list. In select type 2, the typed keywords and the car id from the
 * intent query the drivers available for that car; other types look up a single user by mobile
 * number. Both callbacks clear items, refill it from the JSON in the response's data and notify
 * contactAdapter, which holds the same list, so item clicks index straight into it. init must bind
 * views and build the list before any search starts.
 */
package com.dorrerio.symiles.activities;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.reflect.TypeToken;
import com.dorrerio.androidframe.baselibrary.nets.MyResponseHandler;
import com.dorrerio.androidframe.baselibrary.nets.NetCloud;
import com.dorrerio.androidframe.baselibrary.views.EditTextWithDelete;
import com.dorrerio.symiles.R;
import com.dorrerio.symiles.adapters.ContactAdapter;
import com.dorrerio.symiles.model.beans.FeedBackEntity;
import com.dorrerio.symiles.model.beans.UserBean;
import com.dorrerio.symiles.utils.InterfaceUtils;
import com.dorrerio.symiles.utils.ParamsUtils;

import java.util.ArrayList;
import java.util.List;

public class SearchUserActivity extends BaseSelectActionActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    @Bind(R.id.search_value)
    EditTextWithDelete searchValue;
    @Bind(R.id.search_result)
    ListView searchResult;

    private ContactAdapter contactAdapter;
    /**
     * This is the same list given to contactAdapter. It is changed in place and never replaced; a
     * new list would not be seen by the adapter.
     */
    private List<UserBean> items;
    private String carId;

    @Override
    protected int getContentViewID() {
        return R.layout.activity_search_user;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        ButterKnife.bind(this);
        initData();
        initEvent();
        // select type 2: choosing a driver that can be authorised for the given car
        if(selectType==2){
            // carId is read only in type 2, and it must be set before searchCanAuthUser sends it;
            // other types leave it null.
            carId=getIntent().getStringExtra("car_id");
            searchCanAuthUser();
        }
    }



    private void initData() {
        items = new ArrayList<>();
        contactAdapter = new ContactAdapter(items, this);
        searchResult.setAdapter(contactAdapter);
        searchResult.setOnItemClickListener(this);
    }

    private void initEvent() {
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.btn_search).setOnClickListener(this);
        searchValue.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                searchValue.setClearIconVisible(s.length() > 0);
                // Clearing the field in type 2 re-runs the driver query with empty keywords
                // instead of keeping the old matches.
                if(s.length()==0 && selectType==2){
                    searchCanAuthUser();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                // This goes to the base class's back handling, not to the override below, which
                // only calls finish().
                super.onBackPressed();
                break;
            case R.id.btn_search:
                if(selectType==2){
                    searchCanAuthUser();
                }else {
                    search();
                }
                break;
        }
    }

    private void searchCanAuthUser() {
        String keywords = searchValue.getText().toString().trim();
        NetCloud.INSTANCE.get("https://www.app-host.example/app/rest/car/findAvailableDrivers", ParamsUtils.getVailableDrivers(keywords,1,carId), new MyResponseHandler<FeedBackEntity>(this, "搜索中...",new FeedBackEntity()) {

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
                    items.clear();
                    // Data is parsed as a JSON array of users; if parsing throws, the catch shows
                    // the server message instead.
                    List<UserBean> users = mUtil.getGson().fromJson(bean.getData(), new TypeToken<List<UserBean>>() {
                    }.getType());
                    items.addAll(users);
                    contactAdapter.notifyDataSetChanged();
                    // An empty array is not treated as an error; the server message is shown in
                    // its place.
                    if(items.size()==0){
                        showToast(bean.getMessage());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast(bean.getMessage());
                }
            }
        });
    }

    private void search() {
        String num = searchValue.getText().toString().trim();
        NetCloud.INSTANCE.get(InterfaceUtils.getUserByMobile(num), new MyResponseHandler<FeedBackEntity>(this, "搜索中...",new FeedBackEntity()) {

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
                    items.clear();
                    // The mobile lookup returns one object, so the list holds at most that single
                    // user. A parse failure is only logged.
                    UserBean userBean = mUtil.getGson().fromJson(bean.getData(), UserBean.class);
                    items.add(userBean);
                    contactAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        onAction(items.get(position));
    }

    @Override
    protected String getTitleText() {
        // Returns null for the title, and initHeader below does nothing. The screen's back and
        // search buttons come from its own layout and are wired in initEvent.
        return null;
    }

    @Override
    protected void initHeader() {

    }
}
