package net.brivoza.imagescan.uis;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import net.brivoza.imagescan.R;
import net.brivoza.imagescan.entitys.ImageBean;
import net.brivoza.imagescan.utils.TakePhotoUtils;

import java.util.ArrayList;

/**
 * 多图选择: lists the device's images (ImageGridFragment), optionally with a camera tile first.
 * Extras: max_num, is_crop, show_camera, selected_images (the selection to start from),
 * show_file_name (only images in a folder of that name). Returns the chosen images under
 * "response_key" with RESULT_OK; with is_crop the one chosen image is cropped first (CropFragment).
 */
public class SelectMultImagesActivity extends FragmentActivity implements TakePhotoUtils.SelectImageSuccessListener {
    public static final String RESPONSE_KEY = "response_key";
    private static final String STATE_SELECTED = "selected";

    int maxNum;
    boolean isCrop;
    boolean showCamera;
    String showFileName;
    ArrayList<ImageBean> selected;
    private TakePhotoUtils takePhotoUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        }
        setContentView(R.layout.is_activity_main);
        Bundle extras = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
        maxNum = extras.getInt("max_num", 1);
        isCrop = extras.getBoolean("is_crop");
        showCamera = extras.getBoolean("show_camera");
        showFileName = extras.getString("show_file_name");
        selected = savedInstanceState != null ? savedInstanceState.<ImageBean>getParcelableArrayList(STATE_SELECTED)
                : extras.<ImageBean>getParcelableArrayList("selected_images");
        if (selected == null) selected = new ArrayList<>();
        takePhotoUtils = new TakePhotoUtils(this, this);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.is_content, new ImageGridFragment()).commit();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelableArrayList(STATE_SELECTED, selected);
    }

    /** Adds or removes the image; false (with a toast) when max_num images are chosen already. */
    boolean toggle(ImageBean image) {
        if (selected.remove(image)) return true;
        if (selected.size() >= maxNum) {
            Toast.makeText(this, getString(R.string.is_error_limit, maxNum), Toast.LENGTH_SHORT).show();
            return false;
        }
        selected.add(image);
        return true;
    }

    /** One image picked from the grid in crop mode, or a photo taken. */
    void choose(String path) {
        if (isCrop) {
            getSupportFragmentManager().beginTransaction().replace(R.id.is_content, CropFragment.newInstance(path))
                    .addToBackStack(null).commit();
        } else if (toggle(new ImageBean(path))) {
            finishWithImages(selected);
        }
    }

    void takePhoto() {
        takePhotoUtils.choosePhotoFromCamera();
    }

    void finishWithImages(ArrayList<ImageBean> images) {
        setResult(RESULT_OK, new Intent().putParcelableArrayListExtra(RESPONSE_KEY, images));
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        takePhotoUtils.onActivityResult(requestCode, resultCode, data, this);
    }

    @Override
    public void onSelectImageSuccess(String path) {
        choose(path);
    }
}
