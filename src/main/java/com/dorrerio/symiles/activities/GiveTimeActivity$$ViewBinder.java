/*
 * Assigns GiveTimeActivity's search button and recent-user list from views found by resource id in
 * the source, and nulls both on unbind.
 */
package com.dorrerio.symiles.activities;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorrerio.symiles.R;

public class GiveTimeActivity$$ViewBinder<T extends GiveTimeActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Both views are required; a missing id makes binding fail, naming the field in the
        // message.
        view = finder.findRequiredView(source, R.id.btn_search_user, "field 'btnSearchUser'");
        target.btnSearchUser = finder.castView(view, R.id.btn_search_user, "field 'btnSearchUser'");
        view = finder.findRequiredView(source, R.id.recent_user_list, "field 'recentUserList'");
        target.recentUserList = finder.castView(view, R.id.recent_user_list, "field 'recentUserList'");
    }

    @Override
    public void unbind(T target) {
        target.btnSearchUser = null;
        target.recentUserList = null;
    }
}
