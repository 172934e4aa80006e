/*
 * UI hooks that network handlers call to show progress and toasts.
 */
package com.dorrerio.androidframe.baselibrary.listeners;

public interface IOperationNet {
	void showProgress(String msg);
	void hideProgress();
	void showToast(String msg);
}
