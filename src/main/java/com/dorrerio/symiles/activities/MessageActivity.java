/*
 * Shows a paged list of notices from the notice endpoint and opens a screen for each notice type.
 * The base refresh activity calls loadData with a page index: page 1 replaces the list and later
 * pages append to it. Every outcome ends the refresh and switches between the list and the empty
 * view. A static INSTANCE points at the live screen from init until onDestroy.
 */
package com.dorrerio.symiles.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.reflect.TypeToken;
import com.dorrerio.androidframe.baselibrary.nets.MyResponseHandler;
import com.dorrerio.androidframe.baselibrary.nets.NetCloud;
import com.dorrerio.androidframe.baselibrary.uis.activities.BaseRefreshActivity;
import com.dorrerio.androidframe.baselibrary.uis.adapters.BaseItemAdapter;
import com.dorrerio.symiles.R;
import com.dorrerio.symiles.adapters.MessageAdapter;
import com.dorrerio.symiles.model.beans.FeedBackEntity;
import com.dorrerio.symiles.model.beans.MessageBean;
import com.dorrerio.symiles.utils.ParamsUtils;

import java.util.List;

public class MessageActivity extends BaseRefreshActivity<MessageBean> implements AdapterView.OnItemClickListener {
    public static MessageActivity INSTANCE;
    private MessageAdapter mAdapter;

    @Override
    protected int getContentViewID() {
        return R.layout.activity_message;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        INSTANCE = this;
    }

    @Override
    protected String getTitleText() {
        return "消息中心";
    }

    @Override
    protected boolean isShowDivider() {
        return false;
    }

    @Override
    protected BaseItemAdapter<MessageBean> getAdapter() {
        // Kept in mAdapter so that loadData can notify it after changing items.
        mAdapter = new MessageAdapter(items, this);
        return mAdapter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set after super.onCreate, so mListView is touched only once the base creation has run.
        mListView.setOnItemClickListener(this);
    }

    @Override
    protected void onDestroy() {
        INSTANCE = null;
        super.onDestroy();
    }

    @Override
    protected void loadData(final int index) {
        // A failed request keeps whatever items are already loaded; only the refresh state and the
        // empty view are updated.
        NetCloud.INSTANCE.get("https://www.carpool.example/app/rest/notice/getNoticePageList", ParamsUtils.addDivider(null, index), new MyResponseHandler<FeedBackEntity>(new FeedBackEntity()) {
            @Override
            public void onFailure(int code) {
                refreshOK();
                isShowData();
            }

            @Override
            public void onErrorResponse(int code, String errorMessage) {
                isShowData();
                refreshOK();
            }

            @Override
            public void onSuccess(FeedBackEntity bean) {
                try {
                    refreshOK();
                    // The page list sits under a nested "data" member of the response's data
                    // object. A missing member or a wrong shape throws and lands in the catch.
                    List<MessageBean> temp = mUtil.getGson().fromJson(bean.getData().getAsJsonObject().get("data"), new TypeToken<List<MessageBean>>() {
                    }.getType());
                    // Page 1 replaces the list. With 20 items shown, a page-1 result of 10 leaves
                    // 10, while a page-2 result of 10 leaves 30.
                    if (index == 1) {
                        items.clear();
                    }
                    items.addAll(temp);
                    mAdapter.notifyDataSetChanged();
                    isShowData();
                } catch (Exception e) {
                    e.printStackTrace();
                    isShowData();
                }
            }
        });
    }

    private void isShowData() {
        if (items.size() == 0) {
            showNoDataView();
        } else {
            hideNoDataView();
        }
    }

    @Override
    protected void showNoDataView() {
        super.showNoDataView();
        // Hiding refreshLayout leaves only the empty view visible; hideNoDataView makes it visible
        // again.
        refreshLayout.setVisibility(View.GONE);
    }

    @Override
    protected void hideNoDataView() {
        super.hideNoDataView();
        refreshLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        int typeCode = items.get(position).getTypeCode();
        // Type 4 opens the fixed service-agreement page. Types 0 and 5 to 11 pass the whole bean
        // to the detail screen under "value". Any other code, such as 1 to 3, does nothing.
        switch (typeCode) {
            case 4: {
                Bundle data = new Bundle();
                data.putString("title", "搭乘服务协议");
                data.putString("url", "http://www.carpool.example/app/serviceAgreement.html");
                mUtil.startActivityWithAnim(HtmlActivity.class, data);
            }
            break;
            case 0:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:

            {
                Bundle data = new Bundle();
                data.putParcelable("value", items.get(position));
                mUtil.startActivityWithAnim(SimpleMessageDetailActivity.class, data);
            }
            break;
        }

    }
}
