/*
 * Base for user-selection screens that share a SelectModel registry: each instance adds itself on
 * create and removes itself on destroy. The "pass_value" extra sets selectType, which decides what
 * onAction does with the chosen user. Types 0 and 1 open GiveTimeToUserActivity and close every
 * registered selection screen, with type 0 also passing "object" as false. Type 2 returns the user
 * as the activity result and closes only this screen.
 */
package com.dorrerio.symiles.activities;

import android.content.Intent;
import android.os.Bundle;

import com.dorrerio.androidframe.baselibrary.uis.activities.BaseSwipeBackActivity;
import com.dorrerio.symiles.model.beans.SelectModel;
import com.dorrerio.symiles.model.beans.UserBean;

public abstract class BaseSelectActionActivity extends BaseSwipeBackActivity {

    /**
     * Stays 0 when the Intent has no extras or no "pass_value" key, so the type-0 path is the
     * default.
     */
    protected int selectType;

    @Override
    protected void init(Bundle savedInstanceState) {
        if (getIntent().getExtras() != null) {
            selectType = getIntent().getExtras().getInt("pass_value");
        }
    }

    /**
     * object must be a UserBean for types 0–2 or the cast throws, and any other selectType does
     * nothing.
     */
    public void onAction(Object object) {
        switch (selectType) {
            case 0:
                Bundle data = new Bundle();
                data.putParcelable("value", (UserBean) object);
                data.putBoolean("object", false);
                mUtil.startActivityWithAnim(GiveTimeToUserActivity.class, data);
                // finishAll runs after the next screen has been started, closing this screen along
                // with every other registered selection screen.
                SelectModel.getInstance().finishAll();
                break;
            case 1:
                Bundle bundle = new Bundle();
                bundle.putParcelable("value", (UserBean) object);
                mUtil.startActivityWithAnim(GiveTimeToUserActivity.class, bundle);
                SelectModel.getInstance().finishAll();
                break;
            case 2:
                UserBean user = (UserBean) object;
                Intent intent = new Intent();
                intent.putExtra("value", user);
                // The caller reads the chosen user from the "value" extra under RESULT_OK.
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SelectModel.getInstance().add(this);
    }

    @Override
    protected void onDestroy() {
        SelectModel.getInstance().remove(this);
        super.onDestroy();
    }
}
