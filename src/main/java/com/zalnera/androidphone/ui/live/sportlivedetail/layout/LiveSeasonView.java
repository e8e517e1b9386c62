/*
 * Binds the match header. setCompetitionData fills the team names and icons, builds
 * commentatorOptions in step with commentators, and shows the chosen commentator; setModuleData
 * shows the score only for ScoreInfo modules, and setStatus hides it before the match. The
 * commentator choice reads the host's current video, so if setLiveDetailInterface has not run
 * before setCompetitionData, the first commentator is shown. Setting the host also registers a
 * listener on its sport model. The constructor wires the commentator text and the three buttons to
 * listeners that call back into the package-visible methods here, and selectionListener leads a
 * dialog choice to playCommentator.
 */
package com.zalnera.androidphone.ui.live.sportlivedetail.layout;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalnera.android.data.model.LiveProgram;
import com.zalnera.android.util.imageloader.AsyncImageView;
import com.zalnera.androidphone.ui.live.sportlivedetail.LiveDetailHost;
import com.zalnera.androidphone.ui.live.sportlivedetail.LiveDetailView;
import com.zalnera.androidphone.ui.live.sportlivedetail.LiveStatus;
import com.zalnera.androidphone.ui.live.sportlivedetail.model.Commentator;
import com.zalnera.androidphone.ui.live.sportlivedetail.model.CompetitionData;
import com.zalnera.androidphone.ui.live.sportlivedetail.model.LiveModule;
import com.zalnera.androidphone.ui.live.sportlivedetail.model.ScoreInfo;
import com.zalnera.androidphone.ui.live.sportlivedetail.util.TeamPageHelper;
import com.zalnera.androidphone.ui.share.ShareDialog2;
import com.zalnera.androidphone.ui.share.ShareParams;
import com.zalnera.androidphone.ui.videoplayer.PlayItem;
import com.zalnera.hebdai.xkj.androidphone.R;

import java.util.List;

/**
 * The match report ("t_battle_info"): the two teams and the score, and who comments the stream
 * that plays, with a choice of the match's commentators. Its buttons open the host's page, the
 * guest's page, and share the match.
 */
public class LiveSeasonView extends LinearLayout implements LiveDetailView {
    final Context context;
    /**
     * The competition's list itself; commentatorOptions[i] is the name of commentators.get(i), so
     * a choice index maps straight to playCommentator.
     */
    List<Commentator> commentators;
    String[] commentatorOptions;
    DialogInterface.OnClickListener selectionListener;
    /**
     * Set to null on each setCompetitionData, dropping any dialog built from the previous names.
     */
    CommentatorDialog commentatorDialog;
    TextView commentatorText;
    private final TextView hostName;
    private final TextView guestName;
    private final AsyncImageView hostIcon;
    private final AsyncImageView guestIcon;
    private final TextView scoreText;
    /**
     * The last competition given, possibly null; the button handlers and playCommentator read it.
     */
    private CompetitionData competition;
    private LiveDetailHost detailHost;

    public LiveSeasonView(Context context) {
        super(context);
        this.context = context;
        setOrientation(VERTICAL);
        inflate(context, R.layout.live_season_view, this);
        hostName = (TextView) findViewById(R.id.hostname);
        guestName = (TextView) findViewById(R.id.guestname);
        hostIcon = (AsyncImageView) findViewById(R.id.hosticon);
        guestIcon = (AsyncImageView) findViewById(R.id.guesticon);
        scoreText = (TextView) findViewById(R.id.score);
        commentatorText = (TextView) findViewById(R.id.commentator);
        commentatorText.setOnClickListener(new SeasonDialogClickListener(this));
        findViewById(R.id.first).setOnClickListener(new SeasonFirstClickListener(this));
        findViewById(R.id.second).setOnClickListener(new SeasonSecondClickListener(this));
        findViewById(R.id.third).setOnClickListener(new SeasonThirdClickListener(this));
        selectionListener = new CommentatorSelectListener(this);
    }

    /** The page the report belongs to; the commentator follows what its player plays. */
    public void setLiveDetailInterface(LiveDetailHost host) {
        // A null host is ignored and leaves any earlier host in place.
        if (host != null) {
            detailHost = host;
            if (host.getSportModel() != null) {
                // Each call adds another CommentatorUpdateListener, so calling this twice
                // registers two.
                host.getSportModel().addListener(new CommentatorUpdateListener(this));
            }
        }
    }

