/*
 * Records a short video while the user holds a button, encodes it, registers it with the media
 * scanner and then hands it on. Pressing makeVideoLayout starts a MediaRecorderBase part and a
 * UiHandler loop. Every 30 ms the loop refreshes the seconds label and the round progress view,
 * and it stops the take once the duration reaches RECORD_TIME_MAX. Lifting the finger also stops
 * the take. The OK button starts encoding, and the encode callbacks show and hide a progress
 * dialog. When encoding completes, the output is scanned, looked up in MediaStore, and then either
 * returned through setResult or sent to the activity named by the "videoJumpClass" extra. onResume
 * creates or re-prepares the recorder; onPause stops the take and releases the recorder.
 */
package galdavo.camera;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.yixia.videoeditor.adapter.UtilityAdapter;
import com.dradavia.yj.Util.DialogUitl;
import com.dradavia.yj.activity.BaseActivity;
import com.dradavia.yj.videoSelector.model.VideoEntity;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

import galdavo.camera.model.MediaObject;
import galdavo.camera.util.DeviceUtils;
import galdavo.camera.util.FileUtils;
import galdavo.camera.views.RoundProgressView;

/**
 * 视频录制
 */
public class SmallMediaRecordActivity extends BaseActivity implements MediaRecorderBase.OnErrorListener, View.OnClickListener, MediaRecorderBase.OnPreparedListener, MediaRecorderBase.OnEncodeListener {


