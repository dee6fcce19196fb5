/*
 * Reads every video in external storage's media library into VideoEntity objects, newest first.
 */
package com.dradavia.yj.videoSelector.model;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;

/**
 * 从媒体库读取本地视频
 */
public class VideoProvider {

    private Context mContext;

    public VideoProvider(Context context) {
        mContext = context;
    }

    /**
     * 全部本地视频，最新的在前
     */
    public List<VideoEntity> getLocalVideoList() {
        List<VideoEntity> list = new ArrayList<>();
        // The column order here fixes the cursor indices 0 to 4 that the loop reads below.
        String[] projection = new String[]{
                MediaStore.Video.Media._ID,
                MediaStore.Video.Media.TITLE,
                MediaStore.Video.Media.DATA,
                MediaStore.Video.Media.SIZE,
                MediaStore.Video.Media.DURATION
        };
        Cursor cursor = mContext.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                projection, null, null, MediaStore.Video.Media.DATE_MODIFIED + " DESC");
        // A null cursor gives an empty list rather than null, so callers can iterate without
        // checking.
        if (cursor == null) {
            return list;
        }
        while (cursor.moveToNext()) {
            // DURATION is read as milliseconds into an int, matching VideoEntity's duration field.
            list.add(new VideoEntity(cursor.getInt(0), cursor.getString(1), cursor.getString(2),
                    cursor.getLong(3), cursor.getInt(4)));
        }
        cursor.close();
        return list;
    }
}
