/*
 * A local video row from the media library, or a record that carries only an uploaded videoUrl.
 * The object can be sent through an Intent as a Parcelable. Two entities are equal when their
 * paths are equal, so copies rebuilt from a Parcel still match the originals in lists and sets.
 * isChecked holds the selection state.
 */
package com.dradavia.yj.videoSelector.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * 本地视频（媒体库一行）；修改记录时只带已上传的地址 videoUrl
 */
public class VideoEntity implements Parcelable {

    private int id;
    private String title;
    private String path;
    private long size;
    /**
     * 时长，毫秒
     */
    private int duration;
    private String videoUrl;
    private boolean isChecked;

    public VideoEntity() {
    }

    public VideoEntity(int id, String title, String path, long size, int duration) {
        this.id = id;
        this.title = title;
        this.path = path;
        this.size = size;
        this.duration = duration;
    }

    /**
     * Must read fields in exactly the order writeToParcel writes them; a mismatch would shift
     * every later field.
     */
    protected VideoEntity(Parcel in) {
        id = in.readInt();
        title = in.readString();
        path = in.readString();
        size = in.readLong();
        duration = in.readInt();
        videoUrl = in.readString();
        // The boolean travels as a byte, where 0 means false and any other value means true.
        isChecked = in.readByte() != 0;
    }

    public static final Creator<VideoEntity> CREATOR = new Creator<VideoEntity>() {
        @Override
        public VideoEntity createFromParcel(Parcel in) {
            return new VideoEntity(in);
        }

        @Override
        public VideoEntity[] newArray(int size) {
            return new VideoEntity[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(title);
        dest.writeString(path);
        dest.writeLong(size);
        dest.writeInt(duration);
        dest.writeString(videoUrl);
        dest.writeByte((byte) (isChecked ? 1 : 0));
    }

    public String getPath() {
        return path;
    }

    public long getSize() {
        return size;
    }

    public int getDuration() {
        return duration;
    }

    /**
     * 时长，整秒，作为请求参数
     */
    public String getSecondDuration() {
        // Integer division drops the remainder, so 61500 ms becomes "61".
        return String.valueOf(duration / 1000);
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    /**
     * 同一个文件即同一个视频，经过 Intent 传递的副本也相等
     */
    @Override
    public boolean equals(Object o) {
        // Compares only the path, so entities differing only in videoUrl or isChecked are equal,
        // and two with null paths are also equal.
        return o instanceof VideoEntity && TextUtils.equals(path, ((VideoEntity) o).path);
    }

    @Override
    public int hashCode() {
        // Uses the same field as equals, keeping hash-based collections consistent.
        return path == null ? 0 : path.hashCode();
    }
}
