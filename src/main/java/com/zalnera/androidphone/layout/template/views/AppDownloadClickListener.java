/*
 * Handles a tap on a recommended app. It builds a download item from the link info and looks up an
 * existing download by that item's key. If none is found, it starts a download and sends click
 * statistics. If one exists and its control state is not 3, it shows a toast. If the control state
 * is 3, it passes the download to DownloadManagerHelper.handleDownloaded with a code chosen by
 * module category. Every tap with a non-empty link also logs a tk event.
 */
package com.zalnera.androidphone.layout.template.views;

import android.text.TextUtils;
import android.view.View;

import com.zalnera.android.data.DataService;
import com.zalnera.android.data.model.DownloadItem;
import com.zalnera.android.data.model.template.AppLinkInfo;
import com.zalnera.android.data.model.bip.BipManager;
import com.zalnera.android.download.helper.DownloadManagerHelper;
import com.zalnera.android.download.provider.DownloadInfo;
import com.zalnera.android.util.ToastUtil;
import com.zalnera.hebdai.xkj.androidphone.R;

class AppDownloadClickListener
  implements View.OnClickListener
{
  final RecommendAppTemplate template;
  final AppLinkInfo linkInfo;
  /**
   * Position of the app inside its module; it is appended to the event name, so module type "x" at
   * position 2 gives "x.2".
   */
  final int position;

  AppDownloadClickListener(RecommendAppTemplate paramRecommendAppTemplate, AppLinkInfo paramAppLinkInfo, int paramInt)
  {
    this.template = paramRecommendAppTemplate;
    this.linkInfo = paramAppLinkInfo;
    this.position = paramInt;
  }

  @Override
  public void onClick(View paramView)
  {
    // A null or empty link makes the tap do nothing at all, including the event log.
    if (!TextUtils.isEmpty(this.linkInfo.link))
    {
      DownloadItem localDownloadItem = new DownloadItem();
      localDownloadItem.setTitle(this.linkInfo.title);
      localDownloadItem.setId(this.linkInfo.id);
      localDownloadItem.setIcon(this.linkInfo.icon);
      localDownloadItem.setUrl(this.linkInfo.link);
      localDownloadItem.type = "app";
      // The lookup is given the key of the item filled in just above.
      DownloadInfo localDownloadInfo = DownloadManagerHelper.findDownload(this.template.context, localDownloadItem.getKey());

      // With no matching download, the click is reported twice: once to the download helper's
      // statistics and once through a BIP URL built from the release channel, "aphone", the
      // category and the app id.
      if (localDownloadInfo == null)
      {
        DownloadManagerHelper.startDownload(this.template.context, localDownloadItem);
        DownloadManagerHelper.sendClickStatistic(this.template.context, "click", this.template.moduleData.category, this.linkInfo.id);
        DataService.appRecomDataSendBip(DataService.getAppClickCountUrl(this.template.context, DataService.getReleaseChannel(), "aphone", this.template.moduleData.category, this.linkInfo.id));
      }
      else if (localDownloadInfo.mControl != 3)
      {
        ToastUtil.showShortMsg(this.template.context, R.string.app_downloading_toast);
      }
      else if ("1".equals(this.template.moduleData.category))
      {
        DownloadManagerHelper.handleDownloaded(this.template.context, localDownloadInfo.mId, "3");
      }
      else if ("2".equals(this.template.moduleData.category))
      {
        DownloadManagerHelper.handleDownloaded(this.template.context, localDownloadInfo.mId, "4");
      }

      // The event name falls back to an empty module type when moduleData is null, giving "."
      // followed by the position.
      String str1 = "";

      if (this.template.moduleData != null)
        str1 = this.template.moduleData.moduleType;

      BipManager.onEvent(this.template.getContext(), str1 + "." + this.position, BipManager.EventType.tk, null);
    }
  }
}
