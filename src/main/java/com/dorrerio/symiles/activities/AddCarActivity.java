/*
 * Lets the user enter or edit a car's details and attach photos, then sends them as one upload
 * request. When the launching intent carries a car under "value", initData fills the form,
 * switches to edit mode by setting id, and seeds paths with the car's image urls; picked images
 * later replace those entries with local files. Text changes, expiry date choices and image picks
 * call canUpload to enable or disable the commit button. commit validates lengths, zips the new
 * local images and hands the request to UploadCloud; uploadReceiver reports the outcome, and on
 * success a tips dialog is shown, closed by the weak handler, which leaves the screen.
 */
package com.dorrerio.symiles.activities;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alexbbb.uploadservice.AbstractUploadServiceReceiver;
import com.fourmob.datetimepicker.date.DatePickerDialog;
import com.dorrerio.androidframe.baselibrary.listeners.IWeakHandler;
import com.dorrerio.androidframe.baselibrary.uis.activities.BaseSwipeBackActivity;
import com.dorrerio.androidframe.baselibrary.utils.FileUtil;
import com.dorrerio.androidframe.baselibrary.utils.WeakHandler;
import com.dorrerio.symiles.R;
import com.dorrerio.symiles.model.beans.AttachmentsEntity;
import com.dorrerio.symiles.model.beans.CarDetailInfoBean;
import com.dorrerio.symiles.model.beans.FeedBackEntity;
import com.dorrerio.symiles.model.beans.UserBean;
import com.dorrerio.symiles.utils.CacheUser;
import com.dorrerio.symiles.utils.DealBitmapUtil;
import com.dorrerio.symiles.utils.GlobalUtils;
import com.dorrerio.symiles.utils.ParamsUtils;
import com.dorrerio.symiles.utils.SharePreferencesUtils;
import com.dorrerio.symiles.utils.UploadCloud;
import com.dorrerio.symiles.utils.ZipAttachmentUtils;
import com.dorrerio.symiles.views.ChooseAvatarDialog;
import com.dorrerio.symiles.views.TipsDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.brivoza.imagescan.entitys.ImageBean;
import net.brivoza.imagescan.utils.ChooseAvatarUtil;
import net.brivoza.imagescan.utils.TakePhotoUtils;

public class AddCarActivity extends BaseSwipeBackActivity implements View.OnClickListener, DatePickerDialog.OnDateSetListener, TakePhotoUtils.SelectImageSuccessListener, TextWatcher, IWeakHandler {

    @Bind(R.id.ed_car_type)
    EditText edCarType;
    @Bind(R.id.ed_car_brand)
    EditText edCarBrand;
    @Bind(R.id.ed_car_num)
    EditText edCarNum;
    @Bind(R.id.ed_policy_num)
    EditText edPolicyNum;
    @Bind(R.id.tv_register_time)
    TextView tvRegisterTime;
    @Bind(R.id.tv_death_time)
    TextView tvDeathTime;
    @Bind(R.id.tv_car_type)
    TextView tvCarType;
    @Bind(R.id.img_SFZ)
    ImageView imgSFZ;
    @Bind(R.id.img_XSZ)
    ImageView imgXSZ;
    @Bind(R.id.img_RCHZ)
    ImageView imgRCHZ;
    @Bind(R.id.img_JQXBD)
    ImageView imgJQXBD;
    /**
     * Layout id of the image slot being filled, set when a slot is clicked; it stays -1 until
     * then, which makes getCurrentImage return null.
     */
    private int currentImg = -1;
    private Map<Integer, String> paths;
    private DatePickerDialog mDatePickerDialog;
    /**
     * Captured once in initDatePicker, so "today" for the expiry check and both year ranges stays
     * fixed while the screen is open.
     */
    private Calendar calendar;
    /**
     * Passed to the gallery picker so one image comes back per slot.
     */
    public static final int maxPicNum = 1;
    private TakePhotoUtils takePhotoUtils;
    private TipsDialog tipsDialog;
    private Handler mHandler;
    private ChooseAvatarDialog picDialog;
    /**
     * Tells onDateSet which text view the shared date picker fills; onClick sets it before showing
     * the dialog.
     */
    private boolean isRegisterTime;
    /**
     * Null means a new car; a value switches commit to the update url and progress text and is
     * sent with the parameters.
     */
    private String id = null;

