/*
 * Binds the fragment's invite list view to its field when the view tree is created and clears that
 * field on unbind.
 */
package com.dorrerio.symiles.fragments;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.dorrerio.symiles.R;

public class AlreadyRecommendFragment$$ViewBinder<T extends AlreadyRecommendFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the quoted field description if the layout lacks this id.
        view = finder.findRequiredView(source, R.id.lv_invite_recommend, "field 'lvInviteRecommend'");
        target.lvInviteRecommend = finder.castView(view, R.id.lv_invite_recommend, "field 'lvInviteRecommend'");
    }

    @Override
    public void unbind(T target) {
        // Nulling the field is what lets AlreadyRecommendFragment skip reloads after its views are
        // gone.
        target.lvInviteRecommend = null;
    }
}
