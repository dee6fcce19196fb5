/*
 * Downloads an update APK from the URL given at construction and shows progress in a dialog. When
 * the download completes, it hands the file to the system installer only if the file's package
 * name and signature set match the running app. Construct it on a thread with a Looper, because
 * the no-argument Handler binds to the constructing thread's Looper. Then call showDownloadDialog,
 * which builds the views before starting the worker thread. The worker writes progress and reads
 * the cancel flag; the handler reads progress and runs the install on its Looper thread.
 */
package com.prirovia.hundred.hundredme.request;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.prirovia.hundred.hundredme.R;
import com.dradavia.yj.Util.PublicUtil;
import com.dradavia.yj.Util.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;
import java.util.HashSet;

/**
 * 版本更新主要类
 * 
 */
public class UpdataManager {

	/* 下载中 */
	private static final int DOWNLOAD = 1;
	/* 下载结束 */
	private static final int DOWNLOAD_FINISH = 0;

	/* 下载中途取消 */
	private boolean isInterceptDownload = false;

	/**
	 * Set in showDownloadDialog. The handler's DOWNLOAD branch reads it, which works because the
	 * download starts only after it is assigned.
	 */
	private ProgressBar progressBar;

	private TextView progressNum;
	/* 记录进度条数量 */
	private int progress = 0;
	/* 新的apk的名称 */
	private String newApkName = "baiqiang.Apk";

	/* 从服务器下载的apk的下载路径 */
	private String downLoadUrl = "";

