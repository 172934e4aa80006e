/*
 * Shared header logic for the main screens: a menu button and a trip-type switch. init finds both
 * views, labels the switch with the subclass's getCurrentType, fills the four-entry type list and
 * checks the cached account state, showing a dialog for locked or not-yet-enabled accounts.
 * Subclasses must call initClicked to attach the listeners. Picking a type from the drop-down
 * saves the position in the application and in preferences, then onTypeChanged asks the home
 * activity to swap fragments.
 */
package com.dorrerio.symiles.fragments;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dorrerio.androidframe.baselibrary.uis.fragments.BaseFragment;
import com.dorrerio.androidframe.baselibrary.utils.ScreenUtil;
import com.dorrerio.symiles.R;
import com.dorrerio.symiles.activities.HomeActivity;
import com.dorrerio.symiles.adapters.TextAdapter;
import com.dorrerio.symiles.app.OwnApplication;
import com.dorrerio.symiles.model.KVModel;
import com.dorrerio.symiles.model.Order;
import com.dorrerio.symiles.utils.CacheUser;
import com.dorrerio.symiles.utils.SharePreferencesUtils;
import com.dorrerio.symiles.views.TipsDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * currentOrder is declared here so that subclasses can hold the order they currently show.
 */
public abstract class BaseMainFragment extends BaseFragment {
    protected View vLeft;
    protected TextView tvChangeType;
    protected Order currentOrder;

    @Override
    protected void init(Bundle savedInstanceState) {
        // These views come from the subclass's layout, which must contain img_menu and
        // tv_change_type.
        vLeft = getView(R.id.img_menu);
        tvChangeType = (TextView) getView(R.id.tv_change_type);
        tvChangeType.setText(getCurrentType());
        // Keys 0 to 3 equal the list positions, so a clicked position can be used directly as the
        // type index.
        typeList.add(new KVModel(0, "即时"));
        typeList.add(new KVModel(1, "预约"));
        typeList.add(new KVModel(2, "代驾"));
        typeList.add(new KVModel(3, "面对面"));
        judgeIsRecommended();
    }

    /**
     * Checks run in a fixed order and only the first matching case shows a dialog: a locked
     * account is reported even if it is also disabled. Every other account passes, so the result
     * is false only for locked or disabled accounts.
     */
    private boolean judgeIsRecommended() {
        boolean hasPassed = true;
        if (CacheUser.isLocked()) {
            hasPassed = false;
            //您的账号已被冻结
            TipsDialog tipsDialog = new TipsDialog(getActivity(), "您的账号已被冻结");
            tipsDialog.show();
        } else if (!CacheUser.isEnable()) {
            hasPassed = false;
            TipsDialog tipsDialog = new TipsDialog(getActivity(), "您的个人信息已经完备，收到朋友推荐后即可注册成功，请耐心等待通知提示。");
            tipsDialog.show();
        } else if (!(CacheUser.isDriver()||CacheUser.isCarOwner())) {
            hasPassed = true;
        }
        return hasPassed;
    }

    protected abstract String getCurrentType();

    /**
     * Needs init to have run first, because it attaches listeners to vLeft and tvChangeType.
     */
    protected void initClicked() {
        vLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through the activity's static homeActivity field.
                HomeActivity.homeActivity.onOpenMenu();
            }
        });
        tvChangeType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showChangeTypePop();
            }
        });
    }

    /**
     * Filled in init before any click can build the popup, whose adapter is created over this same
     * list.
     */
    private List<KVModel> typeList = new ArrayList<>();
    private PopupWindow typePop;

    private void showChangeTypePop() {
        // The popup is built on the first click and reused afterwards, so the adapter and click
        // listener are created only once.
        if (typePop == null) {
            View content = LayoutInflater.from(getActivity()).inflate(R.layout.pop_list, null);
            ListView popList = (ListView) content.findViewById(R.id.lv_pop);
            TextAdapter textAdapter = new TextAdapter(typeList, getActivity());
            popList.setAdapter(textAdapter);
            popList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The position is stored in memory and in preferences before the switch, so
                    // both OwnApplication and the next launch see the new type.
                    OwnApplication.getInstance().setSelectTypePosition(position);
                    SharePreferencesUtils.saveCurrentTypePosition(position);
                    onTypeChanged(position);
                    typePop.dismiss();
                }
            });
            // The popup is a quarter of the screen width, for example 270 px on a 1080 px wide
            // screen.
            int width = (int) (ScreenUtil.getScreenWidth(getActivity()) * 0.25);
            // Passing true makes the popup focusable, so it takes touches and the back key while
            // it is open.
            typePop = new PopupWindow(content, width, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            // On older Android versions a PopupWindow needs a background drawable for outside
            // touches to dismiss it.
            typePop.setBackgroundDrawable(new BitmapDrawable());
            typePop.setOutsideTouchable(true);
        }
        typePop.showAsDropDown(tvChangeType, 0, 0);
    }

    /**
     * Subclasses may override this; the default asks the home activity to swap in the fragment for
     * the chosen type.
     */
    protected void onTypeChanged(int position) {
        HomeActivity.homeActivity.switchMainFragment(position);
    }
}
