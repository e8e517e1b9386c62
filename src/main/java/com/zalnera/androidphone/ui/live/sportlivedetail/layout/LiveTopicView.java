/*
 * Shows one guessing topic: a title, a row of option views to vote on before the user has voted,
 * and a row of circular progress results after. setData either rebuilds both rows through
 * bindTopic or, when the topic id is the same, rebinds the existing child views in place. It then
 * picks the row to show from the login state and the vote stored locally in VoteDatabase.
 * voteOption checks network, login and any earlier vote before passing the vote to TopicVoter with
 * this view's handler. Given STATUS_AFTER, setStatus switches to the results row and marks a
 * stored vote right or wrong.
 */
package com.zalnera.androidphone.ui.live.sportlivedetail.layout;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalnera.android.data.account.AccountPreferences;
import com.zalnera.android.data.database.VoteDatabase;
import com.zalnera.android.util.NetworkUtils;
import com.zalnera.android.util.ToastUtils;
import com.zalnera.android.util.imageloader.AsyncImageView;
import com.zalnera.androidphone.ui.live.sportlivedetail.LiveStatus;
import com.zalnera.androidphone.ui.live.sportlivedetail.api.TopicVoter;
import com.zalnera.androidphone.ui.live.sportlivedetail.model.TopicModule;
import com.zalnera.androidphone.ui.live.sportlivedetail.model.TopicOption;
import com.zalnera.androidphone.ui.login.LoginActivity;
import com.zalnera.hebdai.xkj.androidphone.R;

import java.util.List;

public class LiveTopicView extends FrameLayout {
	private TextView titleView;
	private Context context;
	private LayoutInflater inflater;
	LinearLayout optionsLayout;
	LinearLayout resultsLayout;
	TopicModule topic;
	private Handler handler;

	public LiveTopicView(Context context) {
		this(context, null);
	}

