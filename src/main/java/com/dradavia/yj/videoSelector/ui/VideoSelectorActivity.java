/*
 * Lets the user pick local videos, up to a limit, from a grid and hands the picks back. The order
 * of calls in onCreate matters. getIntentData creates the selected list and restores earlier
 * picks. initView builds the adapter over the still-empty localVideoList. getVideoFiles then fills
 * that list, marks entries already in selected as checked, and notifies the adapter. Taps arrive
 * through onItemClick, which toggles an entity in selected and keeps its checked flag and the
 * cell's look in step.
 */
package com.dradavia.yj.videoSelector.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.Toast;

import com.dradavia.yj.R;
import com.dradavia.yj.Util.PublicUtil;
import com.dradavia.yj.activity.BaseActivity;
import com.dradavia.yj.photoSelector.photoselector.util.CommonUtils;
import com.dradavia.yj.videoSelector.model.VideoEntity;
import com.dradavia.yj.videoSelector.model.VideoProvider;
import com.dradavia.yj.widget.BaseTopView.BaseTopView;

import java.util.ArrayList;
import java.util.List;

public class VideoSelectorActivity extends BaseActivity implements VideoItem.onItemClickListener {
    /**
     * The default limit, replaced by the maxVideoSize extra whenever the activity has an intent.
     */
    private int MAX_VIDEOS = 9;
    //widgets
    private BaseTopView topView;
    private GridView gv_video;
    private VideoSelectorAdapter adapter;
    //已选择的视频
    private ArrayList<VideoEntity> selected;
    private ArrayList<VideoEntity> localVideoList = new ArrayList<>();
    /**
     * Names the activity to start with the picks. Null or empty means the picks are returned as a
     * result instead.
     */
    private String jumpClass = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_choose_video);
        getIntentData();
        initView();
        getVideoFiles();//初始化一个系统中所有视频的集合
    }

    private void getIntentData() {
        selected = new ArrayList<>();
        Intent intent = getIntent();
        if (intent != null) {
            jumpClass = intent.getStringExtra("videoJumpClass");
            //设置最多能选择的视频个数
            MAX_VIDEOS = intent.getIntExtra("maxVideoSize", 9);
            // Earlier picks arrive as parcels, so matching them to the provider's entities later
            // relies on VideoEntity.equals.
            List<VideoEntity> seletedVideoList = intent.getParcelableArrayListExtra("selectedVideoList");
            if (PublicUtil.isNotEmpty(seletedVideoList)) {
                selected.addAll(seletedVideoList);
            }
        }
    }

    private void initView() {
        topView = (BaseTopView) findViewById(R.id.topbar);
        gv_video = (GridView) findViewById(R.id.gv_video);
        topView.initMyTopView(this, getString(R.string.video_choose), getString(R.string.l_comfirm), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.putParcelableArrayListExtra("selectedVideoList", selected);
                if (TextUtils.isEmpty(jumpClass)) {
                    // -1 is Activity.RESULT_OK, and the caller receives the list under
                    // selectedVideoList.
                    VideoSelectorActivity.this.setResult(-1, intent);
                } else {
                    intent.setClassName(VideoSelectorActivity.this, jumpClass);
                    VideoSelectorActivity.this.startActivity(intent);
                }
                finish();

            }
        });

        adapter = new VideoSelectorAdapter(this, localVideoList, CommonUtils.getWidthPixels(this), this);
        gv_video.setAdapter(adapter);
    }

    private void getVideoFiles() {
        VideoProvider videoProvider = new VideoProvider(this);
        List<VideoEntity> entityList = videoProvider.getLocalVideoList();
        if (PublicUtil.isNotEmpty(entityList)) {
            for (VideoEntity entity : entityList) {
                // contains goes through VideoEntity.equals, so a restored pick shows as checked
                // only if equals matches the provider's entry.
                entity.setChecked(selected.contains(entity));
            }
            localVideoList.addAll(entityList);
            adapter.notifyDataSetChanged();
        }
    }


    @Override
    public void onItemClick(int position, VideoEntity model, VideoItem item) {
        if (!selected.contains(model)) {
            //判断个数
            if (selected.size() >= MAX_VIDEOS) {
                Toast.makeText(this, String.format(getString(R.string.max_video_limit_reached), MAX_VIDEOS), Toast.LENGTH_SHORT).show();
            } else {
                // Entities whose getSize exceeds 10485760 (10 × 1024 × 1024) are refused with a
                // toast and stay unchecked.
                if (model.getSize() > 10485760) {
                    String st = getResources().getString(R.string.not_allowed);
                    Toast.makeText(this, st, Toast.LENGTH_SHORT).show();
                } else {
                    model.setChecked(true);
                    item.setSelected(true);
                    selected.add(model);
                }
            }
        } else {
            model.setChecked(false);
            item.setSelected(false);
            selected.remove(model);
        }
    }
}
