/*
 * Callback that receives a download's progress as a length value through onDownloadSize.
 */
package com.dradavia.yj.MediaPlay;

public interface DownloadProgressListener {
	/**
	 * 
	 * @Description: 下载长度进度
	 */
	  void onDownloadSize(int size);


}
