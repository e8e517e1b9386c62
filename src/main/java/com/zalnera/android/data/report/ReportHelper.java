/*
 * Builds a "recommend_play" report for a related item played from a detail page, and passes
 * finished reports to the shared ReportSender. The report has no device profile. It carries the
 * page's vid, the list's ids and count, the position, the item's fields and the stored username.
 */
package com.zalnera.android.data.report;

import android.content.Context;

import com.zalnera.android.data.ReportSender;
import com.zalnera.android.data.account.AccountPreferences;
import com.zalnera.android.data.model.ChannelDetail;
import com.zalnera.android.data.model.DetailDataResult;
import com.zalnera.android.data.model.RelatedItem;

/** The report of a recommended video played from a detail page, and its sending. */
public class ReportHelper {
    private final Context context;

    public ReportHelper(Context context) {
        this.context = context;
    }

    /**
     * Which recommendation was played (its item and programme, at 1-based position index), of
     * which list (the items' ids, comma-separated), on which programme's page.
     */
    public Report buildReport(ChannelDetail detail, DetailDataResult result, RelatedItem related, String itemIds,
            int index) {
        // Report is abstract, so an empty anonymous subclass is made. put is reachable here
        // because this class is in Report's package.
        Report report = new Report("recommend_play", null) {
        };
        report.put("vid", detail == null ? null : detail.getVid());
        report.put("items", itemIds);
        // A null result reports count 0, while a null detail keeps "vid" in the report with a null
        // value.
        report.put("count", result == null ? 0 : result.getCount());
        report.put("index", index);
        // Without a related item these three keys are left out entirely instead of being sent as
        // null.
        if (related != null) {
            report.put("itemid", related.getItemId());
            report.put("channelid", related.getChannelId());
            report.put("rectype", related.getRecommendType());
        }
        report.put("username", AccountPreferences.getUsername(context));
        return report;
    }

    public void sendReport(Report report) {
        ReportSender.getInstance(context).send(report);
    }
}
