/*
 * Uploads text fields and files as one multipart POST on a background thread while a horizontal
 * progress dialog shows the percentage sent. onPreExecute opens the dialog on the UI thread;
 * doInBackground builds the multipart body, records its length in totalSize, wraps it so reported
 * byte counts become percentages through publishProgress, and performs the blocking upload.
 * onProgressUpdate and onPostExecute then update the dialog and the optional UploadCallBack on the
 * UI thread. The BaseNetEntity passed to the constructor is filled from the response and handed
 * back whether or not the upload succeeded.
 */
package com.dorrerio.androidframe.baselibrary.nets;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.dorrerio.androidframe.baselibrary.entities.BaseNetEntity;

import java.io.File;
import java.nio.charset.Charset;
import java.util.Iterator;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class UploadUtilsAsync extends AsyncTask<String, Integer, BaseNetEntity> {
    private Context context;
    private ProgressDialog progressDialog;
    private String url;
    private Map<String, String> paramMap;
    private Map<String, File> files;
    /**
     * Set once in doInBackground before the upload starts; the divisor for every percentage.
     */
    private long totalSize;
    /**
     * Filled in place on a 200 response and returned as the task result on every path.
     */
    private BaseNetEntity parseBean;
    private UploadCallBack uploadCallBack;
    /**
     * Request headers; iterated without a null check in uploadFile, so it must be non-null, as
     * must paramMap and files in doInBackground.
     */
    private Map<String, String> heander;


    public UploadUtilsAsync(Context context, String url, Map<String, String> heander, Map<String, String> paramMap, Map<String, File> files, BaseNetEntity parse) {
        this.context = context;
        this.url = url;
        this.paramMap = paramMap;
        this.files = files;
        this.parseBean = parse;
        this.heander = heander;

    }

    @Override
    protected void onPreExecute() {
        progressDialog = new ProgressDialog(context);
        progressDialog.setTitle("文件上传中...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // Dismissing the dialog does not stop the upload; nothing in this class cancels the task.
        progressDialog.setCancelable(true);
        progressDialog.show();
        super.onPreExecute();
    }

    @Override
    protected BaseNetEntity doInBackground(String... params) {

        // The execute arguments are not read; the URL, fields and files all come from the
        // constructor.
        MultipartEntityBuilder multipartEntityBuilder = MultipartEntityBuilder.create();
        multipartEntityBuilder.setCharset(Charset.forName("UTF-8"));//设置请求的编码格式
        multipartEntityBuilder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);//设置浏览器兼容模式
        for (Map.Entry<String, String> entry : paramMap.entrySet()) {
            // Each text field is labelled and encoded as UTF-8 plain text.
            multipartEntityBuilder.addTextBody(entry.getKey(), entry.getValue(), ContentType.TEXT_PLAIN.withCharset("UTF-8"));
        }
        Iterator iter =
                files.entrySet().iterator();

        while (iter.hasNext()) {
            Map.Entry entry =
                    (Map.Entry) iter.next();
            // The raw iterator yields Object keys, hence the toString.
            String key = entry.getKey().toString();
            // every key starting with "image" is sent under the single part name "image"
            if (key.startsWith("image")) {
                multipartEntityBuilder.addBinaryBody("image", (File) entry.getValue());

            } else
                multipartEntityBuilder.addBinaryBody(key, (File) entry.getValue());
        }

        HttpEntity entity = multipartEntityBuilder.build();
        // Length of the whole built multipart body, used as the 100 percent mark for progress.
        totalSize = entity.getContentLength();

        final ProgressOutHttpEntity progressHttpEntity = new ProgressOutHttpEntity(entity, new ProgressOutHttpEntity.ProgressListener() {

            @Override
            public void transferred(long transferedBytes) {
                // Multiplying before dividing keeps integer precision: 512 bytes of 2048 gives
                // 51200 / 2048 = 25, whereas 512 / 2048 would truncate to 0 first.
                publishProgress((int) ((transferedBytes * 100) / (totalSize)));

            }
        });
        return uploadFile(url, progressHttpEntity, parseBean);
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        Log.i("info", "values:" + values[0]);
        // Runs on the UI thread, so the dialog can be updated directly.
        progressDialog.setProgress(values[0]);
        if (uploadCallBack != null)
            uploadCallBack.OnProgress(values[0]);
        super.onProgressUpdate(values);
    }

    @Override
    protected void onPostExecute(BaseNetEntity result) {
        progressDialog.dismiss();
        // A failed upload (exception, other status) returns the entity unparsed, so it fails
        // checkAccess like a rejected one.
        if (uploadCallBack != null) {
            // result is never null because uploadFile returns the bean on every path.
            if (result.checkAccess())
                uploadCallBack.OnSuccess(result);
            else
                uploadCallBack.OnError(result);
        }
        super.onPostExecute(result);
    }


    /**
     * 上传服务器
     */
    public BaseNetEntity uploadFile(String url, ProgressOutHttpEntity httpEntity, BaseNetEntity bean) {
        // A fresh client per upload; its connection manager is shut down in finally whatever the
        // outcome.
        HttpClient httpClient = new DefaultHttpClient();
        Log.i("info", url);
        HttpPost httpPost = new HttpPost(url);
        for (String key : heander.keySet()) {
            // setHeader replaces any header of the same name already on the request.
            httpPost.setHeader(key, heander.get(key));
        }
        httpPost.setEntity(httpEntity);
        try {
            HttpResponse httpResponse = httpClient.execute(httpPost);
            Log.i("info", httpResponse.getStatusLine().getStatusCode() + "=======");
            // Only status 200 parses the body; any other status, like an exception, falls through
            // and returns the bean unparsed.
            if (httpResponse.getStatusLine().getStatusCode() == 200) {
                String response = EntityUtils.toString(httpResponse.getEntity());
                Log.i("info", "这是返回" + response);
                // The entity gets the status and body text only; response headers are passed as
                // null.
                parseBean.parse(200, null, response);
                return parseBean;
            }

        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (ConnectTimeoutException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (httpClient != null && httpClient.getConnectionManager() != null) {
                httpClient.getConnectionManager().shutdown();
            }

        }
        return parseBean;
    }

    public UploadCallBack getUploadCallBack() {
        return uploadCallBack;
    }

    /**
     * Optional; when null, progress and results go only to the dialog.
     */
    public void setUploadCallBack(UploadCallBack uploadCallBack) {
        this.uploadCallBack = uploadCallBack;
    }

    public interface UploadCallBack {
        /**
         * Receives the percentage computed in doInBackground, not a byte count.
         */
        void OnProgress(long progress);

        void OnSuccess(BaseNetEntity baseNetEntity);

        void OnError(BaseNetEntity baseNetEntity);
    }
}
