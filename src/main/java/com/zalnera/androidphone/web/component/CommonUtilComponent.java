/*
 * Offers the page a few general calls, each answered as text.
 */
package com.zalnera.androidphone.web.component;

import android.app.Activity;
import android.widget.Toast;

import com.zalnera.android.util.DeviceInfo;
import com.zalnera.androidphone.web.ComponentInfo;
import com.zalnera.androidphone.web.NativeContext;

/** The page's everyday calls: the app's version, a short note, closing the page. */
public class CommonUtilComponent extends BaseWebComponent {

	/**
	 * The info is built with the instance, so a misspelt method name fails as soon as the
	 * component is created.
	 */
	private final ComponentInfo info = new ComponentInfo(null).add(CommonUtilComponent.class, "getAppVersion")
			.add(CommonUtilComponent.class, "showToast").add(CommonUtilComponent.class, "closePage");

	@Override
	public ComponentInfo getComponentInfo() {
		return info;
	}

	public String getAppVersion(NativeContext nc, Object[] args) {
		return DeviceInfo.getAppVersionName(nc.context);
	}

	public String showToast(final NativeContext nc, final Object[] args) {
		if (args == null || args.length == 0 || !(nc.context instanceof Activity)) {
			// "0" means nothing was shown, because no text was given or there is no Activity to
			// run on.
			return "0";
		}
		((Activity) nc.context).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Only the first argument is shown, as text.
				Toast.makeText(nc.context, String.valueOf(args[0]), Toast.LENGTH_SHORT).show();
			}
		});
		// "1" is returned before the toast appears, since the toast is posted to the UI thread.
		return "1";
	}

	public String closePage(NativeContext nc, Object[] args) {
		if (!(nc.context instanceof Activity)) {
			return "0";
		}
		((Activity) nc.context).finish();
		return "1";
	}
}
