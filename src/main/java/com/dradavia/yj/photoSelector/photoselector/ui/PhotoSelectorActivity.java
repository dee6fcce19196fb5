/*
 * Lets the user pick up to key_max gallery images. onCreate reads the limit and any preselected
 * paths from the intent, builds the grid adapter over an empty list, then fills that list from
 * MediaStore and refreshes the grid. Taps toggle a photo's checked flag and the selected path list
 * together. The confirm button returns the whole list as "photos" with RESULT_OK.
 */
package com.dradavia.yj.photoSelector.photoselector.ui;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;

import com.dradavia.yj.R;
import com.dradavia.yj.Util.PublicUtil;
import com.dradavia.yj.Util.ToastUtil;
import com.dradavia.yj.activity.BaseActivity;
import com.dradavia.yj.photoSelector.photoselector.model.PhotoModel;
import com.dradavia.yj.photoSelector.photoselector.util.CommonUtils;
import com.dradavia.yj.widget.BaseTopView.BaseTopView;

import java.util.ArrayList;
import java.util.List;

/**
 * 从相册选择照片，最多 key_max 张；确定后以 photos 返回所选路径
 */
public class PhotoSelectorActivity extends BaseActivity implements PhotoItem.onItemClickListener {
    /**
     * Default limit, replaced in getIntentData by the key_max extra, which itself defaults to 9.
     */
    private int MAX_IMAGE = 9;
    private BaseTopView topView;
    private GridView gv_photos;
    private PhotoSelectorAdapter adapter;
    //已选择的照片路径
    private ArrayList<String> selected;
    /**
     * Shared by reference with the adapter, so adding to it here and calling notifyDataSetChanged
     * is what makes the grid show photos.
     */
    private ArrayList<PhotoModel> localPhotoList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photoselector);
        getIntentData();
        // initView must come before getPhotoFiles, because getPhotoFiles calls
        // notifyDataSetChanged on the adapter created there.
        initView();
        getPhotoFiles();
    }

    private void getIntentData() {
        selected = new ArrayList<>();
        MAX_IMAGE = getIntent().getIntExtra("key_max", 9);
        List<String> images = getIntent().getStringArrayListExtra("images");
        // Preselected paths are kept even if no gallery row matches them, so they are returned on
        // confirm unchanged.
        if (PublicUtil.isNotEmpty(images)) {
            selected.addAll(images);
        }
    }

    private void initView() {
        topView = (BaseTopView) findViewById(R.id.topbar);
        gv_photos = (GridView) findViewById(R.id.gv_photos);
        topView.initMyTopView(this, getString(R.string.photo_choose), getString(R.string.l_comfirm), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                // Returns every selected path in the order it was chosen, with preselected paths
                // first.
                intent.putExtra("photos", selected);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        adapter = new PhotoSelectorAdapter(this, localPhotoList, CommonUtils.getWidthPixels(this), this);
        gv_photos.setAdapter(adapter);
    }

    /**
     * 媒体库中的图片，最新的在前
     */
    private void getPhotoFiles() {
        // Reads only the file path column, skips zero-byte entries, and sorts by modification time
        // with the newest first.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, MediaStore.Images.Media.SIZE + " > 0", null,
                MediaStore.Images.Media.DATE_MODIFIED + " DESC");
        // A null cursor leaves the grid empty with no error shown.
        if (cursor == null) {
            return;
        }
        while (cursor.moveToNext()) {
            PhotoModel model = new PhotoModel(cursor.getString(0));
            // Marks photos that were passed in as already selected, so the grid shows their
            // checks.
            model.setChecked(selected.contains(model.getOriginalPath()));
            localPhotoList.add(model);
        }
        cursor.close();
        // Needed because the adapter was created before the rows were added.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(int position, PhotoModel model, PhotoItem item) {
        // Unchecking is always allowed, even when the limit is reached.
        if (model.isChecked()) {
            model.setChecked(false);
            selected.remove(model.getOriginalPath());
        } else if (selected.size() >= MAX_IMAGE) {
            ToastUtil.showToast(this, String.format(getString(R.string.max_img_limit_reached), MAX_IMAGE));
            return;
        } else {
            model.setChecked(true);
            selected.add(model.getOriginalPath());
        }
        // Only the tapped cell is redrawn; the rest of the grid is not refreshed.
        item.setSelected(model.isChecked());
    }
}
