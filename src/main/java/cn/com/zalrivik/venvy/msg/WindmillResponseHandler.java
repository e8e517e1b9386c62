/*
 * Applies theme settings from a status-0 reply. A non-empty theme colour goes to ThemeColor and
 * the toMyApp and windmill flags are copied to the controller; when windmill is on, onOpenWindmill
 * is called and any tag text is set on the tag layout.
 */
package cn.com.zalrivik.venvy.msg;

import android.text.TextUtils;

import cn.com.zalrivik.venvy.model.theme.ThemeResponse;
import cn.com.zalrivik.venvy.net.ResponseCallback;
import cn.com.zalrivik.venvy.global.ThemeColor;
import cn.com.zalrivik.venvy.util.ResponseParser;

import org.json.JSONObject;

final class WindmillResponseHandler extends ResponseCallback {

	final VideoOverlayView controller;

	WindmillResponseHandler(VideoOverlayView controller) {
		this.controller = controller;
	}

	@Override
	public final void onResponse(String text) {
		try {
			// Any exception, including null data or config, is logged; settings applied before it
			// stay in effect.
			int msg = new JSONObject(text).optInt("status");
			if (msg == 0) {
				ThemeResponse theme = ResponseParser.parseThemeResponse(text);
				String colorString = theme.getData().getConfig().getThemeColor();
				if (!TextUtils.isEmpty(colorString))
					ThemeColor.setColor(colorString);

				controller.mToMyApp = theme.getData().getConfig().isToMyApp();
				controller.mWindmill = theme.getData().getConfig().isWindmill();
				// A false flag only updates the field; no windmill call is made.
				if (controller.mWindmill) {
					// 开启风车
					controller.onOpenWindmill();
					String mTagText = theme.getData().getConfig().getTagText();
					if (!TextUtils.isEmpty(mTagText))
						controller.mShowTagLayout.setWindmillText(mTagText);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
