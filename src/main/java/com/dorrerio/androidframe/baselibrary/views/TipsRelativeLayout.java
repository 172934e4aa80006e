/*
 * Relative layout that puts a centered spinner and a centered empty-state panel over its own
 * content and switches which one shows. The constructor adds both overlays and starts in the
 * loading state. showEmptyView and showLoadView hide every child before showing their overlay.
 * showContent makes every other child visible but leaves the overlays as they are, so callers pair
 * it with hideLoadView or hideEmptyView.
 */
package com.dorrerio.androidframe.baselibrary.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorrerio.androidframe.baselibrary.R;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 全局默认tips相关逻辑Layout
 */
public class TipsRelativeLayout extends RelativeLayout{

    /** 空页面提示层 */
    private View mEmptyView;
    private ImageView mImgTips;
    private TextView mTvTips;

    /** 加载进度*/
    private ProgressBar mLoadView;

    public TipsRelativeLayout(Context context) {
        this(context, null, 0);
    }

    public TipsRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TipsRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Each overlay is inserted at index 0, so the empty panel ends up before the spinner, and
        // both come before any child added from XML.
        addLoadView();
        addEmptyView();

        // Hides the empty panel and shows the spinner, so the layout starts in the loading state.
        showLoadView();
    }

    private void addLoadView() {
        mLoadView = new ProgressBar(getContext(),null,android.R.attr.progressBarStyleInverse);
        addView(mLoadView,0,getCenterParams());
    }

    private void addEmptyView() {
        mEmptyView = LayoutInflater.from(getContext()).inflate(R.layout.layout_empty_tips,null);
        mImgTips = (ImageView)mEmptyView.findViewById(R.id.img_tips);
        mTvTips = (TextView)mEmptyView.findViewById(R.id.tv_tips);
        addView(mEmptyView,0,getCenterParams());
    }

    /**
     * Builds new params on each call because every child needs its own LayoutParams object.
     */
    private LayoutParams getCenterParams() {
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        return params;
    }

    /**
     * A null or empty url hides the image instead of loading it; the text is set in both cases,
     * and the empty panel then replaces everything else.
     */
    public void setTips(String url, String text){
        if (!TextUtils.isEmpty(url)){
            mImgTips.setVisibility(VISIBLE);
            ImageLoader.getInstance().displayImage(url, mImgTips);
        }else {
            mImgTips.setVisibility(GONE);
        }

        mTvTips.setText(text);

        showEmptyView();
    }

    public void showEmptyView(){
        hideAll();
        mEmptyView.setVisibility(VISIBLE);
    }

    public void hideEmptyView(){
        mEmptyView.setVisibility(GONE);
    }

    public void showLoadView(){
        hideAll();
        mLoadView.setVisibility(VISIBLE);
    }

    public void hideLoadView(){
        mLoadView.setVisibility(GONE);
    }

    /**
     * Hides the overlays and the content alike.
     */
    private void hideAll(){
        for(int i=0;i<getChildCount();i++){
            getChildAt(i).setVisibility(GONE);
        }
    }

    public void showContent(){
        for (int i=0;i<getChildCount();i++){
            View view = getChildAt(i);
            if (view == mEmptyView || view == mLoadView){
                continue;
            }

            view.setVisibility(VISIBLE);
        }
    }
}
