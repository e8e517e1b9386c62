package com.zalnera.androidphone.ui.live.sportlivedetail.layout;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalnera.android.data.account.Account;
import com.zalnera.android.data.database.VoteDatabase;
import com.zalnera.android.util.imageloader.AsyncImageView;
import com.zalnera.androidphone.layout.MultiSectionProgress;
import com.zalnera.androidphone.ui.live.sportlivedetail.LiveDetailHost;
import com.zalnera.androidphone.ui.live.sportlivedetail.LiveDetailView;
import com.zalnera.androidphone.ui.live.sportlivedetail.LiveStatus;
import com.zalnera.androidphone.ui.live.sportlivedetail.RefreshCallback;
import com.zalnera.androidphone.ui.live.sportlivedetail.api.TopicVoter;
import com.zalnera.androidphone.ui.live.sportlivedetail.model.CompetitionData;
import com.zalnera.androidphone.ui.live.sportlivedetail.model.CountdownModule;
import com.zalnera.androidphone.ui.live.sportlivedetail.model.LiveModule;
import com.zalnera.androidphone.ui.live.sportlivedetail.model.ScoreInfo;
import com.zalnera.androidphone.ui.live.sportlivedetail.model.TeamInfo;
import com.zalnera.androidphone.ui.live.sportlivedetail.model.TopicModule;
import com.zalnera.androidphone.ui.live.sportlivedetail.model.TopicOption;
import com.zalnera.hebdai.xkj.androidphone.R;

import java.util.List;

/**
 * Mask drawn over the live player: title, vote-battle or pay layer, plus the countdown and the
 * final score once the match has ended.
 */
public class LiveVideoMaskView extends RelativeLayout implements LiveDetailView, View.OnClickListener {

	Context context;
	RefreshCallback detailLoader;
	LiveDetailHost liveDetailInterface;
	
	private RelativeLayout battleTitle;
	private View battle;
	private View playerBack;
	private View timerTitle;
	private View finished;
	private View vs;
	private View payLayer;
	private Button payButton;
	private TextView title;
	private ImageView background;
	private AsyncImageView leftIcon;
	private AsyncImageView rightIcon;
	private TextView leftName;
	private TextView rightName;
	private MultiSectionProgress progress;
	private CountdownTimerViewNew countdown;
	private CheckBox leftButton;
	private CheckBox rightButton;
	private TextView leftScore;
	private TextView rightScore;
	
	private CountdownModule moduleData;
	private ScoreInfo scoreData;
	private TopicModule voteData;
	private CompetitionData competition;
	
	TeamInfo homeTeam;
	TeamInfo guestTeam;
	
	/**
	 * Returns the option id stored locally for this topic, or -1 when there is no topic to look
	 * up.
	 */
	private long getVoteId(TopicModule vmd) {
        if (vmd != null) {
            VoteDatabase vdao = VoteDatabase.getInstance(context);
            return vdao.getVotedOptionId(vmd.id);
        } else {
            return -1;
        }
    }
	
	public LiveVideoMaskView(Context context) {
		this(context, null);
	}
	
