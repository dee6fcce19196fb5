/*
 * Converts dp to pixels with the display density, adding 0.5 before truncating so positive values
 * round to the nearest pixel; for example, 3 dp at density 1.5 gives 4.5 + 0.5, which is 5.
 */
package com.dradavia.yj.Util;

import android.content.Context;

public class DimenUtils {

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
