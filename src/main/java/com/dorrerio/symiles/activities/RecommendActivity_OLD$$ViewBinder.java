/*
 * Binds the seven view fields of RecommendActivity_OLD to views in the given source by resource
 * ID, and clears them again. bind must run before the activity touches any of these fields. After
 * unbind they are null, so any later access through them throws NullPointerException.
 */
package com.dorrerio.symiles.activities;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorrerio.androidframe.baselibrary.views.EditTextWithDelete;
import com.dorrerio.symiles.R;

public class RecommendActivity_OLD$$ViewBinder<T extends RecommendActivity_OLD> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // Each pair of calls first looks the view up with findRequiredView, which in ButterKnife
        // throws an exception naming the quoted field when the ID is absent. It then casts the
        // view to the field's declared type.
        View view;
        view = finder.findRequiredView(source, R.id.ex_recommended, "field 'exRecommended'");
        target.exRecommended = finder.castView(view, R.id.ex_recommended, "field 'exRecommended'");
        view = finder.findRequiredView(source, R.id.lv_not_recommend, "field 'lvNotRecommend'");
        target.lvNotRecommend = finder.castView(view, R.id.lv_not_recommend, "field 'lvNotRecommend'");
        view = finder.findRequiredView(source, R.id.lv_invite_recommend, "field 'lvInviteRecommend'");
        target.lvInviteRecommend = finder.castView(view, R.id.lv_invite_recommend, "field 'lvInviteRecommend'");
        view = finder.findRequiredView(source, R.id.title_menu, "field 'titleMenu'");
        target.titleMenu = finder.castView(view, R.id.title_menu, "field 'titleMenu'");
        view = finder.findRequiredView(source, R.id.tv_checked_num, "field 'tvCheckedNum'");
        target.tvCheckedNum = finder.castView(view, R.id.tv_checked_num, "field 'tvCheckedNum'");
        view = finder.findRequiredView(source, R.id.cb_all_check, "field 'allCheck'");
        target.allCheck = finder.castView(view, R.id.cb_all_check, "field 'allCheck'");
        view = finder.findRequiredView(source, R.id.ed_search, "field 'edSearch'");
        target.edSearch = finder.castView(view, R.id.ed_search, "field 'edSearch'");
    }

    @Override
    public void unbind(T target) {
        target.exRecommended = null;
        target.lvNotRecommend = null;
        target.lvInviteRecommend = null;
        target.titleMenu = null;
        target.tvCheckedNum = null;
        target.allCheck = null;
        target.edSearch = null;
    }
}
