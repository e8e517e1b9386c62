/*
 * Receives events for one subtitle parser. Each event takes effect only while that parser is still
 * the view's current one, so events from a replaced parser are ignored. Preparation marks the view
 * ready and seeks to the start. A finished seek loads the next item and flags it for display,
 * which SubtitleThread then shows.
 */
package com.zalnera.androidphone.ui.videoplayer.layout;

import android.pplive.media.subtitle.SubTitleParser;

class SubtitleParseCallback implements SubTitleParser.Callback {
    final SubtitleTextView sv;
    final SubTitleParser parser;

    SubtitleParseCallback(SubtitleTextView subtitleTextView, SubTitleParser subTitleParser) {
        sv = subtitleTextView;
        parser = subTitleParser;
    }

    @Override
    public void onPrepared(boolean isSec, String defaultEncode) {
        // Reference comparison with the view's current parser filters out callbacks from an older
        // parser.
        if (parser == sv.parser) {
            sv.prepared = true;
            sv.seekSubtitle(0L);
        }
    }

    @Override
    public void onSeekComplete() {
        if (parser == sv.parser) {
            if (null != sv.dataSource && null != sv.lastDataSource) {
                sv.currentItem = sv.parser.next();
                sv.needDisplay = true;
            }
        }
    }
}
