/*
 * Grid screen of the picker. When its view is created, it reads image paths from MediaStore, keeps
 * only existing files (and, when showFileName is set, only those whose parent folder has that
 * name), and shows them after an optional camera tile at position 0. All selection state lives on
 * the host activity. A tap starts the camera, passes the path to choose in crop mode, or otherwise
 * toggles the image in host.selected and refreshes the checkboxes and the OK label. OK returns
 * host.selected as it stands.
 */
package net.brivoza.imagescan.uis;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import net.brivoza.imagescan.R;
import net.brivoza.imagescan.entitys.ImageBean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The grid of SelectMultImagesActivity: the device's images, newest first (from MediaStore).
 * A tap toggles an image, or in crop mode picks it; the camera tile takes a photo.
 */
public class ImageGridFragment extends Fragment implements AdapterView.OnItemClickListener, View.OnClickListener {
    /**
     * Paths in query order, newest modified first; grid positions are shifted past them by the
     * camera tile.
     */
    private final List<String> images = new ArrayList<>();
    private SelectMultImagesActivity host;
    private TextView chooseOk;
    private BaseAdapter adapter;
    private final DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageOnLoading(android.R.color.darker_gray).cacheInMemory(true).considerExifParams(true).build();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // isCrop, selected, maxNum and the other host fields are read from here on, so the
        // activity sets them before adding this fragment.
        host = (SelectMultImagesActivity) getActivity();
        View view = inflater.inflate(R.layout.is_fragment_main, container, false);
        ((TextView) view.findViewById(R.id.is_title)).setText("选择图片");
        view.findViewById(R.id.is_back).setOnClickListener(this);
        chooseOk = (TextView) view.findViewById(R.id.is_choose_ok);
        chooseOk.setOnClickListener(this);
        // In crop mode one tap finishes the choice, so the OK button is hidden.
        chooseOk.setVisibility(host.isCrop ? View.GONE : View.VISIBLE);
        // Loaded before the adapter is created, so the first layout already has the full list.
        loadImages();
        adapter = new GridAdapter();
        GridView grid = (GridView) view.findViewById(R.id.is_image_grid);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(this);
        updateChooseOk();
        return view;
    }

    private void loadImages() {
        images.clear();
        Cursor cursor = host.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
        // A null cursor leaves the grid with only the camera tile, if there is one.
        if (cursor == null) return;
        try {
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                // Rows with a null DATA column are skipped.
                if (path == null) continue;
                File file = new File(path);
                // Entries whose file is gone are dropped. The folder filter compares only the
                // parent folder's name, so folders with that name anywhere on the device all
                // match.
                if (file.isFile() && (host.showFileName == null || host.showFileName.equals(file.getParentFile().getName()))) {
                    images.add(path);
                }
            }
        } finally {
            cursor.close();
        }
    }

    private void updateChooseOk() {
        // For example, two chosen images with maxNum 9 fill is_chooseOk's two format arguments
        // with 2 and 9; OK stays disabled while nothing is chosen.
        chooseOk.setText(getString(R.string.is_chooseOk, host.selected.size(), host.maxNum));
        chooseOk.setEnabled(host.selected.size() > 0);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.is_back) {
            host.onBackPressed();
        } else if (v.getId() == R.id.is_choose_ok) {
            host.finishWithImages(host.selected);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String path = (String) adapter.getItem(position);
        // getItem gives null only for the camera tile.
        if (path == null) {
            host.takePhoto();
        } else if (host.isCrop) {
            host.choose(path);
        } else if (host.toggle(new ImageBean(path))) {
            adapter.notifyDataSetChanged();
            updateChooseOk();
        }
    }

    private class GridAdapter extends BaseAdapter {
        private int offset() {
            // 1 when the camera tile takes position 0, which shifts every image by one.
            return host.showCamera ? 1 : 0;
        }

        @Override
        public int getCount() {
            return images.size() + offset();
        }

        /** The image's path, null for the camera tile. */
        @Override
        public Object getItem(int position) {
            // For example, with the camera shown, position 3 maps to images.get(2).
            return position < offset() ? null : images.get(position - offset());
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            // Two view types keep a recycled camera tile from being reused as an image cell, and
            // the reverse.
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            return position < offset() ? 0 : 1;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            String path = (String) getItem(position);
            if (path == null) {
                // The camera tile needs no binding, so a recycled one is returned as it is.
                return convertView != null ? convertView
                        : LayoutInflater.from(host).inflate(R.layout.is_item_take_photo, parent, false);
            }
            if (convertView == null) {
                convertView = LayoutInflater.from(host).inflate(R.layout.is_item_edit_image, parent, false);
            }
            ImageLoader.getInstance().displayImage("file://" + path, (ImageView) convertView.findViewById(R.id.is_item_img), options);
            CheckBox box = (CheckBox) convertView.findViewById(R.id.is_item_box);
            box.setVisibility(host.isCrop ? View.GONE : View.VISIBLE);
            // A new bean with the same path matches through equals, so the box mirrors the host's
            // selection.
            box.setChecked(host.selected.contains(new ImageBean(path)));
            return convertView;
        }
    }
}
