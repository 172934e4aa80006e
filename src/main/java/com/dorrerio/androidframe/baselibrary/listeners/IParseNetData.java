package com.dorrerio.androidframe.baselibrary.listeners;

import cz.msebera.android.httpclient.Header;

/**
 * Headers may be null, and a false checkAccess routes to onErrorResponse.
 */
public interface IParseNetData {
	void parse(int arg0, Header[] arg1, String arg2);

	boolean checkAccess();
}
