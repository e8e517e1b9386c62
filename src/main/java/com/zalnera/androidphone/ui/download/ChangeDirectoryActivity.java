/*
 * Lets the user pick the download folder. The field starts with the current path and can be reset
 * to the default or filled from a file browser, and the path is saved only after it passes
 * validation on confirm.
 */
package com.zalnera.androidphone.ui.download;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.zalnera.android.util.BaseActivity;
import com.zalnera.hebdai.xkj.androidphone.R;

import java.io.File;

/**
 * 更改下载路径
 */
public class ChangeDirectoryActivity extends BaseActivity implements View.OnClickListener {

	private EditText pathInput;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request 0, started by the browse button, is handled; a cancelled browse leaves the
		// field unchanged.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case 0 :
					String dir = data.getStringExtra("path");
					if (pathInput != null) {
						pathInput.setText(dir);
					}
					break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.restore_default: // 恢复默认
				pathInput.setText(DownloadHelper2.DEFAULT_DIRECTORY);
				break;
			case R.id.open: // 浏览
				Intent i = new Intent(this, FileExplorerActivity.class);
				i.putExtra("root", pathInput.getText().toString().trim());
				startActivityForResult(i, 0);
				break;
			case R.id.confirm: // 确定
				// Checks run in order and stop at the first failure: an empty entry, a path that
				// neither exists nor can be created, a path that is not a directory, and then one
				// that cannot be written.
				String dir = pathInput.getText().toString().trim();
				if (TextUtils.isEmpty(dir)) {
					Toast.makeText(this, "空", Toast.LENGTH_SHORT).show();
					return;
				}

				File file = new File(dir);
				// A missing path is created here along with its parents, while a path naming an
				// existing file skips creation and fails the directory check next.
				if (!file.exists() && !file.mkdirs()) {
					Toast.makeText(this, "目录不存在", Toast.LENGTH_SHORT).show();
					return;
				}

				if (!file.isDirectory()) {
					Toast.makeText(this, "不是目录", Toast.LENGTH_SHORT).show();
					return;
				}

				if (FileExplorerActivity.canWrite(dir)) {
					DownloadHelper2.getInstance(this).setDownloadPath(dir);
					// RESULT_OK tells the caller the path changed; cancel finishes without setting
					// it, so the caller sees the default cancelled result.
					setResult(RESULT_OK);
					finish();
				} else {
					Toast.makeText(this, "目录不可写", Toast.LENGTH_SHORT).show();
				}
				break;
			case R.id.cancel:
				finish();
				break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.download_change_directory);
		pathInput = (EditText) findViewById(R.id.edit_text);
		pathInput.setText(DownloadHelper2.getInstance(this).getDownloadPath());

		findViewById(R.id.restore_default).setOnClickListener(this);
		findViewById(R.id.open).setOnClickListener(this);
		findViewById(R.id.confirm).setOnClickListener(this);
		findViewById(R.id.cancel).setOnClickListener(this);
	}
}
