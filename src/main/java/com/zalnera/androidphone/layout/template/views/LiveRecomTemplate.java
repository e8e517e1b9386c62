/*
 * Shows the module's ProgramRecord items as rows, each tagged with a LiveRecomHolder built in
 * buildItems and filled in bindItems. bindItemView works out from the programme's start and end
 * times, and from the reservation store, which of four states a row is in. It then sets the
 * matching status look and listeners. The reserve and cancel listeners receive the status view and
 * the row along with this template. onProgramClick is the shared action that turns a programme
 * into a link and reports it.
 */
package com.zalnera.androidphone.layout.template.views;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.zalnera.android.data.database.LiveReservationDatabase;
import com.zalnera.android.data.model.ProgramRecord;
import com.zalnera.android.data.model.TemplateData;
import com.zalnera.android.data.model.live.LiveTimeHelper;
import com.zalnera.android.data.model.template.AppLinkInfo;
import com.zalnera.android.util.imageloader.AsyncImageView;
import com.zalnera.hebdai.xkj.androidphone.R;

import java.util.ArrayList;

/**
 * Live programmes under the module title: picture, title, channel (subtitle), time and a status
 * that is a booking button before the start ("预订", or "已预订" once booked) and "直播中" while
 * live; a row that is not over opens the channel's live play.
 */
public class LiveRecomTemplate extends ListTemplate {
    /**
     * This is the format of the start and end strings passed to LiveTimeHelper; it includes
     * seconds.
     */
    static final String TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";

    /**
     * Opened in the constructor, and used on every row bind to check whether a programme is
     * booked.
     */
    LiveReservationDatabase reserveStore;
    /**
     * Row views in display order; their number is fixed at build time.
     */
    private final ArrayList<View> rows = new ArrayList<View>();

    public LiveRecomTemplate(Context context, String templateId) {
        super(context, templateId);
        reserveStore = new LiveReservationDatabase(context);
    }

    ArrayList<ProgramRecord> programs() {
        ArrayList<ProgramRecord> programs = new ArrayList<ProgramRecord>();
        for (TemplateData data : items) {
            if (data instanceof ProgramRecord) {
                programs.add((ProgramRecord) data);
            }
        }
        return programs;
    }

    @Override
    protected void buildItems() {
        rows.clear();
        // One row is made for each programme present at setData; other data types get no row.
        for (int i = 0; i < programs().size(); i++) {
            // The holder is stored as the row's tag so bindItems and bindItemView can reach the
            // child views without finding them again.
            View row = inflate(R.layout.template_live_recom_item, this);
            LiveRecomHolder holder = new LiveRecomHolder(this);
            holder.image = (AsyncImageView) row.findViewById(R.id.live_recom_img);
            holder.titleText = (TextView) row.findViewById(R.id.live_title);
            holder.subtitleText = (TextView) row.findViewById(R.id.live_subtitle);
            holder.timeText = (TextView) row.findViewById(R.id.live_time);
            holder.statusText = (TextView) row.findViewById(R.id.live_status);
            row.setTag(holder);
            rows.add(row);
            addView(row);
        }
    }

    @Override
    protected void bindItems() {
        ArrayList<ProgramRecord> programs = programs();
        for (int i = 0; i < rows.size(); i++) {
            View row = rows.get(i);
            // Rows beyond the current number of programmes are hidden, and programmes beyond the
            // number of rows are not shown.
            if (i >= programs.size()) {
                row.setVisibility(View.GONE);
                continue;
            }
            ProgramRecord program = programs.get(i);
            LiveRecomHolder holder = (LiveRecomHolder) row.getTag();
            row.setVisibility(View.VISIBLE);
            holder.image.setImageUrl(program.getImageUrl());
            holder.titleText.setText(program.getTitle());
            // The programme type fills the subtitle, and an empty type hides it.
            setText(holder.subtitleText, program.getProgramType());
            holder.timeText.setText(program.getStartTime());
            bindItemView(row, program);
        }
    }

    /** Sets the row's status and what its taps do from the programme's times and booking. */
    void bindItemView(View itemView, ProgramRecord program) {
        LiveRecomHolder holder = (LiveRecomHolder) itemView.getTag();
        TextView status = holder.statusText;
        // ":00" is appended to the start and end so that a time written without seconds matches
        // TIME_PATTERN. The same start string is the key for the booking lookup.
        String start = program.getStartTime() + ":00";
        String text = LiveTimeHelper.formatRange(start, program.getEndTime() + ":00", TIME_PATTERN);
        // The state is a static field of LiveTimeHelper that is read right after formatRange, so
        // keep this read directly after that call.
        int state = LiveTimeHelper.status;
        // Boolean.TRUE.equals treats a null answer from the store as not booked. The booking is
        // looked up by channel id and by the start with seconds.
        if (state == LiveTimeHelper.NOT_STARTED && Boolean.TRUE.equals(reserveStore.isReserved(program.getChannelId(), start))) {
            status.setText("已预订");
            status.setTextColor(context.getResources().getColor(R.color.category_tv_reserved_text));
            status.setBackgroundColor(context.getResources().getColor(R.color.default_bule_color));
            // Booked and not started: the status cancels the booking, and the row still opens the
            // programme.
            status.setOnClickListener(new LiveCancelReserveClickListener(this, program, status, itemView));
            itemView.setOnClickListener(new LiveItemClickListener(this, program));
        } else if (state == LiveTimeHelper.NOT_STARTED) {
            status.setText("预订");
            status.setTextColor(context.getResources().getColor(R.color.category_tv_reserve_text));
            status.setBackgroundColor(context.getResources().getColor(R.color.category_tv_reserve_text_bg));
            status.setOnClickListener(new LiveReserveClickListener(this, program, status, itemView));
            itemView.setOnClickListener(new LiveItemClickListener(this, program));
        } else if (state == LiveTimeHelper.LIVE) {
            status.setText(text);
            status.setTextColor(context.getResources().getColor(R.color.category_tv_live_text));
            status.setBackgroundColor(context.getResources().getColor(R.color.default_orange_color));
            status.setOnClickListener(null);
            itemView.setOnClickListener(new LiveItemClickListener(this, program));
        } else {
            status.setText(text);
            status.setTextColor(Color.GRAY);
            status.setBackgroundColor(context.getResources().getColor(R.color.transparent));
            status.setOnClickListener(null);
            itemView.setOnClickListener(null);
        }
    }

    /** Opens the programme's channel in the half-screen live player. */
    void onProgramClick(ProgramRecord program) {
        // A native-type link is built with the programme's title, its channel id inside the link
        // and this module's id, and then handed to reportClick.
        AppLinkInfo link = new AppLinkInfo();
        link.title = program.getTitle();
        link.linkType = "native";
        link.link = "app://aph.video.example/v4/player/halfscreen?type=live&csid=" + program.getChannelId();
        link.moduleId = moduleId;
        reportClick(link);
    }
}
