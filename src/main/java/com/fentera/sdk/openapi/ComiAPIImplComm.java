/*
 * Turns JSON commands into activity launches. Each action opens either ComiWebActivity with a URL
 * built on MAIN_PAGE_URL, or the installed app's activity through a view intent. With mode "app"
 * the app is tried first and the web page is the fallback; any other or missing mode goes straight
 * to the web page. Every launch adds FLAG_ACTIVITY_NEW_TASK, and results use the ComiSDK status
 * codes.
 */
package com.fentera.sdk.openapi;

import static com.fentera.sdk.ComiSDK.ERROR_APP_NOT_INSTALLED;
import static com.fentera.sdk.ComiSDK.ERROR_CMD_CONFUSED;
import static com.fentera.sdk.ComiSDK.ERROR_NOT_INIT;
import static com.fentera.sdk.ComiSDK.SUCCESS;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.fentera.sdk.ComiConstants;
import com.fentera.sdk.tools.DeviceTool;
import com.fentera.sdk.web.ComiWebActivity;

import org.json.JSONException;
import org.json.JSONObject;

class ComiAPIImplComm implements IComiAPI {
	/**
	 * Held for the object's whole life and used for every launch. The factory only passes a
	 * non-null context.
	 */
	private final Context mContext;

	ComiAPIImplComm(Context context) {
        mContext = context;
	}

	@Override
	public int executeComiCmd(String comiCmd) {
		if (!TextUtils.isEmpty(comiCmd)) {
			try {
				// Malformed JSON throws here and ends in ERROR_CMD_CONFUSED. An empty command, a
				// missing action and an unknown action end there too.
				JSONObject jsonObject = new JSONObject(comiCmd);
                String comiAction = jsonObject.optString("action");
                if (!TextUtils.isEmpty(comiAction)) {
                    // Every case below returns on all its paths, so no case falls through into the
                    // next one.
                    switch(comiAction) {
                        case "comi_main":
                            return startComiMainPage();
                        case "comi_details": {
                            String comiViewMode = jsonObject.optString("mode");
                            // A missing comic_id reads as 0 and is still put into the URL.
                            long comicId = jsonObject.optLong("comic_id");
                            if (!TextUtils.isEmpty(comiViewMode)) {
                                // -1 marks an unrecognised mode, and the default branch treats it
                                // like "h5".
                                int viewMode = -1;
                                switch (comiViewMode) {
                                    case "h5":
                                        viewMode = 1;
                                        break;
                                    case "app":
                                        viewMode = 2;
                                        break;
                                }
                                switch (viewMode) {
                                    case 1:
                                    default:
                                        return startComiDetailsPage(comicId);
                                    case 2:
                                        // Example:
                                        // {"action":"comi_details","mode":"app","comic_id":12}
                                        // tries the app first. If that returns
                                        // ERROR_APP_NOT_INSTALLED, the web page ending in
                                        // /content/detail.html?comic_id=12 opens and SUCCESS is
                                        // returned.
                                        return (startComiDetailsPageClient(comicId) != SUCCESS) ? startComiDetailsPage(comicId) : SUCCESS;
                                }
                            } else {
                                return startComiDetailsPage(comicId);
                            }
                        }
                        case "comi_reader": {
                            String comiViewMode = jsonObject.optString("mode");
                            long comicId = jsonObject.optLong("comic_id");
                            // ep_id is passed on as groupId, and a missing value reads as 0.
                            long groupId = jsonObject.optLong("ep_id");
                            if (!TextUtils.isEmpty(comiViewMode)) {
                                int viewMode = -1;
                                switch (comiViewMode) {
                                    case "h5":
                                        viewMode = 1;
                                        break;
                                    case "app":
                                        viewMode = 2;
                                        break;
                                }
                                switch (viewMode) {
                                    case 1:
                                    default:
                                        return startComiReaderPage(comicId, groupId);
                                    case 2:
                                        // Same fallback as for details: a failed app launch opens
                                        // the reader web page instead.
                                        return (startComiReaderPageClient(comicId, groupId) != SUCCESS) ? startComiReaderPage(comicId, groupId) : SUCCESS;
                                }
                            } else {
                                return startComiReaderPage(comicId, groupId);
                            }
						}
                    }
				}
			} catch (JSONException e) {
				e.printStackTrace();

			}
		}

		return ERROR_CMD_CONFUSED;
	}

