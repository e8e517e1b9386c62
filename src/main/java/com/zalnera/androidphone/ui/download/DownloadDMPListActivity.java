/*
 * Shows the DMP downloads screen: it titles the page, creates the list fragment with a callback
 * into this activity, wires the edit button and places the fragment in the container.
 */
package com.zalnera.androidphone.ui.download;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.TextView;

import com.zalnera.androidphone.layout.EditButton;
import com.zalnera.hebdai.xkj.androidphone.R;

public class DownloadDMPListActivity extends FragmentActivity {

	DmpListFragment listFragment;
	EditButton editButton;
	
	boolean editMode = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.download_dmp_list_activity);
		TextView title = (TextView)findViewById(R.id.download_title);
		title.setText(R.string.dmp_download);
		
		listFragment = new DmpListFragment();
		listFragment.setCallback(new DmpActivityCallback(this));
		
		editButton = (EditButton)this.findViewById(R.id.edit_btn);
		editButton.setOnClickListener(new EditButtonClickListener(this));
		
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction tx = fm.beginTransaction();
		// Using replace rather than add swaps out any fragment already in the container.
		tx.replace(R.id.container, listFragment);
		tx.commit();
	}
}
