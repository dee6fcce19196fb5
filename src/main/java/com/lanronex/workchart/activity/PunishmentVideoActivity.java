/*
 * Lets the user pick or record one video and enter a description, then uploads the video with a
 * generated JPEG thumbnail, attaches both to the work record, and offers to share the result to
 * chat groups. The submit button runs inputPunishmentData and then doRequestAddVideo. Each server
 * reply comes back to the shared callBackHandler, tagged with its request code, which starts the
 * next step: doRequestAddPunishmentData, then doRequestGroup, then a group picker whose choice
 * goes to sendMessageToGroup. sendMessageToGroup sends text and video messages on a worker thread
 * and finishes the activity. A custom progress dialog shows the upload percentage and which file
 * is uploading.
 */
package com.lanronex.workchart.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanronex.base.loginBaseEntity.GroupEntity;
import com.lanronex.base.utils.AppUtils;
import com.lanronex.workchart.R;
import com.lanronex.workchart.request.WorkChartService;
import com.lanronex.workchart.widget.ChooseShareGroupDialog;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.util.PathUtil;
import com.dradavia.yj.Util.DateUtil;
import com.dradavia.yj.Util.GsonUtils;
import com.dradavia.yj.Util.PublicUtil;
import com.dradavia.yj.Util.ServiceCallBackUtil;
import com.dradavia.yj.Util.SharedPreferencesUtil;
import com.dradavia.yj.Util.ToastUtil;
import com.dradavia.yj.activity.BaseActivity;
import com.dradavia.yj.http.ALYHttpConn;
import com.dradavia.yj.http.EntityCallbackHandler;
import com.dradavia.yj.http.ResponseEntity;
import com.dradavia.yj.http.ThreadUtils;
import com.dradavia.yj.videoSelector.model.VideoEntity;
import com.dradavia.yj.widget.BaseTopView.BaseTopView;
import com.dradavia.yj.widget.ChoosePhoto.ChoosePhotoPopupWindow;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

public class PunishmentVideoActivity extends BaseActivity{
    private LinearLayout mRootView;
    private BaseTopView topbar;
    private LinearLayout chooseVideo;
    private EditText inputDes;
    private ImageView videoThumb_iv;
    private TextView videoLength;
    private TextView mSelect_tv;
    //返回的数据
    private VideoEntity videoEntity = null;
    private String videoMd5;
    private String videoThumb;
    private String mVideoUrl;
    private String mPunishmentDes;
    private File mVideoImageFile;
    private List<String> mVideoList;

