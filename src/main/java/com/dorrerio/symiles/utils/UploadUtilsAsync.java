/*
 * Posts text parameters and files as one multipart request on a background thread, and reports the
 * upload percentage and the response to an optional dialog and callback. onPreExecute shows a
 * horizontal progress dialog only when a Context was given. doInBackground builds the body, wraps
 * it so that byte counts become publishProgress calls, and runs uploadFile. onProgressUpdate and
 * onPostExecute then run on the UI thread to update the dialog and notify the callback. The
 * FeedBackEntity passed in is the object returned in every case.
 */
package com.dorrerio.symiles.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.dorrerio.androidframe.baselibrary.nets.ProgressOutHttpEntity;
import com.dorrerio.symiles.model.beans.FeedBackEntity;

import java.io.File;
import java.nio.charset.Charset;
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

/**
 * The String arguments given to execute are ignored by doInBackground; every input comes from the
 * constructor.
 */
public class UploadUtilsAsync extends AsyncTask<String,Integer,FeedBackEntity>{
    private Map<String,String> paramMap;
    private Map<String,String> heander;
    private Map<String,File> files;
    private Context context;
    private String url;
    private FeedBackEntity parseBean;
    private ProgressDialog progressDialog;
    private UploadCallBack uploadCallBack;
    /**
     * Byte length of the built multipart body. It is written in doInBackground before the upload
     * starts and read by the progress listener as the divisor for percentages.
     */
    private long totalSize;

    /**
     * Having a Context here is what makes onPreExecute show a progress dialog.
     */
    public UploadUtilsAsync(Context context,String url, Map<String,String> heander, Map<String,String> paramMap, Map<String,File>files, FeedBackEntity parse){
        this.context=context;
        this.url=url;
        this.paramMap=paramMap;
        this.files=files;
        this.parseBean=parse;
        this.heander=heander;
    }
    /**
     * Without a Context no dialog appears, so progress and results reach only the UploadCallBack,
     * if one is set.
     */
    public UploadUtilsAsync( String url, Map<String,String> heander, Map<String,String> paramMap, Map<String,File>files, FeedBackEntity parse){
        this.url=url;
        this.paramMap=paramMap;
        this.files=files;
        this.parseBean=parse;
        this.heander=heander;
    }

    @Override
    protected void onPreExecute() {
        if(context!=null) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setTitle("文件上传中...");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setCancelable(true);
            progressDialog.show();
        }
        super.onPreExecute();
    }

    @Override
    protected FeedBackEntity doInBackground(String... params) {

        MultipartEntityBuilder entityBuilder=MultipartEntityBuilder.create();
        entityBuilder.setCharset(Charset.forName("UTF-8"));
        entityBuilder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);


        // paramMap and files are iterated without null checks, so pass empty maps when there is
        // nothing to send. Text parts are sent as UTF-8 plain text.
        for (Map.Entry<String, String> entry : paramMap.entrySet()) {
            entityBuilder.addTextBody(entry.getKey(), entry.getValue()
                    , ContentType.TEXT_PLAIN.withCharset("UTF-8"));
        }
        for(Map.Entry<String,File> entry:files.entrySet()){
                // every file whose key starts with "image" is sent under the part name "image"
                String key=entry.getKey();
                if (key.startsWith("image")){
                    // Several image files therefore arrive as repeated parts of one field. For
                    // example, keys image1 and image2 produce two parts, both named image.
                    entityBuilder.addBinaryBody("image",entry.getValue());
                }  else{
                    entityBuilder.addBinaryBody(key, entry.getValue());
                }
        }

        HttpEntity entity=entityBuilder.build();
        // The length is taken before wrapping so the listener can turn bytes into a percentage.
        // For example, 51200 of 204800 bytes gives 100*51200/204800 = 25. Multiplying before
        // dividing in long arithmetic keeps the whole percent.
        totalSize = entity.getContentLength();

        ProgressOutHttpEntity progressHttpEntity = new ProgressOutHttpEntity(entity, new ProgressOutHttpEntity.ProgressListener() {

            @Override
            public void transferred(long transferedBytes) {
                // publishProgress hands the value to onProgressUpdate, which runs on the UI
                // thread.
                UploadUtilsAsync.this.publishProgress((int) (100 * transferedBytes / totalSize));
            }
        });

       return  uploadFile(url,progressHttpEntity,parseBean);

    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        Log.i("info","values:"+values[0]);
        if (progressDialog!=null) {
            // The same percentage goes to the dialog bar and to the callback.
            progressDialog.setProgress(values[0]);
        }
        if(uploadCallBack!=null){
            uploadCallBack.OnProgress(values[0]);
        }
        super.onProgressUpdate(values);
    }

    @Override
    protected void onPostExecute(FeedBackEntity result) {
        if(progressDialog!=null){
            progressDialog.dismiss();
        }
        if(uploadCallBack!=null) {
            // The result is routed by the entity's code. uploadFile calls parse with 200 only
            // after a 200 response; other outcomes return the entity without that call.
            if (result.getCode() == 200) {
                uploadCallBack.OnSuccess(result);
            } else {
                uploadCallBack.OnError(result);
            }
        }
        super.onPostExecute(result);
    }

    /**
     * Runs on the background thread and posts with a fresh client, copying every entry of the
     * header map onto the request. It returns parseBean whatever the outcome.
     */
    public FeedBackEntity uploadFile(String url, ProgressOutHttpEntity httpEntity, FeedBackEntity bean) {
        HttpClient httpClient = new DefaultHttpClient();
        Log.i("info",url);
        HttpPost httpPost = new HttpPost(url);
        for(String key:heander.keySet()){
            httpPost.setHeader(key,heander.get(key));
        }
        httpPost.setEntity(httpEntity);

        try {
            HttpResponse httpResponse = httpClient.execute(httpPost);
            Log.i("info",httpResponse.getStatusLine().getStatusCode()+"=======");
            // Only status 200 reads the body. Other statuses fall through to the final return, as
            // do the caught exceptions, which are only printed.
            if (httpResponse.getStatusLine().getStatusCode() == 200) {
                String feed = EntityUtils.toString(httpResponse.getEntity());
                Log.i("info","这是返回"+feed);
                parseBean.parse(200, null,feed);
                return parseBean;
            }
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (ConnectTimeoutException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The connection manager is shut down in every outcome, so each call creates and
            // releases its own client.
            if (httpClient != null && httpClient.getConnectionManager() != null) {
                httpClient.getConnectionManager().shutdown();
            }
        }
        return parseBean;
    }

    public UploadCallBack getUploadCallBack() {
        return uploadCallBack;
    }

    public void setUploadCallBack(UploadCallBack uploadCallBack) {
        this.uploadCallBack = uploadCallBack;
    }

    /**
     * Callbacks run on the UI thread from onProgressUpdate and onPostExecute. OnProgress receives
     * a whole percent from 0 to 100.
     */
    public interface UploadCallBack{
        public void OnSuccess(FeedBackEntity success);
        public void OnError(FeedBackEntity error);
        public void OnProgress(long progress);
    }
}
