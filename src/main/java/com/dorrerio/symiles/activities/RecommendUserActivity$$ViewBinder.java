/*
 * Binds RecommendUserActivity's list field to the view with ID mListView through findRequiredView
 * and castView, which throws if that view is absent. unbind sets the field back to null.
 */
package com.dorrerio.symiles.activities;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.dorrerio.symiles.R;

public class RecommendUserActivity$$ViewBinder<T extends RecommendUserActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.mListView, "field 'mListView'");
        target.mListView = finder.castView(view, R.id.mListView, "field 'mListView'");
    }

    @Override
    public void unbind(T target) {
        target.mListView = null;
    }
}
