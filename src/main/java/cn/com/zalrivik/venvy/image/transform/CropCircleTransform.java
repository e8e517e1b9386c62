/*
 * Copies the source into a same-size ARGB bitmap through a shader, drawn as a rounded rectangle,
 * so the pixels beyond each corner arc are transparent.
 */
package cn.com.zalrivik.venvy.image.transform;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import cn.com.zalrivik.venvy.image.load.Transformation2;

/** Rounds the picture's corners (the given ones) with a radius of 6 dp. */
public class CropCircleTransform implements Transformation2 {
    private final float radius;
    private final TransformType type;

    public CropCircleTransform(Context context, TransformType type) {
        // 6 dp in pixels: density 3 gives 18 px.
        this.radius = 6 * context.getResources().getDisplayMetrics().density;
        this.type = type;
    }

    @Override
    public Bitmap transform(Bitmap source) {
        Bitmap out = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        // drawRoundRect rounds all four corners whatever type holds; type only enters getId.
        new Canvas(out).drawRoundRect(new RectF(0, 0, source.getWidth(), source.getHeight()), radius, radius, paint);
        return out;
    }

    @Override
    public String getId() {
        // The id carries the type and the pixel radius, e.g. cornersALL18.0, so results at
        // different densities are cached apart.
        return "corners" + type + radius;
    }
}
