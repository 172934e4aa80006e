/*
 * Binds a WithdrawMoneyActivity's amount field and two card text views by id through the
 * ButterKnife finder, casting each to its field type; findRequiredView fails at the first id
 * missing from source. unbind nulls the same three fields, so any field added to bind needs a
 * matching line there.
 */
package com.dorrerio.symiles.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorrerio.symiles.R;

public class WithdrawMoneyActivity$$ViewBinder<T extends WithdrawMoneyActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.ed_money, "field 'edMoney'");
        target.edMoney = finder.castView(view, R.id.ed_money, "field 'edMoney'");
        view = finder.findRequiredView(source, R.id.tv_card_bank, "field 'tvCardBank'");
        target.tvCardBank = finder.castView(view, R.id.tv_card_bank, "field 'tvCardBank'");
        view = finder.findRequiredView(source, R.id.tv_card_num, "field 'tvCardNum'");
        target.tvCardNum = finder.castView(view, R.id.tv_card_num, "field 'tvCardNum'");
    }

    @Override
    public void unbind(T target) {
        target.edMoney = null;
        target.tvCardBank = null;
        target.tvCardNum = null;
    }
}
