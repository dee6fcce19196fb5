/*
 * Shows a title-less dialog built from R.layout.dialog_progress_bar, 70% of the window width, with
 * wrapped height and a transparent background. Progress values passed to updataProcess go straight
 * to the CustomProgressBar found in that layout.
 */
package galdavo.camera;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.view.WindowManager;

import com.dradavia.yj.Util.PublicUtil;
import com.dradavia.yj.widget.ProgressBar.CustomProgressBar;

/**
 * 进度条dialog
 */
public class ProgressBarDialog extends Dialog {

    private CustomProgressBar progressBar;

    public ProgressBarDialog(Context context) {
        super(context);
        initView();
    }

    public ProgressBarDialog(Context context, int themeResId) {
        super(context, themeResId);
        initView();
    }

    private void initView(){
            // requestFeature has to run before setContentView, because Android rejects window
            // feature requests once content has been set.
            getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_progress_bar);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Example: a 1080 px window width gives 756 px; the int cast truncates any fraction.
        lp.width = (int) (PublicUtil.getWindowWidth(getContext())*0.7); // 宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度
        dialogWindow.setAttributes(lp);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        progressBar = (CustomProgressBar)findViewById(R.id.progressBar);
        setCanceledOnTouchOutside(false);

    }

    /**
     * 更新进度条
     * @param process
     */
    public void updataProcess(int process){
        // Passes the value on unchanged, so the range it must fall in is whatever
        // CustomProgressBar accepts.
        progressBar.setProgress(process);
    }
}
