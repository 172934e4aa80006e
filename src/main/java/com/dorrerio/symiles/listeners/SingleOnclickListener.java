/*
 * Click listener that binds one typed target at construction and passes it, together with the
 * clicked view, to onSingleClick on every click.
 */
package com.dorrerio.symiles.listeners;

import android.view.View;

public abstract class SingleOnclickListener<T>  implements View.OnClickListener {
    private T target;
    public SingleOnclickListener(T t){
        this.target = t;
    }
    @Override
    public void onClick(View v) {
        onSingleClick(v,target);
    }

    public abstract void onSingleClick(View v, T t);

}
