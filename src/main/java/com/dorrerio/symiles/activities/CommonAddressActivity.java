/*
 * Shows a list of common addresses fetched from the server, where swiping a row reveals a red
 * delete action. The items list is shared by the adapter and the network callbacks. loadAddress
 * replaces its contents on every onResume, and a delete removes the row locally once the server
 * confirms it. The add row opens SearchAddressActivity, and the reload in onResume brings any new
 * address into view on return.
 */
package com.dorrerio.symiles.activities;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.dorrerio.androidframe.baselibrary.nets.MyResponseHandler;
import com.dorrerio.androidframe.baselibrary.nets.NetCloud;
import com.dorrerio.androidframe.baselibrary.uis.activities.BaseSwipeBackActivity;
import com.dorrerio.androidframe.baselibrary.utils.ScreenUtil;
import com.dorrerio.symiles.R;
import com.dorrerio.symiles.adapters.CommonAddressAdapter;
import com.dorrerio.symiles.model.CommonAddress;
import com.dorrerio.symiles.model.beans.FeedBackEntity;
import com.dorrerio.symiles.utils.InterfaceUtils;
import com.dorrerio.symiles.utils.ParamsUtils;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class CommonAddressActivity extends BaseSwipeBackActivity implements SwipeMenuListView.OnMenuItemClickListener {
    @Bind(R.id.mSwipeMenuList)
    SwipeMenuListView mSwipeMenuList;

    private CommonAddressAdapter mAdapter;
    private List<CommonAddress> items;

    @Override
    protected int getContentViewID() {
        return R.layout.activity_common_address;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // Views are bound first because mSwipeMenuList is used right after. items is created once
        // and kept for the adapter's lifetime, so later loads change its contents instead of
        // replacing the list.
        ButterKnife.bind(this);
        items = new ArrayList<>();
        mAdapter = new CommonAddressAdapter(items, this);
        mSwipeMenuList.setAdapter(mAdapter);
        mSwipeMenuList.setMenuCreator(getMenuCreator());
        mSwipeMenuList.setOnMenuItemClickListener(this);
        findViewById(R.id.layout_add_address).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mUtil.startActivityWithAnim(SearchAddressActivity.class);

            }
        });
    }

    @Override
    protected String getTitleText() {
        return "常用地址";
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads every time the screen comes back, including after the add screen closes.
        loadAddress();
    }

    /**
     * 获取常用地址
     */
    private void loadAddress() {
        NetCloud.INSTANCE.get(InterfaceUtils.GETACCOUNTADDRESS, ParamsUtils.getParamsAddress(0, 1), new MyResponseHandler<FeedBackEntity>(new FeedBackEntity()) {
            // Transport failures are ignored; server errors show their message.
            @Override
            public void onFailure(int code) {
            }

            @Override
            public void onErrorResponse(int code, String errorMessage) {
                showToast(errorMessage);
            }

            @Override
            public void onSuccess(FeedBackEntity bean) {
                // The addresses are nested under "data" in the response data, and the whole local
                // list is swapped for the server's copy.
                List<CommonAddress> addresses = mUtil.getGson().fromJson(bean.getData().getAsJsonObject().get("data"),
                        new TypeToken<List<CommonAddress>>() {
                        }.getType());
                items.clear();
                items.addAll(addresses);
                mAdapter.notifyDataSetChanged();
            }
        });
    }


    private SwipeMenuCreator getMenuCreator() {
        return new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                // Every row gets this single menu item, so onMenuItemClick never inspects the
                // index.
                SwipeMenuItem deleteItem = getMenuNormalItem("删除", "#FF3B30");
                menu.addMenuItem(deleteItem);
            }
        };
    }

    private SwipeMenuItem getMenuNormalItem(String value, String bgColor) {
        // The width is 90 dp converted to pixels for the screen. The colour string is parsed as
        // #RRGGBB.
        SwipeMenuItem menuItem = new SwipeMenuItem(getApplicationContext());
        menuItem.setBackground(new ColorDrawable(Color.parseColor(bgColor)));
        menuItem.setWidth(ScreenUtil.dp2px(90.0F));
        menuItem.setTitle(value);
        menuItem.setTitleSize(18);
        menuItem.setTitleColor(Color.WHITE);
        return menuItem;
    }

    @Override
    public boolean onMenuItemClick(final int position, SwipeMenu menu, int index) {
        // The row's object id is sent, and position is final so the callback removes that same row
        // once the server confirms. The handler is given "删除中..." as its progress label.
        NetCloud.INSTANCE.post(InterfaceUtils.DELETEACCOUNTADDRESS, ParamsUtils.getDeleteAddress(items.get(position).getObjectId()), new MyResponseHandler<FeedBackEntity>(this, "删除中...", new FeedBackEntity()) {
            @Override
            public void onFailure(int status) {
                showToast("删除失败");
            }

            @Override
            public void onErrorResponse(int failureStatus, String message) {
                showToast(message);
            }

            @Override
            public void onSuccess(FeedBackEntity response) {
                items.remove(position);
                mAdapter.notifyDataSetChanged();
            }
        });
        // Returning false lets the swipe menu close right after the click, before the delete
        // request has finished.
        return false;
    }
}