    private RelativeLayout topLayout;
    private TextView showTime;
    private TextView showText;
    private View titleLayout;
    private ImageView videoCancle, videoOk, changeFounce, showImage;
    private SurfaceView mSurfaceView;
    private RelativeLayout makeVideoLayout;
    private RoundProgressView roundProgressBar;
    private MediaObject mMediaObject;
    private MediaRecorderBase mMediaRecorder;
    private UiHandler mHandler;
    /**
     * Set true when a take ends. onClick reads it to decide whether cancel discards the last part
     * or just closes the screen.
     */
    private boolean hasVideoRecord = false;
    public final static String MEDIA_RECORDER_MAX_TIME_KEY = "media_recorder_max_time_key";
    public final static String MEDIA_RECORDER_MIN_TIME_KEY = "media_recorder_min_time_key";
    public final static String VIDEO_URI = "video_uri";
    public final static String VIDEO_SCREENSHOT = "video_screenshot";
    public final static String OUTPUT_DIRECTORY = "output_directory";
    public final static String OVER_ACTIVITY_NAME = "over_activity_name";
    /**
     * Static, but initData overwrites it from the intent on every launch. It is read by the
     * handler loop and given to roundProgressBar as its maximum, in milliseconds.
     */
    public static int RECORD_TIME_MAX = 30 * 1000;
    /**
     * 1.5 * 1000 gives 1500 ms, the same value initData uses as its default.
     */
    public static int RECORD_TIME_MIN = (int) (1.5 * 1000);
    /**
     * Message codes understood by UiHandler.handleMessage.
     */
    private static final int HANDLE_INVALIDATE_PROGRESS = 0;
    private static final int HANDLE_STOP_RECORD = 1;
    private MediaScannerConnection msc = null;
    private ProgressDialog pd = null;
    /**
     * True from startRecord until stopRecord. The handler reposts its refresh only while this is
     * true, so clearing it ends the 30 ms loop.
     */
    private volatile boolean mPressedStatus;
    /**
     * onPause skips release while this is true and then always resets it to false.
     */
    private volatile boolean mReleased;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The handler is created before the views because startRecord posts to it from touch
        // events.
        mHandler = new UiHandler(this);
        // Sets the VCamera cache path before onResume, where initMediaRecorder reads
        // VCamera.getVideoCachePath().
        initSmallVideo(this);
        // initData runs before loadViews because loadViews passes RECORD_TIME_MAX and
        // RECORD_TIME_MIN to the progress view.
        initData();
        loadViews();

    }

    /**
     * Points the VCamera cache at a galdavo folder under the public DCIM directory, turns on its
     * debug logging and initializes it. It is static, so it needs only a Context, not this
     * activity.
     */
    public static void initSmallVideo(Context context) {
        // 设置拍摄视频缓存路径
        File dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        // Only when DeviceUtils.isZte() holds and DCIM does not exist is "/sdcard/" swapped for
        // "/sdcard-ext/". For example, "/sdcard/DCIM" becomes "/sdcard-ext/DCIM/galdavo/".
        if (DeviceUtils.isZte()) {
            if (dcim.exists()) {
                VCamera.setVideoCachePath(dcim + "/galdavo/");
            } else {
                VCamera.setVideoCachePath(dcim.getPath().replace("/sdcard/", "/sdcard-ext/") + "/galdavo/");
            }
        } else {
            VCamera.setVideoCachePath(dcim + "/galdavo/");
        }

        // 开启log输出,ffmpeg输出到logcat
        VCamera.setDebugMode(true);
        // 初始化拍摄SDK，必须
        VCamera.initialize(context);

    }

    private void initData() {
        Intent intent = getIntent();
        // Both extras are in milliseconds; when one is absent the value falls back to 30000 or
        // 1500.
        RECORD_TIME_MAX = intent.getIntExtra(MEDIA_RECORDER_MAX_TIME_KEY, 30 * 1000);
        RECORD_TIME_MIN = intent.getIntExtra(MEDIA_RECORDER_MIN_TIME_KEY, 1500);

    }

    private void loadViews() {
        setContentView(R.layout.activity_small_record);
        videoCancle = (ImageView) findViewById(R.id.videoCancle);
        videoOk = (ImageView) findViewById(R.id.videoOk);
        showImage = (ImageView) findViewById(R.id.showImage);
        mSurfaceView = (SurfaceView) findViewById(R.id.recordVideo);
        makeVideoLayout = (RelativeLayout) findViewById(R.id.makeVideoLayout);
        roundProgressBar = (RoundProgressView) findViewById(R.id.roundProgressBar);
        changeFounce = (ImageView) findViewById(R.id.changeFounce);
        showTime = (TextView) findViewById(R.id.showTime);
        showTime.setVisibility(View.GONE);
        topLayout = (RelativeLayout) findViewById(R.id.topLayout);
        titleLayout = findViewById(R.id.titleLayout);
        showText = (TextView) findViewById(R.id.showText);
        // titleLayout is made visible only on API 19 and above; on older versions it keeps its
        // visibility from the layout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            titleLayout.setVisibility(View.VISIBLE);
        }
        videoCancle.setOnClickListener(this);
        videoOk.setOnClickListener(this);
        changeFounce.setOnClickListener(this);
        touchMakeVideo();
        roundProgressBar.setMaxDuration(RECORD_TIME_MAX);
        roundProgressBar.setMinTime(RECORD_TIME_MIN);
    }

    /**
     * Builds the native recorder and wires this activity as its error and encode listener. It
     * makes sure the cache directory exists and names the output after the current time in
     * milliseconds. The same key is both the MediaObject key and the folder name, so key "K"
     * writes under cachePath + "K".
     */
    private void initMediaRecorder() {
        // 初始化参数
        mMediaRecorder = new MediaRecorderNative();
        mMediaRecorder.setOnErrorListener(this);
        mMediaRecorder.setOnEncodeListener(this);
        File f = new File(VCamera.getVideoCachePath());
        if (!FileUtils.checkFile(f)) {
            f.mkdirs();
        }
        String key = String.valueOf(System.currentTimeMillis());
        mMediaObject = mMediaRecorder.setOutputDirectory(key, VCamera.getVideoCachePath() + key);

        // The surface holder must be set before prepare, so the camera preview has somewhere to
        // draw.
        mMediaRecorder.setSurfaceHolder(mSurfaceView.getHolder());
        mMediaRecorder.prepare();
    }

    private void touchMakeVideo() {
        makeVideoLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes ACTION_DOWN, so the view keeps receiving the matching
                // ACTION_UP.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        startRecord();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        break;
                    case MotionEvent.ACTION_UP:
                        // Marked before stopping, so a later cancel removes this take instead of
                        // closing the activity.
                        hasVideoRecord = true;
                        stopRecord();
                        stopRecordView();
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        break;
                }
                return true;
            }
        });
    }

    /**
     * Hides the controls during a take and shows only the time label.
     */
    private void startRecordView() {
        videoCancle.setVisibility(View.GONE);
        videoOk.setVisibility(View.GONE);
        topLayout.setVisibility(View.INVISIBLE);
        changeFounce.setVisibility(View.GONE);
        showTime.setVisibility(View.VISIBLE);

    }

    /**
     * Shows the cancel and OK buttons and hides the record button until the user decides.
     */
    private void stopRecordView() {
        showTime.setVisibility(View.VISIBLE);
        makeVideoLayout.setVisibility(View.INVISIBLE);
        topLayout.setVisibility(View.VISIBLE);
        videoCancle.setVisibility(View.VISIBLE);
        videoOk.setVisibility(View.VISIBLE);
    }

    @Override
    public void onResume() {
        super.onResume();

        // 初始化
        UtilityAdapter.freeFilterParser();
        UtilityAdapter.initFilterParser();
        // The first resume creates the recorder. Later resumes re-prepare the existing one and
        // rebind the progress view to the same MediaObject, so earlier parts stay counted.
        if (mMediaRecorder == null) {
            initMediaRecorder();
        } else {
            mMediaRecorder.prepare();
            roundProgressBar.setData(mMediaObject);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends any take still held and clears mPressedStatus, which stops the refresh loop before
        // the recorder is released.
        stopRecord();
        UtilityAdapter.freeFilterParser();
        if (!mReleased && mMediaRecorder != null) {
            mMediaRecorder.release();
        }
        mReleased = false;
    }

    /**
     * 开始录制
     */
    private void startRecord() {
        if (mMediaRecorder != null) {
            MediaObject.MediaPart part = mMediaRecorder.startRecord();
            // A null part means recording did not start, so the flag, the loop and the view
            // changes are all skipped.
            if (part == null) {
                return;
            }
            changeFounce.setVisibility(View.GONE);
            roundProgressBar.setData(mMediaObject);
        }

        mPressedStatus = true;
        if (mHandler != null) {
            // Pending refreshes are removed before one is posted, so only one 30 ms chain runs
            // even after repeated presses.
            mHandler.removeMessages(HANDLE_INVALIDATE_PROGRESS);
            mHandler.sendEmptyMessage(HANDLE_INVALIDATE_PROGRESS);
        }
        startRecordView();
    }

    @Override
    public void onBackPressed() {
        // getDuration is in milliseconds (it is compared with RECORD_TIME_MAX). With any recorded
        // duration the user must confirm; with none, the parts are deleted and the activity closes
        // at once.
        if (mMediaObject != null && mMediaObject.getDuration() > 1) {
            showQuitDialog();
        } else {
            if (mMediaObject != null) {
                mMediaObject.delete();
            }
            finish();
        }
    }

    private void showQuitDialog() {
        DialogUitl.showDialog(this, getString(R.string.record_camera_exit_dialog_message), new DialogUitl.OkListener() {
            @Override
            public void okMethod() {
                // Deletes the recorded parts before finishing, so leaving does not keep the cached
                // files.
                mMediaObject.delete();
                finish();
            }
        });
    }

    /**
     * 停止录制
     */
    private void stopRecord() {
        // Cleared first, so a handler tick that is already queued does not repost while the
        // recorder stops.
        mPressedStatus = false;
        if (mMediaRecorder != null) {
            mMediaRecorder.stopRecord();
        }
    }

    @Override
    public void onClick(View v) {
        // Cancel after a take discards it and returns to the ready state; with no take it closes
        // the screen. OK starts encoding, and the results arrive through onEncodeStart,
        // onEncodeComplete or onEncodeError.
        if (v.getId() == R.id.videoCancle) {
            if (hasVideoRecord) {
                cancelDelete();
            } else {
                finish();
            }

        } else if (v.getId() == R.id.videoOk) {
            mMediaRecorder.startEncoding();
        } else if (v.getId() == R.id.changeFounce) {
            if (mMediaRecorder != null) {
                mMediaRecorder.switchCamera();
            }
        }
    }


    /**
     * 录制结束执行的操作
     */
    private void cancelDelete() {
        // Undoes the last take: the current part is marked removed, taken out of the MediaObject
        // (removePart with true), and the progress view is redrawn. The UI then goes back to the
        // pre-recording layout with the touch prompt.
        hasVideoRecord = false;
        if (mMediaObject != null) {
            // 获取最后一段视频
            MediaObject.MediaPart part = mMediaObject.getCurrentPart();
            // The remove check keeps a part that is already marked from being removed a second
            // time.
            if (part != null && !part.remove) {
                part.remove = true;
                mMediaObject.removePart(part, true);
            }
            if (roundProgressBar != null) {
                roundProgressBar.invalidate();
            }
        }

        videoCancle.setVisibility(View.VISIBLE);
        videoOk.setVisibility(View.GONE);
        changeFounce.setVisibility(View.VISIBLE);
        showTime.setVisibility(View.GONE);
        showTime.setText("");
        showText.setText(getString(R.string.touch_record));
        makeVideoLayout.setVisibility(View.VISIBLE);
    }


    @Override
    public void onVideoError(int what, int extra) {

    }

    @Override
    public void onAudioError(int what, String message) {

    }

    @Override
    public void onPrepared() {
    }

    /**
     * Holds the activity through a WeakReference, so queued messages do not keep it alive.
     * Handler() binds to the looper of the creating thread, which is the main thread because
     * onCreate creates it.
     */
    class UiHandler extends Handler {

        private WeakReference<SmallMediaRecordActivity> self;

        public UiHandler(SmallMediaRecordActivity self) {
            this.self = new WeakReference<SmallMediaRecordActivity>(self);
        }

        @Override
        public void handleMessage(Message msg) {
            final SmallMediaRecordActivity fragment = self.get();
            if (fragment != null) {
                if (msg.what == HANDLE_INVALIDATE_PROGRESS) {
                    if (mMediaRecorder != null && !isFinishing()) {
                        if (mMediaObject != null) {
                            // Integer division shows whole seconds: 4500 ms shows as 4 followed by
                            // the seconds string.
                            int currentProgress = mMediaObject.getDuration();
                            showText.setText((currentProgress / 1000) + getString(R.string.seconds));
                        }
                        // 是否已经达到录制的长度
                        if (mMediaObject != null && mMediaObject.getMedaParts() != null && mMediaObject.getDuration() >= RECORD_TIME_MAX) {
                            stopRecord();
                            stopRecordView();
                            hasVideoRecord = true;
                        } else {
                            if (roundProgressBar != null) {
                                roundProgressBar.invalidate();
                            }
                            if (mPressedStatus) {
                                // A 30 ms delay gives about 33 refreshes per second while the
                                // button is held.
                                sendEmptyMessageDelayed(HANDLE_INVALIDATE_PROGRESS, 30);
                            }
                        }
                    }
                } else if (msg.what == HANDLE_STOP_RECORD) {
                    // Runs the same end-of-take steps as hitting the maximum duration.
                    stopRecord();
                    stopRecordView();
                    hasVideoRecord = true;
                }
            }
        }
    }

    @Override
    public void onEncodeStart() {
        showProgressDialog(getString(R.string.record_camera_progress_message));
    }

    @Override
    public void onEncodeProgress(int progress) {

    }

    @Override
    public void onEncodeComplete() {
        dismissProgressDialog();
        scanVideo();
    }

    /**
     * Creates the scanner connection once and reuses it. connect() leads to
     * onMediaScannerConnected, which scans the transcoded output. onScanCompleted then disconnects
     * and routes the result.
     */
    private void scanVideo() {
        if (msc == null) {
            msc = new MediaScannerConnection(SmallMediaRecordActivity.this, new MediaScannerConnection.MediaScannerConnectionClient() {
                @Override
                public void onMediaScannerConnected() {
                    msc.scanFile(mMediaObject.getOutputTempTranscodingVideoPath(), "video/*");
                }

                @Override
                public void onScanCompleted(String path, Uri uri) {
                    msc.disconnect();
                    // Reuses the launching intent, so its original extras travel on with the added
                    // video list and uri.
                    Intent intent = getIntent();
                    String className = intent.getStringExtra("videoJumpClass");
                    // Without a jump class, the video goes back to the caller through setResult.
                    // If the lookup returned null, no result is set and finish() leaves the
                    // default canceled result.
                    if (TextUtils.isEmpty(className)) {
                        VideoEntity videoEntity = getVideoFromUri(uri);
                        if (null != videoEntity) {
                            ArrayList<VideoEntity> list = new ArrayList<>();
                            list.add(videoEntity);
                            intent.putParcelableArrayListExtra("selectedVideoList", list);
                            intent.putExtra("uri", uri);
                            setResult(RESULT_OK, intent);
                        }
                        finish();
                    } else {
                        VideoEntity videoEntity = getVideoFromUri(uri);
                        if (null != videoEntity) {
                            ArrayList<VideoEntity> list = new ArrayList<>();
                            list.add(videoEntity);
                            intent.putExtra("uri", uri);
                            intent.putParcelableArrayListExtra("selectedVideoList", list);

                        }
                        // With a jump class, the same intent is readdressed to that activity. This
                        // activity is not finished here.
                        intent.setClassName(SmallMediaRecordActivity.this, className);
                        startActivity(intent);
                    }
                }
            });
        }
        msc.connect();
    }

    /**
     * Reads id, title, file path, duration and size from the MediaStore row behind the scanned uri
     * and wraps them in a VideoEntity. It returns null when no row comes back.
     */
    private VideoEntity getVideoFromUri(Uri uri) {
        VideoEntity videoEntity = null;
        // A failed scan reports no Uri, so there is no MediaStore row to read.
        if (uri == null) {
            return null;
        }
        String[] projects = new String[]{
                MediaStore.Video.VideoColumns._ID,
                MediaStore.Video.VideoColumns.TITLE,
                MediaStore.Video.VideoColumns.DATA,
                MediaStore.Video.VideoColumns.DURATION,
                MediaStore.Video.VideoColumns.SIZE
        };
        Cursor cursor = getContentResolver().query(
                uri, projects, null, null, null);
        // Only the first row is read; an empty result leaves videoEntity null.
        if (cursor.moveToFirst()) {
            int index_Id = cursor
                    .getColumnIndexOrThrow(MediaStore.Video.VideoColumns._ID);
            int id = cursor.getInt(index_Id);
            int index_Title = cursor
                    .getColumnIndexOrThrow(MediaStore.Video.VideoColumns.TITLE);
            String title = cursor.getString(index_Title);
            int index_Data = cursor
                    .getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DATA);
            String path = cursor.getString(index_Data);
            int index_duration = cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DURATION);
            int duration = cursor.getInt(index_duration);
            int index_size = cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.SIZE);
            // Size is read as a long because a byte count can exceed the int range.
            long size = cursor.getLong(index_size);
            videoEntity = new VideoEntity(id, title, path, size, duration);
        }
        cursor.close();
        return videoEntity;
    }

    @Override
    public void onEncodeError() {
        // On failure the dialog is hidden, a toast is shown and the activity finishes without
        // setting a result.
        dismissProgressDialog();
        Toast.makeText(this, R.string.record_video_transcoding_faild, Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    public void showProgressDialog(String content) {
        // One dialog is created lazily and reused for every encode.
        if (pd == null) {
            pd = new ProgressDialog(SmallMediaRecordActivity.this, R.style.progress_dialog);
        }
        // It is configured only when not already showing, so a repeat call while it is visible
        // does not change the message.
        if (!pd.isShowing()) {
            pd.setMessage(content);
            pd.setCanceledOnTouchOutside(false);
            pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            pd.show();
            // Called after show(), so this custom layout replaces the view ProgressDialog builds
            // when it is first shown.
            pd.setContentView(R.layout.video_wait_dialog);
        }
    }

    @Override
    public void dismissProgressDialog() {
        // The guards mean calling this before any dialog exists, or calling it twice, does
        // nothing.
        if (pd != null && pd.isShowing()) {
            pd.dismiss();
        }
    }

}