	public LiveTopicView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initViews();
		inflater = LayoutInflater.from(context);
		handler = new TopicHandler(this);
	}

	/**
	 * Returns the id of the first option flagged correct, or -1 when the list is null or no option
	 * is flagged.
	 */
	private long findRightOptionId(List<TopicOption> options) {
		if (options != null) {
			for (TopicOption option : options) {
				if (option.correct == true) {
					return option.id;
				}
			}
		}
		return -1;
	}

	/**
	 * Reads the context field, so the constructor sets it before calling this. The options and
	 * results rows both fill the frame on top of each other and start hidden. Their top padding
	 * places their content below the title, and setData or setStatus makes one of them visible.
	 */
	private void initViews() {
		setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(
				R.dimen.live_topic_height)));
		titleView = new TextView(context);
		titleView.setTextColor(getResources().getColor(R.color.default_bule_color));
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.live_titleSize));
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				Gravity.CENTER_HORIZONTAL);
		params.topMargin = getResources().getDimensionPixelOffset(R.dimen.live_topic_titleTopMargin);
		addView(titleView, params);
		float density = context.getResources().getDisplayMetrics().density;
		optionsLayout = new LinearLayout(context);
		optionsLayout.setGravity(Gravity.CENTER);
		optionsLayout.setOrientation(LinearLayout.HORIZONTAL);
		optionsLayout.setVisibility(View.GONE);
		optionsLayout.setPadding(0, (int) (46 * density), 0, (int) (34 * density));
		addView(optionsLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		resultsLayout = new LinearLayout(context);
		resultsLayout.setGravity(Gravity.CENTER);
		resultsLayout.setOrientation(LinearLayout.HORIZONTAL);
		resultsLayout.setVisibility(View.GONE);
		resultsLayout.setPadding(0, (int) (47 * density), 0, (int) (30 * density));
		addView(resultsLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/** 绑定竞猜数据 */
	private void bindTopic(TopicModule topic) {
		if (topic != null) {
			titleView.setText(topic.title);
			// Both rows are emptied and get one child per option, in option order, so child index
			// i matches options.get(i). setTopicData and setResultData read this.topic, not the
			// parameter, so the field must already hold this topic.
			optionsLayout.removeAllViews();
			resultsLayout.removeAllViews();
			List<TopicOption> options = topic.options;
			if (options != null) {
				for (int i = 0; i < options.size(); i++) {
					View optionView = createOptionView();
					optionsLayout.addView(optionView);
					setTopicData(i);
					View resultView = createResultView();
					resultsLayout.addView(resultView);
					setResultData(i);
				}
			}
		}
	}

	/** 竞猜 */
	boolean voteOption(TopicOption option) {
		boolean votedSubmited = false;
		// Returns true when the vote was sent or had already been cast. A null option, no network
		// or no login returns false, and no login also opens the login screen.
		if (option != null) {
			if (!NetworkUtils.isNetworkAvailable(context)) {
				ToastUtils.showToast(context, getResources().getString(R.string.detail_no_net), Toast.LENGTH_SHORT);
			} else if (!AccountPreferences.getLogin(context)) {
				ToastUtils.showToast(context, getResources().getString(R.string.login_first), Toast.LENGTH_SHORT);
				Intent it = new Intent(context, LoginActivity.class);
				context.startActivity(it);
			} else if (getVotedOptionId(topic) != -1) {
				votedSubmited = true;
				ToastUtils.showToast(context, getResources().getString(R.string.live_topic_hint_voted),
						Toast.LENGTH_SHORT);
			} else {
				votedSubmited = true;
				TopicVoter.vote(topic.id, option.id, handler, context);
			}
		}
		return votedSubmited;
	}

	private long getVotedOptionId(TopicModule topic) {
		// A null topic counts as not voted.
		return topic != null ? VoteDatabase.getInstance(context).getVotedOptionId(topic.id) : -1;
	}

	private View createOptionView() {
		View view = inflater.inflate(R.layout.live_topic_item, optionsLayout, false);
		TopicViewHolder holder = new TopicViewHolder(this);
		holder.image = (AsyncImageView) view.findViewById(R.id.img);
		holder.text = (TextView) view.findViewById(R.id.text);
		view.setTag(holder);
		return view;
	}

	private View createResultView() {
		View view = inflater.inflate(R.layout.live_topic_result, resultsLayout, false);
		TopicProgressViewHolder holder = new TopicProgressViewHolder(this);
		holder.progress = (CircleProgress) view.findViewById(R.id.progress);
		holder.text = (TextView) view.findViewById(R.id.text);
		view.setTag(holder);
		return view;
	}

	/** 绑定竞猜结果数据，竞猜后显示 */
	private void setResultData(int index) {
		// Indices that have no child view are skipped.
		if (index < resultsLayout.getChildCount()) {
			View view = resultsLayout.getChildAt(index);
			TopicOption option = topic.options.get(index);
			TopicProgressViewHolder holder = (TopicProgressViewHolder) view.getTag();
			// With no votes, the progress keeps whatever max and value it had. Otherwise an option
			// with 50 of 200 total votes gets progress 50 against max 200.
			if (topic.totalVotes > 0) {// 总票数大于0
				holder.progress.setMax(topic.totalVotes);
				holder.progress.setProgress(option.votes);
			}
			holder.text.setText(option.name);
		}
	}

	/** 绑定竞猜数据，竞猜前显示 */
	private void setTopicData(int index) {
		if (index < optionsLayout.getChildCount()) {
			View view = optionsLayout.getChildAt(index);
			TopicOption option = topic.options.get(index);
			// Each option view gets a listener built with its own option.
			view.setOnClickListener(new TopicRefreshClickListener(this, option));
			TopicViewHolder holder = (TopicViewHolder) view.getTag();
			holder.image.setImageUrl(option.imageUrl, R.drawable.bg_gray);
			holder.text.setText(option.name);
		}
	}

	public void setData(TopicModule t) {
		if (t != null) {
			List<TopicOption> options = t.options;
			if (options != null && options.size() > 0) {
				if (this.topic != null && this.topic.id == t.id) {// 同一个竞猜活动,添加竞猜数据
					this.topic = t;
					// The existing rows are reused here, and indices beyond the current child
					// count are skipped, so a longer option list gets no new views on this path.
					for (int i = 0; i < options.size(); i++) {
						setTopicData(i);
						setResultData(i);
					}

				} else {
					this.topic = t;
					bindTopic(this.topic);
				}
				long votedOptionId = getVotedOptionId(t);
				if (AccountPreferences.getLogin(context) && votedOptionId != -1) {// 已登录且已竞猜
					optionsLayout.setVisibility(View.GONE);
					resultsLayout.setVisibility(View.VISIBLE);
					// Falls back to index 0 when the stored id matches none of the options. With
					// option ids 7, 8 and 9 and a stored vote of 8, index 1 is coloured red. Every
					// result view is made visible and the last one gets the carry flag.
					int votedIndex = 0;
					for (int i = 0; i < options.size(); i++) {
						if (votedOptionId == options.get(i).id) {
							votedIndex = i;
						}
						if (i == options.size() - 1) {
							((TopicProgressViewHolder) resultsLayout.getChildAt(i).getTag()).progress.setCarryFlag(true);
						}
						resultsLayout.getChildAt(i).setVisibility(View.VISIBLE);
					}
					((TopicProgressViewHolder) resultsLayout.getChildAt(votedIndex).getTag()).progress
							.setForegroundColor(getResources().getColor(R.color.live_red));
				} else {
					optionsLayout.setVisibility(View.VISIBLE);
					resultsLayout.setVisibility(View.GONE);
				}
			}
		}

	}

	public void setStatus(LiveStatus status) {
		if (status == LiveStatus.STATUS_AFTER) {// 显示竞猜结果
			// Needs a topic from setData, since topic.options is read below. Unlike setData, this
			// does not check login before showing the mark for the stored vote.
			long votedOptionId = getVotedOptionId(topic);
			if (votedOptionId != -1) {
				TextView markTextView = new TextView(context);
				markTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
						getResources().getDimensionPixelSize(R.dimen.live_titleSize));
				LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
						Gravity.RIGHT);
				params.topMargin = getResources().getDimensionPixelOffset(R.dimen.live_topic_titleTopMargin);
				params.rightMargin = getResources().getDimensionPixelOffset(R.dimen.container_leftmargin);
				// The mark sits at the top right, and the title moves from the centre to the left
				// margin to make room.
				this.addView(markTextView, params);
				if (votedOptionId == findRightOptionId(topic.options)) {// 竞猜的选项答对了
					markTextView.setTextColor(getResources().getColor(R.color.live_dred));
					markTextView.setText(R.string.live_topic_hint_right);
				} else {
					markTextView.setTextColor(getResources().getColor(R.color.live_dgray));
					markTextView.setText(R.string.live_topic_hint_wrong);
				}
				LayoutParams params1 = (LayoutParams) titleView.getLayoutParams();
				params1.gravity = Gravity.LEFT;
				params1.leftMargin = getResources().getDimensionPixelOffset(R.dimen.container_leftmargin);
				titleView.setLayoutParams(params1);
			}
			optionsLayout.setVisibility(View.GONE);
			resultsLayout.setVisibility(View.VISIBLE);
			List<TopicOption> options = topic.options;
			// Every option shows its result view and the last one gets the carry flag, as in
			// setData's voted case; this relies on resultsLayout holding a child for each option.
			for (int i = 0; i < options.size(); i++) {
				if (i == options.size() - 1) {
					((TopicProgressViewHolder) resultsLayout.getChildAt(i).getTag()).progress.setCarryFlag(true);
				}
				resultsLayout.getChildAt(i).setVisibility(View.VISIBLE);
			}
		}
	}

}