    private int REQUEST_PUNISHMENT_VIDEO_CODE = 0x0001;
    private int REQUEST_PUNISHMENT_DATA_CODE = 0x0002;
    private int REQUEST_GROUP_CODE = 0x003;
    /**
     * Shares its value with REQUEST_PUNISHMENT_VIDEO_CODE, but the two never meet: this one comes
     * back through onActivityResult, the other through callBackHandler.
     */
    private int REQUEST_SELECT_VIDEO = 0x0001;
    private String mRid;
    private String uName;
    // 进度条
    private Dialog mProgressDialog;
    private ProgressBar mCurrentProgress_pb;
    private TextView mProgressTitle_tv, mCurrentProgress_tv, mCurrentProgressIndex_tv;
    // 当前进度文件的索引
    private int mCurrentNumber;
    private int mFilesNumber;
    /**
     * The single handler for all three network requests. It branches on requestCode, and each
     * successful step issues the next request, so the steps always run in the order upload,
     * register data, load groups.
     */
    private EntityCallbackHandler callBackHandler = new EntityCallbackHandler(){
        @Override
        public void onSuccess(int requestCode, String result) {
            if(requestCode == REQUEST_PUNISHMENT_VIDEO_CODE){
                Gson gson = new Gson();
                // The upload reply is read as a JSON array of strings. Index 0 is taken as the
                // thumbnail URL and index 1 as the video URL, matching the order in which
                // inputPunishmentData adds the local paths.
                List<String> filesData = gson.fromJson(result, new TypeToken<ArrayList<String>>(){
                }.getType());
                videoThumb = filesData.get(0);
                mVideoUrl = filesData.get(1);
                doRequestAddPunishmentData();
            }else if (requestCode == REQUEST_PUNISHMENT_DATA_CODE) {
                if (ServiceCallBackUtil.callBackResult(result, PunishmentVideoActivity.this, true)){
                    ToastUtil.showToast(getApplicationContext(), "添加成功");
                    // The result is set before the sharing step, so the caller sees success even
                    // if the user later cancels the group dialog.
                    PunishmentVideoActivity.this.setResult(RESULT_OK);
                    // Loading the groups leads to the share dialog; each branch of that step ends
                    // in finish() or in sendMessageToGroup, which itself finishes.
                    doRequestGroup();
                }else{
                    ToastUtil.showToast(getApplicationContext(), "添加失败");
                }
                // Runs whether or not the record was added, so the upload dialog never stays open
                // after this step.
                dismissMyProgressDialog();
            } else if (requestCode == REQUEST_GROUP_CODE) {
                ResponseEntity<List<GroupEntity>> response = GsonUtils.parseObject(result, new TypeToken<ResponseEntity<List<GroupEntity>>>() {}.getType());
                // With null or empty group data there is nothing to share, so the activity just
                // closes.
                if (response.getData() != null){
                    if (PublicUtil.isNotEmpty(response.getData())) {
                        final List<GroupEntity> grouplist = response.getData();
                        // Caches the list so that getGroupNick can later find the user's nickname
                        // in each group.
                        AppUtils.getInstance().setGrouplist(grouplist);
                        ChooseShareGroupDialog dialog = new ChooseShareGroupDialog(PunishmentVideoActivity.this,
                                grouplist);
                        dialog.setButtomClickListner(new ChooseShareGroupDialog.ButtomClick() {
                            @Override
                            public void onCancleClick() {
                                finish();
                            }
                            @Override
                            public void onOkClick(List<String> groupIdList) {
                                // Confirming with no group selected is treated the same as
                                // cancelling.
                                if (!PublicUtil.isNotEmpty(groupIdList)) {
                                    finish();
                                } else{
                                    sendMessageToGroup(groupIdList);
                                }
                            }
                        });
                        dialog.show();
                    } else {
                        finish();
                    }
                }else{
                    finish();
                }

            }
        }

        @Override
        public void onProgress(int requestCode, int progress) {
            super.onProgress(requestCode, progress);
            // Upload progress is per file; updateProgressData works out when the next file starts.
            updateProgressData(progress);
        }

        @Override
        public void onFail(int requestCode, String msg) {
            // Any of the three requests can fail, so both the base dialog and the custom upload
            // dialog are closed.
            ToastUtil.showToast(getApplicationContext(), msg);
            dismissProgressDialog();
            dismissMyProgressDialog();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_punishment_video);
        // The stored account name is used later to request this user's group list.
        uName = SharedPreferencesUtil.getString(this, "account");
        // Identifies the work record the video is attached to; it is passed to
        // setWorkPunishmentVideo.
        mRid = getIntent().getStringExtra("work_detail_rid");
        initView();
        initEvent();
    }

