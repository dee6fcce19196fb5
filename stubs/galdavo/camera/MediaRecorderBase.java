package galdavo.camera;

import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;

import com.yixia.videoeditor.adapter.UtilityAdapter;

import java.io.File;

import galdavo.camera.model.MediaObject;

/**
 * Stand-in for the short-video SDK's recorder base (camera preview, capture and ffmpeg encoding),
 * which can't be had: the parts are files written by MediaRecorderNative, and encoding joins the
 * kept parts into MediaObject's output video through UtilityAdapter.FFmpegRun on a worker thread.
 */
public abstract class MediaRecorderBase {

    public interface OnErrorListener {
        void onVideoError(int what, int extra);

        void onAudioError(int what, String message);
    }

    public interface OnPreparedListener {
        void onPrepared();
    }

    public interface OnEncodeListener {
        void onEncodeStart();

        void onEncodeProgress(int progress);

        void onEncodeComplete();

        void onEncodeError();
    }

    protected MediaObject mMediaObject;
    protected OnErrorListener mOnErrorListener;
    protected OnEncodeListener mOnEncodeListener;
    protected boolean mPrepared;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public void setOnErrorListener(OnErrorListener l) {
        mOnErrorListener = l;
    }

    public void setOnEncodeListener(OnEncodeListener l) {
        mOnEncodeListener = l;
    }

    public MediaObject setOutputDirectory(String key, String path) {
        new File(path).mkdirs();
        mMediaObject = new MediaObject(key, path);
        return mMediaObject;
    }

    /**
     * The holder is ignored, because this stub opens no camera and shows no preview, whereas the
     * SDK's recorder shows its camera preview on it.
     */
    public void setSurfaceHolder(SurfaceHolder holder) {
    }

    public void prepare() {
        mPrepared = true;
    }

    public abstract MediaObject.MediaPart startRecord();

    public abstract void stopRecord();

    public void release() {
        stopRecord();
        mPrepared = false;
    }

    /**
     * This does nothing in this stub, which has no camera, whereas the SDK's recorder switches
     * between the front and back cameras.
     */
    public void switchCamera() {
    }

    public void startEncoding() {
        if (mMediaObject == null || mMediaObject.getMedaParts().isEmpty()) {
            mOnEncodeListener.onEncodeError();
            return;
        }
        mOnEncodeListener.onEncodeStart();
        StringBuilder inputs = new StringBuilder();
        for (MediaObject.MediaPart part : mMediaObject.getMedaParts()) {
            inputs.append(inputs.length() == 0 ? "" : "|").append(part.mediaPath);
        }
        final String cmd = "ffmpeg -i concat:" + inputs + " -c copy " + mMediaObject.getOutputTempTranscodingVideoPath();
        new Thread(new Runnable() {
            @Override
            public void run() {
                final boolean ok = UtilityAdapter.FFmpegRun("", cmd) == 0;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (ok) {
                            mOnEncodeListener.onEncodeComplete();
                        } else {
                            mOnEncodeListener.onEncodeError();
                        }
                    }
                });
            }
        }).start();
    }
}
