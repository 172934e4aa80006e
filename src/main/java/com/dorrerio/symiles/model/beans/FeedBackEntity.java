/*
 * Wraps a JSON reply made of code, message and data as a BaseNetEntity. parse logs the raw
 * response, and for a non-empty body Gson decodes it into a temporary instance whose three fields
 * are copied onto this one. checkAccess then treats code 200 as success.
 */
package com.dorrerio.symiles.model.beans;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.dorrerio.androidframe.baselibrary.entities.BaseNetEntity;

import cz.msebera.android.httpclient.Header;

public class FeedBackEntity extends BaseNetEntity {
    private int code;
    private String message;
    /**
     * Kept as an undecoded JsonElement; turning it into a concrete type is left to the caller.
     */
    private JsonElement data;
    public int getCode() {
        return code;
    }
    public void setCode(int code) {
        this.code = code;
    }
    public String getMessage() {
        return message;
    }
    public void setMessage(String message) {
        this.message = message;
    }
    public JsonElement getData() {
        return data;
    }
    public void setData(JsonElement data) {
        this.data = data;
    }
    @Override
    public int getStatusCode() {
        return code;
    }
    @Override
    public String getStatusMessage() {
        // A missing message is reported as an empty string, so this never returns null.
        return message == null ? "" : message;
    }
    @Override
    public boolean checkAccess() {
        return getCode() == 200;
    }
    @Override
    public void parse(int statusCode, Header[] headers, String response) {
        Log.i("response->", statusCode +response);
        // A null or empty body skips decoding, so earlier field values stay as they were.
        if (response != null && !response.equals("")) {
            initData(response);
        }
    }
    public void initData(String response){
        FeedBackEntity feedBackEntity = new Gson().fromJson(response,FeedBackEntity.class);
        setCode(feedBackEntity.getCode());
        setMessage(feedBackEntity.getMessage());
        setData(feedBackEntity.getData());
    }
}
