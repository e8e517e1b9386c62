/*
 * Draws the source through a clamped BitmapShader into a new square ARGB bitmap as an anti-aliased
 * circle filling it; pixels outside the circle stay transparent. The context is not used.
 */
package cn.com.zalrivik.venvy.image.transform;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;

import cn.com.zalrivik.venvy.image.load.Transformation2;

/** Crops the picture's centre square to a circle. */
public class CircleCropTransformation implements Transformation2 {
    public CircleCropTransformation(Context context) {
    }

    @Override
    public Bitmap transform(Bitmap source) {
        int size = Math.min(source.getWidth(), source.getHeight());
        Bitmap out = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        Matrix m = new Matrix();
        // Shifts the shader to centre the square. For 400x300, size is 300 and the shift is (-50,
        // 0), so source columns 50 to 349 fill the circle.
        m.setTranslate(-(source.getWidth() - size) / 2f, -(source.getHeight() - size) / 2f);
        shader.setLocalMatrix(m);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(shader);
        new Canvas(out).drawCircle(size / 2f, size / 2f, size / 2f, paint);
        return out;
    }

    @Override
    public String getId() {
        // A fixed id, because the output depends only on the source.
        return "circle";
    }
}
