/*
 * Feedback screen: the user types text, attaches up to three pictures from the camera or gallery
 * shown in a grid, and submits both in one upload. Picked pictures live in selectedImg, which ends
 * with an add-picture placeholder while fewer than three are chosen; the tap handler, both picker
 * callbacks and the zip step all read or rewrite that list. init registers uploadReceiver before
 * any upload can report back, and onDestroy unregisters it and deletes the image and zip cache
 * folders. A successful reply shows a tip dialog that a delayed handler message closes before
 * leaving the screen.
 */
package com.dorrerio.symiles.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alexbbb.uploadservice.AbstractUploadServiceReceiver;
import com.dorrerio.androidframe.baselibrary.listeners.IWeakHandler;
import com.dorrerio.androidframe.baselibrary.uis.activities.BaseSwipeBackActivity;
import com.dorrerio.androidframe.baselibrary.utils.FileUtil;
import com.dorrerio.androidframe.baselibrary.utils.WeakHandler;
import com.dorrerio.symiles.R;
import com.dorrerio.symiles.adapters.ShowImageAdapter;
import com.dorrerio.symiles.model.beans.FeedBackEntity;
import com.dorrerio.symiles.utils.DealBitmapUtil;
import com.dorrerio.symiles.utils.ParamsUtils;
import com.dorrerio.symiles.utils.UploadCloud;
import com.dorrerio.symiles.utils.ZipAttachmentUtils;
import com.dorrerio.symiles.views.ChooseAvatarDialog;
import com.dorrerio.symiles.views.TipsDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.brivoza.imagescan.entitys.ImageBean;
import net.brivoza.imagescan.utils.ChooseAvatarUtil;
import net.brivoza.imagescan.utils.TakePhotoUtils;

public class FeedBackActivity extends BaseSwipeBackActivity implements IWeakHandler, TakePhotoUtils.SelectImageSuccessListener {
    @Bind(R.id.ed_input)
    EditText edInput;
    @Bind(R.id.gv_feedback)
    GridView gvFeedback;
    @Bind(R.id.tv_commit)
    TextView tvCommit;
    private ChooseAvatarDialog picDialog;
    private TakePhotoUtils takePhotoUtils;
    private ShowImageAdapter imageAdapter;
    private List<ImageBean> selectedImg;

    private WeakHandler mHandler;
    private TipsDialog tipsDialog;
    @Override
    protected String getTitleText() {
        return "投诉建议";
    }

    @Override
    protected int getContentViewID() {
        return R.layout.activity_feed_back;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        ButterKnife.bind(this);
        // Messages sent through mHandler arrive in handleMessage below.
        mHandler =new WeakHandler(this);
        // Registered in init so the upload callbacks reach uploadReceiver once commitAdvice starts
        // an upload.
        uploadReceiver.register(this);
        initEvent();
        initGridView();
    }

