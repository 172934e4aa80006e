/*
 * Builds an Intent for the multi-image picker screen, packs the picker options into a Bundle under
 * fixed string keys, and starts it for a result.
 */
package net.brivoza.imagescan.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;

import net.brivoza.imagescan.entitys.ImageBean;
import net.brivoza.imagescan.uis.SelectMultImagesActivity;

public class ChooseAvatarUtil {

    /**
     * 动态多图片选择
     *
     * @param activity       用于启动选择页面并接收结果
     * @param num            最多选择图片的个数
     * @param isCrop         选择完之后是否需要裁剪
     * @param isShowCamera   是否需要显示拍照的按钮
     * @param isShowMyPhotos 是否只显示 ec_image 目录下的图片
     * @param selectedImages 上一次选中的list
     */
    public static void startMultImageActivity(Activity activity, int num,
                                              boolean isCrop, boolean isShowCamera,
                                              boolean isShowMyPhotos, ArrayList<ImageBean> selectedImages) {
        Intent intent = new Intent(activity, SelectMultImagesActivity.class);

        Bundle bundle = new Bundle();
        bundle.putInt("max_num", num);
        bundle.putBoolean("is_crop", isCrop);
        bundle.putBoolean("show_camera", isShowCamera);
        // Only a non-empty list is stored, so a null or empty selection leaves the key out of the
        // bundle entirely.
        if (selectedImages != null && selectedImages.size() > 0) {
            bundle.putParcelableArrayList("selected_images", selectedImages);
        }

        // The folder filter is added only when requested, so by default the key is absent.
        if (isShowMyPhotos) {
            bundle.putString("show_file_name", "ec_image");
        }

        intent.putExtras(bundle);

        // The calling activity receives the picker's result with request code 2001.
        activity.startActivityForResult(intent, 2001);
    }

}
