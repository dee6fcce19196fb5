/*
 * Tracks one recording session as an ordered list of segments stored in an output directory.
 * buildMediaPart starts a segment with the next index and a start time, and MediaPart.stop closes
 * it. Durations use SystemClock.uptimeMillis, so an open segment keeps counting and wall-clock
 * changes do not affect them. Segments can be removed one at a time, with or without their file,
 * or all together along with the directory.
 */
package galdavo.camera.model;

import android.os.SystemClock;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

/**
 * 一次拍摄：输出目录下按住一次录一段，合成后得到一个视频
 */
public class MediaObject {

    private String mKey;
    private String mOutputDirectory;
    private LinkedList<MediaPart> mMediaList = new LinkedList<>();

    public MediaObject(String key, String outputDirectory) {
        mKey = key;
        mOutputDirectory = outputDirectory;
    }

    /**
     * 各段合成后的视频
     */
    public String getOutputTempTranscodingVideoPath() {
        return mOutputDirectory + File.separator + mKey + ".mp4";
    }

    /**
     * 开始新的一段，存为输出目录下的 序号.mp4
     */
    public MediaPart buildMediaPart() {
        MediaPart part = new MediaPart();
        // The index follows the last remaining segment, not the count: with parts 0, 1 and 2,
        // removing 2 makes the next part 2 again, reusing 2.mp4.
        part.index = mMediaList.isEmpty() ? 0 : mMediaList.getLast().index + 1;
        part.mediaPath = mOutputDirectory + File.separator + part.index + ".mp4";
        part.startTime = SystemClock.uptimeMillis();
        part.recording = true;
        mMediaList.add(part);
        return part;
    }

    public MediaPart getCurrentPart() {
        return mMediaList.isEmpty() ? null : mMediaList.getLast();
    }

    /**
     * Returns the live list, so a caller's changes alter this session.
     */
    public List<MediaPart> getMedaParts() {
        return mMediaList;
    }

    /**
     * 已录总时长，毫秒（含正在录的一段）
     */
    public int getDuration() {
        int duration = 0;
        for (MediaPart part : mMediaList) {
            duration += part.getDuration();
        }
        return duration;
    }

    public void removePart(MediaPart part, boolean deleteFile) {
        // Matches by reference, since MediaPart does not override equals; the result of the file
        // delete is ignored.
        mMediaList.remove(part);
        if (deleteFile) {
            new File(part.mediaPath).delete();
        }
    }

    /**
     * 删除全部分段和输出目录
     */
    public void delete() {
        File dir = new File(mOutputDirectory);
        // listFiles gives null when the directory is missing or unreadable; only direct children
        // are deleted, and dir.delete succeeds only once the directory is empty.
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
        dir.delete();
        mMediaList.clear();
    }

    public static class MediaPart {
        public int index;
        public String mediaPath;
        public long startTime;
        public long endTime;
        public boolean recording;
        /**
         * 已被回删
         */
        public boolean remove;

        public int getDuration() {
            return (int) ((recording ? SystemClock.uptimeMillis() : endTime) - startTime);
        }

        public void stop() {
            endTime = SystemClock.uptimeMillis();
            recording = false;
        }
    }
}
