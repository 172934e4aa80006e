/*
 * Builds one multipart upload request from header, parameter and file maps and hands it to the
 * background upload service, which shows a notification while the upload runs. Any exception from
 * queueing the request is logged and not rethrown, so the caller gets no failure signal from this
 * method.
 */
package com.dorrerio.symiles.utils;

import android.content.Context;
import android.util.Log;

import com.alexbbb.uploadservice.UploadRequest;
import com.alexbbb.uploadservice.UploadService;

import java.io.File;
import java.util.Map;

public class UploadCloud {

    public static final String startKey="start";
    public static final String processKey="process";
    public static final String successKey="success";
    public static final String failureKey="failure";

    /**
     * header and params are iterated with no null check, so callers must pass empty maps rather
     * than null. files and tips may be null.
     */
    public static void upload(Context context,String url,String uploadid,Map<String,String> header
            ,Map<String,String> params , Map<String,File> files , Map<String,String> tips){

        final UploadRequest request = new UploadRequest(context, uploadid, url);
        for(String key:header.keySet()){
            request.addHeader(key,header.get(key));
        }
        for(String key:params.keySet()){
            request.addParameter(key,params.get(key));
        }
        if(files!=null){
            for(String key:files.keySet()){
                // Each file is sent under its map key as the form field name, with its own file
                // name and a generic binary content type.
                request.addFileToUpload(files.get(key).getPath(),key,files.get(key).getName(),"application/octet-stream");
            }
        }
        // Custom notification texts are used only when tips holds exactly four entries, looked up
        // by the four keys above. A four-entry map with other keys therefore yields null texts. In
        // every other case the built-in texts below apply.
        if(tips!=null&&tips.size()==4){
            request.setNotificationConfig(android.R.drawable.ic_menu_upload,tips.get(startKey),
                    tips.get(processKey),tips.get(successKey),tips.get(failureKey),true);
        }else{
            request.setNotificationConfig(android.R.drawable.ic_menu_upload,"开始上传","正在上传中","上传成功","上传失败",true);
        }
        request.setCustomUserAgent("UploadServiceDemo/1.0");
        request.setMaxRetries(2);
        try {
            UploadService.startUpload(request);
        } catch (Exception exc) {
            Log.e("AndroidUploadService", exc.getLocalizedMessage(), exc);
        }
    }

}