    /**
     * Registered in init and unregistered in onDestroy; both the error and the completion path
     * delete the zip folder and hide the progress.
     */
    private final AbstractUploadServiceReceiver uploadReceiver = new AbstractUploadServiceReceiver() {
        @Override
        public void onProgress(final String uploadId, final int progress) {
        }

        @Override
        public void onError(String uploadId, Exception exception) {
            showToast("添加失败");
            hideProgress();
            FileUtil.deleteFolderFile(ZipAttachmentUtils.getRootDir());
        }

        @Override
        public void onCompleted(String uploadId, int serverResponseCode, String serverResponseMessage) {
            Log.i("tag", serverResponseMessage);
            FileUtil.deleteFolderFile(ZipAttachmentUtils.getRootDir());
            hideProgress();
            // A response that fails to parse is only printed, so progress is hidden but no toast
            // or dialog appears.
            try {
                FeedBackEntity back = mUtil.getGson().fromJson(serverResponseMessage, FeedBackEntity.class);
                // Code 200 marks the stored user as owner, saves it to preferences and to the
                // cache, then shows the success dialog; any other code shows the server's message.
                if (back.getCode() == 200) {
                    UserBean userBean = SharePreferencesUtils.getUserBean();
                    userBean.setOwnner(true);
                    SharePreferencesUtils.saveUserBean(userBean);
                    CacheUser.setCurrentUserBean(userBean);
                    showTipsDialog();
                } else {
                    showToast(back.getMessage());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    protected int getContentViewID() {
        return R.layout.activity_add_car;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the form from the intent after the base onCreate; it writes to the bound views and
        // to paths, so both must already exist here.
        initData();
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        ButterKnife.bind(this);

        initEvent();
        initDatePicker();
        paths = new HashMap<>();
        mHandler = new WeakHandler(this);
        takePhotoUtils = new TakePhotoUtils(this, this);
        uploadReceiver.register(this);
    }

    private void initData() {
        if (getIntent().getExtras() != null) {
            CarDetailInfoBean carDetailInfoBean = getIntent().getExtras().getParcelable("value");
            if (carDetailInfoBean != null) {
                tvHeaderTitle.setText("编辑车辆");
                // Concatenating with "" turns the object id into a string; a non-null id puts
                // commit into update mode.
                this.id = carDetailInfoBean.getObjectId() + "";
                edCarBrand.setText(carDetailInfoBean.getBrand());
                edCarType.setText(carDetailInfoBean.getModels());
                edCarNum.setText(carDetailInfoBean.getNumber());
                tvRegisterTime.setText(carDetailInfoBean.getRegisterDate());
                edPolicyNum.setText(carDetailInfoBean.getPolicyNumber());
                tvDeathTime.setText(carDetailInfoBean.getInsuranceEndDate());
                // Image type "0" to "3" selects the slot; each url is stored under that slot's
                // layout id and loaded into its image view, and only the XSZ and JQXBD views are
                // also made visible.
                for (AttachmentsEntity attachmentsEntity : carDetailInfoBean.getAttachments()) {
                    if (attachmentsEntity.getImageType().equals("0")) {
                        paths.put(R.id.layout_SFZ, attachmentsEntity.getUrl());
                        mUtil.getImageLoader().displayImage(attachmentsEntity.getUrl(), imgSFZ, GlobalUtils.getLoadingOptions());
                    } else if (attachmentsEntity.getImageType().equals("1")) {
                        paths.put(R.id.layout_XSZ, attachmentsEntity.getUrl());
                        mUtil.getImageLoader().displayImage(attachmentsEntity.getUrl(), imgXSZ, GlobalUtils.getLoadingOptions());
                        imgXSZ.setVisibility(View.VISIBLE);
                    } else if (attachmentsEntity.getImageType().equals("2")) {
                        paths.put(R.id.layout_RCHZ, attachmentsEntity.getUrl());
                        mUtil.getImageLoader().displayImage(attachmentsEntity.getUrl(), imgRCHZ, GlobalUtils.getLoadingOptions());
                    } else if (attachmentsEntity.getImageType().equals("3")) {
                        paths.put(R.id.layout_JQXBD, attachmentsEntity.getUrl());
                        mUtil.getImageLoader().displayImage(attachmentsEntity.getUrl(), imgJQXBD, GlobalUtils.getLoadingOptions());
                        imgJQXBD.setVisibility(View.VISIBLE);
                    }
                }
                // Re-evaluates the commit button now that the fields and paths are filled.
                canUpload();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Removes the processed image copies that showImg created.
        FileUtil.deleteFolderFile(DealBitmapUtil.getImageImageDir());
        uploadReceiver.unregister(this);
        super.onDestroy();
    }

    private void initDatePicker() {
        calendar = Calendar.getInstance();
        int mYear = calendar.get(Calendar.YEAR);
        int mMonth = calendar.get(Calendar.MONTH);
        int mDay = calendar.get(Calendar.DAY_OF_MONTH);
        mDatePickerDialog = DatePickerDialog.newInstance(this, mYear, mMonth, mDay, false);
        // Calendar months are 0-based, hence the +1: year Y, month 0, day 7 shows as "Y-1-7".
        // Register time starts out as the current day.
        String time = mYear + "-" + (mMonth + 1) + "-" + mDay;
        tvRegisterTime.setText(time);
    }

    private void initEvent() {
        findViewById(R.id.layout_car_type).setOnClickListener(this);
        findViewById(R.id.layout_death_time).setOnClickListener(this);
        findViewById(R.id.layout_register_time).setOnClickListener(this);
        findViewById(R.id.tv_commit).setOnClickListener(this);
        findViewById(R.id.layout_SFZ).setOnClickListener(this);
        findViewById(R.id.layout_XSZ).setOnClickListener(this);
        findViewById(R.id.layout_RCHZ).setOnClickListener(this);
        findViewById(R.id.layout_JQXBD).setOnClickListener(this);
        edCarType.addTextChangedListener(this);
        edCarNum.addTextChangedListener(this);
        edPolicyNum.addTextChangedListener(this);
    }

    @Override
    protected String getTitleText() {
        return "添加车辆";
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_register_time:
                isRegisterTime = true;
                // Register dates may go back fifty years, up to the current year.
                mDatePickerDialog.setYearRange(calendar.get(Calendar.YEAR) - 50, calendar.get(Calendar.YEAR));
                mDatePickerDialog.show(getSupportFragmentManager(), "datePicker");
                break;
            case R.id.layout_death_time:
                isRegisterTime = false;
                // Expiry years run from the current year to fifty years ahead, but never past
                // 2037.
                mDatePickerDialog.setYearRange(calendar.get(Calendar.YEAR), Math.min(calendar.get(Calendar.YEAR) + 50, 2037));
                mDatePickerDialog.show(getSupportFragmentManager(), "datePicker");
                break;
            case R.id.tv_commit:
                commit();
                break;
            case R.id.layout_SFZ:
            case R.id.layout_XSZ:
            case R.id.layout_JQXBD:
            case R.id.layout_RCHZ:
                // Remembers the slot the chosen image belongs to; showImg, getCurrentImage and
                // getTitleById all read it.
                currentImg = v.getId();
                showPicDialog();
                break;
        }

    }

    private void commit() {
        String type = tvCarType.getText().toString();
        String brand = edCarBrand.getText().toString().trim();
        String models = edCarType.getText().toString().trim();
        String number = edCarNum.getText().toString().trim();
        String registerDate = tvRegisterTime.getText().toString().trim();
        String policyNumber = edPolicyNum.getText().toString().trim();
        String insuranceEndDate = tvDeathTime.getText().toString().trim();
        // Each length check stops commit with a toast before any upload starts.
        if (brand.length() > 8) {
            showToast("品牌不能超过8个字符");
            return;
        }
        if (models.length() > 8) {
            showToast("车型不能超过8个字符");
            return;
        }
        if (policyNumber.length() > 50) {
            showToast("保单号长度不能超过50位");
            return;
        }
        // The only file part is "attachment", the zip of new local images built by
        // getAttachmentPath.
        Map<String, File> files = new HashMap<>();
        files.put("attachment", getAttachmentPath());
        String url = "https://www.carapp.example/App/rest/car/addCar";
        String tip = "添加车辆中...";
        if (id != null) {
            url = "https://www.carapp.example/App/rest/car/updateCar";
            tip = "更新车辆信息中...";
        }
        showProgress(tip);
        UploadCloud.upload(AddCarActivity.this,
                url,
                "addCar",
                ParamsUtils.getHeader(),
                ParamsUtils.getAddCar(id, type, brand, models, number, registerDate, policyNumber, insuranceEndDate, getFileNames()),
                files, getTips());

    }

    // One slot per attachment type; "-" marks a slot without a new local file.
    private String getFileNames() {
        // Example: XSZ holds local "dir/a.jpg" and JQXBD still holds its url, so the result is
        // "-,a.jpg,-,-"; the first and third slots are always "-".
        String fileNames = "";
        fileNames = fileNames + "-,";
        fileNames = fileNames + getSubstring(paths.get(R.id.layout_XSZ)) + ",";
        fileNames = fileNames + "-,";
        fileNames = fileNames + getSubstring(paths.get(R.id.layout_JQXBD));
        return fileNames;
    }

    private String getSubstring(String file) {
        return file == null || file.startsWith("http://") ? "-" : file.substring(file.lastIndexOf("/") + 1, file.length());
    }

    private Map<String, String> getTips() {
        Map<String, String> tips = new HashMap<>();
        tips.put("start", "开始添加");
        tips.put("process", "添加中");
        tips.put("success", "添加成功");
        tips.put("failure", "添加失败");
        return tips;
    }

    private File getAttachmentPath() {
        List<String> temps = new ArrayList<>();
        if (isLocalFile(paths.get(R.id.layout_XSZ))) {
            temps.add(paths.get(R.id.layout_XSZ));
        }
        if (isLocalFile(paths.get(R.id.layout_JQXBD))) {
            temps.add(paths.get(R.id.layout_JQXBD));
        }
        return ZipAttachmentUtils.getZipFile(temps);
    }

    private boolean isLocalFile(String path) {
        return path != null && !path.startsWith("http://");
    }

    private void showTipsDialog() {
        // The dialog is built once, but its dismiss listener is set again on each call; dismissing
        // it leaves the screen through onBackPressed.
        if (tipsDialog == null) {
            tipsDialog = new TipsDialog(this, "提交成功");
        }
        tipsDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                onBackPressed();
            }
        });
        tipsDialog.show();

        // After one second handleMessage dismisses the dialog, which in turn triggers
        // onBackPressed.
        mHandler.sendEmptyMessageDelayed(0, 1000);
    }

    private void showPicDialog() {
        // Built once and reused; the camera path goes through takePhotoUtils, the gallery path
        // starts the picker limited to maxPicNum images.
        if (picDialog == null) {
            picDialog
                    = new ChooseAvatarDialog(this, new ChooseAvatarDialog.IChooseWay() {
                @Override
                public void takePhoto() {
                    takePhotoUtils.choosePhotoFromCamera();
                }

                @Override
                public void chooseGallery() {
                    ChooseAvatarUtil.startMultImageActivity(AddCarActivity.this, maxPicNum, false, false, false, null);
                }
            });
        }
        // The title is refreshed on every show because the same dialog serves all four slots.
        picDialog.setTvTitle(getTitleById());
        picDialog.show();
    }


    private String getTitleById() {
        // Example: layout_XSZ yields that slot's label followed by the upload suffix; an unmatched
        // currentImg leaves the suffix alone.
        String result = "";
        switch (currentImg) {
            case R.id.layout_SFZ:
                result = "身份证";
                break;
            case R.id.layout_XSZ:
                result = "行驶证";
                break;
            case R.id.layout_JQXBD:
                result = "交强险保单";
                break;
            case R.id.layout_RCHZ:
                result = "人车合照";
                break;
        }
        return result + "上传";
    }


    @SuppressLint("SetTextI18n")
    @Override
    public void onDateSet(DatePickerDialog datePickerDialog, int year, int month, int day) {
        String time = year + "-" + (month + 1) + "-" + day;
        // Register dates are accepted unchecked and do not re-run canUpload; only the expiry path
        // below is validated.
        if (isRegisterTime) {
            tvRegisterTime.setText(time);
        } else {
            // Expiry dates before the captured day are rejected field by field: a lower year, the
            // same year with a lower month, or the same year and month with a lower day each show
            // a toast and leave tvDeathTime unchanged.
            if (year < calendar.get(Calendar.YEAR)) {
                showToast("选择日期不能小于当前日期");
                return;
            } else if (year == calendar.get(Calendar.YEAR)) {
                if (month < calendar.get(Calendar.MONTH)) {
                    showToast("选择日期不能小于当前日期");
                    return;
                } else if (month == calendar.get(Calendar.MONTH)) {
                    if (day < calendar.get(Calendar.DAY_OF_MONTH)) {
                        showToast("选择日期不能小于当前日期");
                        return;
                    }
                }
            }
            tvDeathTime.setText(time);
            canUpload();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case TakePhotoUtils.REQUEST_TAKE_PHOTO:
                    // takePhotoUtils was created with this activity as its listener, which is how
                    // a successful photo can reach onSelectImageSuccess.
                    takePhotoUtils.onActivityResult(requestCode, resultCode, data, this);
                    break;
                // 2001 is treated as the gallery picker's result; only the first image in
                // "response_key" is used.
                case 2001:
                    ArrayList<ImageBean> imgFileList = data.getParcelableArrayListExtra("response_key");//获取多个选择的图片
                    showImg(imgFileList.get(0).getImagePath());
                    break;
            }
        }
    }

    @Override
    public void onSelectImageSuccess(String imgPath) {
        showImg(imgPath);
    }


    private void showImg(String filePath) {
        // The processed path replaces the raw one, so paths and the preview refer to the processed
        // copy that onDestroy later deletes with its folder.
        filePath = DealBitmapUtil.dealPicFiles(filePath);
        // Stored under currentImg, so a new pick overwrites the url initData put in that slot and
        // makes it a local file for upload.
        paths.put(currentImg, filePath);
        if (getCurrentImage() != null) {
            getCurrentImage().setVisibility(View.VISIBLE);
            mUtil.getImageLoader().displayImage("file://" + filePath, getCurrentImage(), GlobalUtils.getLoadingOptions());
        }
        canUpload();
    }

    private ImageView getCurrentImage() {
        ImageView imageView = null;
        // -1 or an unlisted id gives null, so showImg still stores the path but skips the preview.
        if (currentImg == -1) {
            return null;
        }
        switch (currentImg) {
            case R.id.layout_SFZ:
                imageView = imgSFZ;
                break;
            case R.id.layout_XSZ:
                imageView = imgXSZ;
                break;
            case R.id.layout_JQXBD:
                imageView = imgJQXBD;
                break;
            case R.id.layout_RCHZ:
                imageView = imgRCHZ;
                break;
        }
        return imageView;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Each edit to the car type, number or policy field rechecks the commit button.
        canUpload();
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    private void canUpload() {
        // Needs car type, number, policy number and expiry non-blank and paths holding exactly two
        // or four entries; brand and register time are not checked. Example: a new car with XSZ
        // and JQXBD picked has size 2, so the button enables once those four fields are filled.
        if (!textIsEmpty(edCarType) && !textIsEmpty(edCarNum) && !textIsEmpty(edPolicyNum) && !textIsEmpty(tvDeathTime) && (paths.size() == 2 || paths.size() == 4)) {
            findViewById(R.id.tv_commit).setEnabled(true);
        } else {
            findViewById(R.id.tv_commit).setEnabled(false);
        }
    }

    private boolean textIsEmpty(TextView ed) {
        return ed.getText().toString().trim().length() == 0;
    }

    @Override
    public void handleMessage(Message msg) {
        // Message 0 is the delayed one sent by showTipsDialog, so tipsDialog is already built when
        // it arrives.
        if (msg.what == 0) {
            tipsDialog.dismiss();
        }
    }
}
