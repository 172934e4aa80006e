/*
 * Binds the two views SearchUserActivity uses onto its fields by resource id and clears them
 * again. findRequiredView fails when either id is absent from the source, and castView checks the
 * widget type, so the layout and the field types must stay in step.
 */
package com.dorrerio.symiles.activities;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.dorrerio.androidframe.baselibrary.views.EditTextWithDelete;
import com.dorrerio.symiles.R;

public class SearchUserActivity$$ViewBinder<T extends com.dorrerio.symiles.activities.SearchUserActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.search_value, "field 'searchValue'");
        target.searchValue = finder.<EditTextWithDelete>castView(view, R.id.search_value, "field 'searchValue'");
        view = finder.findRequiredView(source, R.id.search_result, "field 'searchResult'");
        target.searchResult = finder.<ListView>castView(view, R.id.search_result, "field 'searchResult'");
    }

    @Override public void unbind(T target) {
        target.searchValue = null;
        target.searchResult = null;
    }
}
