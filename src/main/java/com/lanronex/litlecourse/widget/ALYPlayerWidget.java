/*
 * Hosts an AliVcMediaPlayer on a SurfaceView from an inflated layout, and ties the player's life
 * to the surface and the window. The first surfaceCreated builds the player. A later
 * surfaceCreated reattaches the new surface to the existing player, and surfaceDestroyed releases
 * only the surface. onDetachedFromWindow stops and destroys the player and clears the field, so a
 * later surface creation starts a fresh player.
 */
package com.lanronex.litlecourse.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.RelativeLayout;

import com.alivc.player.AliVcMediaPlayer;
import com.lanronex.litlecourse.R;
import com.dradavia.yj.activity.BaseActivity;

public class ALYPlayerWidget extends RelativeLayout {


    private Context mContext;
    private BaseActivity mActivity;

    private View mRootView;
    private SurfaceView mSurfaceView;

    private AliVcMediaPlayer mPlayer;

    /**
     * Only calls super; unlike the attribute constructor, it does not inflate the layout or
     * register the surface callback.
     */
    public ALYPlayerWidget(Context context) {
        super(context);
    }

    /**
     * The context is cast to BaseActivity, so inflating this view under any other context throws
     * ClassCastException.
     */
    public ALYPlayerWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        mActivity = (BaseActivity) context;
        mRootView = View.inflate(context, R.layout.widget_aly_player, this);
        initSurface();
    }


    private void initSurface(){
        mSurfaceView = (SurfaceView) mRootView.findViewById(R.id.widget_player_sv);
        // Passing false keeps the video surface below the window, so views drawn over it in the
        // layout stay visible.
        mSurfaceView.setZOrderOnTop(false);
        SurfaceHolder holder = mSurfaceView.getHolder();
        holder.addCallback(mSurfaceHolderCB);


    }

    private SurfaceHolder.Callback mSurfaceHolderCB = new SurfaceHolder.Callback() {

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            holder.setType(SurfaceHolder.SURFACE_TYPE_GPU);
            // Keeps the screen awake while the surface exists.
            holder.setKeepScreenOn(true);
            // The player survives surface destruction, so a non-null player here means the surface
            // was recreated, not first shown.
            if (mPlayer != null) {
                // surface recreated: reattach it to the existing player
                mPlayer.setVideoSurface(mSurfaceView.getHolder().getSurface());
            } else {
                // first surface: create the player
                startToPlay();
            }
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width,
                                   int height) {
            if (mPlayer != null) {
                mPlayer.setSurfaceChanged();
            }
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            if (mPlayer != null) {
                // Only the surface is released; the player stays alive for the next
                // surfaceCreated.
                mPlayer.releaseVideoSurface();
            }
        }
    };

    private void startToPlay() {

        // The null check prevents a second player from being created over one that already exists.
        if (mPlayer == null) {
            mPlayer = new AliVcMediaPlayer(mContext, mSurfaceView);
        }

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mPlayer != null) {
            mPlayer.stop();
            mPlayer.destroy();
            // Clearing the field lets a later surfaceCreated go through startToPlay and build a
            // new player.
            mPlayer = null;
        }
    }


}