	/* 下载进度对话框 */
	private Dialog updateDialog = null;
	/* 上下文 */
	private Context mContext;
	/* 通知处理刷新界面的handler */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Messages from the worker arrive in send order, so the last DOWNLOAD is drawn before
			// DOWNLOAD_FINISH triggers the install.
			switch (msg.what) {
			case DOWNLOAD_FINISH:
				// 关闭下载对话框
				if (updateDialog != null && updateDialog.isShowing()) {
					updateDialog.dismiss();
				}
				// 安装文件
				installApk();
				break;
			case DOWNLOAD:
				// 更新进度
				progressBar.setProgress(progress);
				progressNum.setText(progress + "%");
				break;
			default:
				break;
			}
		};
	};

	/*
	 * 构造函数，指定下载地址，上下文
	 */
	public UpdataManager(Context context, String uri) {
		this.mContext = context;
		this.downLoadUrl = uri;
	}

	/* 显示下载对话框 */
	public void showDownloadDialog() {

		// 构造软件下载对话框
		updateDialog = new Dialog(mContext);
		// requestFeature must come before setContentView, or Android rejects it.
		updateDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		updateDialog.setContentView(R.layout.update_prgress);

		Window dialogWindow = updateDialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();

		// The dialog is 80% of the window width; for example, 1080 px gives 864 px.
		lp.width = (int) (PublicUtil.getWindowWidth(mContext) * 0.8); // 宽度
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度

		dialogWindow.setAttributes(lp);
		updateDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

		progressBar = (ProgressBar)updateDialog.findViewById(R.id.pb_update_progress);

		progressNum = (TextView)updateDialog.findViewById(R.id.progressNum);

		// Cancel raises isInterceptDownload. The loop sees it only after writing its next chunk,
		// then stops without DOWNLOAD_FINISH, so nothing is installed.
		updateDialog.findViewById(R.id.dialog_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				updateDialog.dismiss();
				// 设置取消状态
				isInterceptDownload = true;
			}
		});

		// With back disabled, the cancel button is the only user path to stop the download.
		updateDialog.setCancelable(false);// 不可通过返回键取消

		updateDialog.show();
		// 下载文件
		downloadApk();
	}

	/**
	 * 下载apk，不能在主线程中调用，实现新开启一个线程下载
	 */
	private void downloadApk() {
		// 启动新线程下载软件
		Thread downLoadThread = new Thread(downApkRunnable);
		downLoadThread.start();
	}

	/*
	 * 下载apk文件，其中涉及下载路径，网络错误，文件损坏等异常
	 */
	private Runnable downApkRunnable = new Runnable() {
		@Override
		public void run() {

			// Without mounted external storage, nothing is downloaded. The alert is posted to the
			// handler so it is built on the handler's thread rather than this worker.
			if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				// 当前设备无SD卡，在主线程中弹出提示
				handler.post(new Runnable() {
					@Override
					public void run() {
						AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
						builder.setTitle("提示");
						builder.setMessage("当前设备无SD卡，数据无法下载");
						builder.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						});
						builder.show();
					}
				});

			} else {
				try {
					URL url = new URL(downLoadUrl);
					HttpURLConnection conn = (HttpURLConnection) url.openConnection();// 连接URL
					conn.connect();
					// 得到总长度
					int length = conn.getContentLength();
					InputStream is = conn.getInputStream();

					// 判断一下下载目录的文夹是否存在，不存在就创建

					File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/updateApkFile/");
					if (!file.exists()) {
						file.mkdir();
					}

					// 保存文件路径
					String apkFile = Environment.getExternalStorageDirectory().getAbsolutePath() + "/updateApkFile/" + newApkName;

					File ApkFile = new File(apkFile);
					FileOutputStream fos = new FileOutputStream(ApkFile);
					int count = 0;
					byte[] buf = new byte[1024];
					// 循环下载
					while (true) {
						int numread = is.read(buf);
						// count totals the bytes read so far, and the float division turns it into
						// a percentage. For example, 512,000 of a length of 2,048,000 gives 25.
						count += numread;
						// 计算进度条位置

						progress = (int) (((float) count / length) * 100);
						// 通知更新ui
						handler.sendEmptyMessage(DOWNLOAD);
						// read(buf) returns -1 at end of stream. That ends the loop and sends
						// DOWNLOAD_FINISH after the final progress message.
						if (numread <= 0) {
							// 下载完成通知安装
							handler.sendEmptyMessage(DOWNLOAD_FINISH);
							break;
						}
						// 写入文件
						fos.write(buf, 0, numread);

						// 用户取消则停止下载
						if (isInterceptDownload) {
							break;
						}
					}

				} catch (MalformedURLException e) {
					// On a bad URL or an I/O error, the run ends with a toast and no
					// DOWNLOAD_FINISH, so no install follows.
					ToastUtil.showToast(mContext, R.string.download_error);
					e.printStackTrace();
				} catch (IOException e) {
					ToastUtil.showToast(mContext, R.string.download_error);
					e.printStackTrace();
				}
			}

		}
	};

	// 开始安装下载好的软件
	private void installApk() {
		// 获取软件路径
		File apkfile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/updateApkFile/" + newApkName);
		// 文件是否存在
		if (apkfile.exists()) {
			// A file that fails the package and signature check is deleted before anything is
			// launched.
			if (!isSignedLikeThisApp(apkfile)) {
				apkfile.delete();
				ToastUtil.showToast(mContext, R.string.download_error);
				return;
			}
			Intent i = new Intent(Intent.ACTION_VIEW);
			i.setDataAndType(Uri.fromFile(new File(apkfile.getAbsolutePath())), "application/vnd.android.package-archive");
			// 开始安装
			mContext.startActivity(i);
		}

	}

	// 校验安装包的包名与签名是否与当前应用一致
	private boolean isSignedLikeThisApp(File apk) {
		PackageManager pm = mContext.getPackageManager();
		PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
		// Rejects archives that cannot be parsed, carry no signatures, or declare a package name
		// other than this app's.
		if (archive == null || archive.signatures == null || archive.signatures.length == 0
				|| !mContext.getPackageName().equals(archive.packageName)) {
			return false;
		}
		try {
			PackageInfo installed = pm.getPackageInfo(mContext.getPackageName(), PackageManager.GET_SIGNATURES);
			if (installed.signatures == null || installed.signatures.length == 0) {
				return false;
			}
			// Compares signatures as sets, so order and duplicates don't matter, but both sides
			// must hold exactly the same ones. {B,A} against {A,B} passes; {A,B} against {A}
			// fails.
			return new HashSet<Signature>(Arrays.asList(archive.signatures))
					.equals(new HashSet<Signature>(Arrays.asList(installed.signatures)));
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

}
