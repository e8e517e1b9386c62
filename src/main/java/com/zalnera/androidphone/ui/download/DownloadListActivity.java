/*
 * Lists video downloads in two tabs over an adapter, and subclasses reshape it. A subclass can
 * override getDefaultTitle, hasTabs and query; refresh runs on every resume and on each tab click,
 * passing the adapter what query returns. A tap opens a finished download, carries on one that is
 * neither finished nor running, and leaves a running one alone.
 */
package com.zalnera.androidphone.ui.download;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalnera.android.download.extend.DownloadManager;
import com.zalnera.android.download.provider.DownloadHelper;
import com.zalnera.android.download.provider.DownloadInfo;
import com.zalnera.android.util.BaseActivity;
import com.zalnera.androidphone.ui.VideoPlayerFragmentActivity;
import com.zalnera.androidphone.ui.ms.remote.RemoteDownloadingListAdapter;
import com.zalnera.hebdai.xkj.androidphone.R;

import java.util.ArrayList;

/**
 * The video downloads in two tabs (the "extra_tab_to_show" extra picks one): 1 those not finished,
 * a tap carries a stopped one on; 2 those finished, a tap plays the file here.
 */
public class DownloadListActivity extends BaseActivity implements AdapterView.OnItemClickListener,
		View.OnClickListener {

	public static final String EXTRA_TAB = "extra_tab_to_show";
	public static final int TAB_DOWNLOADING = 1;
	public static final int TAB_DONE = 2;

	int tab;
	RemoteDownloadingListAdapter adapter;
	TextView downloadingTab;
	TextView doneTab;
	TextView emptyView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.download_list_activity);
		TextView title = (TextView) findViewById(R.id.download_list_title);
		// Subclasses and callers put "EXTRA_TITLE_STR"; an empty or missing one falls back to
		// getDefaultTitle.
		String text = getIntent().getStringExtra("EXTRA_TITLE_STR");
		title.setText(TextUtils.isEmpty(text) ? getString(getDefaultTitle()) : text);
		downloadingTab = (TextView) findViewById(R.id.download_tab_downloading);
		doneTab = (TextView) findViewById(R.id.download_tab_done);
		downloadingTab.setOnClickListener(this);
		doneTab.setOnClickListener(this);
		// Tabless subclasses hide the tab bar but still use tab, which query here reads.
		findViewById(R.id.download_tabs).setVisibility(hasTabs() ? View.VISIBLE : View.GONE);
		ListView list = (ListView) findViewById(R.id.download_list);
		emptyView = (TextView) findViewById(R.id.download_list_empty);
		list.setEmptyView(emptyView);
		adapter = new RemoteDownloadingListAdapter(this);
		list.setAdapter(adapter);
		list.setOnItemClickListener(this);
		tab = getIntent().getIntExtra(EXTRA_TAB, -1);
		// An absent or unknown tab opens the unfinished downloads if there are any, else the
		// finished ones.
		if (tab != TAB_DOWNLOADING && tab != TAB_DONE) {
			tab = DownloadHelper.getDownloadingingNum(this) > 0 ? TAB_DOWNLOADING : TAB_DONE;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Requeried on every resume, so downloads that finished or were removed elsewhere show up.
		refresh();
	}

	protected int getDefaultTitle() {
		return R.string.download_list_title;
	}

	protected boolean hasTabs() {
		return true;
	}

	/** The downloads the screen lists. */
	protected ArrayList<DownloadInfo> query() {
		String done = String.valueOf(DownloadInfo.CONTROL_DONE);
		return tab == TAB_DONE ? DownloadHelper.query(this, "mimetype LIKE 'video/%' AND control=?", done)
				: DownloadHelper.query(this, "mimetype LIKE 'video/%' AND control<>?", done);
	}

	void refresh() {
		downloadingTab.setSelected(tab == TAB_DOWNLOADING);
		doneTab.setSelected(tab == TAB_DONE);
		adapter.setDownloads(query());
	}

	@Override
	public void onClick(View v) {
		// Any click that is not on doneTab selects the unfinished tab.
		tab = v == doneTab ? TAB_DONE : TAB_DOWNLOADING;
		refresh();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The cast assumes the adapter holds only DownloadInfo items, as setDownloads gives it.
		DownloadInfo info = (DownloadInfo) adapter.getItem(position);
		if (info.mControl == DownloadInfo.CONTROL_DONE) {
			open(info);
		} else if (info.mControl != DownloadInfo.CONTROL_RUN) {
			DownloadManager.getInstance(this).resumeTask(info.mId);
			// Requeried so the resumed download's new state shows.
			refresh();
		}
	}

	/** A finished download is opened: a video plays here. */
	protected void open(DownloadInfo info) {
		Intent intent = new Intent(this, VideoPlayerFragmentActivity.class);
		intent.setAction(Intent.ACTION_VIEW);
		// The stored file name is used as the data URI.
		intent.setData(Uri.parse(info.mFileName));
		intent.putExtra("view_from", 31);
		startActivity(intent);
	}
}
