/*
 * Produces PNG byte arrays for WeChat thumbnails and downloads bitmaps from links. downloadBitmap
 * returns null on any failure. toPngBytesOrDefault swaps a null bitmap for the bundled share icon,
 * so a failed download still yields thumbnail bytes. toPngBytes has no fallback, and its bitmap
 * must be non-null.
 */
package com.zalnera.androidphone.ui.share.weixin;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.zalnera.android.network.UnicomHttpUtil;
import com.zalnera.hebdai.xkj.androidphone.R;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class WeixinBitmapUtils {
	/**
	 * GETs the link with a 6-second read timeout and decodes the body. It returns null for a
	 * malformed link, a non-200 status, a failed decode or any exception.
	 */
	protected static Bitmap downloadBitmap(String link) {
		Bitmap bitmap = null;
		InputStream in = null;
		try {
			// rejects malformed links before connecting
			new URL(link);
			HttpURLConnection connection = (HttpURLConnection) UnicomHttpUtil
					.getConntion(link, null);
			connection.setRequestMethod("GET");
			connection.setReadTimeout(6000);
			int responseCode = connection.getResponseCode();
			if (responseCode == 200) {
				in = connection.getInputStream();
				try {
					bitmap = BitmapFactory.decodeStream(in);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				in.close();
			} catch (Exception e) {

			}
		}

		return bitmap;
	}


	public static byte[] toPngBytesOrDefault(Context context, Bitmap bitmap,
			boolean recycle) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		Bitmap tmp = bitmap;
		if (tmp == null) {
			tmp = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.icon_share);
		}
		// PNG is lossless, so the quality value 100 has no effect on the output.
		tmp.compress(Bitmap.CompressFormat.PNG, 100, out);
		// With recycle set, the fallback icon is recycled too, and the caller must not touch the
		// passed bitmap afterwards.
		if (recycle)
			tmp.recycle();
		byte[] data = out.toByteArray();
		try {
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return data;
	}

	public static byte[] toPngBytes(Bitmap bitmap,
			boolean recycle) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		
		// Same encoding as above but without a fallback, so bitmap must not be null.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		if (recycle)
			bitmap.recycle();
		byte[] data = out.toByteArray();
		try {
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return data;
	}

}
