/*
 * Renders one song row from a TitbitVideo and reports taps on it as a Video. The title is split at
 * the first "-" into singer and song name. bindEpisode must run before a tap, because onClick
 * reads the episode and position stored there. The row's place in the list picks its separator:
 * the last row shows the bold divider and the others show the thin line. Rows after the first also
 * get top padding. The selected row shows the playing-title span in the highlight color.
 */
package com.zalnera.androidphone.ui.detail.layout.titbit;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalnera.android.data.model.Video;
import com.zalnera.android.data.model.TitbitVideo;
import com.zalnera.android.network.ParseUtil;
import com.zalnera.androidphone.ui.detail.callback.VideoClickListener;
import com.zalnera.androidphone.ui.detail.helper.DetailHelper;
import com.zalnera.hebdai.xkj.androidphone.R;

import java.util.ArrayList;

/**
 * 华语天碟：歌曲类型单体
 *
 */
public class DramaSongView extends RelativeLayout implements View.OnClickListener{
    private Context context;
    private TextView songNameView;
    private TextView singerView;
    private View lineView;
    private View dividerView;
    private TitbitVideo episode;
    /**
     * Both start at -1 and are overwritten on each bind before they are compared.
     */
    private int selectedIndex = -1;
    private int position = -1;
    private VideoClickListener listener;

    public DramaSongView(Context context, VideoClickListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
        initViews();
        setBackgroundColor(0xfffafafa);

    }

    private void initViews() {
        inflate(context, R.layout.drama_song_view, this);
        songNameView = (TextView)findViewById(R.id.song_name);
        singerView = (TextView)findViewById(R.id.singer);
        lineView = findViewById(R.id.line);
        dividerView = findViewById(R.id.divider_bold);
        setOnClickListener(this);
    }

    /**
     * Returns without touching the views when items or e is null, so a reused row keeps its
     * previous content. e is compared with the first and last list entries by reference, so it
     * should be the same object that items holds.
     */
    public void bindEpisode(ArrayList<TitbitVideo> items, TitbitVideo e, int position, int selectIndex) {
        if (items == null) {
            return;
        }

        if (e == null) {
            return;
        }

        this.episode = e;
        int length = items.size();
        this.position = position;
        this.selectedIndex = selectIndex;

        if (items.get(length - 1) == e) {
            lineView.setVisibility(View.GONE);
            dividerView.setVisibility(View.VISIBLE);
        } else {
            lineView.setVisibility(View.VISIBLE);
            dividerView.setVisibility(View.GONE);
        }

        // Only non-first rows get padding; the first row's padding is left as it was.
        if (items.get(0) != e) {
            setPadding(0, this.getResources().getDimensionPixelSize(R.dimen.serials_right), 0, 0);
        }

        String title = e.title == null ? "" : e.title;
        String singer = "";
        String song = "";
        // Splits at the first dash only: "A-B-C" gives singer "A" and song "B-C". A title with no
        // dash, or one starting with a dash, leaves the singer empty.
        int index = title.indexOf("-");
        if (index >= 0 && index < title.length() ) {
            singer = title.substring(0, index);
            song = title.substring(index + 1, title.length());
        } else {
            song = title;
            singer = "";
        }

        // With an empty singer the full title is shown, so "-Song" appears as "-Song". The singer
        // view is made INVISIBLE rather than GONE, so it keeps its space.
        if (TextUtils.isEmpty(singer)) {
            singerView.setVisibility(View.INVISIBLE);
            songNameView.setText(title);
        } else {
            singerView.setVisibility(View.VISIBLE);
            songNameView.setText(song);
            singerView.setText(singer);
        }
        // For the selected row the text is replaced by a span built from song alone, so for "A-B"
        // the span is built from "B".
        if (position == selectedIndex) {
            SpannableString spannableString = DetailHelper.buildPlayingTitle(song, context);

            songNameView.setText(spannableString);
            songNameView.setTextColor(context.getResources().getColor(R.color.default_bule_color));
        } else {
            songNameView.setTextColor(context.getResources().getColor(R.color.serial_item));
        }
    }


    @Override
    public void onClick(View v) {
        // Builds a Video from the bound episode, parsing the vid and duration strings through
        // ParseUtil. It passes the stored list position and the constant 2, where the titbit list
        // passes 1.
        if (v == this) {
            Video video = new Video();
            video.vid = ParseUtil.parseLong(episode.vid);
            video.title = episode.title;
            video.pv = episode.pv;
            video.durationSecond = ParseUtil.parseDouble(episode.duration);
            video.sloturl = episode.imageUrl;
            if (listener != null) {
                listener.onVideoClick(video, position, 2);
            }
        }
    }
}
