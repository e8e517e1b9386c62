/*
 * Hosts two fragments declared in the layout, a short-video list at index 0 and a theater pager at
 * index 1, and switches between them with two tab text views. Tapping a tab highlights it, slides
 * the other fragment out and this one in, and starts or stops short-video playback to match.
 * onPause and onResume forward to the short-video fragment. bindViews must run before selectTab,
 * which does nothing while the tabs are still null.
 */
package com.zalnera.androidphone.ui.guessyoulike;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.zalnera.hebdai.xkj.androidphone.R;

public class GuessYouLikeActivity extends FragmentActivity implements
		View.OnClickListener {

	/**
	 * Index 0 must hold a WonderfulMomentFragment, because onClick, onPause and onResume cast it
	 * to that type.
	 */
	private Fragment[] fragments = new Fragment[2];
	private TextView wonderfulTab = null;
	private TextView ppTab = null;
	private TextView selectedTab;

	private void bindViews() {
		wonderfulTab = (TextView) findViewById(R.id.guess_you_like_wonderful_tv);
		ppTab = (TextView) findViewById(R.id.guess_you_like_pp_tv);
		fragments[0] = getSupportFragmentManager().findFragmentById(
				R.id.fragment_wonderful_moment);
		fragments[1] = getSupportFragmentManager().findFragmentById(
				R.id.fragment_pp_theater);
	}

	private void selectTab(int position) {
		// Out-of-range positions are ignored, and so are calls made before bindViews has found the
		// tabs.
		if (position < 0 || position >= fragments.length || wonderfulTab == null || ppTab == null) {
			return;
		}

		// Reselecting the current tab returns early, so no transaction or animation runs. On the
		// first call selectedTab is null, so neither check matches.
		if (position == 0 && selectedTab == wonderfulTab) {
			return;
		}

		if (position == 1 && selectedTab == ppTab) {
			return;
		}

		if (selectedTab != null) {
			selectedTab.setTextColor(getResources().getColor(
					R.color.model_title));
			selectedTab.setBackgroundDrawable(null);
		}
		selectedTab = (position == 0 ? wonderfulTab : ppTab);
		selectedTab.setTextColor(Color.WHITE);
		selectedTab.setBackgroundResource(R.drawable.round_edge_solid_blue_bg);

		FragmentTransaction tran = getSupportFragmentManager().beginTransaction();
		switch (position) {
		case 0:
			tran.setCustomAnimations(R.anim.slide_left_in, R.anim.slide_right_out);
			break;
		case 1:
			tran.setCustomAnimations(R.anim.slide_right_in, R.anim.slide_left_out);
			break;
		}
		
		// With two fragments, length - position - 1 is the other index: position 0 hides
		// fragments[1] and shows fragments[0], and position 1 hides fragments[0] and shows
		// fragments[1].
		tran.hide(fragments[fragments.length - position - 1]).show(
				fragments[position]).commit();
	}

	private void bindListeners() {
		wonderfulTab.setOnClickListener(this);
		ppTab.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v == null) {
			return;
		}
		
		switch (v.getId()) {
		case R.id.guess_you_like_wonderful_tv:
			// The playback calls follow selectTab, so they run even when the tab was already
			// selected.
			selectTab(0);
			((WonderfulMomentFragment) fragments[0]).startPlayback();
			((WonderfulMomentFragment) fragments[0]).setAutoPlay(true);
			break;
		case R.id.guess_you_like_pp_tv:
			selectTab(1);
			((WonderfulMomentFragment) fragments[0]).stopPlayback();
			((WonderfulMomentFragment) fragments[0]).setAutoPlay(false);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guess_you_like);
		bindViews();
		bindListeners();
		// This runs after bindViews; before that, selectTab would return at once because the tab
		// views are null.
		selectTab(0);
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (fragments[0] != null) {
			((WonderfulMomentFragment) fragments[0]).pausePlayback();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (fragments[0] != null) {
			((WonderfulMomentFragment) fragments[0]).resumePlayback();
		}
	}

}