	@Override
	public boolean isComiAppInstalled() {
        return mContext != null && DeviceTool.isAppInstalled(mContext, ComiConstants.COMI_APP_PACKAGE_NAME);
	}

	private int startComiMainPage() {
        if (mContext != null) {
            Intent intent = new Intent(mContext, ComiWebActivity.class);
            intent.putExtra(ComiConstants.INTENT_KEY_URL, ComiConstants.MAIN_PAGE_URL);
            // NEW_TASK is needed to start an activity from a context that is not an activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
            return SUCCESS;
        }
        return ERROR_NOT_INIT;
    }

    private int startComiDetailsPage(long comicId) {
        if (mContext != null) {
            String targetUrl = ComiConstants.MAIN_PAGE_URL + "/content/detail.html?comic_id=" + comicId;
            Intent intent = new Intent(mContext, ComiWebActivity.class);
            intent.putExtra(ComiConstants.INTENT_KEY_URL, targetUrl);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
            return SUCCESS;
        }
        return ERROR_NOT_INIT;
    }

    private int startComiReaderPage(long comicId, long groupId) {
        if (mContext != null) {
            // Example: comicId 12 and groupId 3 give MAIN_PAGE_URL +
            // "/content/reader.html?comic_id=12&ep_id=3&mode=other".
            String targetUrl = ComiConstants.MAIN_PAGE_URL + "/content/reader.html?comic_id=" + comicId + "&ep_id=" + groupId + "&mode=other";
            Intent intent = new Intent(mContext, ComiWebActivity.class);
            intent.putExtra(ComiConstants.INTENT_KEY_URL, targetUrl);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
            return SUCCESS;
        }
        return ERROR_NOT_INIT;
    }

    @Override
    public int startComiDetailsPageClient(long comicId) {
        if (mContext != null) {
            if (DeviceTool.isAppInstalled(mContext, ComiConstants.COMI_APP_PACKAGE_NAME)) {
                // Deep link carrying the comic id. setClassName below sends it explicitly to the
                // app's activity, so no chooser appears.
                String ref_uri = "comicool://open.starreader.example/smart_open/detail.php?comicid=" + comicId;
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(ref_uri));
                intent.putExtra(ComiConstants.INTENT_KEY_FROM_BHO, false); // 非BHO方式启动
                intent.putExtra(ComiConstants.INTENT_KEY_BHO_START_SOURCE, ComiConstants.INTENT_VALUE_BHO_START_FROM_SDK);

                intent.setClassName(ComiConstants.COMI_APP_PACKAGE_NAME, "com.fentera.comi.activity.ComicoolBhoActivity");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // If the start throws, the exception is logged and the method falls through to
                // ERROR_APP_NOT_INSTALLED. That lets executeComiCmd fall back to the web page.
                try {
                    mContext.startActivity(intent);
                    return SUCCESS;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            return ERROR_APP_NOT_INSTALLED;
        }

        return ERROR_NOT_INIT;
    }

    @Override
    public int startComiReaderPageClient(long comicId, long groupId) {
        if (mContext != null) {
            if (DeviceTool.isAppInstalled(mContext, ComiConstants.COMI_APP_PACKAGE_NAME)) {
                String ref_uri = "comicool://open.starreader.example/smart_open/read.php?epid=" + groupId + "&comicid=" + comicId;
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(ref_uri));
                intent.putExtra(ComiConstants.INTENT_KEY_FROM_BHO, false); // 非BHO方式启动
                intent.putExtra(ComiConstants.INTENT_KEY_BHO_START_SOURCE, ComiConstants.INTENT_VALUE_BHO_START_FROM_SDK);

                intent.setClassName(ComiConstants.COMI_APP_PACKAGE_NAME, "com.fentera.comi.activity.ComicoolBhoActivity");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    mContext.startActivity(intent);
                    return SUCCESS;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A launch that throws is reported the same way as a missing app.
                return ERROR_APP_NOT_INSTALLED;
            } else {
                return ERROR_APP_NOT_INSTALLED;
            }
        }

        return ERROR_NOT_INIT;
    }
}
