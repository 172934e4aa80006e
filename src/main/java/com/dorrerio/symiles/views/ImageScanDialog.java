/*
 * Full-screen dialog that pages through images by address and shows an "n/total" counter in its
 * title. Each constructor copies the given addresses into the dialog's own list, and one of them
 * also records a start page. onCreate builds the pager and an adapter that holds that same list.
 * setData therefore refills the list in place, refreshes the adapter and updates the counter.
 * Tapping the back control or any image dismisses the dialog.
 */
package com.dorrerio.symiles.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrerio.symiles.R;
import com.dorrerio.symiles.utils.GlobalUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ImageScanDialog extends Dialog implements ViewPager.OnPageChangeListener {
    /**
     * Owned by the dialog and shared by reference with the adapter. It is changed only with clear
     * and addAll, never replaced, so the adapter keeps seeing the current contents.
     */
    private List<String> scanImages;//绑定数据源用
    public TouchImageAdapter mAdaptar;
    //当前图片下标
    private int position = 0;
    public TextView title;
    private ExtendedViewPager mViewPager;
    public Context mContext;

    /**
     * With no images, the pager has zero pages until setData supplies some.
     */
    public ImageScanDialog(Context context) {
        super(context, R.style.normal_dialog_white);
        setContentView(R.layout.dialog_scan_image);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        getWindow().setWindowAnimations(R.style.BL_PopupAnimation);
        List<String> scanImages = new ArrayList<>();
        initData(context, scanImages);
    }

    public ImageScanDialog(Context context, String scanImage) {
        super(context, R.style.normal_dialog_white);
        setContentView(R.layout.dialog_scan_image);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        getWindow().setWindowAnimations(R.style.BL_PopupAnimation);
        List<String> scanImages = new ArrayList<>();
        scanImages.add(scanImage);
        initData(context, scanImages);
    }

    /**
     * The start index is stored after initData and only applied in onCreate through
     * setCurrentPage, because the pager does not exist until then.
     */
    public ImageScanDialog(Context context, List<String> scanImages, int position) {
        super(context, R.style.normal_dialog_white);
        setContentView(R.layout.dialog_scan_image);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        getWindow().setWindowAnimations(R.style.BL_PopupAnimation);
        initData(context, scanImages);
        this.position = position;
    }

    /**
     * Copies into a new list, so later changes to the caller's list do not reach the pager.
     */
    private void initData(Context context, List<String> scanImages) {
        mContext = context;
        this.scanImages = new ArrayList<>();
        this.scanImages.addAll(scanImages);
    }

    /**
     * mAdaptar and mViewPager are created in onCreate, so this works only after the dialog has
     * been created. The counter is recomputed from the pager's current item against the new size.
     */
    public void setData(List<String> scanImages) {
        this.scanImages.clear();
        this.scanImages.addAll(scanImages);
        mAdaptar.notifyDataSetChanged();
        setTitleText(mViewPager.getCurrentItem());
    }

    public void setData(String scanImage) {
        List<String> scanImages = new ArrayList<>();
        scanImages.add(scanImage);
        setData(scanImages);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        title = (TextView) findViewById(R.id.bl_dialog_title);
        findViewById(R.id.bl_back).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            View v) {
                        dismiss();
                    }
                });
        mViewPager = (ExtendedViewPager) findViewById(R.id.bl_pager);
        // Passing the field rather than a copy lets setData change the pages without building a
        // new adapter.
        mAdaptar = new TouchImageAdapter(scanImages, this);
        mViewPager.setAdapter(mAdaptar);
        mViewPager.setOnPageChangeListener(this);
        setCurrentPage(position);
    }

    /**
     * The title is set directly here as well as in onPageSelected. For start index 2 in a list of
     * 5, it reads "3/5".
     */
    public void setCurrentPage(int position) {
        setTitleText(position);
        // false jumps to the page without a scroll animation.
        mViewPager.setCurrentItem(position, false);
    }


    /**
     * Converts the zero-based index to a one-based count: index 0 of 4 images shows "1/4".
     */
    private void setTitleText(int position) {
        title.setText((position + 1) + "/" + scanImages.size());
    }

    @Override
    public void onPageScrolled(int i, float v, int i2) {

    }

    @Override
    public void onPageSelected(int index) {
        setTitleText(index);
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }


    /**
     * Builds one zoomable image page per address. It keeps the dialog so a tap on an image can
     * close it.
     */
    public static class TouchImageAdapter extends PagerAdapter {
        private List<String> scanImages;
        private ImageScanDialog imageScanDialog;

        private TouchImageAdapter(List<String> scanImages, ImageScanDialog imageScanDialog) {
            this.scanImages = scanImages;
            this.imageScanDialog = imageScanDialog;
        }

        @Override
        public int getCount() {
            return scanImages.size();
        }

        @Override
        public View instantiateItem(final ViewGroup container, int position) {
            TouchImageView img = new TouchImageView(container.getContext());
            img.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // Opaque black fills the area around a fitted image.
            img.setBackgroundColor(0xFF000000);
            container.addView(img, ViewPager.LayoutParams.FILL_PARENT,
                    ViewPager.LayoutParams.WRAP_CONTENT);
            // Loads the image asynchronously with the app's loading-placeholder options, so the
            // page can appear before its image arrives.
            ImageLoader.getInstance().displayImage(scanImages.get(position), img, GlobalUtils.getLoadingOptions());
            img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    imageScanDialog.dismiss();
                }
            });
            return img;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the page view when the pager discards it, keeping only the pages the pager
            // holds in the container.
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // Pages made before setData show the old images: each is made again
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Matches the key returned by instantiateItem, which is the view itself.
            return view == object;
        }
    }

}
