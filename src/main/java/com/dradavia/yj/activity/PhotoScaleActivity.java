/*
 * Full-screen pager that previews a list of images passed in through the intent, either local or
 * remote. onCreate initializes the image loader with its default configuration, reads the photo
 * list, start position and isLocal flag, then binds the pager and shows the position label.
 * mPagerAdapter builds each page as a PhotoPreview on demand. Page changes update current and the
 * label. Tapping a photo slides the top bar up or back down, and isUp remembers which.
 */
package com.dradavia.yj.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.LinearInterpolator;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.dradavia.yj.R;
import com.dradavia.yj.Util.PublicUtil;
import com.dradavia.yj.photoSelector.photoselector.ui.PhotoPreview;
import com.dradavia.yj.photoSelector.photoselector.util.AnimationUtil;
import com.dradavia.yj.widget.BaseTopView.BaseTopView;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片预览功能
 */
public class PhotoScaleActivity extends BaseActivity implements ViewPager.OnPageChangeListener{

    private boolean isLocal = true;
    private ViewPager mViewPager;
    protected List<String> photos;
    protected int current;
    protected boolean isUp;
    private BaseTopView topbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        ImageLoaderConfiguration config = ImageLoaderConfiguration.createDefault(this);
        // ImageLoader is a singleton; it is initialized here with defaults before any PhotoPreview
        // loads an image.
        ImageLoader.getInstance().init(config);
        setContentView(R.layout.activity_photopreview);
        getIntentData();
        topbar = (BaseTopView) findViewById(R.id.topbar);
        topbar.initMyTopView(this,getString(R.string.preview));
        mViewPager = (ViewPager) findViewById(R.id.vp_base_app);
        mViewPager.setOnPageChangeListener(this);
        overridePendingTransition(R.anim.activity_alpha_action_in, 0);
        bindData();
    }

    /**
     * 获取传递的参数
     */
    private void getIntentData() {
        // The extra defaults to false, so without it photos load as remote images despite the
        // field's initial true.
        isLocal = getIntent().getBooleanExtra("isLocal", false);
        photos = getIntent().getStringArrayListExtra("photoList");
        // A missing or empty list becomes an empty list, so later photos.size() calls work and the
        // pager shows no pages.
        if(!PublicUtil.isNotEmpty(photos)){
            photos = new ArrayList<>();
        }
        // Start index, 0 by default; setCurrentItem in bindData moves the pager there.
        current = getIntent().getIntExtra("position", 0);
    }


    protected void bindData() {
        // The adapter is set before setCurrentItem, since the pager can only move to a page that
        // exists.
        mViewPager.setAdapter(mPagerAdapter);
        mViewPager.setCurrentItem(current);
        updatePercent();
    }

    private PagerAdapter mPagerAdapter = new PagerAdapter() {
        @Override
        public int getCount() {
            return photos == null ? 0 : photos.size();
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {
            PhotoPreview photoPreview = new PhotoPreview(getApplicationContext());
            ((ViewPager) container).addView(photoPreview);
            // isLocal chooses between loadLocalImage and loadImage for each page.
            if (isLocal) {
                photoPreview.loadLocalImage(photos.get(position));
            } else {
                photoPreview.loadImage(photos.get(position));
            }
            photoPreview.setOnClickListener(photoItemClickListener);
            return photoPreview;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    };

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int arg0) {
        // Keeping current in step lets updatePercent label the selected page.
        current = arg0;
        updatePercent();
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    private View.OnClickListener photoItemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // setFillAfter(true) keeps the bar where the animation leaves it, so isUp records
            // whether it is slid up and the next tap plays the opposite animation.
            if(!isUp){
                new AnimationUtil(getApplicationContext(), R.anim.translate_up).setInterpolator(new LinearInterpolator()).setFillAfter(true)
                        .startAnimation(topbar);
                isUp = true;
            }else{
                new AnimationUtil(getApplicationContext(), R.anim.translate_down_current).setInterpolator(new LinearInterpolator()).setFillAfter(true)
                        .startAnimation(topbar);
                isUp = false;
            }
        }
    };

    protected void updatePercent(){
        // The label counts from 1: with three photos and current 0 it reads 1/3. With zero or one
        // photo, the right text is hidden.
        if(photos.size()>1){
            topbar.setRight_tvText((current+1)+"/"+photos.size());
        }else{
            topbar.unShowRightText();
        }
    }

}
