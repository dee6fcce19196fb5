/*
 * Wraps Glide to load an image from a path or URL into an ImageView, with each helper choosing
 * which drawable shows while loading and which on error. These loads run asynchronously and are
 * tied to the given Context through Glide.with. revitionImageSize decodes a local file on the
 * calling thread, downsampled so neither side exceeds 1000 pixels, and setBitmapToImageView puts
 * that result into a view directly without Glide.
 */
package com.dradavia.yj.Util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.dradavia.yj.R;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class ImageUtil {

	// 设置图片
	public static void setImageToUrl(Context context, ImageView imageview, String thumb_path) {
		// The placeholder shows until the load finishes, the failure drawable replaces it on
		// error, and crossFade animates the swap over 100 ms.
		Glide.with(context).load(thumb_path).placeholder(R.drawable.loading).error(R.drawable.loadfailed).crossFade(100).into(imageview);
	}

	// 设置默认图片
	public static void setHolderImageToUrl(Context context, ImageView imageview, String thumb_path, int imageId) {
		Glide.with(context).load(thumb_path).placeholder(imageId).error(R.drawable.loadfailed).crossFade(100).into(imageview);
	}
	// 加载图片不显示默认也不显示错误图片
	public static void setImageToUrlEmpty(Context context,ImageView imageview,String tmh){
		Glide.with(context).load(tmh).crossFade(100).into(imageview);
	}

	// 720 X 210 占位图
	public static void setImageToUrl720x210(Context context, ImageView imageview, String thumb_path) {
		Glide.with(context).load(thumb_path).placeholder(R.drawable.zhanwei210).crossFade(100).into(imageview);
	}

	// 350 X 220 占位图
	public static void setImageToUrl350x220(Context context, ImageView imageview, String thumb_path) {
		Glide.with(context).load(thumb_path).placeholder(R.drawable.zhanwei350).crossFade(100).into(imageview);
	}
	// 288 X 162 占位图
	public static void setImageToUrl288x162(Context context, ImageView imageview, String thumb_path) {
		Glide.with(context).load(thumb_path).placeholder(R.drawable.zhanwei288).crossFade(100).into(imageview);
	}
	// 轮播图占位图
	public static void setImageToUrlCatouseFigure(Context context, ImageView imageview, String thumb_path) {
		Glide.with(context).load(thumb_path).placeholder(R.drawable.zhanwei300).crossFade(100).into(imageview);
	}
	
	public static void setBitmapImage(Context ctc, ImageView imgeView, String imagePath) {
		Glide.with(ctc).load(imagePath).into(imgeView);
	}
	
	// 展示错误的图片 使用Glide
	public static void loadImageByDefualt(Context ctc,ImageView iv,String mPath,int resId){
		// resId is shown only when the load fails; the loading drawable covers the wait.
		Glide.with(ctc).load(mPath).placeholder(R.drawable.loading).error(resId).crossFade(100).into(iv);
	}
	 
	public static void loadImageDefualt(Context ctc,ImageView iv,String mPath,int resId){
	 	Glide.with(ctc).load(mPath).placeholder(R.drawable.loading).error(resId).crossFade(100).into(iv);
	}
	
	public static void setNetworkImg(Context mContext, final ImageView imageView, String url) {
	    // asBitmap forces a Bitmap result, which the overridden setResource puts into the view;
	    // the same drawable serves as both placeholder and error image.
	    Glide.with(mContext).load(url).asBitmap().placeholder(R.drawable.loading).error(R.drawable.loading).into(new BitmapImageViewTarget(imageView) {
	        @Override
	        protected void setResource(Bitmap resource) {
	            imageView.setImageBitmap(resource);
	        }
	    });
	}
	
	public static void setUserImg(Context mContext, final ImageView imageView, String url) {
	    Glide.with(mContext).load(url).asBitmap().placeholder(R.drawable.image_default_avatar).error(R.drawable.image_default_avatar).into(new BitmapImageViewTarget(imageView) {
	        @Override
	        protected void setResource(Bitmap resource) {
	            imageView.setImageBitmap(resource);
	        }
	    });
	}
	
	/**
	 * 传入路径创建缩小的相片
	 * @param path 图片路径
	 * @throws IOException
	 */
	public static Bitmap revitionImageSize(String path) throws IOException {
	    BufferedInputStream in = new BufferedInputStream(new FileInputStream(new File(path)));
	    BitmapFactory.Options options = new BitmapFactory.Options();
	    // The first pass reads only the dimensions into options without allocating pixels, which
	    // consumes the stream, so it is closed and reopened for the real decode.
	    options.inJustDecodeBounds = true;
	    BitmapFactory.decodeStream(in, null, options);
	    in.close();
	    int i = 0;
	    Bitmap bitmap = null;
	    while (true) {
	        // Finds the smallest power of two that brings both sides to 1000 pixels or less.
	        // Example: 4000 x 3000 fails at i = 0 and 1, and at i = 2 gives 1000 x 750, so
	        // inSampleSize is 4.
	        if ((options.outWidth >> i <= 1000) && (options.outHeight >> i <= 1000)) {
	            in = new BufferedInputStream(new FileInputStream(new File(path)));
	            options.inSampleSize = (int) Math.pow(2.0D, i);
	            // Must be reset, or the second decode would again fill in only the bounds and
	            // return no bitmap.
	            options.inJustDecodeBounds = false;
	            try {
	                bitmap = BitmapFactory.decodeStream(in, null, options);
	            } finally {
	                in.close();
	            }
	            break;
	        }
	        i += 1;
	    }
	    return bitmap;
	}

	/**
	 * 设置缩小的相片
	 * @param imageView ImageView
	 * @param imagePath 相片路径
	 */
	public static void setBitmapToImageView(ImageView imageView, String imagePath) {
		try {
			Bitmap bitmap = revitionImageSize(imagePath);
			imageView.setImageBitmap(bitmap);
		} catch (IOException e) {
			// An IOException, such as a missing file, is only logged and the view keeps its
			// current image.
			e.printStackTrace();
		}
	}
}