	public LiveVideoMaskView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initViews();
	}
	
	public void setCompetitionData(CompetitionData competition) {
		this.competition = competition;
	}
	
	/**
	 * Shrinks from 1.6x to normal size around the view's centre over 200 ms so that a changed
	 * count stands out.
	 */
	private void playScaleAnimation(View view) {
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.6f, 1.0f, 1.6f, 1.0f, view.getWidth()/2, view.getHeight()/2);
        scaleAnimation.setDuration(200);
        view.startAnimation(scaleAnimation);
    }

	/**
	 * Every listener is attached here, so the layout must contain every id looked up; a missing
	 * one fails on the first setOnClickListener call.
	 */
	private void initViews() {
		inflate(context, R.layout.live_videomask, this);
		background = (ImageView) findViewById(R.id.background);
		playerBack = findViewById(R.id.player_back);
		battle = findViewById(R.id.battle);
		battleTitle = (RelativeLayout) findViewById(R.id.battletitle);
		vs = findViewById(R.id.vs);
		leftButton = (CheckBox) findViewById(R.id.leftbtn);
		leftIcon = (AsyncImageView) findViewById(R.id.lefticon);
		leftName = (TextView) findViewById(R.id.leftname);
		leftScore = (TextView) findViewById(R.id.leftscore);
		progress = (MultiSectionProgress) findViewById(R.id.progress);
		rightButton = (CheckBox) findViewById(R.id.rightbtn);
		rightIcon = (AsyncImageView) findViewById(R.id.righticon);
		rightName = (TextView) findViewById(R.id.rightname);
		rightScore = (TextView) findViewById(R.id.rightscore);
        title = (TextView) findViewById(R.id.title);
		countdown = (CountdownTimerViewNew) findViewById(R.id.countdowntimer);
		timerTitle = findViewById(R.id.timer_title);
		finished  = findViewById(R.id.finished);
		payLayer = findViewById(R.id.pay_layer);
		payButton = (Button) findViewById(R.id.pay_btn);
		playerBack.setOnClickListener(new PlayerBackClickListener(this));
		payButton.setOnClickListener(new PayClickListener(this));
        rightButton.setOnClickListener(this);
        leftButton.setOnClickListener(this);
        progress.setColorRes(R.color.live_yellow, R.color.live_fav_blue);
	}
	
	public void showFinished() {
		finished.setVisibility(View.VISIBLE);
	}

	/**
	 * Only a CountdownModule is used; null or any other module type leaves the view unchanged.
	 */
	@Override
	public void setModuleData(LiveModule moduleData) {
		// setCompetitionData must be called before this, or the team names and logos stay empty.
		if (moduleData == null || moduleData instanceof CountdownModule == false) {
			return;
		}
		this.moduleData = (CountdownModule) moduleData;
		if (this.moduleData.showCountdown == true) {
			timerTitle.setVisibility(View.VISIBLE);
			countdown.setVisibility(View.VISIBLE);
			// The module holds milliseconds while the timer takes seconds, e.g. 90500 ms becomes
			// 90.
			this.countdown.setCountdown(this.moduleData.countdownMillis / 1000);
			this.countdown.start();
			this.countdown.setOnFinishedListener(new CountdownFinishListener(this));
		}
		if (this.moduleData.score != null) {
			scoreData = this.moduleData.score;
			voteData = scoreData.getTopic();
			if (competition != null) {
				homeTeam = competition.homeTeam;
				if (homeTeam != null) {
					leftName.setText(homeTeam.name);
					leftIcon.setImageUrl(homeTeam.logoUrl, R.drawable.team_default);
					leftIcon.setOnClickListener(new HomeIconClickListener(this));
				}
				guestTeam = competition.guestTeam;
				if (guestTeam != null) {
					rightName.setText(guestTeam.name);
					rightIcon.setImageUrl(guestTeam.logoUrl, R.drawable.team_default);
					rightIcon.setOnClickListener(new GuestIconClickListener(this));
				}
			}
			int home = scoreData.getHomeSupport();
			int guest = scoreData.getGuestSupport();
			leftScore.setText(home+"");
			rightScore.setText(guest + "");
			progress.setSectionProgress(home, guest);
            // At least two options are needed; option 0 is tagged on the home (left) button and
            // option 1 on the guest (right) button.
            if (voteData != null && voteData.options != null && voteData.options.size() > 1) {
            	 List<TopicOption> voLst = voteData.options;
            	 leftButton.setTag(voLst.get(0));
                 rightButton.setTag(voLst.get(1));
            }
            // A stored vote locks the pair: the chosen side is checked and made unclickable, and
            // the other side is disabled.
            long vid = getVoteId(voteData);
            if (vid != -1) {
               // A missing left tag also falls through to the else branch, so any stored id that
               // does not match the left option marks the right side as chosen.
               TopicOption chosen = (TopicOption) leftButton.getTag();
               if (chosen != null && vid == chosen.id){
           		   leftButton.setChecked(true);
           		   rightButton.setEnabled(false);
           		   leftButton.setClickable(false);
               }else{
               	   rightButton.setChecked(true);
               	   leftButton.setEnabled(false);
               	   rightButton.setClickable(false);
               }
            }
		}
		else
		{
			battle.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Expects voteData to have been set by setModuleData; a null option sends nothing.
	 */
	public void submitVote(TopicOption option) {
		if (option != null) {
			TopicVoter.vote(voteData.id, option.id, null, context);
		}
	}

	@Override
	public void setStatus(LiveStatus status) {
	}

	@Override
	public void setBackground(Drawable background) {
		this.background.setImageDrawable(background);
	}

	/**
	 * Each tap adds one to the local count and shows it straight away, without waiting for the
	 * server to reply.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
        case R.id.leftbtn:
        	if (scoreData != null) {
        		int home = scoreData.getHomeSupport();
        		home ++;
        		scoreData.setHomeSupport(home);
        		updateScore(scoreData);
        		playScaleAnimation(leftScore);
        		submitVote((TopicOption)leftButton.getTag());
                // Disabling the other side and making this side unclickable allows only one vote
                // per view.
                rightButton.setEnabled(false);
                leftButton.setClickable(false);
                Account.logEvent(context, "option_support");
        	}
        	break;
        case R.id.rightbtn:
        	if (scoreData != null) {
        		int guest = scoreData.getGuestSupport();
        		guest ++;
        		scoreData.setGuestSupport(guest);
        		updateScore(scoreData);
        		playScaleAnimation(rightScore);
        		submitVote((TopicOption)rightButton.getTag());
                leftButton.setEnabled(false);
                rightButton.setClickable(false);
                Account.logEvent(context, "option_support");
        	}
        	break;
		}
	}
	
	/**
	 * The three styles are mutually exclusive, and each case sets the visibility of all three
	 * layers.
	 */
	public void setStyle(MaskStyle style) {
		switch (style) {
		case TITLE:
			battle.setVisibility(View.GONE);
			title.setVisibility(View.VISIBLE);
			payLayer.setVisibility(View.GONE);
			break;
		case VOTE:
			title.setVisibility(View.GONE);
			battle.setVisibility(View.VISIBLE);
			payLayer.setVisibility(View.GONE);
			break;
		case PAY:
			title.setVisibility(View.GONE);
			battle.setVisibility(View.GONE);
			payLayer.setVisibility(View.VISIBLE);
			break;
		}
	}
	
	public void setTitle(CharSequence title) {
		this.title.setText(title);
	}

	public void stopCountdown() {
		if (countdown != null) {
			countdown.stop();			
		}
	}
	
	/**
	 * Runs only after the match has ended with score data present; each call inflates the score
	 * layout into the title again.
	 */
	public void showScoreAfter() {
		if (competition==null||!competition.ended||scoreData == null) {
			return;
		}
		inflate(context, R.layout.live_score_after, battleTitle);
		vs.setVisibility(View.GONE);
		TextView hostScore = (TextView) findViewById(R.id.hostscore);
		TextView guestScore = (TextView) findViewById(R.id.guestscore);
		// three-digit scores need the wider layout
		boolean hundred = false;
		if (scoreData.homeScore > 99 || scoreData.guestScore > 99) {
			hundred = true;
		}
		if (hostScore != null) {
			// The score shown includes extra score, e.g. a home score of 2 with 1 extra shows 3.
			hostScore.setText(Integer.toString(scoreData.homeScore + scoreData.homeExtraScore));
			ViewGroup.LayoutParams lp = hostScore.getLayoutParams();
			if (hundred) {
				lp.width = context.getResources().getDimensionPixelOffset(R.dimen.live_score_hundred);
			} else {
				lp.width = context.getResources().getDimensionPixelOffset(R.dimen.live_score_ten);
			}
			hostScore.setLayoutParams(lp);
		}
		if (guestScore != null) {
			guestScore.setText(Integer.toString(scoreData.guestScore + scoreData.guestExtraScore));
			ViewGroup.LayoutParams lp = guestScore.getLayoutParams();
			if (hundred) {
				lp.width = context.getResources().getDimensionPixelOffset(R.dimen.live_score_hundred);
			} else {
				lp.width = context.getResources().getDimensionPixelOffset(R.dimen.live_score_ten);
			}
			guestScore.setLayoutParams(lp);
		}
	}

	/**
	 * Refreshes the support counts and the proportions of the progress bar; a null score changes
	 * nothing.
	 */
	public void updateScore(ScoreInfo score) {
		if (score == null) {
			return;
		}
		int home = score.getHomeSupport();
		int guest = score.getGuestSupport();
		leftScore.setText(home+"");
		rightScore.setText(guest + "");
		progress.setSectionProgress(home, guest);
	}
	
	public void setDetailLoader(RefreshCallback loader) {
		this.detailLoader = loader;
	}

	public void setLiveDetailInterface(LiveDetailHost liveDetail) {
		this.liveDetailInterface = liveDetail;
	}
}
