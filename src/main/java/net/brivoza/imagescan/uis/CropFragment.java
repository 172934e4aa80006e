/*
 * Crop screen that SelectMultImagesActivity shows for the one image picked in crop mode. The path
 * arrives in the arguments set by newInstance and is handed to CropImageView when the view is
 * built. OK asks the view for the framed part, writes it as a JPEG in getPicPath(), and passes the
 * new file to the activity as a one-item result. Back returns to the previous screen.
 */
package net.brivoza.imagescan.uis;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import net.brivoza.imagescan.R;
import net.brivoza.imagescan.entitys.ImageBean;
import net.brivoza.imagescan.views.CropImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * 裁剪: shows the chosen image under a square frame (drag and pinch to place it); OK writes the part
 * inside the frame as a JPEG under getPicPath() and returns it as the picker's one result.
 */
public class CropFragment extends Fragment implements View.OnClickListener {
    private static final String ARG_PATH = "image_path";
    private CropImageView cropView;

    /** The folder of the cropped images; callers delete it when done. */
    public static String getPicPath() {
        // The path is rebuilt from the external storage root on every call.
        return new File(Environment.getExternalStorageDirectory(), "imagescan/crop").getAbsolutePath();
    }

    static CropFragment newInstance(String path) {
        CropFragment fragment = new CropFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PATH, path);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.is_fragment_crop, container, false);
        ((TextView) view.findViewById(R.id.is_title)).setText("裁剪");
        view.findViewById(R.id.is_back).setOnClickListener(this);
        view.findViewById(R.id.is_choose_ok).setOnClickListener(this);
        cropView = (CropImageView) view.findViewById(R.id.is_cropView);
        cropView.setImagePath(getArguments().getString(ARG_PATH));
        return view;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.is_back) {
            getActivity().onBackPressed();
            return;
        }
        // Any click other than back is the OK button, the only other view given this listener.
        Bitmap cropped = cropView.crop();
        // crop() returns null when there is no decoded bitmap or the view has no frame yet.
        if (cropped == null) {
            Toast.makeText(getActivity(), "图片无法读取", Toast.LENGTH_SHORT).show();
            return;
        }
        File dir = new File(getPicPath());
        dir.mkdirs();
        // A millisecond timestamp names each crop file.
        File file = new File(dir, "crop_" + System.currentTimeMillis() + ".jpg");
        try {
            FileOutputStream out = new FileOutputStream(file);
            try {
                cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } finally {
                // Closed in finally, so the file is released even when compress throws.
                out.close();
            }
        } catch (IOException e) {
            Toast.makeText(getActivity(), "图片保存失败", Toast.LENGTH_SHORT).show();
            return;
        }
        ArrayList<ImageBean> result = new ArrayList<>();
        result.add(new ImageBean(file.getAbsolutePath()));
        ((SelectMultImagesActivity) getActivity()).finishWithImages(result);
    }
}
