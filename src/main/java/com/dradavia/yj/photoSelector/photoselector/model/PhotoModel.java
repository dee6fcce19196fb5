/*
 * One album photo, identified by its file path, with a mutable flag recording whether it is
 * currently selected.
 */
package com.dradavia.yj.photoSelector.photoselector.model;

/**
 * 相册中的一张照片
 */
public class PhotoModel {

    private String originalPath;
    private boolean isChecked;

    public PhotoModel(String originalPath) {
        this.originalPath = originalPath;
    }

    public String getOriginalPath() {
        return originalPath;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }
}
