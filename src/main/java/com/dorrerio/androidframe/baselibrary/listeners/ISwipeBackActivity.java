/*
 * Screens hosting a swipe-back layout can toggle the gesture and scroll to finish.
 */
package com.dorrerio.androidframe.baselibrary.listeners;

import com.dorrerio.androidframe.baselibrary.views.SwipeBackLayout;

public interface ISwipeBackActivity {
	SwipeBackLayout getSwipeBackLayout();
	void setSwipeBackEnable(boolean enable);

	void scrollToFinishActivity();
}
