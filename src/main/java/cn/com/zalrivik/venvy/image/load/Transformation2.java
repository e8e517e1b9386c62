package cn.com.zalrivik.venvy.image.load;

import android.graphics.Bitmap;

/** Changes a loaded picture before it is shown. */
public interface Transformation2 {
    /** The changed picture (may be the same one). */
    Bitmap transform(Bitmap source);

    /** Names the change, so that pictures changed differently are cached apart. */
    String getId();
}