    private void initGridView() {
        takePhotoUtils = new TakePhotoUtils(this, this);
        selectedImg = new ArrayList<>();
        // The list starts with only the placeholder, so the grid first shows a single add cell.
        selectedImg.add(getAddPic());
        imageAdapter = new ShowImageAdapter(selectedImg, this);
        imageAdapter.setMaxPicNum(maxPicCount);
        gvFeedback.setAdapter(imageAdapter);
        gvFeedback.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position == selectedImg.size() - 1) {
                    if (selectedImg.size() < maxPicCount ||
                            selectedImg.size() == maxPicCount && selectedImg.get(maxPicCount - 1).getImagePath().startsWith("drawable://")) {
                        showAvatarDialog();
                    }
                }
            }
        });
    }

    private void showAvatarDialog() {
        if (picDialog == null) {
            picDialog = new ChooseAvatarDialog(this, new ChooseAvatarDialog.IChooseWay() {
                @Override
                public void takePhoto() {
                    takePhotoUtils.choosePhotoFromCamera();
                }

                @Override
                public void chooseGallery() {
                    ArrayList<ImageBean> temp = new ArrayList<>();
                    // Copies every entry but the last, dropping the placeholder, so the gallery
                    // opens with the current pictures preselected and a cap of maxPicCount.
                    for (int i = 0; i < selectedImg.size() - 1; i++) {
                        temp.add(selectedImg.get(i));
                    }
                    ChooseAvatarUtil.startMultImageActivity(FeedBackActivity.this, maxPicCount, false, false, false, temp);
                }
            });
        }
        picDialog.show();
    }

    private ImageBean getAddPic() {
        return new ImageBean("drawable://" + R.drawable.ic_add_picture);
    }

    private void initEvent() {
        tvCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commitAdvice();
            }
        });
        edInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Enabled only while the input holds at least one character; whitespace counts
                // here even though commitAdvice trims it.
                tvCommit.setEnabled(s.length() > 0);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void commitAdvice() {
        String content = edInput.getText().toString().trim();
        // The attachment entry is added only when at least one real picture exists; otherwise the
        // request carries text only.
        Map<String, File> files = new HashMap<>();
        if (getFiles() != null) {
            files.put("attachment", getFiles());
        }
        UploadCloud.upload(this, "https://feedback.example/rest/order/complaintsSuggestions", "feedback", ParamsUtils.getHeader(), ParamsUtils.getFeedback(content), files, null);
    }

    private File getFiles() {
        // Collects the paths of real pictures, skipping the placeholder, and zips them into one
        // file; with no real pictures it returns null.
        List<String> temps = new ArrayList<>();
        if (selectedImg != null) {
            for (ImageBean bean : selectedImg) {
                if (!bean.getImagePath().startsWith("drawable://")) {
                    temps.add(bean.getImagePath());
                }
            }
        }
        return temps.size() > 0 ? ZipAttachmentUtils.getZipFile(temps) : null;
    }

    private void showTipsDialog() {
        if (tipsDialog == null) {
            tipsDialog = new TipsDialog(this, "您的投诉我们已经受理，我们会尽快处理~");
        }
        tipsDialog.show();
        // Message 0 after one second makes handleMessage close the dialog and leave the screen.
        mHandler.sendEmptyMessageDelayed(0,1000);
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what){
            case 0:
                tipsDialog.dismiss();
                onBackPressed();
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {//选择图片成功
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                case TakePhotoUtils.REQUEST_TAKE_PHOTO:
                    takePhotoUtils.onActivityResult(requestCode, resultCode, data, this);
                    break;
                case 2001:
                    // In the 2001 case the whole list is replaced by the returned images, and
                    // showImg(null) adds no image but re-appends the placeholder when fewer than
                    // three came back.
                    selectedImg.clear();
                    List<ImageBean> backImg = data.getParcelableArrayListExtra("response_key");
                    selectedImg.addAll(backImg);
                    showImg(null);
                    break;
            }
        }
    }

    @Override
    public void onSelectImageSuccess(String path) {//拍照的回调
        // Drops the trailing placeholder first. Example: one picture plus placeholder (size 2)
        // becomes 1, then 2 with the photo, then 3 with a new placeholder; two pictures plus
        // placeholder end as three real pictures with no placeholder.
        selectedImg.remove(selectedImg.size() - 1);
        showImg(path);
    }

    private void showImg(String path) {
        if (path != null) {
            // The path returned by DealBitmapUtil.dealPicFiles is stored, not the camera path
            // itself.
            selectedImg.add(new ImageBean(DealBitmapUtil.dealPicFiles(path)));
        }
        if (selectedImg.size() < maxPicCount) {
            selectedImg.add(getAddPic());
        }
        imageAdapter.notifyDataSetChanged();
    }

    private final int maxPicCount = 3;

    @Override
    protected void onDestroy() {
        uploadReceiver.unregister(this);
        FileUtil.deleteFolderFile(DealBitmapUtil.getImageImageDir());//清理投诉产生的图片缓存
        FileUtil.deleteFolderFile(ZipAttachmentUtils.getRootDir());//清理投诉产生的zip缓存
        super.onDestroy();
    }

    private final AbstractUploadServiceReceiver uploadReceiver = new AbstractUploadServiceReceiver() {
        @Override
        public void onProgress(String uploadId, int progress) {
        }

        @Override
        public void onError(String uploadId, Exception exception) {
            showToast("添加失败");
            hideProgress();
            FileUtil.deleteFolderFile(ZipAttachmentUtils.getRootDir());//清理投诉产生的zip缓存
        }

        @Override
        public void onCompleted(String uploadId, int serverResponseCode, String serverResponseMessage) {
            Log.i("tag", serverResponseMessage);
            FileUtil.deleteFolderFile(ZipAttachmentUtils.getRootDir());//清理投诉产生的zip缓存
            hideProgress();
            try {
                // The body is parsed as JSON into FeedBackEntity; a parse failure or a null result
                // is caught and only logged, leaving the screen unchanged.
                FeedBackEntity back = mUtil.getGson().fromJson(serverResponseMessage, FeedBackEntity.class);
                if (back.getCode() == 200) {
                    // Clearing the text fires onTextChanged with length 0, which disables the
                    // commit button again.
                    edInput.setText("");
                    showTipsDialog();
                } else {
                    // Any other code shows the server's message as a toast and keeps the typed
                    // text for another try.
                    showToast(back.getMessage());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
}
