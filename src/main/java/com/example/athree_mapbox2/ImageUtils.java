/*
 * Returns a mutable ARGB_8888 copy of the bitmap with the text drawn centred on it; the input
 * bitmap is not drawn on.
 */
package com.example.athree_mapbox2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

public class ImageUtils {

    // textSize is in dp.
    public static Bitmap drawTextToCenter(Context context, Bitmap bitmap, String text, float textSize, int color) {
        Bitmap result = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setTextSize((int) (textSize * context.getResources().getDisplayMetrics().density));
        paint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // FontMetrics ascent is negative, so (height - ascent - descent) / 2 puts the baseline
        // where the text's ascent-to-descent box is centred vertically.
        new Canvas(result).drawText(text, result.getWidth() / 2f, (result.getHeight() - metrics.ascent - metrics.descent) / 2f, paint);
        return result;
    }
}
