/*
 * Shows a bottom-anchored menu with capture, select and cancel entries over a separate full-width
 * backdrop popup. showPopWindow first builds and shows the backdrop, then shows this window at the
 * same bottom gravity so that it lies above the backdrop. Capture and select clicks go to the
 * TakePhotoInter listener and do not close the menu. Cancel dismisses it, and the dismiss listener
 * removes the backdrop 350 ms later. One Handler serves both the delayed removal and
 * initBackGroudView, which clears any pending removal before it replaces the backdrop.
 */
package com.dradavia.yj.widget.ChoosePhoto;

import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dradavia.yj.R;

/**
 * 选择拍照、相册、取消的自定义弹出窗口
 */
public class ChoosePhotoPopupWindow extends PopupWindow implements View.OnClickListener {

    private TextView captrue;
    private TextView select;
    private TextView cancle;
    private View lines;
    private Context mContext;
    /**
     * Backdrop window created anew on every showPopWindow call and dismissed by the delayed task
     * in the dismiss listener, or when it is replaced by a new backdrop.
     */
    private android.widget.PopupWindow photoBackMenu;
    /**
     * Created with the constructing thread's Looper, so the delayed backdrop removal runs on that
     * thread.
     */
    private Handler mHandler;

    /**
     * Neither callback dismisses the menu, so the receiver decides whether to close it after
     * handling the choice.
     */
    public interface TakePhotoInter {
        //拍照
        void takeCapture();
        //从相册选择图片
        void choosePhoto();
    }
    private TakePhotoInter takePhotoInterListener;

    public ChoosePhotoPopupWindow(Context context) {
        mContext = context;
        mHandler = new Handler();
        initView();
    }

    /**
     * setChooseText writes to views that initView looks up, so it must run after initView.
     */
    public ChoosePhotoPopupWindow(Context context, String firstChoose, String secondChoose) {
        mContext = context;
        mHandler = new Handler();
        initView();
        setChooseText(firstChoose, secondChoose);
    }

    private void initView() {
        View view = View.inflate(mContext, R.layout.choose_photo_menu, null);
        captrue = (TextView) view.findViewById(R.id.photo_captrue);
        select = (TextView) view.findViewById(R.id.photo_select);
        cancle = (TextView) view.findViewById(R.id.photo_cancle);
        lines = view.findViewById(R.id.lines);

        captrue.setOnClickListener(this);
        select.setOnClickListener(this);
        cancle.setOnClickListener(this);
        setContentView(view);
        setBackgroundDrawable(mContext.getResources().getDrawable(R.color.transparent));
        setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setTouchable(true);
        // Because the window is outside-touchable, a touch outside it dismisses it, and that also
        // fires the dismiss listener below.
        setOutsideTouchable(true);

        setAnimationStyle(R.style.photo_anim_style);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                // The backdrop stays up for 350 ms after this window closes. The isShowing check
                // covers a backdrop that has already been dismissed, for example by its own
                // outside touch.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(photoBackMenu != null && photoBackMenu.isShowing()) {
                            photoBackMenu.dismiss();
                        }
                    }
                }, 350);
            }
        });
    }


    /**
     * 修改选择条目的文字
     */
    private void setChooseText(String firstChoose,String secondChoose) {
        captrue.setText(firstChoose);
        select.setText(secondChoose);
    }

    public void setTakePhotoInterListener(TakePhotoInter takePhotoInterListener) {
        this.takePhotoInterListener = takePhotoInterListener;
    }

    public void showPopWindow(View parent) {
        initBackGroudView(parent);
        showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    private void initBackGroudView(View parent) {
        // Drops a removal still pending from an earlier dismiss, so that it cannot close the
        // backdrop created below.
        mHandler.removeCallbacksAndMessages(null);
        if (photoBackMenu != null && photoBackMenu.isShowing()) {
            photoBackMenu.dismiss();
        }
        View windowBackView = new View(mContext);
        windowBackView.setBackgroundColor(mContext.getResources().getColor(R.color.photo_background));
        // The backdrop is focusable, full width and wraps its content. It is shown at the same
        // bottom gravity before this window so that this window draws over it.
        photoBackMenu = new android.widget.PopupWindow(windowBackView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        photoBackMenu.setOutsideTouchable(true);
        photoBackMenu.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    @Override
    public void onClick(View view) {
        // Choices are told apart by view id. A click on any other view does nothing.
        if (view.getId() == R.id.photo_captrue) {
            if(takePhotoInterListener != null) {
                takePhotoInterListener.takeCapture();
            }
        } else if (view.getId() == R.id.photo_select) {
            if(takePhotoInterListener != null) {
                takePhotoInterListener.choosePhoto();
            }
        } else if (view.getId() == R.id.photo_cancle) {
            dismiss();
        }
    }

}
