/*
 * Shows a full-width dialog anchored at the bottom that offers photo capture or gallery selection
 * and forwards the choice to an IChooseWay. The constructor sets the content and binds the views
 * before sizing the window. Listeners are attached in onCreate, so clicks are handled only once
 * the dialog has been created. Every click, including one on the confirm view, ends by dismissing
 * the dialog.
 */
package com.dorrerio.symiles.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dorrerio.symiles.R;

public class ChooseAvatarDialog extends Dialog implements View.OnClickListener {
    @Bind(R.id.tv_take_photo)
    TextView tvTakePhoto;
    @Bind(R.id.tv_gallery)
    TextView tvGallery;
    @Bind(R.id.tv_ok)
    TextView tvOk;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    private IChooseWay iChooseWay;

    public ChooseAvatarDialog(Context context, IChooseWay iChooseWay) {
        super(context,R.style.normal_dialog_white);
        setContentView(R.layout.dialog_choose_avatar);
        // Binding must follow setContentView, since the views are looked up in the content just
        // set.
        ButterKnife.bind(this);
        this.iChooseWay = iChooseWay;
        getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        getWindow().setWindowAnimations(R.style.dialog_bottom_show);
        getWindow().setGravity(Gravity.BOTTOM);
    }

    /**
     * Usable any time after construction, because the fields are bound in the constructor.
     */
    public void setTvTitle(String string){
        tvTitle.setText(string);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initEvent();
    }

    private void initEvent() {
        tvTakePhoto.setOnClickListener(this);
        tvGallery.setOnClickListener(this);
        tvOk.setOnClickListener(this);
    }

    /**
     * tv_ok and any other id fall to the default branch, so they dismiss without calling
     * iChooseWay.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_take_photo:
                iChooseWay.takePhoto();
                break;
            case R.id.tv_gallery:
                iChooseWay.chooseGallery();
                break;
            default:
                break;
        }
        dismiss();
    }

    public interface IChooseWay{
        void takePhoto();
        void chooseGallery();
    }
}
