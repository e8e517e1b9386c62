/*
 * Shows one recommended app above the comments, taken from the first entry of an AppRecommendList.
 * Tapping its icon or text starts, resumes or installs its download. setData shows the views only
 * for a first app that is not yet installed, and logs a show event at most once per instance.
 * onRecommendClick builds a DownloadItem and looks up any existing download by icon URL. With no
 * task it starts a download. A task whose mControl is 3 is installed, or deleted and downloaded
 * again if installing fails. Any other task only triggers a toast.
 */
package com.zalnera.androidphone.ui.detail.layout.comment;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalnera.android.data.account.Account;
import com.zalnera.android.data.model.AppInfo;
import com.zalnera.android.data.model.AppRecommendList;
import com.zalnera.android.data.model.DownloadItem;
import com.zalnera.android.download.helper.DownloadManagerHelper;
import com.zalnera.android.download.helper.DownloadTaskBuilder;
import com.zalnera.android.download.extend.DownloadManager;
import com.zalnera.android.download.extend.IDownloadListener;
import com.zalnera.android.download.provider.DownloadHelper;
import com.zalnera.android.download.provider.DownloadInfo;
import com.zalnera.android.util.ChannelDetailToastUtil;
import com.zalnera.android.util.LogUtils;
import com.zalnera.android.util.imageloader.AsyncImageView;
import com.zalnera.androidphone.ui.detail.listener.ItemListener;
import com.zalnera.hebdai.xkj.androidphone.R;

public class DramaCommentTitle extends RelativeLayout implements View.OnClickListener{
	
	protected Context context;
	private ItemListener callback;
	
	private AsyncImageView appImage;
	private TextView appText;
	private AppRecommendList data;
	/**
	 * Set on the first setData call that has a non-empty app list, so the show event is not logged
	 * again on later calls.
	 */
	private boolean showLogged = false;

	public DramaCommentTitle(Context context,ItemListener callback) {
		super(context);
		this.context = context;
		this.callback = callback;
		initView();
	}
	
	/**
	 * Looks the task up again by icon URL. A missing task, or one with mControl 1, is added fresh
	 * with no listener. Any other task goes through DownloadHelper.check before anything happens.
	 */
	private void downloadApp(Context context, DownloadItem app) {
		DownloadInfo task = DownloadManager.getInstance(context).getTask(app.getIconUrl());

		if (task == null || task.mControl == 1 ) {
			DownloadManagerHelper.addTask(context, new DownloadTaskBuilder().setItem(app).setListener((IDownloadListener)null));
		} else {
			// an existing unfinished task is resumed instead of added again
			if (DownloadHelper.check(context, true, true, new DownloadCheckCallback(this, context, task), null, true)) {
				DownloadManager.getInstance(context).resumeTask(task.mId);
				// After resuming, the task's download listener is cleared to null.
				DownloadManager.getInstance(context).setDownloadListener(task.mId, null);
			}
		}
	}
	
	private void onRecommendClick() {
		// With no apps, or an empty list, a click does nothing.
		if(data == null || data.apps == null || data.apps.size() == 0){
			return;
		}
		AppInfo appInfo = data.apps.get(0);
		if (appInfo != null && !TextUtils.isEmpty(appInfo.getDownloadUrl())) {
			DownloadItem item = new DownloadItem();
			item.setTitle(appInfo.getName());
			item.setId(appInfo.getId());
			item.setIconUrl(appInfo.getIconUrl());
			item.setDownloadUrl(appInfo.getDownloadUrl());
			// The same icon URL is the key for the lookup here and in downloadApp.
			item.type = "app";
			DownloadInfo task = DownloadManagerHelper.getDownloadInfo(context, item.getIconUrl());
			if (task == null) {
				downloadApp(context, item);
			} else {
				if (task.mControl == 3) {
					// When installDownloaded returns false, the stored task is deleted and the app
					// is downloaded again from scratch.
					if (!DownloadManagerHelper.installDownloaded(context, task.mId, "")) {
						DownloadHelper.delete(context, task.mId);
						downloadApp(context, item);
					}
				} else {
					ChannelDetailToastUtil.showCustomToast(context, context.getString(R.string.app_downloading_toast), 0, true);
				}
			}
			// Logged for every click on an app with a download URL, whichever branch ran above.
			Account.onEvent(context, "detail_comment_click", item.getDownloadUrl()); 
			LogUtils.debug("umeng_detail_comment_click:" + item.getDownloadUrl());
		}
	}
	
	protected void initView() {
		inflate(context, R.layout.drama_comment_title, this);
		appImage = (AsyncImageView) findViewById(R.id.recommend_app);
		appText = (TextView) findViewById(R.id.recommend_app_text);
		appImage.setOnClickListener(this);
		appText.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if(v != null){
			// The icon and the text share one handler; other ids are ignored.
			switch (v.getId()) {
			case R.id.recommend_app:
			case R.id.recommend_app_text:
				onRecommendClick();
				break;
			default:
				break;
			}
		}
	
	}
	
	/**
	 * Both views are hidden first, so a null or empty list, a null first app or an installed app
	 * leaves them hidden. The early return for an installed app also skips the show event.
	 */
	public void setData(AppRecommendList data){
		this.data = data;
		appImage.setVisibility(View.GONE);
		appText.setVisibility(View.GONE);
		if(this.data != null && this.data.apps != null && this.data.apps.size() > 0){
			AppInfo appInfo = this.data.apps.get(0);
			if(appInfo != null){
				// nothing is recommended when the app is already installed
				if (DownloadManagerHelper.isAppInstalled(context, appInfo.getPackageName())) {
					return;
				}
				appImage.setVisibility(View.VISIBLE);
				appText.setVisibility(View.VISIBLE);
				appImage.setImageUrl(appInfo.getIconUrl(), R.drawable.cover_bg_loading);
				appText.setText(appInfo.getDescription());
			}
			// The flag is set before the null check, so a null first entry also uses up the single
			// show event.
			if(!showLogged){
				showLogged = true;
				if(appInfo != null){
					Account.onEvent(context, "detail_comment_show", appInfo.getName());
					LogUtils.debug("umeng_detail_comment_show:" + appInfo.getName());
				}              
			}
		}  
	} 


}