    @Override
    public void setCompetitionData(CompetitionData competitionData) {
        // Stored before the null check, so a null turns the buttons into no-ops while the shown
        // names, icons and commentator stay as they were.
        competition = competitionData;
        if (competitionData == null) {
            return;
        }
        if (competitionData.host != null) {
            hostName.setText(competitionData.host.name);
            hostIcon.setImageUrl(competitionData.host.icon, R.drawable.team_default);
        }
        if (competitionData.guest != null) {
            guestName.setText(competitionData.guest.name);
            guestIcon.setImageUrl(competitionData.guest.icon, R.drawable.team_default);
        }
        commentators = competitionData.commentators;
        // A null list gives an empty options array rather than null.
        int count = commentators == null ? 0 : commentators.size();
        commentatorOptions = new String[count];
        for (int i = 0; i < count; i++) {
            commentatorOptions[i] = commentators.get(i).name;
        }
        commentatorDialog = null;
        Commentator current = findCurrentCommentator(commentators);
        // Hidden when there are no commentators, since findCurrentCommentator then returns null.
        commentatorText.setVisibility(current == null ? View.GONE : View.VISIBLE);
        if (current != null) {
            // The name is formatted into the commentator string resource.
            commentatorText.setText(String.format(context.getString(R.string.commentator), current.name));
        }
    }

    @Override
    public void setModuleData(LiveModule module) {
        if (module instanceof ScoreInfo) {
            ScoreInfo score = (ScoreInfo) module;
            // Example: homeScore 2 plus homeExtraScore 1 against guestScore 1 plus guestExtraScore
            // 0 shows "3:1"; other module types leave the score text unchanged.
            scoreText.setText((score.homeScore + score.homeExtraScore) + ":" + (score.guestScore + score.guestExtraScore));
        }
    }

    @Override
    public void setStatus(LiveStatus status) {
        // INVISIBLE rather than GONE keeps the score's space, so the layout does not shift when
        // the status changes.
        scoreText.setVisibility(status == LiveStatus.STATUS_BEFORE ? View.INVISIBLE : View.VISIBLE);
    }

    /** The commentator of the live stream that plays, else the first; null when there is none. */
    Commentator findCurrentCommentator(List<Commentator> list) {
        if (list == null || list.isEmpty()) {
            return null;
        }
        // With no host, no current item, or an item that is not live, the search is skipped and
        // the first commentator is returned.
        PlayItem item = detailHost == null ? null : detailHost.getCurrentVideo();
        if (item != null && item.isLive()) {
            for (Commentator commentator : list) {
                // Matches liveId against the playing program's vid and skips null entries; for
                // example, vid 42 picks the commentator whose liveId is 42.
                if (commentator != null && commentator.liveId == item.liveProgram.getVid()) {
                    return commentator;
                }
            }
        }
        // Also reached when a live stream plays but no commentator matches it.
        return list.get(0);
    }

    /** Plays the stream of the chosen commentator. */
    void playCommentator(int index) {
        // Does nothing for an index out of range or when there is no host or list.
        if (detailHost == null || commentators == null || index < 0 || index >= commentators.size()) {
            return;
        }
        Commentator commentator = commentators.get(index);
        // The commentator's liveId serves both as the constructor argument and as the program's
        // id, and the program is marked live.
        LiveProgram program = new LiveProgram(commentator.liveId);
        program.setId(commentator.liveId);
        program.setLive(true);
        if (competition != null) {
            // Title and channel name both take channelTitle.
            program.setTitle(competition.channelTitle);
            program.setChannelName(competition.channelTitle);
        }
        // Passes the match's live list, or null when there is no competition.
        detailHost.onVideoSelected(program, true, competition == null ? null : competition.liveList);
    }

    void onFirstButtonClick() {
        if (competition != null) {
            TeamPageHelper.openTeam(context, competition.host);
        }
    }

    void onSecondButtonClick() {
        if (competition != null) {
            TeamPageHelper.openTeam(context, competition.guest);
        }
    }

    /** Shares the match: its title, and its first live stream. */
    void onThirdButtonClick() {
        if (competition == null) {
            return;
        }
        // The shared program is built from the match's channelId, title and cover, not from an
        // entry of liveList.
        LiveProgram program = new LiveProgram(competition.channelId);
        program.setId(competition.channelId);
        program.setTitle(competition.title);
        program.setImgUrl(competition.cover);
        new ShareDialog2(context, new ShareParams(context, program), new ShareResultListener(this)).show();
    }
}
