/*
 * Supplies the Fragment shown at each tab position.
 */
package com.dorrerio.androidframe.baselibrary.listeners;

import android.support.v4.app.Fragment;

public interface ITabPager {

	/**
	 * 获取对应位置的Fragment
	 */
	public Fragment getItem(int position);


}
