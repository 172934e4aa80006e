/*
 * Fills an entity from a raw response and reports whether it was accepted.
 */
package com.dorrerio.androidframe.baselibrary.listeners;

import cz.msebera.android.httpclient.Header;

public interface IParseNetData {
	void parse(int statusCode, Header[] headers, String response);

	boolean checkAccess();
}
