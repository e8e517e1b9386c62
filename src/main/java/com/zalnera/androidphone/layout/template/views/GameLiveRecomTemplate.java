/*
 * Shows the module's game live channels, one row each, with each channel's first programme that is
 * not over. Rows are inflated once in buildItems, one per channel at that time. bindItems then
 * fills them, or hides a row whose channel has no such programme. bindItemView chooses the status
 * text, colours and tap handlers from the programme's time state, and, before the start, from the
 * booking state in LiveReservationDatabase. LiveTimeHelper reports that state through its static
 * status field, so every formatRange call must be read before the next one.
 */
package com.zalnera.androidphone.layout.template.views;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.zalnera.android.data.database.LiveReservationDatabase;
import com.zalnera.android.data.model.TemplateData;
import com.zalnera.android.data.model.gamelive.GameLiveChannel;
import com.zalnera.android.data.model.gamelive.GameLiveProgram;
import com.zalnera.android.data.model.live.LiveTimeHelper;
import com.zalnera.android.util.imageloader.AsyncImageView;
import com.zalnera.hebdai.xkj.androidphone.R;

import java.util.ArrayList;

/**
 * Game live channels under the module title, each with its first programme that is not over:
 * before its start a booking button ("预订" / "已预订"), while live a tap plays it.
 */
public class GameLiveRecomTemplate extends ListTemplate {
    /**
     * Both startTime and endTime of a programme must be in this form for LiveTimeHelper to place
     * them.
     */
    static final String TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";

    LiveReservationDatabase reserveStore;
    /**
     * One row per channel found when buildItems ran; bindItems reuses them and never adds any.
     */
    private final ArrayList<View> rows = new ArrayList<View>();

    public GameLiveRecomTemplate(Context context, String templateId) {
        super(context, templateId);
        reserveStore = new LiveReservationDatabase(context);
    }

    /**
     * Skips items that are not game channels and builds a new list on every call.
     */
    ArrayList<GameLiveChannel> channels() {
        ArrayList<GameLiveChannel> channels = new ArrayList<GameLiveChannel>();
        for (TemplateData data : items) {
            if (data instanceof GameLiveChannel) {
                channels.add((GameLiveChannel) data);
            }
        }
        return channels;
    }

    /** The channel's first programme that has not ended, or null. */
    static GameLiveProgram currentProgram(GameLiveChannel channel) {
        for (GameLiveProgram program : channel.programs) {
            // formatRange is called only for its effect on LiveTimeHelper.status, which is read on
            // the next line. Ended programmes are skipped, and the earliest entry in list order
            // wins, not the earliest time.
            LiveTimeHelper.formatRange(program.startTime, program.endTime, TIME_PATTERN);
            if (LiveTimeHelper.status == LiveTimeHelper.NOT_STARTED || LiveTimeHelper.status == LiveTimeHelper.LIVE) {
                return program;
            }
        }
        return null;
    }

    @Override
    protected void buildItems() {
        rows.clear();
        for (int i = 0; i < channels().size(); i++) {
            View row = inflate(R.layout.template_live_recom_item, this);
            rows.add(row);
            addView(row);
        }
    }

    @Override
    protected void bindItems() {
        ArrayList<GameLiveChannel> channels = channels();
        // Loops over rows, not channels. A row without a matching channel is hidden, and a channel
        // added after buildItems gets no row.
        for (int i = 0; i < rows.size(); i++) {
            View row = rows.get(i);
            GameLiveProgram program = i < channels.size() ? currentProgram(channels.get(i)) : null;
            if (program == null) {
                row.setVisibility(View.GONE);
                continue;
            }
            GameLiveChannel channel = channels.get(i);
            row.setVisibility(View.VISIBLE);
            ((AsyncImageView) row.findViewById(R.id.live_recom_img)).setImageUrl(channel.imageUrl);
            ((TextView) row.findViewById(R.id.live_title)).setText(program.title);
            setText((TextView) row.findViewById(R.id.live_subtitle), channel.title);
            ((TextView) row.findViewById(R.id.live_time)).setText(program.startTime);
            // bindItemView reads the channel back from this tag, so it must be set before that
            // call.
            row.findViewById(R.id.live_status).setTag(channel);
            bindItemView(row, program);
        }
    }

    /** Sets the row's status and taps from the programme's times and booking. */
    void bindItemView(View container, GameLiveProgram program) {
        TextView status = (TextView) container.findViewById(R.id.live_status);
        GameLiveChannel channel = (GameLiveChannel) status.getTag();
        // The returned text is shown only for live or ended programmes. The status read next comes
        // from this same call.
        String text = LiveTimeHelper.formatRange(program.startTime, program.endTime, TIME_PATTERN);
        int state = LiveTimeHelper.status;
        // A null answer from the store counts as not booked.
        boolean reserved = Boolean.TRUE.equals(reserveStore.isReserved(channel.channelId, program.startTime));
        // Before the start, the status view books or cancels depending on the current booking, and
        // a tap on the row does nothing.
        if (state == LiveTimeHelper.NOT_STARTED) {
            status.setText(reserved ? "已预订" : "预订");
            status.setTextColor(context.getResources().getColor(reserved ? R.color.category_tv_reserved_text : R.color.category_tv_reserve_text));
            status.setBackgroundColor(context.getResources().getColor(reserved ? R.color.default_bule_color : R.color.category_tv_reserve_text_bg));
            status.setOnClickListener(reserved ? new GameLiveCancelClickListener(this, channel, program, status, container)
                    : new GameLiveSubscribeClickListener(this, channel, program, status, container));
            container.setOnClickListener(null);
        } else if (state == LiveTimeHelper.LIVE) {
            status.setText(text);
            status.setTextColor(context.getResources().getColor(R.color.category_tv_live_text));
            status.setBackgroundColor(context.getResources().getColor(R.color.default_orange_color));
            status.setOnClickListener(null);
            container.setOnClickListener(new GameLiveDetailClickListener(this, program));
        } else {
            status.setText(text);
            status.setTextColor(Color.GRAY);
            status.setOnClickListener(null);
            container.setOnClickListener(null);
        }
    }
}
