/*
 * Process-wide singleton wrapping one shared async HTTP client that sends GET and POST requests
 * after a connectivity check. When the check fails, a toast is shown and the handler's
 * onFailure(-1) is called directly instead of sending anything. Headers added here are mirrored to
 * NetCloud1_1 except "version", so both clients share common headers while keeping their own
 * version values. Until the application context is set, the check always passes and every request
 * is sent.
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

public enum NetCloud {
    INSTANCE;
    private Context mApplicationContext;


    /**
     * Headers added to this client stay on it and apply to every later request.
     */
    public AsyncHttpClient httpClient = new AsyncHttpClient();

    public void get(String url, MyResponseHandler httpHandler) {
        Log.i("Dream", "GET========" + url);
        if (checkNet()) {
            httpClient.get(url, httpHandler);
        } else {
            // The request never reaches the client, so the handler's onStart and onFinish, and
            // with them the progress show and hide, do not run.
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
        // Logging calls params.toString(), so params must not be null here.
        Log.i("Dream", "POST========" + url+"=============" + params.toString());
        if (checkNet()) {
            httpClient.post(url, new RequestParams(params), httpHandler);
        } else {
            httpHandler.onFailure(-1);
        }
    }

    public void addHeader(String key, String value) {
        httpClient.addHeader(key, value);
        // Every key except "version" is copied to the 1.1 client too, so each client keeps its own
        // version header.
        if (!key.equals("version")) {
            NetCloud1_1.INSTANCE.addHeader(key, value);
        }
    }

    public void addDefaultVersion() {
        httpClient.addHeader("version", "1.0");
        NetCloud1_1.INSTANCE.addDefaultVersion();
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
        // With no context yet the network is assumed available, which also keeps checkNet from
        // making a toast with a null context.
        if (mApplicationContext == null) return true;
        ConnectivityManager cm = (ConnectivityManager) mApplicationContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();

        return networkInfo != null && networkInfo.isAvailable();
    }
}
