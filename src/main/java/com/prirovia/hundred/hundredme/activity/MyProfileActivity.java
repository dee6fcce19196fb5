/*
 * Lets the user view and edit their profile: avatar, real name, sex and the WeiXin field, with
 * phone, store and position shown read-only. The profile comes from the launching intent or,
 * failing that, from a server request. Edits only change the on-screen text until the top-bar
 * save, which compares the screen with mData. A new avatar goes from the camera or gallery through
 * the system crop screen into a local file, is uploaded, and the returned URL is sent with the
 * other fields in one update request. All HTTP results arrive in one callback, branched by request
 * code.
 */
package com.prirovia.hundred.hundredme.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.prirovia.hundred.hundredme.R;
import com.prirovia.hundred.hundredme.entity.UserInfoEntity;
import com.prirovia.hundred.hundredme.request.MeService;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanronex.base.utils.AppUtils;
import com.dradavia.yj.Util.DialogUitl;
import com.dradavia.yj.Util.PublicUtil;
import com.dradavia.yj.Util.ServiceCallBackUtil;
import com.dradavia.yj.Util.SharedPreferencesUtil;
import com.dradavia.yj.Util.ToastUtil;
import com.dradavia.yj.activity.BaseActivity;
import com.dradavia.yj.constants.BaseConstants;
import com.dradavia.yj.http.ALYHttpConn;
import com.dradavia.yj.http.EntityCallbackHandler;
import com.dradavia.yj.photoSelector.photoselector.util.MediaScanner;
import com.dradavia.yj.widget.BaseCustomView.CircleImageView;
import com.dradavia.yj.widget.BaseTopView.BaseTopView;
import com.dradavia.yj.widget.ChoosePhoto.ChoosePhotoPopupWindow;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MyProfileActivity extends BaseActivity implements View.OnClickListener, MediaScanner.IScannerFinishCallback {

    private RelativeLayout mHead_rl, mName_rl, mSex_rl, mWeiXin_rl;
    private CircleImageView mHead_iv;
    private TextView mName_tv, mSex_tv, mWeiXin_tv, mPhone_tv, mStore_tv, mPosition_tv;
    private LinearLayout mRootView;
    private String[] mPositionArray;

    //拍照，选照片
    private int PHOTO_REQUEST_CAMARA = 1, PHOTO_REQUEST_CHOOSE = 2;
    /**
     * Set in takeCapture before the camera starts and read back when the camera result arrives.
     */
    private String mPhotoImagePath; // 拍摄照片获取到的路径
    /**
     * Holds the gallery selection, which is handed back to the picker as preselected images. It
     * also holds the camera path before cropping.
     */
    private List<String> mSelectImagesData = new ArrayList<>();   //选中图片
    /**
     * Index 0 is the avatar to save. It holds the server URL after initData, the local crop file
     * after a crop, and the uploaded URL after the upload callback. ChangeData and
     * doRequestSetUserInfo read only index 0, so it must hold an entry before save is pressed.
     */
    private List<String> mNeedUploadImageData = new ArrayList<>();
    private final int PHOTO_REQUEST_CUT = 6;

    /**
     * Null until a profile is available. While it is null, ChangeData returns false, so save just
     * closes the screen.
     */
    private UserInfoEntity.UserInfoData mData;

    /**
     * HTTP request codes that callBackHandler.onSuccess branches on.
     */
    private int REQUEST_GET_USER_INFO = 1;
    private int REQUEST_SET_USER_INFO = 2;
    private int REQUEST_SET_USER_HEAD = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPositionArray = getResources().getStringArray(R.array.position_array);
        // A caller that already holds the profile can pass it in and skip the fetch.
        mData = (UserInfoEntity.UserInfoData) getIntent().getSerializableExtra("user_info_item");
        initView();
        if (mData != null) {
            initData();
        } else {
            doRequestGetUserInfo();
        }

        // Listeners are attached on both paths, even before a fetched profile has arrived.
        initEvent();
    }

    private void initView() {
        setContentView(R.layout.activity_my_profile);

        BaseTopView topBar = (BaseTopView) findViewById(R.id.topBar);
        topBar.setRightTextColor(getResources().getColor(R.color.work_green));
        topBar.initMyTopView(this, getString(R.string.me_my), getString(R.string.save), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ChangeData()) {
                    // A differing index 0 that is still the local crop file means a new image was
                    // picked, so it is uploaded first. The upload callback then calls
                    // doRequestSetUserInfo.
                    if (!mData.uimgurl.equals(mNeedUploadImageData.get(0))
                            && mNeedUploadImageData.get(0).equals(lastFilePath)) {
                        doRequestSetUserHead();
                    } else {
                        doRequestSetUserInfo();
                    }
                } else {
                    // If nothing was edited or no profile is loaded, the screen closes without any
                    // request.
                    finish();
                }
            }
        });

        mRootView = (LinearLayout) findViewById(R.id.rootView);

        mHead_rl = (RelativeLayout) findViewById(R.id.my_profile_head_rl);
        mHead_iv = (CircleImageView) findViewById(R.id.my_profile_user_iv);
        mName_rl = (RelativeLayout) findViewById(R.id.my_profile_name_rl);
        mName_tv = (TextView) findViewById(R.id.my_profile_name_tv);
        mSex_rl = (RelativeLayout) findViewById(R.id.my_profile_sex_rl);
        mSex_tv = (TextView) findViewById(R.id.my_profile_sex_tv);
        mWeiXin_rl = (RelativeLayout) findViewById(R.id.my_profile_weiXin_rl);
        mWeiXin_tv = (TextView) findViewById(R.id.my_profile_weiXin_tv);

        mPhone_tv = (TextView) findViewById(R.id.my_profile_phone_tv);
        mStore_tv = (TextView) findViewById(R.id.my_profile_store_tv);
        mPosition_tv = (TextView) findViewById(R.id.my_profile_position_tv);
    }

    private void initData() {
        setHeadImage(mData.uimgurl);
        mName_tv.setText(mData.urealname);
        mSex_tv.setText(mData.usex);
        mWeiXin_tv.setText(mData.uweixin);
        mPhone_tv.setText(mData.uname);
        mStore_tv.setText(mData.sname);
        // The position code is turned into display text through AppUtils.
        mPosition_tv.setText(AppUtils.getInstance().getPosition(mData.position));
        // Records the current avatar URL at index 0 as the baseline for change detection.
        mNeedUploadImageData.add(mData.uimgurl);
    }

    private void initEvent() {
        mHead_rl.setOnClickListener(this);
        mName_rl.setOnClickListener(this);
        mSex_rl.setOnClickListener(this);
        mWeiXin_rl.setOnClickListener(this);
    }

    private boolean ChangeData() {
        boolean isChanged = false;
        if (mData == null) {
            return false;
        }
        // Screen text is trimmed before it is compared with the mData fields, and the checks stop
        // at the first difference found.
        if (!mData.urealname.equals(mName_tv.getText().toString().trim())) {
            isChanged = true;
        } else if (!mData.uimgurl.equals(mNeedUploadImageData.get(0))) {
            isChanged = true;
        } else if (!mData.usex.equals(mSex_tv.getText().toString().trim())) {
            isChanged = true;
        } else if (!mData.uweixin.equals(mWeiXin_tv.getText().toString().trim())) {
            isChanged = true;
        }

        return isChanged;
    }

    private void doRequestGetUserInfo() {
        showProgressDialog();
        // Fetches the profile for the account name stored in shared preferences under "account".
        MeService.getUserInfo(this, REQUEST_GET_USER_INFO, callBackHandler, SharedPreferencesUtil.getString(this,
                "account"));
    }

    private void doRequestSetUserInfo() {
        showProgressDialog();
        // Sends the trimmed screen values and the avatar at index 0. If an upload ran first, that
        // entry is already the uploaded URL.
        MeService.setUserInfo(this, REQUEST_SET_USER_INFO, callBackHandler, SharedPreferencesUtil.getString(this,
                "account"), mName_tv.getText().toString().trim(), mSex_tv.getText().toString().trim(),
                mWeiXin_tv.getText().toString().trim(), mNeedUploadImageData.get(0));
    }

    private void doRequestSetUserHead() {
        showProgressDialog();
        //先上传图片
        ALYHttpConn.getInstance().upLoad(this, REQUEST_SET_USER_HEAD, new ArrayList<String>(), mNeedUploadImageData, 1,
                callBackHandler);
    }

    private EntityCallbackHandler callBackHandler = new EntityCallbackHandler() {
        @Override
        public void onSuccess(int requestCode, String result) {
            if (requestCode == REQUEST_GET_USER_INFO) {
                UserInfoEntity userInfoData = ServiceCallBackUtil.callBackResult(result, UserInfoEntity.class,
                        MyProfileActivity.this);
                // Only the first entry of the returned data list is shown. A null result or an
                // empty list leaves the fields blank.
                if (userInfoData != null && userInfoData.data != null && userInfoData.data.size() > 0) {
                    mData = userInfoData.data.get(0);
                    initData();
                }
            } else if (requestCode == REQUEST_SET_USER_INFO) { //保存自己的信息
                if (ServiceCallBackUtil.callBackResult(result, MyProfileActivity.this, false)) {
                    ToastUtil.showToast(getApplicationContext(), "修改成功");
                    // After a successful update, the cached real name is refreshed, the caller
                    // receives RESULT_OK, the contact-refresh flag is set, and the local crop file
                    // is deleted before the screen closes.
                    AppUtils.getInstance().setUrealname(mName_tv.getText().toString().trim());
                    setResult(RESULT_OK);
                    BaseConstants.isNeedRefreshContact = true;
                    deleteImgFile();
                    finish();
                } else {
                    ToastUtil.showToast(getApplicationContext(), "修改失败");

                }
            } else if (requestCode == REQUEST_SET_USER_HEAD) { //设置头像返回结果
                Gson gson = new Gson();
                // The upload result is read as a JSON array of strings and replaces the local path
                // list. Its first entry becomes the cached avatar URL, and the profile update is
                // then sent.
                mNeedUploadImageData = gson.fromJson(result, new TypeToken<ArrayList<String>>() {
                }.getType());
                AppUtils.getInstance().setUimgurl(mNeedUploadImageData.get(0));
                doRequestSetUserInfo();
            }
            // Runs after every branch of this callback, whichever request code arrived.
            dismissProgressDialog();
        }

        @Override
        public void onFail(int requestCode, String msg) {
            ToastUtil.showToast(getApplicationContext(), msg);
            dismissProgressDialog();
        }
    };

    @Override
    public void onClick(View v) {
        // Each row opens a dialog whose OK button only rewrites the TextView. Nothing is sent
        // until save is pressed.
        if (v.getId() == R.id.my_profile_head_rl) {// 头像
            showSelectPhotoPop();
        } else if (v.getId() == R.id.my_profile_name_rl) {// 姓名
            DialogUitl.showContentLengthEditDialog(this, getString(R.string.input_name), mName_tv.getText().toString(),
                    new DialogUitl.OkEditListener() {
                        @Override
                        public void okEditMethod(String content) {
                            mName_tv.setText(content);
                        }
                    }, 16);
        } else if (v.getId() == R.id.my_profile_sex_rl) {// 性别
            DialogUitl.showSelectSexDialog(this, mSex_tv.getText().toString(), new DialogUitl.OkEditListener() {
                @Override
                public void okEditMethod(String content) {
                    mSex_tv.setText(content);
                }
            });
        } else if (v.getId() == R.id.my_profile_weiXin_rl) {// 微信号
            DialogUitl.showWeiXinEditDialog(this, getString(R.string.input_weiXin), mWeiXin_tv.getText().toString(),
                    new DialogUitl.OkEditListener() {
                        @Override
                        public void okEditMethod(String content) {
                            mWeiXin_tv.setText(content);
                        }
                    }, 16);
        }
    }

    /**
     * 弹出选择照片的框
     */
    private void showSelectPhotoPop() {
        ChoosePhotoPopupWindow popupWindow = new ChoosePhotoPopupWindow(MyProfileActivity.this);
        popupWindow.setTakePhotoInterListener(new ChoosePhotoPopupWindow.TakePhotoInter() {
            // 拍摄
            @Override
            public void takeCapture() {
                popupWindow.dismiss();

                // The camera writes to a timestamped file under DCIM/Camera on external storage,
                // and its path is kept in mPhotoImagePath.
                File PHOTO_DIR = new File(Environment.getExternalStorageDirectory() + "/DCIM/Camera");
                File mCurrentPhotoFile = new File(PHOTO_DIR, getPhotoFileName());
                mPhotoImagePath = mCurrentPhotoFile.getAbsolutePath();

                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mCurrentPhotoFile));

                startActivityForResult(intent, PHOTO_REQUEST_CAMARA);
            }

            // 选择照片
            @Override
            public void choosePhoto() {
                popupWindow.dismiss();

                Intent intent = new Intent();
                // The previous selection is handed to the picker, or null when there is none,
                // together with key_max set to 1.
                if (!PublicUtil.isNotEmpty(mSelectImagesData)) {
                    intent.putStringArrayListExtra("images", null);
                } else {
                    intent.putStringArrayListExtra("images", (ArrayList<String>) mSelectImagesData);
                }
                intent.putExtra("key_max", 1);
                intent.setClassName(MyProfileActivity.this,
                        "com.dradavia.yj.photoSelector.photoselector.ui.PhotoSelectorActivity");
                startActivityForResult(intent, PHOTO_REQUEST_CHOOSE);
            }
        });
        popupWindow.showPopWindow(mRootView);
    }

    @SuppressLint("SimpleDateFormat")
    private String getPhotoFileName() {
        Date date = new Date(System.currentTimeMillis());
        // The quoted IMG is literal, so names read IMG_, then yyyyMMdd digits, an underscore,
        // HHmmss digits and .jpg. Two calls within the same second produce the same name.
        SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
        return dateFormat.format(date) + ".jpg";
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == PHOTO_REQUEST_CHOOSE && resultCode == RESULT_OK) {// 相册选照片回调
            if (data != null) {
                // The picker's list is read from the "photos" extra, and only its first path is
                // cropped.
                ArrayList<String> photoList = (ArrayList<String>) data.getExtras().getSerializable("photos");
                if (PublicUtil.isNotEmpty(photoList)) {
                    mSelectImagesData.clear();
                    mSelectImagesData.addAll(photoList);
                    crop(mSelectImagesData.get(0));
                }
            }
        } else if (requestCode == PHOTO_REQUEST_CAMARA && resultCode == RESULT_OK) {// 拍照回调

            mSelectImagesData.clear();
            mSelectImagesData.add(mPhotoImagePath);
            //通知相册更新
            MediaScanner scan = new MediaScanner(this);
            scan.setScannerFinishCallback(MyProfileActivity.this);
            scan.scanFile(mPhotoImagePath, null);

            crop(mSelectImagesData.get(0));
        } else if (requestCode == PHOTO_REQUEST_CUT && resultCode == RESULT_OK) { // 图片裁剪回调
            // The crop screen wrote to lastFilePath because return-data is false, so the result
            // intent is not read. That local file becomes index 0 and is previewed.
            mNeedUploadImageData.clear();
            mNeedUploadImageData.add(lastFilePath);
            setHeadImage(mNeedUploadImageData.get(0));
        }
    }

    /**
     * 设置头像
     */
    private void setHeadImage(String path) {
        // Loads either a server URL or a local file path, with the default avatar used as both
        // placeholder and error image.
        Glide.with(this).load(path).asBitmap().placeholder(R.drawable.image_default_avatar).error(R.drawable
                .image_default_avatar).into(new BitmapImageViewTarget(mHead_iv) {
            @Override
            protected void setResource(Bitmap resource) {
                mHead_iv.setImageBitmap(resource);
            }
        });
    }

    @Override
    public void finishScanner() {

    }

    /**
     * Asks the system crop activity for a 1:1, 150 by 150 JPEG written to a new file under
     * DCIM/Camerass, and remembers that file in lastFilePath.
     */
    private void crop(String filePath) {

        // 获取要裁剪的图片uri
        File file = new File(filePath);
        Uri uri = Uri.fromFile(file);

        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");// uri是已经选择的图片Uri
        intent.putExtra("crop", "true");// 可裁剪
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 150);
        intent.putExtra("outputY", 150);

        File PHOTO_DIR = new File(Environment.getExternalStorageDirectory() + "/DCIM/Camerass");
        if (!PHOTO_DIR.exists()) {
            PHOTO_DIR.mkdirs();
        }
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat dateFormat = new SimpleDateFormat("'ylt'_yyyyMMdd_HHmmss");
        // The pattern already starts with a literal ylt, so file names begin with yltylt_ followed
        // by the timestamp.
        String fileName = "ylt" + dateFormat.format(date) + ".jpg";
        File mCurrentPhotoFile = new File(PHOTO_DIR, fileName);
        // The previous crop file is deleted before lastFilePath moves to the new one, so only one
        // crop file is tracked at a time.
        deleteImgFile();
        lastFilePath = mCurrentPhotoFile.getAbsolutePath();
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mCurrentPhotoFile));
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());

        intent.putExtra("noFaceDetection", true);
        intent.putExtra("return-data", false);

        startActivityForResult(intent, PHOTO_REQUEST_CUT);
    }

    /**
     * Empty until the first crop, and deleteImgFile does nothing while it is empty.
     */
    private String lastFilePath = "";

    private void deleteImgFile() {
        if (!TextUtils.isEmpty(lastFilePath)) {
            File file = new File(lastFilePath);
            if (file.exists()) {
                file.delete();
            }
        }
    }

}
