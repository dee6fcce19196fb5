/*
 * Draws the view's drawable as a circle whose diameter is the view's shorter side, centred in the
 * view. The image is scaled so its shorter side fills that diameter, and whatever falls outside
 * the circle is cropped. onDraw gets a bitmap from getBitmap, maps it into place with
 * shaderMatrix, and fills the circle with a BitmapShader. getBitmap returns a BitmapDrawable's own
 * bitmap and renders any other drawable into a new bitmap.
 */
package com.dradavia.yj.widget.BaseCustomView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形头像：图片按中心裁剪后画在内切圆里
 */
public class CircleImageView extends ImageView {

    /**
     * Reused on every draw; only its shader is replaced each time.
     */
    private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix shaderMatrix = new Matrix();

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Bitmap bitmap = getBitmap(getDrawable());
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        float size = Math.min(getWidth(), getHeight());
        // Makes the bitmap's shorter side equal to the circle's diameter. For example, a 200×100
        // bitmap in a 50×80 view gives size 50 and scale 0.5, so the bitmap becomes 100×50.
        float scale = size / Math.min(bitmap.getWidth(), bitmap.getHeight());
        shaderMatrix.setScale(scale, scale);
        // Centres the scaled bitmap on the view. In the example above the offsets are (50−100)/2 =
        // −25 and (80−50)/2 = 15, so the middle of the image lies under the circle.
        shaderMatrix.postTranslate((getWidth() - bitmap.getWidth() * scale) / 2f,
                (getHeight() - bitmap.getHeight() * scale) / 2f);
        // CLAMP repeats the edge pixels for any area the shader covers outside the bitmap.
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        shader.setLocalMatrix(shaderMatrix);
        bitmapPaint.setShader(shader);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, size / 2f, bitmapPaint);
    }

    private Bitmap getBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // A drawable with no intrinsic size, such as a ColorDrawable, is rendered at the view's
        // size instead. Both sizes are kept at least 1, because createBitmap does not accept a
        // zero width or height.
        int width = Math.max(drawable.getIntrinsicWidth(), 1);
        int height = Math.max(drawable.getIntrinsicHeight(), 1);
        if (drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            width = Math.max(getWidth(), 1);
            height = Math.max(getHeight(), 1);
        }
        // For a drawable that is not a BitmapDrawable, a new bitmap is made on every call, and so
        // on every onDraw.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }
}
