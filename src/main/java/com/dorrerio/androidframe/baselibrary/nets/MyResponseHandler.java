/*
 * Text response handler for the async HTTP library that shows and hides progress around a request,
 * parses the body into a caller-supplied entity and routes the outcome to one of three abstract
 * callbacks. A transport failure goes to onFailure(int); a parsed response that passes checkAccess
 * goes to onSuccess(T); any other parsed response goes to onErrorResponse, after possibly opening
 * the login screen when its status code is 1000. The static needLogin flag is shared by every
 * handler instance, so that redirect happens once per process.
 */
package com.dorrerio.androidframe.baselibrary.nets;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.dorrerio.androidframe.baselibrary.entities.BaseNetEntity;
import com.dorrerio.androidframe.baselibrary.listeners.IOperationNet;
import com.dorrerio.androidframe.baselibrary.utils.AFUtils;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

public abstract class MyResponseHandler<T extends BaseNetEntity> extends TextHttpResponseHandler {

    protected IOperationNet operationNet;
    protected String loadingTitle;
    protected T parse;

    public MyResponseHandler(IOperationNet operationNet, String loadingTitle, T parse) {
        this.operationNet = operationNet;
        this.loadingTitle = loadingTitle;
        this.parse = parse;
    }

    /**
     * Without an IOperationNet, onStart and onFinish skip the progress calls.
     */
    public MyResponseHandler(T parse) {
        this.parse = parse;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (operationNet != null)
            operationNet.showProgress(loadingTitle);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        // Subclasses see only the status code; the body and exception are just logged. NetCloud
        // also calls the one-argument overload directly with -1 when offline.
        onFailure(statusCode);
        Log.i("Dream", statusCode + responseString);
    }

    // Only the first rejected session opens the login screen
    public static boolean needLogin = true;

    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseString) {
        // parse fills the entity in place, so this same object is what reaches onSuccess or whose
        // status is read below.
        parse.parse(statusCode, headers, responseString);
        if (parse.checkAccess()) {
            onSuccess(parse);
        } else {
            if (needLogin) {
                if (parse.getStatusCode() == 1000) {
                    try {
                        Activity activity = AFUtils.getCurrentActivity();
                        if (activity != null) {
                            // The login screen is resolved by class name at runtime; if it can't
                            // be loaded the exception is caught and printed, needLogin stays true,
                            // and onErrorResponse still runs.
                            Intent intent = new Intent(activity, Class.forName("com.dorrerio.symiles.activities.LoginActivity"));
                            intent.putExtra("isStartNew", false);
                            activity.startActivity(intent);
                            Toast.makeText(activity, parse.getStatusMessage(), Toast.LENGTH_SHORT).show();
                            // Cleared only after the login screen has actually been started;
                            // nothing here sets it back to true.
                            needLogin = false;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            // Runs for every rejected response, including the one that triggered the login
            // redirect.
            onErrorResponse(parse.getStatusCode(), parse.getStatusMessage());
        }
    }

    public abstract void onSuccess(T parse);

    public abstract void onErrorResponse(int statusCode, String statusMessage);

    public abstract void onFailure(int statusCode);

    @Override
    public void onFinish() {
        super.onFinish();
        if (operationNet != null)
            operationNet.hideProgress();
    }
}
