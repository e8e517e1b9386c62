/*
 * Lets the user walk folders and pick one: onCreate picks the start folder, and show fills the
 * list with ".." and the sorted visible subfolders. A tap calls show on the parent or a child, and
 * the button returns the folder held in current.
 */
package com.zalnera.androidphone.ui.download;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zalnera.android.util.BaseActivity;
import com.zalnera.hebdai.xkj.androidphone.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Browses folders from the "root" extra (the shared storage when it is none or no folder): ".."
 * goes up, a folder goes in, the button picks the folder shown and returns it as "path".
 */
public class FileExplorerActivity extends BaseActivity implements AdapterView.OnItemClickListener,
		View.OnClickListener {

	static final String UP = "..";

	/**
	 * The folder on screen; onClick returns it, and onItemClick resolves child names and ".."
	 * against it.
	 */
	File current;
	private TextView pathView;
	private ArrayAdapter<String> adapter;

	/** Whether files can be written in the folder. */
	public static boolean canWrite(String dir) {
		File file = new File(dir);
		if (!file.isDirectory()) {
			return false;
		}
		// The nanoTime suffix makes a clash with an existing file unlikely, which matters because
		// createNewFile returns false when the name is taken.
		File probe = new File(file, ".write_test_" + System.nanoTime());
		try {
			boolean made = probe.createNewFile();
			// The probe is removed whatever happens; only whether it could be created decides the
			// answer.
			probe.delete();
			return made;
		} catch (Exception e) {
			return false;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.download_file_explorer);
		pathView = (TextView) findViewById(R.id.explorer_path);
		ListView list = (ListView) findViewById(R.id.explorer_list);
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
		list.setAdapter(adapter);
		list.setOnItemClickListener(this);
		findViewById(R.id.explorer_select).setOnClickListener(this);
		String root = getIntent().getStringExtra("root");
		File start = TextUtils.isEmpty(root) ? null : new File(root);
		// A root that is empty, missing or a plain file falls back to the shared storage folder.
		if (start == null || !start.isDirectory()) {
			start = android.os.Environment.getExternalStorageDirectory();
		}
		show(start);
	}

	void show(File dir) {
		current = dir;
		pathView.setText(dir.getAbsolutePath());
		adapter.clear();
		// The filesystem root has no parent, so no ".." row is offered there.
		if (dir.getParentFile() != null) {
			adapter.add(UP);
		}
		File[] children = dir.listFiles();
		ArrayList<String> names = new ArrayList<String>();
		// listFiles returns null for unreadable folders, and the list then shows only "..", if
		// that row was added.
		if (children != null) {
			for (File child : children) {
				if (child.isDirectory() && !child.isHidden()) {
					names.add(child.getName());
				}
			}
		}
		String[] sorted = names.toArray(new String[0]);
		Arrays.sort(sorted);
		for (String name : sorted) {
			adapter.add(name);
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		String name = adapter.getItem(position);
		show(UP.equals(name) ? current.getParentFile() : new File(current, name));
	}

	@Override
	public void onClick(View v) {
		Intent data = new Intent();
		data.putExtra("path", current.getAbsolutePath());
		setResult(Activity.RESULT_OK, data);
		finish();
	}
}
