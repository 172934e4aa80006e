/*
 * Shows an untitled dialog that asks how many people, from one to six, and reports the count
 * through ChoocePersonsCallBack. Views are bound in onCreate, so a title set earlier with
 * setTextTitle is stored and applied later by initView. getPersonNumber falls back to 1 before
 * binding. Tapping an option in the embedded ChoosePersonLayout reports the count and dismisses at
 * once, while the OK button reports the layout's current count and dismisses.
 */
package com.dorrerio.symiles.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dorrerio.symiles.R;

import java.util.ArrayList;

/**
 * 描述：多少人Dialog
 */

public class ChoosePersonsDialog extends Dialog implements View.OnClickListener{

    @Bind(R.id.text_title)
    TextView textTitle;
    @Bind(R.id.layout_choose)
    ChoosePersonLayout choocePersonLayout;
    @Bind(R.id.btn_ok)
    TextView btnOk;

    private ArrayList<View> views = new ArrayList<>();
    private ChoocePersonsCallBack choocePersonsCallBack;
    private String title;
    private Context mContext;

    public ChoosePersonsDialog(Context context) {
        super(context);
        mContext = context;
        // Must come before setContentView, because requesting a window feature after content is
        // added throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE); //无标题
        setContentView(R.layout.dialog_choose_persons);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        ButterKnife.bind(this);
        btnOk.setOnClickListener(this);
        if (title!=null){
            setTextTitle(title);
        }
        choocePersonLayout.setOnChooceInterface(new ChoosePersonLayout.OnChooceInterface() {
            @Override
            public void onChooce(int persons) {
                // The callback is called here without a check, so it must be set before the user
                // can tap an option.
                choocePersonsCallBack.onChooce(persons);
                dismiss();
            }
        });
    }

    public void setChoocePersonsCallBack(ChoocePersonsCallBack choocePersonsCallBack){
        this.choocePersonsCallBack = choocePersonsCallBack;
    }

    public interface ChoocePersonsCallBack{
        void onChooce(int persons);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_ok:
                if (choocePersonsCallBack!=null){
                    choocePersonsCallBack.onChooce(choocePersonLayout.getPersonNumber());
                }
                dismiss();
                break;
        }
    }

    public int getPersonNumber(){
        if (choocePersonLayout!=null){
            return choocePersonLayout.getPersonNumber();
        }else {
            return 1;
        }
    }

    /**
     * Stores the title so it is kept until the views exist, and sets the text now only if binding
     * has already happened.
     */
    public void setTextTitle(String str){
        title = str;
        if (textTitle!=null){
            textTitle.setText(str);
        }
    }
}
