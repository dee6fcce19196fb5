package galdavo.camera;

import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import galdavo.camera.model.MediaObject;

/**
 * Stand-in for the short-video SDK's native camera recorder, which can't be had: a part starts
 * when recording starts, and on stop a small MP4-like file (an ftyp box and an mdat box sized by
 * the part's duration) is written to the part's path in place of the camera's output.
 */
public class MediaRecorderNative extends MediaRecorderBase {

    private MediaObject.MediaPart mRecordingPart;

    @Override
    public MediaObject.MediaPart startRecord() {
        if (!mPrepared || mMediaObject == null || mRecordingPart != null) {
            return null;
        }
        mRecordingPart = mMediaObject.buildMediaPart();
        return mRecordingPart;
    }

    @Override
    public void stopRecord() {
        if (mRecordingPart == null) {
            return;
        }
        mRecordingPart.stop();
        try {
            writePart(mRecordingPart);
        } catch (IOException e) {
            if (mOnErrorListener != null) {
                mOnErrorListener.onVideoError(1, 0);
            }
        }
        mRecordingPart = null;
    }

    private static void writePart(MediaObject.MediaPart part) throws IOException {
        DataOutputStream out = new DataOutputStream(new FileOutputStream(part.mediaPath));
        try {
            out.writeInt(24);
            out.writeBytes("ftypisom");
            out.writeInt(0x200);
            out.writeBytes("isommp42");
            int payload = Math.max(part.getDuration(), 0) / 10;
            out.writeInt(8 + payload);
            out.writeBytes("mdat");
            out.write(new byte[payload]);
        } finally {
            out.close();
        }
    }
}
