/*
 * Second singleton HTTP client with the same request flow as NetCloud: a connectivity check, then
 * GET or POST through one shared async client, or a toast and onFailure(-1) when offline. Its
 * default version header is 1.1, and other headers reach it either directly or mirrored from
 * NetCloud.addHeader. Its application context is separate from NetCloud's and must be set on its
 * own, or the check always passes.
 */
package com.dorrerio.androidframe.baselibrary.nets;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import java.util.Map;

public enum NetCloud1_1 {
    INSTANCE;
    private Context mApplicationContext;


    public AsyncHttpClient httpClient = new AsyncHttpClient();

    public void get(String url, MyResponseHandler httpHandler) {
        Log.i("Dream", "GET========" + url);
        if (checkNet()) {
            httpClient.get(url, httpHandler);
        } else {
            // Bypasses the client, so the handler's onStart and onFinish never fire.
            httpHandler.onFailure(-1);
        }
    }

    public void get(String url, Map<String, String> params, MyResponseHandler httpHandler) {
        Log.i("Dream", "GET========" + url + params);
        if (checkNet()) {
            httpClient.get(url, new RequestParams(params), httpHandler);
        } else {
            httpHandler.onFailure(-1);
        }
    }

    public void post(String url, Map<String, String> params, MyResponseHandler httpHandler) {
        // params must be non-null because of the toString call.
        Log.i("Dream", "POST========" + url+"=============" + params.toString());
        if (checkNet()) {
            httpClient.post(url, new RequestParams(params), httpHandler);
        } else {
            httpHandler.onFailure(-1);
        }
    }
    public void addHeader(String key, String value) {
        // Does not forward to NetCloud, so headers added here stay on this client only.
        httpClient.addHeader(key, value);
    }

    public void addDefaultVersion() {
        httpClient.addHeader("version", "1.1");
    }

    public void setMApplicationContext(Context mApplicationContext) {
        this.mApplicationContext = mApplicationContext;
    }

    private boolean checkNet() {
        boolean isNet = false;
        if (!isNetworkAvailable()) {
            Toast.makeText(mApplicationContext, "无网络连接,请检查网络~", Toast.LENGTH_SHORT).show();
        } else
            isNet = true;

        return isNet;
    }

    public boolean isNetworkAvailable() {
        // No context means no check: requests are always sent.
        if (mApplicationContext == null) return true;
        ConnectivityManager cm = (ConnectivityManager) mApplicationContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();

        return networkInfo != null && networkInfo.isAvailable();
    }
}
