/*
 * Transcodes a video file to an H.264/AAC MP4 by running an FFmpeg command line off the main
 * thread, writing the result beside the source. startConvertVideo shows a toast and stops if the
 * path is empty or the file is missing. Otherwise an AsyncTask runs the command, deletes the
 * source on success, and reports the outcome and new path on the main thread. The listener must be
 * set before the task finishes.
 */
package galdavo.camera.util;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.yixia.videoeditor.adapter.UtilityAdapter;
import com.dradavia.yj.Util.ToastUtil;

import java.io.File;

import galdavo.camera.R;

public class VideoZipUtils {
    private Context context;
    private UpdataConvertListner updataConvertListner;

    public VideoZipUtils(Context context) {
        this.context = context;
    }

    public void setUpdataConvertListner(UpdataConvertListner updataConvertListner) {
        this.updataConvertListner = updataConvertListner;
    }

    public void startConvertVideo(String videoPath) {

        if (TextUtils.isEmpty(videoPath)) {
            ToastUtil.showToast(context, R.string.video_no_exit);
            return;
        }
        final File file = new File(videoPath);
        if (!file.exists()) {
            ToastUtil.showToast(context, R.string.video_no_exit);
            return;
        }
      // Built before the task so both callbacks share one path, e.g. /sdcard/v/a.mp4 becomes
      // /sdcard/v/<current millis>.mp4.
      final   String  newFileName = file.getParent() + File.separator + System.currentTimeMillis() + ".mp4";
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... params) {
                String cmd_transcoding = "ffmpeg -i " + videoPath + " -c:v libx264 -crf 28 " +
                        "-preset:v veryfast -c:a libfdk_aac -vbr 4 " + newFileName;

                int result = UtilityAdapter.FFmpegRun("", cmd_transcoding);
                boolean bConvertResult = false;
                // Only a zero exit code from FFmpegRun counts as success.
                if (result == 0) {
                    bConvertResult = true;
                }
                // The source video is removed only after a successful transcode
                if (file != null && bConvertResult) {
                    file.delete();
                }

                return bConvertResult;
            }

            @Override
            protected void onPostExecute(Boolean aBoolean) {
                if (aBoolean) {
                    updataConvertListner.convertFinish(true, newFileName);
                } else {
                    // On failure the target path is still passed, though that file may be absent
                    // or incomplete.
                    updataConvertListner.convertFinish(false, newFileName);
                }

            }
        }.execute();

    }

    public interface UpdataConvertListner {
        void convertFinish(boolean isSuccess, String targetvideoFilePath);
    }
}
