/*
 * Drives the image picker the way the app opens it. A plain caller activity asks ChooseAvatarUtil
 * to start the picker, and the intent it starts is used to build the picker. The Images provider,
 * registered under the MediaStore authority, plays the device's media store and lists two fresh
 * copies of the default avatar made before each test. One test checks that max_num caps the
 * selection; the other checks that crop mode returns a new file in the crop folder. Both read the
 * list the picker sets under response_key.
 */
package net.brivoza.imagescan.uis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.GridView;

import net.brivoza.imagescan.R;
import net.brivoza.imagescan.entitys.ImageBean;
import net.brivoza.imagescan.utils.ChooseAvatarUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;

/** The image picker, started as ChooseAvatarUtil starts it: choosing within max_num, and cropping. */
@RunWith(RobolectricTestRunner.class)
public class SelectMultImagesActivityTest {

    /** The device's images: two pictures. */
    public static class Images extends ContentProvider {
        /**
         * Filled by setUp before each test and read by query; it is static because Robolectric
         * creates the provider from its class.
         */
        static final String[] PATHS = new String[2];

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Every query gets the two paths in PATHS order, whatever its uri, selection or sort,
            // so grid positions 0 and 1 are PATHS[0] and PATHS[1].
            MatrixCursor cursor = new MatrixCursor(projection);
            for (String path : PATHS) cursor.addRow(new Object[]{path});
            return cursor;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Before
    public void setUp() throws Exception {
        for (int i = 0; i < Images.PATHS.length; i++) {
            File image = File.createTempFile("picture", ".png");
            // Real PNG files, so decoding and cropping have actual bytes to read.
            Files.copy(new File("src/main/res/drawable/img_default_avatar.png").toPath(), image.toPath(), StandardCopyOption.REPLACE_EXISTING);
            Images.PATHS[i] = image.getPath();
        }
        // Registering under MediaStore.AUTHORITY routes the picker's media queries to Images.
        Robolectric.setupContentProvider(Images.class, MediaStore.AUTHORITY);
    }

    private static SelectMultImagesActivity picker(int num, boolean isCrop) {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ChooseAvatarUtil.startMultImageActivity(caller, num, isCrop, false, false, null);
        // The intent ChooseAvatarUtil started carries num and isCrop, so the picker is built
        // exactly as that call configures it.
        Intent intent = shadowOf(caller).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(SelectMultImagesActivity.class, intent).setup().get();
    }

    /**
     * Fails unless the picker finished with RESULT_OK, then returns the ImageBean list it put
     * under response_key.
     */
    private static ArrayList<ImageBean> result(Activity picker) {
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        return shadowOf(picker).getResultIntent().getParcelableArrayListExtra("response_key");
    }

    @Test
    public void choosesAtMostMaxNumImages() {
        SelectMultImagesActivity picker = picker(1, false);
        GridView grid = picker.findViewById(R.id.is_image_grid);
        shadowOf(grid).populateItems();
        shadowOf(grid).performItemClick(0);
        // With num 1 and one image already chosen, this second tap must be refused with the limit
        // toast, leaving only PATHS[0] chosen.
        shadowOf(grid).performItemClick(1);
        assertEquals("最多只能选择1张图片", ShadowToast.getTextOfLatestToast());
        picker.findViewById(R.id.is_choose_ok).performClick();

        ArrayList<ImageBean> chosen = result(picker);
        assertEquals(1, chosen.size());
        assertEquals(Images.PATHS[0], chosen.get(0).getImagePath());
    }

    @Test
    public void cropModeReturnsTheCroppedImage() {
        SelectMultImagesActivity picker = picker(1, true);
        GridView grid = picker.findViewById(R.id.is_image_grid);
        shadowOf(grid).populateItems();
        shadowOf(grid).performItemClick(1);
        // Idles the main looper after the tap, so anything the tap posted has run before the
        // confirm button is pressed.
        shadowOf(Looper.getMainLooper()).idle();
        picker.findViewById(R.id.is_choose_ok).performClick();

        ArrayList<ImageBean> cropped = result(picker);
        assertEquals(1, cropped.size());
        File file = new File(cropped.get(0).getImagePath());
        // The returned file must sit in CropFragment's picture folder and be non-empty, which sets
        // it apart from the chosen original in the temp folder.
        assertEquals(CropFragment.getPicPath(), file.getParent());
        assertTrue(file.length() > 0);
    }
}
