/*
 * Records a short video from the device camera while the user holds down a button, then lets the
 * user discard the take, keep it, or pick a stored video instead. When the surface is created, the
 * camera is opened and a frame rate and preview size are chosen. Pressing makeVideoLayout builds a
 * MediaRecorder with those values and starts it, while UiHandler ticks every timeFrame ms to
 * advance the progress ring and ends the take at MAKE_VIDEO_TIME. A take can end on finger lift,
 * the tick limit, the recorder's max duration or a recorder error, and all four run stopRecording
 * through ThreadUtils.execute. Keeping the clip scans the file into the media store and returns or
 * forwards it as a VideoEntity.
 */
package com.lanronex.workchart.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.hardware.Camera.CameraInfo;
import android.hardware.Camera.Size;
import android.media.MediaRecorder;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.lanronex.workchart.R;
import com.hyphenate.util.EMLog;
import com.dradavia.yj.Util.PublicUtil;
import com.dradavia.yj.Util.ToastUtil;
import com.dradavia.yj.activity.BaseActivity;
import com.dradavia.yj.http.ThreadUtils;
import com.dradavia.yj.videoSelector.model.VideoEntity;
import com.dradavia.yj.videoSelector.ui.VideoSelectorActivity;
import com.dradavia.yj.widget.BaseCustomView.RoundProgressBar;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class RecordVideoActivity extends BaseActivity implements View.OnClickListener, SurfaceHolder.Callback, MediaRecorder.OnErrorListener, MediaRecorder.OnInfoListener {
    private static final String CLASS_LABEL = "RecordVideoActivity";
    /**
     * Drives the recording timer and brings back the result buttons. It is created in onCreate, so
     * touch and recorder callbacks rely on it existing from then on.
     */
    private UiHandler mHandler;

    private ImageView videoCancle;

    private ImageView videoOk;

    private ImageView showImage;

    private VideoView recordVideo;

    private RelativeLayout makeVideoLayout;

    private RoundProgressBar roundProgressBar;

    private ImageView changeFounce;

    private TextView showTime;

    private RelativeLayout topLayout;

    private ImageView chooseVideoView;// 选择本地视频

    /**
     * Message codes handled by UiHandler: UPDATA_UI advances the timer, STOP_RECORD ends the take,
     * and SHOW_TOPBAR reveals the cancel and confirm buttons after stopRecording.
     */
    private final int UPDATA_UI = 3;

    private final int STOP_RECORD = 4;

    private final int SHOW_TOPBAR = 5;

    /**
     * The open camera, or null when released or failed to open; initCamera, openCamara and
     * switchCamera replace it, and releaseCamera clears it.
     */
    private Camera mCamera;

    /**
     * Recorder for the current take; initRecorder creates it on the first start and
     * releaseRecorder sets it back to null, so each finished take leads to a fresh one.
     */
    private MediaRecorder mediaRecorder;

    /**
     * Holder of recordVideo; surfaceChanged replaces it with the latest holder, and initRecorder
     * gives its surface to the recorder as preview.
     */
    private SurfaceHolder mSurfaceHolder;

    /**
     * Size passed to setVideoSize; it stays 480x480 unless handleSurfaceChanged finds supported
     * preview sizes.
     */
    private int previewWidth = 480;

    private int previewHeight = 480;

    /**
     * Path of the latest output file; it is empty until initRecorder first runs, which is why the
     * cancel path checks it before deleting.
     */
    private String currentVideoPath = "";

    /**
     * Chosen in handleSurfaceChanged; -1 means none was chosen, and initRecorder then leaves the
     * recorder's own rate.
     */
    int defaultVideoFrameRate = -1;
    // 通知时间
    private int timeFrame = 100;

    // 最长录制时间
    private static final int MAKE_VIDEO_TIME = 7700;

    /**
     * Elapsed time in ms counted from UPDATA_UI ticks rather than read from the recorder;
     * revertRecord resets it to 0.
     */
    private int makeVideoTotalTime = 0;

    /**
     * Screen-bright wake lock held from onCreate until onDestroy so the display stays on while
     * filming.
     */
    private PowerManager.WakeLock mWakeLock;

    /**
     * Output folder; it stays null until initRecorder first sets it to the Video folder of
     * external storage.
     */
    private String filePath = null;

    /**
     * Facing in use; initCamera opens it, switchCamera toggles it, and initRecorder reads it to
     * pick the orientation hint.
     */
    private int frontCamera = CameraInfo.CAMERA_FACING_BACK;

    /**
     * True from finger down to finger up; the UPDATA_UI loop reschedules itself only while this is
     * set.
     */
    private boolean isRecording = false;

    /**
     * Set once a take has ended; decides whether cancel goes back to filming or leaves the screen.
     */
    private boolean hasVideoRecord = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        setContentView(R.layout.activity_record_video);
        mWakeLock = ((PowerManager) getSystemService(POWER_SERVICE)).newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK,
                CLASS_LABEL);
        // Acquired before the views are set up; onDestroy releases and clears it.
        mWakeLock.acquire();
        mHandler = new UiHandler(this);
        initView();
    }

    @SuppressWarnings("deprecation")
    private void initView() {
        videoCancle = (ImageView) findViewById(R.id.videoCancle);
        videoOk = (ImageView) findViewById(R.id.videoOk);
        showImage = (ImageView) findViewById(R.id.showImage);
        recordVideo = (VideoView) findViewById(R.id.recordVideo);
        makeVideoLayout = (RelativeLayout) findViewById(R.id.makeVideoLayout);
        roundProgressBar = (RoundProgressBar) findViewById(R.id.roundProgressBar);
        changeFounce = (ImageView) findViewById(R.id.changeFounce);
        showTime = (TextView) findViewById(R.id.showTime);
        showTime.setVisibility(View.GONE);
        topLayout = (RelativeLayout) findViewById(R.id.topLayout);
        chooseVideoView = (ImageView) findViewById(R.id.chooseVideoView);
        touchMakeVideo();
        videoCancle.setOnClickListener(this);
        videoOk.setOnClickListener(this);
        changeFounce.setOnClickListener(this);
        chooseVideoView.setOnClickListener(this);
        // Camera setup waits for surfaceCreated on this holder, since the preview needs a live
        // surface.
        mSurfaceHolder = recordVideo.getHolder();
        mSurfaceHolder.addCallback(this);
        // Older platform versions need push buffers for a camera preview surface; newer ones
        // ignore this deprecated call.
        mSurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }

    // 开始摄像界面
    private void startRecordView() {
        // Hides every control except the timer so nothing else can be tapped while filming.
        videoCancle.setVisibility(View.GONE);
        videoOk.setVisibility(View.GONE);
        topLayout.setVisibility(View.INVISIBLE);
        changeFounce.setVisibility(View.GONE);
        showTime.setVisibility(View.VISIBLE);
        chooseVideoView.setVisibility(View.GONE);
    }

    // 停止摄像，回归原位
    private void stopRecordView() {
        // The record button is hidden so no new take starts until cancel reverts; the timer stays
        // visible with the final count.
        showTime.setVisibility(View.VISIBLE);
        makeVideoLayout.setVisibility(View.INVISIBLE);
        topLayout.setVisibility(View.VISIBLE);
    }

    private void touchMakeVideo() {
        // Press-and-hold control: recording runs only while the finger stays on makeVideoLayout.
        makeVideoLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Set before startRecording so the first UPDATA_UI tick, due timeFrame ms
                        // later, keeps rescheduling itself.
                        isRecording = true;
                        startRecordView();
                        if (!startRecording()) {
                            Toast.makeText(RecordVideoActivity.this, R.string.The_video_to_start, Toast.LENGTH_SHORT).show();
                        } else {
                            // The tick loop starts only after the recorder has started, so a
                            // failed start leaves progress at 0.
                            mHandler.sendEmptyMessageDelayed(UPDATA_UI, timeFrame);
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        // The SHOW_TOPBAR message posted at the end of stopRecording brings the
                        // buttons back through the handler.
                        ThreadUtils.execute(new Runnable() {
                            @Override
                            public void run() {
                                stopRecording();
                            }
                        });
                        stopRecordView();
                        hasVideoRecord = true;
                        // With this cleared, the next pending UPDATA_UI tick does not reschedule
                        // itself.
                        isRecording = false;
                        break;
                    default:
                        break;
                }
                // Returning true consumes ACTION_DOWN, which the view needs in order to keep
                // receiving the ACTION_UP of the same gesture.
                return true;
            }
        });
    }

    /**
     * Opens the camera for frontCamera, locks it and rotates the preview 90 degrees for portrait;
     * any exception gives false.
     */
    private boolean initCamera() {
        boolean result = false;
        try {
            mCamera = Camera.open(frontCamera);
            mCamera.lock();
            mCamera.setDisplayOrientation(90);
            result = true;
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Frees the camera while the screen is hidden; surfaceCreated opens it again when it finds
     * mCamera null.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (mCamera != null) {
            releaseCamera();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only rebuilds the lock after onDestroy has cleared it; otherwise the lock from onCreate
        // is still held.
        if (mWakeLock == null) {
            mWakeLock = ((PowerManager) getSystemService(POWER_SERVICE)).newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK,
                    CLASS_LABEL);
            mWakeLock.acquire();
        }
    }

    /**
     * Releases the current camera first so two are never open at once, then reopens it and
     * restarts the preview on recordVideo.
     */
    private void openCamara() {
        releaseCamera();
        try {
            if (initCamera()) {
                // Repeats the lock and rotation that initCamera already applied; on IOException
                // from setPreviewDisplay the camera is released and left null.
                mCamera.lock();
                mCamera.setDisplayOrientation(90);
                mCamera.setPreviewDisplay(recordVideo.getHolder());
                mCamera.startPreview();
            }
        } catch (IOException e) {
            mCamera.release();
            mCamera = null;
        }
    }

    // 撤销录制
    @SuppressWarnings("deprecation")
    private void revertRecord() {
        // Deletes the discarded clip, reopens the preview and restores the pre-recording controls
        // so a new take can start from zero progress.
        File file = new File(currentVideoPath);
        if (file.exists()) {
            file.delete();
        }
        // The recorder had unlocked and used the camera, so openCamara releases it and opens a new
        // one to show the preview again.
        openCamara();
        hasVideoRecord = false;
        roundProgressBar.setProgress(0);
        makeVideoTotalTime = 0;
        videoCancle.setVisibility(View.VISIBLE);
        videoOk.setVisibility(View.GONE);
        changeFounce.setVisibility(View.VISIBLE);
        showTime.setVisibility(View.GONE);
        showTime.setText("");
        makeVideoLayout.setVisibility(View.VISIBLE);
        chooseVideoView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // Cancel has two meanings: after a take it discards the clip and returns to filming;
        // before any take it deletes a leftover file, if any, and closes the screen.
        if (v.getId() == R.id.videoCancle) {
            if (hasVideoRecord) {
                revertRecord();
            } else {
                if (!TextUtils.isEmpty(currentVideoPath)) {
                    File file = new File(currentVideoPath);
                    if (file.exists()) {
                        file.delete();
                    }
                }
                finish();
            }
        } else if (v.getId() == R.id.videoOk) {
            scanVideo();
        } else if (v.getId() == R.id.changeFounce) {
            switchCamera();
        } else if (v.getId() == R.id.chooseVideoView) {
            goToChooseVideoActivity();
        }
    }

    private void goToChooseVideoActivity() {
        Intent intent = getIntent();
        // Reuses this screen's own intent so its extras reach the selector, then closes this
        // screen.
        intent.setClass(RecordVideoActivity.this, VideoSelectorActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Swaps between the back and front cameras and restarts the preview. It does nothing when no
     * camera is open or fewer than two exist.
     */
    @SuppressLint("NewApi")
    public void switchCamera() {
        if (mCamera == null) {
            return;
        }
        int num = Camera.getNumberOfCameras();
        if (num < 2) {
            return;
        }
        // Disabled during the swap so a second tap cannot begin another swap halfway through.
        changeFounce.setEnabled(false);
        if (mCamera != null) {
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
        // Toggles the facing: for example, with the back camera in use, the front one is opened
        // and frontCamera becomes CAMERA_FACING_FRONT.
        switch (frontCamera) {
            case CameraInfo.CAMERA_FACING_BACK:
                mCamera = Camera.open(CameraInfo.CAMERA_FACING_FRONT);
                frontCamera = CameraInfo.CAMERA_FACING_FRONT;
                break;
            case CameraInfo.CAMERA_FACING_FRONT:
                mCamera = Camera.open(CameraInfo.CAMERA_FACING_BACK);
                frontCamera = CameraInfo.CAMERA_FACING_BACK;
                break;
        }

        try {
            mCamera.lock();
            mCamera.setDisplayOrientation(90);
            mCamera.setPreviewDisplay(recordVideo.getHolder());
            mCamera.startPreview();
        } catch (IOException e) {
            mCamera.release();
            mCamera = null;
        }
        changeFounce.setEnabled(true);
    }

    /**
     * Blocking dialog whose only button closes the screen; shown when the camera cannot be opened
     * or previewed.
     */
    private void showFailDialog() {
        new AlertDialog.Builder(this).setTitle(R.string.tips).setMessage(R.string.Open_the_equipment_failure)
                .setPositiveButton(R.string.work_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                }).setCancelable(false).show();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The camera may already be open; initCamera is tried only when mCamera is null, and its
        // failure shows the dialog.
        if (mCamera == null && !initCamera()) {
            showFailDialog();
        } else {
            try {
                mCamera.setPreviewDisplay(mSurfaceHolder);
                mCamera.startPreview();
                // Frame rate and preview size are chosen here, after the preview starts, and
                // initRecorder reads them at the next press.
                handleSurfaceChanged();
            } catch (IOException e) {
                e.printStackTrace();
                showFailDialog();
            }
        }
    }

    /**
     * Picks recording parameters from the camera. The frame rate is 15 when listed, otherwise the
     * lowest rate after the ascending sort. The size is 640x480 when listed, otherwise the middle
     * entry of the sizes sorted by ResolutionComparator. Example: rates [30, 24, 10] sort to [10,
     * 24, 30] and give 10; five sizes without 640x480 give index 5 / 2 = 2.
     */
    @SuppressWarnings("deprecation")
    private void handleSurfaceChanged() {
        if (mCamera == null) {
            // Without a camera there is nothing to configure, so the screen closes.
            finish();
            return;
        }
        boolean hasSupportRate = false;
        List<Integer> supportedPreviewFrameRates = mCamera.getParameters().getSupportedPreviewFrameRates();
        if (supportedPreviewFrameRates != null && supportedPreviewFrameRates.size() > 0) {
            Collections.sort(supportedPreviewFrameRates);
            for (int i = 0; i < supportedPreviewFrameRates.size(); i++) {
                int supportRate = supportedPreviewFrameRates.get(i);
                if (supportRate == 15) {
                    hasSupportRate = true;
                }
            }
            if (hasSupportRate) {
                defaultVideoFrameRate = 15;
            } else {
                defaultVideoFrameRate = supportedPreviewFrameRates.get(0);
            }
        }
        Camera.Parameters parameters = mCamera.getParameters();
        List<Size> resolutionList = parameters.getSupportedPreviewSizes();
        if (resolutionList != null && resolutionList.size() > 0) {
            Collections.sort(resolutionList, new ResolutionComparator());
            Camera.Size previewSize = null;
            boolean hasSize = false;
            for (int i = 0; i < resolutionList.size(); i++) {
                Size size = resolutionList.get(i);
                if (size != null && size.width == 640 && size.height == 480) {
                    previewSize = size;
                    previewWidth = previewSize.width;
                    previewHeight = previewSize.height;
                    hasSize = true;
                    break;
                }
            }
            if (!hasSize) {
                int mediumResolution = resolutionList.size() / 2;
                if (mediumResolution >= resolutionList.size())
                    mediumResolution = resolutionList.size() - 1;
                previewSize = resolutionList.get(mediumResolution);
                previewWidth = previewSize.width;
                previewHeight = previewSize.height;
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // Keeps the newest holder for the preview surface that initRecorder uses.
        mSurfaceHolder = holder;
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    /**
     * start record video
     *
     * @return boolean true: success false: fail
     */
    public boolean startRecording() {
        boolean result = false;
        // A recorder left from an earlier start is reused as is; otherwise initRecorder builds and
        // prepares one, and if that fails false is returned without starting.
        if (mediaRecorder == null && !initRecorder()) {
            result = false;
        } else {
            // Listeners are attached just before start so onInfo and onError report on this take;
            // stopRecording detaches them.
            mediaRecorder.setOnInfoListener(this);
            mediaRecorder.setOnErrorListener(this);
            mediaRecorder.start();
            result = true;
        }
        return result;
    }

    /**
     * Same blocking pattern as showFailDialog, used when PublicUtil reports no SD card.
     */
    private void showNoSDCardDialog() {
        new AlertDialog.Builder(this).setTitle(R.string.tips).setMessage("No sd card!")
                .setPositiveButton(R.string.work_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                }).setCancelable(false).show();
    }

    /**
     * Builds and prepares a MediaRecorder on the open camera, writing to a new file under
     * filePath. It returns true only when prepare succeeds; a missing SD card or camera shows a
     * closing dialog instead.
     */
    @SuppressWarnings("deprecation")
    @SuppressLint("NewApi")
    private boolean initRecorder() {
        boolean result = false;
        if (!PublicUtil.isExitsSdcard()) {
            showNoSDCardDialog();
        } else if (mCamera == null && !initCamera()) {
            showFailDialog();
        } else {
            recordVideo.setVisibility(View.VISIBLE);
            // The preview is stopped and the camera unlocked before setCamera, because
            // MediaRecorder needs an unlocked camera that it can take over.
            mCamera.stopPreview();
            mediaRecorder = new MediaRecorder();
            mCamera.unlock();
            mediaRecorder.setCamera(mCamera);
            // Sources are set before the output format, and encoders and size after it, following
            // the call order MediaRecorder enforces.
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.DEFAULT);
            mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            // Sets the rotation stored in the file: 270 for the front camera, 90 for the back.
            if (frontCamera == CameraInfo.CAMERA_FACING_FRONT)
                mediaRecorder.setOrientationHint(270);
            else
                mediaRecorder.setOrientationHint(90);
            mediaRecorder.setOutputFormat(2);
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mediaRecorder.setVideoEncoder(2);
            // Uses the size picked in handleSurfaceChanged, or 480x480 if none was picked.
            mediaRecorder.setVideoSize(previewWidth, previewHeight);
            mediaRecorder.setVideoEncodingBitRate(393216);
            if (defaultVideoFrameRate != -1) {
                mediaRecorder.setVideoFrameRate(defaultVideoFrameRate);
            }
            if (filePath == null) {
                filePath = Environment.getExternalStorageDirectory() + "/Video";
            }
            File file = new File(filePath);
            if (!file.exists()) {
                file.mkdirs();
            }
            // Each take is named after the current time in ms, for example
            // <filePath>/<millis>.mp4, so separate takes get separate files.
            currentVideoPath = filePath + "/" + System.currentTimeMillis() + ".mp4";
            mediaRecorder.setOutputFile(currentVideoPath);
            // 设置最大录制的时长
            mediaRecorder.setMaxDuration(10000);
            mediaRecorder.setPreviewDisplay(mSurfaceHolder.getSurface());
            try {
                // A prepare failure is logged and leaves result false, so startRecording does not
                // call start.
                mediaRecorder.prepare();
                result = true;
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Ends the take and tears the recorder down; it is called from the finger-up, tick-limit,
     * max-duration and error paths.
     */
    public void stopRecording() {
        if (mediaRecorder != null) {
            // Listeners are removed first so stop and release raise no further callbacks into this
            // screen.
            mediaRecorder.setOnErrorListener(null);
            mediaRecorder.setOnInfoListener(null);
            try {
                // stop can throw IllegalStateException when the recorder is not recording; the
                // exception is logged and teardown continues.
                mediaRecorder.stop();
            } catch (IllegalStateException e) {
                EMLog.e("video", "stopRecording error:" + e.getMessage());
            }
        }
        releaseRecorder();
        // Posting through mHandler shows the cancel and confirm buttons once the recorder has been
        // released.
        mHandler.sendEmptyMessage(SHOW_TOPBAR);
    }

    /**
     * reset returns the recorder to idle before release; nulling it makes the next startRecording
     * build a new one.
     */
    private void releaseRecorder() {
        if (mediaRecorder != null) {
            mediaRecorder.reset();
            mediaRecorder.release();
            mediaRecorder = null;
        }
    }

    /**
     * Camera exceptions are swallowed so lifecycle callers need no handling of their own.
     */
    protected void releaseCamera() {
        try {
            if (mCamera != null) {
                mCamera.stopPreview();
                mCamera.release();
                mCamera = null;
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The camera is freed here as well as in onStop, and the wake lock taken in onCreate or
        // onResume is released.
        releaseCamera();
        if (mWakeLock != null) {
            mWakeLock.release();
            mWakeLock = null;
        }
    }

    @Override
    public void onError(MediaRecorder mr, int what, int extra) {
        // A recorder error ends the take like a finger lift, and the partial file is kept so the
        // user can still keep or discard it.
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                stopRecording();
            }
        });
        stopRecordView();
        hasVideoRecord = true;
    }

    @Override
    public void onInfo(MediaRecorder mr, int what, int extra) {
        // Only the max-duration notice ends the take; other info codes are ignored.
        if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
            EMLog.v("video", "max duration reached");
            ToastUtil.showToast(this, "视频录制完毕");
            ThreadUtils.execute(new Runnable() {
                @Override
                public void run() {
                    stopRecording();
                }
            });
            stopRecordView();
            hasVideoRecord = true;
        }
    }

    /**
     * Orders sizes by height, then by width, both ascending: 640x480 comes before 720x480, which
     * comes before 1280x720.
     */
    public static class ResolutionComparator implements Comparator<Size> {
        @Override
        public int compare(Size lhs, Size rhs) {
            if (lhs.height != rhs.height)
                return lhs.height - rhs.height;
            else
                return lhs.width - rhs.width;
        }
    }

    /**
     * Runs the timer loop and the post-stop UI updates, holding the activity weakly and dropping
     * messages once it is gone.
     */
    class UiHandler extends Handler {
        private WeakReference<RecordVideoActivity> self;

        public UiHandler(RecordVideoActivity self) {
            this.self = new WeakReference<>(self);
        }

        @SuppressWarnings("deprecation")
        @Override
        public void handleMessage(Message msg) {
            RecordVideoActivity theActivity = self.get();
            if (theActivity != null) {
                if (msg.what == UPDATA_UI) {
                    // Each tick adds timeFrame ms, and the progress equals the tick count, so at
                    // the 7700 ms limit the ring reaches 77.
                    makeVideoTotalTime = makeVideoTotalTime + timeFrame;
                    int setProgress = makeVideoTotalTime / timeFrame;
                    roundProgressBar.setProgress(setProgress);
                    // The label updates every 1100 ms of counted time: after 11 ticks it shows 1,
                    // after 22 ticks 2, and at the limit 7700 / 1100 = 7.
                    if ((makeVideoTotalTime % 1100) == 0) {
                        int setRecordTime = makeVideoTotalTime / 1100;
                        showTime.setText(setRecordTime + getString(R.string.work_seconds));
                    }
                    // At the limit, STOP_RECORD follows 50 ms later; otherwise the loop continues
                    // only while the finger is down. Because the limit is below the recorder's
                    // 10000 ms cap, this path normally ends the take first.
                    if (makeVideoTotalTime >= MAKE_VIDEO_TIME) {
                        sendEmptyMessageDelayed(STOP_RECORD, 50);
                    } else {
                        if (isRecording) {
                            sendEmptyMessageDelayed(UPDATA_UI, timeFrame);
                        }
                    }
                } else if (msg.what == STOP_RECORD) {
                    ThreadUtils.execute(new Runnable() {
                        @Override
                        public void run() {
                            stopRecording();
                        }
                    });
                    stopRecordView();
                    hasVideoRecord = true;
                } else if (msg.what == SHOW_TOPBAR) {
                    // Shown only after stopRecording has released the recorder, so confirm acts on
                    // a finished file.
                    videoCancle.setVisibility(View.VISIBLE);
                    videoOk.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    // 企图告诉系统去扫描一下新生成的视频文件
    private MediaScannerConnection msc = null;

    /**
     * Connecting triggers onMediaScannerConnected, which scans the current file; onScanCompleted
     * then passes the clip on. The connection is created once and reused on later taps.
     */
    private void scanVideo() {
        if (msc == null) {
            msc = new MediaScannerConnection(this, new MediaScannerConnection.MediaScannerConnectionClient() {
                @Override
                public void onMediaScannerConnected() {
                    msc.scanFile(currentVideoPath, "video/*");
                }

                @Override
                public void onScanCompleted(String path, Uri uri) {
                    msc.disconnect();

                    Intent intent = getIntent();
                    // Without a videoJumpClass extra the clip goes back to the caller as a result;
                    // with one, that class is started with the same extras and this screen stays
                    // open.
                    String videoJumpClass = intent.getStringExtra("videoJumpClass");
                    if (TextUtils.isEmpty(videoJumpClass)) {
                        // intent is the activity's own starting intent, the same object that
                        // getIntent() returns below, so the selectedVideoList added here goes out
                        // with the result.
                        VideoEntity videoEntity = getVideoFromUri(uri);
                        if (videoEntity != null) {
                            ArrayList<VideoEntity> videoEntities = new ArrayList<>();
                            videoEntities.add(videoEntity);
                            intent.putParcelableArrayListExtra("selectedVideoList", videoEntities);
                        }
                        setResult(RESULT_OK, getIntent().putExtra("uri", uri));
                        finish();
                    } else {
                        VideoEntity videoEntity = getVideoFromUri(uri);
                        if (videoEntity != null) {
                            ArrayList<VideoEntity> videoEntities = new ArrayList<>();
                            videoEntities.add(videoEntity);
                            intent.putParcelableArrayListExtra("selectedVideoList", videoEntities);
                        }
                        intent.setClassName(RecordVideoActivity.this, videoJumpClass);
                        startActivity(intent);
                    }
                }
            });
        }
        msc.connect();
    }

    /**
     * Reads the first row the media store returns for the scanned uri into a VideoEntity; a null
     * uri, a null cursor or an empty result gives null.
     */
    private VideoEntity getVideoFromUri(Uri uri) {
        VideoEntity videoEntity = null;
        String[] projects = {MediaStore.MediaColumns._ID, MediaStore.MediaColumns.TITLE, MediaStore.MediaColumns.DATA,
                MediaStore.MediaColumns.DURATION, MediaStore.MediaColumns.SIZE};
        if (uri == null) {
            return videoEntity;
        }
        Cursor cursor = this.getContentResolver().query(uri, projects, null, null, null);
        if (cursor == null) {
            return videoEntity;
        }
        if (cursor.moveToFirst()) {
            int videoId = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns._ID)); // 视频ID
            String title = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.TITLE)); // 视频名称
            String videoPath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));// 视频路径
            int duration = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DURATION));// 视频总时长
            long size = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.SIZE));// 视频的文件大小
            videoEntity = new VideoEntity(videoId, title, videoPath, size, duration);
        }
        cursor.close();
        return videoEntity;
    }

}