    private void initView(){
        mRootView = (LinearLayout) findViewById(R.id.rootView);
        topbar = (BaseTopView) findViewById(R.id.topbar);
        inputDes = (EditText) findViewById(R.id.inputDes);
        chooseVideo = (LinearLayout) findViewById(R.id.chooseVideo);
        videoThumb_iv = (ImageView) findViewById(R.id.videoThumb);
        videoLength = (TextView) findViewById(R.id.videoDuration);
        mSelect_tv = (TextView) findViewById(R.id.punish_select_tv);
        topbar.initMyTopView(this,getString(R.string.punishment_video),
                getString(R.string.work_submit),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The upload starts only when validation passed, which also builds
                        // mVideoList.
                        if (inputPunishmentData())
                            doRequestAddVideo();
                    }
                });
        if(videoEntity != null){
            mSelect_tv.setVisibility(View.GONE);
            videoLength.setText(DateUtil.toTime(videoEntity.getDuration()));
            Glide.with(PunishmentVideoActivity.this).load(videoEntity.getPath())
                    .asBitmap().placeholder(R.color.picker_imageloading)
                    .error(R.color.picker_imageloading).
                    into(new BitmapImageViewTarget(videoThumb_iv) {
                        @Override
                        protected void setResource(Bitmap resource) {
                            videoThumb_iv.setImageBitmap(resource);
                        }
                    });
        }
    }

    private void initEvent() {
        chooseVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showSelectVideoPop();
            }
        });
        mSelect_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showSelectVideoPop();
            }
        });
    }

    /**
     * 选择视频的方式
     */
    private void showSelectVideoPop() {
        // Both options return through REQUEST_SELECT_VIDEO, and onActivityResult expects a
        // "selectedVideoList" extra from either screen.
        final ChoosePhotoPopupWindow popupWindow = new ChoosePhotoPopupWindow(this,
                getString(R.string.taking_videos),getString(R.string.select_videos));

        popupWindow.setTakePhotoInterListener(new ChoosePhotoPopupWindow.TakePhotoInter() {
            @Override
            public void takeCapture() {
                popupWindow.dismiss();
                Intent intent = new Intent();
                intent.setClassName(PunishmentVideoActivity.this, "galdavo.camera.SmallMediaRecordActivity");
                startActivityForResult(intent, REQUEST_SELECT_VIDEO );
            }
            @Override
            public void choosePhoto() {
                popupWindow.dismiss();
                Intent intent = new Intent();
                // Passes the current selection so the selector can show it as chosen, and
                // "maxVideoSize" 1 limits the pick to one video.
                if (PublicUtil.isNotEmpty(videoEntity)){
                    List<VideoEntity> seletedVideoList = new ArrayList<>();
                    seletedVideoList.add(videoEntity);
                    intent.putParcelableArrayListExtra("selectedVideoList",
                            (ArrayList<? extends Parcelable>) seletedVideoList);
                }
                intent.putExtra("maxVideoSize",1);
                intent.setClassName(PunishmentVideoActivity.this, "com.dradavia.yj.videoSelector.ui.VideoSelectorActivity");
                startActivityForResult(intent, REQUEST_SELECT_VIDEO );
            }
        });
        popupWindow.showPopWindow(mRootView);
    }

    /**
     * Returns true only when a video is chosen and the trimmed description is non-empty. A
     * whitespace-only description fails the check. On success it writes a new JPEG frame thumbnail
     * and fills mVideoList with exactly two paths.
     */
    private boolean inputPunishmentData(){
        boolean isSend = false;
        if (videoEntity == null){
            ToastUtil.showToast(PunishmentVideoActivity.this,
                    getString(R.string.select_punishment_video));
        }else{
            mPunishmentDes = inputDes.getText().toString().trim();
            if (TextUtils.isEmpty(mPunishmentDes)){
                ToastUtil.showToast(PunishmentVideoActivity.this,
                        getString(R.string.input_punishment_string));
            }else{
                mVideoList = new ArrayList<>();
                // The file name includes the current time, so every submit writes a separate
                // thumbnail file instead of overwriting one.
                mVideoImageFile = new File(Environment.getExternalStorageDirectory()
                        + "/DCIM/Camera", "thvideo" + System.currentTimeMillis() + ".jpg");
                try {
                    FileOutputStream fos = new FileOutputStream(mVideoImageFile);
                    Bitmap ThumbBitmap = ThumbnailUtils.createVideoThumbnail(videoEntity.getPath(), 3);
                    ThumbBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                    fos.close();
                } catch (Exception e){
                    e.printStackTrace();
                }
                // Order matters: the upload callback reads index 0 as the thumbnail and index 1 as
                // the video.
                mVideoList.add(mVideoImageFile.getAbsolutePath());
                mVideoList.add(videoEntity.getPath());
                isSend = true;
            }
        }

        return isSend;
    }

    private void doRequestAddVideo(){
        // mVideoList always holds two entries here, so the dialog starts at "1/2" and 0%.
        showMyProgressDialog(getString(R.string.uploading),mVideoList.size());
        ALYHttpConn.getInstance().upLoad(PunishmentVideoActivity.this,
                REQUEST_PUNISHMENT_VIDEO_CODE, new ArrayList<String>(),
                mVideoList, 1, callBackHandler);
    }

    private void doRequestAddPunishmentData(){
        // The MD5 of the local video file is computed just before the data request and sent with
        // the URLs, description and duration in seconds.
        videoMd5 = PublicUtil.getFileMD5(videoEntity.getPath());
        WorkChartService.setWorkPunishmentVideo(PunishmentVideoActivity.this, REQUEST_PUNISHMENT_DATA_CODE,
                callBackHandler, mRid, mVideoUrl, videoThumb,mPunishmentDes,
                videoEntity.getSecondDuration(),videoMd5);
    }

    private void doRequestGroup() {
        // Fetches the group list for the account read in onCreate, to offer sharing.
        WorkChartService.getGroupList(PunishmentVideoActivity.this, REQUEST_GROUP_CODE,
                callBackHandler, uName, 0, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or any other request code leaves the previous selection untouched.
        if (requestCode == REQUEST_SELECT_VIDEO && resultCode == RESULT_OK) {
            List<VideoEntity> videoEntityList = data.getParcelableArrayListExtra(
                    "selectedVideoList");
            if (PublicUtil.isNotEmpty(videoEntityList)){
                // Only the first returned video is used; the selectors are asked for at most one.
                videoEntity = videoEntityList.get(0);
                if(videoEntity != null){
                    // The "select" prompt is hidden and the duration and a Glide-loaded frame are
                    // shown in the thumbnail view.
                    mSelect_tv.setVisibility(View.GONE);
                    videoLength.setText(DateUtil.toTime(videoEntity.getDuration()));
                    Glide.with(PunishmentVideoActivity.this).load(videoEntity.getPath())
                            .asBitmap().placeholder(R.color.picker_imageloading)
                            .error(R.color.picker_imageloading).
                            into(new BitmapImageViewTarget(videoThumb_iv) {
                                @Override
                                protected void setResource(Bitmap resource) {
                                    videoThumb_iv.setImageBitmap(resource);
                                }
                            });
                }
            }
        }
    }

    /**
     * Runs on a worker thread through ThreadUtils. For each group it sends a text message and then
     * a video message, and only after the loop does it finish the activity on the UI thread.
     */
    private void sendMessageToGroup(final List<String> groupList) {
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                for (String groupId : groupList) {
                    // 发送文字
                    String sendTextMessageString = getString(R.string.punishment_video) + "("
                            + DateUtil.getCurrentTime()
                            + ")" + "\n";
                    sendTextMessageString = sendTextMessageString + getString(R.string.video_des)+ ": "+ mPunishmentDes;
                    sendTextMessage(sendTextMessageString, groupId);
                    // 发送视频
                    if (videoEntity != null){
                        // A new thumbnail file is written in the chat SDK's image directory for
                        // each group, named with the current time.
                        File file = new File(PathUtil.getInstance().getImagePath(), "thvideo" + System.currentTimeMillis());
                        try {
                            FileOutputStream fos = new FileOutputStream(file);
                            Bitmap ThumbBitmap = ThumbnailUtils.createVideoThumbnail(videoEntity.getPath(), 3);
                            ThumbBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                            fos.close();
                            // The video is sent only after its thumbnail is written; an exception
                            // skips the video for that group, but its text message has already
                            // gone out.
                            sendVideoMessage(videoEntity.getPath(), file.getAbsolutePath(), videoEntity.getDuration(), groupId);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                });
            }
        });
    }
    protected void sendTextMessage(String content, String toChatUsername) {
        EMMessage message = EMMessage.createTxtSendMessage(content, toChatUsername);
        sendMessage(message);
    }
    /**
     * Here the last parameter carries the group id passed by sendMessageToGroup.
     */
    protected void sendVideoMessage(String videoPath, String thumbPath, int videoLength, String uName) {
        EMMessage message = EMMessage.createVideoSendMessage(videoPath, thumbPath, videoLength, uName);
        sendMessage(message);
    }

    // 获取群组中自己的昵称
    private String getGroupNick(String toChatUsername) {
        List<GroupEntity> groupEntityList = AppUtils.getInstance().getGrouplist();
        if (PublicUtil.isNotEmpty(groupEntityList)) {
            for (GroupEntity entity : groupEntityList) {
                if (entity.getGid().equals(toChatUsername)) {
                    return entity.getNickname();
                }
            }
            return AppUtils.getInstance().getUrealname();
        } else {
            return AppUtils.getInstance().getUrealname();
        }
    }

    protected void sendMessage(EMMessage message) {
        if (message == null) {
            return;
        }
        // Every message from this screen is addressed to a group id, so the chat type is set to
        // group chat before sending.
        message.setChatType(EMMessage.ChatType.GroupChat);
        setExtString(message);
        EMClient.getInstance().chatManager().sendMessage(message);
    }
    private void setExtString(EMMessage message) {// /设置扩展字段
        // Every message carries the sender's group nickname and avatar URL as extension
        // attributes.
        message.setAttribute("userNick", getGroupNick(message.getTo())); //昵称
        message.setAttribute("userimg", AppUtils.getInstance().getUimgurl()); //头像
    }

    //上传进度条自定义相关
    private void showMyProgressDialog(String showString, int filesNum) {
        if (mProgressDialog == null) {
            mProgressDialog = new Dialog(this);
            mProgressDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            mProgressDialog.setContentView(R.layout.dialog_progress);
            Window dialogWindow = mProgressDialog.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = (int) (PublicUtil.getWindowWidth(this) * 0.8);
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            dialogWindow.setAttributes(lp);
            mProgressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            // Not cancelable, so the user cannot close the dialog while an upload runs.
            mProgressDialog.setCancelable(false);
            //控件
            mProgressTitle_tv = (TextView) mProgressDialog.findViewById(R.id.progress_title_tv);
            mCurrentProgress_tv = (TextView) mProgressDialog.findViewById(R.id.progress_current_tv);
            mCurrentProgressIndex_tv = (TextView) mProgressDialog.findViewById(R.id.progress_index_tv);
            mCurrentProgress_pb = (ProgressBar) mProgressDialog.findViewById(R.id.pb_progressbar);
        }
        mProgressTitle_tv.setText(showString);
        if (filesNum != 0) {
            mCurrentNumber = 1;
            mFilesNumber = filesNum;
            mCurrentProgress_tv.setText("0%");
            mCurrentProgressIndex_tv.setText(mCurrentNumber + "/" + mFilesNumber);
        }
        if (!mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
    }

    /**
     * The last reported percentage, used to detect when the next file starts.
     */
    private int preProgress = 0;

    /**
     * 更新进度条数据
     *
     * @param progress
     */
    private void updateProgressData(int progress) {
        // A drop in percentage is read as the next file starting. For example, after 100 a report
        // of 3 moves "1/2" to "2/2" and shows 3%.
        if (progress < preProgress) {
            mCurrentNumber++;
            mCurrentProgressIndex_tv.setText(mCurrentNumber + "/" + mFilesNumber);
        }
        mCurrentProgress_tv.setText(progress + "%");
        mCurrentProgress_pb.setProgress(progress);
        preProgress = progress;
    }

    private void dismissMyProgressDialog() {
        if (mProgressDialog != null) {
            // Resets preProgress and drops the dialog, so the next upload rebuilds it and starts
            // counting from the first file.
            preProgress = 0;
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }
}
