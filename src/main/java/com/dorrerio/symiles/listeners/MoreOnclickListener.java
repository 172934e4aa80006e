/*
 * Click listener that keeps the objects given at construction and passes them, together with the
 * clicked view, to the subclass's onMoreClick on every click.
 */
package com.dorrerio.symiles.listeners;

import android.view.View;

public abstract class MoreOnclickListener implements View.OnClickListener {

    private Object[] objects;

    public MoreOnclickListener(Object... obs){
        this.objects = obs;
    }

    @Override
    public void onClick(View v) {
        onMoreClick(v,objects);
    }

    public abstract void onMoreClick(View v, Object[] objects);
}
