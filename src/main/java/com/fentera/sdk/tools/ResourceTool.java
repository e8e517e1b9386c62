/*
 * Builds drawables from image files in the app's assets rather than from compiled resources.
 * getDrawableFromAssert decodes one file into either a density-tagged bitmap drawable or a
 * nine-patch. getStateListDrawableFromAssert decodes two files in turn and combines them into a
 * selector with pressed and enabled states. Both methods log IO and out-of-memory failures, return
 * null in those cases, and close any stream they opened in their finally block.
 */
package com.fentera.sdk.tools;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.DisplayMetrics;

import java.io.IOException;
import java.io.InputStream;

public class ResourceTool {

	/**
	 * Gets Drawable from Assets
	 *
	 * @param context     context
	 * @param path        asset path
	 * @param isNinePatch load as NinePatchDrawable or not
	 * @return Drawable
	 */
	@SuppressWarnings("deprecation")
	public static Drawable getDrawableFromAssert(Context context, String path, boolean isNinePatch) {
		// A null context gives null at once, without touching the asset manager.
		if (context != null) {
			Drawable drawable = null;
			AssetManager assetManager = context.getAssets();
			InputStream inputStream = null;
			try {
				inputStream = assetManager.open(path);
				if (inputStream != null) {
					Bitmap bmp = BitmapFactory.decodeStream(inputStream);
					DisplayMetrics dm = context.getResources().getDisplayMetrics();
					if (isNinePatch) {
						Configuration config = context.getResources().getConfiguration();
						// The nine-patch branch creates a separate Resources over the same assets,
						// display metrics and configuration. It passes this Resources to
						// NinePatchDrawable together with the chunk embedded in the decoded bitmap
						// and an all-zero padding rectangle.
						Resources resources = new Resources(context.getAssets(), dm, config);
						NinePatchDrawable nd = new NinePatchDrawable(resources, bmp, bmp.getNinePatchChunk(), new Rect(0, 0, 0, 0), null);
						drawable = nd;
					} else {
						// Tagging the bitmap with the display's density makes its density equal
						// the target density. BitmapDrawable then draws it at its pixel size
						// instead of rescaling it from the default density.
						bmp.setDensity(dm.densityDpi);
						drawable = new BitmapDrawable(context.getResources(), bmp);
					}
				}
			} catch (IOException | OutOfMemoryError e) {
				e.printStackTrace();
			} finally {
				if (inputStream != null) {
					try {
						inputStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			// The result is null when the open or the decode failed.
			return drawable != null ? drawable : null;
		} else {
			return null;
		}
	}

	/**
	 * Create selector item icon like as follow
	 * <pre><code>
	 * &lt;selector
	 *      xmlns:android="http://schemas.android.com/apk/res/android"&gt;
	 *      &lt;item android:state_pressed="true" android:drawable="@drawable/icon_button_onclick" /&gt;
	 *      &lt;item android:state_enabled="true" android:drawable="@drawable/icon_button_normal" /&gt;
	 * &lt;/selector&gt;
	 * </code></pre>
	 */
	public static StateListDrawable getStateListDrawableFromAssert(Context context, String path_normal, String path_pressed) {
		// Returns a selector only when both files load. If either fails, it returns null rather
		// than a partial selector.
		if (context != null) {
			StateListDrawable drawable = null;
			AssetManager assetManager = context.getAssets();
			InputStream inputStream = null;
			BitmapDrawable normalDrawable = null;
			BitmapDrawable pressedDrawable = null;
			try {
				inputStream = assetManager.open(path_normal);
				if (inputStream != null) {
					Bitmap bmp = BitmapFactory.decodeStream(inputStream);
					bmp.setDensity(context.getResources().getDisplayMetrics().densityDpi);
					normalDrawable = new BitmapDrawable(context.getResources(), bmp);
				}

				// release the first stream before opening the next one
				if (inputStream != null) {
					try {
						inputStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
					// Clearing the reference keeps the finally block from closing the first stream
					// a second time if opening the second file throws.
					inputStream = null;
				}

				inputStream = assetManager.open(path_pressed);
				if (inputStream != null) {
					Bitmap bmp = BitmapFactory.decodeStream(inputStream);
					bmp.setDensity(context.getResources().getDisplayMetrics().densityDpi);
					pressedDrawable = new BitmapDrawable(context.getResources(), bmp);
				}

				// If either drawable is missing, no selector is built and the method returns null.
				if (normalDrawable != null && pressedDrawable != null) {
					drawable = new StateListDrawable();
					// StateListDrawable uses the first entry whose states match, so pressed must
					// be added before enabled. A pressed, enabled view then shows the pressed
					// image. In the reverse order, the enabled entry would always match first.
					drawable.addState(new int[]{android.R.attr.state_pressed}, pressedDrawable);
					drawable.addState(new int[]{android.R.attr.state_enabled}, normalDrawable);
				}
			} catch (IOException | OutOfMemoryError e) {
				e.printStackTrace();
			} finally {
				if (inputStream != null) {
					try {
						inputStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			return drawable;
		} else {
			return null;
		}
	}

}
