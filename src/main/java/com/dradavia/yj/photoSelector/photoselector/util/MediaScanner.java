/*
 * Scans one file into the media library and then notifies a callback. scanFile stores the path and
 * MIME type and opens the connection. The connection callback starts the scan with the stored
 * values and, when the scan finishes, disconnects and invokes the finish callback.
 */
package com.dradavia.yj.photoSelector.photoselector.util;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;

/**
 * 通知媒体库扫描新文件，扫描结束后回调
 */
public class MediaScanner {

    public interface IScannerFinishCallback {
        void finishScanner();
    }

    /**
     * Bound to one client, so each scan connects, scans once and disconnects.
     */
    private MediaScannerConnection mConnection;
    private IScannerFinishCallback mCallback;
    private String mPath;
    private String mMimeType;

    public MediaScanner(Context context) {
        mConnection = new MediaScannerConnection(context, new MediaScannerConnection.MediaScannerConnectionClient() {
            @Override
            public void onMediaScannerConnected() {
                // Reads the path and type saved by scanFile, which must have been set before
                // connect() was called.
                mConnection.scanFile(mPath, mMimeType);
            }

            @Override
            public void onScanCompleted(String path, Uri uri) {
                // Disconnects before notifying, so the callback may start another scan right away.
                mConnection.disconnect();
                // The finish callback is optional; without one the scan still runs.
                if (mCallback != null) {
                    mCallback.finishScanner();
                }
            }
        });
    }

    public void setScannerFinishCallback(IScannerFinishCallback callback) {
        mCallback = callback;
    }

    /**
     * mimeType 可为 null，由扫描器按扩展名判断
     */
    public void scanFile(String path, String mimeType) {
        // A second call before the first scan connects overwrites these fields, so only the latest
        // path is scanned.
        mPath = path;
        mMimeType = mimeType;
        mConnection.connect();
    }
}
